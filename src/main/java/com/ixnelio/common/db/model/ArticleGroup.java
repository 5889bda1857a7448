/*
 * Describes one row of the "articleGroups" table, keyed by its name rather than by a number. The
 * fields hold the values, the constructors fill them, and the overrides give EGEntity the table
 * name, the entity name and the syncable attributes. getAttributes appends the single dashboard
 * flag to COMMON_FIELDS_STRING_ID. Properties lists all twelve columns for greenDAO, with name as
 * the only primary key.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

/**
 * Entity mapped to table "articleGroups".
 */
public class ArticleGroup extends EGEntity {

    public static final String TABLE_NAME = "articleGroups";
    /**
     * The entity name is the all-lowercase "articlegroups", while TABLE_NAME keeps the capital G,
     * so the two strings are not interchangeable in any comparison.
     */
    public static final String ENTITY_NAME = "articlegroups";

    public Boolean isDashboardFeaturedOnly;
    public String modifiedBy;
    public String importCameFrom;
    public java.util.Date modifiedDate;
    public String _id;
    public String createdBy;
    public String importBatch;
    public String name;
    public java.util.Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    /**
     * Adds one key to EGFields.SyncableEntityFieldsLongKey. The constant's name reads FEATUREONLY,
     * but its value "isDashboardFeaturedOnly" is the same string as the field and column name.
     */
    public interface ArticleGroupSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String IS_DASHBOARDFEATUREONLY = "isDashboardFeaturedOnly";
    }

    public ArticleGroup() {
    }

    /**
     * Sets only name, which Properties.Name marks as the primary key; every other field stays
     * null.
     */
    public ArticleGroup(String name) {
        this.name = name;
    }

    public ArticleGroup(Boolean isDashboardFeaturedOnly, String modifiedBy, String importCameFrom, java.util.Date modifiedDate, String _id, String createdBy, String importBatch, String name, java.util.Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.isDashboardFeaturedOnly = isDashboardFeaturedOnly;
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this._id = _id;
        this.createdBy = createdBy;
        this.importBatch = importBatch;
        this.name = name;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Uses the string-id common set, in line with this class having no numeric id field and
     * overriding neither getId nor setId.
     */
    @Override
    public EGAttribute[] getAttributes() {
        //All essential entity-specific fields (plus common ones)
        return concat(
                COMMON_FIELDS_STRING_ID,
                new EGAttribute[]{
                        new EGAttribute(ArticleGroupSyncableFields.IS_DASHBOARDFEATUREONLY, EGAttribute.Type.BOOLEAN),
                }
        );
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
     * Ordinals 0 to 11 follow the field declaration order and the full constructor's parameter
     * order. Name at ordinal 7 carries the only true primary-key flag, and every property name
     * equals its column name.
     */
    public static class Properties {
        public final static Property IsDashboardFeaturedOnly = new Property(0, Boolean.class, ArticleGroupSyncableFields.IS_DASHBOARDFEATUREONLY, false, "isDashboardFeaturedOnly", TABLE_NAME);
        public final static Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(2, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ModifiedDate = new Property(3, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property _id = new Property(4, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(5, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ImportBatch = new Property(6, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Name = new Property(7, String.class, "name", true, "name", TABLE_NAME);
        public final static Property CreatedDate = new Property(8, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(9, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(10, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(11, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
