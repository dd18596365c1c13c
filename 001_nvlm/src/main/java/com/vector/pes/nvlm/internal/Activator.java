/*
 * OSGi component activated immediately that publishes an ILicenseAccess service. On activation it
 * first checks that the VLAL bundle carries the same signing certificate as this bundle. The two
 * are compared by the SHA-256 fingerprint of the first certificate in each chain. It then takes
 * the LicenseRepository service, builds the access object through NVLM and registers it.
 * Deactivation unregisters that service, so start must have succeeded before stop runs.
 */
package com.vector.pes.nvlm.internal;

import com.vector.licensing.vlal.LicenseRepository;
import com.vector.pes.nvlm.ILicenseAccess;
import com.vector.pes.nvlm.NVLM;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Hashtable;

import org.eclipse.osgi.signedcontent.InvalidContentException;
import org.eclipse.osgi.signedcontent.SignedContent;
import org.eclipse.osgi.signedcontent.SignedContentEntry;
import org.eclipse.osgi.signedcontent.SignedContentFactory;
import org.eclipse.osgi.signedcontent.SignerInfo;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;

@Component(immediate = true)
public class Activator {
	
	private static final String FINGERPRINT_HASH_ALGO = "SHA-256";

	public static final String PLUGIN_ID = "com.vector.pes.nvlm";
	private static Activator plugin;
	
	/**
	 * Set in start and used by stop to unregister the service.
	 */
	private ServiceRegistration<ILicenseAccess> licenseAccessRegistration;


	@Activate
	public void start(BundleContext context) throws BundleException {
		// Failed verification and every checked crypto or IO error become a BundleException, so
		// activation fails before any service is registered.
		try {
			if (!verifyVlal(context)) {
				throw new BundleException("Bundle com.vector.licensing.vlal could not be verified");
			}
		} catch (InvalidKeyException | SignatureException | CertificateException | NoSuchAlgorithmException | NoSuchProviderException | IOException e) {
			throw new BundleException("An error occurred while verifying bundle com.vector.licensing.vlal", e);
		}
		
        ServiceReference<LicenseRepository> ref = context.getServiceReference(LicenseRepository.class);
        LicenseRepository repository = context.getService(ref);
		ILicenseAccess licenseAccess = NVLM.createLicenseAccess(repository);
		
		// Registered with no service properties.
		licenseAccessRegistration = context.registerService(ILicenseAccess.class, licenseAccess, new Hashtable<>());
	}

	
	/**
	 * Checks that the VLAL bundle is signed by the same certificate as this bundle
	 * and that all of its entries are signed and valid.
	 */
	private boolean verifyVlal(BundleContext context) throws InvalidKeyException, SignatureException, CertificateException, NoSuchAlgorithmException, NoSuchProviderException, IOException {
		// When this bundle has no signer, the fingerprint is null and the VLAL check is skipped
		// entirely.
		String expectedFingerprint = getFingerprintOfThisBundle(context);
		if (expectedFingerprint == null) {
			return true;
		}
		
		// The bundle is located by symbolic name. A missing bundle raises IllegalStateException,
		// which is unchecked and propagates out of start untouched.
		Bundle bundle = Arrays.stream(context.getBundles())
				.filter(b -> "com.vector.licensing.vlal".equals(b.getSymbolicName())).findFirst()
				.orElseThrow(() -> new IllegalStateException(("Failed to locate VLAL bundle!")));
		
		ServiceReference<SignedContentFactory> scfRef = context.getServiceReference(SignedContentFactory.class);
        SignedContentFactory scf = context.getService(scfRef);
		SignedContent signedContent = scf.getSignedContent(bundle);
		SignerInfo[] signerInfos = signedContent.getSignerInfos();
		// Exactly one signer is accepted; none or several both fail the check.
		if (signerInfos.length != 1) {
			return false;
		}
		
		SignerInfo signerInfo = signerInfos[0];
		Certificate[] certificateChain = signerInfo.getCertificateChain();
		if (certificateChain.length == 0) {
			return false;
		}
		
		// Index 0 of a certificate chain is the signer's own certificate, which is the one
		// fingerprinted on both sides.
		Certificate certificate = certificateChain[0];
		byte[] encoded = certificate.getEncoded();
		byte[] hash = MessageDigest.getInstance(FINGERPRINT_HASH_ALGO).digest(encoded);
		
		String fingerprint = toHexString(hash);
		// Both strings come from toHexString, so letter case and length always agree for equal
		// digests.
		if (!(expectedFingerprint.equals(fingerprint))) {
			return false;
		}
		
		SignedContentEntry[] signedEntries = signedContent.getSignedEntries();
		// Every entry must be both signed and verifiable. Any unsigned entry or
		// InvalidContentException fails the whole check.
		for (SignedContentEntry signedContentEntry : signedEntries) {
			if (!signedContentEntry.isSigned()) {
				return false;
			}
			try {
				signedContentEntry.verify();
			} catch (InvalidContentException e) {
				return false;
			}
		}
			
		return true;
	}
	
	/**
	 * Returns null for an unsigned bundle and throws for more than one signer or an empty chain.
	 * The result is the uppercase hex SHA-256 fingerprint of the signer certificate.
	 */
	private static String getFingerprintOfThisBundle(BundleContext bundleContext)
			throws InvalidKeyException, SignatureException, CertificateException, NoSuchAlgorithmException,
			NoSuchProviderException, IOException {
		Bundle thisBundle = bundleContext.getBundle();
		ServiceReference<SignedContentFactory> scfRef = bundleContext.getServiceReference(SignedContentFactory.class);
		SignedContentFactory scf = bundleContext.getService(scfRef);
		SignedContent signedContent = scf.getSignedContent(thisBundle);
		SignerInfo[] signerInfos = signedContent.getSignerInfos();
		
		if (signerInfos.length == 0) {
			return null;
		}
		
		if (signerInfos.length > 1) {
			throw new SignatureException("Unexpected signature of bundle com.vector.licensing.vlal");
		}
		
		SignerInfo signerInfo = signerInfos[0]; 
		Certificate[] certificateChain = signerInfo.getCertificateChain();
		
		if (certificateChain.length == 0) {
			throw new CertificateException("No cert found in bundle com.vector.licensing.vlal");
		}
		
		Certificate certificate = certificateChain[0];
		byte[] encoded = certificate.getEncoded();
		byte[] hash = MessageDigest.getInstance(FINGERPRINT_HASH_ALGO).digest(encoded);
		
		String fingerprint = Activator.toHexString(hash);
		return fingerprint;
	}


	/**
	 * Writes two uppercase hex digits per byte, so a 32-byte SHA-256 digest gives 64 characters.
	 */
	private static String toHexString(byte[] data) {
		char[] hexCode = "0123456789ABCDEF".toCharArray();
	    StringBuilder sb = new StringBuilder(2 * data.length);
	    for (byte b : data) {
	      // Masking after int promotion drops the sign extension of negative bytes. For byte 0xA7,
	      // the high nibble is 0xA0 >> 4 = 10, which gives 'A', and the low nibble 7 gives '7', so
	      // the result is "A7".
	      int v = b & 0xF0;
	      v >>= 4;
	      sb.append(hexCode[v]);
	      v = b & 0xF;
	      sb.append(hexCode[v]);
	    }
		
	    return sb.toString();
	}


	@Deactivate
	public void stop(BundleContext context) throws Exception {
		licenseAccessRegistration.unregister();
	}

	
}
