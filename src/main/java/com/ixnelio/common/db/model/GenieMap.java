/*
 * Holds one row of the "maps" table as public mutable fields and describes it in two ways. The
 * nested Properties class binds every field to a greenDAO column by ordinal. getAttributes lists
 * the map-specific syncable attributes under the MapSyncableFields keys, after the shared common
 * fields. The field declarations, the full constructor's parameters and the Properties ordinals
 * all follow one order, so a 24-value row can be passed positionally. Only id is flagged as
 * primary key, and getId and setId give the base class access to it.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

public class GenieMap extends EGEntity{
    public Long seqNo;
    public String imageUrl;
    public String modifiedBy;
    /**
     * Holds the map kind compared against MAP_TYPE_INTERACTIVE (1) or MAP_TYPE_STATIC (0); those
     * are int constants, so a check such as type == MAP_TYPE_INTERACTIVE unboxes this Long and
     * throws a NullPointerException when type is null.
     */
    public Long type;
    /**
     * Long primary key, the only column flagged true in Properties; it is separate from the String
     * _id column, which getId does not read.
     */
    public Long id;
    public String colour;
    public String _id;
    public String importBatch;
    public String name;
    public java.util.Date createdDate;
    public String icon;
    public Long cameraX;
    public Long cameraY;
    public Long cameraZ;
    public Long image;
    public String importCameFrom;
    public Long cameraMinZ;
    public java.util.Date modifiedDate;
    public String emspId;
    public String createdBy;
    public Long rotationOffset;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    public GenieMap() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public GenieMap(Long id) {
        this.id = id;
    }

    /**
     * Parameters must stay in Properties ordinal order, from seqNo at 0 to _dataversion at 23.
     * Neighbours of the same type, such as cameraX, cameraY and cameraZ, still compile when
     * swapped but land in the wrong fields.
     */
    public GenieMap(Long seqNo, String imageUrl, String modifiedBy, Long type, Long id, String colour, String _id, String importBatch, String name, java.util.Date createdDate, String icon, Long cameraX, Long cameraY, Long cameraZ, Long image, String importCameFrom, Long cameraMinZ, java.util.Date modifiedDate, String emspId, String createdBy, Long rotationOffset, String importKey, String _namespace, String _dataversion) {
        this.seqNo = seqNo;
        this.imageUrl = imageUrl;
        this.modifiedBy = modifiedBy;
        this.type = type;
        this.id = id;
        this.colour = colour;
        this._id = _id;
        this.importBatch = importBatch;
        this.name = name;
        this.createdDate = createdDate;
        this.icon = icon;
        this.cameraX = cameraX;
        this.cameraY = cameraY;
        this.cameraZ = cameraZ;
        this.image = image;
        this.importCameFrom = importCameFrom;
        this.cameraMinZ = cameraMinZ;
        this.modifiedDate = modifiedDate;
        this.emspId = emspId;
        this.createdBy = createdBy;
        this.rotationOffset = rotationOffset;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Table and entity name are both "maps" but are kept as separate constants, so changing one
     * does not change the other.
     */
    public static final String TABLE_NAME = "maps";
    public static final String ENTITY_NAME = "maps";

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
        // Builds a new array on every call, with the COMMON_FIELDS_LONG_ID entries first and then
        // eleven map-specific attributes. icon, image and the import fields are not among those
        // eleven entries and appear here only as Properties columns.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] {
                new EGAttribute(MapSyncableFields.CAMERA_MIN_Z, EGAttribute.Type.LONG)
                ,new EGAttribute(MapSyncableFields.CAMERA_X, EGAttribute.Type.LONG)
                ,new EGAttribute(MapSyncableFields.CAMERA_Y, EGAttribute.Type.LONG)
                ,new EGAttribute(MapSyncableFields.CAMERA_Z, EGAttribute.Type.LONG)
                ,new EGAttribute(MapSyncableFields.EMSPID, EGAttribute.Type.STRING)
                ,new EGAttribute(MapSyncableFields.COLOUR, EGAttribute.Type.STRING)
                ,new EGAttribute(MapSyncableFields.IMAGE_URL, EGAttribute.Type.STRING)
                ,new EGAttribute(MapSyncableFields.MAP_TYPE, EGAttribute.Type.LONG)
                ,new EGAttribute(MapSyncableFields.NAME, EGAttribute.Type.STRING)
                ,new EGAttribute(MapSyncableFields.ROTATION_OFFSET, EGAttribute.Type.LONG)
                ,new EGAttribute(MapSyncableFields.SEQ_NO, EGAttribute.Type.LONG)
        });
    }

    /**
     * Each key equals the matching Java field name, and MAP_TYPE's key is "type", so a field
     * rename stays aligned with its key only if both are changed together.
     */
    public interface MapSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        public static final String SEQ_NO = "seqNo";
        public static final String IMAGE_URL = "imageUrl";
        public static final String MAP_TYPE = "type";
        public static final String COLOUR = "colour";
        public static final String NAME = "name";
        public static final String ROTATION_OFFSET = "rotationOffset";
        public static final String CAMERA_X = "cameraX";
        public static final String CAMERA_Y = "cameraY";
        public static final String CAMERA_Z = "cameraZ";
        public static final String CAMERA_MIN_Z = "cameraMinZ";
        public static final String EMSPID = "emspId";
    }

    /**
     * Values for the type field, declared as int even though type is a Long.
     */
    public static final int MAP_TYPE_INTERACTIVE = 1;
    public static final int MAP_TYPE_STATIC = 0;

    /** Properties of entity GenieMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name,
         * followed by TABLE_NAME. Ordinals 0 to 23 follow the field order, so inserting a field
         * means renumbering every property after it.
         */
        public final static Property SeqNo = new Property(0, Long.class, "seqNo", false, "seqNo", TABLE_NAME);
        public final static Property ImageUrl = new Property(1, String.class, "imageUrl", false, "imageUrl", TABLE_NAME);
        public final static Property ModifiedBy = new Property(2, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property Type = new Property(3, Long.class, "type", false, "type", TABLE_NAME);
        /**
         * The only property whose primary-key flag is true, at ordinal 4 rather than first.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property Colour = new Property(5, String.class, "colour", false, "colour", TABLE_NAME);
        public final static Property _id = new Property(6, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property ImportBatch = new Property(7, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Name = new Property(8, String.class, "name", false, "name", TABLE_NAME);
        public final static Property CreatedDate = new Property(9, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property Icon = new Property(10, String.class, "icon", false, "icon", TABLE_NAME);
        public final static Property CameraX = new Property(11, Long.class, "cameraX", false, "cameraX", TABLE_NAME);
        public final static Property CameraY = new Property(12, Long.class, "cameraY", false, "cameraY", TABLE_NAME);
        public final static Property CameraZ = new Property(13, Long.class, "cameraZ", false, "cameraZ", TABLE_NAME);
        public final static Property Image = new Property(14, Long.class, "image", false, "image", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(15, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property CameraMinZ = new Property(16, Long.class, "cameraMinZ", false, "cameraMinZ", TABLE_NAME);
        public final static Property ModifiedDate = new Property(17, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property EmspId = new Property(18, String.class, "emspId", false, "emspId", TABLE_NAME);
        public final static Property CreatedBy = new Property(19, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property RotationOffset = new Property(20, Long.class, "rotationOffset", false, "rotationOffset", TABLE_NAME);
        public final static Property ImportKey = new Property(21, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(22, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(23, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
