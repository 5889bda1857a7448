/*
 * Describes an ad banner record in two parallel ways. getAttributes builds the list of synced
 * attributes by handing COMMON_FIELDS_LONG_ID and a class-specific array to concat. The public
 * fields and the Properties table map each stored column, by ordinal, to the adBanners table.
 * getTableName and getEntityName give the base EGEntity its two names, and getId and setId expose
 * the Long key. The full constructor, the field list and Properties all follow one column order.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class AdBanner extends EGEntity {

    /**
     * Keys used in getAttributes below. Every key except campaigns has a matching field and
     * Property in this class.
     */
    public interface AdBannerSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        public static final String LINK_TYPE = "linkType";
        public static final String BANNER = "banner";
        public static final String CAMPAIGNS = "campaigns";
        public static final String EXHIBITOR = "exhibitor";
        public static final String NAME = "name";
        public static final String INFO_PAGE = "infoPage";
        public static final String BANNER_URL = "bannerUrl";
    }

    /**
     * The two names differ only in case: getEntityName returns the all-lowercase "adbanners",
     * while getTableName and every Property use "adBanners".
     */
    public static final String ENTITY_NAME = "adbanners";

    public static final String TABLE_NAME = "adBanners";

    @Override
    public EGAttribute[] getAttributes() {
        // Banner, infoPage and exhibitor are references keyed by ID, and so is each element of the
        // campaigns array. linkType is a plain LONG value rather than a reference. The stored
        // columns iPadBanner, iPad2Banner, portalBanner and their URL columns have no entry in
        // this list, although they appear in Properties.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[]{
                new EGAttribute(AdBannerSyncableFields.NAME, EGAttribute.Type.STRING),
                new EGAttributeArray(AdBannerSyncableFields.CAMPAIGNS, new EGAttributeReference(AdBannerSyncableFields.CAMPAIGNS, ID)),
                new EGAttribute(AdBannerSyncableFields.BANNER_URL, EGAttribute.Type.STRING),
                new EGAttributeReference(AdBannerSyncableFields.BANNER, ID),
                new EGAttribute(AdBannerSyncableFields.LINK_TYPE, EGAttribute.Type.LONG),
                new EGAttributeReference(AdBannerSyncableFields.INFO_PAGE, ID),
                new EGAttributeReference(AdBannerSyncableFields.EXHIBITOR, ID),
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
     * Primary key. It stays null for an entity built with the no-argument constructor until setId
     * or another constructor supplies it.
     */
    public Long id;

    @Override
    public Long getId(){
        return id;
    }

    /**
     * Protected, so outside the class and its package the key can only be set through a
     * constructor or by EGEntity itself.
     */
    @Override
    protected void setId(Long id){
        this.id = id;
    }




    /**
     * Declared in the same order as the Properties ordinals, with id (ordinal 7) declared above.
     * Wrapper types let a reference such as banner or exhibitor hold null when no target is set.
     */
    public String modifiedBy;
    public Long   linkType;
    public String importCameFrom;
    public Long   infoPage;
    public String iPad2BannerUrl;
    public java.util.Date modifiedDate;
    public Long   portalBanner;
    public String iPadBannerUrl;
    public String bannerUrl;
    public String _id;
    public String createdBy;
    public Long   iPad2Banner;
    public String name;
    public String importBatch;
    public String portalBannerUrl;
    public Long   iPadBanner;
    public java.util.Date createdDate;
    public Long   exhibitor;
    public Long   banner;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    /**
     * Leaves every field null, including id.
     */
    public AdBanner(){}



    /**
     * Sets only the key; every other field stays null.
     */
    public AdBanner(Long id) {
        this.id = id;

    }

    /**
     * Parameters follow the Properties ordinals exactly: modifiedBy is 0, id is 7 and _dataversion
     * is 22. When adding a column, give it the same position here, among the fields and in
     * Properties.
     */
    public AdBanner(String modifiedBy, Long linkType, String importCameFrom, Long infoPage, String iPad2BannerUrl, Date modifiedDate, Long portalBanner, Long id, String iPadBannerUrl, String bannerUrl, String _id, String createdBy, Long iPad2Banner, String name, String importBatch, String portalBannerUrl, Long iPadBanner, Date createdDate, Long exhibitor, Long banner, String importKey, String _namespace, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.linkType = linkType;
        this.importCameFrom = importCameFrom;
        this.infoPage = infoPage;
        this.iPad2BannerUrl = iPad2BannerUrl;
        this.modifiedDate = modifiedDate;
        this.portalBanner = portalBanner;
        this.id = id;
        this.iPadBannerUrl = iPadBannerUrl;
        this.bannerUrl = bannerUrl;
        this._id = _id;
        this.createdBy = createdBy;
        this.iPad2Banner = iPad2Banner;
        this.name = name;
        this.importBatch = importBatch;
        this.portalBannerUrl = portalBannerUrl;
        this.iPadBanner = iPadBanner;
        this.createdDate = createdDate;
        this.exhibitor = exhibitor;
        this.banner = banner;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * greenDAO column descriptors. The first argument is the ordinal, running from 0 to 22 without
     * gaps. The boolean is greenDAO's primary-key flag and is true only for Id. The final argument
     * binds each descriptor to TABLE_NAME.
     */
    public static class Properties {
        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property LinkType = new Property(1, Long.class, "linkType", false, "linkType", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(2, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property InfoPage = new Property(3, Long.class, "infoPage", false, "infoPage", TABLE_NAME);
        public final static Property IPad2BannerUrl = new Property(4, String.class, "iPad2BannerUrl", false, "iPad2BannerUrl", TABLE_NAME);
        public final static Property ModifiedDate = new Property(5, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property PortalBanner = new Property(6, Long.class, "portalBanner", false, "portalBanner", TABLE_NAME);
        public final static Property Id = new Property(7, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property IPadBannerUrl = new Property(8, String.class, "iPadBannerUrl", false, "iPadBannerUrl", TABLE_NAME);
        public final static Property BannerUrl = new Property(9, String.class, "bannerUrl", false, "bannerUrl", TABLE_NAME);
        public final static Property _id = new Property(10, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(11, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property IPad2Banner = new Property(12, Long.class, "iPad2Banner", false, "iPad2Banner", TABLE_NAME);
        public final static Property Name = new Property(13, String.class, "name", false, "name", TABLE_NAME);
        public final static Property ImportBatch = new Property(14, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property PortalBannerUrl = new Property(15, String.class, "portalBannerUrl", false, "portalBannerUrl", TABLE_NAME);
        public final static Property IPadBanner = new Property(16, Long.class, "iPadBanner", false, "iPadBanner", TABLE_NAME);
        public final static Property CreatedDate = new Property(17, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property Exhibitor = new Property(18, Long.class, "exhibitor", false, "exhibitor", TABLE_NAME);
        public final static Property Banner = new Property(19, Long.class, "banner", false, "banner", TABLE_NAME);
        public final static Property ImportKey = new Property(20, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(21, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(22, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
