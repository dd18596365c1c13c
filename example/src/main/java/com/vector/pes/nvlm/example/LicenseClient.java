/*
 * Does all its work in the activation callback: the injected service gets a lost-license listener,
 * framework properties become one requirement, both query results are printed, and the framework
 * is then shut down.
 */
package com.vector.pes.nvlm.example;

import com.vector.pes.nvlm.ILicenseAccess;
import com.vector.pes.nvlm.LicenseRequirement;
import com.vector.pes.nvlm.LicenseRequirementBuilder;
import com.vector.pes.nvlm.LicenseVersion;

import java.util.Arrays;
import java.util.Optional;

import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Example client: asks the registered {@link ILicenseAccess} service for the license that the framework properties
 * nvlm.version, nvlm.desktop, nvlm.server and nvlm.special describe, prints the results and stops the framework.
 */
@Component(immediate = true)
public class LicenseClient {

	/**
	 * The reference is mandatory by default, so the component activates only once the service is
	 * bound and this field is set.
	 */
	@Reference
	private ILicenseAccess licenseAccess;

	@Activate
	public void start(BundleContext context) throws BundleException {
		licenseAccess.addLicenseLostListener(lost -> System.out.println("License lost: desktop MNs " + lost.getDesktopMNs()
				+ ", server MNs " + lost.getServerMNs() + ", special-condition MNs " + lost.getSpecialConditionMNs()));

		// Defaults to "1.1"; for example "2.4" gives major 2 and minor 4, while a value lacking a
		// dot or digits makes the parsing below throw.
		String[] version = Optional.ofNullable(context.getProperty("nvlm.version")).orElse("1.1").split("\\.");
		LicenseRequirement requirement = LicenseRequirementBuilder
				.withVersion(new LicenseVersion(Integer.parseInt(version[0]), Integer.parseInt(version[1])))
				.acceptDesktopMNs(mns(context, "nvlm.desktop"))
				.acceptServerMNs(mns(context, "nvlm.server"))
				.acceptSpecialConditionMNs(mns(context, "nvlm.special"))
				.build();

		System.out.println("getLicense: " + licenseAccess.getLicense(requirement));
		System.out.println("getUILicense: " + licenseAccess.getUILicense(requirement));
		// Bundle 0 is the system bundle, so stopping it shuts down the whole framework.
		context.getBundle(0).stop();
	}

	/**
	 * Splits a comma-separated property into trimmed longs, for example "12, 34" gives [12, 34];
	 * an unset property gives an empty array.
	 */
	private static Long[] mns(BundleContext context, String property) {
		return Optional.ofNullable(context.getProperty(property))
				.map(value -> Arrays.stream(value.split(",")).map(String::trim).map(Long::valueOf).toArray(Long[]::new))
				.orElse(new Long[0]);
	}
}
