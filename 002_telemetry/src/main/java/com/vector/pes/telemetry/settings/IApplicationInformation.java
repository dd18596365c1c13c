package com.vector.pes.telemetry.settings;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public interface IApplicationInformation {

	/**
	 * e.g. 'MM Studio'
	 */
	String getName();

	/**
	 * Sanitized form of the application name.
	 * All special characters are either upper-case or `_`, it starts with a lower case character.
	 *
	 * e.g. '_camelcase_name'
	 */
	String getShortName();

	/**
	 * The version of the observed component(s), e.g. "4.1.0-20160131-0323 (Win32, Win64, Linux x64)" if it is e.g. one
	 * product or a subsystem containing multiple components *
	 */
	String getVersion();
}
