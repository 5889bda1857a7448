/*
 * Reads the ids of the info pages shown with the games: one primary page id, and an array of
 * secondary page ids taken from the objects listed under secondaryInfoPages.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gamification wrapper for gamification config: the info pages shown beside the games.
 */
public final class GamificationConfig extends BaseConfig {

    private final long mPrimaryInfoPage;
    private final long[] mSecondaryInfoPages;

    protected GamificationConfig(final JSONObject confObj) {
        super(GenieWidget.GAMIFICATION, confObj);
        mPrimaryInfoPage = optNestedEntityId(confObj, "primaryInfoPage");

        final JSONArray pages = (confObj != null) ? confObj.optJSONArray("secondaryInfoPages") : null;
        // A missing array gives an empty one, so the loop never reads a null pages. An entry that
        // is not an object, or has no id, becomes 0.
        mSecondaryInfoPages = new long[(pages != null) ? pages.length() : 0];
        for (int i = 0; i < mSecondaryInfoPages.length; i++) {
            final JSONObject page = pages.optJSONObject(i);
            mSecondaryInfoPages[i] = (page != null) ? page.optLong(ID) : 0L;
        }
    }

    /**
     * 0 when there is none.
     */
    public long getPrimaryInfoPage() {
        return mPrimaryInfoPage;
    }

    public long[] getSecondaryInfoPages() {
        return mSecondaryInfoPages;
    }
}
