/*
 * Encrypts and decrypts text through Crypt2 with a key built on the device rather than passed in
 * by the caller. The key joins four parts: the app package name, Build.PRODUCT, a random UUID
 * stored in the global preferences, and a SHA-1 hash of a fixed name. Any part that comes out null
 * or empty is replaced by a SHA-1 hash of a fixed string. Decrypting needs the same key that
 * encrypted the text, so all four parts must stay unchanged between the two calls.
 */
package com.ixnelio.android.utils.crypt;

import android.content.Context;
import android.os.Build;

import com.ixnelio.android.prefs.GlobalPreferences;
import com.ixnelio.android.prefs.GlobalPreferencesEditor;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.common.utils.crypt.HashHelper;

import java.util.UUID;

public class EgCrypt {

	private static final String DEFAULT_STRING = "$%*#$&^her2g4d1!";
	private static final String COMPANY_NAME = "ExampleVendor";


	public static String localEncrypt(final Context cont, final String clearText)
			throws Exception {
		return Crypt2.encrypt(calculateLocalKey(cont), clearText);
	}

	public static String localDecrypt(final Context cont,
			final String encryptedText) throws Exception {
		return Crypt2.decrypt(calculateLocalKey(cont), encryptedText);
	}

	private static String calculateLocalKey(final Context cont) {
		GlobalPreferences settings = PreferencesManager.getGlobalPreferences(cont);

		// The UUID is stored only on first use, so later calls reuse it and the key stays the
		// same.
		if (settings.isLocalUUIDSet() == false) {
			final GlobalPreferencesEditor e = settings.edit();
			e.setLocalUUID(createUID());
			e.apply();
		}

		// The parts are joined with no separator.
		final String key = getPart1(cont) + getPart2(cont) + getPart3(cont) + getPart4(cont);
		return key;
	}

	private static String getDefaultString() {
		return HashHelper.sha1(DEFAULT_STRING);
	}

	private static String getPart1(Context context) {
		String toReturn = context.getPackageName();
		if (toReturn == null || toReturn.length() == 0) {
			toReturn = getDefaultString();
		}

		return toReturn;
	}

	private static String getPart2(Context context) {
		String toReturn = Build.PRODUCT;
		if (toReturn == null || toReturn.length() == 0) {
			toReturn = getDefaultString();
		}
		return toReturn;
	}

	private static String getPart3(Context context) {

		final GlobalPreferences settings = PreferencesManager.getGlobalPreferences(context);
		String toReturn = settings.getLocalUUID(createUID());

		if (toReturn == null || toReturn.length() == 0) {
			toReturn = getDefaultString();
		}

		return toReturn;
	}

	private static String getPart4(Context context) {
		String toReturn = HashHelper.sha1(COMPANY_NAME);

		if (toReturn == null || toReturn.length() == 0) {
			toReturn = getDefaultString();
		}

		return toReturn;
	}

	public static String createUID() {
		return UUID.randomUUID().toString();
	}
	
}
