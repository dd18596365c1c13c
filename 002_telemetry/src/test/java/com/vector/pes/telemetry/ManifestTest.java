/*
 * Reads the manifest that the build wrote under target/classes and checks that Export-Package
 * names the package of each listed type at TelemetryLibVersion.OSGI_PKG_VERSION. If the file is
 * missing, the test fails with an IOException.
 */
package com.vector.pes.telemetry;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vector.pes.telemetry.datacollection.IDataCollector;
import com.vector.pes.telemetry.datacollection.attributes.IAttributeCollector;
import com.vector.pes.telemetry.settings.IApplicationInformation;
import com.vector.pes.telemetry.version.TelemetryLibVersion;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;

class ManifestTest {

	@Test
	void exportsEveryPackageAtTheLibraryVersion() throws IOException {
		try (InputStream in = Files.newInputStream(Paths.get("target/classes/META-INF/MANIFEST.MF"))) {
			// If the header is absent, getValue returns null, and the check below then fails with
			// a NullPointerException.
			String exports = new Manifest(in).getMainAttributes().getValue("Export-Package");
			Stream.of(ITelemetryService.class, IDataCollector.class, IAttributeCollector.class,
					IApplicationInformation.class, TelemetryLibVersion.class)
					.map(type -> type.getPackageName() + ";version=\"" + TelemetryLibVersion.OSGI_PKG_VERSION + "\"")
					.forEach(export -> assertTrue(exports.contains(export), export));
		}
	}
}
