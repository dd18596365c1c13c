/**
 * Exports the datacollection package to OSGi bundles, versioned by the same library constant.
 */
@Export
@Version(TelemetryLibVersion.OSGI_PKG_VERSION)
package com.vector.pes.telemetry.datacollection;

import com.vector.pes.telemetry.version.TelemetryLibVersion;

import org.osgi.annotation.bundle.Export;
import org.osgi.annotation.versioning.Version;
