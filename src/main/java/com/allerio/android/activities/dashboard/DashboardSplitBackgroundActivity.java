/*
 * Shows a dashboard with upper and lower background artwork above a grid of module icons, and a
 * tap on an icon opens that module. onCreate builds the views in buildGridUI, then fills the grid
 * in refreshModules. That order matters because refreshModules uses mGrid1, which buildGridUI
 * assigns. A local broadcast receiver and an EventBus subscription react to sync and login
 * changes, and both are removed in onDestroy. mGotMessages records whether a live message sync has
 * finished; it survives configuration changes and stops onResume from requesting messages again.
 * When the coarse location permission is granted, BLE scanning starts.
 */
package com.allerio.android.activities.dashboard;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.others.SearchResultsListActivity;
import com.allerio.android.adapters.other.DashboardIconAdapter;
import com.allerio.android.eventbus.events.LoginLogoutEvent;
import com.allerio.android.eventbus.events.dataupdate.UpdateApplySuccessEvent;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.advertisement.AdvertisementAbstract;
import com.allerio.android.utils.help.BitmapUtils;
import com.allerio.android.utils.help.ProoferUtils;
import com.allerio.android.utils.help.appx.AppXWrapper;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.services.ibeacon.BLEScanService;
import com.ixnelio.android.services.lss.LiveSyncService;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.pellebex.appx.AppXViewListner;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class DashboardSplitBackgroundActivity extends GenieBaseActivity implements AdapterView.OnItemClickListener, AppXViewListner {

    private GridView mGrid1;
    private ImageView mUpperBg;
    private ImageView mLowerBg;
    private DashboardIconAdapter mGridAdapter;
    /**
     * Indexed by onItemClick using the adapter item id, and replaced as a whole on each
     * refreshModules call.
     */
    private List<GenieMobileModule> mModules;

    private static final int ICONS_PER_GRID = 9;
    private boolean hasShownBluetoothPrompt;


    //keep track of when live sync checks completed
    private boolean mGotMessages = false;

    /**
     * Read only by onMessageClick, which does nothing while this stays at 0 or below.
     */
    private long mLatestMessageId = 0;

    /**
     * Finds the views, applies the configured colours, chooses between bundled and live artwork,
     * assigns mGrid1 and sets up the optional advert. It must run before refreshModules, which
     * dereferences mGrid1.
     */
    private void buildGridUI() {
        LinearLayout win = (LinearLayout) findViewById(R.id.dashboard_window);
        mUpperBg = (ImageView) findViewById(R.id.dashboard_upperBackground);
        mLowerBg = (ImageView) findViewById(R.id.dashboard_lowerBackground);
        final LinearLayout upperBgContainer = (LinearLayout) findViewById(R.id.dashboard_upperBackgroundContainer);

        // Tapping the upper background only logs device and view measurements; it never navigates.
        mUpperBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.info("^ DASH: API               : " + Build.VERSION.SDK_INT);
                Log.info("^ DASH: Screen width      : " + getDeviceInfo().getDisplayWidth());
                Log.info("^ DASH: Screen height     : " + getDeviceInfo().getDisplayHeight());
                Log.info("^ DASH: Screen density    : " + getDeviceInfo().getDisplayDensity());
                Log.info("^ DASH: Screen density DPI: " + getDeviceInfo().getDisplayDensityDpi());
                Log.info("^ DASH: BackgroundUpper View dims : " + StringUtils.collectionToString(
                        new int[] { mUpperBg.getWidth(), mUpperBg.getHeight() }));
                Log.info("^ DASH: BackgroundUpper Image dims: " + BitmapUtils.getBitmapDimensionsAsString(mUpperBg));
                Log.info("^ DASH: BackgroundLower View dims : " + StringUtils.collectionToString(
                        new int[] { mLowerBg.getWidth(), mLowerBg.getHeight() }));
                Log.info("^ DASH: BackgroundLower Image dims: " + BitmapUtils.getBitmapDimensionsAsString(mLowerBg));
                Log.info("^ DASH:            View height sum: " + (mLowerBg.getHeight() + mUpperBg.getHeight()));
                Log.info("^ DASH: ----------------------");
            }
        });

        // When true, the bundled drawables below are skipped and the artwork is fetched through
        // ProoferUtils instead.
        boolean getLiveArtwork = false || getBuildInfo().isProoferAvailable() || getDataStore().isMultiEventActive();

        int backgroundColor = getConfig().getArtwork().getBackgroundColour().getColour();
        win.setBackgroundColor(backgroundColor);

        int navBarColor = getConfig().getArtwork().getNavBarColour().getColour();

        // Three cases: bundled upper artwork with no live artwork shows the drawable; live artwork
        // only paints the nav bar colour; otherwise only a log line is written and the upper views
        // keep their layout defaults.
        if (getConfig().getArtwork().hasDashboardBackgroundUpperArtwork() && !getLiveArtwork) {
            Log.debug("^ DASH upperbackground SHOW");
            // The check is for exactly 600 dp smallest width, so every other width keeps the scale
            // type from the layout.
            if (getDeviceInfo().getDisplaySmallestWidthInDp() == 600) {
                // for 7" portrait, prevent the upper background image from scaling to screen width.
                mUpperBg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            mUpperBg.setImageResource(R.drawable.custom_background_upper);
            mUpperBg.setBackgroundColor(navBarColor);
            upperBgContainer.setBackgroundColor(navBarColor);

        } else if (getLiveArtwork){
            Log.debug("^ DASH upperbackground DO NOT SHOW - getLiveArtwork");
            mUpperBg.setBackgroundColor(navBarColor);
            upperBgContainer.setBackgroundColor(navBarColor);
        }
        else {
            Log.debug("^ DASH upperbackground DO NOT SHOW ...hasDashboardBackgroundUpperArtwork(): " + getConfig().getArtwork().hasDashboardBackgroundUpperArtwork());
        }

        // The lower image follows the same rule as the upper one, but with no colour fallback.
        if (getConfig().getArtwork().hasDashboardBackgroundLowerArtwork() && !getLiveArtwork) {
            mLowerBg.setImageResource(R.drawable.custom_background_lower);
        }

        // The empty title leaves the action bar without text on the dashboard.
        getActionbarCommon().setTitle("");

        if (getLiveArtwork) {
            ProoferUtils.getApplicationArtwork(this, getConfig(), false, true, true);
        }

        // add push down layouts if available
        AppXWrapper.addPushDownToLayout(this, this, upperBgContainer, "backgroundUpper", getConfig().getNamespace());

        mGrid1 = (GridView) findViewById(R.id.dashboard_grid_1);
        mGrid1.setOnItemClickListener(this);

        // With a sponsor, the grid gets bottom padding equal to adbanner_height after the campaign
        // is set up; without one, nothing changes.
        if (getWidgetConfig().getDashboard().isSponsorDisplayed()) {
            Log.info("^ DASH: Show advert");
            showAdvert(
                    new AdvertisementAbstract.IAdvertisementSetup() {
                        @Override
                        public void onAfterAdvertisementCampaignSetup() {
                            int padding = (int) getResources().getDimension(R.dimen.adbanner_height);
                            if (mGrid1 != null) {
                                mGrid1.setPadding(0, 0, 0, padding);
                            }
                        }
                    }
            );
        }
        else {
            Log.info("^ DASH: Do not show advert");
        }
    }


    /**
     * Rebuilds both the module list and a new adapter on every call, so modules that show or hide
     * after login or logout appear without restarting the activity.
     */
    private void refreshModules() {
        mModules = getWidgetConfig().getModules(this, getWidgetConfig().getDashboard().getWidgets(), getConfig().getArtwork().getPrimaryIconSet()); //Fill grid
        // Passes the icon set's font colour, the range 0 to ICONS_PER_GRID, and whether the
        // dashboard contains the MY_INBOX widget.
        mGridAdapter = new DashboardIconAdapter(this, mModules, getConfig().getArtwork().getDashboardWidgetFontColour(this, getConfig().getArtwork().getPrimaryIconSet()), 0, ICONS_PER_GRID, getWidgetConfig().getDashboard().hasWidget(GenieWidget.MY_INBOX)); //Set the adapter
        mGrid1.setAdapter(mGridAdapter);
    }

    /**
     * Subscribe to LoginLogoutEvent
     *
     * Following successful login / logout, refresh the dashboard to
     * show / hide protected items
     *
     * @param event - Login / Logout event
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginLogoutEvent event) {
        refreshModules();
    }

    /**
     * Order in this method: layout, orientation lock, UI build, EventBus registration, module
     * fill, state restore, multi-event jump, receiver registration, then data download.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.info("^ DASH: Starting DashboardSplitBackgroundActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_split_background);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Static flag shared with LiveSyncService, set to false every time the dashboard is
        // created.
        LiveSyncService.cleanAllNotifications = false;

        getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);

        //Build the UI
        buildGridUI();



        // start listening out for EventBus messages
        getProvider(EventBus.class).register(this);

        refreshModules();

        // Holds the autoboxed mGotMessages from onRetainCustomNonConfigurationInstance, so the
        // Boolean cast matches. It is null on a fresh start, which leaves mGotMessages false.
        final Object resoredData = getLastCustomNonConfigurationInstance();
        if (resoredData!=null) {
            //restoring instance - reference values which may have already been received
            this.mGotMessages = (Boolean) resoredData;
        }

        // Runs after refreshModules because it needs the freshly loaded module list.
        jumpToMultiEventSelector(mModules);

        // All three actions are handled by mSyncReceiver, which compares the action strings
        // directly.
        IntentFilter syncFilter = new IntentFilter();
        syncFilter.addAction("com.allerio.android.REFRESH_BADGES");
        syncFilter.addAction("com.allerio.android.BROADCAST_SERVER_CHECK_COMPLETED");
        syncFilter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");

        // Registered locally, so only broadcasts sent through LocalBroadcastManager in this
        // process reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mSyncReceiver, syncFilter);

        new DashboardCommonFunctions().downloadDataIfNecessary(this, getConfig());


    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {

        // Proofer builds inflate the developer menu; all other builds inflate the standard home
        // menu.
        if (getBuildInfo().isProoferAvailable()) {
            final MenuInflater devMenuInflater = new MenuInflater(this);
            devMenuInflater.inflate(R.menu.home_dev, menu);
        } else {
            final MenuInflater prodMenuInflater = new MenuInflater(this);
            prodMenuInflater.inflate(R.menu.home, menu);
        }
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onDestroy() {

        // Both the registrations made in onCreate are removed here so no callback reaches a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSyncReceiver);
        getProvider(EventBus.class).unregister(this);
        super.onDestroy();
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        //Receive tap
        GenieMobileModule module = mModules.get((int)id);
        openWidget(module);
    }

    public void onMessageClick(View v) {

        // Opens the message details screen for mLatestMessageId.
        if (mLatestMessageId > 0) {
            //show message details
            NavigationIntent navResult = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.MESSAGE, mLatestMessageId, null);
            navigateTo(navResult);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is handled by the shared Navigation helper, which also supplies the
        // return value.
        return Navigation.onMenuItemClick(this, item);
    }

    @Override
    protected void onResume() {

        super.onResume();

        //other syncs are updated via the updated method. Messages are fetched directly via getdata to show them on the dashboard, so check for
        // updates on resume if they haven't been checked previously.
        if (!mGotMessages) {
            // Asks only for messages; this repeats on every resume until LIVE_SYNC_COMPLETED sets
            // mGotMessages to true.
            ServiceManager.doSyncLiveData(this, null, "messages");
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returns a Boolean, which onCreate casts back after a configuration change.
        return mGotMessages;
    }

    private final BroadcastReceiver mSyncReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A separate if, not part of the chain below, so the badge refresh never blocks the
            // other checks. notifyDataSetChanged redraws the existing adapter without reloading
            // modules.
            if (intent.getAction().equals("com.allerio.android.REFRESH_BADGES")) {
                mGridAdapter.notifyDataSetChanged();
            }
            if (intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
                mGotMessages = true;
            }
            else if (intent.getAction().equals("com.allerio.android.BROADCAST_SERVER_CHECK_COMPLETED")) {
                // A full dashboard sync starts only when neither the data sync nor the live sync
                // is already running, which avoids overlapping syncs.
                if (! ServiceManager.isDataSyncServiceUpdating() && !ServiceManager.isLiveSyncServiceRunning(DashboardSplitBackgroundActivity.this) ) {
                    //Sync everything
                    ServiceManager.doSyncEntitiesOnDashboard(DashboardSplitBackgroundActivity.this);
                }
            }
        }
    };

    @Override
    public boolean onSearchRequested() {
        //enable search
        Bundle appDataBundle = new Bundle();
        // Marks the search as global for SearchResultsListActivity, which reads it back from the
        // app data bundle.
        appDataBundle.putInt("search_target", SearchResultsListActivity.TARGET_GLOBAL);

        // Opens the system search with no initial query, without selecting text, and as an
        // app-local search, then reports the request as handled.
        startSearch(null, false, appDataBundle, false);

        return true;
    }

    @Override
    public void onFailure(String errorCode, Exception e) {
        Log.err("^ APPX: onFailure " + errorCode, e);
    }

    @Override
    public void onReceiveCustomView(String content, String format) {
        // not yet supported
    }

    @Override
    public void onReceiveCustomView(String viewObjName, JSONObject viewObj) {
        // not yet supported
    }

    @Override
    public void onFinishLoading(View v) {
        Log.debug("^ APPX: onReceiveCustomView  - Finished Loading : "+v);
        // Hides the static upper image once the AppX view has loaded in the upper container.
        mUpperBg.setVisibility(View.GONE);
    }

    @Override
    protected boolean isBackgroundUpdateApplicable() {
        return true;
    }

    /**
     * Listens for UpdateApplySuccessEvent - indicates that an update to the local database
     * has completed successfully and the dashboard should be refreshed
     *
     * @param event - Database update applied successfully
     */
    public void onEvent(UpdateApplySuccessEvent event) {

        Log.debug(getClass().getSimpleName() + ": UpdateApplySuccessEvent");

        // refresh simply by restarting the dashboard
        this.finish();
        // The activity is recreated with its original intent, so the new dashboard starts with the
        // same extras and reloads the updated data.
        startActivity(this.getIntent());
    }

    @TargetApi(23)
    @Override
    protected String getRequiredMainPermission() {
        // Coarse location is requested because Android 6 and later require it for BLE scans, which
        // is why the dialogs below use Bluetooth texts.
        return Manifest.permission.ACCESS_COARSE_LOCATION;
    }

    @TargetApi(23)
    @Override
    protected String[] getRequiredAllPermissions() {
        return new String[] { Manifest.permission.ACCESS_COARSE_LOCATION };
    }

    @Override
    protected String getPermissionNotGrantedTitle() {
        return getString(R.string.android_m_permission_notgranted_bluetooth_title);
    }

    @Override
    protected String getPermissionNotGrantedDetail() {
        return getString(R.string.android_m_permission_notgranted_bluetooth_request_detail);
    }

    @Override
    protected String getPermissionRequestTitle() {
        return getString(R.string.android_m_permission_rationale_bluetooth_title);
    }

    @Override
    protected String getPermissionRequestDetail() {
        return getString(R.string.android_m_permission_rationale_bluetooth_request_detail);
    }

    @Override
    protected void doActionAfterGettingPermissions() {
        // Runs only after the permission flow succeeds; BLEScanService decides whether to actually
        // start.
        BLEScanService.startServiceConditionally(this);
    }

    @Override
    protected int getRequestPermissionCode() {
        return 123;
    }
}
