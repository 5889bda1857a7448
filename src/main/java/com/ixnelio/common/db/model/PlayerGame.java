/*
 * Describes one player-game row that links a visitor to a game, with a points total and an
 * embedded array of trophy entries. getAttributes joins the shared long-id fields with the long
 * total, the trophy array keyed by ID and references to game and visitor. The trophy array has no
 * field or column here; PlayerTrophySyncableFields and PlayerAchievementSyncableFields only name
 * the keys inside such entries. The full constructor follows the Properties ordinals 0 to 14, and
 * getId and setId expose the long primary key.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArrayEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Entity storing the player game details for a visitor's use of a particular game. Also includes information about the player trophies
 * collected for this game.
 */
public class PlayerGame extends EGEntity {

    public static final String TABLE_NAME = "playerGames";

    public static final String ENTITY_NAME = "playergames";

    /**
     * The deprecated TOTAL_GAME_POINTS key is still used here, as the first added attribute, while
     * the deprecated PLAYER_ACHIEVEMENTS key is not listed. visitorActive has a Property column
     * but no attribute entry.
     */
    @Override
    public EGAttribute[] getAttributes() {
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] { new EGAttribute(PlayerGamesSyncableFields.TOTAL_GAME_POINTS, EGAttribute.Type.LONG),
                // embedded array of objects - no separate table
                new EGAttributeArrayEmbedded(PlayerGamesSyncableFields.PLAYER_TROPHIES, EGEmbeddedObjects.PLAYERTROPHIES_ATTRS, ID),
                // document relations
                new EGAttributeReference(PlayerGamesSyncableFields.GAME, ID), new EGAttributeReference(PlayerGamesSyncableFields.VISITOR, ID),

        });
    }

    /**
     * Returns the camel-cased table name, not the all-lower-case ENTITY_NAME.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * Returns the boxed key, null until it is set.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Writes the same public id field that getId reads and Properties.Id maps.
     */
    @Override
    protected void setId(Long pkey) {
        this.id = pkey;
    }

    /**
     * Keys passed to getAttributes; GAME and VISITOR have the same spelling as the Long fields
     * game and visitor.
     */
    public interface PlayerGamesSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        //@formatter:off
        // Properties
        @Deprecated
        public static final String TOTAL_GAME_POINTS = "totalGamePoints";

        // Relations
        public static final String PLAYER_TROPHIES = "playerTrophies"; //Embedded object belongs to this game

        public static final String GAME = "game";
        public static final String VISITOR = "visitor";
        @Deprecated
        public static final String PLAYER_ACHIEVEMENTS = "playerAchievements";

        //@formatter:on
    }

    /**
     * Keys inside one embedded trophy entry; no field or column of this class uses them.
     */
    public interface PlayerTrophySyncableFields {
        //@formatter:off
        public static final String TOTAL_TROPHY_POINTS = "totalTrophyPoints";
        public static final String TROPHY = "trophy";
        //@formatter:on
    }

    /**
     * Keys of achievement entries; its TROPHY value is the same string as in
     * PlayerTrophySyncableFields.
     */
    public interface PlayerAchievementSyncableFields {
        //@formatter:off
        public static final String REASON = "reason";
        public static final String TROPHY = "trophy";
        public static final String POINTS = "points";
        //@formatter:on
    }

    /**
     * Boxed flag at ordinal 0, null when not set.
     */
    public Boolean visitorActive;

    public String modifiedBy;

    public String importCameFrom;

    public Long game;

    public Long visitor;

    public Date modifiedDate;

    public Long id;

    public String _id;

    public String createdBy;

    public String importBatch;

    /**
     * Stored both as an attribute and as column 10, although its key is marked deprecated.
     */
    public Long totalGamePoints;

    public Date createdDate;

    public String importKey;

    public String _namespace;

    public String _dataversion;

    /**
     * Leaves every field null.
     */
    public PlayerGame() {
    }

    /**
     * Sets only the key; all other fields stay null.
     */
    public PlayerGame(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the Properties ordinals 0 to 14, starting with visitorActive, not
     * the order of getAttributes.
     */
    public PlayerGame(Boolean visitorActive, String modifiedBy, String importCameFrom, Long game, Long visitor, Date modifiedDate, Long id, String _id, String createdBy,
            String importBatch, Long totalGamePoints, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.visitorActive = visitorActive;
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.game = game;
        this.visitor = visitor;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this._id = _id;
        this.createdBy = createdBy;
        this.importBatch = importBatch;
        this.totalGamePoints = totalGamePoints;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Each descriptor gives ordinal, type, property name, primary-key flag, column name and table
     * name; only Id at ordinal 6 carries the key flag, and each column name equals its property
     * name.
     */
    public static class Properties {

        public final static Property VisitorActive = new Property(0, Boolean.class, "visitorActive", false, "visitorActive", TABLE_NAME);

        public final static Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);

        public final static Property ImportCameFrom = new Property(2, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);

        public final static Property Game = new Property(3, Long.class, "game", false, "game", TABLE_NAME);

        public final static Property Visitor = new Property(4, Long.class, "visitor", false, "visitor", TABLE_NAME);

        public final static Property ModifiedDate = new Property(5, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);

        public final static Property Id = new Property(6, Long.class, "id", true, "id", TABLE_NAME);

        public final static Property _id = new Property(7, String.class, "_id", false, "_id", TABLE_NAME);

        public final static Property CreatedBy = new Property(8, String.class, "createdBy", false, "createdBy", TABLE_NAME);

        public final static Property ImportBatch = new Property(9, String.class, "importBatch", false, "importBatch", TABLE_NAME);

        public final static Property TotalGamePoints = new Property(10, Long.class, "totalGamePoints", false, "totalGamePoints", TABLE_NAME);

        public final static Property CreatedDate = new Property(11, Date.class, "createdDate", false, "createdDate", TABLE_NAME);

        public final static Property ImportKey = new Property(12, String.class, "importKey", false, "importKey", TABLE_NAME);

        public final static Property _namespace = new Property(13, String.class, "_namespace", false, "_namespace", TABLE_NAME);

        public final static Property _dataversion = new Property(14, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
