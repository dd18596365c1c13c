package com.vector.pes.nvlm;

import com.vector.licensing.vlal.LicenseInfo2;

import java.util.EnumSet;
import java.util.Optional;

public interface ILicenseAccess extends AutoCloseable {
	
	
	/**
	 * <p>Limit the available license editions to query. This may be modified to obtain 
	 * a license only from a certain target schema group.</p>
	 * @param allowedEditions The editions to query.
	 */
	void setScope(EnumSet<EEdition> allowedEditions);
	
	/**
	 * Obtains a license using a user interaction possibility in case the license cannot be obtained automatically.
	 * @param requirement The license requirement
	 * @return A dt license that is valid for all MNs contained in {@code requirement}.
	 */
	Optional<LicenseInfo2> getUILicense(LicenseRequirement requirement);

	/**
	 * Obtain any license matching the given requirement.
	 * @param requirement The license requirement
	 * @return A license if one is available for the given requirement. Returns {@link Optional#empty()} otherwise.
	 */
	Optional<LicenseInfo2> getLicense(LicenseRequirement requirement);
	
	void addLicenseLostListener(ILicenseLostListener listener);

	@Override
	void close();

}
