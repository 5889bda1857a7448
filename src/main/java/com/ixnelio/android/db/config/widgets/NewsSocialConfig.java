/*
 * Reads the newssocial widget's showFeatured flag and uses it to set the inherited tab limit.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import org.json.JSONObject;

/**
 * Concrete wrapper for newssocial config.
 */
public final class NewsSocialConfig extends BaseConfig {
    private static final int TAB_LIMIT_FEATURED = 4;
    private static final int TAB_LIMIT = 5;
    private final boolean mShowFeatured;

    protected NewsSocialConfig(JSONObject obj) {
        super(GenieWidget.NEWSSOCIAL, obj);
        mShowFeatured = obj.optBoolean("showFeatured");

        // Showing the featured view lowers the tab limit from 5 to 4.
        if (mShowFeatured) {
            setTabLimit(TAB_LIMIT_FEATURED);
        } else {
            setTabLimit(TAB_LIMIT);
        }
    }

    public boolean showFeatured() {
        return mShowFeatured;
    }
}
