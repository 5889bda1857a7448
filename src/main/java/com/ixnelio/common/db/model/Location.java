/*
 * Describes one row of the locations table, whose primary key is the name string rather than a
 * numeric id. The map position is handled by the entity factory as one nested object through a
 * single embedded attribute. It is stored flattened into twelve columns prefixed with
 * mapPosition_, each with its own field and Property. The full constructor and the Property
 * ordinals share one order: map position columns first at ordinals 0 to 11, then the bookkeeping
 * columns. Unlike InfoPage, MapFacility and MapZone, this class declares no numeric id field and
 * overrides neither getId nor setId.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class Location extends EGEntity {

    /**
     * Table and entity name are the same lowercase string here, whereas InfoPage, MapFacility and
     * MapZone use a camel-case table name and a lowercase entity name.
     */
    public static final String ENTITY_NAME = "locations";
    public static final String TABLE_NAME = "locations";

    /**
     * Field descriptions for the Location entity
     */
    public interface LocationFields extends EGFields.SyncableEntityFieldsStringKey {
        /**
         * Single key under which the whole nested map position is handled. Its parts are not
         * listed as separate attributes here; EGEmbeddedObjects.MAP_POSITION_ATTRS supplies them.
         */
        String MAP_POSITION = "mapPosition";
        String LOCATION_TYPE = "locationType";
    }

    /**
     * Sub-keys inside the map position object. Each matches the suffix of one flattened column;
     * for example, "zIndex" pairs with mapPosition_zIndex and "vectorsFormat" with
     * mapPosition_vectorsFormat.
     */
    public interface MapPositionSyncableFields {
        String MAP_POSITION_COLOUR = "colour";
        String MAP_POSITION_LABEL = "label";
        String MAP_POSITION_LABEL_COLOUR = "labelColour";
        String MAP_POSITION_MAP = "map";
        String MAP_POSITION_ROTATION = "rotation";
        String MAP_POSITION_TEXT_BOUNDING_BOX = "textBoundingBox";
        String MAP_POSITION_TYPE = "type";
        String MAP_POSITION_VECTORS = "vectors";
        String MAP_POSITION_VECTOR_FORMAT = "vectorsFormat";
        String MAP_POSITION_VERSION = "version";
        String MAP_POSITION_Z_INDEX = "zIndex";
    }
    /**
     * Flattened parts of the nested map position, each named mapPosition_ plus its sub-key. The
     * eleven columns from here to mapPosition_version pair one-to-one with the eleven sub-keys.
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
    /**
     * Has no sub-key in MapPositionSyncableFields, unlike the eleven mapPosition_ columns above
     * it.
     */
    public String mapPosition_vectorsBig;
    public String modifiedBy;
    public String importCameFrom;
    public Date modifiedDate;
    public String _id;
    public String createdBy;
    public String locationType;
    public String importBatch;
    /**
     * Primary key of the table: Properties.Name carries the primary-key flag, and the one-argument
     * constructor sets only this field.
     */
    public String name;
    public Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    /**
     * Leaves every field null, including the name key.
     */
    public Location() {
    }

    /**
     * Sets only the key; all map position and bookkeeping fields stay null.
     */
    public Location(String name) {
        this.name = name;
    }

    /**
     * Arguments follow Property ordinal order. The twelve map position values come first, so name
     * is the twentieth argument, matching ordinal 19.
     */
    public Location(String mapPosition_colour, String mapPosition_vectors, Long mapPosition_zIndex, Long mapPosition_vectorsFormat, String mapPosition_textBoundingBox, String mapPosition_labelColour, Long mapPosition_rotation, Long mapPosition_map, String mapPosition_label, Long mapPosition_type, Long mapPosition_version, String mapPosition_vectorsBig, String modifiedBy, String importCameFrom, Date modifiedDate, String _id, String createdBy, String locationType, String importBatch, String name, Date createdDate, String importKey, String _namespace, String _dataversion) {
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
        this._id = _id;
        this.createdBy = createdBy;
        this.locationType = locationType;
        this.importBatch = importBatch;
        this.name = name;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Returns the same string as getEntityName, since both constants are "locations".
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
     * Builds a new array on every call from the shared string-key fields plus two entries: one
     * embedded object standing for all twelve map position columns, and one plain string for
     * locationType.
     */
    @Override
    public EGAttribute[] getAttributes() {
        // The string-key common set matches LocationFields extending the string-key field
        // interface and the name column being the primary key.
        return concat(
                COMMON_FIELDS_STRING_ID,
                new EGAttribute[] {
                        new EGAttributeEmbedded(LocationFields.MAP_POSITION, EGEmbeddedObjects.MAP_POSITION_ATTRS),
                        new EGAttribute(LocationFields.LOCATION_TYPE, EGAttribute.Type.STRING),
                }
        );
    }

    /**
     * Properties of entity Location.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must stay aligned with the full constructor's argument order. In greenDAO they
         * give each column's position.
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
        public final static Property ModifiedDate = new Property(14, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property _id = new Property(15, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(16, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property LocationType = new Property(17, String.class, "locationType", false, "locationType", TABLE_NAME);
        public final static Property ImportBatch = new Property(18, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        /**
         * Primary-key flag is set on name, the only such descriptor, because this table has no
         * numeric id column.
         */
        public final static Property Name = new Property(19, String.class, "name", true, "name", TABLE_NAME);
        public final static Property CreatedDate = new Property(20, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(21, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(22, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        /**
         * Last ordinal is 23, giving twenty-four columns, one per public field.
         */
        public final static Property _dataversion = new Property(23, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
