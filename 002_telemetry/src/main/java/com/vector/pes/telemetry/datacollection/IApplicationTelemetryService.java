/*
 * Defines the thread-safe telemetry service exported through DI, which yields IApplicationSpan
 * spans and can stop or start its backend exporters.
 */
package com.vector.pes.telemetry.datacollection;

import com.vector.pes.telemetry.ITelemetryService;

import javax.annotation.concurrent.ThreadSafe;

/**
 * The DI exported telemetry service
 */
@ThreadSafe
public interface IApplicationTelemetryService extends ITelemetryService<IApplicationSpan> {

	void shutdownBackendExporters();
	
	void startBackendExporters();
}
