/*
 * Callback that receives the requirement whose license was lost and could not be regained.
 */
package com.vector.pes.nvlm;

public interface ILicenseLostListener {
	
	void licenseLost(LicenseRequirement requirement);
}
