// Stand-in for Vector's VLAL library, which no registry serves. It stands in for a licence server and refuses every
// reservation: it holds no license, and nothing makes it grant one.
package com.vector.licensing.vlal;

import java.lang.System.Logger.Level;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import org.osgi.service.component.annotations.Component;

@Component(service = LicenseRepository.class)
public class LicenseRepository {
	private static final System.Logger LOGGER = System.getLogger(LicenseRepository.class.getName());

	public Collection<LicenseInfo2> getReservedLicenses() {
		return Collections.emptyList();
	}

	/** Refuses the reservation. */
	public Optional<LicenseInfo2> reserve(ReservationItem item) {
		LOGGER.log(Level.INFO, "Refused reservation of MN {0} by {1} for version {2}.{3}", String.valueOf(item.mn()),
				item.reserveType(), item.major(), item.minor());
		return Optional.empty();
	}

	/** Its reserved licenses never change, so a listener is never told. */
	public void addLicensesChangedListener(LicensesChangedListener listener) {
	}

	public void removeLicensesChangedListener(LicensesChangedListener listener) {
	}

	public void close() {
	}
}
