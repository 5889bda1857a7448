package com.ixnelio.android.db.config.widgets;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import org.json.JSONObject;

/**
 * Dashboard wrapper for dashboard config: the home screen's layout and its tiles.
 */
public final class DashboardConfig extends BaseConfig {

    private final long mNamespace;
    private final int mLayout;
    private final boolean mShowFeatured;
    private final boolean mShowLatestMessage;

    protected DashboardConfig(final JSONObject confObj, final long namespace) {
        super(GenieWidget.DASHBOARD, confObj);
        // The namespace is kept only for the log line in getLayout.
        mNamespace = namespace;
        // A missing layout reads as 1, the grid.
        mLayout = (confObj != null) ? confObj.optInt("layout", 1) : 1;
        // Both display options stay off unless the config turns them on.
        mShowFeatured = optBoolean(confObj, SHOW_FEATURED, false);
        mShowLatestMessage = optBoolean(confObj, "showLatestMessage", false);
    }

    /**
     * The layout code: 1 and 3 grid, 2 and 4 tabs, 5 split background, 1007 tiles. The context is
     * not needed to read it from this config; log reports which layout the event uses.
     */
    public int getLayout(final Context context, final boolean log) {
        if (log) {
            // Logs only when the caller asks, so repeated reads do not flood the log.
            Log.info("^ CONFIG: Dashboard layout " + mLayout + " for namespace " + mNamespace);
        }
        return mLayout;
    }

    public boolean isLatestMessageDisplayed() {
        return mShowLatestMessage;
    }

    public boolean isShowFeatured() {
        return mShowFeatured;
    }
}
