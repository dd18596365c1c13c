/*
 * Retriever that calls the supplier exactly once and returns its result unchanged, with no retry
 * or delay. NVLM uses it for UI requests and whenever polling is off.
 */
package com.vector.pes.nvlm.internal;

import com.vector.licensing.vlal.LicenseInfo2;

import java.util.Optional;
import java.util.function.Supplier;

public class NonPollingLicenseRetriever implements ILicenseRetriever {

	@Override
	public Optional<LicenseInfo2> get(Supplier<Optional<LicenseInfo2>> licenseInfo2Supplier) {
		return licenseInfo2Supplier.get();
	}

}
