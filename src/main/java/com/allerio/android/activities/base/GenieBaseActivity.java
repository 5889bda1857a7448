package com.allerio.android.activities.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.ui.actionbar.ActionbarTopControls;
import com.allerio.android.ui.actionbar.GenieAbc;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.actionbar.GenieBottomActionbarControls;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.advertisement.AdvertisementAbstract;
import com.allerio.android.utils.help.BuildInfo;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.allerio.android.utils.help.MultiEventHelper;
import com.allerio.android.utils.help.ProoferUtils;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.LocaleManager;
import com.ixnelio.android.bl.hotspots.HotspotActionBroadcastReceiver;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.DatabaseCache;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.FeatureConfig;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.WidgetIcon;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.services.UpdatesManager;
import com.ixnelio.android.services.dss.DataSyncService;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * This class extends the GenieActivity functionality. It is the class used by
 * the modules when subclassing. An instance of this class should be what
 * app modules override unless otherwise specified.
 */
public abstract class GenieBaseActivity extends FragmentActivity implements GenieActivity, GenieActionbarControls, GenieBottomActionbarControls, ActivityFields {

    public static final String OPEN_MULTIEVENT_SELECTOR = "open_multievent_selector";

    private GenieActionbar       mActionBar;
    private GenieBottomActionbar mBottomActionBar;

    private boolean mIsAuthenticated = false;
    private boolean mIsHome = false;
    private boolean mIsSecure = false;

    private HotspotActionBroadcastReceiver mHotspotActionReceiver;

    private AdvertisementAbstract mAdvertisment;

    private final String TAG = "^ " + this.getClass().getSimpleName();

    protected UpdatesManager mUpdatesManager;
    protected EventBus mEventBus;

    protected AlertDialog mAlertDialog;

    /**
     * Interface for performing an action after the permission has been checked.
     */
    public interface IActionCallBack {
        void execute();
    }

    private IActionCallBack mCallback;

    private boolean mDoCheckPermissionsOnResumeLifecycle = true;

    /**
     * These values are used to decide whether it should ask for the permissions from the user again.
     *
     * Basically, if the user rejects the permission, it should not ask again. Otherwise, it might
     * result in infinity loop.
     */
    protected boolean mAskForPermissionAgain = true;

    /**
     * This code is returned from user's response about Request Permission
     *
     * 123 : Android.Manifest.ACCESS_COARSE_LOCATION
     * 124 : Android.Manifest.WRITE_EXTERNAL_STORAGE
     * 125 : Android.Manifest.CAMERA
     */
    public static final int PERMISSION_REQUEST_COARSE_LOCATION = 123;
    public static final int PERMISSION_REQUEST_STORAGE = 124;
    public static final int PERMISSION_REQUEST_CAMERA = 125;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUpdatesManager = AlleRioApplication.getObjectGraph().get(UpdatesManager.class);
        mEventBus = AlleRioApplication.getObjectGraph().get(EventBus.class);

        final Configuration configuration = getBaseContext().getResources().getConfiguration();
        getLocaleManager().updateLocale(configuration, getConfig(), getBaseContext());

        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            extras.setClassLoader(getClass().getClassLoader());
            // The second call replaces the first, so only WidgetIcon's class loader is in effect
            // when extras are unparcelled below.
            extras.setClassLoader(WidgetIcon.class.getClassLoader());

            this.mIsHome = extras.getBoolean("is_home", false);
            this.mIsSecure = extras.getBoolean("is_secure", false);
        }

        // Both checks may call finish() on this activity; onCreate still continues and registers
        // the receiver, so onDestroy can always unregister it.
        doInternalSecureCheck();
        doSecureCheck();

        // register our receiver to stop activities in the back stack if another activity has changed the secure level
        final IntentFilter filter = new IntentFilter();
        // Any activity still alive in the back stack finishes itself when this action is
        // broadcast, whatever its secure level.
        filter.addAction("com.allerio.android.FINISH_HOME");
        // Registered here and unregistered only in onDestroy, so the pair must stay in these two
        // callbacks; moving either one makes the unregister throw or leaks the receiver.
        registerReceiver(mReceiverFinishHomeAction, filter);
    }

    /**
     * When activity is resumed,
     * It checks the dangerous permissions.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Subclasses opt in by overriding isBackgroundUpdateApplicable; by default no pending
        // update is applied on resume.
        if (isBackgroundUpdateApplicable()) {
            if (mUpdatesManager.isBackgroundUpdateAvailable()) {
                mUpdatesManager.applyBackgroundUpdate(this);
            }
        }

        AlleRioApplication.activityResumed();

        // Register for receiving the notification from hotspot object so bottom action bar can be opened
        final IntentFilter syncFilter = new IntentFilter();
        syncFilter.addAction("com.allerio.android.BROADCAST_VIEW_ACTION");

        // The receiver is built once and reused, because onPause unregisters the same instance
        // that onResume registered.
        if (mHotspotActionReceiver == null) {
            mHotspotActionReceiver = new HotspotActionBroadcastReceiver(this);
        }

        // Registered on every resume and unregistered on every pause, so hotspot broadcasts only
        // reach the activity in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mHotspotActionReceiver, syncFilter);

        checkForApplicationLockout();

        if (mAdvertisment != null) {
            mAdvertisment.resume();
        }

        // Turned off through doCheckPermissionsOnResume, for screens that want to start the
        // permission flow themselves.
        if (mDoCheckPermissionsOnResumeLifecycle)
            checkPermissionAndDoAction();
    }

    /**
     * This function checks permission and execute the certain method
     * in the forms of callback
     */
    public void checkPermissionAndDoAction() {
        // Subclasses that leave getRequiredMainPermission returning null skip the permission flow,
        // and neither the callback nor the default action runs.
        if (getRequiredMainPermission() == null) {
            Log.debug(TAG + ": no permissions required to check");
        } else {
            // Runtime permissions only exist from API 23; below that the permission is granted at
            // install, so the action runs at once.
            if (Build.VERSION.SDK_INT >= 23) {
                Log.debug(TAG + ": " + getRequiredMainPermission() + " permissions check");
                if (checkSelfPermission(getRequiredMainPermission()) != PackageManager.PERMISSION_GRANTED) {
                    // Once a request has been refused this stays false, so a denial is not
                    // followed by another request on the next resume, which would loop between the
                    // dialog and onResume.
                    if (mAskForPermissionAgain)
                        // you have question the user as to why they want the permission
                        requestPermission();
                } else {
                    Log.debug(TAG + ": Already got the permissions...");

                    if (mCallback != null) {
                        Log.debug(TAG + ": has callback, thus execute it, instead of default action");
                        mCallback.execute();
                        // A callback is used for only one run; later checks fall back to
                        // doActionAfterGettingPermissions unless a new callback is set.
                        mCallback = null;
                    } else
                        // just do the normal action
                        doActionAfterGettingPermissions();
                }
            } else {    // below M
                Log.debug(TAG + ": Below Android  M thus do action normally.");

                if (mCallback != null) {
                    Log.debug(TAG + ": has callback, thus execute it, instead of default action");
                    mCallback.execute();
                    mCallback = null;
                } else
                    doActionAfterGettingPermissions();
            }
        }
    }

    /**
     * If the derived class has another and better way to do the callback other than doActionAfterGettingPermissions,
     * it can override this method and implemented so the callback will gets executed rather than the default.
     */
    protected void setPermissionCallBack(final IActionCallBack callback) {
        // A callback set here takes precedence over doActionAfterGettingPermissions, and it is
        // cleared after it runs.
        mCallback = callback;
    }

    /**
     * Decide whether the operations to check whether the dangerous permission has been granted.
     *
     * @param value           - true if it should be checked on the OnResume; false it should not be checked.
     */
    protected void doCheckPermissionsOnResume(final boolean value) {
        this.mDoCheckPermissionsOnResumeLifecycle = value;
    }

    /**
     * Return the permission whose grant state gates the flow; null turns the flow off.
     */
    protected String getRequiredMainPermission() {
        return null;
    }

    /**
     * The array actually passed to requestPermissions; it should contain the main permission,
     * since the result check looks only at grantResults[0].
     */
    protected String[] getRequiredAllPermissions() {
        return null;
    }

    /**
     * Get the title of Alert Dialog to be shown when the permission has been denied.
     *
     * @return an empty string if there is no title
     */
    protected String getPermissionNotGrantedTitle() {
        return "";
    }

    /**
     * Get the detail of Alert Dialog to be shown when the permission has been denied.
     *
     * @return an empty string if there is no detail.
     */
    protected String getPermissionNotGrantedDetail() {
        return "";
    }

    protected String getPermissionRequestTitle() {
        return "";
    }

    protected String getPermissionRequestDetail() {
        return "";
    }

    /**
     * The code will be executed when the use has granted the certain permission.
     * To use this function, make sure you override the function getRequiredMainPermission
     * to return the required dangerous permission.
     */
    protected void doActionAfterGettingPermissions() {

    }

    /**
     * Runs when the not-granted dialog is dismissed, after mAskForPermissionAgain has been set to
     * false.
     */
    protected void doActionAfterRejectingPermissions() {

    }

    /**
     * In most cases, one activity requires only one permission.
     * Thus, the results of permission requests of multiple at once.
     *
     * To distinguish which permission from which Activity,
     * use the following codes
     *
     * PERMISSION_REQUEST_COARSE_LOCATION = 123;
     * PERMISSION_REQUEST_STORAGE = 124;
     * PERMISSION_REQUEST_CAMERA = 125;
     *
     * @return the REQUEST_CODE
     */
    protected int getRequestPermissionCode() {
        // Must be overridden with one of the PERMISSION_REQUEST codes; with 0 the result falls to
        // the default branch and neither the action nor the denial dialog runs.
        return 0;
    }

    /**
     * This function works well with AlertDialog to provide
     * the added feature of detailed explanation for the
     * use to know the reason why the permission is needed.
     *
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // True when the user has already refused once without choosing never ask again, so an
        // explanation is shown before asking again.
        if (shouldShowRequestPermissionRationale(getRequiredMainPermission())) {
            // Show an explanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            AlertDialog.Builder builder = new AlertDialog.Builder(GenieBaseActivity.this);
            Log.debug(TAG + ": Request for the permissions " + getRequiredMainPermission());
            builder.setTitle(getPermissionRequestTitle());
            builder.setMessage(getPermissionRequestDetail());
            builder.setPositiveButton(android.R.string.ok, null);
            // The request is made on dismiss instead of on the OK button, so it also happens when
            // the dialog is closed by back or an outside tap.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    requestPermissions(getRequiredAllPermissions(), getRequestPermissionCode());
                }
            });
            // Kept so onDestroy can dismiss it and avoid leaking a window.
            mAlertDialog = builder.show();
        } else {
            // Request direct permissions, if it's not necessary to provide explanation
            // to the user..
            Log.debug(TAG + ": Have " + getRequiredMainPermission() + " permissions .. thus start ");
            requestPermissions(getRequiredAllPermissions(), getRequestPermissionCode());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION:
            case PERMISSION_REQUEST_STORAGE:
            case PERMISSION_REQUEST_CAMERA:
                // Only the first result is checked, so the first entry of
                // getRequiredAllPermissions decides between grant and denial.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mCallback != null) {
                        // The callback is cleared after it runs, as in checkPermissionAndDoAction.
                        mCallback.execute();
                        mCallback = null;
                    } else {
                        Log.debug(TAG + ": The listener is null, then call the default action");
                        doActionAfterGettingPermissions();
                    }
                } else {
                    // permission is Not Granted
                    Log.debug(TAG + ": Permission NOT Granted for " + getRequiredMainPermission());

                    // Set before the dialog so that the onResume that follows the system
                    // permission dialog does not request again.
                    mAskForPermissionAgain = false;

                    AlertDialog.Builder builder = new AlertDialog.Builder(GenieBaseActivity.this);
                    builder.setTitle(getPermissionNotGrantedTitle());
                    builder.setMessage(getPermissionNotGrantedDetail());
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            doActionAfterRejectingPermissions();
                        }
                    });
                    mAlertDialog = builder.show();
                }
                break;
            default:
        }
    }

    public void advertBarProcess() {
        advertBarProcess(this);
    }

    protected void checkForApplicationLockout() {
        if (shouldMakeLockoutCheck()) {
            // Any activity that keeps the default shouldMakeLockoutCheck sends the user to the
            // lockout screen on every resume once the event has expired.
            if (getConfig().hasEventExpired()) {
                Navigation.goToLockout(this);
            }
        }
    }

    protected void checkForUpdates() {
        if (DeltaUtils.canRecieveUpdates(this)) {
            // The 0 is passed straight to the sync service; its meaning is defined there.
            ServiceManager.startDataSyncService(this, DataSyncService.ACTION_CHECK);
        }
    }

    @Override
    public void close(final Cursor c) {
        DbHelper.close(c);
    }

    private void doInternalSecureCheck() {
        // The device's access group is compared with the screen's requirement; a mismatch finishes
        // the activity inside onCreate.
        final DeviceInfoUtils.InternalAccessGroup myGroup = getDeviceInfo().getInternalAccessGroup(this);
        final DeviceInfoUtils.InternalAccessGroup targetGroup = getInternalSecurityGroupRequirement();

        doInternalSecureCheck(this, myGroup, targetGroup);
    }

    protected void doSecureCheck() {
        doSecureCheck(this, mIsSecure, mIsHome);
    }

    @Override
    public GenieActionbar getActionbar() {
        if (mActionBar == null) {
            mActionBar = new GenieActionbar(this);
        }

        return mActionBar;
    }

    @Override
    public ActionbarTopControls getActionbarCommon() {
        return getActionbar();
    }

    @Override
    public GenieAbc getActionbarCompat() {

        // This activity uses GenieActionbar; callers must use getActionbar or getActionbarCommon.
        throw new UnsupportedOperationException("This is a GenieBaseActivity, you should use getActionbar() instead!");
    }

    @Override
    public GenieBottomActionbar getBottomActionbar() {
        if (mBottomActionBar == null) {
            mBottomActionBar = new GenieBottomActionbar(this);
        }

        return mBottomActionBar;
    }

    @Override
    public BuildInfo getBuildInfo() {
        return GenieActivityStaticMethods.getBuildInfo();
    }

    @Override
    public AppConfig getConfig() {
        // The config is fetched from the data store on every call and is not held here.
        return getDataStore().getConfig(this, false);
    }

    @Override
    public GenieConnectDatabase getDatabase() {
        return getDataStore().getDB();
    }

    @Override
    public DatabaseCache getDatabaseCache() {
        return getDataStore().getDB().getDatabaseCache();
    }

    @Override
    public Datastore getDataStore() {
        return GenieActivityStaticMethods.getDataStore(this);
    }

    @Override
    public DeviceInfoUtils getDeviceInfo() {
        return GenieActivityStaticMethods.getDeviceInfo();
    }

    @Override
    public FeatureConfig getFeatureConfig() {
        return getConfig().getFeatureConfig();
    }

    /**
     * This can get any kind of providers we have attached to the application injection graph.
     *
     * @param providerClass the class that is annotated with {@code @Provides}
     * @return instance of the desired class
     */
    public <T> T getProvider(final Class<T> providerClass) {
        return AlleRioApplication.getObjectGraph().get(providerClass);
    }

    /**
     * Subclasses that want to control the requirement should override.
     *
     * @return the access group required to open this screen
     */
    protected DeviceInfoUtils.InternalAccessGroup getInternalSecurityGroupRequirement() {
        // Default requirement for screens that do not override this; the lowest group shown here.
        return DeviceInfoUtils.InternalAccessGroup.USER;
    }

    /** {@inheritDoc} */
    @Override
    public Object getLastNonConfigurationInstance() {
        return super.getLastNonConfigurationInstance();
    }

    @Override
    public LocaleManager getLocaleManager() {
        return AlleRioApplication.getLocaleManager();
    }

    @Override
    public String getRestServer() {
        return ReachabilityManager.getInstance().getServer(this);
    }

    @Override
    public PersistentStringCache getStringCache() {
        return PersistentStringCache.getInstance(this);
    }

    @Override
    public WidgetConfig getWidgetConfig() {
        return getConfig().getWidgets();
    }

    @Override
    public void goHome() {
        Navigation.goHome(this, false);
    }

    public void goHome(final boolean openMultiEventWidget) {
        Navigation.goHome(this, openMultiEventWidget);
    }

    @Override
    public void hideAdvert() {
        UIUtils.displayAdvert(this, false);
    }

    @Override
    public boolean isAuthenticated() {
        return mIsAuthenticated;
    }

    @Override
    public boolean isConnected() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    public boolean isInsideTab() {
        return GenieActivityStaticMethods.isInsideTab(this);
    }

    @Override
    public boolean isSecure() {
        return mIsSecure;
    }

    /**
     * If the AlleRioActivity was navigated to the BaseActivity with extras being passed.
     * By default it is false. If it's true, then it will jump straight to the MULTIEVENTSELECTOR
     */
    protected void jumpToMultiEventSelector(final List<GenieMobileModule> modules){
        final Activity activity = this;
        final Bundle b = activity.getIntent().getExtras();

        // Has no effect when the activity was started without extras.
        if(b != null){
            final boolean showMultieventSelect = b.getBoolean(GenieBaseActivity.OPEN_MULTIEVENT_SELECTOR, false);

            if(showMultieventSelect){
                // try to navigate automatically to the Multievent
                // get the multievent selector module
                for(GenieMobileModule module : modules){
                    // test the module matches the multievent selector
                    if(GenieWidget.MULTIEVENTSELECTOR == module.getWidget()){
                        // open the module
                        openWidget(module);
                    }
                }
            }
        }
    }

    public void navigateTo(final NavigationIntent navResult) {
        Navigation.navigateTo(this, navResult);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // mIsAuthenticated is set only when the login result is recognised; other results are
        // passed unchanged to super.
        if (GenieActivityStaticMethods.doLoginActivityResult(this, requestCode, resultCode)) {
            mIsAuthenticated = true;
            onLoginSuccess();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAdClick(final View v) {
        if (mAdvertisment != null) {
            mAdvertisment.adClick();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getLocaleManager().updateLocale(newConfig, getConfig(), getBaseContext());
    }

    public void onContactItemClick(final View v) {
        final IntentFactory intentFactory = new IntentFactory(this);
        final NavigationIntent href = intentFactory.getContactDetailsIntent(v);
        navigateTo(href);
    }

    @Override
    protected void onDestroy() {
        // Must stay paired with the register call in onCreate; unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(mReceiverFinishHomeAction);

        // A permission dialog still showing when the activity is destroyed would otherwise leak
        // its window.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }

        super.onDestroy();
    }

    public void onDiscardClick(final View v) {
        //TODO: Save data??
    }

    public void onHomeClick(final View v) {
        goHome();
    }

    protected void onLoginSuccess() {
        //Do nothing.
    }

    @Override
    public boolean onMenuItemClick(final MenuItem arg0) {
        //TODO: special-case the options menu? Do this when we handle a 4.0-based look!
        return false;
    }

    public void onMultiEventReturnClick(final View v) {
        MultiEventHelper.onMultiEventReturnClick(this);
    }

    public void onOpenAppropriateWidgetClick(final View v) {
        //TODO: This should take a hotspot and work out what to do from that.
        // On Image view click: details image.
        // On Video view click: details video.
        // On Audio view
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with activityResumed in onResume so the application's count of visible activities
        // stays balanced.
        AlleRioApplication.activityPaused();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHotspotActionReceiver);

        if (mAdvertisment != null) {
            mAdvertisment.pause();
        }
    }

    public void onRefreshClick(final View v)  {
        //TODO: Perform the refresh!
    }

    public void onSearchClick(final View v) {
        onSearchRequested();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Builds the action bar early so it is in place before the advert bar is coloured.
        getActionbar();

        advertBarProcess();
    }

    public void openWidget(final GenieMobileModule module) {
        Navigation.openWidget(this, module);
    }

    @Override
    public void requery(final Cursor c) {
        DbHelper.requery(c);
    }

    protected void setIsAuthenticated(final boolean value) {
        mIsAuthenticated = value;
    }

    /**
     * This receiver is for stopping activities that are run with particular flags and not caught by
     * onActivityResult when a different secure status is set.
     */
    protected final BroadcastReceiver mReceiverFinishHomeAction = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // finish is called for any broadcast that reaches this receiver; the intent is not
            // inspected.
            finish();
        }
    };

    protected void setupWebView(final WebView webView) {
        if (webView != null) {
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Cache is off, so every load fetches the page from the network again.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    protected boolean shouldMakeLockoutCheck() {
        return true;
    }

    public void showAdvert(final AdvertisementAbstract.IAdvertisementSetup callback) {
        showAdvert(null, callback);
    }

    /**
     * This method assumes not first boot and is used to display
     * an advert.
     * @see {@link #showAdvert(BaseConfig, AdvertisementAbstract.IAdvertisementSetup)}.
     */
    public void showAdvert() {
        showAdvert(null, null);
    }

    protected void showAdvert(final BaseConfig cfg) {
        // Replaces any previous advert, and onResume, onPause and onAdClick act only on the most
        // recent one.
        mAdvertisment = GenieActivityStaticMethods.setupSponsorship(this, getConfig(), cfg, null, null);
    }

    /**
     *
     * @param cfg
     *        The config for setting up the advert (may be null for a global advert)
     * @param callback
     *        Callback provided if you want to action on a click of the link
     */
    protected void showAdvert(final BaseConfig cfg, final AdvertisementAbstract.IAdvertisementSetup callback) {
        mAdvertisment = GenieActivityStaticMethods.setupSponsorship(this, getConfig(), cfg, null, callback);
    }

    /**
     * The override value is passed unchanged to setupSponsorship; the other overloads pass null.
     */
    protected void showAdvert(final BaseConfig cfg, final Long override, final AdvertisementAbstract.IAdvertisementSetup callback) {
        mAdvertisment = GenieActivityStaticMethods.setupSponsorship(this, getConfig(), cfg, override, callback);
    }

    @Override
    public void showIndicator(final boolean show, final boolean hasRefresh) {
        getActionbar().displayAppropriateIndicator(show, hasRefresh);
    }

    public void startActivityCarefully(final Intent intent) {
        Navigation.startActivityCarefully(this, intent);
    }

    public static void advertBarProcess(final Activity a) {
        final Datastore store = DataStoreSingleton.getInstance(a);
        final AppConfig config = store.getConfig(a, false);

        // Static so activities that do not extend this class can still color the advert bar the
        // same way.
        UIUtils.setAdBarBackground(a, config.getArtwork().getNavBarColour().getTitleBarColour());
    }

    public static void doInternalSecureCheck(final Activity activity, final DeviceInfoUtils.InternalAccessGroup myGroup, final DeviceInfoUtils.InternalAccessGroup targetGroup) {
        // On failure the activity only finishes; callers in onCreate carry on, so later setup code
        // still runs once.
        if (!DeviceInfoUtils.InternalAccessGroup.canIAccess(myGroup, targetGroup)) {
            Log.warn("^ ACTIVITY: Failed to open " + myGroup + "/" + targetGroup);

            //Throw it back out.
            activity.finish();
        }
    }

    /**
     * This is a method used to standardise the checking of screen access permissions.
     *
     * @param a               The activity to prove
     * @param isSecure        The secure flag
     * @param isHomeActivity  The home flag
     */
    private static void doSecureCheck(final Activity a, final boolean isSecure, final boolean isHomeActivity) {
        GenieActivityStaticMethods.doSecureCheck(a, isSecure, isHomeActivity);
    }

    protected static void initialiseData(final Context context, final String version) {
        ProoferUtils.initialiseData(context, version, false);
    }

    protected static void initialiseData(final Context context, final String version, final boolean isMultiEventTransform) {
        ProoferUtils.initialiseData(context, version, isMultiEventTransform);
    }

    protected boolean isBackgroundUpdateApplicable() {
        return false;
    }
}
