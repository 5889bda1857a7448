/*
 * Turns user activity into JSON log events and queues each as a POST to a namespace-scoped
 * log_activity endpoint on the fire-and-forget queue. Each public notify method checks its
 * arguments, writes a debug line and calls addEvent with an action code and, optionally, an
 * associated resource path. addEvent looks up the namespace and auth headers, builds the body with
 * formData, and enqueues only while the static enable flag is set. Every payload carries the
 * current widget from a shared static breadcrumb, which only notifyWidgetOpen changes, and only
 * after it has queued its own event.
 */
package com.ixnelio.android.net.analytics.geniemobile;

import android.content.Context;
import android.util.Pair;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.JsonPayloadHelper;
import com.ixnelio.android.services.ffq.FireAndForgetQueueNetwork;
import com.ixnelio.android.services.ffq.container.FfQueueItem;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {
    /**
     * Shared by every call: each payload reads the current widget from here, and only
     * setCurrentWidget, reached from notifyWidgetOpen, writes it.
     */
    private static final BreadCrumbGm sBreadCrumb = new BreadCrumbGm();
    /**
     * Gates only the final enqueue step. When it is false, addEvent still builds the item and
     * returns true, so callers see success even though nothing is queued.
     */
    private static final AtomicBoolean sAddToFFQ = new AtomicBoolean(true);

    @SuppressWarnings("all")
    public interface AnalyticsHeaders {
        String HEADER_GM_PLATFORM = "X-GM-PLATFORM";
        String VALUE_PLATFORM_ANDROID = "android";
        String VALUE_PLATFORM_BLACKBERRY = "blackberry";

        String HEADER_GM_UUID = "X-GM-UUID";
        String HEADER_GM_USER_AGENT = "X-GM-USER-AGENT";
    }

    /**
     * All the different Analytics actions
     */
    private interface AnalyticsActions {
        String ACTION_APP_OPEN_FIRST_TIME = "3003";
        String ACTION_DATA_UPGRADE_DOWNLOADED = "3004";

        String ACTION_APP_OPEN = "3002";
        String ACTION_ENTITY_VIEW = "2000";
        String ACTION_FAVOURITE_ADD = "2001";
        String ACTION_FAVOURITE_REMOVE = "2002";
        String ACTION_NOTE_ADD = "2003";
        String ACTION_NOTE_REMOVE = "2004";
        String ACTION_SHARED_AN_ENTITY = "2009";
        String ACTION_LOG_OUT = "3001";
        String ACTION_LOG_IN = "3000";
        String ACTION_NETWORKING_OPT_IN = "4006";
        String ACTION_NETWORKING_OPT_OUT = "4007";
        String ACTION_PROFILE_UPDATE = "4008";
        String ACTION_PROFILE_MUGSHOT_UPLOAD = "4009";
        String ACTION_AD_BANNER_CLICK = "9000";
        String ACTION_SOCIAL_TWEET = "9002";
        String ACTION_SESSION_FEEDBACK_SENT = "9001";
        String ACTION_SCANNED_AN_ENTITY = "2008";
        String ACTION_AGENDA_CLASH_RESOLUTION = "4016";

        String ACTION_WIDGET_OPEN = "1000";
        String ACTION_BOOKMARK_SESSION = "2012";
        String ACTION_UNBOOKMARK_SESSION = "2013";

        String ACTION_SESSIONS_SYNCED = "5015";
        String ACTION_SUBSESSIONS_SYNCED = "5016";
        String ACTION_SURVEY_OPENED = "9003";
    }

    /**
     * JSON keys of every payload built by formData.
     */
    private interface AnalyticsFields {
        String FIELD_TIMESTAMP = "timestamp";
        String FIELD_ACTION_TYPE = "actiontype";
        String FIELD_CURRENT_WIDGET = "currentwidget";
        String FIELD_ASSOCIATED_DATA = "associateddata";
    }

    /**
     * Wrapper around the fire-and-forget queue
     */
    private static boolean addEvent(Context context, String action) {
        // Delegates with null associated data; how that null appears in the payload is up to
        // JsonPayloadHelper.add.
        return addEvent(context, action, null);
    }

    /**
     * Wrapper around the fire-and-forget queue
     *
     * @return true if the event was prepared without error, false otherwise
     */
    private static synchronized boolean addEvent(Context context, String action, String associatedData) {
        // Read on every call. The namespace both places the endpoint URL and selects the auth
        // headers, so the two always match.
        long namespace = DataStoreSingleton.getInstance(context).getConfig(context, false).getNamespace();
        String auth = FireAndForgetQueueNetwork.getHeaders(context, namespace);

        boolean added = false;

        // Without a namespace of at least 1 (for example 0) or without auth headers, nothing is
        // built and the method returns false.
        if (namespace >= 1 && auth != null) {
            try {
                FfQueueItem item;
                String data = formData(context, action, Analytics.getCurrentWidget(), associatedData);
                String url = calculateRestEndPoint(context, namespace);
                item = new FfQueueItem(2, "POST", url, data);
                item.setRequestHeaders(auth);
                // If enableFfq(false) was called, the built item is simply discarded here, yet
                // added below still becomes true.
                if (sAddToFFQ.get()) {
                    AlleRioApplication.addToFFQueue(context, item);
                }
                added = true;
            } catch (Exception e) {
                Log.err("^ FFQ: Error while adding: " + e.getMessage());
            }
        }
        return added;
    }

    /**
     * Determine the URL to POST to
     */
    private static String calculateRestEndPoint(Context context, long namespace) {
        // The URL is relative and built from the namespace alone; for example, namespace 42 gives
        // /secure/rest/apps/42/rpc/log_activity.
        return "/secure/rest/apps/" + namespace + "/rpc/log_activity";
    }

    /**
     * Applies to every later event from any thread; events queued earlier are unaffected.
     */
    public static void enableFfq(boolean enable) {
        sAddToFFQ.set(enable);
    }

    // Formatting
    // ==========

    /**
     * Prepare a new HTTP POST to log an event
     */
    private synchronized static String formData(Context context, String action, String currentWidget,
                                                String associatedData) throws JSONException {
        // The body has four keys: the current time, the action code, the current widget ID and the
        // associated data, which is usually a /secure/rest/<entity>/<id> path.
        JSONObject payload = new JSONObject();
        JsonPayloadHelper.add(payload, AnalyticsFields.FIELD_TIMESTAMP, TimeFormatter.getNowAsJsonString());
        JsonPayloadHelper.add(payload, AnalyticsFields.FIELD_ACTION_TYPE, action);
        JsonPayloadHelper.add(payload, AnalyticsFields.FIELD_CURRENT_WIDGET, currentWidget);
        JsonPayloadHelper.add(payload, AnalyticsFields.FIELD_ASSOCIATED_DATA, associatedData);
        return payload.toString();
    }

    /**
     * Returns the String ID of the current widget.
     * Useful for including in events.
     */
    public synchronized static String getCurrentWidget() {
        // toString is called directly because the breadcrumb starts at APP and notifyWidgetOpen
        // never stores null.
        return sBreadCrumb.getCurrentWidget().toString();
    }

    /**
     * Call this method when we notice a user clicked on a Ad Banner
     *
     * @param adBannerClicked the id of the clicked Ad Banner
     */
    public static boolean notifyAdvertisementClicked(Context context, long adBannerClicked) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Ad clicked: " + adBannerClicked);
        // IDs below 1 are rejected without queuing, so false can mean either invalid input or a
        // dropped event.
        if (adBannerClicked < 1) {
            return false;
        }
        return addEvent(context, AnalyticsActions.ACTION_AD_BANNER_CLICK, "/secure/rest/adbanners/" + adBannerClicked);
    }

    /**
     * Call this method when we detect an app starting up
     *
     * @param firstTime true if this happens the first time the current installation starts up, false otherwise
     */
    public static boolean notifyAppOpened(Context context, boolean firstTime) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - App Opened - First Time: " + firstTime);
        // A first start sends only code 3003, not 3003 and then 3002.
        if (firstTime) {
            return addEvent(context, AnalyticsActions.ACTION_APP_OPEN_FIRST_TIME);
        }
        return addEvent(context, AnalyticsActions.ACTION_APP_OPEN);
    }

    /**
     * Call this method when a category has been opened
     */
    public static boolean notifyCategoryOpened(Context context, String entityName, String categoryId) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Category opened: " + entityName + "/" + categoryId);
        // Only a null category is rejected; entityName goes into the path as given.
        if (categoryId == null) {
            return false;
        }
        return addEvent(context, AnalyticsActions.ACTION_ENTITY_VIEW, "/secure/rest/" + entityName + "/" + categoryId);
    }

    /**
     * Call this method when the local version of the DB is updated.
     */
    public static boolean notifyDataVersionUpdated(Context context, String version) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Data version updated: " + version);
        if (version == null) {
            return false;
        }
        return addEvent(context, AnalyticsActions.ACTION_DATA_UPGRADE_DOWNLOADED, "/secure/rest/dataversions/" + version);
    }

    /**
     * Call this method when a details fragment is opened
     *
     * @param fragmentItemInfo entityName, entityId
     */
    public static boolean notifyEntityDetailsOpen(Context context, Pair<GenieEntity, Long> fragmentItemInfo) {
        // A null pair returns false. Otherwise the entity name and the unboxed ID go to the
        // overload below, which applies the ID check.
        if (fragmentItemInfo == null) {
            return false;
        }

        return notifyEntityDetailsOpen(context,
                fragmentItemInfo.first.getEntityName(),
                fragmentItemInfo.second);
    }

    public static boolean notifyEntityDetailsOpen(Context context, String entityName, long entityId) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Details Opened: " + entityName + ", id=" + entityId);
        if (entityId < 1) {
            return false;
        }

        return addEvent(context, AnalyticsActions.ACTION_ENTITY_VIEW, "/secure/rest/" + entityName + "/" + entityId);
    }

    public static boolean notifyShare(Context context, String entityName, long entityId) {
        // Unlike the other entity methods, only -1 counts as no ID here, so ID 0 still produces a
        // path. Without a name or ID, the share is queued with no associated data.
        if (StringUtils.has(entityName) && entityId != -1) {
            Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Entity Shared: " + entityName + ", id=" + entityId);
            return addEvent(context, AnalyticsActions.ACTION_SHARED_AN_ENTITY, "/secure/rest/" + entityName + "/" + entityId);
        } else {
            Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " -  Shared.");
            return addEvent(context, AnalyticsActions.ACTION_SHARED_AN_ENTITY);
        }
    }

    public static boolean notifyEntityFavouriteChanged(Context context, String entityName, Udm.FavouriteAction action, long entityId) {
        boolean asyncCalled = false;
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Favourite changed: "
                + entityName + ", id=" + entityId + ", action=" + action);
        if (entityId < 1) {
            return false;
        }
        // Any action other than ADD or REMOVE queues nothing and returns false.
        if (action == Udm.FavouriteAction.ADD) {
            asyncCalled = addEvent(context, AnalyticsActions.ACTION_FAVOURITE_ADD, "/secure/rest/" + entityName + "/" + entityId);
        } else if (action == Udm.FavouriteAction.REMOVE) {
            asyncCalled = addEvent(context, AnalyticsActions.ACTION_FAVOURITE_REMOVE, "/secure/rest/" + entityName + "/" + entityId);
        }
        return asyncCalled;
    }

    public static boolean notifyEntityNoteChanged(Context context, String entityName, Udm.NoteAction action, long entityId) {
        boolean asyncCalled = false;
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Note changed: "
                + entityName + ", id=" + entityId + ", action=" + action);
        if (entityId < 1) {
            return false;
        }
        // Follows the same rule as favourites: an action other than ADD or REMOVE sends nothing
        // and returns false.
        if (action == Udm.NoteAction.ADD) {
            asyncCalled = addEvent(context, AnalyticsActions.ACTION_NOTE_ADD, "/secure/rest/" + entityName + "/" + entityId);
        } else if (action == Udm.NoteAction.REMOVE) {
            asyncCalled = addEvent(context, AnalyticsActions.ACTION_NOTE_REMOVE, "/secure/rest/" + entityName + "/" + entityId);
        }
        return asyncCalled;
    }

    /**
     * Call this method when a feedback report has been sent
     */
    public static boolean notifyFeedbackSent(Context context, String entityName, long entityId) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Feedback sent: " + entityName + ", id=" + entityId);
        // Uses the same ID floor of 1 as the other entity events.
        if (entityId < 1) {
            return false;
        }
        return addEvent(context, AnalyticsActions.ACTION_SESSION_FEEDBACK_SENT, "/secure/rest/" + entityName + "/"
                + entityId);
    }

    /**
     * @param loggedIn true if the user logged in, false if the user logged out
     */
    public static boolean notifyLoginStateChange(Context context, boolean loggedIn) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Login state changed: " + loggedIn);
        // The boolean picks code 3000 for login and 3001 for logout.
        if (loggedIn) {
            return addEvent(context, AnalyticsActions.ACTION_LOG_IN);
        } else {
            return addEvent(context, AnalyticsActions.ACTION_LOG_OUT);
        }
    }

    public static boolean notifyMugshotUpload(Context context) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Mugshot Uploaded");
        return addEvent(context, AnalyticsActions.ACTION_PROFILE_MUGSHOT_UPLOAD);
    }

    public static boolean notifyTweeted(Context context) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Tweeted");
        return addEvent(context, AnalyticsActions.ACTION_SOCIAL_TWEET);
    }

    /**
     * @param optedIn true if the user opted in, false if it opted out
     */
    public static boolean notifyNetworkingOptinChanged(Context context, boolean optedIn) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Networking Optin changed: " + optedIn);
        // true sends 4006 and false sends 4007.
        if (optedIn) {
            return addEvent(context, AnalyticsActions.ACTION_NETWORKING_OPT_IN);
        } else {
            return addEvent(context, AnalyticsActions.ACTION_NETWORKING_OPT_OUT);
        }
    }

    public static boolean notifyProfileUpdate(Context context) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Profile Updated");
        return addEvent(context, AnalyticsActions.ACTION_PROFILE_UPDATE);
    }

    public static boolean notifyQrCodeScanned(Context context, String entityName, long entityId) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - QRCode Scanned: " + entityName + ", id=" + entityId);
        if (entityId < 1) {
            return false;
        }
        return addEvent(context, AnalyticsActions.ACTION_SCANNED_AN_ENTITY, "/secure/rest/"
                + entityName + "/" + entityId);
    }

    public static boolean notifyAgendaClashResolved(Context context, boolean cancelled) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Agenda Clash Resolved");
        // Here the associated data is a status word rather than a resource path.
        return addEvent(context, AnalyticsActions.ACTION_AGENDA_CLASH_RESOLUTION, cancelled ? "Cancelled" : "Resolved");
    }

    public static boolean notifyWidgetOpen(Context context, GenieWidget newWidget) {
        boolean asyncCalled = false;
        Log.debug("^ GMA: notifyWidgetOpen");
        // There are three outcomes: a null widget is ignored, a widget equal to the current one is
        // ignored so repeated opens are not logged twice, and any other widget is queued and then
        // becomes current.
        if (newWidget == null) {
            Log.debug("^ GMA: IGNORED - newWidget null");
        } else if (sBreadCrumb.getCurrentWidget().equals(newWidget)) {
            Log.debug("^ GMA: IGNORED - newWidget same as old one: " + newWidget.toString());
        } else {
            Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Widget Opened: " + newWidget);
            // This runs before setCurrentWidget, so the payload's currentwidget field holds the
            // widget being left while the associated data names the one being opened.
            asyncCalled = addEvent(context, AnalyticsActions.ACTION_WIDGET_OPEN, newWidget.toString());
            // The widget is updated even if addEvent returned false, so a dropped event is not
            // sent again on a later open of the same widget.
            setCurrentWidget(newWidget);
        }
        return asyncCalled;
    }

    public static boolean notifyBookmarkSession(Context context, boolean bookmarked, Long id) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Notify Bookmark Session [" + id + "] to [" + bookmarked + "]");
        // true selects 2012 and false selects 2013; the id is put into the sessions path as given,
        // without a range check.
        String action = bookmarked ? AnalyticsActions.ACTION_BOOKMARK_SESSION : AnalyticsActions.ACTION_UNBOOKMARK_SESSION;
        return addEvent(context, action, "/secure/rest/sessions/" + id);
    }

    public static boolean notifySessionsSynced(Context context) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Notify Session synced");
        // Passes an empty string rather than null as associated data, unlike the one-argument
        // overload of addEvent.
        return addEvent(context, AnalyticsActions.ACTION_SESSIONS_SYNCED, "");
    }

    public static boolean notifySubSessionsSynced(Context context) {
        Log.debug("^ GMA: Current Widget: " + Analytics.getCurrentWidget() + " - Notify SubSession synced");
        return addEvent(context, AnalyticsActions.ACTION_SUBSESSIONS_SYNCED, "");
    }

    /**
     * The only place where the breadcrumb is written.
     */
    private static void setCurrentWidget(GenieWidget newWidget) {
        sBreadCrumb.setCurrentWidget(newWidget);
    }

    public static void notifySurveyOpened(Context context, String entityName, Long id) {
        // Unlike the other notify methods, this one returns nothing, does not log, and does not
        // check the id before building the path.
        addEvent(context, AnalyticsActions.ACTION_SURVEY_OPENED, "/secure/rest/" + entityName + "/" + id);
    }
}
