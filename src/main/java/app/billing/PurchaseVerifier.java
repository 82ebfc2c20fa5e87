/*
 * Checks a purchase's signature against a Base64 RSA public key. isValidPurchase rejects an empty
 * key and throws on the placeholder marker. It then passes the purchase's original JSON and
 * signature to verifyPurchaseData, which rejects empty inputs, builds the key with toPublicKey and
 * checks it with verifySignature. Verification failures come back as false, while a missing
 * algorithm provider is rethrown unchecked.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import e.d.a.a.j_2;
import billing.util.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * 应用内购买密钥验证
 */
public class PurchaseVerifier {

	/**
	 * Decodes the Base64 text into X.509 key bytes and builds an RSA public key. A bad key spec is
	 * logged and rethrown as IOException, which isValidPurchase turns into false.
	 */
	public static PublicKey toPublicKey(String publicKey) throws IOException {
		try {
			byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// A missing RSA provider cannot be handled here, so it is rethrown unchecked instead
			// of being reported as a failed check.
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			String msg = "Invalid key specification: " + e;
			Logger.log("PurchaseValidator", msg);
			throw new IOException(msg);
		}
	}

	/**
	 * Returns true only when the Base64 signature verifies with SHA1withRSA over the bytes of
	 * signedData. A malformed signature, an unusable key or a signature error is logged and
	 * returns false.
	 */
	public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {

		byte[] signatureBytes;
		try {
			signatureBytes = Base64.decode(signature, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			Logger.log("PurchaseValidator", "Base64 decoding failed.");
			return false;
		}
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			// These bytes come from the default charset and must match the bytes that were signed,
			// or verification fails.
			sig.update(signedData.getBytes());
			if (!sig.verify(signatureBytes)) {
				Logger.log("PurchaseValidator", "Signature verification failed.");
				return false;
			}
			return true;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeyException e) {
			Logger.log("PurchaseValidator", "Invalid key specification.");
		} catch (SignatureException e) {
			Logger.log("PurchaseValidator", "Signature exception.");
		}
		return false;
	}

	public static boolean isValidPurchase(String toPublicKey, j_2 purchase) {
		// An empty key cannot verify any purchase.
		if (TextUtils.isEmpty(toPublicKey)) {
			Logger.log("PurchaseValidator", "Purchase verification failed: missing public key.");
            return false;
		}

		// A key that still holds the placeholder marker is a setup error, so it throws instead of
		// returning false like a rejected purchase.
		if (toPublicKey.contains("CONSTRUCT_YOUR")) {
			throw new RuntimeException("Please update your app's public key at: "
			+ "BASE_64_ENCODED_PUBLIC_KEY");
		}

		// Verification covers these exact strings, so the JSON must be passed on unchanged.
		final String data = purchase.getOriginalJson();
		final String signature = purchase.getSignature();

		try {
			// 进行验证
			return verifyPurchaseData(toPublicKey, data, signature);
		} catch (IOException e) {
			Log.e("PurchaseValidator", "Got an exception trying to validate a purchase: " + e);
			return false;
		}
	}

	/**
	 * All three strings must be non-empty. After that, only a bad key spec escapes as IOException,
	 * and every signature problem returns false.
	 */
	public static boolean verifyPurchaseData(String publicKey, String signedData, String signature)
			throws IOException {
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
			Logger.log("PurchaseValidator", "Purchase verification failed: missing data.");
			return false;
		}
		PublicKey key = toPublicKey(publicKey);
		return verifySignature(key, signedData, signature);
	}
}
