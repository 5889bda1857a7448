/*
 * Defines the exhibitor-type record. getAttributes adds a colour attribute to
 * COMMON_FIELDS_STRING_ID, while the public fields, the Properties table and the full constructor
 * describe its fourteen stored columns. Name is the column flagged as primary key, and the
 * ExhibitorType(String) constructor sets only that. Properties ordinals 0 to 13 follow the full
 * constructor's parameter order.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class ExhibitorType extends EGEntity
{
    /**
     * Builds a new array on each call by joining COMMON_FIELDS_STRING_ID with a single colour
     * attribute of type STRING.
     */
    @Override
    public EGAttribute[] getAttributes()
    {
        return concat(
                COMMON_FIELDS_STRING_ID,
                new EGAttribute[]{
                        new EGAttribute(ExhibitorTypeSyncableFields.COLOUR, EGAttribute.Type.STRING)
                }
        );
    }

    /**
     * TABLE_NAME "exhibitorTypes" and ENTITY_NAME "exhibitortypes" differ in case, so swapping the
     * constants in getTableName or getEntityName changes the string returned.
     */
    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    @Override
    public String getEntityName()
    {
        return ENTITY_NAME;
    }
    
// Fields:

    public static final String TABLE_NAME = "exhibitorTypes";
    public static final String ENTITY_NAME = "exhibitortypes";
    
    public interface ExhibitorTypeSyncableFields extends EGFields.SyncableEntityFieldsLongKey
    {
        public static final String COLOUR = "colour";
    }

    /** GreenDao property names. */
    public static class Properties
    {
        /**
         * Each ordinal equals the parameter position in the full constructor, from icon at 0 to
         * _dataversion at 13.
         */
        public static final Property Icon = new Property(0, Long.class, "icon", false, "icon", TABLE_NAME);
        public static final Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public static final Property IconUrl = new Property(2, String.class, "iconUrl", false, "iconUrl", TABLE_NAME);
        public static final Property ImportCameFrom = new Property(3, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public static final Property ModifiedDate = new Property(4, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public static final Property Colour = new Property(5, String.class, "colour", false, "colour", TABLE_NAME);
        public static final Property _id = new Property(6, String.class, "_id", false, "_id", TABLE_NAME);
        public static final Property CreatedBy = new Property(7, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public static final Property ImportBatch = new Property(8, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        /**
         * The only property with true as its fourth argument, which marks name rather than _id as
         * the key.
         */
        public static final Property Name = new Property(9, String.class, "name", true, "name", TABLE_NAME);
        public static final Property CreatedDate = new Property(10, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public static final Property ImportKey = new Property(11, String.class, "importKey", false, "importKey", TABLE_NAME);
        public static final Property _namespace = new Property(12, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public static final Property _dataversion = new Property(13, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

    public ExhibitorType() { } 
    
    /**
     * Sets only name, the primary-key column; every other field stays null.
     */
    public ExhibitorType(String _name) { name = _name; }
    
    public ExhibitorType(
        Long icon,
        String modifiedBy,
        String iconUrl,
        String importCameFrom,
        Date modifiedDate,
        String colour,
        String _id,
        String createdBy,
        String importBatch,
        String name,
        Date createdDate,
        String importKey,
        String _namespace,
        String _dataversion) {
        this.icon = icon;
        this.modifiedBy = modifiedBy;
        this.iconUrl = iconUrl;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this.colour = colour;
        this._id = _id;
        this.createdBy = createdBy;
        this.importBatch = importBatch;
        this.name = name;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    public Long icon;
    public String modifiedBy;
    public String iconUrl;
    public String importCameFrom;
    public Date modifiedDate;
    public String colour;
    public String _id;
    public String createdBy;
    public String importBatch;
    public String name;
    public Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;
}
