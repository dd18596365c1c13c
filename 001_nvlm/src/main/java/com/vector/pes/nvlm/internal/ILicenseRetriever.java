/*
 * Strategy that receives one license attempt as a supplier and decides whether and how often to
 * call it before returning a result.
 */
package com.vector.pes.nvlm.internal;

import com.vector.licensing.vlal.LicenseInfo2;

import java.util.Optional;
import java.util.function.Supplier;

public interface ILicenseRetriever {

	Optional<LicenseInfo2> get(Supplier<Optional<LicenseInfo2>> licenseInfo2Supplier);

}
