/*
 * Holds the "features_speakers" feature config and gives speakers the profile placeholder image.
 */
package com.ixnelio.android.db.config.features;

import com.allerio.android.R;

import org.json.JSONObject;

public final class SpeakerFeatures extends BaseFeatures {

    public SpeakerFeatures(final JSONObject object) {
        super("features_speakers", object);
    }

    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.profile_placeholder;
    }
}
