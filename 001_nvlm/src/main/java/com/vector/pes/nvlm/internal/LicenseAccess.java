/*
 * Serves license requests from a LicenseRepository. A request first reuses an already reserved
 * license that matches the product code, version and edition scope. Otherwise it walks the
 * ReservationOrder items, keeps those of an allowed edition and reserves the first one that
 * succeeds, using the given retriever. Each newly reserved license is remembered with its
 * requirement, scope and retriever. When the repository reports a change, update re-requests every
 * remembered license that is no longer reserved and notifies the listeners if that fails. All
 * reservation work and the map of provided licenses are guarded by reservationLock.
 */
package com.vector.pes.nvlm.internal;

import com.vector.licensing.vlal.LicenseInfo2;
import com.vector.licensing.vlal.LicenseRepository;
import com.vector.licensing.vlal.LicenseType;
import com.vector.licensing.vlal.LicensesChangedListener;
import com.vector.licensing.vlal.ReservationItem;
import com.vector.licensing.vlal.ReserveType;
import com.vector.pes.nvlm.EEdition;
import com.vector.pes.nvlm.ILicenseAccess;
import com.vector.pes.nvlm.ILicenseLostListener;
import com.vector.pes.nvlm.LicenseRequirement;
import com.vector.pes.nvlm.LicenseVersion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LicenseAccess implements ILicenseAccess {
	private static final Logger LOGGER = LogManager.getLogger();
	
	private final LicenseRepository repository;
	private ILicenseRetriever uiLicenseRetriever;
	private ILicenseRetriever nonUiLicencseRetriever;
	/**
	 * Starts from the environment variable and can be replaced by setScope. Each request
	 * intersects its own edition set with this value.
	 */
	private EnumSet<EEdition> acceptedEditions;

	/**
	 * Creates the {@link ReservationItem} to reserve for a reservation order item.
	 */
	private Function<ReservationOrder.ReservationOrderItem, ReservationItem> reservationListCreator = ReservationOrder.ReservationOrderItem::toReservationItem;

	/**
	 * Everything needed to repeat a request after its license is lost.
	 */
	private static final class ScopedLicenseRequirement {
		final EnumSet<EEdition> scope;
		final LicenseRequirement req;
		final ILicenseRetriever retriever;
		
		
		public ScopedLicenseRequirement(EnumSet<EEdition> requestScope, LicenseRequirement req,
				ILicenseRetriever retriever) {
			this.scope = requestScope;
			this.req = req;
			this.retriever = retriever;
		}
	}
	
	private final Object reservationLock = new Object();
	/**
	 * Copy-on-write, so the listeners can be iterated while other threads add to the list.
	 */
	private final List<ILicenseLostListener> listeners = new CopyOnWriteArrayList<>();
	private final LicensesChangedListener licensesChangedListener;
	/**
	 * Keyed by LicenseInfo2 and compared by equals against the repository's reserved list in
	 * update.
	 */
	private final Map<LicenseInfo2, ScopedLicenseRequirement> providedLicenses = new HashMap<>();
	
	public LicenseAccess(LicenseRepository repository, ILicenseRetriever uiLicenseRetriever, ILicenseRetriever nonUiLicencseRetriever) {
		this.repository = repository;
		this.uiLicenseRetriever = uiLicenseRetriever;
		this.nonUiLicencseRetriever = nonUiLicencseRetriever;
		this.acceptedEditions = new EditionUserFilter().getAllowedEditions();
		this.licensesChangedListener = this::update;
		// The repository calls update on changes until close removes this listener.
		repository.addLicensesChangedListener(licensesChangedListener);
	}
	
	void setReservationListCreator(Function<ReservationOrder.ReservationOrderItem, ReservationItem> creator) {
		this.reservationListCreator = creator;
	}
	
	@Override
	public void setScope(EnumSet<EEdition> allowedEditions) {
		this.acceptedEditions = allowedEditions;
	}
	
	EnumSet<EEdition> getScope() {
		return this.acceptedEditions;
	}
	
	@Override
	public Optional<LicenseInfo2> getUILicense(LicenseRequirement requirement) {
		// For example, with accepted editions {SERVER} the set becomes empty, so no reserved
		// license and no order item can match, and the result is empty.
		EnumSet<EEdition> allowedEditions = EnumSet.of(EEdition.DESKTOP);
		allowedEditions.retainAll(this.acceptedEditions);
		return internalGetLicense(requirement, allowedEditions, this.uiLicenseRetriever);
	}
	
	@Override
	public Optional<LicenseInfo2> getLicense(LicenseRequirement requirement) {
		EnumSet<EEdition> allowedEditions = EnumSet.allOf(EEdition.class);
		allowedEditions.retainAll(this.acceptedEditions);
		return internalGetLicense(requirement, allowedEditions, this.nonUiLicencseRetriever);
	}
	
	private void requireListenerRegistration() {
		if (this.listeners.isEmpty()) {
			throw new IllegalStateException("At least one ILicenseLostListener has to be registered.");
		}	
	}
	
	private Optional<LicenseInfo2> internalGetLicense(LicenseRequirement requirement, EnumSet<EEdition> allowedEditions, ILicenseRetriever licenseRetriever) {
		// Throws unless a listener exists, so that a later loss can always be reported.
		requireListenerRegistration();
		
		// Holding the lock makes the lookup, the reservation and the map entry one step with
		// respect to update.
		synchronized (this.reservationLock) {
			Optional<LicenseInfo2> existingLicense = findReservedLicense(requirement, allowedEditions);
			// A license that is already reserved is returned without a new map entry, so it is
			// tracked only if an earlier call put it there.
			if (existingLicense.isPresent()) {
				return existingLicense;
			}
			
			LOGGER.debug("License requestsed");
			
			Optional<LicenseInfo2> license = licenseRetriever.get(() ->  {
		        LicenseInfo2 license2 = tryGetLicense(requirement, allowedEditions).orElse(null);
				return Optional.ofNullable(license2);
			});
			// The scope and retriever are stored so that update can repeat this exact request.
			if (license.isPresent()) {
				this.providedLicenses.put(license.get(), new ScopedLicenseRequirement(allowedEditions, requirement, licenseRetriever));
			}
			
			return license;
		}
	}
	
	private Optional<LicenseInfo2> tryGetLicense(LicenseRequirement requirement, EnumSet<EEdition> allowedEditions) {
		// The stream is lazy, so findFirst stops after the first successful reservation and later
		// items are never tried. orElse then unwraps the nested Optional, giving empty when every
		// item fails or none passes the edition filter.
		Optional<LicenseInfo2> license = new ReservationOrder(requirement).apply()
				.filter(item -> allowedEditions.contains(editionFor(item)))
				.map(i -> reserveAndGetLicense(i, allowedEditions)).filter(Optional::isPresent).findFirst()
				.orElse(Optional.empty());
		
		return license;
	}
	
	private Optional<LicenseInfo2> findReservedLicense(LicenseRequirement requirement, EnumSet<EEdition> allowedEditions) {
        // A license matches when its product code is in any list of the requirement, its highest
        // version is the same as or later than the required one, and its license type maps to an
        // allowed edition.
        return this.repository.getReservedLicenses().stream()
        		.filter(lic -> requirement.contains(lic.getProductCode()))
        		.filter(lic -> LicenseVersion.maxOf(lic).isLaterOrSame(requirement.getVersion()))
        		.filter(lic -> allowedEditions.contains(editionFor(lic.getLicenseType())))
        		.findFirst();
    }

	
	/**
	 * DEVICE, NAMED_USER, NAMED_USER_NETWORK and FLOATING count as DESKTOP, and every other type
	 * counts as SERVER.
	 */
	private EEdition editionFor(LicenseType type) {
		return (type == LicenseType.DEVICE ||
				type == LicenseType.NAMED_USER ||
				type == LicenseType.NAMED_USER_NETWORK ||
				type == LicenseType.FLOATING) ? EEdition.DESKTOP : EEdition.SERVER;
	}
	
	private EEdition editionFor(ReservationOrder.ReservationOrderItem item) {
		ReserveType type = item.reserveType;
		// LOCAL, NUNA and FL count as DESKTOP, and every other reserve type counts as SERVER. This
		// mapping classifies order items before reservation, while the LicenseType mapping
		// classifies licenses already reserved.
		if (type == ReserveType.LOCAL || type == ReserveType.NUNA || type == ReserveType.FL) {
			return EEdition.DESKTOP;
		}
		
		return EEdition.SERVER;
	}
	
	private Optional<LicenseInfo2> reserveAndGetLicense(ReservationOrder.ReservationOrderItem i, EnumSet<EEdition> allowedEditions) {
		// The repository returns empty when the reservation fails, which lets tryGetLicense move
		// on to the next item.
		return this.repository.reserve(this.reservationListCreator.apply(i));
	}

	@Override
	public void addLicenseLostListener(ILicenseLostListener listener) {
		this.listeners.add(listener);
	}
	
	private void update() {
		synchronized (this.reservationLock) {
			// Lost licenses are those provided minus those still reserved. For example, provided
			// {A, B} and reserved {B, C} give lost {A}.
			Collection<LicenseInfo2> reservedLicenses = new ArrayList<>(repository.getReservedLicenses());
			Set<LicenseInfo2> lostLicenses = new HashSet<>(this.providedLicenses.keySet());
			lostLicenses.removeAll(reservedLicenses);
			
			for (LicenseInfo2 lostLicense : lostLicenses) {
				// The entry is removed before retrying, so a successful regain stores a fresh
				// entry under the new license. The nested internalGetLicense re-enters the same
				// lock, which Java monitors permit.
				ScopedLicenseRequirement req = this.providedLicenses.remove(lostLicense);
				Optional<LicenseInfo2> regainedLicense = internalGetLicense(req.req, req.scope, req.retriever);

				// Listeners hear only about requirements that could not be satisfied again, and
				// they receive the requirement rather than the lost license.
				if (!regainedLicense.isPresent()) {
					safeNotifyListeners(req.req);
				}
			}
		}
	}
	
	private void safeNotifyListeners(LicenseRequirement requirement) {
		this.listeners.forEach(listener -> {
			try {
				listener.licenseLost(requirement);
			} catch (Exception e) {
				// A failing listener must not stop the others from being notified
				e.printStackTrace();
			}
		});
	}

	@Override
	public void close() {
		// After the listeners are cleared, further requests throw IllegalStateException until a
		// new listener is added. The repository itself is closed too.
		this.listeners.clear();
		this.repository.removeLicensesChangedListener(this.licensesChangedListener);
		this.repository.close();
	}
}
