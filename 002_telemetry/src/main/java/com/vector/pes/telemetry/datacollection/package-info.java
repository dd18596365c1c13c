@Export
@Version("3.1.1")
package com.vector.pes.telemetry.datacollection;

import org.osgi.annotation.bundle.Export;
import org.osgi.annotation.versioning.Version;
