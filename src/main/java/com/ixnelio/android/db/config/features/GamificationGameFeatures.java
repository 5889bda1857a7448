/*
 * List settings for gamification games: thumbnail visibility and a default thumbnail URL read from
 * JSON, generic image placeholder.
 */
package com.ixnelio.android.db.config.features;

import com.allerio.android.R;
import com.ixnelio.android.db.config.BaseConfig;

import org.json.JSONObject;

public final class GamificationGameFeatures implements GmListModifier {

    private final boolean mShowThumbnail;
    private final String mDefaultThumbnailUrl;


    public GamificationGameFeatures(JSONObject json) {
        // Thumbnails are shown unless showGameThumbnail is present and false.
        mShowThumbnail = BaseConfig.optBoolean(json, "showGameThumbnail", true);
        mDefaultThumbnailUrl = BaseConfig.optString(json, "defaultThumbnailUrl");
    }

    @Override
    public boolean showThumbnail() {
        return mShowThumbnail;
    }

    @Override
    public int getVersion() {
        // Fixed at version 1; there is no compatibility mode for this type.
        return 1;
    }

    @Override
    public String getDefaultThumbnailUrl() {
        return mDefaultThumbnailUrl;
    }


    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.image_placeholder;
    }
}
