package com.allerio.android.utils.intents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Checks whether the device has an activity that can handle an intent.
 */
public class IntentCheck {

	/**
	 * True when at least one activity answers the given action.
	 */
	public static boolean isIntentAvailable(final Context context, final String action) {
		final Intent intent = new Intent(action);
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the ones an
		// implicit startActivity can reach.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
