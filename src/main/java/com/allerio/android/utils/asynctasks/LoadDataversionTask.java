/*
 * Switches the app to a chosen data version of the event identified by the namespace. Before
 * execution it shows an indicator. In the background it fetches the event, picks the version to
 * load according to the Action, updates the remote config for that version, and on success resets
 * event-specific settings and clears the local user store. mStatus records which step failed.
 * onPostExecute runs on the UI thread and reads mStatus and mVersionToLoad from the background
 * step. It either reloads the config, saves the live-mode flag, starts data initialisation and
 * finishes the activity, or shows a failure toast chosen by mStatus.
 */
package com.allerio.android.utils.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.allerio.android.activities.others.ProoferAppSelection;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.ProoferUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.net.container.gson.entities.AppGsonModel;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.prefs.GlobalPreferencesEditor;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.security.CmsLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.platform.json.IJsonObject;

public class LoadDataversionTask extends AsyncTask<Void, Void, Boolean> {
	// ==========================================================================
	// Contants
	// ==========================================================================

	private static final int STATUS_OK = 0;
	/**
	 * Each error code is set at the step that fails, and later steps are skipped, so mStatus holds
	 * the first failure.
	 */
	private static final int STATUS_ERROR_EVENT_NOT_FOUND = 1;
	private static final int STATUS_ERROR_DATAVERSION_DOES_NOT_EXIST = 2;
	private static final int STATUS_ERROR_UNABLE_TO_DOWNLOAD_CONFIG = 3;

	public static enum Action {
	    /**
	     * LOAD_LAST_PUBLISHED takes the event's live version, LOAD_LIVE loads with no version, and
	     * LOAD_SPECIFIC_DATAVERSION uses the constructor's dataversion after checking that it
	     * exists.
	     */
	    LOAD_LAST_PUBLISHED, LOAD_LIVE, LOAD_SPECIFIC_DATAVERSION;
	}
	
	// ==========================================================================
	// Private Attributes
	// ==========================================================================

	private final Activity mActivity;
	private final long mNamespace;
	private final String mRequestedDataversion;
	private final Action mAction;
	public final NetworkDownloader mNetworkDownloader;

	/**
	 * Null means live mode; it is set in the background and read in onPostExecute.
	 */
	private String mVersionToLoad;
	private int mStatus = STATUS_OK;

	// ==========================================================================
	// Constructor
	// ==========================================================================

	public LoadDataversionTask(Activity activity, long namespace, Action action, String dataversion) {
		mActivity = activity;
		mNamespace = namespace;
		mRequestedDataversion = dataversion;
		mAction = action;
		final CmsLoginManager cmsLogin = CmsLoginManager.getCurrentCmsLoginManager(activity);

		// Requests from this downloader carry the current CMS user's auth string and the
		// namespace.
		mNetworkDownloader = new NetworkDownloader(mActivity, cmsLogin.getCMSUserAuthString("LoadDataversionTask()"), namespace);
	}

	// ==========================================================================
	// Protected / Package Methods
	// ==========================================================================

	@Override
	protected Boolean doInBackground(Void... arg0) {
		boolean result = true;

		final AppGsonModel event = getFullEvent(mNamespace);
		if (event == null) {
			mStatus = STATUS_ERROR_EVENT_NOT_FOUND;
			result = false;
		} else {
			switch (mAction) {
			case LOAD_LAST_PUBLISHED:
				Log.info("^ PROOFER: LoadLatestDataversionTask - Dataversion: " + event.getLiveVersion());
				mVersionToLoad = event.getLiveVersion();
				break;
			case LOAD_LIVE:
				Log.info("^ PROOFER: LoadLatestDataversionTask - Dataversion: LIVE");
				mVersionToLoad = null;
				break;
			case LOAD_SPECIFIC_DATAVERSION:
				Log.info("^ PROOFER: LoadLatestDataversionTask - Checking if Dataversion exists: '" + mRequestedDataversion + "'");
				// Any non-successful HEAD response, including a network failure, is treated as the
				// dataversion not existing.
				final NetworkResultJsonContent check = mNetworkDownloader.doHeadRequestForEntity(GenieEntity.DATAVERSION, mRequestedDataversion);
				if (check.isSuccesful()) {
					mVersionToLoad = mRequestedDataversion;
				} else {
					mStatus = STATUS_ERROR_DATAVERSION_DOES_NOT_EXIST;
					result = false;
				}
				break;
			default:
				// Reached only by an Action constant without a case; a null mAction throws
				// NullPointerException at the switch instead.
				throw new IllegalStateException("Unknown Action: " + mAction);
			}
		}

		if (result) {
			// Skipped when an earlier step failed; mVersionToLoad is passed as null for live mode.
			result = AppConfig.updateRemoteConfig(
					mActivity,
					getDataStore(mActivity).getActiveDataInstance(),
					mNamespace,
					mVersionToLoad);

			if (result) {
				// Settings are reset and the user store cleared only after the config update
				// succeeds.
				ProoferUtils.resetEventSpecificAppSettings(mActivity);
				Udm.clearLocalUserStore(mActivity);

			} else {
				mStatus = STATUS_ERROR_UNABLE_TO_DOWNLOAD_CONFIG;
			}

		}

		return result && result;
	}

	/**
	 * Returns null when the request fails or the response holds no JSON object; doInBackground
	 * maps that to STATUS_ERROR_EVENT_NOT_FOUND.
	 */
	private AppGsonModel getFullEvent(long namespace) {
		final NetworkResultJsonContent result = mNetworkDownloader.getEntity(GenieEntity.APP, namespace);
		if (result.isSuccesful()) {
			final IJsonObject app = result.getJsonObject();
			if (app != null) {
				return ProoferAppSelection.populateProoferEvent(app);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Log.info("^ PROOFER: LoadLatestDataversionTask - result onPostExecute: " + result + ", Status: " + mStatus);
		Log.info("^ PROOFER: LoadLatestDataversionTask - Dataversion: " + mVersionToLoad + ", Namespace: " + mNamespace);

		toggleIndicator(false);

		// The null check keeps unboxing from throwing; success needs both a true result and
		// STATUS_OK.
		if (result != null && result && mStatus == STATUS_OK) {
			getDataStore(mActivity).getConfig(mActivity, true);
			
			final GlobalPreferencesEditor editor = PreferencesManager.getGlobalPreferences(mActivity).edit();
			// The flag is true only for LOAD_LIVE, even though LOAD_LAST_PUBLISHED also reads the
			// event's live version.
			editor.setProoferLiveModeEnabled(mAction == Action.LOAD_LIVE);
			editor.apply();			 

			// A null or empty version shows "LIVE"; for example, LOAD_LIVE leaves mVersionToLoad
			// null.
			if (StringUtils.has(mVersionToLoad)) {
				UserNotificationManager.showToast(mActivity, "Loading Dataversion: " + mVersionToLoad);
			} else {
				UserNotificationManager.showToast(mActivity, "Loading Dataversion: LIVE");
			}
			ProoferUtils.initialiseData(mActivity, mVersionToLoad, false);
			// The activity is finished only after data initialisation has been started.
			mActivity.finish();


		} else {
			final String errorMessage;

			switch (mStatus) {
			case STATUS_ERROR_EVENT_NOT_FOUND :
				errorMessage = "Unable to find the requested Event!";
				break;
			case STATUS_ERROR_DATAVERSION_DOES_NOT_EXIST :
				errorMessage = "Could not find requested dataversion! ("+mRequestedDataversion+")";
				break;
			case STATUS_ERROR_UNABLE_TO_DOWNLOAD_CONFIG:
				errorMessage = "Unable to download Config for Event!";
				break;
			// Also covers a false or null result while mStatus is still STATUS_OK.
			default :
				errorMessage = "Event re-init failed!";
				break;
			}

			UserNotificationManager.showToast(mActivity, errorMessage, UserNotificationManager.ToastType.FAILURE);

		}

	}

	@Override
	protected void onPreExecute() {
		Log.info("^ PROOFER: LoadLatestDataversionTask - About to load " + mNamespace);
		toggleIndicator(true);

	}

	/**
	 * The indicator changes only when the activity implements GenieActionbarControls; otherwise
	 * nothing is shown.
	 */
	private void toggleIndicator(boolean show) {
	    if (mActivity instanceof GenieActionbarControls) {
	        ((GenieActionbarControls)mActivity).getActionbar().displayAppropriateIndicator(show, false);
	    }
	}

	private static Datastore getDataStore(Context c) {
		return DataStoreSingleton.getInstance(c);
	}
}
