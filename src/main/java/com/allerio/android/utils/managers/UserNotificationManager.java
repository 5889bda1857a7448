/*
 * Shows user-facing feedback on Android: toasts, alert dialogs, status-bar notifications, a
 * full-screen blocking progress screen and an outgoing alert broadcast. The static helpers work
 * with any Context they are given. The injected singleton instance owns the system
 * NotificationManager and registers itself on the EventBus in its constructor, so sync, progress,
 * hide and toast events posted elsewhere become notifications. A progress notification is built
 * once at zero progress and then changed in place under NOTIFY_ID; notify and the sync-failure
 * notice use the same ID, so these replace one another. The blocking progress screen is shown and
 * dismissed through a weakly held activity, which callers keep current with updateActivityContext.
 */
package com.allerio.android.utils.managers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.allerio.android.R;
import com.allerio.android.activities.others.DataUpdateWaitActivity;
import com.allerio.android.activities.others.ProgressBarBlockingActivity;
import com.allerio.android.eventbus.events.dataupdate.SyncResultErrorEvent;
import com.allerio.android.eventbus.events.notification.HideNotificationsEvent;
import com.allerio.android.eventbus.events.notification.ToastNotificationEvent;
import com.allerio.android.eventbus.events.notification.UpdateIntentNotificationEvent;
import com.allerio.android.eventbus.events.notification.UpdateProgressEvent;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.common.net.container.NetworkResult;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * USe this class if you want to notify user about anything via visual clues
 * 
 */
@Singleton
public class UserNotificationManager {
	
	
	/**
	 * Notification IDs passed to the system NotificationManager. Posting again with the same ID
	 * replaces what is shown, and hideAllNotifications cancels all three.
	 */
	public static final int UPDATE_AVAILABLE_NOTIFY_ID=1337;
	public static final int NOTIFY_ID=1338;
	public static final int NOTIFY_ID_SUCCESS=1339; 

	/**
	 * ToastDuration picks the toast length and ToastType picks its style and icon. Only the
	 * four-argument showToast reads the duration; the shorter overloads always end up passing
	 * SHORT.
	 */
	public enum ToastDuration { SHORT, MEDIUM, LONG };
	public enum ToastType {INFO,SUCCESS,FAILURE};


	/*
	 * Field
	 */
	private final AppConfig mConfig;
	/**
	 * Injected under the name appContext. It is used for strings, preferences, notifications and
	 * pending intents, and for toasts raised by events.
	 */
	private final Context mContext;
	
	/**
	 * Android objects
	 */

	private final NotificationManager mNotificationManager; 
	/**
	 * Kept between UpdateProgressEvent deliveries so that later updates change the same
	 * RemoteViews and repost it under NOTIFY_ID. It is null until the first zero-progress event.
	 */
	private Notification mProgressNotification; 
	
	/**
	 * Set after the first SyncResultErrorEvent. Nothing in this class clears it, so the failure
	 * notification is posted at most once per instance.
	 */
	private boolean failedUpdateNotificationShowed;
	
	/**
	 * Held weakly so the stored activity can still be garbage collected. showBlockingProgressBar
	 * and updateActivityContext replace it, and hideBlockingProgressBar reads it.
	 */
	private WeakReference<Activity> activityBeforeBlocking;
	private final EventBus mEventBus;

	
	/*
	 * Constructor 
	 */
	
	@Inject
	public UserNotificationManager(@Named("appContext") Context appContext, NotificationManager notificationManager, AppConfig appConfig, EventBus eventBus) {
		mContext = appContext;
		mNotificationManager = notificationManager;
		mConfig = appConfig;
		mEventBus = eventBus;
		// Registering here means events start arriving as soon as the injector builds the
		// instance. Handlers named onEvent run on the posting thread, and those named
		// onEventMainThread run on the main thread.
		mEventBus.register(this);
	}


	/*
	 * Utility methods
	 */

	// Allows us to interrogate network errors.
	// Returns an error string or NULL if no network error.
	public static String getNetworkResultError(Context context, NetworkResult result) {
		// Stays null for a successful result. It also stays null for an HTTP_NOT_2xx failure whose
		// response code is zero or negative, so a null return does not by itself prove success.
		String errorMsg = null;

		if (!result.isSuccesful()) {
			int httpCode = result.getResponseCode();
			NetworkResult.EgInternalErrorCode errorCode = result.getInternalErrorCode();

			// Connection and I/O failures give the plain no-network text. The other internal codes
			// append the enum name in parentheses; for example, JSON_EXCEPTION yields the JSON
			// error text followed by " (JSON_EXCEPTION)".
			switch(errorCode) {

			case CONNECTION_EXCEPTION:
				errorMsg = context.getString(R.string.msg_no_network);
				break;
			case ERROR_PERSISITNG_RESPONSE:
				errorMsg = context.getString(R.string.msg_network_json_error) + " (" + errorCode + ")";
				break;
			case IO_EXCEPTION:
				errorMsg = context.getString(R.string.msg_no_network);
				break;
			case JSON_EXCEPTION:
				errorMsg = context.getString(R.string.msg_network_json_error) + " (" + errorCode + ")";
				break;
			case MALFORMED_URL:
				errorMsg = context.getString(R.string.msg_no_network) + " (" + errorCode + ")";
				break;
			case UNKNOWN:
				errorMsg = context.getString(R.string.msg_no_network) + " (" + errorCode + ")";
				break;
			case HTTP_NOT_2xx:
				// Codes 401 and 403 map to the authentication message with no code shown. Any
				// other positive code, such as 500, gives the server error text plus " (500)".
				if (httpCode == HttpURLConnection.HTTP_UNAUTHORIZED || httpCode == HttpURLConnection.HTTP_FORBIDDEN) {
					errorMsg = context.getString(R.string.msg_network_authentication_error);
				} else  if (httpCode > 0){
					errorMsg = context.getString(R.string.msg_network_server_error) + " (" + httpCode + ")";
				}
				break;
			// Any internal code not listed above falls back to the no-network text followed by the
			// code name.
			default:
				errorMsg = context.getString(R.string.msg_no_network) + " (" + errorCode + ")";
			}
		}
		return errorMsg;
	}

	/**
	 * Uses the INFO look, unlike showToastNoNetwork, which shows as a failure.
	 */
	public static void showToastNetworkRequired(Context context) {
		showToast(context, context.getString(R.string.msg_requires_network));
	}

	/**
	 * The dialog is shown at once, so the context must be able to host a dialog, such as an
	 * Activity.
	 */
	public static void showDialogNetworkRequiredForValidation(Context context) {
		createDialogueOk(context, context.getString(R.string.msg_requires_network_for_validation)).show();
	}

	public static void showToastNoNetwork(Context context) {
		showToast(context, context.getString(R.string.msg_no_network), ToastType.FAILURE);
	}

	public static void showToastLoginRequired(Context context) {
		showToast(context, R.string.msg_you_need_to_be_logged_in_to_perform_this_action , ToastType.FAILURE);
	}

	public static void showToast(Context context, CharSequence message) {		
		showToast(context, message, ToastType.INFO);	
	}

	/**
	 * Every branch passes SHORT, so toasts from this overload last 2000 ms whatever the type. A
	 * null message shows nothing.
	 */
	public static void showToast(Context context, CharSequence message, ToastType type) {
		if ( message != null ){
			switch (type){
			case FAILURE:
				showToast(context, message, type, ToastDuration.SHORT);
				break;

			case INFO:
				showToast(context, message, type, ToastDuration.SHORT);
				break;

			case SUCCESS:
				showToast(context, message, type, ToastDuration.SHORT);
				break;

			default:
				showToast(context, message, type, ToastDuration.SHORT);
				break;

			}
		}
	}

	public static void showToast(Context context, CharSequence message, ToastType type, ToastDuration duration) {		
		if (message != null) {
			// Each case assigns the length, so the starting value of 2750 only matters when no
			// case matches. SHORT is 2000 ms, MEDIUM is 2750 ms and LONG is 3500 ms.
			int durationInMs = 2750;
			switch (duration) {			
			case LONG:
				durationInMs = 3500;
				break;
			case MEDIUM:
				durationInMs = 2750;
				break;
			case SHORT:
				durationInMs = 2000;
				break;
			default:
				durationInMs = 2750;
				break;
			}
			
			int icon = R.drawable.ic_action_dark_notification;
			// The style numbers are passed to the SuperToast library as they stand. FAILURE, INFO
			// and SUCCESS each pick their own style and icon, and an unmatched type falls back to
			// the INFO look.
			Style style = Style.getStyle(2);

			switch (type) {			
			case FAILURE:
				icon = R.drawable.ic_action_dark_warning;
				style =Style.getStyle(6);
				break;
			case INFO:
				icon = R.drawable.ic_action_dark_notification;
				style =Style.getStyle(2);
				break;
			case SUCCESS:
				icon = R.drawable.ic_action_light_accept;
				style =Style.getStyle(3);
				break;
				
			default:
				icon = R.drawable.ic_action_dark_notification;
				style =Style.getStyle(2);
				break;

			}
			
			SuperToast toast = new SuperToast(context, style);
			toast.setText(message);
			toast.setDuration(durationInMs);

			toast.setIcon(icon, SuperToast.IconPosition.LEFT);
			toast.show();
		}
	}

	/**
	 * The resource is resolved through the context, so messageId must name a valid string resource
	 * or getString throws.
	 */
	public static void showToast(Context context, int messageId) {
		showToast(context, context.getString(messageId), ToastType.INFO);
	}

	public static void showToast(Context context, int messageId, ToastType type) {
		showToast(context, context.getString(messageId), type);
	}

	@SuppressLint("NewApi")
	public static android.app.AlertDialog.Builder getAlertDialogBuilder(Context context) {
		return new AlertDialog.Builder(context);
	}

	/**
	 * Returns a builder that holds only the title and message. Callers add their own buttons
	 * before calling create, as createEnableNetworkingDialog does.
	 */
	public static AlertDialog.Builder createDialogueBuilderOkCancel(Context context, String title, String message) {
		return getAlertDialogBuilder(context)
				.setTitle(title)
				.setMessage(message);
	}

	/**
	 * The dialog is cancelable and has an OK button; its null listener means a press only
	 * dismisses the dialog.
	 */
	public static AlertDialog createDialogueOk(Context context, String message) {
		AlertDialog.Builder dlgAlert = getAlertDialogBuilder(context);
		dlgAlert.setMessage(message);        
		dlgAlert.setPositiveButton(android.R.string.ok, null);
		dlgAlert.setCancelable(true);
		return dlgAlert.create();
	}

	public static AlertDialog createDialogueOk(Context context, String title, String message) {
		return createDialogueOk(context, title, message, null);
	}

	/**
	 * okListener may be null, in which case OK only dismisses the dialog. Because the dialog is
	 * cancelable, the back button also closes it.
	 */
	public static AlertDialog createDialogueOk(Context context, String title, String message, final DialogInterface.OnClickListener okListener) {

		AlertDialog.Builder dlgAlert = getAlertDialogBuilder(context);

		dlgAlert.setMessage(message);        
		dlgAlert.setTitle(title);
		dlgAlert.setPositiveButton(android.R.string.ok, okListener);
		dlgAlert.setCancelable(true);
		return dlgAlert.create();

	}

	/**
	 * Uses the platform yes and no strings as the button labels.
	 */
	public static AlertDialog createDialogueYesNo(Context context, String title, String message, final DialogInterface.OnClickListener yesListener, final DialogInterface.OnClickListener noListener) {
		return createDialogueYesNoCustom(context, title, message,  android.R.string.yes, android.R.string.no, yesListener, noListener);
	}

	/**
	 * The dialog is not cancelable, so back does not close it and the user has to press one of the
	 * two buttons. Either listener may be null, in which case that button just dismisses.
	 */
	public static AlertDialog createDialogueYesNoCustom(Context context, String title, String message, int stringResourceYes, int stringResourceNo,  final DialogInterface.OnClickListener yesListener, final DialogInterface.OnClickListener noListener) {

		AlertDialog.Builder dlgAlert =getAlertDialogBuilder(context);

		dlgAlert.setMessage(message);        
		dlgAlert.setTitle(title);
		dlgAlert.setPositiveButton(stringResourceYes, yesListener);

		dlgAlert.setNegativeButton(stringResourceNo, noListener);

		dlgAlert.setCancelable(false);
		return dlgAlert.create();

	}

	/**
	 * The dialog is made non-cancelable below, so only its buttons close it. Cancel finishes the
	 * activity when closeActivityOnCancelDismiss is true, while OK leaves the activity open and
	 * opens the people finder module.
	 */
	public static AlertDialog createEnableNetworkingDialog(final Activity activity, final boolean closeActivityOnCancelDismiss) {
		// create alert dialog 
		AlertDialog dialog = UserNotificationManager.createDialogueBuilderOkCancel(activity, activity.getString(R.string.dialog_title_enable_networking), activity.getString(R.string.dialog_message_you_need_to_enable_networking_on_your_profile_to_proceed))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// open the people finder widget
						AppConfig config = DataStoreSingleton.getInstance(activity).getConfig(activity);
						// This static method has no injected AppConfig, so the config is read from
						// DataStoreSingleton when the button is clicked.
						GenieMobileModule module = config.getWidgets().getModule(activity, GenieWidget.FIND_PEOPLE);
						Navigation.openWidget(activity, module);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// close the activity if requested
						if (closeActivityOnCancelDismiss){
							activity.finish();
						}


					}
				}).create();

		// Set on the built dialog because the builder above was left at its default of cancelable.
		dialog.setCancelable(false);

		return dialog;
	}



	@SuppressWarnings("deprecation")
	public static Notification createNotificationAlertInboxStyle (Context context, PendingIntent intent, String alert, String title, String[] message) {
		
		// Android reads the pattern as alternating off and on times, starting with a delay. This
		// one waits 500 ms and then gives four 500 ms buzzes, for 4500 ms in total.
		final long[] pattern = {500, 500, 500, 500, 500, 500, 500, 500, 500};

		// message must hold at least one line because message[0] becomes the collapsed text; an
		// empty array throws before anything is built.
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(title)
						.setContentText(message[0])
						.setTicker(alert)
						.setAutoCancel(true)
						.setPriority(NotificationCompat.PRIORITY_MAX)
						.setWhen(System.currentTimeMillis())
						;
		// Creates an InboxStyle notification
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setBigContentTitle(title);
	
		// Adds events into the inbox style
		for (int i=0; i < message.length; i++) {
			inboxStyle.addLine(message[i]);
		}
		mBuilder.setStyle(inboxStyle);

		SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		int defaults = 0;

		// Each preference defaults to true when unset, so a fresh install gets sound, vibration
		// and lights. The chosen flags are combined into one bitmask and passed to setDefaults.
		if (appPrefs.getBoolean("enable_sounds", true)) {
			defaults |= Notification.DEFAULT_SOUND;
		}

		if (appPrefs.getBoolean("enable_vibration", true)) {
			mBuilder.setVibrate(pattern);
			defaults |= Notification.DEFAULT_VIBRATE;
		}

		if (appPrefs.getBoolean("enable_leds", true)) {
			// Per cycle, the light stays on for 250 ms and off for 750 ms.
			mBuilder.setLights (0xFFFF0000, 250, 750);
			defaults |= Notification.DEFAULT_LIGHTS;
		}

		if (appPrefs.getBoolean("enable_wake_lock", true)) {
		}

		mBuilder.setDefaults (defaults);

		mBuilder.setContentIntent(intent);
		return mBuilder.build();

	}
	
	@SuppressWarnings("deprecation")
	public static Notification createNotificationAlert (Context context, PendingIntent intent, String alert, String title, String message) {
		final long[] pattern = {500, 500, 500, 500, 500, 500, 500, 500, 500};

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(title)
						.setContentText(message)
						.setTicker(alert)
						.setAutoCancel(true)
						.setPriority(NotificationCompat.PRIORITY_MAX)
						.setWhen(System.currentTimeMillis())
						;
		
		SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		int defaults = 0;

		if (appPrefs.getBoolean("enable_sounds", true)) {
			defaults |= Notification.DEFAULT_SOUND;
		}

		if (appPrefs.getBoolean("enable_vibration", true)) {
			mBuilder.setVibrate(pattern);
			defaults |= Notification.DEFAULT_VIBRATE;
		}

		if (appPrefs.getBoolean("enable_leds", true)) {
			mBuilder.setLights (0xFFFF0000, 250, 750);
			defaults |= Notification.DEFAULT_LIGHTS;
		}

		if (appPrefs.getBoolean("enable_wake_lock", true)) {
		}

		mBuilder.setDefaults (defaults);

		mBuilder.setContentIntent(intent);
		return mBuilder.build();

	}
	
	/**
	 * Posts under NOTIFY_ID, so it replaces any progress or sync-failure notification currently
	 * shown with that ID.
	 */
	public void notify(Notification note) {
		mNotificationManager.notify(NOTIFY_ID, note);
	}

	/**
	 * Targets DataUpdateWaitActivity with an action extra and the version. With request code 0 and
	 * FLAG_UPDATE_CURRENT, a later call rewrites the extras of the existing pending intent, so the
	 * most recent version wins.
	 */
	private PendingIntent prepareUpdateIntent(String version) {
		Intent i= new Intent(mContext, DataUpdateWaitActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("com.allerio.android.EXTRA_ACTION", 1);
		bundle.putString("com.allerio.android.EXTRA_VERSION", version);
		i.putExtras(bundle);

		return PendingIntent.getActivity(mContext, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}
	
	/**
	 * Cancels every ID this class posts. Cancelling an ID that is not showing does nothing.
	 */
	private void hideAllNotifications() {
		mNotificationManager.cancel(UPDATE_AVAILABLE_NOTIFY_ID);
		mNotificationManager.cancel(NOTIFY_ID);
		mNotificationManager.cancel(NOTIFY_ID_SUCCESS);
	}

	public void notifyUpdateSuccess() {
		// The title is the event name, a space, then the sync-complete text.
		String title = mConfig.getEventName()+ " " + mContext.getString(R.string.notify_sync_title_complete);

		Intent homeIntent = mConfig.getWidgets().getHomeActivityIntent(mContext);
		// CLEAR_TOP means that if the home activity is already in the task, the activities above
		// it are closed rather than a new copy being stacked.
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, homeIntent, 0);
		android.support.v7.app.NotificationCompat.Builder builder =
				new android.support.v7.app.NotificationCompat.Builder(mContext);

		Notification notification= builder.setContentTitle(title)
				.setContentText(this.mContext.getString(R.string.open))
				.setSmallIcon(R.drawable.ic_launcher)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(contentIntent)
				.build();


		// Uses its own ID, so the cancel of NOTIFY_ID that ends a progress run does not remove it.
		mNotificationManager.notify(NOTIFY_ID_SUCCESS, notification);
	}

	/**
	 * The progress bar starts at 0 of max. The notification is ongoing with auto-cancel off, so
	 * the user cannot swipe it away. It is also set to alert only once, so reposting the same ID
	 * on each progress step stays silent.
	 */
	private Notification createNotificationProgressBar(String title, String message, int max) {

		Notification notification;
		android.support.v7.app.NotificationCompat.Builder builder =
				new android.support.v7.app.NotificationCompat.Builder(mContext);
		// The custom layout passed to setContent becomes the notification's contentView, which
		// onEventMainThread later edits in place.
		RemoteViews contentView= new RemoteViews(mContext.getPackageName(), R.layout.notification_syncing);
		contentView.setTextViewText(R.id.title, title);
		contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);

		contentView.setProgressBar(R.id.progress, max, 0, false);
		notification = builder.setContentTitle(title)
				.setContentText(message)
				.setSmallIcon(R.drawable.ic_launcher)
				.setWhen(System.currentTimeMillis())
				.setOngoing(true)
				.setAutoCancel(false)
				.setOnlyAlertOnce(true)
				.setContent(contentView)
				.build();

		return notification;
	}
	

	/**
	 * Clears all three notifications first so only the update offer remains. Tapping the offer
	 * opens the wait screen through prepareUpdateIntent.
	 */
	public void onEvent(UpdateIntentNotificationEvent event) {
		hideAllNotifications();

		android.support.v7.app.NotificationCompat.Builder builder =
				new android.support.v7.app.NotificationCompat.Builder(mContext);


		Notification notification= builder.setContentTitle(event.getTitle())
				.setContentText(this.mContext.getString(R.string.notify_updates_msg))
				.setSmallIcon(R.drawable.ic_launcher)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(prepareUpdateIntent(event.getVersion()))
				.build();
		SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);

		// Unlike in the static builders, sound and vibration here default to off when the
		// preference is unset.
		if (appPrefs.getBoolean("enable_sounds", false)) {
			notification.defaults|= Notification.DEFAULT_SOUND;
		}

		if (appPrefs.getBoolean("enable_vibration", false)) {
			notification.defaults|= Notification.DEFAULT_VIBRATE;
		}

		mNotificationManager.notify(UPDATE_AVAILABLE_NOTIFY_ID, notification);
	}

	public void onEventMainThread(UpdateProgressEvent event) {
		// A zero-progress event always builds a fresh bar, even if it is also flagged finished.
		// Example with max 10: progress 0 posts 0/10, progress 4 redraws 4/10 in place, and a
		// finished event removes the notification.
		if (event.getProgress() == 0) {
			mProgressNotification = createNotificationProgressBar(this.mConfig.getEventName() + ": " + mContext.getString(R.string.notify_sync_title), this.mContext.getString(R.string.notify_sync_msg), event.getMaxProgress());
			mNotificationManager.notify(NOTIFY_ID, mProgressNotification);
		} else {

			if (event.isUpdateFinished()) {
				mNotificationManager.cancel(NOTIFY_ID);
			} else {
				// Needs an earlier zero-progress event, because mProgressNotification is only
				// created there.
				mProgressNotification.contentView.setProgressBar(R.id.progress, event.getMaxProgress(), event.getProgress(), false);
				mNotificationManager.notify(NOTIFY_ID, mProgressNotification);
			}
		}
	}

	public void onEvent(HideNotificationsEvent event) {
		hideAllNotifications();
	}

	/**
	 * The blocking screen is a separate activity started from the caller. The caller is remembered
	 * so it can later send the dismiss request.
	 */
	public void showBlockingProgressBar(Activity activity) {
		Intent i= new Intent(activity, ProgressBarBlockingActivity.class);
		activity.startActivity(i);

		//save instance
		this.activityBeforeBlocking= new WeakReference<Activity>(activity);
	}

	/**
	 * Dismisses by starting ProgressBarBlockingActivity again with dismissProgressBar set. If no
	 * activity was stored, or it has since been collected, nothing happens.
	 */
	public void hideBlockingProgressBar() {
		if (this.activityBeforeBlocking != null && this.activityBeforeBlocking .get() != null) {
			Intent i= new Intent(this.activityBeforeBlocking.get(), ProgressBarBlockingActivity.class);
			i.putExtra("dismissProgressBar", true);
			this.activityBeforeBlocking.get().startActivity(i);
		}

	}


	/**
	 * Delivered on the main thread, where the toast is built and shown using the application
	 * context.
	 */
	public void onEventMainThread(ToastNotificationEvent event) {
		UserNotificationManager.showToast(this.mContext, event.getMessage(), event.getType());
	}

	public void onEvent(SyncResultErrorEvent event) {
		// After the first failure, later failures are ignored for the rest of this instance's
		// life. The failure-title text is used for both the title and the body.
		if (!failedUpdateNotificationShowed) { // if first failure only
			android.support.v7.app.NotificationCompat.Builder  builder =
					new android.support.v7.app.NotificationCompat.Builder(mContext);

			Notification notification= builder.setContentTitle(this.mContext.getString(R.string.notify_fail_title))
					.setContentText(this.mContext.getString(R.string.notify_fail_title))
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.build();


			// Shares NOTIFY_ID with the progress bar, so it replaces an ongoing progress
			// notification if one is showing.
			mNotificationManager.notify(NOTIFY_ID, notification);

			this.failedUpdateNotificationShowed = true;
		}

	}


	// use this when you instancing progress bar blocking to work, it's will have bug if you not doing this method when activity change.
	public void updateActivityContext(Activity activity) {
		Log.debug("^ USER_NOTIFICATION_MANAGER: update Activity context with : " + activity);
		// Call this when the foreground activity changes while the blocking screen is up.
		// Otherwise hideBlockingProgressBar starts its dismiss from an old or collected activity
		// and may do nothing.
		this.activityBeforeBlocking= new WeakReference<Activity>(activity);
	}
	
	
	/**
	 * Checks the global preference first. When it is enabled, the method broadcasts an intent with
	 * the app name as sender and a notificationData extra holding a JSON array with one object
	 * made of the title and body.
	 */
	public static void sendToPebble(Context context, String title, String body) {

		boolean sendToPebble = PreferencesManager.getGlobalPreferences(context).isSendToPebbleEnabled();
		if (sendToPebble) {

			final Intent i= new Intent("com.getpebble.action.SEND_NOTIFICATION");

			String appName = context.getString(R.string.app_name);

			Map<String, String> data= new HashMap<String, String>();
			data.put("title", title);
			data.put("body", body);
			JSONObject jsonData= new JSONObject(data);
			// For title "A" and body "B" this yields a one-element array such as
			// [{"title":"A","body":"B"}]. Key order inside the object is not fixed, because the
			// values come from a HashMap.
			String notificationData= new JSONArray().put(jsonData).toString();

			i.putExtra("messageType", "PEBBLE_ALERT");
			i.putExtra("sender", appName);
			i.putExtra("notificationData", notificationData);

			Log.debug("^ PEBBLE: Sending to Pebble: " + notificationData);

			// The broadcast is fire-and-forget; nothing reports whether any receiver handled it.
			context.sendBroadcast(i);
		} else {
			Log.debug("^ PEBBLE: Sending to Pebble is disabled");
		}
	}

}
