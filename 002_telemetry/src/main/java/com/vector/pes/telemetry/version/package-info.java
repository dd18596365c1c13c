/**
 * Exports this package at the version declared by its own TelemetryLibVersion class.
 */
@Export
@Version(TelemetryLibVersion.OSGI_PKG_VERSION)
package com.vector.pes.telemetry.version;

import org.osgi.annotation.bundle.Export;
import org.osgi.annotation.versioning.Version;
