/*
 * Exhibitor-section feature settings using the generic image placeholder, with thumbnails hidden
 * in compatibility mode.
 */
package com.ixnelio.android.db.config.features;

import com.allerio.android.R;

import org.json.JSONObject;

public final class ExhibitorFeatures extends BaseFeatures {

    public ExhibitorFeatures(JSONObject data) {
        super(CONFIG_FEATURES_EXHIBITORS, data);
    }

    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.image_placeholder;
    }
    
    @Override
    public boolean showThumbnail() {
        // Unlike the base default of true, no feature data means no exhibitor thumbnails.
        if(getVersion() == BaseFeatures.VERSION_COMPATIBILITY) {
            return false;
        } else {
            return super.showThumbnail();
        }
    }
}
