// Stand-in for Vector's VLAL library, which no registry serves: only the members that com.vector.pes.nvlm calls.
package com.vector.licensing.vlal;

/** A license held in the repository. */
public interface LicenseInfo2 {

	/** @return The material number (MN) that the license is for. */
	long getProductCode();

	LicenseType getLicenseType();

	/** @return The major part of the highest version that the license covers. */
	int getMaxMajorVersion();

	/** @return The minor part of the highest version that the license covers. */
	int getMaxMinorVersion();
}
