/*
 * Survey holds one row of the surveys table as public fields, with a numeric id as its key. The
 * nested Properties class numbers the greenDAO columns 0 to 13 in the same order as the full
 * constructor's parameters. getAttributes starts from the shared long-id fields and adds the
 * survey's name, its url and a permissionGroup reference resolved by ID, using the keys in
 * SurveySyncableFields. getId and setId expose the id field to the EGEntity base.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

/**
 *  Entity mapped to table "surveys"
 */
public class Survey extends EGEntity {

    /**
     * Entity and table names are both "surveys"; TABLE_NAME is also passed to each Property.
     */
    public static final String ENTITY_NAME = "surveys";
    public static final String TABLE_NAME  = "surveys";

    public Long id;
    public String name;
    /** Permission group assigned */
    public Long permissionGroup;
    public String url;
    public String _id;
    public String importKey;
    public String importCameFrom;
    public String importBatch;
    public String modifiedBy;
    public java.util.Date modifiedDate;
    public String createdBy;
    public java.util.Date createdDate;
    public String _namespace;
    public String _dataversion;

    /*
     * Entity properties fields.
     *
     * This "class" declaration represents the __mapping__ mapping the Database
     * properties fields to actual Java fields of this DAO class.
     */
    public static class Properties {
        /**
         * Id is ordinal 0 and the only property flagged as primary key. The remaining ordinals
         * follow the full constructor's parameter order, so the two must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property Name = new Property(1, String.class, "name", false, "name", TABLE_NAME);
        public final static Property PermissionGroup = new Property(2, Long.class, "permissionGroup", false, "permissionGroup", TABLE_NAME);
        public final static Property Url = new Property(3, String.class, "url", false, "url", TABLE_NAME);
        public final static Property _id = new Property(4, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property ImportKey = new Property(5, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(6, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ImportBatch = new Property(7, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property ModifiedBy = new Property(8, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property ModifiedDate = new Property(9, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property CreatedBy = new Property(10, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property CreatedDate = new Property(11, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property _namespace = new Property(12, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(13, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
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
     * Lets the EGEntity base read the key; the value is null until it is assigned.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Protected setter; it accepts any Long, including null.
     */
    @Override
    protected void setId(Long id) {
        this.id = id;
    }

    /**
     * Leaves all fields null.
     */
    public Survey() {
    }

    public Survey(Long id) {
        this.id = id;
    }

    /**
     * The argument order equals the Properties ordinals: id, name, permissionGroup, url, then the
     * import, audit, namespace and dataversion fields.
     */
    public Survey(Long id, String name, Long permissionGroup, String url, String _id, String importKey, String importCameFrom, String importBatch,
            String modifiedBy, java.util.Date modifiedDate, String createdBy, java.util.Date createdDate, String _namespace, String _dataversion) {
        this.id = id;
        this.name = name;
        this.permissionGroup = permissionGroup;
        this.url = url;
        this._id = _id;
        this.importKey = importKey;
        this.importCameFrom = importCameFrom;
        this.importBatch = importBatch;
        this.modifiedBy = modifiedBy;
        this.modifiedDate = modifiedDate;
        this.createdBy = createdBy;
        this.createdDate = createdDate;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    @Override
    public EGAttribute[] getAttributes() {
        // Returns a new array on each call, made by concat from COMMON_FIELDS_LONG_ID and the
        // survey-specific attributes. Name and url are strings, and permissionGroup is declared as
        // a reference keyed by ID.
        return concat(
                COMMON_FIELDS_LONG_ID,
                new EGAttribute[] {
                        new EGAttribute(SurveySyncableFields.NAME, EGAttribute.Type.STRING),
                        new EGAttribute(SurveySyncableFields.URL, EGAttribute.Type.STRING),
                        new EGAttribute(SurveySyncableFields.NAME, EGAttribute.Type.STRING),
                        new EGAttributeReference(SurveySyncableFields.PERMISSION_GROUP, ID)}
                );
    }

    /**
     * Sync keys whose values equal the field and column names they describe; they extend the
     * long-key field set, matching COMMON_FIELDS_LONG_ID.
     */
    public interface SurveySyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String NAME = "name";
        String PERMISSION_GROUP = "permissionGroup";
        String URL = "url";
    }

}
