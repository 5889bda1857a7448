/*
 * Reads the news widget's JSON "feeds" array into a list of NewsFeed objects, one for each array
 * entry that is a JSON object. Each NewsFeed copies its name, icon, article group name, RSS flag
 * and RSS URL from that entry.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * News wrapper for news config.
 */
public final class NewsConfig extends BaseConfig {
    private final static String FEEDS = "feeds";

    private final List<NewsFeed> mFeeds;

    protected NewsConfig(JSONObject widgetConfig) {
        super(GenieWidget.NEWS, widgetConfig);

        mFeeds = new ArrayList<NewsConfig.NewsFeed>();

        // A missing array leaves the feed list empty rather than null.
        final JSONArray feedlist = widgetConfig.optJSONArray(FEEDS);
        final int listSize;
        if (feedlist != null) {
            listSize = feedlist.length();
            for (int i = 0; i < listSize; i++) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                final JSONObject feedObject = feedlist.optJSONObject(i);
                if (feedObject != null) {
                    final NewsFeed newsFeed = new NewsFeed(feedObject);
                    mFeeds.add(newsFeed);
                }
            }
        }
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it change this config.
     */
    public List<NewsFeed> getFeeds() {
        return mFeeds;
    }

    /**
     * One entry of the feeds array. The article group is a nested object, and only its name is
     * read from it.
     */
    public static class NewsFeed {
        private final static String NAME = "name";
        private final static String ICON = "icon";
        private final static String ARTICLE_GROUP = "articleGroup";
        private final static String IS_RSS = "isRss";
        private final static String RSS_URL = "rssUrl";

        private final String mName;
        private final String mIcon;
        private final String mArticleGroupName;
        private final boolean mIsRss;
        private final String mRssUrl;
        private boolean mIsDashboardFeatureOnly;

        public NewsFeed(JSONObject feedObject) {
            mName = optString(feedObject, NAME);
            mIcon = optString(feedObject, ICON);
            // The article group name is null when the articleGroup object is missing.
            JSONObject article = feedObject.optJSONObject(ARTICLE_GROUP);
            if (article != null) {
                mArticleGroupName = optString(article, NAME);
            } else {
                mArticleGroupName = null;
            }
            // false when isRss is absent.
            mIsRss = feedObject.optBoolean(IS_RSS);
            mRssUrl = optString(feedObject, RSS_URL);
        }

        public String getName() {
            return mName;
        }

        public String getIcon() {
            return mIcon;
        }

        public String getArticleGroupName() {
            return mArticleGroupName;
        }

        public boolean isRss() {
            return mIsRss;
        }

        public String getRssUrl() {
            return mRssUrl;
        }

        public boolean isDashboardFeaturedOnly() {
            return mIsDashboardFeatureOnly;
        }
    }
}
