/*
 * Contract for list display settings: version, thumbnail visibility, default thumbnail URL and
 * placeholder drawable id.
 */
package com.ixnelio.android.db.config.features;

public interface GmListModifier {

    public int getVersion();

    public boolean showThumbnail();

    public String getDefaultThumbnailUrl();

    public int getPlaceholderAssetId();

}
