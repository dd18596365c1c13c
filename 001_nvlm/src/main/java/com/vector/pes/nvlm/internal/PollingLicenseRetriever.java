/*
 * Obtains a license by calling the given supplier repeatedly on a background schedule until it
 * returns a value or the configured overall timeout passes, falling back to one direct call when
 * the timeout leaves no room for polling. The polling thread completes a shared future on the
 * first present result, while the calling thread blocks on that future and then shuts the
 * scheduler down.
 */
package com.vector.pes.nvlm.internal;

import com.vector.licensing.vlal.LicenseInfo2;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PollingLicenseRetriever implements ILicenseRetriever {

    private final PollingConfig retryConfig;

    private static final Logger LOGGER = LogManager.getLogger();

    public PollingLicenseRetriever(PollingConfig config) {
        this.retryConfig = config;
    }

    @Override
    public Optional<LicenseInfo2> get(Supplier<Optional<LicenseInfo2>> licenseInfo2Supplier) {

        Integer totalRetryTimeout = retryConfig.getTotalRetryTimeout();
        TimeUnit totalRetryTimeoutUnit = retryConfig.getTotalRetryTimeoutUnit();
        Integer retryTimeInSeconds = retryConfig.getRetryTimeInSeconds();

        // One direct call is made when the timeout is not positive or, for a timeout given in
        // seconds, not longer than the retry interval: with a 5 s timeout and a 10 s interval, the
        // supplier is called once and its result returned unchanged.
        if (totalRetryTimeout <= 0
            || (totalRetryTimeoutUnit == TimeUnit.SECONDS
            && totalRetryTimeout <= retryTimeInSeconds)) {
            return licenseInfo2Supplier.get();
        }

        LicenseInfo2 license = null;
        final CompletableFuture<LicenseInfo2> completableFuture = new CompletableFuture<>();
        ScheduledExecutorService scheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor();
        // The first poll runs at once, and each later poll starts the interval after the previous
        // one ends; completing an already completed future has no effect.
        scheduledExecutorService.scheduleWithFixedDelay(() -> {
            Optional<LicenseInfo2> licenseInfo2 = licenseInfo2Supplier.get();
            if (licenseInfo2.isPresent()) {
                completableFuture.complete(licenseInfo2.get());
            }
            LOGGER.info("Polled for licence.");
        }, 0, retryTimeInSeconds, TimeUnit.SECONDS);

        try {
            // On timeout or failure the license stays null, so the method returns an empty
            // Optional.
            license = completableFuture.get(totalRetryTimeout, totalRetryTimeoutUnit);
        } catch (InterruptedException | ExecutionException e) {
            LOGGER.error(e.getMessage(), e);
        } catch (TimeoutException e) {
            LOGGER.info("Timeout expired", e);
        } finally {
            // Shutting down in every case keeps the periodic task from polling after this method
            // returns.
            scheduledExecutorService.shutdown();
        }

        return Optional.ofNullable(license);
    }
}
