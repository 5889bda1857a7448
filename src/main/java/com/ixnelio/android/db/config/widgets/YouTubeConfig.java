/*
 * Reads the YouTube widget's user and tag strings from its JSON through the base optString helper
 * and exposes them unchanged.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import org.json.JSONObject;

public final class YouTubeConfig extends BaseConfig {

    private final String mUser;

    private final String mTag;

    protected YouTubeConfig(final JSONObject confObj) {
        super(GenieWidget.YOUTUBE, confObj);
        mUser = optString(confObj, "user");
        mTag = optString(confObj, "tag");
    }

    public String getUser() {
        return mUser;
    }

    public String getTag() {
        return mTag;
    }

}
