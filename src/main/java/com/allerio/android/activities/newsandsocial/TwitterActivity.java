/*
 * Shows Twitter timelines as swipeable pages under a sliding tab strip, with one
 * TwitterListFragment per feed the Twitter config supports. Up to three pages are built, in a
 * fixed order: a combined page for the user plus the search (only when both a user and unofficial
 * includes are set), a user-only page, and a search-only page. Each fragment receives a
 * consecutive FRAGMENT_NUMBER that it uses as its loader id. The action bar offers refresh and
 * tweet actions.
 */
package com.allerio.android.activities.newsandsocial;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.adapters.base.GenieFragmentPagerAdapter;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.TwitterManager;
import com.ixnelio.android.db.config.widgets.TwitterConfig;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;

/**
 * Displays Twitter default
 */
public class TwitterActivity extends GenieViewPagerActivity implements ViewPager.OnPageChangeListener {

    private GenieFragmentPagerAdapter  mFragmentAdapter;
    private PagerSlidingTabStrip mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_twitter_default);

        this.getActionbar().setTitle(getWidgetConfig().getTwitter().getTitle());
        getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);
        getActionbar().showAction(GenieActionbar.ACTION.TWEET, true);


        // if there's a bundle of information, we may have other conditions for display.
        Bundle myBundle = getIntent().getExtras();
        // The advert appears only when the intent has extras and hide_advert is false. An intent
        // without extras shows no advert.
        if (myBundle != null && !myBundle.getBoolean("hide_advert", false)) {
            showAdvert();
        }

        // Assemble the data to display
        mFragmentAdapter = new GenieFragmentPagerAdapter(this, getSupportFragmentManager());

        // Incremented once per page added, so the pages are numbered 0, 1 and 2 in order. For
        // example, with a user set and no includes, only the official page is built and it gets 0.
        int fragmentNumber = 0;
        TwitterConfig twitterConfig = getWidgetConfig().getTwitter();
        // The combined page passes the user as PARAM_EXTRA and the search query as PARAM_EXTRA_2,
        // with MODE_BOTH.
        if (twitterConfig.getUser() != null && twitterConfig.getUnofficialIncludes() != null) {
            Bundle b = new Bundle();
            b.putInt(TwitterListFragment.MODE_EXTRA, TwitterListFragment.MODE_BOTH);
            b.putString(TwitterListFragment.PARAM_EXTRA_2, twitterConfig.getUnnoficialSearchQuery());
            b.putString(TwitterListFragment.PARAM_EXTRA, twitterConfig.getUser());
            b.putInt(TwitterListFragment.FRAGMENT_NUMBER, fragmentNumber++);
            TwitterListFragment frag = new TwitterListFragment();
            frag.setArguments(b);
            mFragmentAdapter.add(frag, getString(R.string.twitter_everything));
        }

        if (twitterConfig.getUser() != null) {
            Bundle b = new Bundle();
            b.putInt(TwitterListFragment.MODE_EXTRA, TwitterListFragment.MODE_USER);
            b.putString(TwitterListFragment.PARAM_EXTRA, twitterConfig.getUser());
            b.putInt(TwitterListFragment.FRAGMENT_NUMBER, fragmentNumber++);
            TwitterListFragment frag = new TwitterListFragment();
            frag.setArguments(b);
            mFragmentAdapter.add(frag, getString(R.string.twitter_official));
        }

        // The page is gated on getUnofficialIncludes, but its query comes from
        // getUnnoficialSearchQuery.
        if (twitterConfig.getUnofficialIncludes() != null) {
            Bundle b = new Bundle();
            b.putInt(TwitterListFragment.MODE_EXTRA, TwitterListFragment.MODE_SEARCH);
            b.putString(TwitterListFragment.PARAM_EXTRA, twitterConfig.getUnnoficialSearchQuery());
            b.putInt(TwitterListFragment.FRAGMENT_NUMBER, fragmentNumber++);
            TwitterListFragment frag = new TwitterListFragment();
            frag.setArguments(b);
            mFragmentAdapter.add(frag, getString(R.string.twitter_unofficial));
        }

        // The adapter must be on the pager before the strip is bound, because the strip builds its
        // tabs from the pager's page titles.
        getViewPager().setAdapter(mFragmentAdapter);

        mIndicator = this.getTabPageIndicator();
        mIndicator.setViewPager(getViewPager());
        // Rebuilds the strip's tabs from the adapter now that all the pages have been added.
        mIndicator.notifyDataSetChanged();
        // The listener is set on the strip rather than the pager, because the strip takes the
        // pager's listener in setViewPager and forwards page events to this one.
        mIndicator.setOnPageChangeListener(this);
    }

    /**
     * User clicked the 'refresh' button.
     */
    @Override
    public void onRefreshClick(View v) {
        // Only writes a log entry. Reloading happens through each page's own pull-to-refresh.
        Log.info("^ onRefreshClick");
    }

    /**
     * User clicked the 'Tweet' button.
     */
    public void onTweetClick(View v) {
        String content = getWidgetConfig().getTwitter().getDefaultTweetContent();
        // Opens the Twitter web intent prefilled with the configured default tweet text. The
        // tweeted event is recorded right after navigating, whether or not the user actually
        // posts.
        Navigation.navigateTo(v.getContext(), new IntentFactory(this).getViewIntent(TwitterManager.getWebIntentToTweet(content)));
        Analytics.notifyTweeted(this);
    }

    /**
     * Page events need no handling here; these empty methods only satisfy OnPageChangeListener.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
