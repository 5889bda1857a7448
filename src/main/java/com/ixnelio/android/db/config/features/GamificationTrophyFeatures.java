/*
 * List settings for gamification trophies: thumbnail visibility from JSON, no default URL, generic
 * image placeholder, fixed version 1.
 */
package com.ixnelio.android.db.config.features;

import com.allerio.android.R;
import com.ixnelio.android.db.config.BaseConfig;

import org.json.JSONObject;

public final class GamificationTrophyFeatures implements GmListModifier {

    private final boolean mShowThumbnail;


    public GamificationTrophyFeatures(JSONObject json) {
        // Thumbnails are shown unless showTrophyThumbnail is present and false.
        mShowThumbnail = BaseConfig.optBoolean(json, "showTrophyThumbnail", true);
    }

    @Override
    public boolean showThumbnail() {
        return mShowThumbnail;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getDefaultThumbnailUrl() {
        return null;
    }


    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.image_placeholder;
    }

}
