package com.vector.pes.telemetry.datacollection;

import com.vector.pes.telemetry.datacollection.attributes.IAttributeCollector;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.annotation.concurrent.ThreadSafe;

/**
 * A data collector that can be used to create onEvent spans/logs within a span.
 * <p>
 * It also offers a copy of the application span to create additional spans manually right after this one.
 * <p>
 * All calls in all implementations are NPE secured, i.e. not-null annotations at method signatures are **ignored** in
 * the implementation in order to not throw any exception into the calling client code but just discard the invalid
 * telemetry data. No assertions and no IllegalStateExceptions are thrown.
 */
@ThreadSafe
public interface IDataCollector<T> extends AutoCloseable {

	/**
	 * Sends a log along with the spans if sampling is enabled. A log has a name, a value and optional details, which are
	 * an additional freetext info.
	 */
	void sendEvent(String name);

	/**
	 * Sends a log along with the spans if sampling is enabled. A log has a name, a value and optional details, which are
	 * an additional freetext info.
	 */
	void sendEvent(String name, String value);

	/**
	 * Sends a log along with the spans if sampling is enabled. A log has a name, a value and optional details, which are
	 * an additional freetext info.
	 */
	void sendEvent(String name, Consumer<IAttributeCollector> attributes);

	/**
	 * Sends a log along with the spans if sampling is enabled. A log has a name, a value and optional details, which are
	 * an additional freetext info.
	 */
	void sendEvent(String name, Consumer<IAttributeCollector> attributes, String details);

	/**
	 * Sets a span attribute that belongs to the related span and will be sent/visible in backends.
	 * <p>
	 * Note: Not all backend systems may support or visualize all data types, but there is a good chance that all types
	 * work at all backends.
	 */
	void setAttribute(String name, String value);

	/**
	 * Sets a span attribute that belongs to the related span and will be sent/visible in backends.
	 * <p>
	 * Note: Not all backend systems may support or visualize all data types, but there is a good chance that all types
	 * work at all backends.
	 */
	void setAttribute(String name, long value);

	/**
	 * Sets a span attribute that belongs to the related span and will be sent/visible in backends.
	 * <p>
	 * Note: Not all backend systems may support or visualize all data types, but there is a good chance that all types
	 * work at all backends.
	 */
	void setAttribute(String name, double value);

	/**
	 * Sets a span attribute that belongs to the related span and will be sent/visible in backends.
	 * <p>
	 * Note: Not all backend systems may support or visualize all data types, but there is a good chance that all types
	 * work at all backends.
	 */
	void setAttribute(String name, boolean value);

	/**
	 * Sets an inheritable span attribute that belongs to the related span and its subspans
	 * and will be sent/visible in backends.
	 * <p>
	 * Note: Subspans cannot overwrite inherited attributes. Only new setAttribute(..) calls will overwrite value.
	 * Note: Inheritable attributes will always be serialized and deserialized
	 * Note: Not all backend systems may support or visualize all data types, but there is a good chance that all types
	 * work at all backends.
	 */
	void setAttributeInheritable(String name, String value);

	/**
	 * Creates a new sub span inside the current trace. A sub-span must be started inside the lifetime of its parent
	 * span. The lifetime of a subspan must end before the lifetime of a parent span ends. Naturally only one span at a
	 * time can be in flight. Spans within the same level must not overlap. See OpenTelemetry for more details.
	 */
	T startSubSpan(String name);

	/**
	 * Creates a new sub span inside the current trace. A sub-span must be started inside the lifetime of its parent
	 * span. The lifetime of a subspan must end before the lifetime of a parent span ends. Naturally only one span at a
	 * time can be in flight. Spans within the same level must not overlap. See OpenTelemetry for more details.
	 */
	T startSubSpan(String name, String details);

	<R> R subSpan(String name, Callable<R> async);

	<R> R subSpan(String name, String details, Callable<R> async);

	void subSpan(String name, Runnable runnable);

	void subSpan(String name, String details, Runnable runnable);

	/** Ends this span. */
	@Override
	void close();
}
