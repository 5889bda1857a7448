/*
 * Stages writes to one namespace's SharedPreferences file under the keys NamespacedPreferences
 * reads. Setters chain, and the staged values are stored either by apply() or by commit().
 */
package com.ixnelio.android.prefs;

import android.content.SharedPreferences;

import java.util.List;

public class NamespacedPreferencesEditor {

    private final SharedPreferences.Editor mEditor;

    NamespacedPreferencesEditor(SharedPreferences.Editor editor) {
        mEditor = editor;
    }

    public NamespacedPreferencesEditor setDataDownloadRequired(boolean required) {
        mEditor.putBoolean(NamespacedPreferences.DATA_DOWNLOAD_REQUIRED, required);
        return this;
    }

    /**
     * Writes the format getSessionReminders parses: ids joined by commas with no spaces. So [12,
     * 34] becomes "12,34", and an empty list becomes "", which reads back as an empty list.
     */
    public NamespacedPreferencesEditor setSessionReminders(List<Long> sessionIds) {
        final StringBuilder sb = new StringBuilder();
        for (Long id : sessionIds) {
            // A comma goes before every id except the first, so the text has no leading or
            // trailing separator.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        mEditor.putString(NamespacedPreferences.SESSION_REMINDERS, sb.toString());
        return this;
    }

    public NamespacedPreferencesEditor setActionRepeatCount(long actionId, long repeatCount) {
        // Builds the same per-action key as getActionRepeatCount by appending the id to the
        // prefix.
        mEditor.putLong(NamespacedPreferences.ACTION_REPEAT_COUNT + actionId, repeatCount);
        return this;
    }

    public NamespacedPreferencesEditor setVisitorGameScore(long score) {
        mEditor.putLong(NamespacedPreferences.VISITOR_GAME_SCORE, score);
        return this;
    }

    public NamespacedPreferencesEditor setWifiMd5(String md5) {
        mEditor.putString(NamespacedPreferences.WIFI_MD5, md5);
        return this;
    }

    public NamespacedPreferencesEditor setVisitorUsername(String username) {
        mEditor.putString(NamespacedPreferences.VISITOR_USERNAME, username);
        return this;
    }

    public NamespacedPreferencesEditor setVisitorPassword(String password) {
        mEditor.putString(NamespacedPreferences.VISITOR_PASSWORD, password);
        return this;
    }

    public NamespacedPreferencesEditor setVisitorRecord(String record) {
        mEditor.putString(NamespacedPreferences.VISITOR_RECORD, record);
        return this;
    }

    /**
     * Returns at once and writes in the background, with no report of failure.
     */
    public void apply() {
        mEditor.apply();
    }

    /**
     * Writes synchronously on the calling thread and returns whether the values reached storage.
     */
    public boolean commit() {
        return mEditor.commit();
    }
}
