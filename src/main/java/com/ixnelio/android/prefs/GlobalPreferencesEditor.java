/*
 * Batches writes to the app-wide keys named in GlobalPreferences; setters chain by returning this,
 * and the staged values are stored only when apply() runs.
 */
package com.ixnelio.android.prefs;

import android.content.SharedPreferences;

public class GlobalPreferencesEditor {

    private final SharedPreferences.Editor mEditor;

    GlobalPreferencesEditor(SharedPreferences.Editor editor) {
        mEditor = editor;
    }

    public GlobalPreferencesEditor setSelectedServerSet(int serverSet) {
        mEditor.putInt(GlobalPreferences.SELECTED_SERVER_SET, serverSet);
        return this;
    }

    public GlobalPreferencesEditor setLocalUUID(String uuid) {
        mEditor.putString(GlobalPreferences.LOCAL_UUID, uuid);
        return this;
    }

    public GlobalPreferencesEditor setProoferListMode(int mode) {
        mEditor.putInt(GlobalPreferences.PROOFER_LIST_MODE, mode);
        return this;
    }

    public GlobalPreferencesEditor setProoferLiveModeEnabled(boolean enabled) {
        mEditor.putBoolean(GlobalPreferences.PROOFER_LIVE_MODE, enabled);
        return this;
    }

    /**
     * Stores all staged values in one asynchronous write; an editor dropped without apply()
     * discards them.
     */
    public void apply() {
        mEditor.apply();
    }
}
