/*
 * Reads the CMS username and password kept in one server set's SharedPreferences file, which is
 * handed in through the package-private constructor. Changes go through the editor returned by
 * edit(), which writes under the same key constants.
 */
package com.ixnelio.android.prefs;

import android.content.SharedPreferences;

/**
 * The CMS (proofer) login of one server set; the values are stored encrypted.
 */
public class AdminPreferences {

    /**
     * Package-private so that AdminPreferencesEditor writes under exactly the keys read here.
     */
    static final String CMS_USERNAME = "cms_username";
    static final String CMS_PASSWORD = "cms_password";

    private final SharedPreferences mPrefs;

    AdminPreferences(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public AdminPreferencesEditor edit() {
        return new AdminPreferencesEditor(mPrefs.edit());
    }

    /**
     * Returns "" rather than null when no username is stored; the password getter follows the same
     * rule.
     */
    public String getCmsUsername() {
        return mPrefs.getString(CMS_USERNAME, "");
    }

    public String getCmsPassword() {
        return mPrefs.getString(CMS_PASSWORD, "");
    }
}
