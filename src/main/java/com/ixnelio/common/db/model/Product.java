/*
 * Holds one row of the products table for a greenDAO-backed store. Public fields carry the column
 * values, the nested Properties class maps each field to a column by ordinal, and getAttributes
 * describes the record's attribute shape, including an embedded contact object, single references
 * and reference arrays. Three sequences run in the same order and must stay aligned when a column
 * is added or moved: the field declarations, the full constructor's parameters and the Property
 * ordinals. The contact, favourite and note accessors implement EntityWithContact, Favouritable
 * and Notable, so shared code can read these values without knowing the concrete type.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;
import com.ixnelio.common.db.model.interfaces.EntityWithContact;
import com.ixnelio.common.db.model.interfaces.Favouritable;
import com.ixnelio.common.db.model.interfaces.Notable;

import de.greenrobot.dao.Property;

/**
* Entity mapped to table "products".
*/
public class Product extends EGEntity implements EntityWithContact, Favouritable, Notable {

    /**
     * Both constants hold the same text for this entity. getEntityName and getTableName return
     * matching literals rather than these constants, so a rename must change both places.
     */
    public static final String ENTITY_NAME = "products";
    public static final String TABLE_NAME = "products";

    /**
     * Fields follow Property ordinal order: modifiedBy is ordinal 0 and survey is ordinal 34,
     * giving 35 columns in all.
     */
    public String modifiedBy;
    /**
     * The eleven contact_ fields are separate flat columns, read through the EntityWithContact
     * getters; getAttributes describes them together as the single embedded contact attribute.
     */
    public String contact_youtubeUrl;
    public String contact_twitter;
    public String contact_linkedIn;
    public String contact_fax;
    public String contact_telephone2;
    public String contact_email;
    public String contact_facebook;
    public String contact_www;
    public String contact_telephone;
    public String contact_blogUrl;
    public Long mainImage;
    /**
     * The numeric primary key, the only column whose Property has the key flag set to true. getId
     * and setId read and write it.
     */
    public Long id;
    public String fullDescription;
    /**
     * A String column kept beside the numeric id; its Property is not flagged as a key.
     */
    public String _id;
    public String importBatch;
    public String name;
    public java.util.Date createdDate;
    public String customField3;
    public String customField4;
    public String importCameFrom;
    public String customField1;
    public String customField2;
    public String mainImageUrl;
    public String customField5;
    public java.util.Date modifiedDate;
    public String createdBy;
    public String shareUrl;
    public Long exhibitor;
    public String importKey;
    public String _namespace;
    /**
     * These are boxed Booleans, so a row can hold null as well as true or false, and callers must
     * check for null before unboxing.
     */
    public Boolean isFavourite;
    public Boolean hasNote;
    public String _dataversion;
    /**
     * Holds a single Long value, matching the survey reference that getAttributes declares against
     * ID.
     */
    public Long survey;

    /**
     * Builds a new array on every call. The shared attributes from COMMON_FIELDS_LONG_ID are
     * passed to concat first, followed by the product attributes. tags and imagesUrl are arrays of
     * references keyed by NAME, while downloadables, exhibitors and relatedTags are arrays keyed
     * by ID. exhibitor and survey are single ID references. None of the five array attributes has
     * a column among the Properties below.
     */
    @Override
    public EGAttribute[] getAttributes() {
        return concat(
                COMMON_FIELDS_LONG_ID,
                new EGAttribute[]{
                new EGAttribute("name", EGAttribute.Type.STRING),
                new EGAttribute("fullDescription", EGAttribute.Type.STRING),
                new EGAttribute("shareUrl", EGAttribute.Type.STRING),
                new EGAttribute("customField1", EGAttribute.Type.STRING),
                new EGAttribute("customField2", EGAttribute.Type.STRING),
                new EGAttribute("customField3", EGAttribute.Type.STRING),
                new EGAttribute("customField4", EGAttribute.Type.STRING),
                new EGAttribute("customField5", EGAttribute.Type.STRING),
                new EGAttribute("mainImageUrl", EGAttribute.Type.STRING),
                new EGAttributeEmbedded("contact", EGEmbeddedObjects.CONTACT_ATTRS),
                new EGAttributeReference("exhibitor", ID),
                new EGAttributeArray("tags", new EGAttributeReference("tags", NAME)),
                new EGAttributeArray("imagesUrl", new EGAttributeReference("imagesUrl", NAME)),
                new EGAttributeArray("downloadables", new EGAttributeReference("downloadables", ID)),
                new EGAttributeArray("exhibitors", new EGAttributeReference("exhibitors", ID)),
                new EGAttributeArray("relatedTags", new EGAttributeReference("relatedTags", ID)),
                new EGAttributeReference("survey", ID)
        });
    }

    /**
     * Returns the same literal as TABLE_NAME; getEntityName below returns the same text as
     * ENTITY_NAME.
     */
    @Override
    public String getTableName() {
        return "products";
    }
    @Override
    public String getEntityName() {
        return "products";
    }

    /**
     * getId and setId expose the numeric id to EGEntity. setId is protected, so only subclasses
     * and code in the same package can assign the key.
     */
    @Override
    public Long getId() {
        return id;
    }
    @Override
    protected void setId(Long id) {
        this.id = id;
    }

    /**
     * Leaves every field null, including the key.
     */
    public Product() {
    }
    /**
     * Builds a row holding only its key; every other field stays null.
     */
    public Product(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow ordinal order exactly, from modifiedBy at 0 to survey at 34. For example,
     * id is the thirteenth argument, matching Id at ordinal 12. Swapping two adjacent String
     * arguments still compiles but stores each value in the wrong column.
     */
    public Product(String modifiedBy, String contact_youtubeUrl, String contact_twitter, String contact_linkedIn, String contact_fax, String contact_telephone2, String contact_email, String contact_facebook, String contact_www, String contact_telephone, String contact_blogUrl, Long mainImage, Long id, String fullDescription, String _id, String importBatch, String name, java.util.Date createdDate, String customField3, String customField4, String importCameFrom, String customField1, String customField2, String mainImageUrl, String customField5, java.util.Date modifiedDate, String createdBy, String shareUrl, Long exhibitor, String importKey, String _namespace, Boolean isFavourite, Boolean hasNote, String _dataversion, Long survey) {
        this.modifiedBy = modifiedBy;
        this.contact_youtubeUrl = contact_youtubeUrl;
        this.contact_twitter = contact_twitter;
        this.contact_linkedIn = contact_linkedIn;
        this.contact_fax = contact_fax;
        this.contact_telephone2 = contact_telephone2;
        this.contact_email = contact_email;
        this.contact_facebook = contact_facebook;
        this.contact_www = contact_www;
        this.contact_telephone = contact_telephone;
        this.contact_blogUrl = contact_blogUrl;
        this.mainImage = mainImage;
        this.id = id;
        this.fullDescription = fullDescription;
        this._id = _id;
        this.importBatch = importBatch;
        this.name = name;
        this.createdDate = createdDate;
        this.customField3 = customField3;
        this.customField4 = customField4;
        this.importCameFrom = importCameFrom;
        this.customField1 = customField1;
        this.customField2 = customField2;
        this.mainImageUrl = mainImageUrl;
        this.customField5 = customField5;
        this.modifiedDate = modifiedDate;
        this.createdBy = createdBy;
        this.shareUrl = shareUrl;
        this.exhibitor = exhibitor;
        this.importKey = importKey;
        this._namespace = _namespace;
        this.isFavourite = isFavourite;
        this.hasNote = hasNote;
        this._dataversion = _dataversion;
        this.survey = survey;
    }

    /**
     * Each contact getter overrides EntityWithContact and returns the stored column value as is,
     * null included; each setter beside it only assigns the field.
     */
    @Override
    public String getContact_youtubeUrl() {
        return contact_youtubeUrl;
    }

    public void setContact_youtubeUrl(String contact_youtubeUrl) {
        this.contact_youtubeUrl = contact_youtubeUrl;
    }

    @Override
    public String getContact_twitter() {
        return contact_twitter;
    }

    public void setContact_twitter(String contact_twitter) {
        this.contact_twitter = contact_twitter;
    }

    @Override
    public String getContact_linkedIn() {
        return contact_linkedIn;
    }

    public void setContact_linkedIn(String contact_linkedIn) {
        this.contact_linkedIn = contact_linkedIn;
    }

    @Override
    public String getContact_fax() {
        return contact_fax;
    }

    public void setContact_fax(String contact_fax) {
        this.contact_fax = contact_fax;
    }

    @Override
    public String getContact_telephone2() {
        return contact_telephone2;
    }

    public void setContact_telephone2(String contact_telephone2) {
        this.contact_telephone2 = contact_telephone2;
    }

    @Override
    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    @Override
    public String getContact_facebook() {
        return contact_facebook;
    }

    public void setContact_facebook(String contact_facebook) {
        this.contact_facebook = contact_facebook;
    }

    @Override
    public String getContact_www() {
        return contact_www;
    }

    public void setContact_www(String contact_www) {
        this.contact_www = contact_www;
    }

    @Override
    public String getContact_telephone() {
        return contact_telephone;
    }

    public void setContact_telephone(String contact_telephone) {
        this.contact_telephone = contact_telephone;
    }

    @Override
    public String getContact_blogUrl() {
        return contact_blogUrl;
    }

    public void setContact_blogUrl(String contact_blogUrl) {
        this.contact_blogUrl = contact_blogUrl;
    }

    @Override
    public Boolean getIsFavourite() {
        return isFavourite;
    }

    @Override
    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * Works the same way as isFavourite, but for the Notable interface, and the value may likewise
     * be null.
     */
    @Override
    public Boolean getHasNote() {
        return hasNote;
    }

    @Override
    public void setHasNote(Boolean hasNote) {
        this.hasNote = hasNote;
    }
    
    /** A Property for each field in this Entity. */
    public static class Properties {

        /**
         * Each Property is built from its ordinal, Java type, field name, key flag, column name
         * and TABLE_NAME. Ordinals are dense from 0 to 34 and follow field order; in greenDAO the
         * ordinal is the column's position, so inserting a field means renumbering every later
         * Property.
         */
        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property Contact_youtubeUrl = new Property(1, String.class, "contact_youtubeUrl", false, "contact_youtubeUrl", TABLE_NAME);
        public final static Property Contact_twitter = new Property(2, String.class, "contact_twitter", false, "contact_twitter", TABLE_NAME);
        public final static Property Contact_linkedIn = new Property(3, String.class, "contact_linkedIn", false, "contact_linkedIn", TABLE_NAME);
        public final static Property Contact_fax = new Property(4, String.class, "contact_fax", false, "contact_fax", TABLE_NAME);
        public final static Property Contact_telephone2 = new Property(5, String.class, "contact_telephone2", false, "contact_telephone2", TABLE_NAME);
        public final static Property Contact_email = new Property(6, String.class, "contact_email", false, "contact_email", TABLE_NAME);
        public final static Property Contact_facebook = new Property(7, String.class, "contact_facebook", false, "contact_facebook", TABLE_NAME);
        public final static Property Contact_www = new Property(8, String.class, "contact_www", false, "contact_www", TABLE_NAME);
        public final static Property Contact_telephone = new Property(9, String.class, "contact_telephone", false, "contact_telephone", TABLE_NAME);
        public final static Property Contact_blogUrl = new Property(10, String.class, "contact_blogUrl", false, "contact_blogUrl", TABLE_NAME);
        public final static Property MainImage = new Property(11, Long.class, "mainImage", false, "mainImage", TABLE_NAME);
        /**
         * The only Property in this class with the key flag set to true.
         */
        public final static Property Id = new Property(12, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property FullDescription = new Property(13, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
        public final static Property _id = new Property(14, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property ImportBatch = new Property(15, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Name = new Property(16, String.class, "name", false, "name", TABLE_NAME);
        public final static Property CreatedDate = new Property(17, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property CustomField3 = new Property(18, String.class, "customField3", false, "customField3", TABLE_NAME);
        public final static Property CustomField4 = new Property(19, String.class, "customField4", false, "customField4", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(20, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property CustomField1 = new Property(21, String.class, "customField1", false, "customField1", TABLE_NAME);
        public final static Property CustomField2 = new Property(22, String.class, "customField2", false, "customField2", TABLE_NAME);
        public final static Property MainImageUrl = new Property(23, String.class, "mainImageUrl", false, "mainImageUrl", TABLE_NAME);
        public final static Property CustomField5 = new Property(24, String.class, "customField5", false, "customField5", TABLE_NAME);
        public final static Property ModifiedDate = new Property(25, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property CreatedBy = new Property(26, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ShareUrl = new Property(27, String.class, "shareUrl", false, "shareUrl", TABLE_NAME);
        public final static Property Exhibitor = new Property(28, Long.class, "exhibitor", false, "exhibitor", TABLE_NAME);
        public final static Property ImportKey = new Property(29, String.class, "importKey", false, "importKey", TABLE_NAME);
        /**
         * Here, as in every Property of this class, the field name and the column name are the
         * same text.
         */
        public final static Property _namespace = new Property(30, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property IsFavourite = new Property(31, Boolean.class, "isFavourite", false, "isFavourite", TABLE_NAME);
        public final static Property HasNote = new Property(32, Boolean.class, "hasNote", false, "hasNote", TABLE_NAME);
        public final static Property _dataversion = new Property(33, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
        /**
         * Survey is the last ordinal, 34, matching both the last field and the last constructor
         * parameter.
         */
        public final static Property Survey = new Property(34, Long.class, "survey", false, "survey", TABLE_NAME);
    }
    
    /**
     * Adds the product attribute names to the shared long-key field names. Each of the 17
     * constants equals one attribute name passed in getAttributes, and every product attribute
     * there has a constant here, so renaming an attribute means renaming it in both places.
     */
    public interface ProductSyncableFields extends EGFields.SyncableEntityFieldsLongKey {

        /**
         * Fields declared in an interface are implicitly public static final, so these modifiers
         * only restate that.
         */
        public static final String FULL_DESCRIPTION = "fullDescription",
                MAIN_IMAGE_URL = "mainImageUrl",
                CUSTOM_FIELD_1 = "customField1",
                CUSTOM_FIELD_2 = "customField2",
                CUSTOM_FIELD_3 = "customField3",
                CUSTOM_FIELD_4 = "customField4",
                CUSTOM_FIELD_5 = "customField5",
                CONTACT = "contact",
                EXHIBITOR = "exhibitor",
                TAGS = "tags",
                IMAGES_URL = "imagesUrl",
                DOWNLOADABLES = "downloadables",
                EXHIBITORS = "exhibitors",
                RELATED_TAGS = "relatedTags",
                SURVEY = "survey",
                NAME = "name",
                SHARE_URL = "shareUrl";

    }

}
