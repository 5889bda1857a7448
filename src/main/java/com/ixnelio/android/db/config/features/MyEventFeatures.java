/*
 * Holds the "my event" section settings: session reminder and clash options, the email-my-event
 * mode and an ActionsAllowed mask set. With no feature data it falls back on the app config,
 * taking the email switch from the my-event widget and building ActionsAllowed in compatibility
 * mode. With data, each setting is read from its own key with a fixed default. The email mode then
 * decides whether sharing is offered, depending on whether the visitor is logged in.
 */
package com.ixnelio.android.db.config.features;

import android.content.Context;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.security.VisitorLoginManager;

import org.json.JSONObject;

public final class MyEventFeatures extends BaseFeatures {

    /**
     * Each mode pairs its config number with whether anonymous and logged-in visitors may use
     * email sharing; for example mode 2 gives anonymous false and logged-in true.
     */
    public enum EmailMyEventMode {
        DISABLED          (0, false, false),
        FULLY_ON          (1, true, true),
        LOGGED_IN         (2, false, true),
        LOGGED_IN_CANNOT_EDIT_EMAIL(3, false, true);

        // 0 = Disabled
        // 1 = Enabled for all
        // 2 = Enabled for logged in, user can change email
        // 3 = Enabled for logged in, user cannot change email

        final int mMode;
        final boolean mAnonEnabled;
        final boolean mLoggedInEnabled;

        EmailMyEventMode(int mode, boolean anon, boolean loggedIn) {
            mMode = mode;
            mAnonEnabled = anon;
            mLoggedInEnabled = loggedIn;
        }

        /** DEBUG INFO */
        public String getInfo() {
            return "Mode: " + mMode + " Anon: " + mAnonEnabled + " LoggedIn: " + mLoggedInEnabled;
        }

        public boolean isAnonymousAccessEnabled() {
            return mAnonEnabled;
        }

        public boolean isLoggedInAccessEnabled() {
            return mLoggedInEnabled;
        }

        /**
         * @return whether sharing is enabled for the visitor's current login state
         */
        public boolean isShareMyEventEnabled(Context ctx) {
            boolean isloggedin = VisitorLoginManager.instance().isVisitorAuthenticated();
            return  isloggedin ? mLoggedInEnabled : mAnonEnabled;
        }

        /**
         * Linear search over the four modes; any number outside 0 to 3 is logged and mapped to
         * DISABLED, so callers always get a non-null mode.
         */
        public static EmailMyEventMode fromInt(int mode) {
            for (EmailMyEventMode emem : EmailMyEventMode.values()) {
                if (mode == emem.mMode) {
                    return emem;
                }
            }
            Log.warn("^ EMAILMYEVENT: No EmailMyEventMode with value '" + mode + "' found");
            return EmailMyEventMode.DISABLED;
        }

    }

    private final boolean mEnableSessionReminder;
    private final boolean mAllowClashingSessions;
    private final boolean mEnableScheduleConflictNotice;
    private final int mSessionReminderTime;
    private final EmailMyEventMode mEmailMyEventMode;
    private final ActionsAllowed mActionsAllowed;

    public MyEventFeatures(JSONObject data, AppConfig app) {
        super(CONFIG_FEATURES_MYEVENT, data);

        // Compatibility mode: no feature data, fall back on the app config
        if (data == null) {
            mActionsAllowed = new ActionsAllowed(null, app);
            // The old single switch can only express all-or-nothing, so it maps to FULLY_ON or
            // DISABLED, never the logged-in-only modes.
            mEmailMyEventMode = app.getWidgets().getMyEvent().isEmailMeMyEventEnabled()
                                ? EmailMyEventMode.FULLY_ON // Old compat for email
                                : EmailMyEventMode.DISABLED;
            // Compatibility mode shows conflict notices, forbids clashing sessions and turns
            // reminders off.
            mEnableScheduleConflictNotice = true;
            mAllowClashingSessions = false;
            mEnableSessionReminder = false;
            mSessionReminderTime = 0;
        } else {
            // A missing key reads as 0, which is DISABLED, so email sharing is off unless the
            // config sets it.
            mEmailMyEventMode = EmailMyEventMode.fromInt(data.optInt("emailMeMyEventMode"));
            // A missing actionsAllowed object passes null, which makes ActionsAllowed fall back on
            // the app's favourites and notes switches.
            mActionsAllowed = new ActionsAllowed(data.optJSONObject("actionsAllowed"), app);

            mEnableScheduleConflictNotice = data.optBoolean("enableScheduleConflictNotice", true);
            mAllowClashingSessions = data.optBoolean("allowClashingSessions", false);
            mEnableSessionReminder = data.optBoolean("enableSessionReminder", false);
            // The reminder time defaults to 0 when the key is missing, matching the compatibility
            // value.
            mSessionReminderTime = data.optInt("sessionReminderTime", 0);
        }
    }


    public boolean isAllowClashingSessions() {
        return mAllowClashingSessions;
    }
    public boolean isEnableScheduleConflictNotice() {
        return mEnableScheduleConflictNotice;
    }
    public boolean isEnableSessionReminder() {
        return mEnableSessionReminder;
    }

    public int getSessionReminderTime() {
        return mSessionReminderTime;
    }

    public ActionsAllowed getAllowedActions() {
        return mActionsAllowed;
    }

    public EmailMyEventMode getEmailMyEventMode() {
        return mEmailMyEventMode;
    }


    @Override
    public boolean showThumbnail() {
        // As with exhibitors, no feature data means thumbnails are hidden instead of the base
        // default of shown.
        if (getVersion() == BaseFeatures.VERSION_COMPATIBILITY) {
            return false;
        } else {
            return super.showThumbnail();
        }
    }

    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.image_placeholder;
    }
}
