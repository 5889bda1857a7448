/*
 * Gates every AppX call behind one registration attempt kept in static flags. register records
 * that an attempt happened and whether both credentials were present. addPushDownToLayout and
 * loadAppXFullPage consult validateAppXAction before touching AppX, and otherwise do nothing or
 * return null. Both prefix the caller's tag with the namespace id, so tags from different
 * namespaces stay distinct. Because the flags are static and register refuses a second call, the
 * first call to register decides for the life of the process whether later actions run.
 */
package com.allerio.android.utils.help.appx;

import android.content.Context;
import android.widget.LinearLayout;

import com.allerio.android.utils.Log;
import com.ixnelio.android.utils.string.StringUtils;
import com.pellebex.appx.AppX;
import com.pellebex.appx.AppXPushDown;
import com.pellebex.appx.AppXViewListner;

public class AppXWrapper {
    private static boolean sLogsEnabled = false;

    public static final String APPX_BACKGROUND_UPPER_KEY = "backgroundUpper";

    private static boolean sHasAttemptedToRegister = false;
    /**
     * Becomes true once AppX.register has been called with a non-empty client id and secret key.
     * It records that the call was made, not anything AppX returned.
     */
    private static boolean sIsAttemptToRegistereSuccesful = false;

    public static AppXPushDown addPushDownToLayout(Context c, AppXViewListner listener,
            LinearLayout layoutToAddButtonToo, String tag, long nameSpaceId) {
        String nameSpacedTag = getNamespacedTag(tag, nameSpaceId);
        Log.debug(String.format("^ APPX: About to add a view to a layout - Tag = '%s'", nameSpacedTag));

        // The tag is namespaced and logged before this check, so the log shows the attempt even
        // when it is skipped. On a skip the caller gets null and no view is added.
        if (!validateAppXAction())
            return null;

        AppXPushDown pdv = new AppXPushDown(c, nameSpacedTag);

        if (listener != null)
            pdv.setAppXViewListner(listener);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The view fills the layout's width, and its height follows its content.
        layoutToAddButtonToo.addView(pdv, lp);

        return pdv;
    }

    public static void enableLogs() {
        sLogsEnabled = true;

        AppX.enableLogs = true;
    }

    private static String getNamespacedTag(String tag, long nameSpaceId) {
        // Example: tag "banner" with id 42 becomes "42_banner". A tag that already starts with
        // "42_" is returned unchanged, so namespacing twice adds nothing.
        String idPart = String.format("%s_", Long.toString(nameSpaceId) );
        return tag.startsWith(idPart) ? tag : idPart + tag;
    }

    public boolean isAttemptToRegisteredSuccesful() {
        return sIsAttemptToRegistereSuccesful;
    }

    public boolean isLoggingEnabled() {
        return sLogsEnabled;
    }

    public static void loadAppXFullPage(Context c, String tag, long nameSpaceId) {
        String nameSpacedTag = getNamespacedTag(tag, nameSpaceId);
        Log.debug(String.format("^ APPX: About to load full page - Tag = '%s'", nameSpacedTag));

        if (!validateAppXAction())
            return;

        AppX.loadAppXFullPage(c, nameSpacedTag);
    }

    public static void register(Context c, String clientId, String secretKey, String packageName) {
        // The guard is on any attempt, so an attempt skipped for empty credentials also blocks
        // every later retry.
        if (sHasAttemptedToRegister) {
            Log.warn("^ APPX: Cannot register twice!");
            return;
        }

        sHasAttemptedToRegister = true;

        boolean doRegister = StringUtils.has(clientId) && StringUtils.has(secretKey);
        if (doRegister) {
            AppX.register(c, clientId, secretKey, packageName);
            sIsAttemptToRegistereSuccesful = true;
        } else {
            Log.warn("^ APPX: Invalid information. Skipping registration");
            sIsAttemptToRegistereSuccesful = false;
        }
    }

    private static boolean validateAppXAction() {
        if (!sHasAttemptedToRegister) {
            Log.debug("^ APPX: We have not attempted to Register - Skipping");
            return false;
        }

        if (!sIsAttemptToRegistereSuccesful) {
            Log.debug("^ APPX: The attempt to register was not succesful - Skipping");
            return false;
        }

        return true;
    }
}
