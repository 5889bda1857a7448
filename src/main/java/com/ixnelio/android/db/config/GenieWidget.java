/*
 * Enumerates module types, each with a lowercase string value used as its text form and a flag for
 * modules that work only online. toString returns that string, and fromString maps text back by
 * comparing against it, so the two stay in step; fromArray casts an untyped array to the enum
 * type.
 */
package com.ixnelio.android.db.config;

import com.allerio.android.utils.Log;

import java.io.Serializable;

public enum GenieWidget implements Serializable {

    /**
     * Of these constants, only FIND_PEOPLE is online-only.
     */
    NONE("none", false),
	APP("app", false),
	APPLAUNCH("applaunch", false),
	DASHBOARD("dashboard", false),
	EXHIBITORS("exhibitors", false),
	FIND_PEOPLE("findpeople", true),
	FLICKR("flickr", false),
	GAMIFICATION("gamification", false),
	INFO("info", false),
	MAPPING("mapping", false),
	MULTIEVENTSELECTOR("multieventselector", false),
	MY_AGENDA("myagenda", false),
	MY_FAVOURITE_SESSIONS("myfavouritesessions", false),
	MY_DOWNLOADS("mydownloads", false),
	MY_EVENT("myevent", false),
	MY_EXHIBITORS("myfavouriteexhibitors", false),
	MY_INBOX("myinbox", false),
	MY_NOTES("mynotes", false),
	MY_POI("myfavouritepoi", false),
	MY_PRODUCTS("myfavouriteproducts", false),
	MY_PROFILE("myprofile", false),
	MY_QRCODES("myqrcodes",	false),
	MY_SETTINGS("mysettings", false),
	MY_SPEAKERS("myfavouritespeakers", false),
	MY_VISITORS("myfavouritevisitors", false),
	NEWS("news", false),
	NEWSSOCIAL("newssocial", false),
	POI("poi", false),
	PRODUCTS("products", false),
	QRREADER("qrreader", false),
	RSSFEED("rssfeed", false),
	SCHEDULE("schedule", false),
	SPEAKERS("speakers", false),
	TWITTER("twitter", false),
	YOUTUBE("youtube", false),
	ACTIVITYSTREAM("activitystream", false),
    SURVEYS("surveys", false),;

	private final String mStringValue;
	private final boolean mOnlineOnly;

	GenieWidget(final String stringValue, final boolean onlineOnly) {
		mStringValue = stringValue;
		mOnlineOnly = onlineOnly;
	}

	@Override
	public String toString() {
		return mStringValue;
	}

	/**
	 * Indicates whether the module is supported in offline mode.
	 * @return true if the module only works online.
	 */
	public boolean isOnlineOnly() {
		return mOnlineOnly;
	}

	/**
	 * Returns null for null input and an array of equal length otherwise; any element that is not
	 * a GenieWidget makes the cast throw ClassCastException.
	 */
	public static GenieWidget[] fromArray(final Object[] objectArray) {
		GenieWidget[] gwa = null;

		if (objectArray == null) {
			gwa = null;
		} else {

			gwa = new GenieWidget[objectArray.length];
			int i = 0;

			for (Object o : objectArray) {
				gwa[i] = (GenieWidget)o;
				i ++;
			}
		}

		return gwa;
	}



	/**
	 * Matches on the string value, not the constant name, so "myagenda" gives MY_AGENDA while
	 * "MY_AGENDA" gives null; a null or unknown input logs a warning and returns null.
	 */
	public static GenieWidget fromString(final String rawString) {
		if (rawString != null) {
			for (GenieWidget g : GenieWidget.values()) {
				if (rawString.equals(g.toString())) {
					return g;
				}
			}
		}

	    Log.warn("^ ENTITY: No " + GenieWidget.class.getSimpleName() + " called '" + rawString + "' found");
		return null;
	}

}
