/*
 * Models one visitor record stored under the name "visitors", with its data held in public boxed
 * fields so any value may be null when unset. Four parallel descriptions of those fields sit side
 * by side: the EGAttribute schema returned by getAttributes, the string constants in
 * VisitorSyncableFields, the parameter order of the all-fields constructor, and the indexed
 * Property descriptors in Properties. Address and contact details are flattened into fields
 * prefixed address_ and contact_, which the interface getters and setters read and write directly.
 * Nothing in the class derives one description from another, so adding, renaming or reordering a
 * field means updating each of them by hand.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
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

/**
 * Implements the four interfaces through plain accessors over the public fields below. No accessor
 * validates, converts or copies a value, so reading a field directly and calling its getter give
 * the same result.
 */
public class Visitor extends EGEntity 
    implements EntityWithContact, EntityWithAddress, Favouritable, Notable
{
    /**
     * Serves as both the entity name and the table name. Changing it renames both, and every
     * Property descriptor picks the new value up through TABLE_NAME.
     */
    public static final String ENTITY_NAME = "visitors";
    /**
     * Defined as ENTITY_NAME, so the two constants can never differ. The Property descriptors pass
     * it as their last argument.
     */
    public static final String TABLE_NAME = ENTITY_NAME;

    /**
     * Returns ENTITY_NAME rather than TABLE_NAME, which yields the same string because TABLE_NAME
     * is defined as ENTITY_NAME.
     */
    @Override
    public String getTableName()
    {
        return ENTITY_NAME;
    }
    
    /**
     * Returns the same "visitors" string as getTableName, so a lookup by either name reaches this
     * entity.
     */
    @Override
    public String getEntityName()
    {
        return ENTITY_NAME;
    }
    
    /**
     * Creates new attribute objects on every call rather than caching them. It lists the shared
     * long-id attributes first, then ten visitor attributes: seven strings, one reference and two
     * embedded groups. Many fields, such as username, timezone, briefDescription and all the show
     * flags, are absent from this list, so a field joins this schema only when it is added here
     * explicitly.
     */
    @Override
    public EGAttribute[] getAttributes()
    {
        // visitorGroup is recorded as a reference to EGEntity.NAME, even though the Java field
        // that holds it is a plain String. The embedded names "address" and "contact" match the
        // address_ and contact_ prefixes of the flattened fields. Their member attributes come
        // from EGEmbeddedObjects rather than being listed here.
        return concat(COMMON_FIELDS_LONG_ID, 
                new EGAttribute[] {
                              new EGAttribute("companyName", EGAttribute.Type.STRING),
                              new EGAttribute("firstNames", EGAttribute.Type.STRING),
                              new EGAttribute("fullDescription", EGAttribute.Type.STRING),
                              new EGAttribute("jobTitle", EGAttribute.Type.STRING),
                              new EGAttribute("lastNames", EGAttribute.Type.STRING),
                              new EGAttribute("mugShotUrl", EGAttribute.Type.STRING),
                              new EGAttribute("title", EGAttribute.Type.STRING),
                              new EGAttributeReference("visitorGroup", EGEntity.NAME),
                              new EGAttributeEmbedded("address", EGEmbeddedObjects.ADDRESS_ATTRS), 
                              new EGAttributeEmbedded("contact", EGEmbeddedObjects.CONTACT_ATTRS)
                              });
    }
    
    /**
     * Returns the public id field. This is null for a visitor built with the no-argument
     * constructor until an id is assigned.
     */
    @Override
    public Long getId()
    {
        return id;
    }
    /**
     * Protected, so code outside this package and its subclasses cannot call it. That code sets
     * the same field through the constructors or by writing the public id field directly.
     */
    @Override
    protected void setId(Long id)
    {
        this.id = id;
    }
    
   
    /**
     * Field-name constants whose values equal the matching Java field names; for example,
     * MUGSHOT_URL is "mugShotUrl". Renaming a field therefore means updating its constant as well.
     */
    public static interface VisitorSyncableFields extends EGFields.SyncableEntityFieldsLongKey
    {
        String COMPANY_NAME = "companyName";
        String FIRST_NAMES = "firstNames";
        String FULL_DESCRIPTION = "fullDescription";
        String JOB_TITLE = "jobTitle";
        String LAST_NAMES = "lastNames";
        String MUGSHOT_URL = "mugShotUrl";
        String TITLE = "title";
        /**
         * "visitorGroup" is also the name given to the EGAttributeReference in getAttributes, so
         * the two must be renamed together.
         */
        String VISITOR_GROUP = "visitorGroup";
    
        /**
         * These name the embedded groups as a whole, matching the names passed to
         * EGAttributeEmbedded in getAttributes. They do not name any single flattened field.
         */
        String ADDRESS = "address";
        String CONTACT = "contact";
        
        /**
         * Both name fields that exist on the class but are missing from getAttributes, so this
         * constant set reaches beyond that schema.
         */
        String SHOW_ME = "showMe";
        String HAS_SET_PROFILE = "hasSetProfile";
    }

    /**
     * Boxed Long, so an unsaved visitor can carry null. It is the one field whose Property
     * descriptor marks it as the primary key.
     */
    public Long id;
 
    /**
     * Every field below is public and boxed, so null stands for an unset value. Primitive defaults
     * such as false or 0 never appear implicitly.
     */
    public String companyName;
    public String firstNames;
    public String fullDescription;
    public String jobTitle;
    public String lastNames;
    public String mugShotUrl;
    public String title;
    public String importBatch;
    public String timezone;
    public Date lastAccessed;
    public String password;
    public String locale;
    public String visitorGroup;
    public String importCameFrom;
    public String privateKey;
    public String reasonForAttending;
    public String newPassword;
    public String department;
    public String modifiedBy;
    public String createdBy;
    /**
     * Boolean, Long and Date fields also use null for unset. Code that unboxes them, for example a
     * test on qrCodeGenerated, must check for null first or it will throw a NullPointerException.
     */
    public Boolean qrCodeGenerated;
    public String importKey;
    public String gamePersona_nickname;
    public Date createdDate;
    public Long userType;
    /**
     * mugShot is a Long kept separately from the String mugShotUrl, and nothing in this class
     * keeps the two consistent.
     */
    public Long mugShot;
    public Date modifiedDate;
    public String username;
    /**
     * Underscore-prefixed names are kept verbatim in their constructor parameters and Property
     * descriptors, so their column names keep the leading underscore too.
     */
    public String _dataversion;
    public String visitorType;
    /**
     * _id is a String and is separate from the Long id. Only id is flagged as the primary key in
     * Properties.
     */
    public String _id;
    public String _namespace;
    public Long exhibitor;
    /**
     * Backing fields for Favouritable and Notable. Their getters and setters near the end of the
     * accessors read and write these fields directly.
     */
    public Boolean isFavourite;
    public Boolean hasNote;
    
    // Embedded address
      public String address_county;
      /**
       * The address_ prefix on each of these names, repeated in each Property column name, ties
       * the field to the embedded "address" group declared in getAttributes.
       */
      public String address_postCode;
      public String address_address1;
      public String address_address2;
      public String address_town;
      public String address_address3;
      public String address_country;
    
    //Embedded Contact Details
    public String contact_youtubeUrl;
    /**
     * The contact_ prefix ties each of these fields to the embedded "contact" group. The
     * EntityWithContact getters return them unchanged.
     */
    public String contact_twitter;
    public String contact_linkedIn;
    public String contact_fax;
    public String contact_telephone2;
    public String contact_email;
    public String contact_facebook;
    public String contact_www;
    public String contact_telephone;
    public String contact_blogUrl;
    
    /**
     * Several flags pair with stored values, such as showEmail with contact_email. This class only
     * stores the flags and never consults them, so getContact_email returns the address whatever
     * showEmail holds.
     */
    public Boolean showLinkedIn;
    public Boolean showTwitter;
    public Boolean showAddress;
    public Boolean showReasonForAttending;
    public Boolean showMe;
    public Boolean showYouTubeUrl;
    public Boolean showInterests;
    public Boolean showVisitorType;
    public Boolean showTelephone;
    public Boolean showFax;
    public Boolean showEmail;
    public Boolean showBlogUrl;
    public Boolean showTelephone2;
    public Boolean showWww;
    public Boolean showDepartment;
    public Boolean showJobTitle;
    public Boolean showCompanyName;
    public Boolean showMugShot;
    public Boolean showName;
    public Boolean showBriefDescription;
    public Boolean showFacebook;
    public Boolean showFullDescription;
    
    /**
     * Counters stored as nullable Longs. Nothing here keeps credits and debits in step or bounds
     * them, so arithmetic on them must handle null.
     */
    public Long totalPlayerPoints;
    public Long meetingsTarget;
    public Long meetingDebits;
    public Long meetingCredits;
    public Long messageCredits;
    public Long messageDebits;
    
    /**
     * These flags share the null-as-unset rule. hasSetProfile also has a constant in
     * VisitorSyncableFields, while loginEmailSent, enableGamification and activeGamePlayer do not.
     */
    public Boolean hasSetProfile;
    public Boolean loginEmailSent;
    public Boolean enableGamification;
    public Boolean activeGamePlayer;
    
    /**
     * Has a showBriefDescription flag and a Property entry, but unlike fullDescription it is not
     * in getAttributes.
     */
    public String briefDescription;

    /**
     * Held as a String, unlike the Date fields; this class imposes no format on it.
     */
    public String actionTypesLastRanOn;

    /**
     * Leaves every field null, including id.
     */
    public Visitor(){};
    /**
     * Sets only id and leaves every other field null.
     */
    public Visitor(Long id)
    {
        this.id = id;
    }
    
    /**
     * Takes one argument per field, 87 in all, in exactly the order of the Property indexes. For
     * example, meetingsTarget is parameter 0 and Property 0, id is parameter 50 and Property 50,
     * and _dataversion is parameter 86 and Property 86. Long runs of neighbouring parameters share
     * a type, such as String and Boolean, so swapping two arguments still compiles and silently
     * stores values in the wrong fields.
     */
    public Visitor(Long meetingsTarget, String gamePersona_nickname, String modifiedBy, String newPassword,
            Boolean loginEmailSent, Boolean activeGamePlayer, String password, Long userType, String timezone,
            String username, String mugShotUrl, Boolean showEmail, String fullDescription, Boolean showTwitter,
            Long messageDebits, String lastNames, Date createdDate, String firstNames, Long meetingDebits,
            String privateKey, Long totalPlayerPoints, Boolean showYouTubeUrl, String companyName,
            Boolean showBriefDescription, String createdBy, Boolean showBlogUrl, String actionTypesLastRanOn,
            Boolean showReasonForAttending, Boolean showVisitorType, Boolean showFullDescription, Long messageCredits,
            String importKey, Boolean showJobTitle, Boolean hasSetProfile, Long meetingCredits, String department,
            String locale, String reasonForAttending, Boolean showInterests, Long mugShot, String contact_youtubeUrl,
            String contact_twitter, String contact_linkedIn, String contact_fax, String contact_telephone2,
            String contact_email, String contact_facebook, String contact_www, String contact_telephone,
            String contact_blogUrl, Long id, Boolean showLinkedIn, Boolean showDepartment, Boolean showFax,
            String title, Boolean showTelephone2, Boolean showName, String _id, String briefDescription,
            String importBatch, Boolean showAddress, Boolean showCompanyName, Date lastAccessed, String jobTitle,
            Boolean showMugShot, Boolean enableGamification, String importCameFrom, Boolean showWww, Date modifiedDate,
            Boolean showTelephone, String visitorGroup, Boolean showFacebook, String address_county,
            String address_postCode, String address_address1, String address_address2, String address_town,
            String address_address3, String address_country, String visitorType, Boolean qrCodeGenerated,
            Boolean showMe, Long exhibitor, String _namespace, Boolean isFavourite, Boolean hasNote,
            String _dataversion)
    {
        // Assignments follow the parameter order, and each stores the reference as given. Date
        // arguments are therefore shared with the caller, not copied, and later changes to those
        // objects show through this visitor.
        this.meetingsTarget = meetingsTarget;
        this.gamePersona_nickname = gamePersona_nickname;
        this.modifiedBy = modifiedBy;
        this.newPassword = newPassword;
        this.loginEmailSent = loginEmailSent;
        this.activeGamePlayer = activeGamePlayer;
        this.password = password;
        this.userType = userType;
        this.timezone = timezone;
        this.username = username;
        this.mugShotUrl = mugShotUrl;
        this.showEmail = showEmail;
        this.fullDescription = fullDescription;
        this.showTwitter = showTwitter;
        this.messageDebits = messageDebits;
        this.lastNames = lastNames;
        this.createdDate = createdDate;
        this.firstNames = firstNames;
        this.meetingDebits = meetingDebits;
        this.privateKey = privateKey;
        this.totalPlayerPoints = totalPlayerPoints;
        this.showYouTubeUrl = showYouTubeUrl;
        this.companyName = companyName;
        this.showBriefDescription = showBriefDescription;
        this.createdBy = createdBy;
        this.showBlogUrl = showBlogUrl;
        this.actionTypesLastRanOn = actionTypesLastRanOn;
        this.showReasonForAttending = showReasonForAttending;
        this.showVisitorType = showVisitorType;
        this.showFullDescription = showFullDescription;
        this.messageCredits = messageCredits;
        this.importKey = importKey;
        this.showJobTitle = showJobTitle;
        this.hasSetProfile = hasSetProfile;
        this.meetingCredits = meetingCredits;
        this.department = department;
        this.locale = locale;
        this.reasonForAttending = reasonForAttending;
        this.showInterests = showInterests;
        this.mugShot = mugShot;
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
        // id is assigned here like any other column, at its Property position 50, rather than
        // through setId.
        this.id = id;
        this.showLinkedIn = showLinkedIn;
        this.showDepartment = showDepartment;
        this.showFax = showFax;
        this.title = title;
        this.showTelephone2 = showTelephone2;
        this.showName = showName;
        this._id = _id;
        this.briefDescription = briefDescription;
        this.importBatch = importBatch;
        this.showAddress = showAddress;
        this.showCompanyName = showCompanyName;
        this.lastAccessed = lastAccessed;
        this.jobTitle = jobTitle;
        this.showMugShot = showMugShot;
        this.enableGamification = enableGamification;
        this.importCameFrom = importCameFrom;
        this.showWww = showWww;
        this.modifiedDate = modifiedDate;
        this.showTelephone = showTelephone;
        this.visitorGroup = visitorGroup;
        this.showFacebook = showFacebook;
        this.address_county = address_county;
        this.address_postCode = address_postCode;
        this.address_address1 = address_address1;
        this.address_address2 = address_address2;
        this.address_town = address_town;
        this.address_address3 = address_address3;
        this.address_country = address_country;
        this.visitorType = visitorType;
        this.qrCodeGenerated = qrCodeGenerated;
        this.showMe = showMe;
        this.exhibitor = exhibitor;
        this._namespace = _namespace;
        this.isFavourite = isFavourite;
        this.hasNote = hasNote;
        this._dataversion = _dataversion;
    }
    
    @Override public String getContact_youtubeUrl() { return contact_youtubeUrl; }
    public void setContact_youtubeUrl(String value) { contact_youtubeUrl = value; }
    @Override public String getContact_twitter() { return contact_twitter; }
    public void setContact_twitter(String value) { contact_twitter = value; }
    @Override public String getContact_linkedIn() { return contact_linkedIn; }
    public void setContact_linkedIn(String value) { contact_linkedIn = value; }
    @Override public String getContact_fax() { return contact_fax; }
    public void setContact_fax(String value) { contact_fax = value; }
    @Override public String getContact_telephone2() { return contact_telephone2; }
    public void setContact_telephone2(String value) { contact_telephone2 = value; }
    @Override public String getContact_email() { return contact_email; }
    public void setContact_email(String value) { contact_email = value; }
    @Override public String getContact_facebook() { return contact_facebook; }
    public void setContact_facebook(String value) { contact_facebook = value; }
    @Override public String getContact_www() { return contact_www; }
    public void setContact_www(String value) { contact_www = value; }
    @Override public String getContact_telephone() { return contact_telephone; }
    public void setContact_telephone(String value) { contact_telephone = value; }
    @Override public String getContact_blogUrl() { return contact_blogUrl; }
    public void setContact_blogUrl(String value) { contact_blogUrl = value; }
    
    /**
     * The address accessors follow the same pattern as the contact ones: each getter returns its
     * flattened field and each setter overwrites it.
     */
    @Override public String getAddress_county() { return address_county; }
    public void setAddress_county(String value) { address_county = value; }
    @Override public String getAddress_postCode() { return address_postCode; }
    public void setAddress_postCode(String value) { address_postCode = value; }
    @Override public String getAddress_address1() { return address_address1; }
    public void setAddress_address1(String value) { address_address1 = value; }
    @Override public String getAddress_address2() { return address_address2; }
    public void setAddress_address2(String value) { address_address2 = value; }
    @Override public String getAddress_town() { return address_town; }
    public void setAddress_town(String value) { address_town = value; }
    @Override public String getAddress_address3() { return address_address3; }
    public void setAddress_address3(String value) { address_address3 = value; }
    @Override public String getAddress_country() { return address_country; }
    public void setAddress_country(String value) { address_country = value; }
    
    @Override public Boolean getIsFavourite() { return isFavourite; }
    @Override public void setIsFavourite(Boolean value) { isFavourite = value; }
    @Override public Boolean getHasNote() { return hasNote; }
    @Override public void setHasNote(Boolean value) { hasNote = value; }

    
    /**
     * Holds one descriptor per field, indexed 0 to 86 without gaps, in the same order as the full
     * constructor's parameters. In each descriptor the name and column name are both the Java
     * field name, and the class is the field's declared type. The fourth argument is true only for
     * Id. A new field needs the next free index here and a constructor parameter at the same
     * position, or the two orders drift apart.
     */
    public  static class Properties
    {
        /**
         * Index 0 matches the first constructor parameter, and the indexes rise in steps of one
         * down to 86.
         */
        public final static Property MeetingsTarget = new Property(0, Long.class, "meetingsTarget", false, "meetingsTarget", TABLE_NAME);
        public final static Property GamePersona_nickname = new Property(1, String.class, "gamePersona_nickname", false, "gamePersona_nickname", TABLE_NAME);
        public final static Property ModifiedBy = new Property(2, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property NewPassword = new Property(3, String.class, "newPassword", false, "newPassword", TABLE_NAME);
        public final static Property LoginEmailSent = new Property(4, Boolean.class, "loginEmailSent", false, "loginEmailSent", TABLE_NAME);
        public final static Property ActiveGamePlayer  = new Property(5, Boolean.class, "activeGamePlayer", false, "activeGamePlayer", TABLE_NAME);
        public final static Property Password = new Property(6, String.class, "password", false, "password", TABLE_NAME);
        public final static Property UserType = new Property(7, Long.class, "userType", false, "userType", TABLE_NAME);
        public final static Property Timezone = new Property(8, String.class, "timezone", false, "timezone", TABLE_NAME);
        public final static Property Username = new Property(9, String.class, "username", false, "username", TABLE_NAME);
        public final static Property MugShotUrl = new Property(10, String.class, "mugShotUrl", false, "mugShotUrl", TABLE_NAME);
        public final static Property ShowEmail = new Property(11, Boolean.class, "showEmail", false, "showEmail", TABLE_NAME);
        public final static Property FullDescription = new Property(12, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
        public final static Property ShowTwitter = new Property(13, Boolean.class, "showTwitter", false, "showTwitter", TABLE_NAME);
        public final static Property MessageDebits  = new Property(14, Long.class, "messageDebits", false, "messageDebits", TABLE_NAME);
        public final static Property LastNames = new Property(15, String.class, "lastNames", false, "lastNames", TABLE_NAME);
        /**
         * Written as java.util.Date in full, although Date is imported; both refer to the same
         * class.
         */
        public final static Property CreatedDate = new Property(16, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property FirstNames = new Property(17, String.class, "firstNames", false, "firstNames", TABLE_NAME);
        public final static Property MeetingDebits = new Property(18, Long.class, "meetingDebits", false, "meetingDebits", TABLE_NAME);
        public final static Property PrivateKey = new Property(19, String.class, "privateKey", false, "privateKey", TABLE_NAME);
        public final static Property TotalPlayerPoints = new Property(20, Long.class, "totalPlayerPoints", false, "totalPlayerPoints", TABLE_NAME);
        public final static Property ShowYouTubeUrl = new Property(21, Boolean.class, "showYouTubeUrl", false, "showYouTubeUrl", TABLE_NAME);
        public final static Property CompanyName = new Property(22, String.class, "companyName", false, "companyName", TABLE_NAME);
        public final static Property ShowBriefDescription = new Property(23, Boolean.class, "showBriefDescription", false, "showBriefDescription", TABLE_NAME);
        public final static Property CreatedBy = new Property(24, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ShowBlogUrl = new Property(25, Boolean.class, "showBlogUrl", false, "showBlogUrl", TABLE_NAME);
        public final static Property ActionTypesLastRanOn = new Property(26, String.class, "actionTypesLastRanOn", false, "actionTypesLastRanOn", TABLE_NAME);
        public final static Property ShowReasonForAttending = new Property(27, Boolean.class, "showReasonForAttending", false, "showReasonForAttending", TABLE_NAME);
        public final static Property ShowVisitorType  = new Property(28, Boolean.class, "showVisitorType", false, "showVisitorType", TABLE_NAME);
        public final static Property ShowFullDescription  = new Property(29, Boolean.class, "showFullDescription", false, "showFullDescription", TABLE_NAME);
        public final static Property MessageCredits = new Property(30, Long.class, "messageCredits", false, "messageCredits", TABLE_NAME);
        public final static Property ImportKey  = new Property(31, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property ShowJobTitle  = new Property(32, Boolean.class, "showJobTitle", false, "showJobTitle", TABLE_NAME);
        public final static Property HasSetProfile  = new Property(33, Boolean.class, "hasSetProfile", false, "hasSetProfile", TABLE_NAME);
        public final static Property MeetingCredits = new Property(34, Long.class, "meetingCredits", false, "meetingCredits", TABLE_NAME);
        public final static Property Department  = new Property(35, String.class, "department", false, "department", TABLE_NAME);
        public final static Property Locale  = new Property(36, String.class, "locale", false, "locale", TABLE_NAME);
        public final static Property ReasonForAttending = new Property(37, String.class, "reasonForAttending", false, "reasonForAttending", TABLE_NAME);
        public final static Property ShowInterests = new Property(38, Boolean.class, "showInterests", false, "showInterests", TABLE_NAME);
        public final static Property MugShot = new Property(39, Long.class, "mugShot", false, "mugShot", TABLE_NAME);
        public final static Property Contact_youtubeUrl  = new Property(40, String.class, "contact_youtubeUrl", false, "contact_youtubeUrl", TABLE_NAME);
        public final static Property Contact_twitter = new Property(41, String.class, "contact_twitter", false, "contact_twitter", TABLE_NAME);
        public final static Property Contact_linkedIn  = new Property(42, String.class, "contact_linkedIn", false, "contact_linkedIn", TABLE_NAME);
        public final static Property Contact_fax = new Property(43, String.class, "contact_fax", false, "contact_fax", TABLE_NAME);
        public final static Property Contact_telephone2  = new Property(44, String.class, "contact_telephone2", false, "contact_telephone2", TABLE_NAME);
        public final static Property Contact_email = new Property(45, String.class, "contact_email", false, "contact_email", TABLE_NAME);
        public final static Property Contact_facebook = new Property(46, String.class, "contact_facebook", false, "contact_facebook", TABLE_NAME);
        public final static Property Contact_www  = new Property(47, String.class, "contact_www", false, "contact_www", TABLE_NAME);
        public final static Property Contact_telephone = new Property(48, String.class, "contact_telephone", false, "contact_telephone", TABLE_NAME);
        public final static Property Contact_blogUrl  = new Property(49, String.class, "contact_blogUrl", false, "contact_blogUrl", TABLE_NAME);
        /**
         * The only descriptor whose fourth argument is true, which marks id as the primary key.
         * Its index of 50 falls mid-list because the order follows the constructor, not the key.
         */
        public final static Property Id = new Property(50, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property ShowLinkedIn = new Property(51, Boolean.class, "showLinkedIn", false, "showLinkedIn", TABLE_NAME);
        public final static Property ShowDepartment  = new Property(52, Boolean.class, "showDepartment", false, "showDepartment", TABLE_NAME);
        public final static Property ShowFax = new Property(53, Boolean.class, "showFax", false, "showFax", TABLE_NAME);
        public final static Property Title = new Property(54, String.class, "title", false, "title", TABLE_NAME);
        public final static Property ShowTelephone2 = new Property(55, Boolean.class, "showTelephone2", false, "showTelephone2", TABLE_NAME);
        public final static Property ShowName  = new Property(56, Boolean.class, "showName", false, "showName", TABLE_NAME);
        /**
         * Constants for underscore fields keep the field's own spelling, unlike the others, which
         * capitalise the first letter.
         */
        public final static Property _id = new Property(57, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property BriefDescription = new Property(58, String.class, "briefDescription", false, "briefDescription", TABLE_NAME);
        public final static Property ImportBatch = new Property(59, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property ShowAddress = new Property(60, Boolean.class, "showAddress", false, "showAddress", TABLE_NAME);
        public final static Property ShowCompanyName = new Property(61, Boolean.class, "showCompanyName", false, "showCompanyName", TABLE_NAME);
        public final static Property LastAccessed = new Property(62, java.util.Date.class, "lastAccessed", false, "lastAccessed", TABLE_NAME);
        public final static Property JobTitle  = new Property(63, String.class, "jobTitle", false, "jobTitle", TABLE_NAME);
        public final static Property ShowMugShot = new Property(64, Boolean.class, "showMugShot", false, "showMugShot", TABLE_NAME);
        public final static Property EnableGamification  = new Property(65, Boolean.class, "enableGamification", false, "enableGamification", TABLE_NAME);
        public final static Property ImportCameFrom  = new Property(66, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ShowWww = new Property(67, Boolean.class, "showWww", false, "showWww", TABLE_NAME);
        public final static Property ModifiedDate  = new Property(68, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property ShowTelephone = new Property(69, Boolean.class, "showTelephone", false, "showTelephone", TABLE_NAME);
        public final static Property VisitorGroup = new Property(70, String.class, "visitorGroup", false, "visitorGroup", TABLE_NAME);
        public final static Property ShowFacebook  = new Property(71, Boolean.class, "showFacebook", false, "showFacebook", TABLE_NAME);
        public final static Property Address_county = new Property(72, String.class, "address_county", false, "address_county", TABLE_NAME);
        public final static Property Address_postCode = new Property(73, String.class, "address_postCode", false, "address_postCode", TABLE_NAME);
        public final static Property Address_address1 = new Property(74, String.class, "address_address1", false, "address_address1", TABLE_NAME);
        public final static Property Address_address2 = new Property(75, String.class, "address_address2", false, "address_address2", TABLE_NAME);
        public final static Property Address_town = new Property(76, String.class, "address_town", false, "address_town", TABLE_NAME);
        public final static Property Address_address3 = new Property(77, String.class, "address_address3", false, "address_address3", TABLE_NAME);
        public final static Property Address_country = new Property(78, String.class, "address_country", false, "address_country", TABLE_NAME);
        public final static Property VisitorType  = new Property(79, String.class, "visitorType", false, "visitorType", TABLE_NAME);
        public final static Property QrCodeGenerated = new Property(80, Boolean.class, "qrCodeGenerated", false, "qrCodeGenerated", TABLE_NAME);
        public final static Property ShowMe = new Property(81, Boolean.class, "showMe", false, "showMe", TABLE_NAME);
        public final static Property Exhibitor = new Property(82, Long.class, "exhibitor", false, "exhibitor", TABLE_NAME);
        public final static Property _namespace = new Property(83, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property IsFavourite = new Property(84, Boolean.class, "isFavourite", false, "isFavourite", TABLE_NAME);
        public final static Property HasNote = new Property(85, Boolean.class, "hasNote", false, "hasNote", TABLE_NAME);
        /**
         * The last index is 86, so the list holds 87 descriptors, matching the 87 fields of the
         * class.
         */
        public final static Property _dataversion  = new Property(86, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
       
    }
}
