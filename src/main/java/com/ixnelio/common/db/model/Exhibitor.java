/*
 * Describes the exhibitor record in two parallel ways. getAttributes lists its attributes under
 * the keys in ExhibitorSyncableFields, while the public fields, the Properties table and the full
 * constructor describe the stored GreenDao columns. Contact and address values are kept as
 * separate prefixed String fields, and their getters serve the contact and address interfaces.
 * Properties ordinals run from 0 to 51 in the same order as the full constructor's parameters, so
 * the two must change together. The Long id is the GreenDao key, and the String _id is a separate
 * column.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;
import com.ixnelio.common.db.model.interfaces.EntityWithAddress;
import com.ixnelio.common.db.model.interfaces.EntityWithContact;
import com.ixnelio.common.db.model.interfaces.Favouritable;
import com.ixnelio.common.db.model.interfaces.Notable;

import de.greenrobot.dao.Property;

import java.util.Date;

public class Exhibitor extends EGEntity implements EntityWithContact, EntityWithAddress, Favouritable, Notable
{
    /**
     * Builds a fresh array on every call by passing COMMON_FIELDS_LONG_ID and a local list to the
     * inherited concat. Plain EGAttribute entries carry a scalar type. EGAttributeArray entries
     * wrap an EGAttributeReference built from a name string and either ID or NAME.
     * EGAttributeEmbedded entries take their sub-attributes from EGEmbeddedObjects. The last entry
     * is a single reference for the exhibitor type.
     */
    @Override
    public EGAttribute[] getAttributes()
    {
        // Five array references use ID, while locations and imagesUrl use NAME, as does the
        // exhibitor-type reference; ExhibitorType flags its Name property, not an id, as the
        // primary key. Each literal such as "relatedTags" equals the value of its
        // ExhibitorSyncableFields key, so renaming a key means changing both.
        return concat(
                COMMON_FIELDS_LONG_ID,
                new EGAttribute[]{
                        new EGAttribute(ExhibitorSyncableFields.FEATURED,         EGAttribute.Type.LONG),
                        new EGAttribute(ExhibitorSyncableFields.FULL_DESCRIPTION, EGAttribute.Type.STRING),
                        new EGAttribute(ExhibitorSyncableFields.LOGO_URL,         EGAttribute.Type.STRING),
                        new EGAttribute(ExhibitorSyncableFields.NAME,             EGAttribute.Type.STRING),
                        new EGAttribute(ExhibitorSyncableFields.SHARE_URL,        EGAttribute.Type.STRING),
                        new EGAttribute(ExhibitorSyncableFields.SEQ_NO,           EGAttribute.Type.LONG),
                        new EGAttributeArray(ExhibitorSyncableFields.DOWNLOADABLES, new EGAttributeReference("downloadables", ID)),
                        new EGAttributeArray(ExhibitorSyncableFields.LOCATIONS,     new EGAttributeReference("locations",     NAME)),
                        new EGAttributeArray(ExhibitorSyncableFields.RELATED_TAGS,  new EGAttributeReference("relatedTags",   ID)),
                        new EGAttributeArray(ExhibitorSyncableFields.PRODUCTS,      new EGAttributeReference("products",      ID)),
                        new EGAttributeArray(ExhibitorSyncableFields.SESSIONS,      new EGAttributeReference("sessions",      ID)),
                        new EGAttributeArray(ExhibitorSyncableFields.VISITORS,      new EGAttributeReference("visitors",      ID)),
                        new EGAttributeArray(ExhibitorSyncableFields.IMAGES_URL,    new EGAttributeReference("imagesUrl",     NAME)),
                        new EGAttributeEmbedded(ExhibitorSyncableFields.ADDRESS,  EGEmbeddedObjects.ADDRESS_ATTRS),
                        new EGAttributeEmbedded(ExhibitorSyncableFields.CONTACT,  EGEmbeddedObjects.CONTACT_ATTRS),
                        new EGAttributeReference(ExhibitorSyncableFields.EXHIBITOR_TYPE, NAME)
                }
        );
    }

    /**
     * Returns the storage table name, while getEntityName returns ENTITY_NAME; both are
     * "exhibitors" here, but they are separate constants and ExhibitorType shows they can differ.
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
    
    /** Id field for GreenDao. */
    public Long id;
    /**
     * Returns the Long id, the only property whose fourth Properties argument is true
     * (Properties.Id); the String _id field is a different column and is never returned here.
     */
    @Override public Long    getId() { return id; }
    /**
     * Protected, so outside code sets the key through the Exhibitor(Long) constructor or the
     * public id field. The parameter named _id shadows the String field _id, so the assignment
     * writes the Long id.
     */
    @Override protected void setId(Long _id)   { id = _id; }
    
// Fields:

    public static final String TABLE_NAME = "exhibitors";
    public static final String ENTITY_NAME = "exhibitors";
    
    /**
     * Keys that getAttributes uses to name attributes. Where a field exists, each value matches
     * its spelling and the Properties name: LOGO_URL "logoUrl" matches the logoUrl field and
     * Properties.LogoUrl, so renaming one side breaks the match.
     */
    public interface ExhibitorSyncableFields extends EGFields.SyncableEntityFieldsLongKey
    {
        public static final String SEQ_NO = "seqNo";
        /**
         * CONTACT and ADDRESS name the embedded groups. The related fields below are named as the
         * group value, an underscore and a sub-field: "contact", "_" and "email" give
         * contact_email.
         */
        public static final String CONTACT = "contact";
        public static final String ADDRESS = "address";
        public static final String FEATURED = "featured";
        public static final String FULL_DESCRIPTION = "fullDescription";
        public static final String LOGO_URL = "logoUrl";
        public static final String NAME = "name";
        public static final String SHARE_URL = "shareUrl";
        /**
         * IMAGES_URL and the array keys RELATED_TAGS through DOWNLOADABLES have no field or
         * Properties column in this class; they appear only as EGAttributeArray entries in
         * getAttributes.
         */
        public static final String IMAGES_URL = "imagesUrl";
        /**
         * A single reference rather than an array; it maps to the String exhibitorType field,
         * Properties ordinal 46.
         */
        public static final String EXHIBITOR_TYPE = "exhibitorType";
        public static final String RELATED_TAGS = "relatedTags";
        public static final String PRODUCTS = "products";
        public static final String SESSIONS = "sessions";
        public static final String VISITORS = "visitors";
        public static final String LOCATIONS = "locations";
        public static final String DOWNLOADABLES = "downloadables";
        /**
         * getAttributes does not list this key, but the briefDescription column still exists as
         * Properties ordinal 24 and as a constructor parameter.
         */
        @Deprecated public static final String BRIEF_DESCRIPTION = "briefDescription";
    }
    
    /**
     * Each contact_ value is a nullable String kept in the column of the same name (Properties
     * ordinals 8 to 17). Its getter serves EntityWithContact, and its setter is a plain field
     * write with no checks.
     */
    public String contact_youtubeUrl;
    @Override public String getContact_youtubeUrl()             { return contact_youtubeUrl; }
    public void   setContact_youtubeUrl(String value) { contact_youtubeUrl = value; }

    public String contact_twitter;
    @Override public String getContact_twitter()             { return contact_twitter; }
    public void   setContact_twitter(String value) { contact_twitter = value; }

    public String contact_linkedIn;
    @Override public String getContact_linkedIn()             { return contact_linkedIn; }
    public void   setContact_linkedIn(String value) { contact_linkedIn = value; }

    public String contact_fax;
    @Override public String getContact_fax()             { return contact_fax; }
    public void   setContact_fax(String value) { contact_fax = value; }

    public String contact_telephone2;
    @Override public String getContact_telephone2()             { return contact_telephone2; }
    public void   setContact_telephone2(String value) { contact_telephone2 = value; }

    public String contact_email;
    @Override public String getContact_email()             { return contact_email; }
    public void   setContact_email(String value) { contact_email = value; }

    public String contact_facebook;
    @Override public String getContact_facebook()             { return contact_facebook; }
    public void   setContact_facebook(String value) { contact_facebook = value; }

    public String contact_www;
    @Override public String getContact_www()             { return contact_www; }
    public void   setContact_www(String value) { contact_www = value; }

    public String contact_telephone;
    @Override public String getContact_telephone()             { return contact_telephone; }
    public void   setContact_telephone(String value) { contact_telephone = value; }

    public String contact_blogUrl;
    @Override public String getContact_blogUrl()             { return contact_blogUrl; }
    public void   setContact_blogUrl(String value) { contact_blogUrl = value; }

    /**
     * The address values follow the contact pattern, with columns at Properties ordinals 38 to 44
     * and getters serving EntityWithAddress.
     */
    public String address_county;
    @Override public String getAddress_county()             { return address_county; }
    public void   setAddress_county(String value) { address_county = value; }

    public String address_postCode;
    @Override public String getAddress_postCode()             { return address_postCode; }
    public void   setAddress_postCode(String value) { address_postCode = value; }

    public String address_address1;
    @Override public String getAddress_address1()             { return address_address1; }
    public void   setAddress_address1(String value) { address_address1 = value; }

    public String address_address2;
    @Override public String getAddress_address2()             { return address_address2; }
    public void   setAddress_address2(String value) { address_address2 = value; }

    public String address_town;
    @Override public String getAddress_town()             { return address_town; }
    public void   setAddress_town(String value) { address_town = value; }

    public String address_address3;
    @Override public String getAddress_address3()             { return address_address3; }
    public void   setAddress_address3(String value) { address_address3 = value; }

    public String address_country;
    @Override public String getAddress_country()             { return address_country; }
    public void   setAddress_country(String value) { address_country = value; }

    /**
     * A boxed Boolean that stays null unless set, so unboxing getIsFavourite() into a boolean
     * throws NullPointerException; test for null or compare with Boolean.TRUE.
     */
    public Boolean isFavourite;
    @Override public Boolean getIsFavourite() { return isFavourite; }
    @Override public void    setIsFavourite(Boolean value) { isFavourite = value; }


    /**
     * Follows the same nullable Boolean rule as isFavourite; its column is Properties ordinal 50.
     */
    public Boolean hasNote;
    @Override
    public Boolean getHasNote() { return this.hasNote; }
    @Override
    public void setHasNote(Boolean hasNote) { this.hasNote = hasNote; }

    /** GreenDao property names. */
    public static class Properties
    {
        /**
         * Each ordinal equals the position of the matching parameter in the full constructor, from
         * seqNo at 0 to _dataversion at 51. A new column needs the next ordinal and a parameter at
         * the same position, or the two fall out of step.
         */
        public static final Property SeqNo = new Property(0, Long.class, "seqNo", false, "seqNo", TABLE_NAME);
        public static final Property GamePersona_nickname = new Property(1, String.class, "gamePersona_nickname", false, "gamePersona_nickname", TABLE_NAME);
        public static final Property NewPassword = new Property(2, String.class, "newPassword", false, "newPassword", TABLE_NAME);
        public static final Property ModifiedBy = new Property(3, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public static final Property Locale = new Property(4, String.class, "locale", false, "locale", TABLE_NAME);
        public static final Property LoginEmailSent = new Property(5, Boolean.class, "loginEmailSent", false, "loginEmailSent", TABLE_NAME);
        public static final Property Featured = new Property(6, Long.class, "featured", false, "featured", TABLE_NAME);
        public static final Property Password = new Property(7, String.class, "password", false, "password", TABLE_NAME);
        public static final Property Contact_youtubeUrl = new Property(8, String.class, "contact_youtubeUrl", false, "contact_youtubeUrl", TABLE_NAME);
        public static final Property Contact_twitter = new Property(9, String.class, "contact_twitter", false, "contact_twitter", TABLE_NAME);
        public static final Property Contact_linkedIn = new Property(10, String.class, "contact_linkedIn", false, "contact_linkedIn", TABLE_NAME);
        public static final Property Contact_fax = new Property(11, String.class, "contact_fax", false, "contact_fax", TABLE_NAME);
        public static final Property Contact_telephone2 = new Property(12, String.class, "contact_telephone2", false, "contact_telephone2", TABLE_NAME);
        public static final Property Contact_email = new Property(13, String.class, "contact_email", false, "contact_email", TABLE_NAME);
        public static final Property Contact_facebook = new Property(14, String.class, "contact_facebook", false, "contact_facebook", TABLE_NAME);
        public static final Property Contact_www = new Property(15, String.class, "contact_www", false, "contact_www", TABLE_NAME);
        public static final Property Contact_telephone = new Property(16, String.class, "contact_telephone", false, "contact_telephone", TABLE_NAME);
        public static final Property Contact_blogUrl = new Property(17, String.class, "contact_blogUrl", false, "contact_blogUrl", TABLE_NAME);
        public static final Property ActiveGamePlayer = new Property(18, Boolean.class, "activeGamePlayer", false, "activeGamePlayer", TABLE_NAME);
        public static final Property UserType = new Property(19, Long.class, "userType", false, "userType", TABLE_NAME);
        /**
         * The only property with true as its fourth argument; it is the Long id column that getId
         * and setId use.
         */
        public static final Property Id = new Property(20, Long.class, "id", true, "id", TABLE_NAME);
        public static final Property Username = new Property(21, String.class, "username", false, "username", TABLE_NAME);
        public static final Property Timezone = new Property(22, String.class, "timezone", false, "timezone", TABLE_NAME);
        public static final Property FullDescription = new Property(23, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
        public static final Property BriefDescription = new Property(24, String.class, "briefDescription", false, "briefDescription", TABLE_NAME);
        /**
         * A String column named _id, distinct from the Long id at ordinal 20; the two must not be
         * confused in queries.
         */
        public static final Property _id = new Property(25, String.class, "_id", false, "_id", TABLE_NAME);
        public static final Property Name = new Property(26, String.class, "name", false, "name", TABLE_NAME);
        public static final Property ImportBatch = new Property(27, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        /**
         * The createdDate, lastAccessed and modifiedDate columns use Date.class, and their public
         * fields are java.util.Date to match.
         */
        public static final Property CreatedDate = new Property(28, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public static final Property LastAccessed = new Property(29, Date.class, "lastAccessed", false, "lastAccessed", TABLE_NAME);
        public static final Property Logo = new Property(30, Long.class, "logo", false, "logo", TABLE_NAME);
        public static final Property TotalPlayerPoints = new Property(31, Long.class, "totalPlayerPoints", false, "totalPlayerPoints", TABLE_NAME);
        public static final Property LogoUrl = new Property(32, String.class, "logoUrl", false, "logoUrl", TABLE_NAME);
        public static final Property ImportCameFrom = new Property(33, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public static final Property EnableGamification = new Property(34, Boolean.class, "enableGamification", false, "enableGamification", TABLE_NAME);
        public static final Property ModifiedDate = new Property(35, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public static final Property Category = new Property(36, String.class, "category", false, "category", TABLE_NAME);
        public static final Property CreatedBy = new Property(37, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public static final Property Address_county = new Property(38, String.class, "address_county", false, "address_county", TABLE_NAME);
        public static final Property Address_postCode = new Property(39, String.class, "address_postCode", false, "address_postCode", TABLE_NAME);
        public static final Property Address_address1 = new Property(40, String.class, "address_address1", false, "address_address1", TABLE_NAME);
        public static final Property Address_address2 = new Property(41, String.class, "address_address2", false, "address_address2", TABLE_NAME);
        public static final Property Address_town = new Property(42, String.class, "address_town", false, "address_town", TABLE_NAME);
        public static final Property Address_address3 = new Property(43, String.class, "address_address3", false, "address_address3", TABLE_NAME);
        public static final Property Address_country = new Property(44, String.class, "address_country", false, "address_country", TABLE_NAME);
        public static final Property ShareUrl = new Property(45, String.class, "shareUrl", false, "shareUrl", TABLE_NAME);
        public static final Property ExhibitorType = new Property(46, String.class, "exhibitorType", false, "exhibitorType", TABLE_NAME);
        public static final Property ImportKey = new Property(47, String.class, "importKey", false, "importKey", TABLE_NAME);
        public static final Property _namespace = new Property(48, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public static final Property IsFavourite = new Property(49, Boolean.class, "isFavourite", false, "isFavourite", TABLE_NAME);
        public static final Property HasNote = new Property(50, Boolean.class, "hasNote", false, "hasNote", TABLE_NAME);
        /**
         * The last column, so this table has 52 properties, ordinals 0 to 51.
         */
        public static final Property _dataversion = new Property(51, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

    /**
     * Leaves every field null, including id.
     */
    public Exhibitor() { } 
    
    /**
     * Sets only the Long id, because the parameter _id shadows the String field _id; every other
     * field stays null.
     */
    public Exhibitor(Long _id) { id = _id; }
    
    /**
     * Takes all 52 columns by position in Properties ordinal order. Many neighbouring parameters
     * share a type, such as contact_email and contact_facebook, so swapping two of them compiles
     * and silently stores values in the wrong columns.
     */
    public Exhibitor(
        Long seqNo,
        String gamePersona_nickname,
        String newPassword,
        String modifiedBy,
        String locale,
        Boolean loginEmailSent,
        Long featured,
        String password,
        String contact_youtubeUrl,
        String contact_twitter,
        String contact_linkedIn,
        String contact_fax,
        String contact_telephone2,
        String contact_email,
        String contact_facebook,
        String contact_www,
        String contact_telephone,
        String contact_blogUrl,
        Boolean activeGamePlayer,
        Long userType,
        Long id,
            String username,
            String timezone,
            String fullDescription,
            String briefDescription,
            String _id,
            String name,
            String importBatch,
            Date createdDate,
            Date lastAccessed,
            Long logo,
            Long totalPlayerPoints,
            String logoUrl,
            String importCameFrom,
            Boolean enableGamification,
            Date modifiedDate,
            String category,
            String createdBy,
            String address_county,
            String address_postCode,
            String address_address1,
            String address_address2,
            String address_town,
            String address_address3,
            String address_country,
            String shareUrl,
            String exhibitorType,
            String importKey,
            String _namespace,
            Boolean isFavourite,
            Boolean hasNote,
            String _dataversion) {
        // Each this.x writes the field of the same name in parameter order; this.id takes the Long
        // key, and the later this._id takes the String column.
        this.seqNo = seqNo;
        this.gamePersona_nickname = gamePersona_nickname;
        this.newPassword = newPassword;
        this.modifiedBy = modifiedBy;
        this.locale = locale;
        this.loginEmailSent = loginEmailSent;
        this.featured = featured;
        this.password = password;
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
        this.activeGamePlayer = activeGamePlayer;
        this.userType = userType;
        this.id = id;
        this.username = username;
        this.timezone = timezone;
        this.fullDescription = fullDescription;
        this.briefDescription = briefDescription;
        this._id = _id;
        this.name = name;
        this.importBatch = importBatch;
        this.createdDate = createdDate;
        this.lastAccessed = lastAccessed;
        this.logo = logo;
        this.totalPlayerPoints = totalPlayerPoints;
        this.logoUrl = logoUrl;
        this.importCameFrom = importCameFrom;
        this.enableGamification = enableGamification;
        this.modifiedDate = modifiedDate;
        this.category = category;
        this.createdBy = createdBy;
        this.address_county = address_county;
        this.address_postCode = address_postCode;
        this.address_address1 = address_address1;
        this.address_address2 = address_address2;
        this.address_town = address_town;
        this.address_address3 = address_address3;
        this.address_country = address_country;
        this.shareUrl = shareUrl;
        this.exhibitorType = exhibitorType;
        this.importKey = importKey;
        this._namespace = _namespace;
        this.isFavourite = isFavourite;
        this.hasNote = hasNote;
        this._dataversion = _dataversion;
    }

    /**
     * Columns with no accessors. They are public and are set directly or by the full constructor.
     */
    public Long seqNo;
    public String gamePersona_nickname;
    public String newPassword;
    public String modifiedBy;
    public String locale;
    public Boolean loginEmailSent;
    /**
     * A Long, in line with EGAttribute.Type.LONG in getAttributes and Long.class at Properties
     * ordinal 6.
     */
    public Long featured;
    public String password;
    public Boolean activeGamePlayer;
    public Long userType;
    public String username;
    public String timezone;
    public String fullDescription;
    public String briefDescription;
    public String _id;
    public String name;
    public String importBatch;
    public Date createdDate;
    public Date lastAccessed;
    public Long logo;
    public Long totalPlayerPoints;
    public String logoUrl;
    public String importCameFrom;
    public Boolean enableGamification;
    public Date modifiedDate;
    public String category;
    public String createdBy;
    public String shareUrl;
    public String exhibitorType;
    public String importKey;
    public String _namespace;
    public String _dataversion;
}
