/*
 * Lists the available events as tabs: an all tab, an upcoming tab and one tab for each enabled tag
 * filter in the parent selector config. onCreate sets up the action bar and loads content only
 * when the app is not secure or is already authenticated; otherwise onLoginSuccess loads it later.
 * loadContent may schedule an apprefs live sync, builds the tabs and registers two local
 * receivers: one finishes the activity on FINISH_HOME, the other rebuilds tabs when a live sync
 * completes. Refresh, resume and server-check broadcasts show the right indicator and schedule an
 * apprefs sync, and setupTabs hides the indicator again after each rebuild.
 */
package com.allerio.android.activities.multievent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.activities.others.PreferencesActivity;
import com.allerio.android.activities.others.SearchResultsListActivity;
import com.allerio.android.activities.others.categories.TagListActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.eventbus.events.dataupdate.SyncResultSuccessEvent;
import com.allerio.android.fragments.utils.MultiEventViewHelper;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.MultiEventHelper;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.misc.CategoryFilter;
import com.ixnelio.android.db.config.misc.TagFilter;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;

/**
 * This Class will be used as the connector of available events.
 * 
 * 
 */
public class MultiEventSelectorActivity extends GenieViewPagerActivity implements AdapterView.OnItemClickListener {
    /**
     * The pager, indicator and adapter are set only in loadContent, so setupTabs must not run
     * before it; the receivers that call setupTabs are registered there too.
     */
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mIndicator;
    private MultiEventHelper mHelper;
    /**
     * Created on the first setupTabs call and cleared before each rebuild and in onDestroy.
     */
    private MultiEventViewHelper mViewHlper;
    private ViewPagerAdapter mViewAdapter;

    /**
     * Use to close the current activity, it is broadcasted from the reset
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Triggered by the FINISH_HOME broadcast that the reset task sends when reverting to the
        // parent data.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            finish();
        }
    };

    private final BroadcastReceiver mLssReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
                Log.debug("^ MULTI: Live Sync Completed");
                // Shows the indicator while tabs are rebuilt from the synced data; setupTabs hides
                // it when it ends.
                showIndicator(true);
                setupTabs();
            } else if (intent.getAction().equals("com.allerio.android.BROADCAST_SERVER_CHECK_COMPLETED")) {
                // A sync is scheduled only when neither live sync nor data sync is already
                // running, so a server check does not stack syncs.
                if (!ServiceManager.isLiveSyncServiceRunning(MultiEventSelectorActivity.this) && !ServiceManager.isDataSyncServiceUpdating()) {
                    // now check for visibility changes
                    showIndicator(true);
                    // schedule app refs sync - asap
                    ServiceManager.doSyncLiveData(MultiEventSelectorActivity.this, null, "apprefs");
                }
            }
        }
    };

    /**
     * Runs from onCreate when content may be shown, or from onLoginSuccess after login in a secure
     * app.
     */
    private void loadContent() {
        // schedule app refs sync if home activity,
        if (getActionbarCommon().isMarkedAsHomeActivity() && !ServiceManager.isLiveSyncServiceRunning(MultiEventSelectorActivity.this) && !ServiceManager.isDataSyncServiceUpdating()) {
            // schedule app refs sync - asap
            showIndicator(true);
            ServiceManager.doSyncLiveData(this, null, "apprefs");
        }

        // The adapter must exist before setupTabs, which clears it and then fills it.
        mViewAdapter = new ViewPagerAdapter();
        // Create the page adapter and set it into the pager.
        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();

        setupTabs();

        final IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("com.allerio.android.FINISH_HOME");
        // Receivers are registered only here, so a secure app that never logs in never listens for
        // these broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, ifilter);

        final IntentFilter syncFilter = new IntentFilter();
        syncFilter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");
        syncFilter.addAction("com.allerio.android.BROADCAST_SERVER_CHECK_COMPLETED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLssReceiver, syncFilter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEventBus.register(this);

        setContentView(R.layout.generic_viewpagerindicator);

        mHelper = new MultiEventHelper(this);

        getActionbarCommon().setTitle(mHelper.getParentMultiEventSelectorConfig().getTitle());

        // refresh and search buttons
        getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);
        getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);

        // settings are only shown on the home activity
        if (getActionbarCommon().isMarkedAsHomeActivity()) {
            getActionbar().showAction(GenieActionbar.ACTION.SETTINGS, true);
        }

        Log.debug("^ MULTI: ishome= " + getActionbarCommon().isMarkedAsHomeActivity());

        // only load the content if the app is not secure or already authenticated
        final boolean secure = isSecure();

        // A secure app without authentication loads nothing here and waits for onLoginSuccess.
        if (secure && isAuthenticated()) {
            loadContent(); // secure & already authenticated
        } else if (!secure) {
            loadContent(); // unsecured app (therefore always loaded)
        }

        showAdvert();

    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLssReceiver);

        if (mViewHlper != null) {
            mViewHlper.clear();
        }

        // Unregistered before super.onDestroy, matching the register call in onCreate.
        mEventBus.unregister(this);

        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        // Tag rows open the tag list for the APPREF entity with the row id, e.g. id 7 opens tags
        // of appref 7; all other rows use the shared entity navigation.
        if (v.getId() == R.id.tagv2_row) {
            final Intent intent = new Intent(this, TagListActivity.class);
            final Bundle b = new Bundle();
            b.putSerializable("associated_entity_name", GenieEntity.APPREF);
            b.putLong("entity_id", id);
            intent.putExtras(b);
            Analytics.notifyEntityDetailsOpen(this, "tagsv2", id);
            startActivityCarefully(intent);
        } else {
            Navigation.onEntityItemClick(this, parent, v, position, id);
        }
    }

    @Override
    protected void onLoginSuccess() {
        loadContent();
    }

    @Override
    public void onRefreshClick(final View button) {
        // Only do refresh if CONNECTED and no data sync is running
        if (isConnected()) {
            // Refresh needs a connection and no data sync in progress; with no network only a
            // toast is shown.
            if (!ServiceManager.isDataSyncServiceUpdating()) {
                // show indicator
                showIndicator(true);
                // schedule app refs sync - asap
                ServiceManager.doSyncLiveData(this, null, "apprefs");
            }
        } else {
            UserNotificationManager.showToastNoNetwork(this);
        }
    }

    @Override
    protected void onResume() {
        // Each return to the screen schedules an apprefs sync unless a data sync is updating,
        // before super.onResume runs.
        if (!ServiceManager.isDataSyncServiceUpdating()) {
            // show indicator
            showIndicator(true);
            // schedule app refs sync - asap
            ServiceManager.doSyncLiveData(this, null, "apprefs");
        }
        super.onResume();
    }

    @Override
    public boolean onSearchRequested() {
        final Bundle appDataBundle = new Bundle();
        // The same value must be handled wherever the search results are dispatched.
        appDataBundle.putInt("search_target", SearchResultsListActivity.TARGET_APPS);
        // The bundle carries the search target so the results list shows apps.
        startSearch(null, false, appDataBundle, false);
        return true;
    }

    /**
     * Settings button (only shown on the home activity)
     * 
     * @param v
     */
    public void onSettingsClick(final View v) {
        Navigation.startActivityCarefully(this, PreferencesActivity.class);
    }

    /**
     * Setup the tabs according to the settings flags.
     */
    protected void setupTabs() {
        Log.debug("^ MULTI: Setting up the Tabs...");
        Acl.getInstance();

        if (mViewHlper == null) {
            // The helper is bound to the config namespace; later calls reuse it after clearing its
            // views.
            mViewHlper = new MultiEventViewHelper(this, getConfig().getNamespace());
        } else {
            mViewHlper.clear();
        }

        // Clearing first stops repeated rebuilds, such as after each live sync, from duplicating
        // pages.
        mViewAdapter.clear();

        // show from left to right side As All, Upcoming, tag filters

        // all
        CategoryFilter filter = mHelper.getParentMultiEventSelectorConfig().getAll();
        Log.debug("^ MULTI: Show All: " + filter.isEnabled());
        // Pages are added left to right: all uses list key 0, upcoming key 1, then each enabled
        // tag filter.
        if (filter.isEnabled()) {
            final View view = mViewHlper.addAppsListView(0);
            mViewAdapter.addView(view, filter.getName());
        }

        // upcoming
        filter = mHelper.getParentMultiEventSelectorConfig().getUpcoming();
        Log.debug("^ MULTI: Show Upcomming: " + filter.isEnabled());
        if (filter.isEnabled()) {
            final View view = mViewHlper.addAppsListView(1);
            mViewAdapter.addView(view, filter.getName());
        }

        // exclusives
        for (final TagFilter exFilter : mHelper.getParentMultiEventSelectorConfig().getTagFilters()) {
            Log.debug("^ MULTI: Show '" + exFilter.getName() + "/" + exFilter.getTag() + "': " + exFilter.isEnabled());
            if (exFilter.isEnabled()) {
                // The tag string is parsed as the list key, e.g. tag "42" gives key 42; a
                // non-numeric tag makes Long.valueOf throw NumberFormatException.
                final View view = mViewHlper.addAppsListView(Long.valueOf(exFilter.getTag()));
                mViewAdapter.addView(view, exFilter.getName());
                Log.debug("^ MULTI: addAppsListView: " + exFilter.getTag());
            }
        }

        // The adapter is set again after every rebuild so the pager picks up the new pages.
        mViewPager.setAdapter(mViewAdapter);

        // Watch for page changes.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int i, final float vtarget, final int p) {
            }

            @Override
            public void onPageScrollStateChanged(final int newState) {
            }

            @Override
            public void onPageSelected(final int newPage) {
                Log.debug("^ MULTI: onPageSelected: " + Integer.toString(newPage));
                Log.debug("^ MULTI: page title: " + mViewAdapter.getPageTitle(newPage));
            }
        });

        // attach viewpager to indicator
        mIndicator.setViewPager(getViewPager());
        mIndicator.notifyDataSetChanged();
        // Hiding the indicator marks the end of a refresh that showIndicator(true) started
        // elsewhere.
        showIndicator(false);
    }

    /**
     * Show/hide this right refresh indicator.
     * 
     * @param show
     */
    public void showIndicator(final boolean show) {
        getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, show);
    }

    @Override
    protected boolean isBackgroundUpdateApplicable() {
        // Opts this screen into background updates, which onEvent applies.
        return true;
    }

    /**
     * Delivered by the event bus registered in onCreate; a pending background update is applied
     * only when the manager reports one available.
     */
    public void onEvent(final SyncResultSuccessEvent e) {
        // apply a pending background update
        if (mUpdatesManager.isBackgroundUpdateAvailable()) {
            mUpdatesManager.applyBackgroundUpdate(this);
        }
    }
}
