/*
 * Base for per-section feature settings that implements the thumbnail and version parts of
 * GmListModifier. A null data object marks compatibility mode (version 0, thumbnails shown, no
 * default thumbnail URL); any non-null object marks version 1 and its values are read. Subclasses
 * pass one of the section key constants as their type and supply getPlaceholderAssetId, and may
 * override showThumbnail to change the compatibility-mode answer.
 */
package com.ixnelio.android.db.config.features;

import com.ixnelio.android.db.config.BaseConfig;

import org.json.JSONObject;

public abstract class BaseFeatures implements GmListModifier {

    public static final String CONFIG_FEATURES_EXHIBITORS = "features_exhibitors";
    public static final String CONFIG_FEATURES_SPEAKER = "features_speakers";
    public static final String CONFIG_FEATURES_PRODUCTS = "features_products";
    public static final String CONFIG_FEATURES_SCHEDULE = "features_schedule";
    public static final String CONFIG_FEATURES_NETWORKING = "features_networking";
    public static final String CONFIG_FEATURES_DOWNLOADRS = "features_downloads";
    public static final String CONFIG_FEATURES_MYEVENT = "features_myevent";
    public static final String CONFIG_FEATURES_POI = "features_poi";
    public static final String CONFIG_FEATURES_GAMIFICATION = "features_gamification";


    /**
     * Version 0 means no feature data was given; version 1 means it was parsed from JSON.
     */
    public static final int VERSION_COMPATIBILITY = 0;
    public static final int VERSION_1 = 1;

    private static final String SHOW_THUMBNAIL = "showThumbnail";
    private static final String DEFAULT_THUMBNAIL_URL = "defaultThumbnailUrl";

    private final String mType;
    private final boolean mShowThumbnail;
    private final String mDefaultThumbnailUrl;
    private final int mVersion;

    public BaseFeatures(String type, JSONObject data) {
        mType = type;

        // A missing object does not throw; every field gets a fixed fallback so the getters always
        // have a value.
        if (data == null) {
            mVersion = VERSION_COMPATIBILITY;
            mShowThumbnail = true;
            mDefaultThumbnailUrl = null;
        } else {
            mVersion = VERSION_1;
            // An absent showThumbnail key means thumbnails are shown, matching the compatibility
            // default.
            mShowThumbnail = data.optBoolean(SHOW_THUMBNAIL, true);
            mDefaultThumbnailUrl = BaseConfig.optString(data, DEFAULT_THUMBNAIL_URL);
        }
    }

    @Override
    public boolean showThumbnail() {
        return mShowThumbnail;
    }

    @Override
    public String getDefaultThumbnailUrl() {
        return mDefaultThumbnailUrl;
    }


    @Override
    public int getVersion() {
        return mVersion;
    }

    public String getType() {
        return mType;
    }
}
