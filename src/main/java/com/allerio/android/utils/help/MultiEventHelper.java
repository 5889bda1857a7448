/*
 * Drives switching the app between events (namespaces) chosen in a multi-event selector. Callers
 * pass a namespace or an app-ref cursor to tryToChangeEvent, which routes on the row's flags to a
 * holding page, an unavailable-event dialog, or loadEvent. loadEvent either jumps straight to an
 * already-downloaded secondary instance or, after confirmation, runs ApplyEventTask, which fetches
 * the app's live version and then chains UpdateConfigTask before launching the reset activity.
 * Both tasks read mSelectedAppId and the Datastore's active data instance, so loadEvent must set
 * the id before either task runs.
 */
package com.allerio.android.utils.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.multievent.AppsMultiEventResetActivity;
import com.allerio.android.activities.multievent.HolderPageActivity;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.widgets.MultiEventSelectorConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.platform.json.IJsonObject;

public class MultiEventHelper {
	
	private final Activity mActivity;
	private final Datastore mDataStore;
	/**
	 * Set by loadEvent from the cursor's app column; ApplyEventTask and UpdateConfigTask read it
	 * later on their background threads.
	 */
	private long mSelectedAppId;
	
	public MultiEventHelper(Activity activity) {
		mActivity = activity;
		mDataStore = DataStoreSingleton.getInstance(activity);
	}
	
	public MultiEventSelectorConfig getParentMultiEventSelectorConfig() {
		return mDataStore.getPrimaryConfig(mActivity, false).getWidgets().getMultiEventSelector();
	}
	
	/**
	 * Reads the app id from the cursor's current row and then closes the cursor, so callers must
	 * not use the cursor after this call.
	 */
	private void loadEvent(Cursor aRefs) {		
		mSelectedAppId = aRefs.getLong(aRefs.getColumnIndexOrThrow("app"));
		DbHelper.close(aRefs);
		
		if (mDataStore.isMultiEventActive()) {
			AppConfig appConfig = mDataStore.getSecondaryConfig(mActivity, false);			
			// Only a secondary config whose namespace equals the selected id counts as already
			// downloaded; every other case, including multi-event being inactive, falls through to
			// the confirmation dialog.
			if  (appConfig != null && appConfig.getNamespace() == mSelectedAppId) {
				// If the event they're switching to is already downloaded then just switch to it.
				mDataStore.setActiveDataInstance(mActivity, 1, false);
				
				// Tell open activities to close
				Intent intent = new Intent();
				intent.setAction("com.allerio.android.FINISH_HOME");
				LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
				
				// Navigate to the home activity
				Navigation.goHome(mActivity);
				
				// Finish current activity
				mActivity.finish();
				return;
			}
		}
	
		
		new AlertDialog.Builder(mActivity).setMessage(mDataStore.getPrimaryConfig(mActivity, false).getWidgets().getMultiEventSelector().getConfirmMessage())
		.setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// The primary instance stays active while ApplyEventTask fetches; instance 1
				// becomes active only once that fetch succeeds, and is set back to 0 if the config
				// update then fails.
				mDataStore.setActiveDataInstance(mActivity, 0, false);
				AsyncTaskUtils.execute(new ApplyEventTask());
			}
		})
		.setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialog, int whichButton) {
		        ;
		    }
		}).create()
		.show();							        		
	}
	
	/**
	 * Hands the chosen data version to AppsMultiEventResetActivity with reset mode 1 and finishes
	 * the calling activity. A null version is passed through unchanged, which is what
	 * ApplyEventTask sends for devices that cannot receive updates.
	 */
	private void startAppInitService(String version) {
		// Start the reset activity for the new namespace (will initialise db etc.)		
		Intent intent = new Intent(mActivity, AppsMultiEventResetActivity.class);
		
		// Start the reset activity then finish this Activity
		Bundle b = new Bundle();
		b.putString("extra_dataversion", version);
		b.putInt("extra_reset_mode", 1);
		
		intent.putExtras(b);
		mActivity.startActivity(intent);
		
		mActivity.finish();
	}
	
	/**
	 * Fetches the remote config for mSelectedAppId into whichever data instance is active when
	 * doInBackground runs; the Boolean reports whether that update succeeded.
	 */
	private class UpdateConfigTask extends AsyncTask<Void, Integer, Boolean> {
				
		@Override
		protected Boolean doInBackground(Void... params) {
			// Get the config from the server for this new namespace					
			Log.info("^ MULTI: Getting config for namespace " + mSelectedAppId + "...");
			
			boolean ok = AppConfig.updateRemoteConfig(mActivity, mDataStore.getActiveDataInstance(), mSelectedAppId, null);
			return ok;
		}
	}
	
	/**
	 * Fetches the APP entity for mSelectedAppId off the main thread, then on the main thread picks
	 * the data version and chains UpdateConfigTask; a failed fetch only shows the no-network toast
	 * and leaves the instance unchanged.
	 */
	class ApplyEventTask extends AsyncTask<Void, Integer, NetworkResultJsonContent> {				
		@Override
		protected NetworkResultJsonContent doInBackground(Void... params) {
			
			// Make a call out for app info
			NetworkDownloader net = new NetworkDownloader(
					mActivity, "Basic YW5vbnltb3VzOmd1ZXN0", mSelectedAppId);
			
			Log.info("^ starting GetAppLiveVersionTask...");
			return net.getEntity(GenieEntity.APP, mSelectedAppId);
		}
		
        @Override
		protected void onPostExecute(NetworkResultJsonContent result) {
			
			if (result.isSuccesful()) {
				IJsonObject jsonObj = result.getJsonObject();
				
				// A missing liveVersion object leaves name null.
				IJsonObject liveVersion = jsonObj.optJSONObject("liveVersion");				
				String name = null;
				if (liveVersion != null) {
					name = UIUtils.optString(liveVersion, "name");
				}
				
				// Devices that cannot receive updates use the live data (no version)
				boolean useLive = !DeltaUtils.canRecieveUpdates(mActivity);
				String version;
				// For example, a liveVersion name of X gives version X on a device that can
				// receive updates, and null on one that cannot, whatever the name.
				if (useLive) {
					version = null;
				} else {
					version = name;
				}				

				// Must happen before UpdateConfigTask starts, because its doInBackground reads
				// getActiveDataInstance(); this makes the new config land in instance 1 rather
				// than in instance 0.
				mDataStore.setActiveDataInstance(mActivity, 1, false);
				
				new UpdateConfigTask() {
					@Override
					protected void onPostExecute(Boolean result) {
						Log.info("^ UpdateConfigTask returns: " + Boolean.toString(result));
						if (result) {
							// Clear out the local user store
			            	Udm.clearLocalUserStore(mActivity);
							
							// Start a full live data sync
							ServiceManager.doSyncLiveDataFull(mActivity, null);
							
							// Called with true, unlike the other config reads here, after the
							// remote update has succeeded and before the reset activity is started
							// for the new namespace.
							mDataStore.getConfig(mActivity, true);
							
							// Start the Reset Activity as the config is now available for the namespace
							startAppInitService(version);
						} else {
							// Revert to previous data instance
							mDataStore.setActiveDataInstance(mActivity, 0, false);
						}
					}
				}.execute();
			} else {
				UserNotificationManager.showToastNoNetwork(mActivity);
			}	
		}
	}
	
	/**
	 * Routes on the row's isAvailable and isUsingHoldingPage columns, each counted as true only
	 * when equal to 1. An available event goes to loadEvent. An unavailable event with a holding
	 * page opens HolderPageActivity with the row's HTML. Otherwise the unavailable message is
	 * shown, with a Load Anyway button only for the developer access group.
	 */
	public void tryToChangeEvent(Cursor aRefs) {
		boolean live = aRefs.getInt(aRefs.getColumnIndexOrThrow("isAvailable")) == 1 ? true : false;		
		if (live) {
        	// If the event they're trying to switch to is available then show a dialog to confirm
			// If they press yes then switch to it
			loadEvent(aRefs);
        } else {
        	boolean usingHolding = aRefs.getInt(aRefs.getColumnIndexOrThrow("isUsingHoldingPage")) == 1 ? true : false;
        	if (usingHolding) {
        		String html = aRefs.getString(aRefs.getColumnIndexOrThrow("holdingPageHTML"));
        		// Closed here because this branch never reaches loadEvent, which is where the
        		// cursor is closed in the loading paths.
        		DbHelper.close(aRefs);
        		Intent intent = new Intent(mActivity, HolderPageActivity.class);
        		intent.putExtra("extra_html", html);
        		mActivity.startActivity(intent);
        	} else {
        		// Developers may load an unavailable event anyway
    			DeviceInfoUtils.InternalAccessGroup access = AlleRioApplication.getDeviceInformation().getInternalAccessGroup(mActivity);
    			boolean canEnter = DeviceInfoUtils.InternalAccessGroup.canIAccess(access, DeviceInfoUtils.InternalAccessGroup.DEVELOPER);
    			
    			if (canEnter) {
	    			new AlertDialog.Builder(mActivity).setMessage(mDataStore.getPrimaryConfig(mActivity, false).getWidgets().getMultiEventSelector().getUnavailableMessage())
	    			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
	    					@Override
	    					public void onClick(DialogInterface dialog, int whichButton) {
	    						// Dialog dismisses itself
	    					}
	    			}).setNegativeButton("Load Anyway", new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int whichButton) {
	    					// The cursor is still open while the dialog is shown, so loadEvent can
	    					// read the app id when this button is pressed.
	    					loadEvent(aRefs);
	    				}
	    			}).create()
	    			.show();
    			} else {
	    			new AlertDialog.Builder(mActivity).setMessage(mDataStore.getPrimaryConfig(mActivity, false).getWidgets().getMultiEventSelector().getUnavailableMessage())
	    			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
	    					@Override
	    					public void onClick(DialogInterface dialog, int whichButton) {
	    						// Dialog dismisses itself
	    					}
	    			}).create()
	    			.show();
    			}
        	}
        }	
	}
	
	/**
	 * Looks the namespace up in database instance 0; a null or empty cursor is logged, closed and
	 * ignored, so nothing on screen changes.
	 */
	public void tryToChangeEvent(long namespace) {	
	
	    Cursor aRefs = mDataStore.getDB(0).getApprefs().getAppRefById(namespace);
	    
	    Log.debug("^ MULTI: tryToChangeEvent() - (" + namespace + ")");
	    if ((aRefs == null) || (aRefs.getCount() < 1)) {
	       Log.warn("^ MULTI: tryToChangeEvent() - db cursor is invalid! (" + namespace + ")");
	       DbHelper.close(aRefs);
	       return;
	    }
	    
	    tryToChangeEvent(aRefs);
	}
	
	public static String getCurrentVersionPrefsKey(Context context) {
		return getCurrentVersionPrefsKey(DataStoreSingleton.getInstance(context).getActiveDataInstance());
	}
	
	private static String getCurrentVersionPrefsKey(int activeDataInstance) {
		AppConfig config = AlleRioApplication.getObjectGraph().get(AppConfig.class);
		// Instance 0 maps to "current_version" and any other instance to
		// "current_version_secondary"; e.g. after a switch to instance 1 the key is
		// "current_version_secondary".
		return activeDataInstance == 0 ? "current_version" : "current_version_secondary";
	}
	
	public static boolean isAppSwitchableNow(Context context) {
		// Switching is allowed only while no data service is running.
		final boolean notSyncing = !ServiceManager.areAnyDataServicesRunning(context);
		return notSyncing;
	}
	
	public static void onMultiEventReturnClick(Activity activity) {		
		resetMultiEvent(activity);
	}
	
	/**
	 * Records a multi-event selector widget open in analytics, then starts
	 * AppsMultiEventResetActivity with no extras, so unlike startAppInitService no data version or
	 * reset mode is passed.
	 */
	private static void resetMultiEvent(Activity activity) {					
		// Start the multievent activity so that the user may re-select
		Intent intent = new Intent(activity, AppsMultiEventResetActivity.class);

		Analytics.notifyWidgetOpen(activity, GenieWidget.MULTIEVENTSELECTOR);
		activity.startActivity(intent);
	}
}
