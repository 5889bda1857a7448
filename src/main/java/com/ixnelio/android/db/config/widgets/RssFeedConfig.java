/*
 * Parses an RSS widget's JSON config into an ordered list of feed entries. When the config holds a
 * "feeds" array, each object element becomes one entry. Otherwise the top-level object's own
 * title, feedUrl, defaultThumbnailUrl and type keys produce a single entry. Each entry forces its
 * display type to list or grid.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RssFeedConfig extends BaseConfig {

    /**
     * Filled only by the constructor. getFeeds hands out this same list, so callers share it with
     * the config.
     */
    private final List<RssFeed> mFeeds = new ArrayList<RssFeed>();

    protected RssFeedConfig(final JSONObject confObj) {
        super(GenieWidget.RSSFEED, confObj);

        // A null config leaves the list empty instead of failing.
        if (confObj != null) {
            final JSONArray feedlist = confObj.optJSONArray("feeds");
            if (feedlist != null) {
                for (int i = 0, listSize = feedlist.length(); i < listSize; i++) {
                    JSONObject jsonObject = feedlist.optJSONObject(i);
                    // Elements that are not objects, such as a string or a number, are skipped, so
                    // the list can be shorter than the array.
                    if (jsonObject != null) {
                        RssFeed feed = new RssFeed(jsonObject);
                        mFeeds.add(feed);
                    }
                }
            } else {
                // Without a feeds array, the top-level keys describe one feed. Missing keys become
                // empty strings and the type falls back to list.
                RssFeed feed = new RssFeed(confObj.optString("title", ""),
                        confObj.optString("feedUrl", ""),
                        confObj.optString("defaultThumbnailUrl", ""),
                        confObj.optInt("type", RssFeed.TYPE_LIST));
                mFeeds.add(feed);
            }
        }

    }

    public List<RssFeed> getFeeds() {
        return mFeeds;
    }

    public static class RssFeed {

        /**
         * Only these two values are kept by either constructor; any other type is replaced by
         * TYPE_LIST.
         */
        public final static int TYPE_LIST = 0;
        public final static int TYPE_GRID = 1;

        private final String mName;
        private final String mThumbnail;
        private final String mUrl;
        private final int mType;


        public RssFeed(final String name, final String url, final String thumbnail, final int type) {
            this.mName = name;
            this.mThumbnail = thumbnail;
            this.mUrl = url;
            // Out-of-range types fall back to list: 5 or -1 gives TYPE_LIST, while 1 stays
            // TYPE_GRID.
            if (type > TYPE_GRID || type < TYPE_LIST) {
                this.mType = TYPE_LIST;
            } else {
                this.mType = type;
            }

        }

        /**
         * Reads the name, thumbnail and url keys, which differ from the title and feedUrl keys of
         * the single-feed form. confObj must be non-null because optInt is called on it directly;
         * the outer constructor passes only non-null elements.
         */
        public RssFeed(final JSONObject confObj) {
            this.mName = optString(confObj, "name");
            this.mThumbnail = optString(confObj, "thumbnail");
            this.mUrl = optString(confObj, "url");
            int type = confObj.optInt("type", RssFeed.TYPE_LIST);
            if (type > TYPE_GRID || type < TYPE_LIST) {
                this.mType = TYPE_LIST;
            } else {
                this.mType = type;
            }
        }

        public String getName() {
            return mName;
        }

        public String getThumbnail() {
            return mThumbnail;
        }

        public String getUrl() {
            return mUrl;
        }

        public int getType() {
            return mType;
        }




    }

}
