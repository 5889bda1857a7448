/*
 * Base for screens that use the support library action bar while getting the same app services as
 * the other base activity. Config, database, locale and server lookups are forwarded to
 * GenieActivityStaticMethods, the data store and AlleRioApplication. onCreate applies the locale
 * and runs the access checks driven by the is_home and is_secure extras. onResume counts the
 * screen as visible, checks for an expired event, resumes the advert and runs the permission flow;
 * onPause undoes the count and pauses the advert. Subclasses change the lockout check, the
 * required security group and the permission flow by overriding the protected hooks.
 */
package com.allerio.android.activities.base;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.ui.actionbar.ActionbarTopControls;
import com.allerio.android.ui.actionbar.GenieAbc;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.actionbar.GenieBottomActionbarControls;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.advertisement.AdvertisementAbstract;
import com.allerio.android.utils.help.BuildInfo;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.LocaleManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.DatabaseCache;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.FeatureConfig;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.providers.NetworkUtils;

/**
 * The GenieActivity for screens that use the appcompat action bar ({@link GenieAbc}) instead of
 * the app's own {@link GenieActionbar}. Mirrors GenieBaseActivity: locale, access checks, the
 * lockout check, adverts and the runtime permission flow.
 */
public abstract class GenieAbcActivity extends ActionBarActivity implements GenieActivity, GenieActionbarControls,
        GenieBottomActionbarControls, ActivityFields {

    /**
     * Interface for performing an action after the permission has been checked.
     */
    public interface IActionCallBack {
        void execute();
    }

    /**
     * Both bars are created lazily on first request and reused, so each getter returns the same
     * instance for the activity's life.
     */
    private GenieAbc mActionBarCompat;
    private GenieBottomActionbar mBottomActionBar;
    private AdvertisementAbstract mAdvertisment;
    /**
     * Set by setPermissionCallBack and cleared just before it runs, so one grant runs it at most
     * once.
     */
    private IActionCallBack mCallback;

    /**
     * Set only when the login result in onActivityResult is accepted, and never reset afterwards.
     */
    private boolean mIsAuthenticated = false;
    private boolean mIsHome = false;
    private boolean mIsSecure = false;

    /**
     * Once a request has been refused this is false, so a denial is not followed by another
     * request on the next resume.
     */
    protected boolean mAskForPermissionAgain = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Configuration configuration = getBaseContext().getResources().getConfiguration();
        // This runs before subclasses call setContentView after super.onCreate, so their layouts
        // inflate with the updated locale.
        getLocaleManager().updateLocale(configuration, getConfig(), getBaseContext());

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When there are no extras, both flags stay false.
            mIsHome = extras.getBoolean("is_home", false);
            mIsSecure = extras.getBoolean("is_secure", false);
        }

        // Both checks may call finish() on this activity; onCreate still continues.
        GenieBaseActivity.doInternalSecureCheck(this, getDeviceInfo().getInternalAccessGroup(this),
                getInternalSecurityGroupRequirement());
        GenieActivityStaticMethods.doSecureCheck(this, mIsSecure, mIsHome);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Builds the action bar before the advert bar is coloured.
        getActionbarCompat();
        GenieBaseActivity.advertBarProcess(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause. A missed pair would leave the app-wide count, and
        // so isActivityVisible, wrong.
        AlleRioApplication.activityResumed();
        checkForApplicationLockout();

        if (mAdvertisment != null) {
            mAdvertisment.resume();
        }

        // This runs on every resume, so while the permission is granted the permitted action
        // repeats each time the screen returns to the foreground.
        checkPermissionAndDoAction();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AlleRioApplication.activityPaused();

        if (mAdvertisment != null) {
            mAdvertisment.pause();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration is passed so the app's locale choice is applied to it again.
        getLocaleManager().updateLocale(newConfig, getConfig(), getBaseContext());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final android.content.Intent data) {
        // Checked before super is called, so subclasses whose onActivityResult calls super first
        // already see the updated isAuthenticated.
        if (GenieActivityStaticMethods.doLoginActivityResult(this, requestCode, resultCode)) {
            mIsAuthenticated = true;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void checkForApplicationLockout() {
        if (shouldMakeLockoutCheck()) {
            if (getConfig().hasEventExpired()) {
                // Because this check runs on every resume, an event that expires while the app is
                // open sends the user to lockout at the next screen resume.
                Navigation.goToLockout(this);
            }
        }
    }

    protected boolean shouldMakeLockoutCheck() {
        return true;
    }

    protected DeviceInfoUtils.InternalAccessGroup getInternalSecurityGroupRequirement() {
        // This is the default required level; screens override it to demand another internal
        // access group.
        return DeviceInfoUtils.InternalAccessGroup.USER;
    }

    // PERMISSIONS

    /**
     * Runs the callback, or else doActionAfterGettingPermissions, once the main permission is
     * granted; asks for it first when it is not. Does nothing while getRequiredMainPermission is
     * null.
     */
    public void checkPermissionAndDoAction() {
        final String permission = getRequiredMainPermission();
        if (permission == null) {
            return;
        }

        // Example: ActivityStreamPostActivity returns CAMERA only after
        // setCheckPermissionsAgain(true). If CAMERA is granted, the action runs at once. If not,
        // CAMERA and WRITE_EXTERNAL_STORAGE are requested together under the camera request code.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            doPermittedAction();
        } else if (mAskForPermissionAgain) {
            // The answer arrives in onRequestPermissionsResult, which looks only at the first
            // grant result; hence the main permission must come first.
            ActivityCompat.requestPermissions(this, getRequiredAllPermissions(), getRequestPermissionCode());
        }
    }

    /**
     * A callback set here runs instead of doActionAfterGettingPermissions, once.
     */
    public void setPermissionCallBack(final IActionCallBack callback) {
        mCallback = callback;
    }

    private void doPermittedAction() {
        if (mCallback != null) {
            // The callback is cleared before execute, so if it triggers another check or sets a
            // new callback it is not run twice.
            final IActionCallBack callback = mCallback;
            mCallback = null;
            callback.execute();
        } else {
            doActionAfterGettingPermissions();
        }
    }

    /**
     * The permission whose grant state gates the flow; null turns the flow off.
     */
    protected String getRequiredMainPermission() {
        return null;
    }

    /**
     * The permissions actually requested; the first must be the main permission.
     */
    protected String[] getRequiredAllPermissions() {
        // The default requests only the main permission. With the null default main permission
        // this is never reached, because checkPermissionAndDoAction returns first.
        return new String[] { getRequiredMainPermission() };
    }

    protected int getRequestPermissionCode() {
        // onRequestPermissionsResult ignores results whose code differs from this one, so
        // overrides must return the same code they request with.
        return GenieBaseActivity.PERMISSION_REQUEST_STORAGE;
    }

    /**
     * Empty hooks that subclasses override to act on a grant or a refusal.
     */
    protected void doActionAfterGettingPermissions() {

    }

    protected void doActionAfterRejectingPermissions() {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == getRequestPermissionCode()) {
            // Only grantResults[0], the main permission, decides; the other requested permissions
            // may still be refused. An empty array, as when the request is interrupted, counts as
            // a refusal.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doPermittedAction();
            } else {
                // This stays false for this activity instance until a subclass sets it again, as
                // setCheckPermissionsAgain does.
                mAskForPermissionAgain = false;
                doActionAfterRejectingPermissions();
            }
        }
    }

    // ACTIONBARS

    /**
     * This activity uses GenieAbc; callers must use getActionbarCompat or getActionbarCommon.
     */
    @Override
    public GenieActionbar getActionbar() {
        // Throwing makes a caller written for GenieActionbar fail at the call rather than later on
        // a null bar.
        throw new UnsupportedOperationException("This is a GenieAbcActivity, you should use getActionbarCompat() instead!");
    }

    @Override
    public GenieAbc getActionbarCompat() {
        if (mActionBarCompat == null) {
            mActionBarCompat = new GenieAbc(this);
        }
        return mActionBarCompat;
    }

    @Override
    public ActionbarTopControls getActionbarCommon() {
        return getActionbarCompat();
    }

    @Override
    public GenieBottomActionbar getBottomActionbar() {
        if (mBottomActionBar == null) {
            mBottomActionBar = new GenieBottomActionbar(this);
        }
        return mBottomActionBar;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        return false;
    }

    @Override
    public void showIndicator(final boolean show, final boolean hasRefresh) {
        // hasRefresh is not used here; only show drives the action bar's indeterminate progress.
        setSupportProgressBarIndeterminateVisibility(show);
    }

    public void onSearchClick(final View v) {
        onSearchRequested();
    }

    public void onAdClick(final View v) {
        // mAdvertisment is null until showAdvert has run, so taps before then do nothing.
        if (mAdvertisment != null) {
            mAdvertisment.adClick();
        }
    }

    // ADVERTS

    public void showAdvert() {
        // Replaces any earlier advert; onResume, onPause and onAdClick act only on the one stored
        // here.
        mAdvertisment = GenieActivityStaticMethods.setupSponsorship(this, getConfig(), null, null, null);
    }

    @Override
    public void hideAdvert() {
        // This only hides the advert view. mAdvertisment is kept, so it is still paused and
        // resumed with the activity.
        UIUtils.displayAdvert(this, false);
    }

    // GENIEACTIVITY

    @Override
    public void close(final Cursor c) {
        DbHelper.close(c);
    }

    @Override
    public void requery(final Cursor c) {
        DbHelper.requery(c);
    }

    @Override
    public BuildInfo getBuildInfo() {
        return GenieActivityStaticMethods.getBuildInfo();
    }

    @Override
    public AppConfig getConfig() {
        // This and the getters below read through the data store on each call; this activity
        // caches none of their results.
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
}
