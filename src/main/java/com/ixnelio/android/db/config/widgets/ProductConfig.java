/*
 * Reads the products widget's JSON into an A-to-Z tag filter, five custom field settings, a
 * sharing flag, an external feedback URL and an activity stream flag. As in PoiConfig, these are
 * read only when an "aToZ" object is present. Otherwise every field is set to null or false.
 * CustomFieldConfig holds one custom field's name and enabled flag.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.TagFilter;
import com.ixnelio.android.db.config.misc.TagFilteredConfig;

import org.json.JSONObject;

/**
 * Product wrapper for product.
 */
public class ProductConfig extends TagFilteredConfig {
    private final TagFilter mAtoZ;
    private final CustomFieldConfig mCustomField1;
    private final CustomFieldConfig mCustomField2;
    private final CustomFieldConfig mCustomField3;
    private final CustomFieldConfig mCustomField4;
    private final CustomFieldConfig mCustomField5;
    private final boolean mEnableSharing;

    private final String mExternalFeedbackURL;
    private final boolean mUseExternalFeedback;

    private final boolean mShowActivityStream;

    protected ProductConfig(JSONObject joc) {
        super(GenieWidget.PRODUCTS, joc);

        // Every final field is assigned in both branches. When the aToZ object is present, the
        // custom field getters return non-null objects. When it is absent, they return null.
        if (joc != null && joc.optJSONObject("aToZ") != null) {
            mAtoZ = new TagFilter(joc.optJSONObject("aToZ"));

            // A missing custom field object reaches CustomFieldConfig as null, whose constructor
            // then leaves the field without a name and disabled.
            mCustomField1 = new CustomFieldConfig(joc.optJSONObject("customField1"));
            mCustomField2 = new CustomFieldConfig(joc.optJSONObject("customField2"));
            mCustomField3 = new CustomFieldConfig(joc.optJSONObject("customField3"));
            mCustomField4 = new CustomFieldConfig(joc.optJSONObject("customField4"));
            mCustomField5 = new CustomFieldConfig(joc.optJSONObject("customField5"));

            // false when the key is absent. PoiConfig uses a default of true for the same key.
            mEnableSharing = joc.optBoolean("enableSharing");
            mUseExternalFeedback = (joc.optBoolean("useExternalFeedback", false));
            // The URL is kept only when external feedback is on, so it is null whenever
            // useExternalFeedback() returns false.
            if (mUseExternalFeedback) {
                mExternalFeedbackURL = optString(joc, "externalFeedbackURL");
            } else {
                mExternalFeedbackURL = null;
            }

            mShowActivityStream = joc.optBoolean("showActivityStream");
        } else {
            mAtoZ = null;
            mCustomField1 = null;
            mCustomField2 = null;
            mCustomField3 = null;
            mCustomField4 = null;
            mCustomField5 = null;
            mEnableSharing = false;
            mUseExternalFeedback = false;
            mExternalFeedbackURL = null;
            mShowActivityStream = false;
        }
    }

    public boolean enableSharing() {
        return mEnableSharing;
    }

    public TagFilter getAtoz() {
        return mAtoZ;
    }

    public CustomFieldConfig getCustomField1() {
        return mCustomField1;
    }

    public CustomFieldConfig getCustomField2() {
        return mCustomField2;
    }

    public CustomFieldConfig getCustomField3() {
        return mCustomField3;
    }

    public CustomFieldConfig getCustomField4() {
        return mCustomField4;
    }

    public CustomFieldConfig getCustomField5() {
        return mCustomField5;
    }

    public String getExternalFeedbackURL() {
        return mExternalFeedbackURL;
    }

    public boolean useExternalFeedback() {
        return mUseExternalFeedback;
    }

    public boolean showActivityStream() {
        return mShowActivityStream;
    }

    /**
     * A sub-class which encapsulates the concept of a 'Custom Field'
     */
    public static class CustomFieldConfig {
        private String name;
        private boolean isEnabled;

        /**
         * The object may be null, in which case the field has no name and is disabled.
         */
        public CustomFieldConfig(JSONObject obj) {
            this.name = obj != null ? optString(obj, "name") : null;
            // Short-circuiting means optBoolean is never called on a null object. A missing
            // isEnabled key also gives false.
            this.isEnabled = obj != null && obj.optBoolean("isEnabled", false);
        }

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            return isEnabled;
        }
    }
}
