package com.ixnelio.android.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Hands out the typed preference stores: global ones (the app's default preferences), ones kept per
 * event namespace and ones kept per CMS server set.
 */
public final class PreferencesManager {

    /**
     * Each namespace gets its own preferences file, for example namespace 5 uses "namespace_5", so
     * namespaces never share keys.
     */
    private static final String NAMESPACED_PREFIX = "namespace_";
    /**
     * Each server set gets its own file, for example server set 2 uses "admin_serverset_2".
     */
    private static final String ADMIN_PREFIX = "admin_serverset_";

    private PreferencesManager() {
    }

    public static GlobalPreferences getGlobalPreferences(Context context) {
        return new GlobalPreferences(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static NamespacedPreferences getNamespacedPreferences(Context context, long namespace) {
        return new NamespacedPreferences(
                context.getSharedPreferences(NAMESPACED_PREFIX + namespace, Context.MODE_PRIVATE));
    }

    public static AdminPreferences getAdminPreferences(Context context, int serverSet) {
        return new AdminPreferences(context.getSharedPreferences(ADMIN_PREFIX + serverSet, Context.MODE_PRIVATE));
    }
}
