package com.vector.pes.telemetry;

import javax.annotation.concurrent.ThreadSafe;

/**
 * A telemetry span is a single recorded activity in a traced application. It therefore models one single method call or
 * command call including the stack trace of this method call, etc. A span contains measured data for the activity such
 * as e.g. an array of attributes. A span object only exists for the duration of the activity it tracks.
 */
@ThreadSafe
public interface ITelemetrySpan {

	/**
	 * Stops this span. Stops the time measurement. Does *not stop* the trace. Has to be called by the caller after the
	 * observed activity has finished.
	 */
	void stop();
}
