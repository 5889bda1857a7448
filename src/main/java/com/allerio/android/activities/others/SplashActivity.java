/*
 * Shows a full-screen splash and then decides where the app goes next. It shows the bundled
 * artwork, or a configured loading-screen image when one is set, and starts two background tasks.
 * InitialiseAppEntityFeatures fetches the APP entity from the network and stores its JSON on the
 * application context; routing does not wait for it. InitialiseAppTask prepares the local database
 * and then routes to one of three places: the packaged-data build, proofer app selection, or the
 * normal home screen with a full live sync. The preference and build flags that this routing reads
 * are captured in onCreate, before either task starts.
 */
package com.allerio.android.activities.others;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.a_vcard.android.text.TextUtils;
import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.activmetrics.ActivMetricsTask;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.caching.imageloader.GenieImageLoader;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.LoginCredentials;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.prefs.GlobalPreferences;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.security.CmsLoginManager;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.platform.json.IJsonObject;

public class SplashActivity extends GenieBaseActivity {

	/**
	 * Minimum time in milliseconds that the splash stays up, counted from the start of
	 * InitialiseAppTask's background work; it is enforced only when a database already exists.
	 */
	private final int SPLASH_DURATION = 1000;
	/**
	 * Written in InitialiseAppTask.doInBackground and read in its onPostExecute, where it selects
	 * the routing branch.
	 */
	private boolean mHasDB;
	private boolean mIsDevBuild;
	private boolean mIsProofer;
	private boolean mAutoUpdate;
	private boolean mIsFirstRun;
	private Datastore mDataStore;

	/**
	 * The empty body swallows Back, so the user cannot leave the splash before routing happens.
	 */
	@Override
	public void onBackPressed() {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Make the Activity fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// InitialiseAppTask reads the database and the active data instance from this datastore on
		// a background thread.
		mDataStore = DataStoreSingleton.getInstance(this);

		setContentView(R.layout.activity_splash);

		GlobalPreferences prefs = PreferencesManager
				.getGlobalPreferences(this);
		// These flags are consumed only by InitialiseAppTask.onPostExecute: auto-update gates
		// checkForUpdates, and first-run is reported to analytics and logged.
		mAutoUpdate = prefs.isAutoUpdateEnabled();
		mIsFirstRun = prefs.isFirstRun();

		mIsProofer = AlleRioApplication.getBuildInfo().isProoferAvailable();
		mIsDevBuild = AlleRioApplication.getBuildInfo().isDevModeEnabled();

		GenieImageLoader mImageLoader = new GenieImageLoader(this, "");

		ImageView iv = (ImageView) findViewById(R.id.artwork);
		iv.setImageResource(R.drawable.custom_splash);
		float scale = getResources().getDisplayMetrics().density;
		boolean lng = getDeviceInfo().isScreenLong();
		// The URL is chosen by display density and long-screen flag; an empty URL keeps the
		// bundled custom_splash image.
		String url = getDataStore().getPrimaryConfig(this, false).getArtwork()
				.getLoadingScreenUrl(scale, lng);
		if (!TextUtils.isEmpty(url)) {
			iv.setTag(url);
			mImageLoader.displayImage(url, iv);
		}

		Analytics.notifyAppOpened(this, mIsFirstRun);

		// The entity fetch and the database task run independently, and only the database task
		// drives navigation.
		AsyncTaskUtils.execute(new InitialiseAppEntityFeatures());
		AsyncTaskUtils.execute(new InitialiseAppTask(), true);
	}

	@Override
	protected boolean shouldMakeLockoutCheck() {
		return false;
	}

	class InitialiseAppEntityFeatures extends
			AsyncTask<Void, Void, NetworkResultJsonContent> {

		static final String TASK_TAG = "InitialiseAppEntityFeatures";

		@Override
		protected void onPreExecute() {
			Log.debug("^ InitialiseAppEntityFeatures: Initialise the App EntityFeatures!!");
		}

		@Override
		protected NetworkResultJsonContent doInBackground(Void... params) {
			long currentNamespace = getConfig().getNamespace();

			CmsLoginManager cmsLogin = CmsLoginManager
					.getCurrentCmsLoginManager(SplashActivity.this);
			NetworkDownloader net = new NetworkDownloader(SplashActivity.this,
					cmsLogin.getCMSUserAuthString(TASK_TAG));
			NetworkResultJsonContent result = net.getEntity(GenieEntity.APP,
					currentNamespace);
			return result;
		}

		@Override
		protected void onPostExecute(NetworkResultJsonContent result) {
			Log.debug("^ InitialiseAppEntityFeatures: Saving App Entity contents");
			// A failed result or a null JSON body leaves the stored app entity features unchanged.
			if (result.isSuccesful()) {
				IJsonObject response = result.getJsonObject();
				if (response != null) {
					AlleRioApplication.getAppContext()
							.setAppEntityFeatures(response);
				}
			}

			Log.debug("^ InitialiseAppEntityFeatures: Finish initialization of the App EntityFeatures!!");
		}
	}

	/**
	 * Opens or upgrades the database when no data instance is active, holds the splash for
	 * SPLASH_DURATION once data exists, and routes the user in onPostExecute.
	 */
	class InitialiseAppTask extends AsyncTask<Boolean, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Boolean... params) {

			long startTime = System.currentTimeMillis();

			GenieConnectDatabase db = mDataStore.getDB();
			PersistentStringCache.getInstance(SplashActivity.this);

			// Access the DB instance for this DataStore
			if (mDataStore.getActiveDataInstance() == 0) {

				// The DB does not know it has tables - false = has no tables...
				mHasDB = !db.needsCreateOrUpgrade();

				db.getWritableDatabase();

				Log.debug("^ SPLASH: SQLite user version is "
						+ db.getWritableDatabase().getVersion());

				// Initialise the ACL
				Acl.getInstance();

				// Caches are initialised only after the database is open and the ACL instance
				// exists.
				db.initialiseCaches();
			} else {
				// A nonzero active data instance is taken to mean data is already present, so the
				// database is not touched here.
				mHasDB = true;
			}

			// Keep the splash visible for at least SPLASH_DURATION ms
			if (mHasDB) {
				// Waits in 10 ms steps until SPLASH_DURATION has passed since startTime. If the
				// database work took 300 ms, the loop waits about 700 ms more. Without a database
				// there is no wait.
				while (startTime + SPLASH_DURATION >= System
						.currentTimeMillis()) {
					synchronized (this) {
						try {
							wait(10);
						} catch (InterruptedException e) {
						}
					}
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			Log.debug("^ SPLASH: hasDb   : " + mHasDB);
			Log.debug("^ SPLASH: Dev     : " + mIsDevBuild);
			Log.debug("^ SPLASH: Proofer : " + mIsProofer);
			Log.debug("^ SPLASH: FirstRun: " + mIsFirstRun);

			// Routing: no database on a dev build without proofer builds packaged data for the
			// version string; no database with proofer opens ProoferAppSelection; anything else,
			// including a release build with no database, takes the normal path.
			if (!mHasDB && mIsDevBuild && !mIsProofer) {

				Log.debug("^ SPLASH: This is a BUILD DATA build!");
				
				initialiseData(SplashActivity.this,
						getString(R.string.event_packaged_data_version));
			} else if (!mHasDB && mIsProofer) {

				Log.debug("^ SPLASH: This is a PROOFER build!");

				Intent intent = new Intent(SplashActivity.this,
						ProoferAppSelection.class);
				startActivityCarefully(intent);
			} else {

				Log.debug("^ SPLASH: This is a NORMAL build!");

				boolean fireActiveMetric = true;

				// A null parameter means sync all
				ServiceManager.doSyncLiveDataFull(
						SplashActivity.this,
						null
				);

				// The home screen comes from the widget config, and the open is reported as the
				// DASHBOARD widget.
				Intent intent = getWidgetConfig()
						.getHomeActivityIntent(SplashActivity.this);

				startActivityCarefully(intent);
				Analytics.notifyWidgetOpen(SplashActivity.this,
						GenieWidget.DASHBOARD);

				// The fade applies to the activity start just above.
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);

				// Metrics reporting and the update check run only when a network connection is
				// present; navigation has already happened by this point.
				if (NetworkUtils.isConnected(SplashActivity.this)) {
					// Fire ActiveMetrics API
					if (fireActiveMetric) {
						fireActivMetric();
					}

					// Check for App Update
					if (mAutoUpdate) {
						checkForUpdates();
					}

				}
			}
		}

		/**
		 * Acts only for one specific namespace. It turns on ActivMetrics reporting in Navigation
		 * and, when visitor credentials with a positive user id exist, runs an ActivMetricsTask
		 * with that id as a string and the value 3.
		 */
		private final void fireActivMetric() {
			long currentNamespace = getConfig().getNamespace();
			if (6227252295499776L == currentNamespace) {
				Navigation.setActivMetricsReportingEnabled(true);

				LoginCredentials creds = VisitorLoginManager.instance()
						.getVisitorCredentials();
				if (creds != null) {
					long visitorId = creds.getUserId();
					if (visitorId > 0) {
						AsyncTaskUtils.execute(new ActivMetricsTask(String
								.valueOf(visitorId),
								3));
					}
				}
			}
		}
	}
}
