/*
 * Boots an OSGi framework found through ServiceLoader, keeping its storage in a JUnit temporary
 * directory, and installs the listed bundle jars from target/bundles. Starting the component
 * runtime, the licensing bundle and nvlm must register an ILicenseAccess service, and stopping
 * nvlm must withdraw it. Telemetry is only resolved, which shows that the installed bundles
 * satisfy its imports. The finally block stops the framework even when an assertion fails.
 */
package com.vector.pes.nvlm.example;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vector.pes.nvlm.ILicenseAccess;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;

/** Starts Equinox with the built bundles in target/bundles, as configuration/config.ini does. */
class FrameworkTest {

	@Test
	void nvlmRegistersLicenseAccessAndTelemetryResolves(@TempDir Path storage) throws Exception {
		// The first FrameworkFactory on the classpath is used; if there is none, next() throws
		// NoSuchElementException.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage.toString()));
		framework.start();
		try {
			BundleContext context = framework.getBundleContext();
			Map<String, Bundle> bundles = new HashMap<>();
			for (String name : List.of("org.apache.felix.scr", "org.osgi.service.component", "org.osgi.util.promise",
					"org.osgi.util.function", "gson", "log4j-api", "jsr305", "com.vector.licensing.vlal",
					"com.vector.pes.nvlm", "com.vector.pes.telemetry")) {
				// Each jar is installed by a file URI built from its bundle name, and installing
				// alone starts nothing.
				bundles.put(name, context.installBundle(Paths.get("target/bundles", name + ".jar").toUri().toString()));
			}
			// Only these three bundles are started; the others just have to be installed so that
			// they can resolve.
			bundles.get("org.apache.felix.scr").start();
			bundles.get("com.vector.licensing.vlal").start();
			bundles.get("com.vector.pes.nvlm").start();
			// getAllServiceReferences returns null when no matching service exists, so a non-null
			// result means ILicenseAccess is registered.
			assertNotNull(context.getAllServiceReferences(ILicenseAccess.class.getName(), null));

			bundles.get("com.vector.pes.nvlm").stop();
			// Stopping the bundle unregisters its service, so the lookup returns null again.
			assertNull(context.getAllServiceReferences(ILicenseAccess.class.getName(), null));

			// resolveBundles returns true only if every given bundle resolves.
			assertTrue(framework.adapt(FrameworkWiring.class)
					.resolveBundles(List.of(bundles.get("com.vector.pes.telemetry"))));
		} finally {
			framework.stop();
			// Waits at most 10000 ms for the shutdown to finish.
			framework.waitForStop(10000);
		}
	}
}
