/*
 * Builds a tab host with one tab per configured feed, each tab hosting a child activity that shows
 * that feed. In RSS-feed widget mode, each feed with a URL becomes an RSSFeedListActivity tab.
 * Otherwise, news feeds become RSS tabs, or ArticleListActivity tabs for article groups that have
 * entries. The refresh button forwards to the current tab's activity through
 * SubActivityRefreshable.
 */
package com.allerio.android.activities.newsandsocial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieTabActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.widgets.NewsConfig;
import com.ixnelio.android.db.config.widgets.RssFeedConfig;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class NewsBlogActivity extends GenieTabActivity {

	public static final String EXTRA_IS_RSSFEED_WIDGET = "extra_rssfeed_widget";
	private boolean mIsRssFeedWidget;
	private EasyCursor mFeedsCursor;
	private GenieConnectDatabase mDb;

	private List<NewsConfig.NewsFeed> mNewsFeeds;
	private List<RssFeedConfig.RssFeed> mRssFeeds;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_tabs_top_scrollable);

		getActionbarCommon().setTitle(getWidgetConfig().getNews().getTitle());
		getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);

		final Bundle myBundle = getIntent().getExtras();

		// Adverts appear only when extras exist and do not set hide_advert; with no extras, news
		// mode is used and no advert is shown.
		if (myBundle != null) {
			mIsRssFeedWidget = myBundle.getBoolean(EXTRA_IS_RSSFEED_WIDGET, false);

			if (!myBundle.getBoolean("hide_advert", false)) {
				showAdvert();
			}
		}

		mDb = getDatabase();

		final TabHost tabHost = getTabHost();
		tabHost.getTabWidget().setDividerDrawable(null);

		if (mIsRssFeedWidget) {
			// Treat as RssFeeds
			mRssFeeds = getWidgetConfig().getRssFeed().getFeeds();

			for (final RssFeedConfig.RssFeed feed : mRssFeeds) {

				if (feed.getUrl() != null && feed.getUrl().length() > 0) {
					// Each valid feed overwrites the title, so the last feed with a URL sets it.
					getActionbarCommon().setTitle(feed.getName());
					final Intent intent = new Intent(this, RSSFeedListActivity.class);
					Bundle b = new Bundle();
					b = addInheritedExtras(b);
					b.putString("feed_url", feed.getUrl());
					b.putString("extra_default_thumb", feed.getThumbnail());
					b.putBoolean("hide_actionbar", true);
					b.putBoolean(EXTRA_IS_RSSFEED_WIDGET, true);

					intent.putExtras(b);
					tabHost.addTab(tabHost
							.newTabSpec(feed.getName())
							.setIndicator(buildTopScrollableNarrowIndicator(feed.getName()))
							.setContent(intent));
				}
			}

		} else {

			// For each feed, set up an appropriate tab
			mNewsFeeds = getWidgetConfig().getNews().getFeeds();
			Intent intent;
			for (final NewsConfig.NewsFeed feed : mNewsFeeds) {
				if (feed.isRss()) {
					if (StringUtils.has(feed.getRssUrl())) {
						intent = new Intent(this, RSSFeedListActivity.class);
						Bundle b = new Bundle();
						b = addInheritedExtras(b);
						b.putString("feed_url", feed.getRssUrl());
						b.putBoolean("hide_actionbar", true);

						intent.putExtras(b);
						tabHost.addTab(tabHost
								.newTabSpec(feed.getName())
								.setIndicator(buildTopScrollableNarrowIndicator(feed.getName()))
								.setContent(intent));
					}
				} else {

					// A new cursor is opened for each article feed and closed after the checks,
					// whether or not a tab was added.
					mFeedsCursor = mDb.getArticles().getArticleGroup(feed.getArticleGroupName());
					if (mFeedsCursor.getCount() > 0) {
						// Only add article groups that have entries
						// Also don't show any newsfeed for featured articles
						if (!mFeedsCursor.optBoolean("isDashboardFeaturedOnly")) {
							intent = new Intent(this, ArticleListActivity.class);
							Bundle b = new Bundle();
							b = addInheritedExtras(b);
							b.putString("article_group", feed.getArticleGroupName());
							b.putBoolean("hide_advert", true);

							intent.putExtras(b);
							tabHost.addTab(tabHost
									.newTabSpec(feed.getName())
									.setIndicator(buildTopScrollableNarrowIndicator(feed.getName()))
									.setContent(intent));
						}
					}
					mFeedsCursor.close();
				}
			}
		}

		// With a single tab the strip is hidden; with zero tabs it stays visible and empty.
		if (tabHost.getTabWidget().getChildCount() == 1) {
			tabHost.getTabWidget().setVisibility(View.GONE);
		}
	}

	public void onRefreshClick(final View v) {

		// The current tab's activity must implement SubActivityRefreshable; exceptions thrown by
		// its refresh are logged and swallowed.
		if (isConnected()) {
			SubActivityRefreshable activity;
			activity = ((SubActivityRefreshable) getCurrentActivity());
			try {
				activity.refresh();
			} catch (final Exception e) {
				Log.err("^ NEWS: Error refreshing: " + e.getMessage());
			}
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	@Override
	public void showIndicator(final boolean show) {
		getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, show);
	}

	/**
	 * Implemented by tab child activities so that onRefreshClick can reload whichever tab is
	 * showing.
	 */
	public interface SubActivityRefreshable {
		void refresh();
	}
}
