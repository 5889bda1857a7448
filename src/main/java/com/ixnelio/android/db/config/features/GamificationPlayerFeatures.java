/*
 * List settings for gamification players, reusing the networking section's thumbnail choice and a
 * profile placeholder image.
 */
package com.ixnelio.android.db.config.features;

import com.allerio.android.R;

import org.json.JSONObject;

public final class GamificationPlayerFeatures implements GmListModifier {


    private final boolean mShowThumbnail;

    public GamificationPlayerFeatures(JSONObject json, NetworkingFeatures networkingFeatures) {
        // The networking answer is read once here, so later calls return this stored value rather
        // than asking again.
        mShowThumbnail = networkingFeatures.showThumbnail();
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
        // No default thumbnail URL is offered; only the placeholder asset covers missing images.
        return null;
    }

    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.profile_placeholder;
    }

}
