// Stand-in for Vector's VLAL library, which no registry serves: only the members that com.vector.pes.nvlm calls.
package com.vector.licensing.vlal;

public enum LicenseType {
	DEVICE,
	NAMED_USER,
	NAMED_USER_NETWORK,
	FLOATING
}
