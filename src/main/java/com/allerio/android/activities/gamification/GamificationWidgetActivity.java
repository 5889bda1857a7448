/*
 * Top-level gamification screen for the logged-in visitor, with a header (name, company, overall
 * score, photo) and tabs for the primary info page, the game list, an optional global leaderboard
 * and secondary info pages. The UI is built only in onLoginSuccess, which onCreate calls when the
 * visitor is already authenticated. onLoginSuccess also registers a local receiver for live-sync
 * completion, which onDestroy unregisters. Each resume starts a refresh sync for a visitor with
 * showMe set, and a finished sync hides the indicator and redraws the header with the new score.
 * showIndicator goes to the parent tab activity when the screen sits inside one.
 */
package com.allerio.android.activities.gamification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieTabActivity;
import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.adapters.base.GenieFragmentPagerAdapter;
import com.allerio.android.fragments.gamification.GameListFragment;
import com.allerio.android.fragments.gamification.LeaderboardGlobalFragment;
import com.allerio.android.fragments.infopages.InfopageFragment;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.help.PersonContactUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.config.widgets.GamificationConfig;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.repository.InfoPageRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GamificationWidgetActivity extends GenieViewPagerActivity implements ViewPager.OnPageChangeListener {

    private GenieFragmentPagerAdapter mFragmentAdapter;
    private GamificationConfig mGameConfig;
    private PagerSlidingTabStrip mIndicator;
    private ViewPager mViewPager;
    private View mHeaderView;

    /**
     * Same rules as the base detail screen's helper: a positive id the user may open, titled by
     * the cached name with the id's text form passed alongside.
     */
    private void addInfoPageFragment(final long id) {
        final InfoPageRepository repo = getProvider(InfoPageRepository.class);
        if (id > 0 && repo.hasPermissionToViewAndOpen(id)) {
            final Fragment f = InfopageFragment.newInstance(id);
            final String cachedName = getDatabaseCache().getInfoPageName(id, String.valueOf(id));
            mFragmentAdapter.add(f, cachedName);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamification_default);

        // View Pages
        mFragmentAdapter = new GenieFragmentPagerAdapter(this, getSupportFragmentManager());
        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();
        mIndicator.setOnPageChangeListener(this);

        // When the visitor is not authenticated, nothing is built here and the pager has no
        // adapter until onLoginSuccess runs.
        if (VisitorLoginManager.instance().isVisitorAuthenticated()) {
            onLoginSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onLoginSuccess.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLssReceiver);
        super.onDestroy();
    }

    /**
     * Called when a LIVE_SYNC_COMPLETED intent is received.
     */
    protected void onLiveSyncCompleted() {
        // Hides the indicator shown by onRefreshClick and redraws the header, so the overall score
        // reflects the synced data.
        showIndicator(false);
        populateVisitorHeader(mHeaderView);
    }

    @Override
    protected void onLoginSuccess() {
        // The config must be set before populateUi, which reads the primary and secondary info
        // page ids from it.
        mGameConfig = getWidgetConfig().getGamification();
        showAdvert(mGameConfig);

        final IntentFilter ssrIntentFilter = new IntentFilter();
        // This action string must match the one checked in mLssReceiver, or finished syncs would
        // not update the screen.
        ssrIntentFilter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLssReceiver, ssrIntentFilter);

        populateUi();
    }

    public void onMugshotClick(final View v) {
        // Disabled
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Left blank intentionally
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Left blank intentionally
    }

    @Override
    public void onPageSelected(final int position) {
        Analytics.notifyEntityDetailsOpen(this, mFragmentAdapter.getEntityFragmentInfo(position));
    }

    @Override
    public void onRefreshClick(final View view) {
        // checkForUpdates runs whether or not the device is online.
        checkForUpdates();

        // Offline, a tap (non-null view) shows a no-network toast, while a call from onResume
        // (null view) does nothing.
        if (this.isConnected()) {
            showIndicator(true);
            // Syncs live data of the "games" kind, using the detail screen's constant.
            ServiceManager.doSyncLiveData(this, GameDetailsActivity.ENTITY_KIND);
        } else if (view != null) {
            UserNotificationManager.showToastNoNetwork(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final VisitorGsonModel mVisitor = VisitorLoginManager.instance().getVisitorRecord();
        // A visitor with showMe set gets a silent refresh on every resume; no visitor record, or
        // showMe off, shows the enable-networking dialog instead.
        if (mVisitor != null && mVisitor.isShowMe()) {
            onRefreshClick(null);
        } else {
            UserNotificationManager.createEnableNetworkingDialog(this, true).show();
        }
    }

    private void populateUi() {
        getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);

        mHeaderView = findViewById(R.id.header_gamification);
        populateVisitorHeader(mHeaderView);

        final long primaryInfoPage = mGameConfig.getPrimaryInfoPage();
        final long[] infoPages = mGameConfig.getSecondaryInfoPages();

        // primary info page
        addInfoPageFragment(primaryInfoPage);

        // Game List 
        final Fragment game = GameListFragment.newInstance();
        mFragmentAdapter.add(game, getConfig().getNoun(Noun.NounKey.GAMES, Noun.NounType.PLURAL));

        // Leaderboard
        if (getFeatureConfig().getGamificationFeatures().isEnableLeaderboard()) {
            final Fragment leaderboardFragment = LeaderboardGlobalFragment.newInstance(getConfig().getNamespace(), getConfig().getNamespace());
            mFragmentAdapter.add(leaderboardFragment, getString(R.string.game_leaderboard));
        }

        // Extra infopages
        for (final long id : infoPages) {
            addInfoPageFragment(id);
        }

        // Populate the pagers
        mViewPager.setAdapter(mFragmentAdapter);
        mIndicator.setViewPager(getViewPager());
        mIndicator.notifyDataSetChanged();
    }

    public void populateVisitorHeader(final View header) {
        // The header is shown and the overlay hidden even with no visitor record; the text fields
        // and photo then keep what they had.
        header.setVisibility(View.VISIBLE);
        findViewById(R.id.photo_overlay).setVisibility(View.GONE);

        final VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();
        if (visitor == null) {
            return;
        }

        TextView tv = (TextView) header.findViewById(R.id.visitor_name);
        tv.setText(visitor.getFullName(true));

        tv = (TextView) header.findViewById(R.id.visitor_company);
        tv.setText(visitor.getCompanyName());

        tv = (TextView) header.findViewById(R.id.visitor_group);
        // The overall score is the game store's total, formatted through the string resource, e.g.
        // a total of 120 is passed as "120".
        tv.setText(getString(R.string.overall_score_formatter, String.valueOf(getDatabase().getUdm().getGameStore().getTotalScore())));

        //----- Image
        final ImageView photo = (ImageView) header.findViewById(R.id.photo);
        // The photo is loaded only when networking settings make mugShotUrl visible and the URL is
        // non-empty; otherwise the image view keeps what it had.
        if (PersonContactUtils.isFieldVisible("mugShotUrl", null, getFeatureConfig().getNetworkingFeatures())) {
            final String image = visitor.getMugShotUrl();
            if (StringUtils.has(image)) {
                ImageLoader.getInstance().displayImage(image, photo);
            }
        }
    }

    /**
     * The broadcast receiver.  Used for receiving live sync completed notifications.
     */
    private final BroadcastReceiver mLssReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only a live-sync completion triggers the update; any other action reaching this
            // receiver is ignored.
            if (intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
                onLiveSyncCompleted();
            }
        }
    };

    /**
     * Standalone, the two-argument base version is used; inside a GenieTabActivity the tab host
     * shows the indicator; under any other parent nothing is shown.
     */
    protected void showIndicator(final boolean enable) {
        final Activity parent = getParent();
        if (parent == null) {
            showIndicator(enable, false);
        } else if (parent instanceof GenieTabActivity) {
            final GenieTabActivity tabActivity = (GenieTabActivity) parent;
            tabActivity.showIndicator(enable);
        }
    }
}
