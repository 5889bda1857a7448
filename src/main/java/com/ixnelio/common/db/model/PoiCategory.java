/*
 * Describes a point-of-interest category row for the poiCategories table: public fields hold the
 * state, and the nested Properties class gives greenDAO the column list with name flagged as the
 * key column. Because the key is the name rather than a numeric id, the single-argument
 * constructor is enough to create an instance that carries its key. The parent string,
 * isRootParent flag and noChildren count sit beside the created, modified and import fields.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGEntity;

import de.greenrobot.dao.Property;

import java.util.Date;

public class PoiCategory extends EGEntity {

    /**
     * Table and entity names differ only in letter case ("poiCategories" against "poicategories"),
     * so the two constants cannot be swapped; Properties binds its columns to TABLE_NAME.
     */
    public static final String TABLE_NAME = "poiCategories";
    public static final String ENTITY_NAME = "poicategories";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    public PoiCategory() {
    }

    /**
     * Used to create a new PoiCategory just by its name. The rest of the fields should be later updated
     * @param name the name of the PoiCategory
     */
    public PoiCategory(String name) {
        // Sets only name, which is the key column, so the instance already carries its key while
        // every other field, including the timestamps and _id, stays null.
        this.name = name;
    }

    /**
     * Parameters follow the Properties ordinals 0 to 14 in order, for example name is ordinal 10
     * and _dataversion is 14, so values in column order can be passed positionally.
     */
    public PoiCategory(String modifiedBy, Long noChildren, String parent, String importCameFrom, Date modifiedDate, Long sponsorCampaign, Boolean isRootParent, String _id, String createdBy, String importBatch, String name, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.noChildren = noChildren;
        this.parent = parent;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this.sponsorCampaign = sponsorCampaign;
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

    public String modifiedBy;
    public Long noChildren;
    public String parent;
    public String importCameFrom;
    public Date modifiedDate;
    public Long sponsorCampaign;
    public Boolean isRootParent;
    public String _id;
    public String createdBy;
    public String importBatch;
    public String name;
    public Date createdDate;
    public String importKey;
    public String _namespace;
    /**
     * Data version.
     */
    public String _dataversion;


    /**
     * Properties for PoiCategory
     * <p>
     * Defines the columns of the PoiCategory table
     */
    public static class Properties {

        /**
         * Ordinals run 0 to 14 without gaps and mirror the constructor; unlike Poi there is no id
         * column here.
         */
        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property NoChildren = new Property(1, Long.class, "noChildren", false, "noChildren", TABLE_NAME);
        public final static Property Parent = new Property(2, String.class, "parent", false, "parent", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(3, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ModifiedDate = new Property(4, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property SponsorCampaign = new Property(5, Long.class, "sponsorCampaign", false, "sponsorCampaign", TABLE_NAME);
        public final static Property IsRootParent = new Property(6, Boolean.class, "isRootParent", false, "isRootParent", TABLE_NAME);
        public final static Property _id = new Property(7, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(8, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ImportBatch = new Property(9, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        /**
         * Name is the only property with the key flag set, so category names serve as the key
         * values.
         */
        public final static Property Name = new Property(10, String.class, "name", true, "name", TABLE_NAME);
        public final static Property CreatedDate = new Property(11, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(12, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(13, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        /**
         * Data version.
         */
        public final static Property _dataversion = new Property(14, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }
}
