/*
 * Checks that isLaterOrSame compares the major part first and only then the minor part, using 2.1
 * as the base version.
 */
package com.vector.pes.nvlm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LicenseVersionTest {

	@Test
	void laterOrSameComparesMajorThenMinor() {
		LicenseVersion version = new LicenseVersion(2, 1);
		assertTrue(version.isLaterOrSame(new LicenseVersion(2, 1)));
		// 1.5 counts as earlier even though its minor part is above 1, because the lower major
		// part decides first.
		assertTrue(version.isLaterOrSame(new LicenseVersion(1, 5)));
		assertFalse(version.isLaterOrSame(new LicenseVersion(2, 2)));
		assertFalse(version.isLaterOrSame(new LicenseVersion(3, 0)));
	}
}
