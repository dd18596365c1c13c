/*
 * Tests the order and filtering by which a LicenseAccess tries reservation items against a
 * LicenseRepository whose reserve refuses every item, so each request ends empty after all allowed
 * items are tried. A hook set before each test records every ReservationItem built from an order
 * item, and each test compares that record with the expected sequence. The tests also cover three
 * rules: getLicense needs a license-lost listener and an open access, UI requests and scopes drop
 * editions, and an environment variable can limit the editions.
 */
package com.vector.pes.nvlm.internal;

import static com.vector.licensing.vlal.ReserveType.CI;
import static com.vector.licensing.vlal.ReserveType.FL;
import static com.vector.licensing.vlal.ReserveType.LOCAL;
import static com.vector.licensing.vlal.ReserveType.NUNA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vector.licensing.vlal.LicenseRepository;
import com.vector.licensing.vlal.ReservationItem;
import com.vector.licensing.vlal.ReserveType;
import com.vector.pes.nvlm.EEdition;
import com.vector.pes.nvlm.LicenseRequirement;
import com.vector.pes.nvlm.LicenseRequirementBuilder;
import com.vector.pes.nvlm.LicenseVersion;
import com.vector.pes.nvlm.NVLM;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LicenseAccessTest {

	/**
	 * The cast reaches the internal type, whose setReservationListCreator and setScope the tests
	 * call.
	 */
	private final LicenseAccess access = (LicenseAccess) NVLM.createLicenseAccess(new LicenseRepository());
	private final List<ReservationItem> tried = new ArrayList<>();
	/**
	 * Desktop MNs 1 and 2, server MN 3 and special-condition MN 4 give each edition its own items,
	 * all at version 2.1.
	 */
	private final LicenseRequirement requirement = LicenseRequirementBuilder.withVersion(new LicenseVersion(2, 1))
			.acceptDesktopMNs(1L, 2L).acceptServerMNs(3L).acceptSpecialConditionMNs(4L).build();

	@BeforeEach
	void recordTriedItems() {
		// The creator returns the item it builds unchanged, so it only records what is tried.
		access.setReservationListCreator(orderItem -> {
			ReservationItem item = orderItem.toReservationItem();
			tried.add(item);
			return item;
		});
	}

	@Test
	void getLicenseNeedsALicenseLostListener() {
		// Both the missing listener and the closed access are refused before any item is built,
		// which the empty record confirms.
		assertThrows(IllegalStateException.class, () -> access.getLicense(requirement));
		access.addLicenseLostListener(lost -> { });
		access.close();
		assertThrows(IllegalStateException.class, () -> access.getLicense(requirement));
		assertTrue(tried.isEmpty());
	}

	@Test
	void getLicenseTriesTheReservationOrder() {
		access.addLicenseLostListener(lost -> { });
		assertEquals(Optional.empty(), access.getLicense(requirement));
		// Desktop MNs are tried by LOCAL, then NUNA, then FL, each over both MNs. The server MN
		// follows by CI, and the special-condition MN comes last by all four types.
		assertEquals(List.of(item(1, LOCAL), item(2, LOCAL), item(1, NUNA), item(2, NUNA), item(1, FL), item(2, FL),
				item(3, CI), item(4, LOCAL), item(4, NUNA), item(4, FL), item(4, CI)), tried);
	}

	@Test
	void editionsLimitTheItemsTried() {
		access.addLicenseLostListener(lost -> { });
		// A UI request drops every CI item, so MN 3 vanishes and MN 4 loses its CI entry, while
		// the order of the rest holds.
		assertEquals(Optional.empty(), access.getUILicense(requirement));
		assertEquals(List.of(item(1, LOCAL), item(2, LOCAL), item(1, NUNA), item(2, NUNA), item(1, FL), item(2, FL),
				item(4, LOCAL), item(4, NUNA), item(4, FL)), tried);

		tried.clear();
		// A SERVER-only scope keeps just the CI items, for MN 3 and the special-condition MN 4.
		access.setScope(EnumSet.of(EEdition.SERVER));
		access.getLicense(requirement);
		assertEquals(List.of(item(3, CI), item(4, CI)), tried);

		tried.clear();
		// A UI request under a SERVER-only scope has no edition left, so it ends empty without
		// trying anything.
		assertEquals(Optional.empty(), access.getUILicense(requirement));
		assertTrue(tried.isEmpty());
	}

	@Test
	void environmentVariableLimitsEditions() {
		EnumSet<EEdition> all = EnumSet.allOf(EEdition.class);
		// No value, "ANY" or an unrecognised value all allow every edition.
		assertEquals(all, new EditionUserFilter(name -> null).getAllowedEditions());
		assertEquals(all, new EditionUserFilter(name -> "ANY").getAllowedEditions());
		assertEquals(all, new EditionUserFilter(name -> "unknown").getAllowedEditions());
		// The lowercase value still selects SERVER.
		assertEquals(EnumSet.of(EEdition.SERVER),
				new EditionUserFilter(name -> "VECTOR_LICENSE_EDITIONS".equals(name) ? "server" : null).getAllowedEditions());
	}

	private static ReservationItem item(long mn, ReserveType type) {
		// Every expected item carries version 2.1, matching the requirement.
		return ReservationItem.of(mn, type, 2, 1);
	}
}
