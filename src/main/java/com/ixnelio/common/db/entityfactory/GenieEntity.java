/*
 * Enumerates the entity and list kinds the database knows, each with an entity name string, an int
 * of modifier flags from GenieEntityValues, and for some a model class. The is* methods each test
 * one flag in that int through BitmaskUtils, so a constant declared with VERSIONED | NOTABLE
 * answers true to isVersioned and isNotable and false to the rest. fromString and fromClass map a
 * name or a class back to a constant by scanning values() in declaration order, returning the
 * first match or logging a warning and returning null.
 */
package com.ixnelio.common.db.entityfactory;

import com.ixnelio.common.db.model.Article;
import com.ixnelio.common.db.model.ArticleGroup;
import com.ixnelio.common.db.model.Downloadable;
import com.ixnelio.common.db.model.EventDay;
import com.ixnelio.common.db.model.Exhibitor;
import com.ixnelio.common.db.model.ExhibitorType;
import com.ixnelio.common.db.model.Game;
import com.ixnelio.common.db.model.Meeting;
import com.ixnelio.common.db.model.PlayerGame;
import com.ixnelio.common.db.model.Poi;
import com.ixnelio.common.db.model.Product;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.SessionCategory;
import com.ixnelio.common.db.model.Speaker;
import com.ixnelio.common.db.model.Subsession;
import com.ixnelio.common.db.model.Survey;
import com.ixnelio.common.db.model.Track;
import com.ixnelio.common.db.model.Trophy;
import com.ixnelio.common.db.model.Visitor;
import com.ixnelio.common.db.model.VisitorGroup;
import com.ixnelio.common.db.model.Visitorsurvey;
import com.ixnelio.common.utils.BitmaskUtils;
import com.ixnelio.common.utils.CommonLog;

import java.io.Serializable;

/**
 * Enum that represents either an Entity or a List; the string value is the
 * entity name and the modifiers are a bitmask of GenieEntityValues flags.
 */
public enum GenieEntity implements Serializable, GenieEntityValues {
    /**
     * Sessions, subsessions and meetings
     */
    AGENDAITEM("agendaitems", NOTHING),

    // User
    FAV_AS_POST("favouriteActivityStreamPosts", NOTHING),
    /**
     * Favourite and note lists carry NOTHING (0x00), so every is* check returns false for them.
     */
    FAV_DOWNLOADABLE("favouritedownloadables", NOTHING),
    FAV_EXHIBITOR("favouriteExhibitors", NOTHING),
    FAV_POI("favouritepoi", NOTHING),
    FAV_PRODUCT("favouriteproducts", NOTHING),
    FAV_SPEAKER("favouritespeakers", NOTHING),
    FAV_VISITOR("favouritevisitors", NOTHING),
    NOTE("notes", NOTHING),

    FAV_SESSION("favouritesession", NOTHING),
    FAV_SUBSESSION("favouritesubsession", NOTHING),

    ADBANNER("adbanners", VERSIONED),
    ADCAMPAIGN("adcampaigns", VERSIONED),
    /**
     * Flags combine by bitwise OR: 0x02 | 0x04 gives 0x06, so isFavouritable and isNotable are
     * true and the other checks false.
     */
    ACTIVITYSTREAMPOST("activitystreamposts", FAVOURITABLE | NOTABLE),
    ACTIVITYSTREAMCOMMENT("activitystreamcomments", NOTHING),
    MAP("maps", VERSIONED),
    LOCATION("locations", VERSIONED),
    MAPFACILITY("mapfacilities", VERSIONED),
    MAPZONE("mapzones", VERSIONED),
    
    APP("apps", NOTHING),
    APPREF("apprefs", VISITOR_GROUP_PERMISSIONS |LIVE_SYNCABLE),
    APPREFCATEGORY("appRefCategories", NOTHING),

    /**
     * Constants given a model class can be found by fromClass; those built with the two-argument
     * constructor keep a null class and are never matched.
     */
    ARTICLE("articles", LIVE_SYNCABLE, Article.class),
    ARTICLE_GROUP("articlegroups", LIVE_SYNCABLE, ArticleGroup.class),
    PRODUCT("products", VERSIONED | NOTABLE | FAVOURITABLE, Product.class),
    POI("poi", VERSIONED | NOTABLE | FAVOURITABLE, Poi.class),
    EXHIBITOR("exhibitors", VERSIONED | NOTABLE | FAVOURITABLE, Exhibitor.class),
    EXHIBITOR_TYPE("exhibitortypes", VERSIONED, ExhibitorType.class),
    EVENTDAY("eventdays", VERSIONED, EventDay.class),
    MEETING("meetings", NOTHING, Meeting.class),
    /**
     * 0x04 | 0x08 | 0x02 | 0x01 gives 0x0F, so every check except isLiveSyncable returns true.
     */
    SESSION("sessions", NOTABLE | VERSIONED | FAVOURITABLE | VISITOR_GROUP_PERMISSIONS, Session.class),
    SESSION_CATEGORY("sessioncategories", VERSIONED, SessionCategory.class),
    SUBSESSION("subsessions", VERSIONED | NOTABLE | FAVOURITABLE, Subsession.class),
    TRACK("tracks", VERSIONED , Track.class),
    GAME("games", VERSIONED, Game.class),
    PLAYERGAME("playergames", VERSIONED, PlayerGame.class),
    TROPHY("trophies", VERSIONED, Trophy.class),
    DATAVERSION("dataversions", LIVE_SYNCABLE),
    DOWNLOADABLE("downloadables", NOTABLE | VERSIONED | FAVOURITABLE | VISITOR_GROUP_PERMISSIONS, Downloadable.class),
    INFOPAGE("infopages", VERSIONED | VISITOR_GROUP_PERMISSIONS),
    MESSAGE("messages", LIVE_SYNCABLE),
    PERMISSIONGROUP("permissiongroups", VERSIONED),
    SPEAKER("speakers", NOTABLE | VERSIONED | FAVOURITABLE, Speaker.class),
    TAG("tags", VERSIONED),
	TAGSV2("tagsv2", VERSIONED),
    VISITOR("visitors", FAVOURITABLE | NOTABLE, Visitor.class),
    VISITORGROUP("visitorgroups", LIVE_SYNCABLE, VisitorGroup.class),
    /**
     * 0x08 | 0x10 gives 0x18, so both isVersioned and isLiveSyncable return true.
     */
    SURVEYS("surveys", VERSIONED | LIVE_SYNCABLE, Survey.class),
    VISITORSURVEYS("visitorsurveys", VERSIONED | LIVE_SYNCABLE, Visitorsurvey.class),

    INAPPACTION("inappactions", VERSIONED),
    HOTSPOTS("hotspots", VERSIONED),
    
    QRCODE_CUSTOM("qrcodes_custom", NOTHING);

    /**
     * Entity name returned by getEntityName and toString, and the string fromString compares
     * against.
     */
    private final String mStringValue;
    /**
     * Bitmask of GenieEntityValues flags, fixed at construction.
     */
    private final int mModifiers;
    /**
     * Model class, or null for constants built with the two-argument constructor.
     */
    private final Class<?> mEntityClass;

    /**
     * Delegates to the three-argument constructor with a null entity class.
     */
    private GenieEntity(String stringVal, int modifiers) {
        this(stringVal, modifiers, null);
    }

    private GenieEntity(String stringVal, int modifiers, Class<?> entityClass) {
        mStringValue = stringVal;
        mModifiers = modifiers;
        mEntityClass = entityClass;
    }

    /**
     * Returns null for constants declared without a model class.
     */
    public Class<?> getEntityClass() {
    	return mEntityClass;
    }
    public String getEntityName() {
        return mStringValue;
    }
    
    /**
     * For PRODUCT, mModifiers is 0x08 | 0x04 | 0x02 = 0x0E, which has the 0x02 bit set, so this
     * returns true.
     */
    public boolean isFavouritable() {
        return BitmaskUtils.isFlagSet(mModifiers, FAVOURITABLE);
    }
    
    public boolean isNotable() {
        return BitmaskUtils.isFlagSet(mModifiers, NOTABLE);
    }

    public boolean isPermissionsEnabled() {
        return BitmaskUtils.isFlagSet(mModifiers, VISITOR_GROUP_PERMISSIONS);
    }

    public boolean isVersioned() {
        return BitmaskUtils.isFlagSet(mModifiers, VERSIONED);
    }

    public boolean isLiveSyncable() {
        return BitmaskUtils.isFlagSet(mModifiers, LIVE_SYNCABLE);
    }

    @Deprecated
	@Override
    public String toString() {
        // fromString matches names against this value, so a change here changes how names resolve
        // to constants.
        return mStringValue;
    }

    /**
     * Casts each element to GenieEntity, so an element of another type throws ClassCastException;
     * a null array yields null rather than an empty array.
     */
    public static GenieEntity[] fromArray(Object[] array) {
        GenieEntity[] gEntities;
        if (array == null) {
            gEntities = null;
        } else {
            gEntities = new GenieEntity[array.length];
            int i = 0;
            for (Object o : array) {
                gEntities[i++] = (GenieEntity) o;
            }
        }
        return gEntities;
    }

    /**
     * Each name goes through fromString, so an unknown or null name leaves a null slot at the same
     * index and logs a warning instead of failing.
     */
    public static GenieEntity[] fromArray(String[] array) {
        GenieEntity[] gEntities;
        if (array == null) {
            gEntities = null;
        } else {
            gEntities = new GenieEntity[array.length];
            int i = 0;
            for (String string : array) {
                gEntities[i++] = fromString(string);
            }
        }
        return gEntities;

    }

    /**
     * The comparison is case-sensitive and exact, so "sessions" finds SESSION but "Sessions" falls
     * through to the warning and returns null.
     */
    public static GenieEntity fromString(String name) {
        if (name != null) {
            for (GenieEntity ge : GenieEntity.values()) {
                if (name.equals(ge.toString())) {
                    return ge;
                }
            }
        }
        CommonLog.warn("^ ENTITY: No GenieEntity called '" + name + "' found"); 
        return null;
    }
    
    /**
     * Matches only on equals, so a subclass of a model class finds no constant.
     */
    public static GenieEntity fromClass(Class<?> clz) {
    	if (clz != null) {
            for (GenieEntity ge : GenieEntity.values()) {
                if (clz.equals(ge.getEntityClass()) ) {
                    return ge;
                }
            }
        }
        CommonLog.warn("^ ENTITY: No GenieEntity for class '" + clz + "' found"); 
        return null;
    }
	
}
