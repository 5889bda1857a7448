/*
 * Holds a feed's title, link, description, thumbnail url and its list of parsed items. The item
 * list only exists after init, which the feed parser calls when parsing starts, so add and get
 * need init first. hasItems and getCount treat the missing list as empty, so a channel whose
 * download failed reports zero items.
 */
package com.allerio.android.utils.social.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * An RSS channel and the items it holds.
 * 
 */
public class RssChannel {

    private String mTitle;
    private String mLink;
    private String mDescription;

    private List<RssItem> mItems;

    private String mThumbnailUrl;

    public void add(final RssItem item) {
        mItems.add(item);
    }

    public RssItem get(final int index) {
        return mItems.get(index);
    }

    /**
     * Returns 0 both before init and for an empty list.
     */
    public int getCount() {
        return hasItems() ? mItems.size() : 0;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLink() {
        return mLink;
    }

    public String getThumbnail() {
        return mThumbnailUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean hasItems() {
        return mItems != null && !mItems.isEmpty();
    }

    public void init() {
        mItems = new ArrayList<RssItem>();
    }

    public void setDescription(final String mDescription) {
        this.mDescription = mDescription;
    }

    public void setLink(final String mLink) {
        this.mLink = mLink;
    }

    public void setThumbnailUrl(final String url) {
        mThumbnailUrl = url;
    }

    public void setTitle(final String mTitle) {
        this.mTitle = mTitle;
    }

}
