/*
 * Reads the VECTOR_LICENSE_EDITIONS environment variable to decide which editions license requests
 * may use. The accessor function can be replaced, with System.getenv as the default.
 */
package com.vector.pes.nvlm.internal;

import com.vector.pes.nvlm.EEdition;

import java.util.EnumSet;
import java.util.function.Function;

public class EditionUserFilter {
	private static final String ENV_VAR_NAME = "VECTOR_LICENSE_EDITIONS";
	private static final String ANY_EDITION = "ANY";
	private final Function<String, String> envVarAccessor;
	
	public EditionUserFilter() {
		this(System::getenv);
	}
	
	public EditionUserFilter(Function<String, String> envVarAccessor) {
		this.envVarAccessor = envVarAccessor;
	}

	public EnumSet<EEdition> getAllowedEditions() {
		String value = envVarAccessor.apply(ENV_VAR_NAME);
		
		// An unset variable, or ANY in any letter case, allows all editions. A value that
		// valueOfIgnoreCase resolves allows only that edition. Any unrecognized value also falls
		// back to all editions.
		if (value == null || value.equalsIgnoreCase(ANY_EDITION)) {
			return EnumSet.allOf(EEdition.class);
		}
		
		return EEdition.valueOfIgnoreCase(value)
				.map(EnumSet::of)
				.orElse(EnumSet.allOf(EEdition.class));
	}
}
