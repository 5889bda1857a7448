/*
 * Reads app-wide settings from the default SharedPreferences: the update and notification flags,
 * the selected server set, the device's local UUID, and the proofer list and live modes. Writes go
 * through the editor from edit(), except in isFirstRun, which clears its own flag as it reads.
 */
package com.ixnelio.android.prefs;

import android.content.SharedPreferences;

public class GlobalPreferences {

    /**
     * Package-private key names shared with GlobalPreferencesEditor; renaming one leaves values
     * already stored under the old name unread.
     */
    static final String AUTO_UPDATE = "auto_update";
    static final String FIRST_RUN = "first_run";
    static final String SELECTED_SERVER_SET = "selected_server_set";
    static final String LOCAL_UUID = "local_uuid";
    static final String PROOFER_LIST_MODE = "proofer_list_mode";
    static final String PROOFER_LIVE_MODE = "proofer_live_mode";
    static final String SEND_TO_PEBBLE = "send_to_pebble";

    private final SharedPreferences mPrefs;

    GlobalPreferences(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public GlobalPreferencesEditor edit() {
        return new GlobalPreferencesEditor(mPrefs.edit());
    }

    public boolean isAutoUpdateEnabled() {
        // Auto update counts as on until it is set otherwise.
        return mPrefs.getBoolean(AUTO_UPDATE, true);
    }

    /**
     * True only for the first call on a new install; the call itself records that the app has run.
     */
    public boolean isFirstRun() {
        final boolean firstRun = mPrefs.getBoolean(FIRST_RUN, true);
        if (firstRun) {
            // apply() updates the in-memory copy at once, so a second call in the same process
            // returns false even before the disk write finishes.
            mPrefs.edit().putBoolean(FIRST_RUN, false).apply();
        }
        return firstRun;
    }

    /**
     * The caller supplies the fallback used before any server set has been stored.
     */
    public int getCurrentServerSet(int defaultValue) {
        return mPrefs.getInt(SELECTED_SERVER_SET, defaultValue);
    }

    public boolean isLocalUUIDSet() {
        // contains is true for any stored value, so this can tell an unset UUID apart from one
        // that happens to equal getLocalUUID's default.
        return mPrefs.contains(LOCAL_UUID);
    }

    public String getLocalUUID(String defaultValue) {
        return mPrefs.getString(LOCAL_UUID, defaultValue);
    }

    public int getProoferListMode(int defaultValue) {
        return mPrefs.getInt(PROOFER_LIST_MODE, defaultValue);
    }

    public boolean isProoferLiveModeEnabled() {
        return mPrefs.getBoolean(PROOFER_LIVE_MODE, false);
    }

    public boolean isSendToPebbleEnabled() {
        return mPrefs.getBoolean(SEND_TO_PEBBLE, false);
    }
}
