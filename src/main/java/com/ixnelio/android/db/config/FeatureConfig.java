/*
 * Builds one settings object per feature area from the features child of the app configuration
 * JSON and hands them out through getters. Construction order matters: networking settings are
 * built before gamification, which receives them, and MyEventFeatures receives the AppConfig
 * itself. getListModifierForEntity maps an entity type name to the feature object that serves as
 * its GmListModifier, or to a DummyListModifier for a null or unknown name.
 */
package com.ixnelio.android.db.config;

import com.allerio.android.adapters.entity.util.DummyListModifier;
import com.ixnelio.android.db.config.features.DownloadFeatures;
import com.ixnelio.android.db.config.features.ExhibitorFeatures;
import com.ixnelio.android.db.config.features.GamificationFeatures;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.android.db.config.features.MyEventFeatures;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.db.config.features.PoiFeatures;
import com.ixnelio.android.db.config.features.ProductFeatures;
import com.ixnelio.android.db.config.features.ScheduleFeatures;
import com.ixnelio.android.db.config.features.SpeakerFeatures;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import org.json.JSONObject;

public final class FeatureConfig {

    private final DownloadFeatures mDownloadFeatures;
    private final ExhibitorFeatures mExhibitorsFeatures;
    private final GamificationFeatures mGamificationFeatures;
    private final MyEventFeatures mMyEventFeatures;
    private final NetworkingFeatures mNetworkingFeatures;
    private final PoiFeatures mPoiFeatures;
    private final ProductFeatures mProductFeatures;
    private final SpeakerFeatures mSpeakerFeatures;
    private final ScheduleFeatures mScheduleFeatures;

    /**
     * object must not be null. A missing features object is allowed, because getChild then passes
     * null to every feature constructor.
     */
    public FeatureConfig(final JSONObject object, final AppConfig appConfig) {

        final JSONObject featuresObj = object.optJSONObject("features");
        // init features configuration
        // first other features needed by configuration
        mDownloadFeatures = new DownloadFeatures(getChild(featuresObj, "downloads"));
        mExhibitorsFeatures = new ExhibitorFeatures(getChild(featuresObj, "exhibitors"));
        // The findpeople settings are read from the config's widgets object, which this line
        // expects to be present, and the namespace comes from appConfig.
        mNetworkingFeatures = new NetworkingFeatures(getChild(featuresObj, "networking"), object
                .optJSONObject("widgets").optJSONObject("findpeople"), appConfig.getNamespace());
        mPoiFeatures = new PoiFeatures(getChild(featuresObj, "poi"));
        mProductFeatures = new ProductFeatures(getChild(featuresObj, "products"));
        mSpeakerFeatures = new SpeakerFeatures(getChild(featuresObj, "speakers"));
        // second the ones dependent on others
        mMyEventFeatures = new MyEventFeatures(getChild(featuresObj, "myEvent"), appConfig);
        // Takes the networking features built above, so this line must stay after them.
        mGamificationFeatures = new GamificationFeatures(getChild(featuresObj, "gamifications"), mNetworkingFeatures);
        mScheduleFeatures = new ScheduleFeatures(getChild(featuresObj, "schedule"));
    }

    public DownloadFeatures getDownloadFeatures() {
        return mDownloadFeatures;
    }

    public ExhibitorFeatures getExhibitorsFeatures() {
        return mExhibitorsFeatures;
    }

    public GamificationFeatures getGamificationFeatures() {
        return mGamificationFeatures;
    }

    /**
     * entity must not be null; its entity name picks the modifier.
     */
    public GmListModifier getListModifierForEntity(final GenieEntity entity) {
        return getListModifierForEntity(entity.getEntityName());
    }

    /**
     * Matching is exact and case-sensitive, and both games and trophies map to the game features.
     * A null or unknown name gets a new DummyListModifier on each call rather than a shared one.
     */
    public GmListModifier getListModifierForEntity(final String entityType) {

        if (entityType == null) {
            return new DummyListModifier();

        } else if ("poi".equals(entityType)) {
            return getPoiFeatures();

        } else if ("downloadables".equals(entityType)) {
            return getDownloadFeatures();
        } else if ("exhibitors".equals(entityType)) {
            return getExhibitorsFeatures();

        } else if ("visitors".equals(entityType)) {
            return getNetworkingFeatures();

        } else if ("products".equals(entityType)) {
            return getProductFeatures();

        } else if ("speakers".equals(entityType)) {
            return getSpeakerFeatures();

        } else if ("games".equals(entityType)) {
            return getGamificationFeatures().getGameFeatures();

        } else if ("trophies".equals(entityType)) {
            return getGamificationFeatures().getGameFeatures();

        }
        return new DummyListModifier();
    }

    public MyEventFeatures getMyEventFeatures() {
        return mMyEventFeatures;
    }

    public NetworkingFeatures getNetworkingFeatures() {
        return mNetworkingFeatures;
    }

    public PoiFeatures getPoiFeatures() {
        return mPoiFeatures;
    }

    public ProductFeatures getProductFeatures() {
        return mProductFeatures;
    }

    public SpeakerFeatures getSpeakerFeatures() {
        return mSpeakerFeatures;
    }

    /**
     * Gives null when the parent is null or id is missing or not an object.
     */
    private static JSONObject getChild(final JSONObject parent, final String id) {
        return parent == null ? null : parent.optJSONObject(id);
    }

    /**
     * @return the mScheduleFeatures
     */
    public ScheduleFeatures getScheduleFeatures() {
        return mScheduleFeatures;
    }
}
