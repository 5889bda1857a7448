/*
 * Holds one row of the "hotspots" table: twelve mapPosition_-prefixed columns, a name and
 * identifier, and audit and import fields. The nested Properties class binds each field to a
 * greenDAO column by ordinal, in the same order as the field declarations and the full
 * constructor. getAttributes describes the record for the entity layer in a shaped form. There the
 * map position is one embedded attribute, and actions are an array of references rather than flat
 * columns. id is the only primary key and is what getId and setId read and write.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

public class Hotspot extends EGEntity{
    /**
     * The twelve mapPosition_ fields share the prefix of the MAP_POSITION key "mapPosition", and
     * each is its own column in Properties at ordinals 0 to 11.
     */
    public String mapPosition_colour;
    public String mapPosition_vectors;
    public Long mapPosition_zIndex;
    public Long mapPosition_vectorsFormat;
    public String mapPosition_textBoundingBox;
    public String mapPosition_labelColour;
    public Long mapPosition_rotation;
    public Long mapPosition_map;
    public String mapPosition_label;
    public Long mapPosition_type;
    public Long mapPosition_version;
    public String mapPosition_vectorsBig;
    public String modifiedBy;
    public String importCameFrom;
    public java.util.Date modifiedDate;
    /**
     * Long primary key, the only column flagged true in Properties; the String _id beside it is a
     * separate column that getId ignores.
     */
    public Long id;
    public String _id;
    public String createdBy;
    public String name;
    public String importBatch;
    public String identifier;
    public java.util.Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    public Hotspot() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public Hotspot(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the Properties ordinals, from mapPosition_colour at 0 to _dataversion at
     * 24. Many neighbours share a type: mapPosition_zIndex and mapPosition_vectorsFormat are both
     * Long, and name, importBatch and identifier are all String. A swap among them compiles
     * without error but stores values in the wrong fields.
     */
    public Hotspot(String mapPosition_colour, String mapPosition_vectors, Long mapPosition_zIndex, Long mapPosition_vectorsFormat, String mapPosition_textBoundingBox, String mapPosition_labelColour, Long mapPosition_rotation, Long mapPosition_map, String mapPosition_label, Long mapPosition_type, Long mapPosition_version, String mapPosition_vectorsBig, String modifiedBy, String importCameFrom, java.util.Date modifiedDate, Long id, String _id, String createdBy, String name, String importBatch, String identifier, java.util.Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.mapPosition_colour = mapPosition_colour;
        this.mapPosition_vectors = mapPosition_vectors;
        this.mapPosition_zIndex = mapPosition_zIndex;
        this.mapPosition_vectorsFormat = mapPosition_vectorsFormat;
        this.mapPosition_textBoundingBox = mapPosition_textBoundingBox;
        this.mapPosition_labelColour = mapPosition_labelColour;
        this.mapPosition_rotation = mapPosition_rotation;
        this.mapPosition_map = mapPosition_map;
        this.mapPosition_label = mapPosition_label;
        this.mapPosition_type = mapPosition_type;
        this.mapPosition_version = mapPosition_version;
        this.mapPosition_vectorsBig = mapPosition_vectorsBig;
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this._id = _id;
        this.createdBy = createdBy;
        this.name = name;
        this.importBatch = importBatch;
        this.identifier = identifier;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Table and entity name are both "hotspots" but are separate constants, returned by separate
     * getters.
     */
    public static final String TABLE_NAME = "hotspots";
    public static final String ENTITY_NAME = "hotspots";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    protected void setId(Long id) {this.id = id;}

    @Override
    public EGAttribute[] getAttributes() {
        // Builds a new array on every call: the common fields, then name and identifier as
        // strings. Next comes the map position as one embedded attribute whose parts come from the
        // shared EGEmbeddedObjects.MAP_POSITION_ATTRS list. Last is an array attribute for actions
        // whose elements are references keyed by ID. This class declares no field and no
        // Properties column for actions.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] {
                new EGAttribute(HotspotSyncableFields.NAME, EGAttribute.Type.STRING)
                ,new EGAttribute(HotspotSyncableFields.IDENTIFIER, EGAttribute.Type.STRING)
                ,new EGAttributeEmbedded(HotspotSyncableFields.MAP_POSITION, EGEmbeddedObjects.MAP_POSITION_ATTRS)
                ,new EGAttributeArray(HotspotSyncableFields.ACTIONS
                        , new EGAttributeReference(HotspotSyncableFields.ACTIONS, ID))
        });
    }

    /**
     * MAP_POSITION and ACTIONS name the embedded and array attributes above rather than single
     * columns. NAME and IDENTIFIER equal their field names.
     */
    public interface HotspotSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        public static final String MAP_POSITION = "mapPosition";
        public static final String NAME = "name";
        public static final String IDENTIFIER = "identifier";
        public static final String ACTIONS = "actions";
    }

    /** Properties of entity Hotspot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 24 must match the field and constructor order. The mapPosition_ columns
         * come first, so adding another part shifts every later ordinal, including Id at 15.
         */
        public final static Property MapPosition_colour = new Property(0, String.class, "mapPosition_colour", false, "mapPosition_colour", TABLE_NAME);
        public final static Property MapPosition_vectors = new Property(1, String.class, "mapPosition_vectors", false, "mapPosition_vectors", TABLE_NAME);
        public final static Property MapPosition_zIndex = new Property(2, Long.class, "mapPosition_zIndex", false, "mapPosition_zIndex", TABLE_NAME);
        public final static Property MapPosition_vectorsFormat = new Property(3, Long.class, "mapPosition_vectorsFormat", false, "mapPosition_vectorsFormat", TABLE_NAME);
        public final static Property MapPosition_textBoundingBox = new Property(4, String.class, "mapPosition_textBoundingBox", false, "mapPosition_textBoundingBox", TABLE_NAME);
        public final static Property MapPosition_labelColour = new Property(5, String.class, "mapPosition_labelColour", false, "mapPosition_labelColour", TABLE_NAME);
        public final static Property MapPosition_rotation = new Property(6, Long.class, "mapPosition_rotation", false, "mapPosition_rotation", TABLE_NAME);
        public final static Property MapPosition_map = new Property(7, Long.class, "mapPosition_map", false, "mapPosition_map", TABLE_NAME);
        public final static Property MapPosition_label = new Property(8, String.class, "mapPosition_label", false, "mapPosition_label", TABLE_NAME);
        public final static Property MapPosition_type = new Property(9, Long.class, "mapPosition_type", false, "mapPosition_type", TABLE_NAME);
        public final static Property MapPosition_version = new Property(10, Long.class, "mapPosition_version", false, "mapPosition_version", TABLE_NAME);
        public final static Property MapPosition_vectorsBig = new Property(11, String.class, "mapPosition_vectorsBig", false, "mapPosition_vectorsBig", TABLE_NAME);
        public final static Property ModifiedBy = new Property(12, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(13, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ModifiedDate = new Property(14, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        /**
         * The only property whose primary-key flag is true, placed after the position and audit
         * columns.
         */
        public final static Property Id = new Property(15, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property _id = new Property(16, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(17, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property Name = new Property(18, String.class, "name", false, "name", TABLE_NAME);
        public final static Property ImportBatch = new Property(19, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Identifier = new Property(20, String.class, "identifier", false, "identifier", TABLE_NAME);
        public final static Property CreatedDate = new Property(21, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(22, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(23, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(24, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
