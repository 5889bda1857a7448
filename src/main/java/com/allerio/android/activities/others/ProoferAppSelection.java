/*
 * Lets a signed-in CMS user pick an application from a server-provided list and switch the
 * device's data to that application's live or staging version. Once authentication succeeds,
 * AsyncGetAppsTask loads the list, either from a string cache or from the network, and fills a
 * filterable list adapter. Tapping a row stores the row's tagged model in mClickedEvent and shows
 * a popup. The action picked there reads that field to start an app switch, a version picker, a
 * splash preview or a store page. showIndicator keeps a busy flag, so most actions refuse to start
 * while a task or the live sync service is running.
 */
package com.allerio.android.activities.others;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.adapters.other.ProoferAdapter;
import com.allerio.android.ui.IconFriendlyPopupMenu;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.PopupMenuActionHelper;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.GsonHelper;
import com.allerio.android.utils.help.ProoferUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.container.gson.entities.AppGsonModel;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.prefs.GlobalPreferences;
import com.ixnelio.android.prefs.GlobalPreferencesEditor;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.security.CmsLoginManager;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultGsonContent;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.platform.json.IJsonObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for list clicks and for all three popup menus, so one
 * onMenuItemClick serves them all and tells them apart by action id range.
 */
public class ProoferAppSelection extends GenieBaseActivity implements
		AdapterView.OnItemClickListener, IconFriendlyPopupMenu.OnMenuItemClickListener {
	
	private ProoferAdapter adapter;
	/**
	 * Namespace of the app currently configured, read in onCreate. It marks the current row in the
	 * adapter and is the target for scrolling to that row.
	 */
	private long currentNamespace = -1;
	private EditText editFilter;
	private ListView mList;
	private TextView mTvAppCount;
	private TextView mTvListMode;
	private TextView mTvApplicationBuild;
	
	private IconFriendlyPopupMenu mPopupMenuOpenEvent;
	private IconFriendlyPopupMenu mPopupMenuServerSelection;
	private IconFriendlyPopupMenu mPopupMenuEventFilter;
	/**
	 * True when the data store was on instance 1 at onCreate. AsyncGetAppsTask reads it to switch
	 * back to instance 1 after each list load.
	 */
	private boolean multiEvent;
	/**
	 * Written on the background thread by prepareForAppSwitch from the freshly fetched app entity.
	 */
	private long mNamespace;
	private boolean authenticated = false;
	/**
	 * Set in the background by prepareForAppSwitch and read later in
	 * AsyncSwitchAppTask.onPostExecute to choose between a null version and mCurrentDataVersion.
	 */
	private boolean liveMode = false;
	/**
	 * Data version chosen by prepareForAppSwitch: live, a specific one, or staging with live as
	 * the fallback.
	 */
	private String mCurrentDataVersion;
	private TextView tvEmpty;
	/**
	 * Mirrors the progress indicator. Click handlers check it to refuse new work while a task
	 * runs.
	 */
	private boolean mCurrentlyBusy = false;
	private List<AppGsonModel> mProoferEventArray;	
	/**
	 * 0 means all apps, 1 live apps and 2 archived apps. It is saved in global preferences, sent
	 * to the server with the list request and used in the cache key.
	 */
	private int mAppsListFilterMode = 0;
	/**
	 * Feeds each edit of the search box into the adapter's filter. It is added in onResume and
	 * removed in onPause, so it only reacts while the screen is in front.
	 */
	private final TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			adapter.getFilter().filter(s);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};
	/**
	 * Reset on every row click before the popup opens. It stays null when the row's tag is not an
	 * AppGsonModel, and the popup actions read it.
	 */
	private AppGsonModel mClickedEvent = null;
	
	@Override
	protected void doSecureCheck() {
		// When the CMS user is not authenticated, opens LoginActivity for a result with the CMS
		// login type. Otherwise it sets the flag that onCreate uses to decide whether to load the
		// list.
		if (!CmsLoginManager.getCurrentCmsLoginManager(this).isCMSUserAuthenticated() ) {
			final Intent intent = new Intent(this, LoginActivity.class);
			Bundle b = new Bundle();
			b.putInt("login_type", LoginActivity.LOGIN_TYPE_CMS_USER);
			intent.putExtras(b);
			startActivityForResult(intent,
					LoginActivity.LOGIN_REQUEST_ACTIVITY);
		} else {
			authenticated = true;
		}
	}
		
	/**
	 * Builds the label from the library build resource. Example without the marker text: raw
	 * "1.2-rc-abc" with version name 3.0 gives "Build: v3.0 Release: 1.2_rc  #ABC". Any raw value
	 * that does not split on '-' into exactly three parts gives "Release: unknown".
	 */
	public String getAppBuildString() {
		String rawBuildString = getString(R.string.library_build).trim();
		
		boolean isSvn = rawBuildString.contains("com_allerio_android_core");
		
		StringBuilder sb = new StringBuilder();
		sb.append("Build: ");
		sb.append('v');
		sb.append ( AlleRioApplication.getBuildInfo().getVersionName() );
		sb.append(' ');

		if (isSvn) {
			// Example: raw "com_allerio_android_core\nr12\nx\ny" loses the marker, trims to three
			// lines, and appends "r12 y". Any other line count appends all lines joined by spaces.
			String build = rawBuildString.replace("com_allerio_android_core", "");
			String[] buildArr = build.trim().split("\n");
			if (buildArr.length == 3) {
				sb.append ( buildArr[0].trim() );
				sb.append(' ');
				sb.append ( buildArr[2].trim() );
				sb.append(' ');
			} else {
				sb.append ( build.trim().replace("\n"," ") );
				sb.append(' ');
			}
		} else {
			String[] buildArr = rawBuildString.split("-");
			sb.append ("Release: ");
			if (buildArr.length == 3) {
				sb.append ( buildArr[0].trim() );
				sb.append('_');
				sb.append ( buildArr[1].trim() );
				sb.append ("  #" + buildArr[2].toUpperCase(Locale.US));
			} else {
				sb.append("unknown");
			}
		}
		
		// The trim removes the trailing space left by the marker branch.
		return sb.toString().trim();					
	}
	/**
	 * Mode values outside 0 to 2 fall to the "???" label.
	 */
	private String getListModeString() {
		String s;
		switch (mAppsListFilterMode) {
		case 0: s = "Filter: ALL Apps"; break;
		case 1: s = "Filter: LIVE Apps"; break;
		case 2: s = "Filter: ARCHIVED Apps"; break;
		default: s = "Filter: ???"; break;
		}
		return s;
	}
	/**
	 * Linear scan of the loaded list by namespace. It returns -1 when no row matches, and that
	 * value also decides whether the place-marker action is shown.
	 */
	private int getPostionById(long namespace) {
		for (int i = 0; i < mProoferEventArray.size(); i++) {
			if (mProoferEventArray.get(i).getNamespace() == namespace) {
				return i;
			}
		}
		return -1;
	}

	public void onClearSearchClick(View v) {
		editFilter.setText("");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proofer_app_select);

		currentNamespace = getConfig().getNamespace();

		mList = (ListView) findViewById(R.id.list);
		mTvAppCount = (TextView) findViewById(R.id.tvCount);
		mTvListMode = (TextView) findViewById(R.id.tvMode);
		mTvApplicationBuild = (TextView) findViewById(R.id.tvAppBuild);
		editFilter = (EditText) findViewById(R.id.edit_search);
		tvEmpty = (TextView) findViewById(R.id.empty);

		// Placeholder until AsyncGetAppsTask sets the real count.
		mTvAppCount.setText("0 applications");
		mTvApplicationBuild.setText (Html.fromHtml(getAppBuildString()));
		
		// Starts empty so getPostionById has a list before the first load. onPostExecute replaces
		// it with the task's result.
		mProoferEventArray = new ArrayList<AppGsonModel>(1000);

		// if the dataStore is using multi-instance, remember it
		if (getDataStore().getActiveDataInstance() == 1) {
			multiEvent = true;
			// set the dataStore back to single
			getDataStore().setActiveDataInstance(this, 0, false);
		}

		mList.setEmptyView(tvEmpty);
		mList.setOnItemClickListener(this);
		
		// show RELOAD buttons action
		getActionbar().showAction(GenieActionbar.ACTION.SERVER_LIST, true);
		getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);
		getActionbar().showActionFilter(true, false,-1);
		
		GlobalPreferences prefs = PreferencesManager.getGlobalPreferences( this );
		// Restores the saved filter mode, passing 1 (live apps) to the preference getter.
		mAppsListFilterMode = prefs.getProoferListMode(1);
		mTvListMode.setText( Html.fromHtml( getListModeString() ));
		
		// If Sign-In was successful then load the apps
		if (authenticated) {
			onLoginSuccess();
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		editFilter.removeTextChangedListener(filterTextWatcher);
	}
	public void onFilterClick(View v) {
		// The filter popup is built once and reused. It needs a network connection and neither a
		// running task nor the live sync service.
		if (isConnected()) {
			if (mCurrentlyBusy ||
				ServiceManager.isLiveSyncServiceRunning	(this) == true) {
					UserNotificationManager.showToast(this,R.string.please_wait);
				} else {
				if (mPopupMenuEventFilter == null) {
					mPopupMenuEventFilter = new IconFriendlyPopupMenu(this, v, true);
					mPopupMenuEventFilter.setOnMenuItemClickListener(this);

					PopupMenuActionHelper.addCustomAction	( this, mPopupMenuEventFilter, PopupMenuActionHelper.ACTION_ID_GM_APPS_LIST_ALL, "All Apps" );
					PopupMenuActionHelper.addCustomAction	( this, mPopupMenuEventFilter, PopupMenuActionHelper.ACTION_ID_GM_APPS_LIST_NOT_ARCHIVED, "Live Apps" );
					PopupMenuActionHelper.addCustomAction	( this, mPopupMenuEventFilter, PopupMenuActionHelper.ACTION_ID_GM_APPS_LIST_ARCHIVED, "Archived Apps" );
				}
				mPopupMenuEventFilter.show();
			}
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// The popup is rebuilt on each click and anchored to the row's photo view. mClickedEvent
		// is captured first so the later menu callback acts on this row.
		if (mCurrentlyBusy ||
			ServiceManager.isLiveSyncServiceRunning	(this) == true) {
			UserNotificationManager.showToast(this,R.string.please_wait);
		} else {

			ImageView iv = (ImageView) v.findViewById(R.id.photo);

			mClickedEvent = null;
			if (v.getTag() != null) {
				if (v.getTag() instanceof AppGsonModel) {
					mClickedEvent = (AppGsonModel) v.getTag();
				}
			}
			mPopupMenuOpenEvent = new IconFriendlyPopupMenu(this, iv, true);
			mPopupMenuOpenEvent.setOnMenuItemClickListener(this);
			
			PopupMenuActionHelper.addProoferActionLoadLiveData				( this, mPopupMenuOpenEvent );
			PopupMenuActionHelper.addProoferActionLoadPublishedData			( this, mPopupMenuOpenEvent );
			PopupMenuActionHelper.addProoferActionLoadSpecificPublish		( this, mPopupMenuOpenEvent );
			PopupMenuActionHelper.addProoferActionLoadSpecificPublishDeltasTil		( this, mPopupMenuOpenEvent );
			PopupMenuActionHelper.addProoferActionPreviewSpash				( this, mPopupMenuOpenEvent );
			PopupMenuActionHelper.addProoferActionOpenMarketPage			( this, mPopupMenuOpenEvent );
			
			mPopupMenuOpenEvent.show();
			
		}
	}
	@Override
	protected void onLoginSuccess() {

		// Passing true lets the task try the cache first. onRefreshClick passes false to force a
		// download.
		AsyncTaskUtils.execute(new AsyncGetAppsTask(), true);

	}

	@Override
	public boolean onMenuItemClick(MenuItem arg0) {
		// Ids from the server offset up to, but excluding, its max pick a server set. For example,
		// offset + 2 calls selectServerSet(2). The three filter ids must stay a contiguous range,
		// because the range test comes before the switch. Everything else is a proofer row action.
		boolean consumed = false;
		if (isConnected()) {
			int actionId = arg0.getItemId();
			if (actionId >= PopupMenuActionHelper.ACTION_ID_GM_SERVER_SELECTION_ID_OFFSET && actionId < PopupMenuActionHelper.ACTION_ID_GM_SERVER_SELECTION_ID_OFFSET_MAX) {
				selectServerSet(actionId - PopupMenuActionHelper.ACTION_ID_GM_SERVER_SELECTION_ID_OFFSET);
				consumed = true;
			} else if (actionId >= PopupMenuActionHelper.ACTION_ID_GM_APPS_LIST_ALL && actionId <=PopupMenuActionHelper.ACTION_ID_GM_APPS_LIST_ARCHIVED) {
				switch (actionId) {
				case PopupMenuActionHelper.ACTION_ID_GM_APPS_LIST_ALL:
					mAppsListFilterMode = 0;
					break;
				case PopupMenuActionHelper.ACTION_ID_GM_APPS_LIST_NOT_ARCHIVED:
					mAppsListFilterMode = 1;
					break;
				case PopupMenuActionHelper.ACTION_ID_GM_APPS_LIST_ARCHIVED:
					mAppsListFilterMode = 2;
					break;

				}
				mTvListMode.setText( Html.fromHtml( getListModeString() ));
				GlobalPreferencesEditor editor = PreferencesManager.getGlobalPreferences( this ).edit();
				editor.setProoferListMode(mAppsListFilterMode);
				editor.apply();
				onRefreshClick(null);
				consumed = true;
			} else {
				// Note: THIS IS JUST AN INTEGER!
				switch (actionId) {
				
					// The true and false arguments select live or published data. The null version
					// lets prepareForAppSwitch pick the staging version, or live when no staging
					// version exists.
					case PopupMenuActionHelper.ACTION_ID_PROOFER_LOAD_LIVE_DATA:
						// LOAD LIVE
						AsyncTaskUtils.execute(new AsyncSwitchAppTask(this, mClickedEvent, true, null));
						consumed = true;						
						break;
					case PopupMenuActionHelper.ACTION_ID_PROOFER_LOAD_PUBLISHED_DATA:
						// LOAD PUBLISHED DATA
						AsyncTaskUtils.execute(new AsyncSwitchAppTask(this, mClickedEvent, false, null));
						consumed = true;						
						break;
					case PopupMenuActionHelper.ACTION_ID_PROOFER_LOAD_SPECIFIC_PUBLISH:
						// LOAD SPECIFIC PUBLISHED DATA
						Intent intent = new Intent(this, ProoferSelectDataversionActivity.class);
						// ProoferSelectDataversionActivity gets the namespace. The next case also
						// sets applyDeltasTil.
						intent.putExtra("namespace_id", mClickedEvent.getNamespace());
						startActivityCarefully(intent);
						consumed = true;						
						break;
					case PopupMenuActionHelper.ACTION_ID_PROOFER_LOAD_SPECIFIC_PUBLISH_DELTAS_TIL:
						// LOAD SPECIFIC PUBLISHED DATA
						intent = new Intent(this, ProoferSelectDataversionActivity.class);
						intent.putExtra("applyDeltasTil", true);
						intent.putExtra("namespace_id", mClickedEvent.getNamespace());
						startActivityCarefully(intent);
						consumed = true;						
						break;
					case PopupMenuActionHelper.ACTION_ID_PROOFER_SPLASH_PREVIEW:
						// PREVIEW SPLASH
						showAssetsScreen(mClickedEvent);
						consumed = true;						
						break;
					case PopupMenuActionHelper.ACTION_ID_PROOFER_OPEN_MARKET:
						// OPEN GPLAY PAGE
						consumed = true;
						// The action is reported as consumed even when no row model was captured.
						if (mClickedEvent == null) break;
						ProoferUtils.launchAppMarketIntent( this, mClickedEvent.getNamespace() );
						break;
					default:
						break;
				}
			}
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
		return consumed;
	}
	@Override
	protected void onPause() {
		super.onPause();
		editFilter.removeTextChangedListener(filterTextWatcher);
	}
	public void onPlaceMarkerClick(View v) {
		// Scrolls to the row of the currently configured namespace.
		mList.setSelection(getPostionById(currentNamespace));
	}
	@Override
	public void onRefreshClick(View v) {
		if (isConnected()) {
			if (mCurrentlyBusy ||
				ServiceManager.isLiveSyncServiceRunning	(this) == true) {
				UserNotificationManager.showToast(this,R.string.please_wait);
			} else {
				// Go refresh the list!
				AsyncTaskUtils.execute(new AsyncGetAppsTask(), false);
			}
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Guarded because editFilter is only assigned in onCreate.
		if (editFilter != null)
			editFilter.addTextChangedListener(filterTextWatcher);
	}
	public void onServersClick(View v) {
		if (isConnected()) {
			// Unlike the other actions, this one checks only the live sync service, not
			// mCurrentlyBusy.
			if (ServiceManager.isLiveSyncServiceRunning	(this) == true) {
				UserNotificationManager.showToast(this,R.string.please_wait);
			} else {
				if (mPopupMenuServerSelection == null) {
					mPopupMenuServerSelection = new IconFriendlyPopupMenu(this, v, true);
					mPopupMenuServerSelection.setOnMenuItemClickListener(this);
					// Each item id is the offset plus the server id. Server id 0 gets the
					// production icon and every other id gets the live icon.
					for (int i = 0; i < ReachabilityManager.getServerListOrder().length; i++) {
						final int id = ReachabilityManager.getServerListOrder()[i];
						String name = ReachabilityManager.getInstance().getServerName(id);
						int drawableId;
						if (id==0) {
							drawableId = R.drawable.ic_server_production;
						} else {
							drawableId = R.drawable.ic_server_live;
						}
						PopupMenuActionHelper.addCustomAction(this, mPopupMenuServerSelection,PopupMenuActionHelper.ACTION_ID_GM_SERVER_SELECTION_ID_OFFSET + id, name,drawableId);
					}
				}
				mPopupMenuServerSelection.show();
			}
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	/**
	 * Switches the reachability server set, then relaunches this activity with its own intent and
	 * finishes. The new instance reloads the list from the chosen server.
	 */
	private void selectServerSet(int value) {
		ReachabilityManager.getInstance().useServerSet(this, value);
		startActivityCarefully(getIntent());
		finish();
	}
	
	@Override
	protected boolean shouldMakeLockoutCheck() {
		// Returning false means the base class's lockout check is not requested for this screen.
		return false;
	}
	private void showAssetsScreen(AppGsonModel event) {
		if (event != null) {
			AsyncTaskUtils.execute(
					new AsyncSplashPreviewTask(), event.getNamespace());
		}
	}
	/**
	 * Records the busy state that the click handlers check. The hasRefresh argument is ignored and
	 * true is always passed on.
	 */
	@Override
	public void showIndicator(boolean show, boolean hasRefresh) {
		mCurrentlyBusy = show;
		super.showIndicator(show, true);
	}

	// Takes a JSONOBject and generates a BASIC eventItem suitable for populating the ADPATER
	public static AppGsonModel populateProoferEvent(final IJsonObject app) {

		// Builds a list model from an app JSON object. A missing id gives -1. Live and staging
		// versions are null when their nested objects are absent. Each call also passes the whole
		// JSON to the application context's setAppEntityFeatures, so it changes shared state as
		// well as returning a model.
		final AppGsonModel event = new AppGsonModel(
											app.optLong("id",Long.valueOf(-1)),
											app.optString("title"));

		event.setAppName(app.optString("name"));
		event.setIconURL(app.optString("iconUrl",""));
		IJsonObject jObject = app.optJSONObject("liveVersion");
		if (jObject != null) {
			event.setLiveVersion(jObject.optString("name"));
		} else {
			event.setLiveVersion(null);
		}
		jObject = app.optJSONObject("stagingVersion");
		if (jObject != null) {
			event.setStagingVersion(jObject.optString("name"));
		} else {
			event.setStagingVersion(null);
		}
		Log.info("^ PROOFER: Populating the App Entity Features... ");
		AlleRioApplication.getAppContext().setAppEntityFeatures (app);
		return event;
	}
	
	
	
	/**
	 * Fetches the config for one namespace using a fixed authorization header, not the CMS user's
	 * credentials. It opens SplashPreviewActivity with the config string, or shows a failure toast
	 * when the result is null.
	 */
	class AsyncSplashPreviewTask extends
			AsyncTask<Long, Integer, String> {

		@Override
		protected String doInBackground(Long... namespaces) {
			Log.info("^ PROOFER: Getting config for namespace " + namespaces[0] +"...");
			NetworkDownloader net = new NetworkDownloader(	ProoferAppSelection.this,
												"Basic YW5vbnltb3VzOmd1ZXN0");
			return net.getConfig(namespaces[0],null);
		}

		@Override
		protected void onPostExecute(String config) {
			showIndicator(false, true);
			if (config != null) {
				Intent intent = new Intent( ProoferAppSelection.this, SplashPreviewActivity.class );
				intent.putExtra("config_extra", config);
				startActivityCarefully(intent);
			} else {
				UserNotificationManager.showToast ( ProoferAppSelection.this,"Failed to get config!",UserNotificationManager.ToastType.FAILURE );
			}
		}

		@Override
		protected void onPreExecute() {
			// Show progress...
			showIndicator(true, true);
		}
	}
	

	/**
	 * Loads the app list. The Boolean argument says whether the cache may be used, and the Integer
	 * result is an HTTP code, or -1 when nothing produced one.
	 */
	class AsyncGetAppsTask extends AsyncTask<Boolean, Integer, Integer> {

		private static final String CACHE_GROUP = "proofer";
		// default
		private static final int HTTP_UNKNOWN_ERROR = -1;
		private String mServer;
		private List<AppGsonModel> mResultArray = new ArrayList<AppGsonModel>();

		private void addToCache(String json) {
			// getCacheKey depends on mServer, which doInBackground sets, so cache access only
			// works after that point.
			getStringCache().put(CACHE_GROUP, getCacheKey(), json);
		}

		@Override
		protected Integer doInBackground(Boolean... args) {

			Gson gson = new GsonBuilder().create();
			mServer = getRestServer();

			boolean useCache = args[0];
			boolean cacheHit = false;

			Log.info("^ PROOFER: starting GetAppsTask. Using cache? "	+ useCache);

			// The result starts empty, so on failure onPostExecute sees an empty list and reports
			// its size as zero.
			int resultCode = HTTP_UNKNOWN_ERROR;
			
			// Check to see if we have a cache file!
			if (useCache) {
				final String apps = getFromCache();
				if (StringUtils.has(apps)) {
					try {
						// If we get valid data we consider the get successful
						mResultArray = gson.fromJson(apps,GsonHelper.getListTypeForClass(AppGsonModel.class));
						resultCode = HttpURLConnection.HTTP_OK;
						cacheHit = true;
					} catch (Exception e) {
						//
					}
				}
			}

			// if cache was a miss, or the request wasn't actually for cached
			// data, then download it from the server
			if (!useCache || (useCache && resultCode != HttpURLConnection.HTTP_OK)) {
				CmsLoginManager cmsLogin = CmsLoginManager.getCurrentCmsLoginManager(ProoferAppSelection.this);
				final NetworkDownloader net =
							new NetworkDownloader(	ProoferAppSelection.this,
													cmsLogin.getCMSUserAuthString("AsyncGetAppsTask()"));

				final NetworkResultGsonContent result = net.getApps(mAppsListFilterMode);
				
				if (result.isSuccesful()) {
					// On an unsuccessful download the list keeps its earlier value.
					mResultArray = (List<AppGsonModel>) result.getPayload();
				} 
				// The response code is kept even on failure, so a 401 reaches onPostExecute and
				// starts the re-login path.
				resultCode = result.getResponseCode();
				
			}

			// As long as the NETWORK was successful, dump to cache.
			if (mResultArray != null && resultCode == HttpURLConnection.HTTP_OK && !cacheHit && mResultArray != null) {
				addToCache(gson.toJson(mResultArray,GsonHelper.getListTypeForClass(AppGsonModel.class)));
			}

			return resultCode;
		}

		/**
		 * Keys the cache by server and filter mode. Server "s" with mode 0 gives "s", and with
		 * mode 2 gives "s_2".
		 */
		private String getCacheKey() {
			
			if (mAppsListFilterMode > 0) {
				return mServer + "_" + mAppsListFilterMode;
			}
			
			return mServer;
		}

		private String getFromCache() {
			return getStringCache().get(CACHE_GROUP, getCacheKey());

		}

		@Override
		protected void onPostExecute(Integer resultCode) {
			tvEmpty.setText(R.string.proofer_no_results);
			// The task's list replaces the shared one even on failure, so later getPostionById
			// calls search this result.
			mProoferEventArray = mResultArray;
			// Only a 200 reply with at least one app builds the adapter. An empty 200 falls to the
			// last branch and shows "(200) - Vector length = 0".
			if (resultCode != null && resultCode== HttpURLConnection.HTTP_OK && mProoferEventArray.size() > 0) {
				adapter = new ProoferAdapter( ProoferAppSelection.this, mProoferEventArray, currentNamespace);
				// Ensure the filter bar is now visible
				findViewById(R.id.filter_segment).setVisibility(View.VISIBLE);
				// Switch on the filter!
				mList.setFastScrollEnabled(true);
				mList.setAdapter(adapter);
				mList.setSelection( getPostionById( currentNamespace));
				mTvAppCount.setText( adapter.getCount() + " applications");
				
				if (getPostionById( currentNamespace) != -1) {
					getActionbar().showAction(GenieActionbar.ACTION.PLACEMARKER, true);
				} else {
					getActionbar().showAction(GenieActionbar.ACTION.PLACEMARKER, false);
				}
				
			} else if (resultCode != null && resultCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
				tvEmpty.setText(R.string.proofer_unauthorised);
				UserNotificationManager.showToast (ProoferAppSelection.this, "Unauthorised");
				CmsLoginManager.getCurrentCmsLoginManager(ProoferAppSelection.this).setCMSUserCredentials( null );
				doSecureCheck();
			} else {
				int error = HTTP_UNKNOWN_ERROR;
				if (resultCode != null) error = resultCode;
				UserNotificationManager.showToast (
									ProoferAppSelection.this, 
									"Error parsing reply (" + error + ") - Vector length = " +
									mProoferEventArray.size(),
									UserNotificationManager.ToastType.FAILURE);
				tvEmpty.setText(R.string.proofer_something_went_wrong_try_refreshing);
			}
			// SERVER_LIST is shown again on every outcome, and multi-instance mode is restored on
			// every outcome too.
			getActionbar().showAction(GenieActionbar.ACTION.SERVER_LIST,true );

			// reset the dataStore if it was multi originally
			if (multiEvent) {
				getDataStore().setActiveDataInstance(ProoferAppSelection.this, 1, false);
			}
			
			showIndicator(false, true);

		}

		@Override
		protected void onPreExecute() {
			// Show progress...
			showIndicator(true, true);
			tvEmpty.setText(R.string.please_wait);

		}
	}

	/**
	 * Switches the device to one app in the background. It passes the live flag and an optional
	 * specific version to prepareForAppSwitch, and on success reinitialises data and closes this
	 * screen.
	 */
	class AsyncSwitchAppTask extends AsyncTask<Void, Void, Boolean> {

		private final Context mContext;
		private final AppGsonModel mEvent;
		private final Boolean mLiveData;
		private final String mSpecificVersion;

		public AsyncSwitchAppTask(  Context context, 
									AppGsonModel event, 
									Boolean liveData,
									String specificVersion) {
			mContext = context;
			mEvent = event;
			mLiveData = liveData;
			mSpecificVersion = specificVersion;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			return prepareForAppSwitch (mContext,mEvent,mLiveData,mSpecificVersion);
		}
		
		/**
		 * Fetches the full app entity with the CMS user's credentials and turns it into a model
		 * through populateProoferEvent. It returns null on a failed request or an empty object.
		 */
		private AppGsonModel getFullEvent(AppGsonModel event) {
			final CmsLoginManager cmsLogin = CmsLoginManager.getCurrentCmsLoginManager(ProoferAppSelection.this);
			final NetworkDownloader net =
					new NetworkDownloader(	ProoferAppSelection.this,
											cmsLogin.getCMSUserAuthString("AsyncSwitchAppTask()"));
			
			final NetworkResultJsonContent result = net.getEntity(GenieEntity.APP, event.getNamespace());
			IJsonObject app;
			
			if (result.isSuccesful()) {
				app = result.getJsonObject();
				if (app != null) {
					return ProoferAppSelection.populateProoferEvent(app);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			showIndicator(false, true);
			Log.info("^ PROOFER: LoadAppTask - result onPostExecute: " + result);
			// On success the config is reloaded with true as its second argument. Data is then
			// initialised with a null version in live mode, or with mCurrentDataVersion otherwise,
			// and the activity finishes.
			if (result != null && result == true) {
				getDataStore().getConfig(ProoferAppSelection.this, true);
				if (liveMode) {
					initialiseData(ProoferAppSelection.this,null);
				} else {
					initialiseData(ProoferAppSelection.this,mCurrentDataVersion);
				}
				finish();
			} else {
				UserNotificationManager.showToast ( ProoferAppSelection.this,"Event switch failed!",UserNotificationManager.ToastType.FAILURE );
			}
		
		}

		@Override
		protected void onPreExecute() {
			// Show progress...
			Log.info("^ PROOFER: LoadAppTask - About to load " + mEvent);
			showIndicator(true, true);

		}

		/**
		 * Example of the version choice: with liveData false and specificVersion "  ", the blank
		 * value is ignored and the staging version is used. If staging is null, the live version
		 * is used instead. It returns false when either the clicked or the fetched model is null.
		 */
		private Boolean prepareForAppSwitch(	Context context, 
												AppGsonModel event, 
												Boolean liveData,
												String specificVersion) {
			Boolean res = false;
			if (event != null) {
				event = getFullEvent(event);
				if (event != null) {
					
					// App settings are reset before the shared fields are updated.
					ProoferUtils.resetEventSpecificAppSettings(mContext);
					
					mNamespace = event.getNamespace();
					if (liveData) {
						Log.info("^ PROOFER: LoadAppTask - Using LIVE data.");
						mCurrentDataVersion = event.getLiveVersion();						
					} else {
						Log.info("^ PROOFER: LoadAppTask - Trying to use a STAGING version");
						if (specificVersion != null && specificVersion.trim().length() > 0) {
							mCurrentDataVersion = specificVersion;
						} else {
							mCurrentDataVersion = event.getStagingVersion();						
						}
						if (mCurrentDataVersion != null) {
							Log.info("^ PROOFER: LoadAppTask - Using a STAGING data version! (" + mCurrentDataVersion + ")");												
						} else {
							Log.info("^ PROOFER: LoadAppTask - Failed. Using LIVE data.");
							mCurrentDataVersion = event.getLiveVersion();						
						}
					}
					
					// clear all saved login data from all logged in users
					Udm.clearLocalUserStore(context);

					// save liveMode locally
					liveMode = liveData;

					// Save the server set and LIVE mode to the global preferences
					int serverSet = ReachabilityManager.getInstance().getSelectedServerSet();

					GlobalPreferencesEditor prefs = PreferencesManager.getGlobalPreferences( context ).edit();	
					prefs.setSelectedServerSet( serverSet );
					prefs.setProoferLiveModeEnabled( liveMode );
					prefs.apply();
					
					Log.info("^ PROOFER: LoadAppTask - Getting config for namespace " + mNamespace +"...");
					// The switch result is whether the remote config update succeeded for the
					// active data instance and the new namespace.
					res = AppConfig.updateRemoteConfig(	ProoferAppSelection.this, 
														getDataStore().getActiveDataInstance(), 
														mNamespace, 
														null);
				} else {
					Log.warn ( "^ PROOFER: LoadAppTask - full event is NULL!");
				}
			} else {
				Log.warn ( "^ PROOFER: LoadAppTask - event is NULL!");
			}
			Log.info ( "^ PROOFER: LoadAppTask - result: "  + res);
			return res;
		}
	}
}
