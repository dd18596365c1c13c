/*
 * Static factory that builds the ILicenseAccess implementation for a LicenseRepository. The
 * polling configuration decides which retriever serves non-UI requests.
 */
package com.vector.pes.nvlm;

import com.vector.licensing.vlal.LicenseRepository;
import com.vector.pes.nvlm.internal.ILicenseRetriever;
import com.vector.pes.nvlm.internal.LicenseAccess;
import com.vector.pes.nvlm.internal.NonPollingLicenseRetriever;
import com.vector.pes.nvlm.internal.PollingConfig;
import com.vector.pes.nvlm.internal.PollingConfigHandler;
import com.vector.pes.nvlm.internal.PollingLicenseRetriever;

public final class NVLM {

	private NVLM() {
	}

	public static ILicenseAccess createLicenseAccess(LicenseRepository repository) {
		PollingConfig retryConfig = new PollingConfigHandler().getPollingConfig();
		ILicenseRetriever nonUiLicenseRetriever;
		// A positive total retry timeout selects polling for non-UI requests, while zero or a
		// negative value means a single attempt. UI requests always get the non-polling retriever,
		// so they make only one attempt.
		if (retryConfig.getTotalRetryTimeout() > 0) {
			nonUiLicenseRetriever = new PollingLicenseRetriever(retryConfig);
		} else {
			nonUiLicenseRetriever = new NonPollingLicenseRetriever();
		}
		return new LicenseAccess(repository, new NonPollingLicenseRetriever(), nonUiLicenseRetriever);
	}

}
