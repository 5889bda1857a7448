/*
 * Shows a list of configured modules and opens the module a user taps. It has extra behaviour when
 * the widget type is MY_EVENT. onCreate reads the module list, header text, widget type and title
 * from the launching intent's extras, and builds the adapter from that same list, so a tapped
 * position indexes straight into mModules. In MY_EVENT mode it adds a refresh action, and a share
 * action when sharing is enabled; refresh starts a full live-data sync. A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, redraws the list and resets the
 * action bar indicator when badges refresh or the sync completes.
 */
package com.allerio.android.activities.infopages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.activities.myprofile.EmailMyEventActivity;
import com.allerio.android.adapters.other.MyEventAdapter;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.services.ServiceManager;

import java.util.ArrayList;

/**
 * Navigates to new activities based on the given navigation config.
 */
public class NavigationListActivity extends GenieListActivity implements AdapterView.OnItemClickListener {
    public static final String HEADER_TEXT_EXTRA = "header_text";
    public static final String CONFIG_EXTRA = "config";
    public static final String WIDGET_TYPE = "widget_type";

    private ArrayList<GenieMobileModule> mModules;
    private String mHeaderText;
    private GenieWidget mWidgetType;
    private String mInfoPageName;
    private BaseAdapter mAdapter;
    private boolean mHideAdvert = false;

    /**
     * True only when the widget type extra is the MY_EVENT constant; a missing extra leaves
     * mWidgetType null and gives false.
     */
    public boolean isMyEvent() {
        return GenieWidget.MY_EVENT == mWidgetType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.GENERIC_LIST, this));

        // Check for arguments passed
        Bundle b = getIntent().getExtras();
        // Extras are read without a null check, so the activity must be started with a bundle.
        mModules = b.getParcelableArrayList(CONFIG_EXTRA);
        mHeaderText = b.getString(HEADER_TEXT_EXTRA);
        mWidgetType = (GenieWidget) b.getSerializable(WIDGET_TYPE);
        mInfoPageName = b.getString("window_title");

        if (isMyEvent()) {
            getActionbarCommon().setTitle(getWidgetConfig().getMyEvent().getTitle());
            getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);
        } else {
            getActionbarCommon().setTitle(mInfoPageName);
        }

        // Generate a list based on the given config
        mAdapter = new MyEventAdapter(this, mModules);
        setListAdapter(mAdapter);
        getListView().setOnItemClickListener(this);

        // Header text
        if (mHeaderText != null) {
            TextView h = (TextView) findViewById(R.id.list_header);
            h.setText(mHeaderText);
            h.setVisibility(View.VISIBLE);
        }

        boolean isShareMyEventEnabled = getFeatureConfig().getMyEventFeatures().getEmailMyEventMode().isShareMyEventEnabled(this);
        // Read before either showAdvert call below, because the one-argument override checks this
        // flag.
        mHideAdvert = b.getBoolean("hide_advert", false);
        if (isMyEvent() && isShareMyEventEnabled) {
            getActionbar().showAction(GenieActionbar.ACTION.SHARE, true);
        }

        if (isMyEvent()) {
            showAdvert(getWidgetConfig().getMyEvent());
        } else {
            showAdvert(null, null);
        }

        IntentFilter badgeFilter = new IntentFilter();
        badgeFilter.addAction("com.allerio.android.REFRESH_BADGES");
        badgeFilter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");
        // Registers for local broadcasts only; the matching unregister in onDestroy must stay
        // paired with this call.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLssReceiver, badgeFilter);
    }

    @Override
    protected void showAdvert(BaseConfig config) {
        if (!mHideAdvert) {
            super.showAdvert(config);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The adapter was built from mModules, so list position and list index match one to one.
        openWidget(mModules.get(position));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLssReceiver);

        super.onDestroy();
    }

    @Override
    public void onRefreshClick(View v) {
        // about to refresh import live data, check for updates first
        checkForUpdates();

        // The indicator is switched back by the receiver, which passes false when
        // LIVE_SYNC_COMPLETED arrives.
        getActionbar().displayAppropriateIndicator(true, true);
        ServiceManager.doSyncLiveDataFull(this, null);
    }

    public void onShareClick(View v) {
        final Intent intent = new Intent(this, EmailMyEventActivity.class);
        // Forwards every extra this activity received, including the module list and widget type,
        // to the email screen.
        intent.putExtras(this.getIntent().getExtras());
        startActivityCarefully(intent);
    }
    
    private final BroadcastReceiver mLssReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions get the same handling: rows are redrawn so badge counts update, and the
            // indicator call gets false.
            if (intent.getAction().equals("com.allerio.android.REFRESH_BADGES")) {
                mAdapter.notifyDataSetChanged();
                getActionbar().displayAppropriateIndicator(false, true);
            } else if (intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
                mAdapter.notifyDataSetChanged();
                getActionbar().displayAppropriateIndicator(false, true);
            }
        }
    };
}
