/*
 * Describes one category filter read from JSON: a display name and an icon, the name of the
 * category it selects, and an enabled switch.
 */
package com.ixnelio.android.db.config.misc;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.ConfigCommonStrings;

import org.json.JSONObject;

public final class CategoryFilter implements ConfigCommonStrings {

    private final String mName;
    private final String mIcon;

    private final String mCategory;
    private final boolean mIsEnabled;

    public CategoryFilter(final JSONObject object) {
        // A null object yields an empty-named, disabled filter with no category, so a caller can
        // build one for a missing key without checking for null.
        if (object == null) {
            this.mName = "";
            this.mIcon = "";
            this.mCategory = null;
            this.mIsEnabled = false;
        } else {
            this.mName = BaseConfig.optString(object, "name");
            this.mIcon = BaseConfig.optString(object, "icon");

            final JSONObject cat = object.optJSONObject("category");
            if (cat != null) {
                // Only the nested category's "name" is kept; a filter without a "category" object
                // has a null category.
                this.mCategory = BaseConfig.optString(cat, "name");
            } else {
                this.mCategory = null;
            }

            // optBoolean defaults to false, so the filter is disabled unless "isEnabled" is
            // explicitly true.
            this.mIsEnabled = object.optBoolean("isEnabled");
        }
    }

    public final String getName() {
        return this.mName;
    }

    public final String getIcon() {
        return this.mIcon;
    }

    public final String getCategory() {
        return this.mCategory;
    }

    public final boolean isEnabled() {
        return this.mIsEnabled;
    }
}
