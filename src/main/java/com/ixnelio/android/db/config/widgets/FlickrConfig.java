package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import org.json.JSONObject;

/**
 * Flickr wrapper for flickr config: the account whose photosets are shown.
 */
public final class FlickrConfig extends BaseConfig {

    private final String mUser;

    protected FlickrConfig(final JSONObject confObj) {
        super(GenieWidget.FLICKR, confObj);
        // Photosets are listed for this account, read under the shared USER key.
        mUser = optString(confObj, USER);
    }

    public String getUser() {
        return mUser;
    }
}
