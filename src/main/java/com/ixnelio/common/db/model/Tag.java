/*
 * Tag holds one row of the tags table and is keyed by its name, not by a number. Properties.Name
 * is the only primary-key property, the class declares no id field, and getAttributes starts from
 * COMMON_FIELDS_STRING_ID. Each tag records its parent as a String. In sync, that parent and an
 * array of children are both declared as references resolved by NAME. Locally only a noChildren
 * count is stored, with no column for the children themselves.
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
 * Entity mapped to table "tags".
 */
public class Tag extends EGEntity {

    /**
     * Entity and table names are both "tags".
     */
    public static final String ENTITY_NAME = "tags";
    public static final String TABLE_NAME = "tags";

    /**
     * Primary key of the table; the single-argument constructor sets only this field.
     */
    public String name;
    public String _namespace;
    /**
     * Stored as a String; getAttributes declares it as a reference resolved by NAME, so it is
     * expected to hold another tag's name.
     */
    public String parent;
    /**
     * Only a count is stored, in column 1; the children array in getAttributes has no matching
     * field in this class.
     */
    public Long noChildren;
    public Boolean isRootParent;
    public String modifiedBy;
    public String importCameFrom;
    public Date modifiedDate;
    public String _id;
    public String createdBy;
    public String importBatch;
    public Date createdDate;
    public String importKey;
    public String _dataversion;

    /*
     * Entity properties fields.
     *
     * This "class" declaration represents the __mapping__ mapping the Database
     * properties fields to actual Java fields of this DAO class.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 13 follow the full constructor's parameter order. Name sits at ordinal 9
         * and is the only property whose primary-key flag is true.
         */
        public static final Property ModifiedBy       = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public static final Property NoChildren       = new Property(1, Long.class, "noChildren", false, "noChildren", TABLE_NAME);
        public static final Property Parent           = new Property(2, String.class, "parent", false, "parent", TABLE_NAME);
        public static final Property ImportCameFrom   = new Property(3, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public static final Property ModifiedDate     = new Property(4, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public static final Property IsRootParent     = new Property(5, Boolean.class, "isRootParent", false, "isRootParent", TABLE_NAME);
        public static final Property _id              = new Property(6, String.class, "_id", false, "_id", TABLE_NAME);
        public static final Property CreatedBy        = new Property(7, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public static final Property ImportBatch      = new Property(8, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public static final Property Name             = new Property(9, String.class, "name", true, "name", TABLE_NAME);
        public static final Property CreatedDate      = new Property(10, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public static final Property ImportKey        = new Property(11, String.class, "importKey", false, "importKey", TABLE_NAME);
        public static final Property _namespace       = new Property(12, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public static final Property _dataversion     = new Property(13, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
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
     * Leaves every field null, including the name key.
     */
    public Tag() {
    }

    /**
     * Creates a tag identified only by its name key, with every other field left null.
     */
    public Tag(String name) {
        this.name = name;
    }

    /**
     * The argument order matches the Properties ordinals, with name as the tenth parameter, not
     * the first.
     */
    public Tag(String modifiedBy, Long noChildren, String parent, String importCameFrom, Date modifiedDate, Boolean isRootParent, String _id,
            String createdBy, String importBatch, String name, Date createdDate, String importKey, String _namespace, String _dataversion) {

        this.modifiedBy = modifiedBy;
        this.noChildren = noChildren;
        this.parent = parent;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this.isRootParent = isRootParent;
        this._id = _id;
        this.createdBy = createdBy;
        this.importBatch = importBatch;
        this.name = name;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    @Override
    public EGAttribute[] getAttributes() {
        // Returns a fresh array from concat: the string-id common fields, then isRootParent as a
        // boolean, children as an array of references by NAME, and parent as a single reference by
        // NAME.
        return concat(
                COMMON_FIELDS_STRING_ID,
                new EGAttribute[] {
                        new EGAttribute(TagSyncableFields.IS_ROOT_PARENT, EGAttribute.Type.BOOLEAN),
                        new EGAttributeArray(TagSyncableFields.CHILDREN, new EGAttributeReference(TagSyncableFields.CHILDREN, NAME)),
                        new EGAttributeReference(TagSyncableFields.PARENT, NAME) }
                );
    }

    /**
     * Extends the string-key field set, matching the COMMON_FIELDS_STRING_ID prefix used in
     * getAttributes.
     */
    public interface TagSyncableFields extends EGFields.SyncableEntityFieldsStringKey {
        String IS_ROOT_PARENT = "isRootParent";
        String CHILDREN = "children";
        String PARENT = "parent";
    }
}
