package com.ixnelio.android.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.allerio.android.R;
import com.allerio.android.activities.others.DataUpdateWaitActivity;
import com.allerio.android.activities.others.PreferencesActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.services.dss.DataSyncService;

import java.util.Date;

/**
 * Handles return messages from the DataSyncService for the full update check
 * operations.
 */
public class SyncUpdateCheckHandler extends Handler {

	private final Context				context;
	private final NotificationManager	mgr;
	private final SharedPreferences		defaultPrefs;
	/**
	 * A fixed id, so each new update notification replaces the previous one instead of stacking.
	 */
	public static final int				NOTIFY_ID	= 1337;

	private final Datastore	mDataStore;



	public SyncUpdateCheckHandler( Context context ) {

		this.context = context;
		this.mgr = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences( context );
		mDataStore = DataStoreSingleton.getInstance( context );

	}



	@Override
	public void handleMessage( Message msg ) {

		// The result code travels in arg1, not in what.
		switch ( msg.arg1 ) {
		// Code 1 means a new version exists: notify the user and record that an update is
		// available.
		case 1:
			// The update data sync - check for update message.
			final String title = getConfig().getEventName() + " " + context.getString(
					R.string.notify_updates_title );
			final String newVersion = msg.getData().getString( "com.allerio.android.EXTRA_VERSION" );
			notifyUpdateAvailable( context, mgr, title, newVersion );
			updateLastCheckedPreference( false, newVersion );
			break;

		// Code 2 means the data is up to date; the stored update flag is cleared.
		case 2:

			updateLastCheckedPreference( true, null );
			break;

		// Codes 4 and 5 close the wait screen, and go home only if it is in the foreground, so a
		// background activity does not bring the app forward.
		case 4:
		case 5:
			if ( context instanceof DataUpdateWaitActivity ) {
				DataUpdateWaitActivity activity = (DataUpdateWaitActivity) context;
				Intent i = new Intent();
				i.setAction( "com.allerio.android.FINISH_HOME" );
				LocalBroadcastManager.getInstance( activity ).sendBroadcast( i );
				if ( activity.isInForeground() ) {
					activity.finish();
					Navigation.goHome( activity );
				}
				else
					activity.finish();
			}
			break;

		// Codes 6 and 7 end the wait the same way but show an error dialog instead of finishing.
		case 6:
		case 7:
			if ( context instanceof DataUpdateWaitActivity ) {
				DataUpdateWaitActivity waitActivity = (DataUpdateWaitActivity) context;
				Intent i = new Intent();
				i.setAction( "com.allerio.android.FINISH_HOME" );
				LocalBroadcastManager.getInstance( waitActivity ).sendBroadcast( i );
				waitActivity.displaySimpleErrorDialog();
			}
			break;

		default:
			break;

		}
	}



	/**
	 * Show a system notification (with optional audible and vibration alerts)
	 * to the user indicating that an update to the underlying data is
	 * available. Clicking on the notification will launch a
	 * DataUpdateWaitActivity for the new version.
	 * 
	 * @param context context
	 * @param mgr notification manager
	 * @param title title
	 * @param newVersion new version
	 */
	public static void notifyUpdateAvailable( Context context, NotificationManager mgr,
			String title, String newVersion ) {
		// Uses the deprecated Notification constructor and setLatestEventInfo, which only work on
		// older platform APIs.
		Notification note = new Notification( R.drawable.ic_launcher, title, System.currentTimeMillis() );

		PendingIntent intent = prepareUpdateIntent( context, newVersion );
		note.setLatestEventInfo( context, title, context.getString( R.string.notify_updates_msg ),
				intent );

		SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences( context );
		// Both sound and vibration default to off when the preference has never been set.
		if ( appPrefs.getBoolean( "enable_sounds", false ) ) {
			note.defaults |= Notification.DEFAULT_SOUND;
		}
		if ( appPrefs.getBoolean( "enable_vibration", false ) ) {
			note.defaults |= Notification.DEFAULT_VIBRATE;
		}

		// Auto-cancel removes the notification once the user taps it.
		note.flags |= Notification.FLAG_AUTO_CANCEL;
		mgr.notify( NOTIFY_ID, note );
	}



	/**
	 * Update the last checked preference based on the contents of the result
	 * message and provide feedback to the user.
	 * 
	 * @param success
	 * @param newVersion
	 */
	private void updateLastCheckedPreference( boolean success, String newVersion ) {

		// The locale-formatted string is stored for display and is not meant to be parsed back.
		String date = new Date().toLocaleString();

		SharedPreferences.Editor editor = defaultPrefs.edit();
		editor.putString( "last_checked", date );

		// A failed check here means an update was found, so available is the negation of success.
		editor.putBoolean( "data_update_available", !success );
		// On success this stores null, which clears the remembered version.
		editor.putString( "data_update_version", newVersion );

		// Persist the preferences.
		editor.apply();

		// In a preferences activity, update the last checked summary.
		if ( context instanceof PreferencesActivity ) {
			PreferenceActivity prefsActivity = (PreferenceActivity) context;
			// Assumes the preference screen contains a last_checked entry; otherwise pref is null.
			Preference pref = prefsActivity.getPreferenceScreen().findPreference(
					"last_checked" );
			pref.setSummary( date );

			// Only notify the user when the data is up to date.
			if ( success ) {
				UserNotificationManager.showToast( context, getConfig().getEventName() + " "
						+ context.getString( R.string.update_msg_up_to_date ),
						UserNotificationManager.ToastType.SUCCESS );
			}
		}
		else if ( context instanceof GenieActionbarControls ) {
			GenieActionbarControls iface = (GenieActionbarControls) context;
			// The action bar notification icon is only shown, never hidden, from here.
			if ( !success ) {
				iface.getActionbar().showAction( GenieActionbar.ACTION.NOTIFICATION_GENIE, true );
			}
		}
		// else this is not being run from either a preferences activity, or an
		// activity with an action bar, so do nothing.
	}



	/**
	 * Returns a pending intent that will invoke the DataUpdateWaitActivity
	 * 
	 * @param context context
	 * @param version version to update to
	 * @return pending intent that will start a DataUpdateWaitActivity using the
	 *         supplied version
	 */
	private static PendingIntent prepareUpdateIntent( final Context context, final String version ) {
		Intent viewIntent = new Intent( context, DataUpdateWaitActivity.class );
		Bundle bundle = new Bundle();
		// Holds a Messenger around a Handler created on the calling thread, so that thread must
		// have a Looper.
		bundle.putParcelable( "com.allerio.android.EXTRA_MESSENGER", new Messenger( new Handler() ) );
		// Action 1 is the same code startBackgroundUpdate uses.
		bundle.putInt( "com.allerio.android.EXTRA_ACTION", DataSyncService.ACTION_SYNC );
		bundle.putString( "com.allerio.android.EXTRA_VERSION", version );
		viewIntent.putExtras( bundle );
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so the latest version
		// extra replaces older ones.
		return PendingIntent.getActivity( context, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT );
	}

	public AppConfig getConfig() {

		return mDataStore.getConfig(context,false);
	}
}
