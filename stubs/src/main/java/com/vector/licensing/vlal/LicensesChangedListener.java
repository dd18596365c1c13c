// Stand-in for Vector's VLAL library, which no registry serves: only the members that com.vector.pes.nvlm calls.
package com.vector.licensing.vlal;

/** Told when the licenses reserved in a {@link LicenseRepository} change. */
@FunctionalInterface
public interface LicensesChangedListener {

	void licensesChanged();
}
