/*
 * Runs the stored in-app actions for a hotspot, either when a beacon is found or when a network
 * connects, in which case the SSID is turned into the hotspot identifier. Both entry points fetch
 * the applicable actions as a cursor and walk it, skipping any action that has used up its repeat
 * limit. VIEW actions become a notification, plus a local broadcast while an activity is visible.
 * HTTP actions become a network request. The broadcast returns through executeViewActionForIntent,
 * which shows a confirmation dialog that opens the view. Repeat counts persist in namespaced
 * preferences, and a static flag shared by the dialog code and its OK handler keeps a second
 * dialog from opening while one is pending.
 */
package com.ixnelio.android.bl.hotspots;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.genieintent.GenieIntent;
import com.allerio.android.utils.genieintent.GenieIntentAction;
import com.allerio.android.utils.genieintent.GenieIntentOrigin;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.providers.NetworkSender;
import com.ixnelio.android.prefs.NamespacedPreferencesEditor;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.utils.string.GenieMobileTokenReplacer;
import com.ixnelio.android.utils.string.GenieMobileTokenReplacerUrlSafe;
import com.ixnelio.android.utils.string.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

import uk.co.alt236.easycursor.EasyCursor;

public class HotspotActionExecutor {

	/**
	 * Cleared when a dialog is shown and set back only when its OK button is pressed, so view
	 * broadcasts that arrive in between are logged and dropped.
	 */
	private static boolean showAlertDialog = true;
	/**
	 * Prefix that maps an SSID into the same identifier space as beacon hotspot ids, e.g. SSID
	 * "Cafe" becomes "ssid:Cafe".
	 */
	private static final String SSID_HOTSPOT_IDENTIFIER_FORMAT = "ssid:%s";
	/**
	 * A repeat limit of 0, which is also the default when the column is absent, means the action
	 * may run any number of times.
	 */
	private static final long ACTION_REPEAT_ALWAYS = 0;
	
	private static AlertDialog alertDialog = null;
	
	public static void performActionsOnBeaconFound(String pHotspotId) {
		final EasyCursor actions =
				DataStoreSingleton.getInstance(AlleRioApplication.getAppContext())
				                  .getDB()
								  .getInAppActions()
								  .getApplicableActionsForHotspot(pHotspotId);
		// The cursor is closed on both paths, including when there are no actions.
		if (actions.getCount() > 0) {
			executeActions(actions);
		}
		actions.close();
	}
	
	public static void performActionsOnNetworkConnect(String pSsid) {
		// Only the lookup key differs from the beacon path; the query and execution are the same.
		final String hid = createHotspotIdentifier(pSsid);
		final EasyCursor actions = 
				DataStoreSingleton.getInstance(AlleRioApplication.getAppContext())
                                    .getDB()
									.getInAppActions()
									.getApplicableActionsForHotspot(hid);
		if (actions.getCount() > 0) {
			executeActions(actions);
		}
		actions.close();
	}
	
	private static String createHotspotIdentifier(String pSsid) {
		return String.format(SSID_HOTSPOT_IDENTIFIER_FORMAT, pSsid);
	}

	/**
	 * Walks from the cursor's current position until past the last row, so the caller's cursor
	 * ends up exhausted.
	 */
	private static void executeActions(EasyCursor actions) {
		Log.info("^ BLE actions number: " + actions.getCount());
		while (!actions.isAfterLast()) {
			Log.info("^ BLE action number: " + actions.getPosition());
			
			final long actionId = actions.getLong("id");
			final long maxRepeatCount = actions.optLong("repeat", ACTION_REPEAT_ALWAYS);
			final long actionRepeatCount = getRepeatCount(actionId);
			
			// if not ACTION_REPEAT_ALWAYS and we've been seen more times than allowed, this one's done.
			if (maxRepeatCount != ACTION_REPEAT_ALWAYS && actionRepeatCount >= maxRepeatCount) {
				Log.warn(String.format("^ BLE actionRepeatCount[%s] >  maxRepeatCount[%s]", actionRepeatCount, maxRepeatCount));
			} else {
				final String actionName = actions.optString("action");
				
				if (StringUtils.has(actionName)) {
					final GenieIntentAction action = GenieIntentAction.fromString(actionName);
					
					switch (action) {
						case VIEW:
							// The long id is narrowed to int because it doubles as the
							// notification id and the PendingIntent request code.
							executeViewAction(actions, (int)actionId);
							break;
						case HTTP:
							executeHttpAction(actions);
							break;
						// Any other action type does nothing, but it still counts as a run below.
						default:
							break;
					}
				} else {
					Log.warn("^ BLE no action");
				}
				
				// Incremented whenever the limit was not reached, even when the action name was
				// empty or the type was unhandled.
				setRepeatCount(actionId, actionRepeatCount + 1);
			}
			
			actions.moveToNext();
		}
		
	}
	
	/**
	 * Expects the "actionname" and "intenturl" extras that executeViewAction puts into its local
	 * broadcast.
	 */
	public static void executeViewActionForIntent(Intent pIntent, final Context context) {
		String actionName = pIntent.getExtras().getString("actionname");
		final Intent iviews = getViewActionIntent(pIntent.getExtras().getString("intenturl"), context);
		if (iviews == null) {
			Log.err("^ BLE view Intent null in executeViewActionForIntent" + pIntent.toString());
		}
		if (iviews != null) {
			if (showAlertDialog) {
				Log.info("^ BLE show dialog");
				// The dialog cannot be cancelled, so OK is the only way to dismiss it and the only
				// way showAlertDialog becomes true again.
				alertDialog = UserNotificationManager.createDialogueOk(
						context,
						context.getString(R.string.notify_action_title), 
						context.getString(R.string.notify_action_body, actionName),
									    
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Navigation.startActivityCarefully(context, iviews);	
								showAlertDialog = true;
							}
					});
				alertDialog.setCancelable(false);
				showAlertDialog = false;
				alertDialog.show();
			} else {
				Log.err("^ BLE do NOT show dialog");
			}
		} else {
			Log.err("^ BLE do NOT show dialog, View Intent null");
		}
	}
	
	/**
	 * Posts a notification for the action whether or not an activity is visible; when one is
	 * visible it also sends a local broadcast so a dialog can be shown in the foreground.
	 */
	private static void executeViewAction(EasyCursor action, int id) {
		final Context appContext = AlleRioApplication.getAppContext();
			
		final String intentUri = action.optString("intentUri");
		
		if (StringUtils.has(intentUri)) {
			Log.info("^ HotspotActionExecutor: Executing hotspot view action %s", intentUri);
			
			final String actionName = action.optString("name");
			final Intent viewIntent = getViewActionIntent(intentUri, appContext);
            String[] messages = new String[1];

            if (viewIntent == null) {
				Log.warn(String.format("^ BLE View Intent null for id: %s!", id));
            } else {
			if (appContext == null) {
				Log.err("^ BLE appContext null!!!");
			} else {
			
			// The bundle keys here must match those read in executeViewActionForIntent.
			if (AlleRioApplication.isActivityVisible()) {
				final Intent dialogIntent = new Intent("com.allerio.android.BROADCAST_VIEW_ACTION");
				Bundle b = new Bundle();
					b.putString("actionname", actionName);
					b.putString("intenturl", intentUri);
				dialogIntent.putExtras(b);
				LocalBroadcastManager.getInstance(appContext).sendBroadcast(dialogIntent);
			}
			
			// The action id is the request code, and the current intent replaces any earlier one
			// for the same action.
			final PendingIntent intent = PendingIntent.getActivity(appContext, id, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			if (intent != null) {
				final NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                final String message = actionName;
                messages[0] = actionName;
                boolean useInboxStyleNotification = false;
                // The inbox style is used only when the active data instance is 1 on Jelly Bean or
                // later; it adds the event name as a second line under the action name.
                if (DataStoreSingleton.getInstance(appContext).getActiveDataInstance() == 1) {
                    if (DeviceInfoUtils.isAtLeastApiLevel(Build.VERSION_CODES.JELLY_BEAN)) {
                        messages = new String[2];
                        messages[0] = actionName;
                        messages[1] = DataStoreSingleton.getInstance(appContext).getConfig(appContext).getEventName();
                        useInboxStyleNotification = true;
                    }
                }
                if (useInboxStyleNotification) {
                    Log.info("^ BLE notify useInboxStyleNotification" + id);
                    // Posting with the action id means a later run of the same action replaces its
                    // earlier notification instead of adding a new one.
                    notificationManager.notify(id, UserNotificationManager.createNotificationAlertInboxStyle(
                            appContext,
                            intent,
                            actionName,
                            appContext.getResources().getString(R.string.app_name),
                            messages));
                } else {
                    Log.info("^ BLE notify" + id);
                    notificationManager.notify(id, UserNotificationManager.createNotificationAlert(
                            appContext,
                            intent,
                            actionName,
                            appContext.getResources().getString(R.string.app_name),
                            message));
                }
			}
			}
			}
		}
	}
	
	/**
	 * Needs both an HTTP method and a URL; if either is missing it logs the action id and sends
	 * nothing.
	 */
	private static void executeHttpAction(EasyCursor action) {
		final Context appContext = AlleRioApplication.getAppContext();
		final NetworkSender sender = new NetworkSender(appContext);
		
		final String httpMethod = action.optString("httpRequestMethod");
		final String url = action.optString("httpRequestUrl");
		
		if (!StringUtils.has(httpMethod)) {
			Log.err("^ Hotspot Actions: HTTP action '%s' has no HTTP method", action.getLong("id"));
		} else if (!StringUtils.has(url)) {
			Log.err("^ Hotspot Actions: HTTP action '%s' has no HTTP url", action.getLong("id"));
		} else {
			GenieMobileTokenReplacer tokenReplacer = new GenieMobileTokenReplacerUrlSafe(appContext);
			
			String requestBody = action.optString("httpRequestBody");
			
			// Tokens are replaced in both the body and the URL with the URL-safe replacer before
			// sending.
			requestBody = tokenReplacer.replaceTokens(requestBody);
			final String replacedUrl = tokenReplacer.replaceTokens(url);
			
			// A missing body is sent as an empty string.
			requestBody = (requestBody == null) ? "" : requestBody;
			
			Log.info("^ HotspotActionExecutor: Executing hotspot http action %s (%s) with body (%s)", replacedUrl, httpMethod, requestBody);
			
			sender.makeGenericRequest(httpMethod, replacedUrl, requestBody);
		}
	}
	
	/**
	 * Parses the URI as a link-origin GenieIntent and asks GenieIntentFactory for the details
	 * screen of the entity it names. A malformed URL is logged and yields null, which both callers
	 * check.
	 */
	private static Intent getViewActionIntent(String intentUri, Context appContext) {
		Intent viewIntent = null;
		
		try {
			final GenieIntent intent = new GenieIntent(new URL(intentUri), GenieIntentOrigin.LINK);

			final Bundle extras = new Bundle();
			final NavigationIntent navigationIntent = GenieIntentFactory.getEntityDetailsIntent(appContext, intent.getEntity(), intent.getEntityId(), extras);
				
			viewIntent = navigationIntent.getIntent();
		} catch (MalformedURLException e) {
			final String msg = String.format("Malformed IntentUri in getViewActionIntent: %s", intentUri);
			Log.err(msg, e);
		}
		
		return viewIntent;
	}
	
	/**
	 * The namespace from the current config scopes the repeat-count preferences, so each namespace
	 * keeps its own counts.
	 */
	private static long getNamespace() {
		return DataStoreSingleton.getInstance(AlleRioApplication.getAppContext()).getConfig(AlleRioApplication.getAppContext()).getNamespace();
	}
	
	private static long getRepeatCount(long actionId) {
		return PreferencesManager.getNamespacedPreferences(AlleRioApplication.getAppContext(), getNamespace()).getActionRepeatCount(actionId);
	}
	
	private static void setRepeatCount(long actionId, long repeatCount) {
		NamespacedPreferencesEditor persv = PreferencesManager.getNamespacedPreferences(AlleRioApplication.getAppContext(), getNamespace()).edit();
		persv.setActionRepeatCount(actionId, repeatCount);
		// Committed at once, so the next cursor row or the next hotspot event reads the new count.
		persv.commit();
	}
}
