/*
 * Holds a minimum license version and three lists of product codes (desktop, server,
 * special-condition). A reserved license satisfies the requirement when its product code is in any
 * of the lists and its version is late enough.
 */
package com.vector.pes.nvlm;

import java.util.List;

public class LicenseRequirement {

	private final LicenseVersion version;
	private final List<Long> desktopMNs;
	private final List<Long> serverMNs;
	private final List<Long> specialConditionMNs;
	
	/**
	 * The lists are stored as passed, not copied, so later changes to them show through this
	 * object.
	 */
	public LicenseRequirement(LicenseVersion version, List<Long> desktopMNs, List<Long> serverMNs, List<Long> specialConditionMNs) {
		this.version = version;
		this.desktopMNs = desktopMNs;
		this.serverMNs = serverMNs;
		this.specialConditionMNs = specialConditionMNs;
	}
	
	/**
	 * True if mn is in at least one of the three lists. List.contains compares with equals, so any
	 * Long of the same value matches.
	 */
	public boolean contains(Long mn) {
		return getDesktopMNs().contains(mn) || getServerMNs().contains(mn) || getSpecialConditionMNs().contains(mn);
	}

	public LicenseVersion getVersion() {
		return version;
	}

	public List<Long> getDesktopMNs() {
		return desktopMNs;
	}

	public List<Long> getServerMNs() {
		return serverMNs;
	}

	public List<Long> getSpecialConditionMNs() {
		return specialConditionMNs;
	}
	
	
}
