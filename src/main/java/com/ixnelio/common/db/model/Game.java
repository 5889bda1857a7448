/*
 * Describes a game record with display settings, links to an info page and a sponsor campaign, and
 * the shared audit and import fields. getAttributes appends plain, array and reference attributes
 * to COMMON_FIELDS_LONG_ID, and the nested Properties class maps twenty-two columns of the games
 * table for greenDAO queries. The two sets differ: runningTime_from, runningTime_to, maxGamePoints
 * and thumb are missing from getAttributes' own array, while secondaryInfoPages appears only there
 * and among the sync keys.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

/** 
 * This class hold all the attributes of
 * a game.
 */
public class Game extends EGEntity {
    /**
     * The table and entity names are both games, unlike the favourite entities, whose two names
     * differ.
     */
    public static final String TABLE_NAME = "games";
    public static final String ENTITY_NAME = "games";


    /**
     * Declared in getAttributes as a reference using InfoPage.ID.
     */
    public Long primaryInfoPage;
    /**
     * Declared as a reference using AdCampaign.ID.
     */
    public Long sponsorCampaign;
    /**
     * A boxed Boolean, so null is distinct from false; the same holds for featured.
     */
    public Boolean isVisible;
    public String name;
    public Boolean featured;
    /**
     * Present in the full constructor and in Properties at ordinal 17, but absent from both
     * getAttributes and GameSyncableFields, which list thumbUrl instead.
     */
    public Long thumb;
    public String thumbUrl;
    public Long scoreDisplayStyle;

    /**
     * THUMBNAIL_URL's value is thumbUrl, the field name rather than the constant's spelling;
     * SECONDARY_INFOPAGES names an attribute that has no Java field or Property here.
     */
    public interface GameSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String PRIMARY_INFOPAGE = "primaryInfoPage";
        String SECONDARY_INFOPAGES = "secondaryInfoPages";
        String SPONSOR_CAMPAIGN = "sponsorCampaign";
        String IS_VISIBLE = "isVisible";
        String NAME = "name";
        String FEATURED = "featured";
        String THUMBNAIL_URL = "thumbUrl";
        String SCORE_DISPLAY_STYLE = "scoreDisplayStyle";
    }

    @Override
    public EGAttribute[] getAttributes() {
        // Builds a new array on each call. After the common fields come five plain attributes,
        // then one array of references, then two references. The array's element reference repeats
        // the name secondaryInfoPages and uses the unqualified ID, while the last two use
        // InfoPage.ID and AdCampaign.ID.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] {
            new EGAttribute("featured", EGAttribute.Type.BOOLEAN),
            new EGAttribute("isVisible", EGAttribute.Type.BOOLEAN),
            new EGAttribute("name", EGAttribute.Type.STRING),
            new EGAttribute("scoreDisplayStyle", EGAttribute.Type.LONG),
            new EGAttribute("thumbUrl", EGAttribute.Type.STRING),
            new EGAttributeArray("secondaryInfoPages", new EGAttributeReference("secondaryInfoPages", ID)),
            new EGAttributeReference("primaryInfoPage", InfoPage.ID),
            new EGAttributeReference("sponsorCampaign", AdCampaign.ID),
        });
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

/**
 * Properties of entity Game.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public static class Properties {
    /**
     * Ordinals 0 to 21 follow the parameter order of the twenty-two-argument constructor, not the
     * field declaration order; PrimaryInfoPage is ordinal 0 and the first argument.
     */
    public final static Property PrimaryInfoPage = new Property(0, Long.class, "primaryInfoPage", false, "primaryInfoPage", "games");
    public final static Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", "games");
    public final static Property Featured = new Property(2, Boolean.class, "featured", false, "featured", "games");
    public final static Property ImportCameFrom = new Property(3, String.class, "importCameFrom", false, "importCameFrom", "games");
    /**
     * runningTime_to precedes runningTime_from, both at ordinals 4 and 5 and as the fifth and
     * sixth constructor arguments, so the to value is passed before the from value.
     */
    public final static Property RunningTime_to = new Property(4, Date.class, "runningTime_to", false, "runningTime_to", "games");
    public final static Property RunningTime_from = new Property(5, Date.class, "runningTime_from", false, "runningTime_from", "games");
    public final static Property ScoreDisplayStyle = new Property(6, Long.class, "scoreDisplayStyle", false, "scoreDisplayStyle", "games");
    public final static Property ModifiedDate = new Property(7, Date.class, "modifiedDate", false, "modifiedDate", "games");
    public final static Property MaxGamePoints = new Property(8, Long.class, "maxGamePoints", false, "maxGamePoints", "games");
    /**
     * Id sits at ordinal 9 and is the only primary-key column; _id at ordinal 12 is a separate
     * String.
     */
    public final static Property Id = new Property(9, Long.class, "id", true, "id", "games");
    public final static Property SponsorCampaign = new Property(10, Long.class, "sponsorCampaign", false, "sponsorCampaign", "games");
    public final static Property IsVisible = new Property(11, Boolean.class, "isVisible", false, "isVisible", "games");
    public final static Property _id = new Property(12, String.class, "_id", false, "_id", "games");
    public final static Property CreatedBy = new Property(13, String.class, "createdBy", false, "createdBy", "games");
    public final static Property Name = new Property(14, String.class, "name", false, "name", "games");
    public final static Property ImportBatch = new Property(15, String.class, "importBatch", false, "importBatch", "games");
    public final static Property ThumbUrl = new Property(16, String.class, "thumbUrl", false, "thumbUrl", "games");
    public final static Property Thumb = new Property(17, Long.class, "thumb", false, "thumb", "games");
    public final static Property CreatedDate = new Property(18, Date.class, "createdDate", false, "createdDate", "games");
    public final static Property ImportKey = new Property(19, String.class, "importKey", false, "importKey", "games");
    public final static Property _namespace = new Property(20, String.class, "_namespace", false, "_namespace", "games");
    public final static Property _dataversion = new Property(21, String.class, "_dataversion", false, "_dataversion", "games");
};

    public String modifiedBy;
    public String importCameFrom;
    /**
     * These two Dates and maxGamePoints are not in the array getAttributes adds, and
     * GameSyncableFields has no key for them.
     */
    public Date runningTime_to;
    public Date runningTime_from;
    public Date modifiedDate;
    public Long maxGamePoints;
    public Long id;
    public String _id;
    public String createdBy;
    public String importBatch;
    public Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    public Game() {
    }

    public Game(Long id) {
        this.id = id;
    }

    /**
     * Takes twenty-two positional arguments, some adjacent ones of the same type. Examples are the
     * two Dates at positions 5 and 6, or the Long id and sponsorCampaign at 10 and 11, so swapping
     * them compiles silently. No argument is checked.
     */
    public Game(Long primaryInfoPage, String modifiedBy, Boolean featured, String importCameFrom, Date runningTime_to, Date runningTime_from, Long scoreDisplayStyle, Date modifiedDate, Long maxGamePoints, Long id, Long sponsorCampaign, Boolean isVisible, String _id, String createdBy, String name, String importBatch, String thumbUrl, Long thumb, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.primaryInfoPage = primaryInfoPage;
        this.modifiedBy = modifiedBy;
        this.featured = featured;
        this.importCameFrom = importCameFrom;
        this.runningTime_to = runningTime_to;
        this.runningTime_from = runningTime_from;
        this.scoreDisplayStyle = scoreDisplayStyle;
        this.modifiedDate = modifiedDate;
        this.maxGamePoints = maxGamePoints;
        this.id = id;
        this.sponsorCampaign = sponsorCampaign;
        this.isVisible = isVisible;
        this._id = _id;
        this.createdBy = createdBy;
        this.name = name;
        this.importBatch = importBatch;
        this.thumbUrl = thumbUrl;
        this.thumb = thumb;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Protected as in the favourite entities; public callers set the key through the constructors.
     */
    @Override
    protected void setId(Long id) {
        this.id = id;
    }

}
