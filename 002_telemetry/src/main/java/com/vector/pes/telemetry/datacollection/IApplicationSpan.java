package com.vector.pes.telemetry.datacollection;

import com.vector.pes.telemetry.ITelemetryTrace;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Stand alone span implementation for backend libraries of various libraries.
 * <p>
 * This uses an own trace internally.
 * 
 */
@ThreadSafe
public interface IApplicationSpan extends ITelemetryTrace, IDataCollector<ISubSpan> {

}
