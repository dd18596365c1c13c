/*
 * Lists the desktop and server editions; the case-insensitive name lookup yields empty for null or
 * unmatched names.
 */
package com.vector.pes.nvlm;

import java.util.Arrays;
import java.util.Optional;

public enum EEdition {
	DESKTOP,
	SERVER;

	public static Optional<EEdition> valueOfIgnoreCase(String name) {
		return Arrays.stream(values()).filter(edition -> edition.name().equalsIgnoreCase(name)).findFirst();
	}
}
