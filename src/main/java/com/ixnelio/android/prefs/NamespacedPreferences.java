/*
 * Reads one event namespace's stored state from the SharedPreferences file it is given: the data
 * download flag, session reminder ids, per-action repeat counts, and the visitor's game score,
 * credentials and record. It also reads a Wi-Fi hash. Writes go through the editor from edit(),
 * which uses the same key constants and the same text format for reminders.
 */
package com.ixnelio.android.prefs;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Preferences of one event namespace.
 */
public class NamespacedPreferences {

    static final String DATA_DOWNLOAD_REQUIRED = "DataDownloadRequired";
    static final String SESSION_REMINDERS = "session_reminders";
    /**
     * A prefix, not a full key: the action id is appended, so action 42's count lives under
     * "action_repeat_count_42".
     */
    static final String ACTION_REPEAT_COUNT = "action_repeat_count_";
    static final String VISITOR_GAME_SCORE = "visitor_game_score";
    static final String WIFI_MD5 = "wifi_md5";
    static final String VISITOR_USERNAME = "visitor_username";
    static final String VISITOR_PASSWORD = "visitor_password";
    static final String VISITOR_RECORD = "visitor_record";

    private final SharedPreferences mPrefs;

    NamespacedPreferences(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public NamespacedPreferencesEditor edit() {
        return new NamespacedPreferencesEditor(mPrefs.edit());
    }

    public boolean isDataDownloadRequired() {
        return mPrefs.getBoolean(DATA_DOWNLOAD_REQUIRED, false);
    }

    /**
     * The ids of the sessions with a reminder set, stored as comma-separated text.
     */
    public List<Long> getSessionReminders() {
        final List<Long> ids = new ArrayList<Long>();
        final String stored = mPrefs.getString(SESSION_REMINDERS, "");
        // Splitting the default "" gives one empty piece, which the length check skips, so no
        // stored reminders gives an empty list; "12,34" gives 12 and 34. A piece that is not a
        // number makes Long.valueOf throw NumberFormatException.
        for (String id : stored.split(",")) {
            if (id.length() > 0) {
                ids.add(Long.valueOf(id));
            }
        }
        return ids;
    }

    public long getActionRepeatCount(long actionId) {
        // Zero for an action that has never been counted.
        return mPrefs.getLong(ACTION_REPEAT_COUNT + actionId, 0);
    }

    public long getVisitorGameScore() {
        return mPrefs.getLong(VISITOR_GAME_SCORE, 0);
    }

    public String getWifiMd5() {
        // Unlike the other strings here, a missing hash comes back as null, so callers must test
        // for null.
        return mPrefs.getString(WIFI_MD5, null);
    }

    /**
     * The stored visitor credentials are encrypted; "" when none are stored.
     */
    public String getVisitorUsername() {
        return mPrefs.getString(VISITOR_USERNAME, "");
    }

    public String getVisitorPassword() {
        return mPrefs.getString(VISITOR_PASSWORD, "");
    }

    public String getVisitorRecord() {
        return mPrefs.getString(VISITOR_RECORD, "");
    }
}
