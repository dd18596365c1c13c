package com.vector.pes.telemetry.datacollection;

import com.vector.pes.telemetry.datacollection.attributes.IAttributeCollector;

import java.util.function.Consumer;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public interface IFeedbackService {

	/**
	 * Sends a simple user feedback along with the current attributes, event-logs and **span data** if sampling is
	 * enabled. If the sampling is disabled only the feedback is sent.
	 */
	void sendFeedback(String feedback);

	/**
	 * Sends a user feedback along with the attributes, event-logs and **span data** if sampling is enabled. If the
	 * sampling is disabled only the feedback is sent.
	 * 
	 * @param sendLogFiles if true, always send all log files. If false, only send log files if there are error traces
	 */
	void sendFeedback(String feedback, Consumer<IAttributeCollector> attributes, boolean sendLogFiles);
}
