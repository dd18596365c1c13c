package com.vector.pes.nvlm.internal;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

/** Polling configuration used when retrying license acquisition. */
public class PollingConfig {
	
    public static final PollingConfig DEFAULT = new PollingConfig(60, 0, TimeUnit.MINUTES);
    
    @SerializedName("TotalRetryTimeout")
    private final Integer totalRetryTimeout;
    @SerializedName("RetryTime")
    private final Integer retryTimeInSeconds;
    @SerializedName("TotalRetryTimeoutUnit")
    private final TimeUnit timeoutUnit;
	
    /** @param retryTimeInSeconds Time to wait before each retry in seconds
     * @param totalRetryTimeout Retry license acquisition up to this timeout value, Deactivate via zero 
     * @param timeoutUnit TimeUnit of {@code totalRetryTimeout} 
     */
	public PollingConfig(Integer retryTimeInSeconds, Integer totalRetryTimeout, TimeUnit timeoutUnit) {
		this.totalRetryTimeout = totalRetryTimeout;
		this.retryTimeInSeconds = retryTimeInSeconds;
		this.timeoutUnit = timeoutUnit;
	}

	public Integer getTotalRetryTimeout() {
		return totalRetryTimeout;
	}

	public Integer getRetryTimeInSeconds() {
		return retryTimeInSeconds;
	}

	public TimeUnit getTotalRetryTimeoutUnit() {
		return timeoutUnit;
	}
	
}
