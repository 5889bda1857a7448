/*
 * Describes one row of the "categories" table as 23 public fields keyed by name. Sponsor_-prefixed
 * columns sit alongside the createdBy, modifiedBy and import columns shared with the other model
 * classes. Unlike Article and ArticleGroup, it declares no syncable-field interface and inherits
 * getAttributes unchanged, so its own overrides give EGEntity only the table and entity names.
 * Properties maps each field to a greenDAO column.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGEntity;

import de.greenrobot.dao.Property;

/**
 * Entity mapped to table "categories".
 */
public class Category extends EGEntity {

    /**
     * Both constants hold "categories"; getTableName and getEntityName return them unchanged.
     */
    public static final String TABLE_NAME = "categories";
    public static final String ENTITY_NAME = "categories";

    public String modifiedBy;
    public Long noChildren;
    /**
     * parent is stored as a plain String column, and this class sets up no reference attribute for
     * it, unlike Article's articleGroups entry.
     */
    public String parent;
    public String importCameFrom;
    /**
     * The sponsor_ group mixes Long columns (portalBanner, linkType, infoPage, exhibitor, banner)
     * with the String columns bannerUrl and portalBannerUrl and one Boolean, showBanner.
     * Properties keeps the underscore in both the property and the column names.
     */
    public Long sponsor_portalBanner;
    public String sponsor_bannerUrl;
    public Boolean sponsor_showBanner;
    public Long sponsor_linkType;
    public String sponsor_portalBannerUrl;
    public Long sponsor_infoPage;
    public Long sponsor_exhibitor;
    public Long sponsor_banner;
    public java.util.Date modifiedDate;
    public Long sponsorCampaign;
    public Boolean isRootParent;
    public String _id;
    public String createdBy;
    public String importBatch;
    public String name;
    public java.util.Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    public Category() {
    }

    /**
     * Sets only name, the primary-key column per Properties.Name; the other 22 fields stay null.
     */
    public Category(String name) {
        this.name = name;
    }

    /**
     * The parameters follow the field order and the Properties ordinals 0 to 22. With 23
     * arguments, many of them Long or String, two swapped arguments of one type still compile.
     */
    public Category(String modifiedBy, Long noChildren, String parent, String importCameFrom, Long sponsor_portalBanner, String sponsor_bannerUrl, Boolean sponsor_showBanner, Long sponsor_linkType, String sponsor_portalBannerUrl, Long sponsor_infoPage, Long sponsor_exhibitor, Long sponsor_banner, java.util.Date modifiedDate, Long sponsorCampaign, Boolean isRootParent, String _id, String createdBy, String importBatch, String name, java.util.Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.noChildren = noChildren;
        this.parent = parent;
        this.importCameFrom = importCameFrom;
        this.sponsor_portalBanner = sponsor_portalBanner;
        this.sponsor_bannerUrl = sponsor_bannerUrl;
        this.sponsor_showBanner = sponsor_showBanner;
        this.sponsor_linkType = sponsor_linkType;
        this.sponsor_portalBannerUrl = sponsor_portalBannerUrl;
        this.sponsor_infoPage = sponsor_infoPage;
        this.sponsor_exhibitor = sponsor_exhibitor;
        this.sponsor_banner = sponsor_banner;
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

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * Each Property lists an ordinal, the Java type, the property name, a primary-key flag and the
     * column name, then TABLE_NAME. The property and column names are identical in every row. Most
     * constant names differ from the field only by an upper-case first letter, for example
     * Sponsor_portalBanner for sponsor_portalBanner.
     */
    public static class Properties {
        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property NoChildren = new Property(1, Long.class, "noChildren", false, "noChildren", TABLE_NAME);
        public final static Property Parent = new Property(2, String.class, "parent", false, "parent", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(3, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property Sponsor_portalBanner = new Property(4, Long.class, "sponsor_portalBanner", false, "sponsor_portalBanner", TABLE_NAME);
        public final static Property Sponsor_bannerUrl = new Property(5, String.class, "sponsor_bannerUrl", false, "sponsor_bannerUrl", TABLE_NAME);
        public final static Property Sponsor_showBanner = new Property(6, Boolean.class, "sponsor_showBanner", false, "sponsor_showBanner", TABLE_NAME);
        public final static Property Sponsor_linkType = new Property(7, Long.class, "sponsor_linkType", false, "sponsor_linkType", TABLE_NAME);
        public final static Property Sponsor_portalBannerUrl = new Property(8, String.class, "sponsor_portalBannerUrl", false, "sponsor_portalBannerUrl", TABLE_NAME);
        public final static Property Sponsor_infoPage = new Property(9, Long.class, "sponsor_infoPage", false, "sponsor_infoPage", TABLE_NAME);
        public final static Property Sponsor_exhibitor = new Property(10, Long.class, "sponsor_exhibitor", false, "sponsor_exhibitor", TABLE_NAME);
        public final static Property Sponsor_banner = new Property(11, Long.class, "sponsor_banner", false, "sponsor_banner", TABLE_NAME);
        public final static Property ModifiedDate = new Property(12, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property SponsorCampaign = new Property(13, Long.class, "sponsorCampaign", false, "sponsorCampaign", TABLE_NAME);
        public final static Property IsRootParent = new Property(14, Boolean.class, "isRootParent", false, "isRootParent", TABLE_NAME);
        public final static Property _id = new Property(15, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(16, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ImportBatch = new Property(17, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        /**
         * Ordinal 18 carries the only true primary-key flag, so name is the key and _id is an
         * ordinary String column.
         */
        public final static Property Name = new Property(18, String.class, "name", true, "name", TABLE_NAME);
        public final static Property CreatedDate = new Property(19, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(20, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(21, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(22, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
