/*
 * A thread-safe telemetry span that is also a data collector parameterized by ISubSpan.
 */
package com.vector.pes.telemetry.datacollection;

import com.vector.pes.telemetry.ITelemetrySpan;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public interface ISubSpan extends ITelemetrySpan, IDataCollector<ISubSpan> {

}
