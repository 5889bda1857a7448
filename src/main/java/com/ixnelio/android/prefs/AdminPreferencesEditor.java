/*
 * Collects CMS login writes in a single SharedPreferences.Editor: each setter returns the editor
 * so calls chain, and nothing reaches storage until apply().
 */
package com.ixnelio.android.prefs;

import android.content.SharedPreferences;

public class AdminPreferencesEditor {

    private final SharedPreferences.Editor mEditor;

    AdminPreferencesEditor(SharedPreferences.Editor editor) {
        mEditor = editor;
    }

    public AdminPreferencesEditor setCmsUsername(String username) {
        mEditor.putString(AdminPreferences.CMS_USERNAME, username);
        return this;
    }

    public AdminPreferencesEditor setCmsPassword(String password) {
        mEditor.putString(AdminPreferences.CMS_PASSWORD, password);
        return this;
    }

    /**
     * Updates the in-memory values at once and writes to disk in the background, with no report of
     * failure.
     */
    public void apply() {
        mEditor.apply();
    }
}
