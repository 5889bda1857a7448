/*
 * Describes one row of the mapFacilities table, with a Long id as primary key. Its fields,
 * full-constructor order and Property ordinals are laid out like MapZone's. The difference is in
 * getAttributes, which adds a downloadables array of references. The location field is a String
 * declared as a reference matched on NAME, which fits Location using its name string as primary
 * key.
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
 * Facility shown on a map.
 */
public class MapFacility extends EGEntity {

    /**
     * Camel-case table name used by every Property and by getTableName. ENTITY_NAME is its
     * lowercase form, so the two are not interchangeable.
     */
    public static final String TABLE_NAME = "mapFacilities";
    public static final String ENTITY_NAME = "mapfacilities";

    /**
     * Field descriptions for this entity
     */
    public interface MapFacilitySyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String LOGO_URL = "logoUrl";
        String FULL_DESCRIPTION = "fullDescription";
        String LOCATION = "location";
        String NAME = "name";
        /**
         * Used only inside getAttributes; the class has neither a field nor a Property named
         * downloadables.
         */
        String DOWNLOADABLES = "downloadables";
    }

    /**
     * Numeric logo column with no entry in getAttributes; logoUrl is the logo attribute listed
     * there.
     */
    public Long logo;
    public String location;
    public String modifiedBy;
    public String logoUrl;
    public String importCameFrom;
    public Date modifiedDate;
    /**
     * Primary key: getId returns it and setId overwrites it.
     */
    public Long id;
    public String fullDescription;
    public String _id;
    public String createdBy;
    public String name;
    public String importBatch;
    public Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    /**
     * Leaves every field null, including id.
     */
    public MapFacility() {
    }

    public MapFacility(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow Property ordinal order, so id is the seventh argument (ordinal 6), between
     * modifiedDate and fullDescription.
     */
    public MapFacility(Long logo, String location, String modifiedBy, String logoUrl, String importCameFrom, Date modifiedDate, Long id, String fullDescription, String _id, String createdBy, String name, String importBatch, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.logo = logo;
        this.location = location;
        this.modifiedBy = modifiedBy;
        this.logoUrl = logoUrl;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this.fullDescription = fullDescription;
        this._id = _id;
        this.createdBy = createdBy;
        this.name = name;
        this.importBatch = importBatch;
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
     * Hook through which EGEntity code can assign the key. It writes the field getId reads.
     */
    @Override
    protected void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    @Override
    public EGAttribute[] getAttributes() {
        // Builds new attribute objects on every call: the shared long-id set, then three plain
        // strings, a location reference matched on NAME, and an array whose element is a reference
        // on the same downloadables key matched on ID.
        return concat(
                COMMON_FIELDS_LONG_ID,
                new EGAttribute[] {
                        new EGAttribute(MapFacilitySyncableFields.NAME, EGAttribute.Type.STRING),
                        new EGAttribute(MapFacilitySyncableFields.LOGO_URL, EGAttribute.Type.STRING),
                        new EGAttribute(MapFacilitySyncableFields.FULL_DESCRIPTION, EGAttribute.Type.STRING),
                        new EGAttributeReference(MapFacilitySyncableFields.LOCATION, NAME),
                        new EGAttributeArray(MapFacilitySyncableFields.DOWNLOADABLES,
                                new EGAttributeReference(MapFacilitySyncableFields.DOWNLOADABLES, ID)
                        )
                }
        );
    }

    /**
     * Properties of entity MapFacility.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 15 follow the full constructor's argument order. Id at ordinal 6 is the
         * only descriptor with the primary-key flag set.
         */
        public final static Property Logo = new Property(0, Long.class, "logo", false, "logo", TABLE_NAME);
        public final static Property Location = new Property(1, String.class, "location", false, "location", TABLE_NAME);
        public final static Property ModifiedBy = new Property(2, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property LogoUrl = new Property(3, String.class, "logoUrl", false, "logoUrl", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(4, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ModifiedDate = new Property(5, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property Id = new Property(6, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property FullDescription = new Property(7, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
        public final static Property _id = new Property(8, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(9, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property Name = new Property(10, String.class, "name", false, "name", TABLE_NAME);
        public final static Property ImportBatch = new Property(11, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property CreatedDate = new Property(12, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(13, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(14, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        /**
         * Last ordinal is 15, giving sixteen columns, one per public field.
         */
        public final static Property _dataversion = new Property(15, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
