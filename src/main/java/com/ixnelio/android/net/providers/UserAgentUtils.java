/*
 * Builds the app's three user agent strings once per process and hands them out through a
 * synchronized singleton. All three share the "Android <release>; <model>" device part, and the
 * first two also carry the package name and version name, e.g. "<package>/1.2 (Android 14;
 * <model>)".
 */
package com.ixnelio.android.net.providers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The user agent strings the app sends: its own (USER-AGENT), the platform one
 * (X-GM-USER-AGENT) and a mobile Chrome one for web content and feeds.
 */
public class UserAgentUtils {

	private static UserAgentUtils sInstance;

	private final String mUserAgent;
	private final String mGmUserAgent;
	private final String mChromeBrowserUserAgent;

	private UserAgentUtils(Context context) {
		// "0" stands in for the version when the package manager cannot find the app's own
		// package.
		String version = "0";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// keep the default
		}
		final String device = "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;

		mUserAgent = context.getPackageName() + "/" + version + " (" + device + ")";
		mGmUserAgent = NetworkUtils.getGmPlatform() + "/" + Build.VERSION.RELEASE + " " + context.getPackageName() + "/" + version;
		mChromeBrowserUserAgent = "Mozilla/5.0 (Linux; " + device
				+ ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";
	}

	public static synchronized UserAgentUtils getInstance(Context context) {
		if (sInstance == null) {
			// The application context is passed on, so a caller's Activity is not held by the
			// singleton.
			sInstance = new UserAgentUtils(context.getApplicationContext());
		}
		return sInstance;
	}

	public String getUserAgent() {
		return mUserAgent;
	}

	public String getGmUserAgent() {
		return mGmUserAgent;
	}

	public String getChromeBrowserUserAgent() {
		return mChromeBrowserUserAgent;
	}
}
