/*
 * Models a session category keyed by its name rather than a numeric id. The String constructor
 * sets only the name, name is the only attribute given an extra true argument, and Name is the
 * flagged property. getAttributes starts from COMMON_FIELDS_STRING_ID. Categories form a tree
 * through a parent reference, a children array and an isRootParent flag, with both links keyed by
 * NAME. Sponsor data is declared as one embedded sponsor attribute and held in sponsor_-prefixed
 * fields, and sponsorCampaign points at an AdCampaign by its ID.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class SessionCategory extends EGEntity {
    
    public String modifiedBy;
    /**
     * noChildren is a stored Long column with no attribute of its own; getAttributes declares only
     * the children array of name references.
     */
    public Long noChildren;
    /**
     * A String because parent is declared as a reference by NAME, so it holds the parent
     * category's name, which is this entity's key.
     */
    public String parent;
    public String importCameFrom;
    /**
     * The eight sponsor_ fields, from sponsor_portalBanner to sponsor_banner, share their prefix
     * with the embedded sponsor attribute declared through EGEmbeddedObjects.SPONSOR_ATTRS. They
     * are a mix of Long, String and one Boolean.
     */
    public Long sponsor_portalBanner;
    public String sponsor_bannerUrl;
    public Boolean sponsor_showBanner;
    public Long sponsor_linkType;
    public String sponsor_portalBannerUrl;
    public Long sponsor_infoPage;
    public Long sponsor_exhibitor;
    public Long sponsor_banner;
    public Date modifiedDate;
    /**
     * A Long because getAttributes declares sponsorCampaign as a reference by AdCampaign.ID, not
     * by name.
     */
    public Long sponsorCampaign;
    public Boolean isRootParent;
    public String _id;
    public String createdBy;
    public String importBatch;
    /**
     * name is the key of this entity: the Name property is the one with the primary-key flag, and
     * the String constructor sets only this field.
     */
    public String name;
    public Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
    
    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }
    
    /**
     * The table name keeps its capital letter, sessionCategories, while the entity name below is
     * the all-lowercase sessioncategories.
     */
    public static final String TABLE_NAME = "sessionCategories";
    
    public static final String ENTITY_NAME = "sessioncategories";
    
    /**
     * Adds the category-specific names to the string-key common names from
     * EGFields.SyncableEntityFieldsStringKey. SPONSOR names the embedded object, not its prefixed
     * fields.
     */
    public static interface SessionCategorySyncableFields extends EGFields.SyncableEntityFieldsStringKey {
        String IS_ROOT_PARENT = "isRootParent";
        String CHILDREN = "children";
        String SPONSOR = "sponsor";
        String PARENT = "parent";
        String SPONSOR_CAMPAIGN = "sponsorCampaign";
    }
    
    @Override
    public EGAttribute[] getAttributes() {
        // Common string-id fields come first. name is the only entry given an extra true argument,
        // which matches the Name property that holds the primary-key flag. children and parent
        // name other categories by NAME, while sponsorCampaign uses AdCampaign.ID.
        return concat(COMMON_FIELDS_STRING_ID, new EGAttribute[]{
            new EGAttribute("isRootParent", EGAttribute.Type.BOOLEAN),    
            new EGAttribute("name", EGAttribute.Type.STRING, true),
            
            new EGAttributeArray("children", new EGAttributeReference("children", NAME)),
            new EGAttributeEmbedded("sponsor", EGEmbeddedObjects.SPONSOR_ATTRS),
            new EGAttributeReference("parent", NAME),
            new EGAttributeReference("sponsorCampaign", AdCampaign.ID)
        });
    }
    
    public SessionCategory() {
    }
    
    public SessionCategory(String name) {
        // Sets only the name and leaves every other field null, so the result carries just the
        // key.
        this.name = name;
    }
    
    /**
     * The parameters follow field declaration order, which is also the ordinal order in
     * Properties, from modifiedBy at 0 to _dataversion at 22.
     */
    public SessionCategory(String modifiedBy, Long noChildren, String parent, String importCameFrom, Long sponsor_portalBanner, String sponsor_bannerUrl, Boolean sponsor_showBanner, Long sponsor_linkType, String sponsor_portalBannerUrl, Long sponsor_infoPage, Long sponsor_exhibitor, Long sponsor_banner, Date modifiedDate, Long sponsorCampaign, Boolean isRootParent, String _id, String createdBy, String importBatch, String name, Date createdDate, String importKey, String _namespace, String _dataversion) {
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
    
    /**
     * Name at ordinal 18 is the only descriptor flagged as primary key, and no id column exists.
     * Every descriptor carries the sessionCategories table name.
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
        public final static Property ModifiedDate = new Property(12, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property SponsorCampaign = new Property(13, Long.class, "sponsorCampaign", false, "sponsorCampaign", TABLE_NAME);
        public final static Property IsRootParent = new Property(14, Boolean.class, "isRootParent", false, "isRootParent", TABLE_NAME);
        public final static Property _id = new Property(15, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(16, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ImportBatch = new Property(17, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Name = new Property(18, String.class, "name", true, "name", TABLE_NAME);
        public final static Property CreatedDate = new Property(19, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(20, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(21, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(22, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }
    
}
