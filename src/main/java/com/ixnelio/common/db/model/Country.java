/*
 * Describes one row of the "countries" table with eleven public fields keyed by name, and reports
 * its table and entity names to EGEntity. Like Category, it inherits getAttributes unchanged.
 * Properties maps each field to a greenDAO column.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGEntity;

import de.greenrobot.dao.Property;

/**
 * Entity mapped to table "countries".
 */
public class Country extends EGEntity {

    public static final String TABLE_NAME = "countries";
    public static final String ENTITY_NAME = "countries";

    public String createdBy;
    public String _id;
    public String modifiedBy;
    public String name;
    public String importBatch;
    public String importCameFrom;
    public java.util.Date createdDate;
    public java.util.Date modifiedDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    public Country() {
    }

    /**
     * Sets only name, the primary key per Properties.Name; all other fields stay null.
     */
    public Country(String name) {
        this.name = name;
    }

    /**
     * The parameter order matches the field declarations and the ordinals 0 to 10 in Properties.
     * It differs from the order used in Category and ArticleGroup, so arguments cannot be carried
     * across those constructors by position.
     */
    public Country(String createdBy, String _id, String modifiedBy, String name, String importBatch, String importCameFrom, java.util.Date createdDate, java.util.Date modifiedDate, String importKey, String _namespace, String _dataversion) {
        this.createdBy = createdBy;
        this._id = _id;
        this.modifiedBy = modifiedBy;
        this.name = name;
        this.importBatch = importBatch;
        this.importCameFrom = importCameFrom;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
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
     * Name at ordinal 3 is the only column with a true primary-key flag. Every property name and
     * column name is the exact field name, and each row ends with TABLE_NAME.
     */
    public static class Properties {
        public final static Property CreatedBy = new Property(0, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property _id = new Property(1, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property ModifiedBy = new Property(2, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property Name = new Property(3, String.class, "name", true, "name", TABLE_NAME);
        public final static Property ImportBatch = new Property(4, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(5, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property CreatedDate = new Property(6, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ModifiedDate = new Property(7, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property ImportKey = new Property(8, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(9, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(10, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
