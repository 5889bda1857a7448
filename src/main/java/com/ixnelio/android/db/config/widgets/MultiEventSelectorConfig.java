/*
 * Reads the multi-event selector widget's JSON into two category filters, "all" and "upcoming",
 * and two message strings, on top of the tag filtering handled by TagFilteredConfig.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.CategoryFilter;
import com.ixnelio.android.db.config.misc.TagFilteredConfig;

import org.json.JSONObject;

/**
 * MultiEventSelector wrapper for multieventselector config.
 */
public final class MultiEventSelectorConfig extends TagFilteredConfig {
    private static final String ALL = "all";
    private static final String UPCOMING = "upcoming";
    private static final String UNAVAILABLE_MESSAGE = "unavailableMessage";
    private static final String CONFIRM_MESSAGE = "confirmMessage";

    private final CategoryFilter mAll;
    private final CategoryFilter mUpcoming;

    private final String mUnavailableMessage;
    private final String mConfirmMessage;

    protected MultiEventSelectorConfig(JSONObject widgetConfig) {
        super(GenieWidget.MULTIEVENTSELECTOR, widgetConfig);

        // A CategoryFilter is built even when its object is missing, in which case null is passed
        // to its constructor.
        mAll = new CategoryFilter(widgetConfig.optJSONObject(ALL));
        mUpcoming = new CategoryFilter(widgetConfig.optJSONObject(UPCOMING));

        // org.json's optString gives an empty string, not null, for a missing key.
        mUnavailableMessage = widgetConfig.optString(UNAVAILABLE_MESSAGE);
        mConfirmMessage = widgetConfig.optString(CONFIRM_MESSAGE);
    }

    public CategoryFilter getAll() {
        return mAll;
    }

    public CategoryFilter getUpcoming() {
        return mUpcoming;
    }

    public String getUnavailableMessage() {
        return mUnavailableMessage;
    }

    public String getConfirmMessage() {
        return mConfirmMessage;
    }
}
