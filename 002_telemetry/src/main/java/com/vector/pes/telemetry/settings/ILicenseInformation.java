package com.vector.pes.telemetry.settings;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public interface ILicenseInformation {

	/**
	 * A single string containing all license information.
	 */
	@Nullable
	String getLicenseInformation();
}
