/*
 * Singleton listener on the EventBus that drives background data downloads through DataSyncService
 * and records progress in SharedPreferences. An update-available event may start a background sync
 * and remember its version in mCurrentVersionDownload. A later sync success copies that version
 * into the tempDatabaseVersion preference, which marks an update as staged. applyBackgroundUpdate
 * then starts an apply for the staged version behind a blocking progress bar. A finished apply, an
 * app change or an init start removes the staged marker, so the download must succeed before an
 * apply has a version to use.
 */
package com.ixnelio.android.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.a_vcard.android.text.TextUtils;
import com.allerio.android.AlleRioApplication;
import com.allerio.android.eventbus.events.AppChangedEvent;
import com.allerio.android.eventbus.events.dataupdate.DataUpToDateEvent;
import com.allerio.android.eventbus.events.dataupdate.DataUpdateAvailableEvent;
import com.allerio.android.eventbus.events.dataupdate.InitStartEvent;
import com.allerio.android.eventbus.events.dataupdate.SyncResultErrorEvent;
import com.allerio.android.eventbus.events.dataupdate.SyncResultSuccessEvent;
import com.allerio.android.eventbus.events.dataupdate.UpdateApplyErrorEvent;
import com.allerio.android.eventbus.events.dataupdate.UpdateApplySuccessEvent;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.services.dss.DataSyncService;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * UpdatesManager manages the life cycle of background downloads, listens and receives events from EventBus in order to start downloads and shows progress bars.
 */
@Singleton public class UpdatesManager {

	/**
	 * The presence of this key means a downloaded version is staged and waiting to be applied. Its
	 * value is that version.
	 */
	private static final String KEY_VERSION_TEMP_DB = "tempDatabaseVersion";

	@Inject public AppConfig mConfig;
	@Inject public EventBus mEventBus;
	@Inject public Datastore mDataStore;
	@Inject @Named("appContext") public Context appContext;
	@Inject @Named("defaultPrefs") public SharedPreferences mPrefs;
	@Inject public UserNotificationManager mUserNotificationManager;

	/**
	 * Non-null only while a background sync started by this class is running. It is cleared by
	 * either sync result, so a success event from another sync stages nothing.
	 */
	private String mCurrentVersionDownload;


	@Inject public UpdatesManager() {
		Log.debug("^ UpdatesManager: Injecting myself.. and registering me into EventBus ");
		AlleRioApplication.getObjectGraph().inject(this);
		// Self-injection has to come first, because mEventBus is still null until inject(this)
		// returns.
		mEventBus.register(this);
	}


	private void startBackgroundUpdate(String newVersion) {
		// The flags mean not multi-event, no entities to initialise, and background update true.
		ServiceManager.startDataSyncService(appContext, DataSyncService.ACTION_SYNC, newVersion, false, null,true);
	}



	/**
	 * Called when a check for updated data was successful and the data needs to be downloaded
	 * 
	 * @param event
	 *            event carrying the new version
	 */
	public void onEvent(DataUpdateAvailableEvent event) {
		Log.debug("^ UPDATE_MANAGER: got  DataUpdateAvailableEvent with newVersion=" + event.getNewVersion());

		mDataStore.updateLastCheckedPreference(false, event.getNewVersion());
		String version = mPrefs.getString(KEY_VERSION_TEMP_DB, null);

		// If the announced version is already staged, nothing is removed or downloaded again.
		if (event.getNewVersion().equals(version)) {

			Log.debug("^ UPDATE_MANAGER: new version is equal to KEY_VERSION_TEMP_DB pref");


		} else {

			// The old staged marker is dropped before any new download starts, so
			// isBackgroundUpdateAvailable reports false until a sync success stages the new
			// version.
			mPrefs.edit().remove(KEY_VERSION_TEMP_DB).apply();

			// mCurrentVersionDownload is set only when the download starts, so a skipped version
			// is never staged by a later sync success.
			if (shouldLaunchBackgroundUpdate(event.getNewVersion())) {
				mCurrentVersionDownload = event.getNewVersion();
				Log.debug("^ UPDATE_MANAGER: startBackgroundUPdate (" + event.getNewVersion() + ")");
				startBackgroundUpdate(event.getNewVersion());
			}
		}
	}


	private boolean shouldLaunchBackgroundUpdate(String newVersion) {

		// With no applyDeltasTil version set, any new version is downloaded.
		String applyDeltasTilVersion = mPrefs.getString(UpdatesManager.KEY_APPLY_DELTAS_TIL, null);
		// Both strings are compared as integers. For example, with applyDeltasTil "12", version
		// "10" gives 12 >= 10, so the download runs, while "13" gives false and the version is
		// skipped.
		return TextUtils.isEmpty(applyDeltasTilVersion) || Integer.parseInt(applyDeltasTilVersion) >= Integer.parseInt(newVersion);
	}


	public void onEvent(DataUpToDateEvent event) {
		Log.debug("^ UPDATE_MANAGER: got  DataUpToDateEvent ");
		mDataStore.updateLastCheckedPreference(true, null);
	}


	/**
	 * Called to run the apply background operations to update to the version last fetched via Background UDM download
	 */

	public void applyBackgroundUpdate(Activity activity) {
		Log.debug("^ UPDATE_MANAGER: applyBackgroundUpdate ");

		// The bar stays up until an UpdateApplySuccessEvent or UpdateApplyErrorEvent reaches
		// afterUpdateApplyOperations.
		mUserNotificationManager.showBlockingProgressBar(activity);
		String version = mPrefs.getString(KEY_VERSION_TEMP_DB, null);
		// If nothing is staged, version is null and startDataSyncService leaves out the version
		// extra.
		ServiceManager.startDataSyncService(appContext, DataSyncService.ACTION_APPLY, version, false, null,true);

	}

	public void onEvent(UpdateApplyErrorEvent event) {
		Log.debug("^ UPDATE_MANAGER: got  UpdateApplyErrorEvent ");
		afterUpdateApplyOperations();
	}
	
	public void onEvent(UpdateApplySuccessEvent event) {
		Log.info("^ UPDATE_MANAGER: got  UpdateApplySuccessEvent ");
		afterUpdateApplyOperations();
	}
	

	private void afterUpdateApplyOperations() {
		Log.debug("^ UPDATE_MANAGER:  afterUpdateApplyOperations() ");
		mUserNotificationManager.hideBlockingProgressBar();
		// The marker is cleared after errors too, so a failed apply cannot be retried from the
		// staged version. A new download is needed first.
		mPrefs.edit().remove(KEY_VERSION_TEMP_DB).apply();
	}

	public void onEvent(SyncResultSuccessEvent event) {
		Log.debug("^ UPDATE_MANAGER: got  SyncResultSuccessEvent ");
		// Only a download that this class started gets staged as the temp database version.
		if (mCurrentVersionDownload != null)
			mPrefs.edit().putString(KEY_VERSION_TEMP_DB, mCurrentVersionDownload).apply();
		mCurrentVersionDownload = null;

	}


	public void onEvent(SyncResultErrorEvent event) {
		Log.debug("^ UPDATE_MANAGER: got  SyncResultErrorEvent ");
		// A failed download stages nothing, and any staged marker was already removed when the
		// download began.
		mCurrentVersionDownload = null;
	}


	public boolean isBackgroundUpdateAvailable() {
		return mPrefs.contains(KEY_VERSION_TEMP_DB);
	}

	public static final String  KEY_APPLY_DELTAS_TIL = "applyDeltasTil";

	public void setApplyDeltasTil(String newVersion) {
		Log.debug("^ UPDATE_MANAGER: setApplyDeltasTil ( " + newVersion + ")");
		// This caps which versions shouldLaunchBackgroundUpdate will download. An empty or absent
		// value removes the cap.
		mPrefs.edit().putString(KEY_APPLY_DELTAS_TIL, newVersion).apply();

	}

	public void onEvent(AppChangedEvent event) {
		Log.debug("^ UPDATE_MANAGER: got  AppChangedEvent ");
		// Switching app makes any staged download unusable, so its marker is dropped.
		mPrefs.edit().remove(KEY_VERSION_TEMP_DB).apply();
	}
	
	public void onEvent(InitStartEvent event) {
		Log.debug("^ UPDATE_MANAGER: got  InitStartEvent ");
		mPrefs.edit().remove(KEY_VERSION_TEMP_DB).apply();
	}
	



}
