/*
 * Shows one game's details: a header with name, image and points progress bar, and a tabbed pager
 * of fragments. onCreate reads the entity id from the intent, queries the game row and its info
 * pages, then either finishes when the game cursor fails isCursorValid or shows the sponsor advert
 * and builds the UI. populateUi stores the name and image, adds tabs in order (primary info page,
 * trophies, optional leaderboard, then each info page of the game), binds the adapter to the pager
 * and tab strip, and fills the header last. Both cursors live for the whole activity and are
 * closed in onDestroy.
 */
package com.allerio.android.activities.gamification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.adapters.base.GenieFragmentPagerAdapter;
import com.allerio.android.fragments.gamification.LeaderboardScopedFragment;
import com.allerio.android.fragments.gamification.TrophyListFragment;
import com.allerio.android.ui.help.GamificationHelper;
import com.allerio.android.ui.other.TextProgressBar;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.alt236.easycursor.EasyCursor;

public class GameDetailsActivity extends GamificationBaseDetailsScreen implements ViewPager.OnPageChangeListener {

    /**
     * These constants hide the base class constants of the same names; getEntityKind and
     * getEntityNounKey return them, and GamificationWidgetActivity uses ENTITY_KIND as the kind to
     * sync.
     */
    public static final String ENTITY_KIND = "games";
    public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.GAMES;
    public static final GenieWidget ENTITY_WIDGET = GenieWidget.GAMIFICATION;
    public static final String ENTITY_WIDGET_FAV = null;
    public static final GenieWidget ANALYTICS_WIDGET = GenieWidget.GAMIFICATION;
    public static final String ANALYTICS_WIDGET_FAV = null;

    private GenieFragmentPagerAdapter mFragmentAdapter;

    private PagerSlidingTabStrip mIndicator;
    private ViewPager mViewPager;

    private TextProgressBar mProgressBar;

    /**
     * Opened in onCreate and closed in onDestroy; the opt* reads in populateUi need mGameCursor
     * positioned on the game row.
     */
    private EasyCursor mGameCursor;
    private EasyCursor mGameInfoPagesCursor;

    @Override
    public String getEntityKind() {
        return GameDetailsActivity.ENTITY_KIND;
    }

    @Override
    public Noun.NounKey getEntityNounKey() {
        return GameDetailsActivity.ENTITY_NOUN_KEY;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamification_default);
        // Requires non-null extras; a missing "entity_id" key makes getLong return 0.
        this.setEntityId(getIntent().getExtras().getLong("entity_id"));

        getActionbarCommon().setTitle(getString(R.string.details_title_format, getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR)));

        // Both cursors are opened before the validity check, and onDestroy closes them even when
        // the activity finishes early.
        mGameCursor = getDatabase().getGames().getById(getEntityId());
        mGameInfoPagesCursor = getDatabase().getInfopages().getInfopagesForGame(this.getEntityId());

        // View Pages
        mFragmentAdapter = new GenieFragmentPagerAdapter(this, getSupportFragmentManager());
        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();
        // Page changes come back to this activity so onPageSelected can report analytics for the
        // selected tab.
        mIndicator.setOnPageChangeListener(this);

        // isCursorValid rejects a null, empty, column-less or after-last cursor, and finish() then
        // ends the screen without building any tabs.
        if (!isCursorValid(mGameCursor)) {
            finish();
        } else {
            // The game's sponsorCampaign value picks the advert shown with the gamification widget
            // config.
            showAdvert(getWidgetConfig().getGamification(), mGameCursor.optLong("sponsorCampaign"), null);
            populateUi();
        }
    }

    @Override
    protected void onDestroy() {
        close(mGameCursor);
        close(mGameInfoPagesCursor);
        super.onDestroy();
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
        // Reports the opened tab using the adapter's fragment info for that position.
        Analytics.notifyEntityDetailsOpen(this, mFragmentAdapter.getEntityFragmentInfo(position));
    }

    @Override
    public void populateHeader(final View header) {
        mProgressBar = (TextProgressBar) header.findViewById(R.id.progressbar);
        header.setVisibility(View.VISIBLE);
        // photo_overlay is looked up on the whole activity, not inside the header view.
        findViewById(R.id.photo_overlay).setVisibility(View.GONE);

        final TextView tv = ((TextView) header.findViewById(R.id.visitor_name));
        tv.setText(getEntityName());

        ((TextView) header.findViewById(R.id.visitor_company)).setText("");

        header.findViewById(R.id.visitor_group).setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        // Progress comes from the game store for this game's id.
        updateGamePointBar(mProgressBar);

        //----- Image
        final ImageView photo = (ImageView) header.findViewById(R.id.photo);
        // The placeholder is set first, so an empty image URL still leaves a picture; a non-empty
        // URL is loaded by the image loader over it.
        photo.setImageResource(R.drawable.image_placeholder);
        if (StringUtils.has(getEntityImage())) {
            ImageLoader.getInstance().displayImage(getEntityImage(), photo);
        }
    }


    private void updateGamePointBar(final TextProgressBar progressBar) {
        GamificationHelper.setupProgressbarForGame(progressBar, getGameStore(), this.getEntityId());
    }

    private void populateUi() {
        // Setup the header
        setEntityName(mGameCursor.optString("name"));
        // Name and image must be stored before populateHeader, called at the end of this method,
        // reads them.
        setEntityImage(mGameCursor.optString("thumbUrl"));

        // primary info page
        final Long primaryInfoPage = mGameCursor.optLong("primaryInfoPage");
        // Uses the overload that takes the tab title from the cache; an id of 0 or less, or a page
        // the user may not open, adds no tab.
        addInfoPageFragment(mFragmentAdapter, primaryInfoPage);

        // Trophy List
        final Fragment trophyFragment = TrophyListFragment.newInstance(getEntityId());
        // The trophy tab is always added, so it follows the primary info page when that page is
        // shown and is the first tab when it is not.
        mFragmentAdapter.add(trophyFragment, getConfig().getNoun(Noun.NounKey.TROPHIES, Noun.NounType.PLURAL));

        // Leaderboard
        if (getFeatureConfig().getGamificationFeatures().isEnableLeaderboard()) {
            final Fragment leaderboardFragment = LeaderboardScopedFragment.newInstance(getEntityKind(), getEntityId(), getConfig().getNamespace());
            mFragmentAdapter.add(leaderboardFragment, getString(R.string.game_leaderboard));
        }

        // Info pages
        if (DbHelper.has(mGameInfoPagesCursor)) {
            // Walks from the cursor's current position to its end, adding one tab per row with
            // that row's id and name, subject to the same id and permission checks.
            while (!mGameInfoPagesCursor.isAfterLast()) {
                addInfoPageFragment(mFragmentAdapter, mGameInfoPagesCursor.optLong("id"), mGameInfoPagesCursor.optString("name"));
                mGameInfoPagesCursor.moveToNext();
            }
        }

        // Populate the pagers
        mViewPager.setAdapter(mFragmentAdapter);
        // The tab strip is bound after the pager has its adapter, then refreshed so it shows every
        // tab just added.
        mIndicator.setViewPager(getViewPager());
        mIndicator.notifyDataSetChanged();

        // Set the header info (title, image)
        populateHeader(findViewById(R.id.header_gamification));
    }

}
