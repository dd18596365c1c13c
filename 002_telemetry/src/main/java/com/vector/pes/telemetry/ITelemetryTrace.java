package com.vector.pes.telemetry;

import com.vector.pes.telemetry.datacollection.attributes.IAttributeCollector;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.annotation.concurrent.ThreadSafe;

/**
 * A telemetry trace is the record of the execution of all **nested** spans that are part of one call for "one way of
 * treating something", e.g. "load the config data" or "edit 1 el_source node".
 */
@ThreadSafe
public interface ITelemetryTrace {

	/**
	 * Stops this trace. Stops all trackers for this trace. Has to be called by the caller if the trace should stop
	 * tracking.
	 */
	CompletableFuture<Void> stopTrace();

	/**
	 * Starts an automatically running tracker which periodically collects attributes and allows them to be tracked.
	 * <p>
	 * Use for example to track the CPU and memory usage of the current process.
	 * <p>
	 * The tracker stops with the span.
	 * 
	 * @param interval   the amount of time between invocation of each collector in milliseconds
	 */
	void startPerformanceTracking(Consumer<IAttributeCollector> startCollector,
			Consumer<IAttributeCollector> stopCollector, int interval);

	/** Sends an event-log along with the spans if sampling is enabled. */
	void sendLog(String name, String value);

	/**
	 * Sends an event-log string along with the spans. Details are only sent if sampling is enabled, else only name and
	 * value are sent.
	 */
	void sendLog(String name, String value, String details);

	/** Sends an exception along with the spans if sampling is enabled. */
	void sendError(Throwable exception);
}
