package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import org.json.JSONObject;

/**
 * ActivityStream wrapper for activitystream config.
 */
public final class ActivityStreamConfig extends BaseConfig {

    private final boolean mHideEntityRelatedPosts;

    protected ActivityStreamConfig(final JSONObject confObj) {
        super(GenieWidget.ACTIVITYSTREAM, confObj);
        // Defaults to false, so these posts are shown unless the config sets the flag.
        mHideEntityRelatedPosts = optBoolean(confObj, "hideEntityRelatedPosts", false);
    }

    /**
     * True when the stream should leave out the posts made about sessions, speakers and the like.
     */
    public boolean hideEntityRelatedPosts() {
        return mHideEntityRelatedPosts;
    }
}
