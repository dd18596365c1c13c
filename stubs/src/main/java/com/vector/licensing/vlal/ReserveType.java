// Stand-in for Vector's VLAL library, which no registry serves: only the members that com.vector.pes.nvlm calls.
package com.vector.licensing.vlal;

public enum ReserveType {
	LOCAL,
	NUNA,
	FL,
	CI
}
