/*
 * Reads the points-of-interest widget's JSON into three tag filters and into settings for sharing,
 * external feedback and the activity stream. All of these are read only when an "aToZ" object is
 * present, and otherwise keep their Java defaults.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.TagFilter;
import com.ixnelio.android.db.config.misc.TagFilteredConfig;

import org.json.JSONObject;

/**
 * PoiWidget wrapper for poi.
 */
public class PoiConfig extends TagFilteredConfig {

    /**
     * Public key names for a POI's title and id.
     */
    public static final String EXTERNAL_FEEDBACK_SESSION_PARAM_TITLE = "poi_name";
    public static final String EXTERNAL_FEEDBACK_SESSION_PARAM_ID = "poi_id";

    private TagFilter mAtoZ;
    private TagFilter mCountry;
    private TagFilter mFeatured;
    private boolean enableSharing;

    private String externalFeedbackURL;
    private boolean useExternalFeedback;
    private boolean mShowActivityStream;

    protected PoiConfig(JSONObject joc) {
        super(GenieWidget.POI, joc);

        // When joc is null or has no aToZ object, every filter here stays null and every flag
        // false. That includes enableSharing, even though its JSON default is true.
        if (joc != null && joc.optJSONObject("aToZ") != null) {
            mAtoZ = new TagFilter(joc.optJSONObject("aToZ"));
            // These two filters are built even when their objects are missing, in which case null
            // is passed to TagFilter.
            mCountry = new TagFilter(joc.optJSONObject("country"));
            mFeatured = new TagFilter(joc.optJSONObject("featured"));

            enableSharing = joc.optBoolean("enableSharing", true);

            useExternalFeedback = (joc.optBoolean("useExternalFeedback", false));
            // The URL is read only when external feedback is on. Otherwise it stays null.
            if (useExternalFeedback) {
                externalFeedbackURL = optString(joc, "externalFeedbackURL");
            }

            mShowActivityStream = joc.optBoolean("showActivityStream");
        }
    }

    public boolean enableSharing() {
        return enableSharing;
    }

    public TagFilter getAtoz() {
        return mAtoZ;
    }

    public TagFilter getCountry() {
        return mCountry;
    }

    public String getExternalFeedbackURL() {
        return externalFeedbackURL;
    }

    public TagFilter getFeatured() {
        return mFeatured;
    }

    public boolean useExternalFeedback() {
        return useExternalFeedback;
    }

    public boolean showActivityStream() {
        return mShowActivityStream;
    }
}
