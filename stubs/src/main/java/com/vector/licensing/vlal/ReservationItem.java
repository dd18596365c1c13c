// Stand-in for Vector's VLAL library, which no registry serves: only the members that com.vector.pes.nvlm calls.
package com.vector.licensing.vlal;

/** What to reserve: a material number (MN) by a reserve type, for a version. */
public record ReservationItem(long mn, ReserveType reserveType, int major, int minor) {

	public static ReservationItem of(long mn, ReserveType reserveType, int major, int minor) {
		return new ReservationItem(mn, reserveType, major, minor);
	}
}
