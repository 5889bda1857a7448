/*
 * Hosts the dashboard as a bottom tab bar: each tab runs one configured module's activity, with
 * optional featured-articles and overflow "more" tabs around them. populateTabHost builds the tabs
 * from the widget config and records each module under its tab tag in mModuleWidgets. onTabChanged
 * reads that map to report analytics. Broadcast receivers and EventBus events refresh the badges,
 * rebuild the tabs or restart the activity. onResume asks for coarse location when needed and
 * starts the BLE scan service once that permission is held.
 */
package com.allerio.android.activities.dashboard;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieTabActivity;
import com.allerio.android.activities.newsandsocial.FeaturedArticlesActivity;
import com.allerio.android.activities.newsandsocial.NewsBlogActivity;
import com.allerio.android.activities.others.LoginActivity;
import com.allerio.android.eventbus.events.LoginLogoutEvent;
import com.allerio.android.eventbus.events.dataupdate.UpdateApplySuccessEvent;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.services.ibeacon.BLEScanService;
import com.ixnelio.android.services.lss.LiveSyncService;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardTabsActivity extends GenieTabActivity 
		implements TabHost.OnTabChangeListener{

	/**
	 * Request code sent with requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_COARSE_LOCATION = 123;

	/**
	 * Keyed by the tag each module tab was added under. The featured "tab_home" and overflow
	 * "tab_more" tabs have no entry, so onTabChanged handles the first separately and ignores the
	 * second.
	 */
	private Map<String,GenieMobileModule> mModuleWidgets;

	/**
	 * Filled only by populateTabHost, so jumpToMultiEventSelector must run after it.
	 */
	private List<GenieMobileModule> mModules;

	/**
	 * Set once a live sync completes. onRetainNonConfigurationInstance hands it on and onCreate
	 * restores it, so it survives a configuration change.
	 */
	private boolean mGotMessages = false;

    /**
     * Registered with the system, not the local manager, for FINISH_HOME, and closes the dashboard
     * when that broadcast arrives.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Refreshes badges on REFRESH_BADGES. When a live sync completes it only records the fact.
	 * When a server check completes it starts a "messages" live sync, but only if no live sync is
	 * running and the data sync is not updating, so two syncs never overlap.
	 */
	private final BroadcastReceiver mSyncReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.allerio.android.REFRESH_BADGES")) {
				updateBadgeCounts();
			}
			
			if (intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
				mGotMessages = true;
				return;
			} else if (intent.getAction().equals("com.allerio.android.BROADCAST_SERVER_CHECK_COMPLETED")
					&& !ServiceManager.isLiveSyncServiceRunning(DashboardTabsActivity.this)
					&& !ServiceManager.isDataSyncServiceUpdating()) {
				ServiceManager.doSyncLiveData(DashboardTabsActivity.this, null, "messages");
			}
		}
	};

    private final String TAG = "^ "+getClass().getSimpleName();
    /**
     * Cleared after a denial so that later onResume calls stop prompting while this activity
     * instance lives.
     */
    private boolean mAskForPermissionAgain = true;

	/**
	 * Adds one module as a tab and skips a null module or one without a valid intent. A secure
	 * module shown to a visitor who is not authenticated gets LoginActivity as its content
	 * instead. The module key is passed as target_intent, so the login screen knows which module
	 * was wanted.
	 */
	private void addTab(GenieMobileModule module, boolean isFirst) {
		if (module == null || !module.hasValidIntent()) {
			return;
		}

		Intent i = module.getNavigationIntent().getIntent();

		Bundle b = new Bundle();
		// This tag is both the TabHost tag and the map key, so onTabChanged can find the module
		// again from the tab id.
		final String tag = uniquifyTag(module.getKey());
		
		mModuleWidgets.put(tag,module);

        boolean isSecureModule = i.getExtras().getBoolean("is_secure",false);

        boolean isVisitorAuthenticated = VisitorLoginManager.instance().isVisitorAuthenticated();

        if(isSecureModule && !isVisitorAuthenticated){

            i = new Intent(this,LoginActivity.class);
            b.putBoolean("inside_tab", true);
            b.putString("target_intent",module.getKey());

        }

        // Both branches set is_home. Only tabs after the first also hide the home button and
        // advert and take the module label as window title, because the outer activity supplies
        // the action bar.
        if (isFirst) {
            b.putBoolean("is_home", true);
        } else {
            // The outer Tabs activity will be providing the top ActionBar extras so just use
            // isHome to keep the UI clean but then hide the home button and advert and set the title.
            b.putBoolean("is_home", true);
            b.putBoolean("hide_home", true);
            b.putBoolean("hide_advert", true);
            b.putString("window_title",module.getLabel());
        }

		// The chosen intent carries these flags whether it is the module's own intent or the login
		// redirect.
		i.putExtras(b);

		getTabHost().addTab(getTabHost().newTabSpec(tag)
				.setIndicator(buildBottomIndicator(module))
				.setContent(i));
	}

	/**
	 * When launched with open_multievent_selector set, opens every module whose widget is the
	 * multi-event selector. Without the extra, or with no extras at all, it does nothing.
	 */
	private void jumpToMultiEventSelector(){
		Bundle b = getIntent().getExtras();
		if(b!=null){
			boolean showMultieventSelect = b.getBoolean("open_multievent_selector", false);
			if(showMultieventSelect){
				for (GenieMobileModule m : mModules) {
					if(GenieWidget.MULTIEVENTSELECTOR == m.getWidget()){
						openWidget(m);
					}
				}
			}
		}
	}

    /**
     * Login or logout changes which secure tabs need the login redirect, so the tabs are rebuilt.
     */
    public void onEventMainThread(LoginLogoutEvent event){
        populateTabHost();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before getTabHost, and the map must exist before
        // populateTabHost, which clears it.
        super.onCreate(savedInstanceState);
        LiveSyncService.cleanAllNotifications = false;
        setContentView(R.layout.generic_tabs_bottom);
        final TabHost tabHost = getTabHost();

        getActionbarCommon().setVisibility(false);

        mModuleWidgets = new HashMap<>();

        populateTabHost();

        getProvider(EventBus.class).register(this);

        // Holds the Boolean returned by onRetainNonConfigurationInstance when the activity is
        // recreated after a configuration change, and null otherwise.
        Object resoredData = getLastNonConfigurationInstance();
        if (resoredData!=null){
            mGotMessages=(Boolean) resoredData;
        }

        tabHost.setOnTabChangedListener(this);
        
        // Remove the graphical representation of tab dividers
        tabHost.getTabWidget().setDividerDrawable(null);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.allerio.android.FINISH_HOME");
        registerReceiver(mReceiver, filter);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.allerio.android.REFRESH_BADGES");
		LocalBroadcastManager.getInstance(this).registerReceiver(mSyncReceiver, intentFilter);

		updateBadgeCounts();

		jumpToMultiEventSelector();

        new DashboardCommonFunctions().downloadDataIfNecessary(this, getConfig());
    }
	
	/**
	 * Rebuilds every tab from the current widget config. The order is the featured tab if enabled,
	 * then one tab per module, then the overflow tab if required. The selected tab's tag is read
	 * before clearAllTabs so the user stays on the same tab after a rebuild, for example after
	 * logging in. On the first build that tag is empty, so the default tag is used if there is
	 * one.
	 */
	private void populateTabHost() {

		mModuleWidgets.clear(); // Or else we end up with duplicates

		mModules = getWidgetConfig().getModules(DashboardTabsActivity.this, getWidgetConfig().getDashboard().getTabWidgets());
        final TabHost tabHost = getTabHost();
		
		String currentTabTag = tabHost.getCurrentTabTag();
		
		
		tabHost.clearAllTabs();

		if(getWidgetConfig().getDashboard().isShowFeatured()){
            // News tab hasn't got a module, so create the tabspec and add the Intent ourselves
            Intent intent = new Intent(this, FeaturedArticlesActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("is_home", true);
            intent.putExtras(b);
            tabHost.addTab(tabHost.newTabSpec("tab_home")
                    .setIndicator(buildBottomIndicator(R.drawable.ic_gm_tab_home, getString(R.string.home_tab_title)))
                    .setContent(intent));
		}

		// Only the first module gets the plain home flags, even when a featured tab sits before
		// it.
		boolean isFirst = true;
        for (GenieMobileModule m : mModules) {
			addTab(m, isFirst);
            isFirst = false;
		}

		if (getWidgetConfig().getDashboard().requiresTabOverflow()){
			// All overflow modules are packed into one navigation intent labelled with the "more"
			// title, and CLEAR_TOP is added to that intent.
			NavigationIntent navIntent = WidgetConfig.getNavIntent(this, getWidgetConfig().getModules(this, getWidgetConfig().getDashboard().getTabOverflowWidgets()),
					getString(R.string.more_tab_title));
            Bundle b = new Bundle();
            // The outer Tabs activity will be providing the top ActionBar extras so
            // hide the home button and the advert.
            b.putBoolean("hide_home",true);
            b.putBoolean("hide_advert", true);
			navIntent.putExtras(b);
            navIntent.getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			tabHost.addTab(tabHost.newTabSpec("tab_more")
					.setIndicator(buildBottomIndicator(R.drawable.ic_gm_tab_more, getString(R.string.more_tab_title)))
					.setContent(navIntent.getIntent()));
		}
		
		if (StringUtils.has(currentTabTag)) {
			tabHost.setCurrentTabByTag(currentTabTag);
		} else if (getDefaultTabTag() != null) {
			tabHost.setCurrentTabByTag(getDefaultTabTag());
		}

		updateBadgeCounts();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		// Proofer-enabled builds get the developer menu.
		if(getBuildInfo().isProoferAvailable()){
        	new MenuInflater(this).inflate(R.menu.home_dev, menu1);
		} else {
        	new MenuInflater(this).inflate(R.menu.home, menu1);				
		}

		return super.onCreateOptionsMenu(menu1);
	}

	@Override
    protected void onDestroy() {
        // Removes both receivers and the EventBus registration so no broadcast or event reaches a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSyncReceiver);
        unregisterReceiver(mReceiver);

		getProvider(EventBus.class).unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkPermissionAndStartBluetooth();

    }

    /**
     * From API 23 location is a runtime permission, and BLE scanning starts only once it is
     * granted. If it is missing and a denial has already cleared mAskForPermissionAgain, nothing
     * happens. Below API 23 the service starts directly.
     */
    protected void checkPermissionAndStartBluetooth() {
        if (Build.VERSION.SDK_INT >= 23) {
            Log.debug(TAG+": BLE permissions check");
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (mAskForPermissionAgain) {
                    requestPermission();
                }
            }else{
                Log.debug(TAG+": Already got the permissions...");
                BLEScanService.startServiceConditionally(this);
            }

        }else {
            Log.debug(TAG+": Below Android  M thus  start the BLE service normally.");
            BLEScanService.startServiceConditionally(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // When a rationale is due, the explanation dialog is shown first. The permission request
        // is made in the dismiss listener, so it follows however the dialog is closed.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Log.debug(TAG+": Request for the permissions ACCESS_COARSE_LOCATION");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.android_m_permission_rationale_bluetooth_title));
            builder.setMessage(R.string.android_m_permission_rationale_bluetooth_request_detail);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            PERMISSION_REQUEST_COARSE_LOCATION);
                }

            });
            builder.show();
        } else {
            Log.debug(TAG+": Have ACCESS_COARSE_LOCATION permissions .. thus start the BLE service");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and ticked the 'Don't ask again' checkbox.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_REQUEST_COARSE_LOCATION);

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.debug(TAG+": Permission Granted for BLE on Background");
                    BLEScanService.startServiceConditionally(this);
                } else {
                    Log.debug(TAG+": Permission NOT Granted for BLE on Background");
                    mAskForPermissionAgain = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.android_m_permission_notgranted_bluetooth_title));
                    builder.setMessage(R.string.android_m_permission_notgranted_bluetooth_request_detail);
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }

                    });
                    builder.show();
                }
                break;
            }
        }
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        return Navigation.onMenuItemClick(this,item);
	}

	/**
	 * Works only if the current tab's activity implements SubActivityRefreshable. Errors thrown by
	 * refresh are logged, not raised. When offline, a no-network toast is shown instead.
	 */
	public void onRefreshClick(View v){
		if(isConnected()){
			NewsBlogActivity.SubActivityRefreshable subactivity = (NewsBlogActivity.SubActivityRefreshable)getCurrentActivity();
            try {
                subactivity.refresh();
            } catch (Exception e) {
                Log.err("^ NEWS: Error refreshing: "+e.getMessage());
            }
        }else{
            UserNotificationManager.showToastNoNetwork(this);
        }
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return mGotMessages;
	}

	@Override
	public void onTabChanged(String tabId) {
		
		if("tab_home".equals(tabId)){
			Analytics.notifyWidgetOpen(this, GenieWidget.NEWS);
            return;
		}
		
		GenieMobileModule module = mModuleWidgets.get(tabId);
		if(module == null || !module.hasValidIntent()){
			return;
		}
		Intent i = module.getNavigationIntent().getIntent();
		
		if(i==null){
			return;
		}

		if(module.getWidget()==GenieWidget.INFO && i.getExtras()!=null){

			Bundle b = i.getExtras();
			
			long id = b.getLong("entity_id", -1);
			if(id>0){
				Analytics.notifyEntityDetailsOpen(this, GenieEntity.INFOPAGE.getEntityName(), id);					
			}

		}else{

			Analytics.notifyWidgetOpen(this, module.getWidget());
			
		}

	}

	@Override
	public void showIndicator(boolean yes) {
		getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_LEFT, yes);
	}

	private void updateBadgeCounts() {
		// The badge refresh runs asynchronously over the tab view holders kept by the base class.
		AsyncTaskUtils.execute(new GenieTabActivity.RefreshBadgeCountOnTabs(mViewHolders));
	}

	/**
	 * Plain onEvent runs on the posting thread. Finishing and relaunching with the same intent
	 * rebuilds the whole dashboard from the newly applied data.
	 */
	public void onEvent(final UpdateApplySuccessEvent event){
		Log.debug(getClass().getSimpleName()+": UpdateApplySuccessEvent");
		finish();
		startActivity(getIntent());
	}
}
