package com.vector.pes.telemetry.version;

/**
 * Version of the telemetry library
 */
public final class TelemetryLibVersion {

	private TelemetryLibVersion() {
		// no-arg constructor
	}

	/**
	 * The version of this library is exported here and used in all declarations of this library.
	 * <p>
	 * If an implementation of an API references a newer export version it is incompatible with an existing older version of this library.
	 */
	public static final String OSGI_PKG_VERSION = "3.1.1";
}
