package com.pellebex.appx;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of values posted to the portal, keyed with the MD5 of the SDK's salt value; the
 * result is Base64 text.
 */
class AppXAESEncription {

	protected static String encrypt(String value) throws Exception {
		// The key is the 16-byte MD5 digest of the salt, so AES runs with a 128-bit key.
		byte[] key = MessageDigest.getInstance("MD5").digest(AppXConstants.saltValue.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		// NO_WRAP keeps the Base64 on one line so it can be posted as a single value. A null value
		// throws here.
		return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
