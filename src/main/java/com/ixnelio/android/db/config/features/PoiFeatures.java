/*
 * Holds the "features_poi" feature config, uses the image placeholder, and turns thumbnails off
 * when the base config reports version 0.
 */
package com.ixnelio.android.db.config.features;

import com.allerio.android.R;

import org.json.JSONObject;

public final class PoiFeatures extends BaseFeatures {

    public PoiFeatures(final JSONObject object) {
        super("features_poi", object);
    }

    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.image_placeholder;
    }

    @Override
    public boolean showThumbnail() {
        if (this.getVersion() == 0) {
            return false;
        } else {
            return super.showThumbnail();
        }
    }
}
