/*
 * Describes an ad campaign with the same pattern as AdBanner. getAttributes gives the synced
 * attribute list built on COMMON_FIELDS_LONG_ID, and the public fields hold one row. Properties
 * maps those fields, by ordinal, to the adCampaigns table. getId and setId expose the Long key to
 * the base EGEntity.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class AdCampaign extends EGEntity {

    /**
     * Declares the keys name and adverts. Only adverts is added to the attribute list, and adverts
     * has no field or Property in this class.
     */
    public interface AdcCampaignSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        public static final String NAME = "name";
        public static final String ADVERTS = "adverts";
    }

    /**
     * getEntityName returns the all-lowercase "adcampaigns", while the table name is camel-cased.
     */
    public static final String ENTITY_NAME = "adcampaigns";
    public static final String TABLE_NAME = "adCampaigns";

    @Override
    public EGAttribute[] getAttributes() {
        // Adds one attribute beyond the shared set: an array whose elements each reference another
        // record by ID.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[]{
                new EGAttributeArray(AdcCampaignSyncableFields.ADVERTS,new EGAttributeReference(AdcCampaignSyncableFields.ADVERTS, ID)),
        });
    }

    @Override
    public String getTableName(){

        return TABLE_NAME;
    }

    @Override
    public String getEntityName(){

        return ENTITY_NAME;
    }

    /**
     * Primary key, null until a constructor or setId assigns it.
     */
    public Long id;

    @Override
    public Long getId(){
        return id;
    }

    @Override
    protected void setId(Long id){
        this.id = id;
    }




    /**
     * Declared in the same order as the Properties ordinals; id, at ordinal 3, is declared above.
     */
    public String modifiedBy;
    public String importCameFrom;
    public java.util.Date modifiedDate;
    public String _id;
    public String createdBy;
    public String name;
    public String importBatch;
    public java.util.Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    public AdCampaign(){}



    /**
     * Sets only the key; every other field stays null.
     */
    public AdCampaign(Long id) {
        this.id = id;

    }

    /**
     * Parameter order matches the Properties ordinals, with id at 3 and _dataversion at 11.
     * Passing arguments by position therefore puts id fourth.
     */
    public AdCampaign(String modifiedBy, String importCameFrom, Date modifiedDate, Long id, String _id, String createdBy, String name, String importBatch, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this._id = _id;
        this.createdBy = createdBy;
        this.name = name;
        this.importBatch = importBatch;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Twelve descriptors, ordinals 0 to 11, all bound to adCampaigns. Id is the only one whose
     * primary-key flag is true.
     */
    public static class Properties {
        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(1, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ModifiedDate = new Property(2, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property Id = new Property(3, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property _id = new Property(4, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(5, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property Name = new Property(6, String.class, "name", false, "name", TABLE_NAME);
        public final static Property ImportBatch = new Property(7, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property CreatedDate = new Property(8, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(9, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(10, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(11, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
