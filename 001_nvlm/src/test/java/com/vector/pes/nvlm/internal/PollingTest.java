/*
 * Tests how PollingConfigHandler merges configs and how PollingLicenseRetriever retries a supplier
 * that never yields a license.
 */
package com.vector.pes.nvlm.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vector.licensing.vlal.LicenseInfo2;

import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class PollingTest {

	@Test
	void mergeKeepsWhatTheUpdateLeavesOpen() {
		// Each null field of the update is filled from DEFAULT, and each set field is kept.
		PollingConfig merged = new PollingConfigHandler().mergePollingConfigs(new PollingConfig(null, 3, null),
				PollingConfig.DEFAULT);
		assertEquals(60, merged.getRetryTimeInSeconds());
		assertEquals(3, merged.getTotalRetryTimeout());
		assertEquals(TimeUnit.MINUTES, merged.getTotalRetryTimeoutUnit());
	}

	@Test
	void retriesUntilTheTotalTimeoutRunsOut() {
		AtomicInteger calls = new AtomicInteger();
		Supplier<Optional<LicenseInfo2>> refused = () -> {
			calls.incrementAndGet();
			return Optional.empty();
		};
		assertEquals(Optional.empty(),
				new PollingLicenseRetriever(new PollingConfig(1, 1500, TimeUnit.MILLISECONDS)).get(refused));
		assertTrue(calls.get() > 1);

		calls.set(0);
		// A 2-second retry time within a 2-second total leaves room for the first call only.
		new PollingLicenseRetriever(new PollingConfig(2, 2, TimeUnit.SECONDS)).get(refused);
		assertEquals(1, calls.get());
	}
}
