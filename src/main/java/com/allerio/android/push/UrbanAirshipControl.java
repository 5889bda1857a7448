package com.allerio.android.push;

import android.content.Context;
import android.preference.PreferenceManager;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.PreferenceKeys;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.urbanairship.UAirship;

/**
 * Starts and stops Urban Airship push with the keys of the event's config, and keeps the push
 * alias in step with the event and the signed-in visitor ("namespace" or "namespace_visitorId").
 */
public class UrbanAirshipControl {

    public static void startUrbanAirship(final Context context) {
        // takeOff runs only once. isFlying is checked again below because push can be enabled only
        // after takeOff has succeeded.
        if (!UAirship.isFlying()) {
            final AppConfig config = DataStoreSingleton.getInstance(context).getConfig(context);
            UAirship.takeOff(context, config.getUrbanAirshipKey(), config.getUrbanAirshipAppSecret());
        }
        if (UAirship.isFlying()) {
            UAirship.shared().getPushManager().setPushEnabled(true);
        }
        // If takeOff did not succeed, setAlias only logs.
        setAlias(context, "Start");
    }

    public static void stopUrbanAirship(final Context context) {
        // Push is switched off, but Urban Airship keeps flying and the alias is left as it was.
        if (UAirship.isFlying()) {
            UAirship.shared().getPushManager().setPushEnabled(false);
        }
    }

    /**
     * Only while the user allows push ("allow_push", on unless switched off); starts push if it is
     * not running yet.
     */
    public static void updateUrbanAirshipAlias(final Context context, final String reason) {
        // Push counts as allowed until the user switches it off.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PreferenceKeys.PREFS_ALLOW_PUSH, true)) {
            if (UAirship.isFlying()) {
                setAlias(context, reason);
            } else {
                // Starting also sets the alias, so there is no separate setAlias call here.
                startUrbanAirship(context);
            }
        } else {
            Log.debug("^ UA: push is off, alias kept (" + reason + ")");
        }
    }

    /**
     * @return the alias, or null while Urban Airship is not flying
     */
    public static String getUrbanAirshipAlias(final Context context) {
        return UAirship.isFlying() ? UAirship.shared().getPushManager().getAlias() : null;
    }

    private static void setAlias(final Context context, final String reason) {
        if (UAirship.isFlying()) {
            final long namespace = DataStoreSingleton.getInstance(context).getConfig(context).getNamespace();
            final VisitorLoginManager loginManager = VisitorLoginManager.instance();
            // A visitor counts only while authenticated. For example, namespace 12 with visitor
            // 345 gives "12_345", and with no visitor it gives "12".
            final VisitorGsonModel visitor = loginManager.isVisitorAuthenticated() ? loginManager.getVisitorRecord() : null;
            final String alias = visitor == null ? String.valueOf(namespace) : namespace + "_" + visitor.getId();
            UAirship.shared().getPushManager().setAlias(alias);
            Log.debug("^ UA: alias '" + alias + "' (" + reason + ")");
        } else {
            Log.debug("^ UA: not flying, no alias (" + reason + ")");
        }
    }
}
