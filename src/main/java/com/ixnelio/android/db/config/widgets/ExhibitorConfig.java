/*
 * Reads the exhibitor list settings from its JSON config: four tag filters, keyed by the filter
 * type names it inherits from TagFilteredConfig, and four on/off options. All values are set once
 * in the constructor and only read afterwards.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.TagFilter;
import com.ixnelio.android.db.config.misc.TagFilteredConfig;

import org.json.JSONObject;

/**
 * Exhibitor wrapper for exhibitors config.
 */
public class ExhibitorConfig extends TagFilteredConfig {

    private final TagFilter mAtoZ;
    private final TagFilter mCountry;
    private final TagFilter mFeatured;
    private final TagFilter mSeqNo;
    private final boolean mEnableNetworking;
    private final boolean mEnableSharing;
    private final boolean mShowActivityStream;
    private final boolean mShowType;

    protected ExhibitorConfig(final JSONObject joc) {
        super(GenieWidget.EXHIBITORS, joc);

        // Without a config every filter is null and every option off.
        if (joc != null) {
            // With a config present, each filter is a TagFilter even when its key is absent,
            // because optJSONObject then passes null to TagFilter. Only a null config makes these
            // getters return null.
            mAtoZ = new TagFilter(joc.optJSONObject(FILTER_TYPE_A_TO_Z));
            mCountry = new TagFilter(joc.optJSONObject(FILTER_TYPE_COUNTRY));
            mFeatured = new TagFilter(joc.optJSONObject(FILTER_TYPE_FEATURED));
            mSeqNo = new TagFilter(joc.optJSONObject(FILTER_TYPE_SEQ_NO));
        } else {
            mAtoZ = null;
            mCountry = null;
            mFeatured = null;
            mSeqNo = null;
        }
        // Each option reads false unless the config sets it.
        mEnableNetworking = optBoolean(joc, ENABLE_NETWORKING, false);
        mEnableSharing = optBoolean(joc, ENABLE_SHARING, false);
        mShowActivityStream = optBoolean(joc, "showActivityStream", false);
        mShowType = optBoolean(joc, "showType", false);
    }

    public boolean enableNetworking() {
        return mEnableNetworking;
    }

    public boolean enableSharing() {
        return mEnableSharing;
    }

    public TagFilter getAtoz() {
        return mAtoZ;
    }

    public TagFilter getCountry() {
        return mCountry;
    }

    public TagFilter getFeatured() {
        return mFeatured;
    }

    public TagFilter getSeqNo() {
        return mSeqNo;
    }

    public boolean showActivityStream() {
        return mShowActivityStream;
    }

    /**
     * Whether lists show each exhibitor's type.
     */
    public boolean showType() {
        return mShowType;
    }
}
