package com.vector.pes.telemetry;

import java.util.concurrent.CompletableFuture;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Main telemetry interface. This is exported and intended to be used for clients who need to do manual instrumentation.
 */
@ThreadSafe
public interface ITelemetryService<T> {

	/**
	 * Starts a new main span. Every newly created main span is wrapped in a new trace. Thus, this method starts a new
	 * trace.
	 * 
	 * @return the started span
	 */
	T startTrace();

	/**
	 * Starts a new main span. Every newly created main span is wrapped in a new trace. Thus, this method starts a new
	 * trace.
	 * 
	 * @return a future completing with the started span
	 */
	CompletableFuture<T> startTraceAsync();
}
