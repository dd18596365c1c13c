/*
 * Holds an immutable major.minor version pair, built directly or from a license's maximum covered
 * version, and compares pairs.
 */
package com.vector.pes.nvlm;

import com.vector.licensing.vlal.LicenseInfo2;

public final class LicenseVersion {

	private final int major;
	private final int minor;

	public LicenseVersion(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	/**
	 * @return The highest version that {@code license} covers.
	 */
	public static LicenseVersion maxOf(LicenseInfo2 license) {
		return new LicenseVersion(license.getMaxMajorVersion(), license.getMaxMinorVersion());
	}

	public boolean isLaterOrSame(LicenseVersion other) {
		// Major decides first and minor counts only when majors are equal, so 2.0 is later than
		// 1.9 and 1.3 counts as later-or-same against 1.3.
		return major > other.major || (major == other.major && minor >= other.minor);
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}
}
