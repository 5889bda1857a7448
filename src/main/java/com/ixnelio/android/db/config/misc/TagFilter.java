/*
 * Describes one tag filter read from JSON: a display name, an icon, the numeric id of the tag it
 * selects, and an enabled switch. TagFilteredConfig creates four of these.
 */
package com.ixnelio.android.db.config.misc;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.ConfigCommonStrings;

import org.json.JSONObject;

public final class TagFilter implements ConfigCommonStrings {

    private static final String TAG = "tag";

    private final String mName;
    private final String mIcon;

    private final long mTag;
    private final boolean mIsEnabled;

    public TagFilter(final JSONObject object) {
        // A null object, as produced for an absent tagFilterN key, gives a disabled filter with
        // tag 0 and an empty name.
        if (object == null) {
            this.mName = "";
            this.mIcon = "";
            this.mTag = 0;
            this.mIsEnabled = false;
        } else {
            this.mName = BaseConfig.optString(object, "name");
            this.mIcon = BaseConfig.optString(object, "icon");

            final JSONObject cat = object.optJSONObject(TAG);
            if (cat != null) {
                // The id comes from the nested "tag" object; without that object the tag is 0.
                this.mTag = BaseConfig.optLong(cat, "id");
            } else {
                this.mTag = 0;
            }

            this.mIsEnabled = object.optBoolean("isEnabled");
        }
    }

    public final String getName() {
        // Never returns null, even when BaseConfig.optString gave null for "name".
        return (this.mName == null) ? "" : this.mName;
    }

    public final String getIcon() {
        return this.mIcon;
    }

    public final long getTag() {
        return this.mTag;
    }

    public final boolean isEnabled() {
        return this.mIsEnabled;
    }
}
