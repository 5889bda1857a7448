/*
 * Download-section feature settings that use the shared base parsing and the generic image
 * placeholder.
 */
package com.ixnelio.android.db.config.features;

import com.allerio.android.R;

import org.json.JSONObject;

public final class DownloadFeatures extends BaseFeatures {

    public DownloadFeatures(JSONObject data) {
        super(CONFIG_FEATURES_DOWNLOADRS, data);

    }

    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.image_placeholder;
    }
}
