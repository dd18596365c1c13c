/*
 * Fluent builder that collects product codes into three lists and creates a LicenseRequirement
 * from them. Calls start with withVersion, chain any accept methods and end with build.
 */
package com.vector.pes.nvlm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LicenseRequirementBuilder {
	
	/**
	 * The 1.1 initializer is always replaced, because the only constructor assigns the given
	 * version.
	 */
	private LicenseVersion version = new LicenseVersion(1, 1);
	private final List<Long> desktopMNs = new ArrayList<>();
	private final List<Long> serverMNs = new ArrayList<>();
	private final List<Long> specialConditionMNs = new ArrayList<>();
	
	private LicenseRequirementBuilder(LicenseVersion version) {
		this.version = version;
	}
	
	public static LicenseRequirementBuilder withVersion(LicenseVersion version) {
		return new LicenseRequirementBuilder(version);
	}
	
	/**
	 * Each call appends, so repeated calls accumulate and duplicate codes are kept.
	 */
	public LicenseRequirementBuilder acceptDesktopMNs(Long... mns) {
		desktopMNs.addAll(Arrays.asList(mns));
		return this;
	}
	
	public LicenseRequirementBuilder acceptServerMNs(Long... mns) {
		serverMNs.addAll(Arrays.asList(mns));
		return this;
	}
	
	public LicenseRequirementBuilder acceptSpecialConditionMNs(Long... mns) {
		specialConditionMNs.addAll(Arrays.asList(mns));
		return this;
	}
	
	/**
	 * Hands over the builder's own list instances rather than copies.
	 */
	public LicenseRequirement build() {
		return new LicenseRequirement(version, desktopMNs, serverMNs, specialConditionMNs);
	}
}
