package com.allerio.android.utils.genieintent;

import android.content.Context;

import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.UserNotificationManager;

import java.util.Locale;

/**
 * Recognises genie intent links and carries out the result of resolving one.
 */
public class GenieIntentUtils {

    /**
     * The trailing semicolon means only a path followed by parameters counts, not
     * "/genieintents/".
     */
    private static final String GENIE_INTENT_PATH = "/genieintents;";

    /**
     * True for an http(s) link of the form "<server>/genieintents;appid=..;action=..;...".
     */
    public static boolean isThisValidGenieIntentUrl(final String url) {
        if (url == null) {
            return false;
        }
        final String lower = url.trim().toLowerCase(Locale.US);
        // Only a substring check: the path may appear anywhere after the scheme.
        return (lower.startsWith("http://") || lower.startsWith("https://")) && lower.contains(GENIE_INTENT_PATH);
    }

    /**
     * An accepted result that carries a navigation opens its screen; otherwise the result's message,
     * if any, is shown as a toast unless silent is set.
     */
    public static void processIntentResult(final Context context, final GenieIntentResult result, final boolean silent) {
        // An accepted result without a navigation falls through to its message, shown as a
        // success.
        if (result.getStatus() == GenieIntentResult.GenieIntentResultStatus.ACCEPTED && result.getNavigationResult() != null) {
            Navigation.startActivityCarefully(context, result);
        } else if (!silent && result.getMessage() != null) {
            final UserNotificationManager.ToastType type = result.getStatus() == GenieIntentResult.GenieIntentResultStatus.ACCEPTED
                    ? UserNotificationManager.ToastType.SUCCESS : UserNotificationManager.ToastType.FAILURE;
            UserNotificationManager.showToast(context, result.getMessage(), type);
        }
    }
}
