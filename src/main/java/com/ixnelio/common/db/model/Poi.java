/*
 * Describes a point-of-interest record for two consumers: the EGEntity sync layer, which reads the
 * attribute schema from getAttributes, and greenDAO, whose Property constants in the nested
 * Properties class define the stored columns of the poi table. State lives in public fields, so
 * direct field access, the all-arguments constructor and the getter/setter pairs read and write
 * the same storage. Address and contact data are held as flat prefixed string fields rather than
 * as objects. Nullable Boolean flags back the favourite and note accessors. The nested
 * PoiSyncableFields interface supplies the string keys that the sync schema is built from.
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

public class Poi extends EGEntity implements EntityWithContact, EntityWithAddress, Favouritable, Notable {

    @Override
    public EGAttribute[] getAttributes() {
        // Builds a fresh array on every call by appending the Poi-specific attributes to the
        // inherited COMMON_FIELDS_LONG_ID set through concat, so the common attributes come first
        // and the ones listed here follow in this order. TAGS elements reference by the NAME key,
        // while RELATED_TAGS elements reference by ID. Adding a syncable field needs both a key in
        // PoiSyncableFields and an entry here. The stored thumb, isFavourite and hasNote fields
        // are not named in this list.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] { 
                //Flat fields
                new EGAttribute(PoiSyncableFields.NAME, EGAttribute.Type.STRING), 
                //Embedded fields
                new EGAttributeEmbedded(PoiSyncableFields.ADDRESS, EGEmbeddedObjects.ADDRESS_ATTRS), 
                new EGAttributeEmbedded(PoiSyncableFields.CONTACT, EGEmbeddedObjects.CONTACT_ATTRS),
                //Other fields
                new EGAttribute(PoiSyncableFields.FULL_DESCRIPTION, EGAttribute.Type.STRING), 
                new EGAttribute(PoiSyncableFields.THUMBNAIL_URL, EGAttribute.Type.STRING),
                //Arrays
                new EGAttributeArray(PoiSyncableFields.TAGS, new EGAttributeReference(PoiSyncableFields.TAGS, NAME)),
                //Shareable items URL
                new EGAttribute(PoiSyncableFields.SHARE_URL, EGAttribute.Type.STRING),
                //Direct references
                new EGAttributeArray(PoiSyncableFields.RELATED_TAGS, new EGAttributeReference(PoiSyncableFields.RELATED_TAGS, ID))
        });
    }

    /**
     * Holds the keys used by getAttributes; because it extends the long-key syncable field set,
     * these add to the inherited keys rather than replacing them. Constant names do not always
     * match their values: THUMBNAIL_URL is "thumbUrl", which is also the name of the Java field
     * and column.
     */
    public interface PoiSyncableFields extends EGFields.SyncableEntityFieldsLongKey {

        public static final String NAME = "name";
        /**
         * ADDRESS and CONTACT name embedded objects, and the flat stored fields use these same
         * keys as the prefix of their address_ and contact_ names.
         */
        public static final String ADDRESS = "address";
        public static final String CONTACT = "contact";
        public static final String FULL_DESCRIPTION = "fullDescription";
        public static final String THUMBNAIL_URL = "thumbUrl";
        public static final String TAGS = "tags";
        public static final String SHARE_URL = "shareUrl";
        public static final String RELATED_TAGS = "relatedTags";
    }

    /**
     * Poi uses the same string for its table and its entity name; every Properties constant is
     * bound to TABLE_NAME, so changing it moves all columns to the new table name.
     */
    public static final String TABLE_NAME = "poi";
    public static final String ENTITY_NAME = "poi";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * id is the Long key column (Properties.Id); getId and setId expose it to EGEntity, and setId
     * is protected even though the field itself is public.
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
     * Leaves every field null, including the key id.
     */
    public Poi() {
    }

    /**
     * Creates an instance carrying only its key, with every other field null.
     */
    public Poi(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the Properties ordinals 0 to 34 exactly, for example modifiedBy is 0, id
     * is 13 and _dataversion is 34, so values in column order can be passed positionally. Adding a
     * column means inserting a parameter at its ordinal position. id (Long, the key) and _id
     * (String) are separate parameters, 13 and 15.
     */
    public Poi(String modifiedBy, String importCameFrom, String contact_youtubeUrl, String contact_twitter, String contact_linkedIn, String contact_fax, String contact_telephone2, String contact_email, String contact_facebook, String contact_www, String contact_telephone, String contact_blogUrl, Date modifiedDate, Long id, String fullDescription, String _id, String createdBy, String address_county, String address_postCode, String address_address1, String address_address2, String address_town, String address_address3, String address_country, String name, String importBatch, String thumbUrl, String shareUrl, Long thumb, Date createdDate, String importKey, String _namespace, Boolean isFavourite, Boolean hasNote, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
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
        this.modifiedDate = modifiedDate;
        this.id = id;
        this.fullDescription = fullDescription;
        this._id = _id;
        this.createdBy = createdBy;
        this.address_county = address_county;
        this.address_postCode = address_postCode;
        this.address_address1 = address_address1;
        this.address_address2 = address_address2;
        this.address_town = address_town;
        this.address_address3 = address_address3;
        this.address_country = address_country;
        this.name = name;
        this.importBatch = importBatch;
        this.thumbUrl = thumbUrl;
        this.shareUrl = shareUrl;
        this.thumb = thumb;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this.isFavourite = isFavourite;
        this.hasNote = hasNote;
        this._dataversion = _dataversion;
    }

    @Override
    public String getContact_youtubeUrl() {
        return contact_youtubeUrl;
    }

    public void setContact_youtubeUrl(String value) {
        this.contact_youtubeUrl = value;
    }

    @Override
    public String getContact_twitter() {
        return contact_twitter;
    }

    public void setContact_twitter(String value) {
        this.contact_twitter = value;
    }

    @Override
    public String getContact_linkedIn() {
        return contact_linkedIn;
    }

    public void setContact_linkedIn(String value) {
        this.contact_linkedIn = value;
    }

    @Override
    public String getContact_fax() {
        return contact_fax;
    }

    public void setContact_fax(String value) {
        this.contact_fax = value;
    }

    @Override
    public String getContact_telephone2() {
        return contact_telephone2;
    }

    public void setContact_telephone2(String value) {
        this.contact_telephone2 = value;
    }

    @Override
    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String value) {
        this.contact_email = value;
    }

    @Override
    public String getContact_facebook() {
        return contact_facebook;
    }

    public void setContact_facebook(String value) {
        this.contact_facebook = value;
    }

    @Override
    public String getContact_www() {
        return contact_www;
    }

    public void setContact_www(String value) {
        this.contact_www = value;
    }

    @Override
    public String getContact_telephone() {
        return contact_telephone;
    }

    public void setContact_telephone(String value) {
        this.contact_telephone = value;
    }

    @Override
    public String getContact_blogUrl() {
        return contact_blogUrl;
    }

    public void setContact_blogUrl(String value) {
        this.contact_blogUrl = value;
    }

    /**
     * The address getters mirror the contact ones and return the stored string as it is, which may
     * be null.
     */
    @Override
    public String getAddress_county() {
        return address_county;
    }

    public void setAddress_county(String value) {
        this.address_county = value;
    }

    @Override
    public String getAddress_postCode() {
        return address_postCode;
    }

    public void setAddress_postCode(String value) {
        this.address_postCode = value;
    }

    @Override
    public String getAddress_address1() {
        return address_address1;
    }

    public void setAddress_address1(String value) {
        this.address_address1 = value;
    }

    @Override
    public String getAddress_address2() {
        return address_address2;
    }

    public void setAddress_address2(String value) {
        this.address_address2 = value;
    }

    @Override
    public String getAddress_town() {
        return address_town;
    }

    public void setAddress_town(String value) {
        this.address_town = value;
    }

    @Override
    public String getAddress_address3() {
        return address_address3;
    }

    public void setAddress_address3(String value) {
        this.address_address3 = value;
    }

    @Override
    public String getAddress_country() {
        return address_country;
    }

    public void setAddress_country(String value) {
        this.address_country = value;
    }

    /**
     * Field declaration order differs from column order: thumb is declared first here but is
     * ordinal 28 in Properties, so Properties and the constructor, not this list, fix column
     * positions.
     */
    public Long thumb;
    public String modifiedBy;
    public String importCameFrom;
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
    public Date modifiedDate;
    /**
     * Key column, the only Poi property whose key flag is true in Properties.
     */
    public Long id;
    public String fullDescription;
    /**
     * String _id is a separate, non-key column alongside the Long id, and nothing in this class
     * links the two values.
     */
    public String _id;
    public String createdBy;
    public String address_county;
    public String address_postCode;
    public String address_address1;
    public String address_address2;
    public String address_town;
    public String address_address3;
    public String address_country;
    public String name;
    public String importBatch;
    public String thumbUrl;
    /**
     * Shareable URL.
     */
    public String shareUrl;
    public Date createdDate;
    public String importKey;
    public String _namespace;
    /*
     * interfaces
     */
    public Boolean isFavourite;
    public Boolean hasNote;
    /**
     * Data version.
     */
    public String _dataversion;

    /**
     * The favourite and note flags are nullable Boolean, so these getters return null until a
     * value is set, and unboxing them to boolean would throw on that null.
     */
    @Override
    public Boolean getIsFavourite() { return isFavourite; };

    @Override
    public void setIsFavourite(Boolean value) {
        isFavourite = value;
    }

    @Override
    public Boolean getHasNote() { return hasNote; };
    
    @Override
    public void setHasNote(Boolean value) {
        hasNote = value;
    }

    /**
     * Properties for Poi
     * <p>
     * Defines the columns of the Poi table
     */
    public static class Properties {

        /**
         * The Property arguments are ordinal, Java type, property name, key flag, column name and
         * table. Ordinals run 0 to 34 without gaps in the same order as the all-arguments
         * constructor, and each property name equals its column name.
         */
        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(1, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property Contact_youtubeUrl = new Property(2, String.class, "contact_youtubeUrl", false, "contact_youtubeUrl", TABLE_NAME);
        public final static Property Contact_twitter = new Property(3, String.class, "contact_twitter", false, "contact_twitter", TABLE_NAME);
        public final static Property Contact_linkedIn = new Property(4, String.class, "contact_linkedIn", false, "contact_linkedIn", TABLE_NAME);
        public final static Property Contact_fax = new Property(5, String.class, "contact_fax", false, "contact_fax", TABLE_NAME);
        public final static Property Contact_telephone2 = new Property(6, String.class, "contact_telephone2", false, "contact_telephone2", TABLE_NAME);
        public final static Property Contact_email = new Property(7, String.class, "contact_email", false, "contact_email", TABLE_NAME);
        public final static Property Contact_facebook = new Property(8, String.class, "contact_facebook", false, "contact_facebook", TABLE_NAME);
        public final static Property Contact_www = new Property(9, String.class, "contact_www", false, "contact_www", TABLE_NAME);
        public final static Property Contact_telephone = new Property(10, String.class, "contact_telephone", false, "contact_telephone", TABLE_NAME);
        public final static Property Contact_blogUrl = new Property(11, String.class, "contact_blogUrl", false, "contact_blogUrl", TABLE_NAME);
        public final static Property ModifiedDate = new Property(12, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        /**
         * Id is the only property with the key flag set, matching the getId/setId pair.
         */
        public final static Property Id = new Property(13, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property FullDescription = new Property(14, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
        public final static Property _id = new Property(15, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(16, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property Address_county = new Property(17, String.class, "address_county", false, "address_county", TABLE_NAME);
        public final static Property Address_postCode = new Property(18, String.class, "address_postCode", false, "address_postCode", TABLE_NAME);
        public final static Property Address_address1 = new Property(19, String.class, "address_address1", false, "address_address1", TABLE_NAME);
        public final static Property Address_address2 = new Property(20, String.class, "address_address2", false, "address_address2", TABLE_NAME);
        public final static Property Address_town = new Property(21, String.class, "address_town", false, "address_town", TABLE_NAME);
        public final static Property Address_address3 = new Property(22, String.class, "address_address3", false, "address_address3", TABLE_NAME);
        public final static Property Address_country = new Property(23, String.class, "address_country", false, "address_country", TABLE_NAME);
        public final static Property Name = new Property(24, String.class, "name", false, "name", TABLE_NAME);
        public final static Property ImportBatch = new Property(25, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property ThumbUrl = new Property(26, String.class, "thumbUrl", false, "thumbUrl", TABLE_NAME);
        /**
         * Shareable URL.
         */
        public final static Property ShareUrl = new Property(27, String.class, "shareUrl", false, "shareUrl", TABLE_NAME);
        /**
         * Thumb is a Long column distinct from the ThumbUrl string, and its ordinal, like every
         * other, is independent of where the field is declared.
         */
        public final static Property Thumb = new Property(28, Long.class, "thumb", false, "thumb", TABLE_NAME);
        public final static Property CreatedDate = new Property(29, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(30, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(31, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        /*
         * interfaces
         */
        public final static Property IsFavourite = new Property(32, Boolean.class, "isFavourite", false, "isFavourite", TABLE_NAME);
        /**
         * IsFavourite and HasNote back the Favouritable and Notable accessors; _dataversion after
         * them closes the sequence at ordinal 34.
         */
        public final static Property HasNote = new Property(33, Boolean.class, "hasNote", false, "hasNote", TABLE_NAME);
        /**
         * Data version.
         */
        public final static Property _dataversion = new Property(34, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }
}
