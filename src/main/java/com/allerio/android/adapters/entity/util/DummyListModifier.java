/*
 * Fixed list settings: thumbnails always shown, no default thumbnail URL, version 1, and the
 * standard image placeholder.
 */
package com.allerio.android.adapters.entity.util;

import com.allerio.android.R;
import com.ixnelio.android.db.config.features.GmListModifier;

public class DummyListModifier implements GmListModifier{

    @Override
    public String getDefaultThumbnailUrl() {
        // With null, CommonViewHolder uses the item's own image or, lacking one, cancels loading.
        return null;
    }

    @Override
    public boolean showThumbnail() {
        return true;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.image_placeholder;
    }

}
