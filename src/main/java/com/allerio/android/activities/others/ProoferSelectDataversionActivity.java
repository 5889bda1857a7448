/*
 * Lists the dataversions of one namespace and lets a proofer load one of them. onCreate injects
 * dependencies, reads the applyDeltasTil and namespace extras, works out the current dataversion
 * label and wires the views. If doSecureCheck has already marked the CMS user as authenticated, it
 * fetches the list straight away, preferring the cache. AsyncGetDataversionsTask reads the list
 * from a string cache keyed by namespace or downloads it, and stores fresh downloads back in the
 * cache. On the UI thread it then fills the filterable adapter, or on a 401 clears the credentials
 * and reruns the login check. Tapping a row asks for confirmation and then runs
 * LoadDataversionTask, while the refresh action always bypasses the cache.
 */
package com.allerio.android.activities.others;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.adapters.entity.DataversionAdapter;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.LoadDataversionTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.GsonHelper;
import com.allerio.android.utils.help.MultiEventHelper;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.net.container.gson.entities.DataversionGsonModel;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.security.CmsLoginManager;
import com.ixnelio.android.services.UpdatesManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultGsonContent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class ProoferSelectDataversionActivity extends GenieBaseActivity implements AdapterView.OnItemClickListener {
	/*===========================================================================
	 * CONSTANTS, FIELDS and PRIVATE ENUMS
	 *===========================================================================*/	
	public static final String KEY_NAMESPACE = "namespace_id";

	@Inject public Datastore mDatastore;
	/**
	 * Not private, so the inject adapter in this package can assign it directly; the two public
	 * fields beside it are assigned the same way.
	 */
	@Inject @Named("defaultPrefs") SharedPreferences mPrefs;
	@Inject public UpdatesManager mUpdatesManager;

	private ListView mList;
	private TextView mTvAppCount;
	private TextView mTvApplicationBuild;
	private TextView mTvEmpty;
	private EditText mEditFilter;

	private List<DataversionGsonModel> mDataversionArray;
	private DataversionAdapter mAdapter;
	/**
	 * Label shown as the current dataversion: a stored version name, NONE or LIVE, as decided by
	 * getCurrentDataversion.
	 */
	private String mDataversion;
	private long mNamespace;
	/**
	 * Set only by doSecureCheck when the CMS user is already logged in. onCreate reads it to
	 * decide whether to load at once.
	 */
	private boolean mAuthenticated = false;
	/**
	 * When true, the chosen version name is passed to setApplyDeltasTil before loading; when
	 * false, null is passed.
	 */
	private boolean mIsApplyDeltasTil;

	/*===========================================================================
	 * OVERRIDEN METHODS
	 *===========================================================================*/	
	@Override
	protected void doSecureCheck() {
		// If the user is not authenticated, this opens LoginActivity in CMS-user mode for a result
		// instead of setting mAuthenticated.
		if (!CmsLoginManager.getCurrentCmsLoginManager(this).isCMSUserAuthenticated()) {
			final Intent intent = new Intent(this, LoginActivity.class);
			final Bundle b = new Bundle();
			b.putInt("login_type", LoginActivity.LOGIN_TYPE_CMS_USER);
			intent.putExtras(b);
			this.startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_ACTIVITY);
		} else {
			mAuthenticated = true;
		}
	}

	private void formatBottomBar() {
		if (getConfig().getArtwork().getNavBarColour().isWhiteText()) {
			mTvAppCount.setTextColor(getResources().getColor(android.R.color.white));
			mTvApplicationBuild.setTextColor(getResources().getColor(android.R.color.white));
		} else {
			mTvAppCount.setTextColor(getResources().getColor(android.R.color.black));
			mTvApplicationBuild.setTextColor(getResources().getColor(android.R.color.black));
		}
		this.findViewById(R.id.bottom_bar).setBackgroundColor(getActionbar().getActionbarCurrentColour());
	}

	/**
	 * Returns NONE when the listed namespace differs from the configured one, and LIVE when
	 * DeltaUtils says updates can't be received. Otherwise it returns the version saved in prefs,
	 * falling back to the packaged data version string.
	 */
	private String getCurrentDataversion() {
		String result;
		if (getConfig().getNamespace() != mNamespace) {
			result = "NONE";
		} else {
			if (DeltaUtils.canRecieveUpdates(this)) {
				result = mPrefs.getString(MultiEventHelper.getCurrentVersionPrefsKey(this), getString(R.string.event_packaged_data_version));
			} else {
				result = "LIVE";
			}
		}

		return result;
	}

	/**
	 * Returns the index of the named version in mDataversionArray. It returns -1 for a null name,
	 * for no match, or when the listed namespace is not the datastore's configured one.
	 */
	private int getPositionById(String dataversion) {
		int result = -1;
		if (dataversion == null) {
			return result;
		}

		if (mNamespace == getDataStore().getConfig(this).getNamespace()) {
			for (int i=0; i<mDataversionArray.size(); i++) {
				if (dataversion.equals(mDataversionArray.get(i).getName())) {
					return i;
				}
			}
		}
		return result;
	}

	public void onClearSearchClick(View v) {
		mEditFilter.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come first, because getCurrentDataversion below reads mPrefs.
		AlleRioApplication.getObjectGraph().inject(this);
		setContentView(R.layout.activity_proofer_app_select);
		final Bundle extras = getIntent().getExtras();
		if (extras == null) {
			mIsApplyDeltasTil = false;
			mNamespace = getConfig().getNamespace();
		} else {
			mIsApplyDeltasTil = extras.getBoolean("applyDeltasTil", false);
			// If extras exist but carry no namespace, the configured namespace is still used.
			mNamespace = extras.getLong(KEY_NAMESPACE, getConfig().getNamespace());
		}
		mDataversion = getCurrentDataversion();
		getActionbarCommon().setTitle("Dataversion Selection");
		mList = (ListView) findViewById(R.id.list);
		mTvAppCount = (TextView) findViewById(R.id.tvCount);
		mTvApplicationBuild = (TextView) findViewById(R.id.tvAppBuild);
		mEditFilter = (EditText) findViewById(R.id.edit_search);
		mTvEmpty = (TextView) findViewById(R.id.empty);
		mTvAppCount.setText("0 dataversions");
		mTvApplicationBuild.setText("Current Dataversion: " + mDataversion);
		// Empty placeholder, so getPositionById can run before the first load; onPostExecute swaps
		// in the task's list.
		mDataversionArray = new ArrayList<DataversionGsonModel>(1000);
		mList.setEmptyView(mTvEmpty);
		mList.setOnItemClickListener(this);

		getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);

		formatBottomBar();

		// Starts a cache-first fetch only when doSecureCheck has already found a logged-in user.
		if (mAuthenticated) {
			onLoginSuccess();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEditFilter.removeTextChangedListener(filterTextWatcher);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row view's tag is expected to hold its model; rows without one ignore the tap.
		final DataversionGsonModel ver = (DataversionGsonModel)view.getTag();
		if(ver != null) {
			new AlertDialog.Builder(this)
			.setTitle("Load specific dataversion")
			.setMessage("You are about to load dataversion '"+ver.getName()+"'")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					mUpdatesManager.setApplyDeltasTil(mIsApplyDeltasTil?ver.getName():null);
					// Loads the chosen version for mNamespace, which may differ from the
					// configured namespace.
					AsyncTaskUtils.execute(new LoadDataversionTask(ProoferSelectDataversionActivity.this, mNamespace, LoadDataversionTask.Action.LOAD_SPECIFIC_DATAVERSION, ver.getName()));
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.show();
		}
	}

	@Override
	protected void onLoginSuccess() {
		if (isConnected()) {
			// true lets the task use the cached list for this namespace before going to the
			// network.
			AsyncTaskUtils.execute(new AsyncGetDataversionsTask(), true);
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The filter listener is attached only between onResume and onPause, so it filters only
		// while the screen is in front.
		mEditFilter.removeTextChangedListener(filterTextWatcher);
	}

	public void onPlaceMarkerClick(View v) {
		mList.setSelection(getPositionById(mDataversion));
	}

	@Override
	public void onRefreshClick(View v) {
		if (isConnected()) {
			// false makes the task skip the cache and download a fresh list, which then replaces
			// the cached copy.
			AsyncTaskUtils.execute(new AsyncGetDataversionsTask(), false);
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mEditFilter != null) {
			mEditFilter.addTextChangedListener(filterTextWatcher);
		}
	}

	@Override
	protected boolean shouldMakeLockoutCheck() {
		return false;
	}

	@Override
	public void showIndicator(boolean state, boolean refresh) {
		// Ignores the caller's refresh flag and always passes true.
		super.showIndicator(state, true);
	}


	/*===========================================================================
	 * INNER CLASSES
	 *===========================================================================*/	
	private final TextWatcher filterTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

			// Narrows the adapter's rows to those matching the typed text; onClearSearchClick
			// empties the field to show them all again.
			mAdapter.getFilter().filter(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	};

	/**
	 * Takes one Boolean, whether to try the cache, and returns the HTTP status of the download. It
	 * returns 200 for a cache hit and -1 when nothing produced a status.
	 */
	class AsyncGetDataversionsTask extends AsyncTask<Boolean, Integer, Integer> {

		/*===========================================================================
		 * CONSTANTS, FIELDS and PRIVATE ENUMS
		 *===========================================================================*/	
		private static final int HTTP_OK = 200;
		private static final int HTTP_UNKNOWN_ERROR = -1;
		private static final String CACHE_GROUP = "dataversions";
		private List<DataversionGsonModel> mResultArray = new ArrayList<DataversionGsonModel>();
		/*===========================================================================
		 * OVERRIDDEN METHODS
		 *===========================================================================*/	
		@Override
		protected Integer doInBackground(Boolean... args) {
			final Gson gson = new GsonBuilder().create();			
			boolean useCache = args[0];
			boolean cacheHit = false;

			int resultCode = HTTP_UNKNOWN_ERROR;
			Log.info("^ PROOFER: starting GetAppsTask. Using cache? "+useCache);

			if (useCache) {
				final String dataversions = getFromCache();	
				if (StringUtils.has(dataversions)) {
					try {
						// A parse failure leaves resultCode at -1, so the network path below still
						// runs.
						mResultArray = gson.fromJson(dataversions, GsonHelper.getListTypeForClass(DataversionGsonModel.class));
						cacheHit = true;
						resultCode = HTTP_OK;
					} catch (Exception e) {
						//This catches gson parse errors, but we don't care.
					}
				}
			}
			
			// Simplifies to: cache not requested, or the cache gave no usable list.
			if ( !(useCache) || (useCache && (resultCode != HTTP_OK)) ) { 
				CmsLoginManager cmsLogin = CmsLoginManager.getCurrentCmsLoginManager(ProoferSelectDataversionActivity.this);
				NetworkDownloader net = new NetworkDownloader(ProoferSelectDataversionActivity.this, cmsLogin.getCMSUserAuthString("AsyncGetDataversionsTask()"), mNamespace);
				NetworkResultGsonContent result = net.getLiveDataArray(DataversionGsonModel.class, GenieEntity.DATAVERSION, true);
				
				if (result.isSuccesful()) {
					mResultArray = (ArrayList<DataversionGsonModel>)result.getPayload();
					
					Log.info("^ PROOFER: Results = "+mResultArray.size());
				}
				
				// The status is kept even on failure. For example, a 401 here drives onPostExecute
				// into its unauthorised branch.
				resultCode = result.getResponseCode();
			} 

			// Only fresh network results are written back, so a cache hit is never re-stored.
			if ( (mResultArray != null) && (resultCode == HTTP_OK) && (!cacheHit) && (mResultArray != null) ) {
				addToCache(gson.toJson(mResultArray, GsonHelper.getListTypeForClass(DataversionGsonModel.class)));
			}

			return resultCode;
		}

		private void addToCache(String json) {
			// Each namespace gets its own cache entry, keyed by its id as a string.
			getStringCache().put(CACHE_GROUP, String.valueOf(mNamespace), json);
		}

		private String getFromCache() {
			return getStringCache().get(CACHE_GROUP, String.valueOf(mNamespace));
		}

		public void onPlaceMarkerClick(View v) {
			mList.setSelection(getPositionById(mDataversion));
		}

		@Override
		protected void onPostExecute(Integer result) {
			mTvEmpty.setText(R.string.proofer_no_results);
			// The field is replaced whatever the outcome; the error toast below reports its size.
			mDataversionArray = mResultArray;

			// Success needs status 200 and at least one version. A 200 with an empty list falls
			// through to the error branch.
			if ( (result != null) && (result == HTTP_OK) && (mDataversionArray.size() > 0) ) {
				mAdapter = new DataversionAdapter(ProoferSelectDataversionActivity.this, mDataversionArray, mDataversion);
				ProoferSelectDataversionActivity.this.findViewById(R.id.filter_segment).setVisibility(View.VISIBLE);
				mList.setFastScrollEnabled(true);
				mList.setAdapter(mAdapter);
				mList.setSelection(getPositionById(mDataversion));
				mTvAppCount.setText(mAdapter.getCount()+" dataversions");

				// The place-marker action is shown only when the current version appears in the
				// list, so onPlaceMarkerClick has a position to jump to.
				if (getPositionById(mDataversion) != -1) {
					getActionbar().showAction(GenieActionbar.ACTION.PLACEMARKER, true);
				} else {
					getActionbar().showAction(GenieActionbar.ACTION.PLACEMARKER, false);
				}
			} else if ( (result != null) && (result == 401) ) {
				mTvEmpty.setText(R.string.proofer_unauthorised);
				UserNotificationManager.showToast(ProoferSelectDataversionActivity.this, "Unauthorised", UserNotificationManager.ToastType.SUCCESS);
				// With the credentials cleared, doSecureCheck sees no authenticated user and opens
				// the login screen again.
				CmsLoginManager.getCurrentCmsLoginManager(ProoferSelectDataversionActivity.this).setCMSUserCredentials(null);
				doSecureCheck();
			} else {
				int responseCode = HTTP_UNKNOWN_ERROR;
				if (result != null) {
					responseCode = result;
				}
				UserNotificationManager.showToast(ProoferSelectDataversionActivity.this, "Error parsing reply ("+responseCode+") - Vector length = "+mDataversionArray.size(), UserNotificationManager.ToastType.FAILURE);
				mTvEmpty.setText(R.string.proofer_something_went_wrong_try_refreshing);
			}

			// Runs after every outcome, ending the wait started in onPreExecute.
			showIndicator(false, true);
		}

		@Override
		protected void onPreExecute() {
			showIndicator(true, true);
			mTvEmpty.setText(R.string.please_wait);
		}
	}

}
