package com.pellebex.appx;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * GCM registration state of the device, kept in the SDK's preferences: the registration id,
 * whether the portal and the push server know it, the retry back off, the push activity and URL
 * settings; and the requests to GCM to register and unregister.
 */
class AppXGCMPushRegisterMessaging {

	private static final String TAG = "AppXGCMPushRegisterMessaging";

	/**
	 * The file name all the GCM preferences below share.
	 */
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";
	private static final String PROPERTY_REGID_PORTAL = "regIdPortal";
	private static final String PROPERTY_SERVER_URL = "serverUrl";
	private static final String PROPERTY_PUSH_CLASS = "pushClass";
	private static final String PROPERTY_URL_PREFIX = "urlPrefix";
	private static final String BACKOFF_MS = "backoff_ms";
	/**
	 * Used when no back off has been stored, and restored by resetBackoff.
	 */
	private static final int DEFAULT_BACKOFF_MS = 3000;

	private static final String GSF_PACKAGE = "com.google.android.gsf";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String key, String value) {
		// commit writes synchronously, so a value is on disk before the call returns.
		getPreferences(context).edit().putString(key, value).commit();
	}

	private static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Throws when the device cannot use GCM: older than Android 2.2 or without Google services.
	 */
	protected static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
		try {
			context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("Device does not have package " + GSF_PACKAGE);
		}
	}

	/**
	 * Throws when the application declares no receiver for GCM messages.
	 */
	protected static void checkManifest(Context context) {
		Intent intent = new Intent(AppXConstants.INTENT_FROM_GCM_MESSAGE);
		intent.setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
			throw new IllegalStateException("No receiver allowed to receive " + AppXConstants.INTENT_FROM_GCM_MESSAGE);
		}
	}

	/**
	 * Asks GCM for a registration id; the answer arrives at the broadcast receiver.
	 */
	protected static void register(Context context, String senderId) {
		resetBackoff(context);
		Intent intent = new Intent(AppXConstants.INTENT_TO_GCM_REGISTRATION);
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra(AppXConstants.EXTRA_APPLICATION_PENDING_INTENT,
				PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra(AppXConstants.EXTRA_SENDER, senderId);
		AppXLog.v(TAG, "Registering app " + context.getPackageName() + " of senders " + senderId);
		context.startService(intent);
	}

	/**
	 * Like register but with no sender; the answer also comes through the broadcast receiver.
	 */
	protected static void internalUnregister(Context context) {
		Intent intent = new Intent(AppXConstants.INTENT_TO_GCM_UNREGISTRATION);
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra(AppXConstants.EXTRA_APPLICATION_PENDING_INTENT,
				PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		AppXLog.v(TAG, "Unregistering app " + context.getPackageName());
		context.startService(intent);
	}

	/**
	 * @return the registration id, or "" when the device is not registered
	 */
	protected static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	protected static void setRegistrationId(Context context, String regId) {
		putString(context, PROPERTY_REG_ID, regId);
	}

	protected static void clearRegistrationId(Context context) {
		// Stores "" rather than removing the key; isRegistered treats that as not registered.
		setRegistrationId(context, "");
	}

	protected static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	/**
	 * False until a successful server registration sets it.
	 */
	protected static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	protected static void setRegisteredOnServer(Context context, boolean flag) {
		putBoolean(context, PROPERTY_ON_SERVER, flag);
	}

	protected static boolean getRegIdPortalStatus(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_REGID_PORTAL, false);
	}

	protected static void setRegIdPortalStatus(Context context, boolean flag) {
		putBoolean(context, PROPERTY_REGID_PORTAL, flag);
	}

	protected static void saveServerURL(Context context, String url) {
		putString(context, PROPERTY_SERVER_URL, url);
	}

	/**
	 * Remembers the class of the given context as the activity that push notifications open; a
	 * context that is not an activity leaves the remembered class as it is.
	 */
	protected static void setPushClass(Context context) {
		if (context instanceof Activity) {
			putString(context, PROPERTY_PUSH_CLASS, context.getClass().getName());
		}
	}

	/**
	 * @return the activity that push notifications open: the page activity unless an activity of
	 *         the app was remembered
	 */
	protected static String getPushClass(Context context) {
		return getPreferences(context).getString(PROPERTY_PUSH_CLASS, AppXPageActivity.class.getName());
	}

	protected static String getURL_PREFIX(Context context) {
		// Null when no prefix was ever stored.
		return getPreferences(context).getString(PROPERTY_URL_PREFIX, null);
	}

	protected static void storeURL_PREFIX(Context context, String prefix) {
		putString(context, PROPERTY_URL_PREFIX, prefix);
	}

	protected static int getBackoff(Context context) {
		// In milliseconds; 3000 until something else is stored.
		return getPreferences(context).getInt(BACKOFF_MS, DEFAULT_BACKOFF_MS);
	}

	protected static void setBackoff(Context context, int backoff) {
		getPreferences(context).edit().putInt(BACKOFF_MS, backoff).commit();
	}

	protected static void resetBackoff(Context context) {
		setBackoff(context, DEFAULT_BACKOFF_MS);
	}
}
