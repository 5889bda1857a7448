/*
 * Defines the speaker record stored in the "speakers" table and describes it twice: once as a sync
 * schema built by getAttributes from the SpeakerSyncableFields keys, and once as a column map in
 * the nested Properties class, whose ordinals 0 to 53 follow the same order as the all-argument
 * constructor's parameters. Values live in public fields; the embedded address and contact data
 * are held flat in fields prefixed address_ and contact_. Two helpers and two SQL column
 * expressions build display names from title, first names and last names, skipping missing parts.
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
import com.ixnelio.common.utils.string.CommonStringUtils;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Favourite and note flags come from overridden accessors, while contact and address parts use
 * plain prefixed getters and setters with no checks.
 */
public class Speaker extends EGEntity implements EntityWithContact, EntityWithAddress, Favouritable, Notable {

	/**
	 * getTableName and Properties both use this value, and getEntityName returns the same string
	 * through ENTITY_NAME.
	 */
	public static final String TABLE_NAME = "speakers";
	public static final String ENTITY_NAME = "speakers";
	
	/**
	 * Each constant keeps a string that toString returns. CO_CHAIR and LEAD_CHAIR both give
	 * "coChairs", so that string alone cannot tell them apart. Enum.valueOf still needs the
	 * constant name, such as KEY_SPEAKER, not "keySpeakers".
	 */
	public static enum SpeakerType { 
		CO_CHAIR("coChairs"), KEY_SPEAKER("keySpeakers"), LEAD_CHAIR("coChairs"), SPEAKER("speakers"); 
		
		private final String stringValue;
		SpeakerType(String s) {
			this.stringValue = s;
		}
		
		@Override
		public String toString() {
			// Printing a constant or joining it into a string yields the mapped value, for example
			// SPEAKER gives "speakers", not the constant name.
			return this.stringValue;
		}
		
	}
	
	
	/**
	 * These keys name the synced fields in getAttributes, and several also serve as property names
	 * in Properties, so changing a value here changes both uses.
	 */
	public interface SpeakerSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
		String COMPANY_NAME = "companyName";
		String FIRST_NAMES = "firstNames";
		String FULL_DESCRIPTION = "fullDescription";
		String JOB_TITLE = "jobTitle";
		String DEPARTMENT = "department";
		String LAST_NAMES = "lastNames";
		String MUGSHOT_URL = "mugShotUrl";
		String SHARE_URL = "shareUrl";
		String TITLE = "title";
		/**
		 * These four session keys sit above the arrays heading, yet getAttributes registers each
		 * of them as a reference array, just like the keys listed under that heading.
		 */
		String KEY_SPEAKER_AT_SUBSESSIONS = "keySpeakerAtSubSessions";		
		String LEAD_CHAIR_AT_SESSIONS = "leadChairAtSessions";
		String SPEAKER_AT_SESSIONS = "speakerAtSessions";
		String SPEAKER_AT_SUBSESSIONS = "speakerAtSubSessions";
		
		// -----------------------------------
		// EMBEDDED OBJECTS

		String ADDRESS = "address";
		/**
		 * Registered as embedded attributes; the class itself holds no address or contact object,
		 * only the flat fields prefixed address_ and contact_.
		 */
		String CONTACT = "contact";
	
		// -----------------------------------
		// ARRAYS & REFERENCES	
	
		String RELATED_TAGS = "relatedTags";
		/**
		 * None of these array keys has a matching field on this class; the relations exist only in
		 * the attribute description.
		 */
		String DOWNLOADABLES = "downloadables";	
		String CO_CHAIR_AT_SESSIONS = "coChairAtSessions";
		String KEY_SPEAKER_AT_SESSIONS = "keySpeakerAtSessions";
		
		// DEPRECATED
		@Deprecated
		String BRIEF_DESCRIPTION = "briefDescription";
	}	
		
    /**
     * Leaves every field null, including id.
     */
    public Speaker() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public Speaker(Long id) {
        this.id = id;
    }

    /**
     * Takes 54 values in the same order as the Properties ordinals, so parameter n fills the
     * column with ordinal n, for example id is the 33rd argument and ordinal 32. Many neighbouring
     * parameters are Strings, so swapping two of them still compiles but stores values in the
     * wrong columns.
     */
    public Speaker(String gamePersona_nickname, String modifiedBy, String newPassword, Boolean loginEmailSent, Boolean activeGamePlayer, String password, Long userType, String timezone, String username, String mugShotUrl, String fullDescription, String lastNames, Date createdDate, String firstNames, Long totalPlayerPoints, String companyName, String createdBy, String shareUrl, String importKey, String department, String locale, Long mugShot, String contact_youtubeUrl, String contact_twitter, String contact_linkedIn, String contact_fax, String contact_telephone2, String contact_email, String contact_facebook, String contact_www, String contact_telephone, String contact_blogUrl, Long id, String title, String _id, String briefDescription, String importBatch, Date lastAccessed, String jobTitle, Boolean enableGamification, String importCameFrom, Long visitor, Date modifiedDate, String address_county, String address_postCode, String address_address1, String address_address2, String address_town, String address_address3, String address_country, String _namespace, Boolean isFavourite, Boolean hasNote, String _dataversion) {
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
        this.fullDescription = fullDescription;
        this.lastNames = lastNames;
        this.createdDate = createdDate;
        this.firstNames = firstNames;
        this.totalPlayerPoints = totalPlayerPoints;
        this.companyName = companyName;
        this.createdBy = createdBy;
        this.shareUrl = shareUrl;
        this.importKey = importKey;
        this.department = department;
        this.locale = locale;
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
        this.id = id;
        this.title = title;
        this._id = _id;
        this.briefDescription = briefDescription;
        this.importBatch = importBatch;
        this.lastAccessed = lastAccessed;
        this.jobTitle = jobTitle;
        this.enableGamification = enableGamification;
        this.importCameFrom = importCameFrom;
        this.visitor = visitor;
        this.modifiedDate = modifiedDate;
        this.address_county = address_county;
        this.address_postCode = address_postCode;
        this.address_address1 = address_address1;
        this.address_address2 = address_address2;
        this.address_town = address_town;
        this.address_address3 = address_address3;
        this.address_country = address_country;
        this._namespace = _namespace;
        this.isFavourite = isFavourite;
        this.hasNote = hasNote;
        this._dataversion = _dataversion;
    }

    /**
     * Appends the speaker attributes after the shared COMMON_FIELDS_LONG_ID set: nine plain
     * strings, eight arrays of references and two embedded objects, 19 in all. Each array wraps a
     * reference built from the same key and ID. The array is built anew on each call. Fields such
     * as username, password or totalPlayerPoints appear in Properties but not here.
     */
    @Override
    public EGAttribute[] getAttributes() {	
    	return concat(
    			COMMON_FIELDS_LONG_ID, 
    			new EGAttribute[]{ 		
			    	new EGAttribute(SpeakerSyncableFields.COMPANY_NAME, EGAttribute.Type.STRING),
			    	new EGAttribute(SpeakerSyncableFields.FIRST_NAMES, EGAttribute.Type.STRING),
			    	new EGAttribute(SpeakerSyncableFields.FULL_DESCRIPTION, EGAttribute.Type.STRING),
			    	new EGAttribute(SpeakerSyncableFields.JOB_TITLE, EGAttribute.Type.STRING),
			    	new EGAttribute(SpeakerSyncableFields.DEPARTMENT, EGAttribute.Type.STRING),
			    	new EGAttribute(SpeakerSyncableFields.LAST_NAMES, EGAttribute.Type.STRING),
			    	new EGAttribute(SpeakerSyncableFields.MUGSHOT_URL, EGAttribute.Type.STRING),
			    	new EGAttribute(SpeakerSyncableFields.SHARE_URL, EGAttribute.Type.STRING),
			    	new EGAttribute(SpeakerSyncableFields.TITLE, EGAttribute.Type.STRING),
	    			
			    	new EGAttributeArray(SpeakerSyncableFields.CO_CHAIR_AT_SESSIONS, new EGAttributeReference(SpeakerSyncableFields.CO_CHAIR_AT_SESSIONS, ID)), 
			    	new EGAttributeArray(SpeakerSyncableFields.DOWNLOADABLES, new EGAttributeReference(SpeakerSyncableFields.DOWNLOADABLES, ID)), 
			    	new EGAttributeArray(SpeakerSyncableFields.RELATED_TAGS, new EGAttributeReference(SpeakerSyncableFields.RELATED_TAGS, ID)), 
			    	new EGAttributeArray(SpeakerSyncableFields.KEY_SPEAKER_AT_SESSIONS, new EGAttributeReference(SpeakerSyncableFields.KEY_SPEAKER_AT_SESSIONS, ID)), 
			    	new EGAttributeArray(SpeakerSyncableFields.KEY_SPEAKER_AT_SUBSESSIONS, new EGAttributeReference(SpeakerSyncableFields.KEY_SPEAKER_AT_SUBSESSIONS, ID)), 
			    	new EGAttributeArray(SpeakerSyncableFields.LEAD_CHAIR_AT_SESSIONS, new EGAttributeReference(SpeakerSyncableFields.LEAD_CHAIR_AT_SESSIONS, ID)), 
			    	new EGAttributeArray(SpeakerSyncableFields.SPEAKER_AT_SESSIONS, new EGAttributeReference(SpeakerSyncableFields.SPEAKER_AT_SESSIONS, ID)), 
			    	new EGAttributeArray(SpeakerSyncableFields.SPEAKER_AT_SUBSESSIONS, new EGAttributeReference(SpeakerSyncableFields.SPEAKER_AT_SUBSESSIONS, ID)), 
	    			
					new EGAttributeEmbedded(SpeakerSyncableFields.ADDRESS, EGEmbeddedObjects.ADDRESS_ATTRS), 
					new EGAttributeEmbedded(SpeakerSyncableFields.CONTACT, EGEmbeddedObjects.CONTACT_ATTRS),
    			}
    	);
    }
	    
	/**
	 * SQLite expression: in SQLite, || with NULL yields NULL, so ifnull drops a missing first name
	 * together with its space. firstNames 'Ann' and lastNames 'Lee' give 'Ann Lee'; 'Ann' with
	 * NULL gives 'Ann ' with a trailing space. Only NULL is skipped, so an empty first name still
	 * adds a lone space. The result column is aliased fullNames.
	 */
	static final String FULLNAMES_COL = "ifnull(firstNames || ' ', '') || ifnull(lastNames, '') fullNames";
	/**
	 * Same pattern with the title in front: title 'Dr', firstNames NULL, lastNames 'Lee' yields
	 * 'Dr Lee' under the alias fullTitleNames. Both constants are package-private, so only this
	 * package can use them.
	 */
	static final String FULL_TITLE_NAME_COL = "ifnull(title || ' ', '') || ifnull(firstNames || ' ', '') || ifnull(lastNames, '') fullTitleNames";
	
	/**
	 * Concatenates First name and Last name
	 * @return First name + " " + Last name
	 */
	public String getFullNames() {
		// The space is added only after a first name, so a last name alone gives "Lee", a first
		// name alone gives "Ann " with a trailing space, and neither gives an empty string rather
		// than null.
		StringBuilder fullName = new StringBuilder();
		if (CommonStringUtils.has(firstNames)) {
			fullName.append(firstNames);
			fullName.append(" ");
		}
		if (CommonStringUtils.has(lastNames)) {
			fullName.append(lastNames);
		}
		return fullName.toString();
	}

	/**
	 * Concatenates Title, First name and Last name
	 * @return Title + " " + First name + " " + Last name
	 */
	public String getFullNameWithTitle() {
		// Puts the title and a space before getFullNames. "Dr", "Ann", "Lee" gives "Dr Ann Lee". A
		// title with no names gives "Dr " with a trailing space.
		StringBuilder fullName = new StringBuilder();
		if (CommonStringUtils.has(title)) {
			fullName.append(title);
			fullName.append(" ");
		}
		fullName.append(getFullNames());
		return fullName.toString();
	}
	  
    /**
     * Returns the fixed table name, the same string the Properties entries carry.
     */
    @Override
	public String getTableName() {
		return TABLE_NAME;
	}

    /**
     * Same value as the table name.
     */
    @Override
	public String getEntityName() {
		return ENTITY_NAME;
	}

    /**
     * Boxed key that stays null until set through a constructor, setId or the public field.
     */
    @Override
	public Long getId() {
		return id;
	}
	
	/**
	 * Protected, so outside code that is not a subclass in another package must write the public
	 * field instead.
	 */
	@Override
	protected void setId(Long id) {
		this.id = id;
	};
	
    /**
     * All fields are public and mutable, so code can bypass the accessors. Their order here
     * differs from the Properties ordinals, which follow the constructor instead.
     */
    public Long id;
    public String gamePersona_nickname;
    public String modifiedBy;
    public String newPassword;
    public Boolean loginEmailSent;
    public Boolean activeGamePlayer;
    public String password;
    public Long userType;
    public String timezone;
    public String username;
    public String mugShotUrl;
    public String fullDescription;
    public String lastNames;
    public Date createdDate;
    public String firstNames;
    public Long totalPlayerPoints;
    public String companyName;
    public String createdBy;
    public String shareUrl;
    public String importKey;
    public String department;
    public String locale;
    public Long mugShot;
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
    public String title;
    /**
     * A String separate from the numeric id; in Properties only Id carries the primary-key flag.
     */
    public String _id;
    public String briefDescription;
    public String importBatch;
    public Date lastAccessed;
    public String jobTitle;
    public Boolean enableGamification;
    public String importCameFrom;
    public Long visitor;
    public Date modifiedDate;
    public String address_county;
    public String address_postCode;
    public String address_address1;
    public String address_address2;
    public String address_town;
    public String address_address3;
    public String address_country;
    public String _namespace;
    public Boolean isFavourite;
    public Boolean hasNote;
    /**
     * Last column, ordinal 53 in Properties.
     */
    public String _dataversion;
    
    /**
     * The prefixed contact accessors below each read or write one flat field with no checks; null
     * is accepted and stored as given.
     */
    public String getContact_youtubeUrl() {
        return contact_youtubeUrl;
    }

    public void setContact_youtubeUrl(String contact_youtubeUrl) {
        this.contact_youtubeUrl = contact_youtubeUrl;
    }

    public String getContact_twitter() {
        return contact_twitter;
    }

    public void setContact_twitter(String contact_twitter) {
        this.contact_twitter = contact_twitter;
    }

    public String getContact_linkedIn() {
        return contact_linkedIn;
    }

    public void setContact_linkedIn(String contact_linkedIn) {
        this.contact_linkedIn = contact_linkedIn;
    }

    public String getContact_fax() {
        return contact_fax;
    }

    public void setContact_fax(String contact_fax) {
        this.contact_fax = contact_fax;
    }

    public String getContact_telephone2() {
        return contact_telephone2;
    }

    public void setContact_telephone2(String contact_telephone2) {
        this.contact_telephone2 = contact_telephone2;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public String getContact_facebook() {
        return contact_facebook;
    }

    public void setContact_facebook(String contact_facebook) {
        this.contact_facebook = contact_facebook;
    }

    public String getContact_www() {
        return contact_www;
    }

    public void setContact_www(String contact_www) {
        this.contact_www = contact_www;
    }

    public String getContact_telephone() {
        return contact_telephone;
    }

    public void setContact_telephone(String contact_telephone) {
        this.contact_telephone = contact_telephone;
    }

    public String getContact_blogUrl() {
        return contact_blogUrl;
    }

    public void setContact_blogUrl(String contact_blogUrl) {
        this.contact_blogUrl = contact_blogUrl;
    }

    /**
     * The address accessors follow the same pattern, one flat address_ field each.
     */
    public String getAddress_county() {
        return address_county;
    }

    public void setAddress_county(String address_county) {
        this.address_county = address_county;
    }

    public String getAddress_postCode() {
        return address_postCode;
    }

    public void setAddress_postCode(String address_postCode) {
        this.address_postCode = address_postCode;
    }

    public String getAddress_address1() {
        return address_address1;
    }

    public void setAddress_address1(String address_address1) {
        this.address_address1 = address_address1;
    }

    public String getAddress_address2() {
        return address_address2;
    }

    public void setAddress_address2(String address_address2) {
        this.address_address2 = address_address2;
    }

    public String getAddress_town() {
        return address_town;
    }

    public void setAddress_town(String address_town) {
        this.address_town = address_town;
    }

    public String getAddress_address3() {
        return address_address3;
    }

    public void setAddress_address3(String address_address3) {
        this.address_address3 = address_address3;
    }

    public String getAddress_country() {
        return address_country;
    }

    public void setAddress_country(String address_country) {
        this.address_country = address_country;
    }    
    
    /**
     * Nullable, so null means unset and is distinct from false; no default is applied.
     */
    @Override
	public Boolean getIsFavourite() { 
    	return isFavourite;
    }
    
	@Override
    public void setIsFavourite(Boolean aBoolean) {
    	isFavourite = aBoolean;
    }


	/**
	 * Also nullable, with null kept apart from false.
	 */
	@Override
	public Boolean getHasNote() {
		return hasNote;
	}

	@Override
	public void setHasNote(Boolean aBoolean) {
		hasNote = aBoolean;
	}    

	/**
	 * Column descriptors built with the Property class from the de.greenrobot.dao library. Each
	 * one gives an ordinal, Java type, property name, primary-key flag, column name and this
	 * table's name. Ordinals run 0 to 53 without gaps in constructor order. Some property names
	 * come from SpeakerSyncableFields constants while the column names are literals, so changing a
	 * constant changes only the property name.
	 */
	public static class Properties {

	    public static final Property GamePersona_nickname = new Property(0, String.class, "gamePersona_nickname", false, "gamePersona_nickname", TABLE_NAME);
	    public static final Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
	    public static final Property NewPassword = new Property(2, String.class, "newPassword", false, "newPassword", TABLE_NAME);
	    public static final Property LoginEmailSent = new Property(3, Boolean.class, "loginEmailSent", false, "loginEmailSent", TABLE_NAME);
	    public static final Property ActiveGamePlayer = new Property(4, Boolean.class, "activeGamePlayer", false, "activeGamePlayer", TABLE_NAME);
	    public static final Property Password = new Property(5, String.class, "password", false, "password", TABLE_NAME);
	    public static final Property UserType = new Property(6, Long.class, "userType", false, "userType", TABLE_NAME);
	    public static final Property Timezone = new Property(7, String.class, "timezone", false, "timezone", TABLE_NAME);
	    public static final Property Username = new Property(8, String.class, "username", false, "username", TABLE_NAME);
	    public static final Property MugShotUrl = new Property(9, String.class, SpeakerSyncableFields.MUGSHOT_URL, false, "mugShotUrl", TABLE_NAME);
	    public static final Property FullDescription = new Property(10, String.class, SpeakerSyncableFields.FULL_DESCRIPTION, false, "fullDescription", TABLE_NAME);
	    public static final Property LastNames = new Property(11, String.class, SpeakerSyncableFields.LAST_NAMES, false, "lastNames", TABLE_NAME);
	    public static final Property CreatedDate = new Property(12, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
	    public static final Property FirstNames = new Property(13, String.class, SpeakerSyncableFields.FIRST_NAMES, false, "firstNames", TABLE_NAME);
	    public static final Property TotalPlayerPoints = new Property(14, Long.class, "totalPlayerPoints", false, "totalPlayerPoints", TABLE_NAME);
	    public static final Property CompanyName = new Property(15, String.class, SpeakerSyncableFields.COMPANY_NAME, false, "companyName", TABLE_NAME);
	    public static final Property CreatedBy = new Property(16, String.class, "createdBy", false, "createdBy", TABLE_NAME);
	    public static final Property ShareUrl = new Property(17, String.class, SpeakerSyncableFields.SHARE_URL, false, "shareUrl", TABLE_NAME);
	    public static final Property ImportKey = new Property(18, String.class, "importKey", false, "importKey", TABLE_NAME);
	    public static final Property Department = new Property(19, String.class, SpeakerSyncableFields.DEPARTMENT, false, "department", TABLE_NAME);
	    public static final Property Locale = new Property(20, String.class, "locale", false, "locale", TABLE_NAME);
	    public static final Property MugShot = new Property(21, Long.class, "mugShot", false, "mugShot", TABLE_NAME);
	    public static final Property Contact_youtubeUrl = new Property(22, String.class, "contact_youtubeUrl", false, "contact_youtubeUrl", TABLE_NAME);
	    public static final Property Contact_twitter = new Property(23, String.class, "contact_twitter", false, "contact_twitter", TABLE_NAME);
	    public static final Property Contact_linkedIn = new Property(24, String.class, "contact_linkedIn", false, "contact_linkedIn", TABLE_NAME);
	    public static final Property Contact_fax = new Property(25, String.class, "contact_fax", false, "contact_fax", TABLE_NAME);
	    public static final Property Contact_telephone2 = new Property(26, String.class, "contact_telephone2", false, "contact_telephone2", TABLE_NAME);
	    public static final Property Contact_email = new Property(27, String.class, "contact_email", false, "contact_email", TABLE_NAME);
	    public static final Property Contact_facebook = new Property(28, String.class, "contact_facebook", false, "contact_facebook", TABLE_NAME);
	    public static final Property Contact_www = new Property(29, String.class, "contact_www", false, "contact_www", TABLE_NAME);
	    public static final Property Contact_telephone = new Property(30, String.class, "contact_telephone", false, "contact_telephone", TABLE_NAME);
	    public static final Property Contact_blogUrl = new Property(31, String.class, "contact_blogUrl", false, "contact_blogUrl", TABLE_NAME);
	    /**
	     * The only entry whose flag is true, making id the primary key column.
	     */
	    public static final Property Id = new Property(32, Long.class, "id", true, "id", TABLE_NAME);
	    public static final Property Title = new Property(33, String.class, SpeakerSyncableFields.TITLE, false, "title", TABLE_NAME);
	    public static final Property _id = new Property(34, String.class, "_id", false, "_id", TABLE_NAME);
	    /**
	     * Still mapped through the deprecated key, although getAttributes does not register it for
	     * sync.
	     */
	    public static final Property BriefDescription = new Property(35, String.class, SpeakerSyncableFields.BRIEF_DESCRIPTION, false, "briefDescription", TABLE_NAME);
	    public static final Property ImportBatch = new Property(36, String.class, "importBatch", false, "importBatch", TABLE_NAME);
	    public static final Property LastAccessed = new Property(37, Date.class, "lastAccessed", false, "lastAccessed", TABLE_NAME);
	    public static final Property JobTitle = new Property(38, String.class, SpeakerSyncableFields.JOB_TITLE, false, "jobTitle", TABLE_NAME);
	    public static final Property EnableGamification = new Property(39, Boolean.class, "enableGamification", false, "enableGamification", TABLE_NAME);
	    public static final Property ImportCameFrom = new Property(40, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
	    public static final Property Visitor = new Property(41, Long.class, "visitor", false, "visitor", TABLE_NAME);
	    public static final Property ModifiedDate = new Property(42, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
	    public static final Property Address_county = new Property(43, String.class, "address_county", false, "address_county", TABLE_NAME);
	    public static final Property Address_postCode = new Property(44, String.class, "address_postCode", false, "address_postCode", TABLE_NAME);
	    public static final Property Address_address1 = new Property(45, String.class, "address_address1", false, "address_address1", TABLE_NAME);
	    public static final Property Address_address2 = new Property(46, String.class, "address_address2", false, "address_address2", TABLE_NAME);
	    public static final Property Address_town = new Property(47, String.class, "address_town", false, "address_town", TABLE_NAME);
	    public static final Property Address_address3 = new Property(48, String.class, "address_address3", false, "address_address3", TABLE_NAME);
	    public static final Property Address_country = new Property(49, String.class, "address_country", false, "address_country", TABLE_NAME);
	    public static final Property _namespace = new Property(50, String.class, "_namespace", false, "_namespace", TABLE_NAME);
	    /**
	     * Backs the favourite flag at ordinal 51, followed by the note flag.
	     */
	    public static final Property IsFavourite = new Property(51, Boolean.class, "isFavourite", false, "isFavourite", TABLE_NAME);
	    public static final Property HasNote = new Property(52, Boolean.class, "hasNote", false, "hasNote", TABLE_NAME);
	    public static final Property _dataversion = new Property(53, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
	};

}
