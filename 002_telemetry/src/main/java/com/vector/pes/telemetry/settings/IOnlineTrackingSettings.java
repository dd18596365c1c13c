package com.vector.pes.telemetry.settings;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public interface IOnlineTrackingSettings {
	/**
	 * If tracing is enabled in the observed data collector.
	 * 
	 * @return true if enabled, else false
	 */
	boolean isEnabled();

	/**
	 * Returns the endpoint for the external online tracking.
	 * 
	 * @return the endpoint
	 */
	String getEndPoint();
}
