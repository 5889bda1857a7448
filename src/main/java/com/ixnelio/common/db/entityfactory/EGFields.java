/*
 * Groups the string keys of database fields into nested constant interfaces, one per kind of
 * record, so code can name a field by constant rather than by literal. The two syncable-key
 * interfaces extend EntityFields, so a type implementing either one sees the common fields plus
 * its own key field, while the other interfaces stand alone. Some key strings repeat across
 * groups, such as "_id", "name" and "exhibitor", so one stored key can be reached through
 * different constant names.
 */
package com.ixnelio.common.db.entityfactory;

/**
 * Field constants for database fields
 * 
 */
public final class EGFields {

    /**
     * Fields common to all entities
     */
    public interface EntityFields {

        /**
		 * Genie internal id
		 */
        public final static String _ID = "_id";

        public final static String _NAMESPACE = "_namespace";

        public final static String _DATAVERSION = "_dataversion";

        public final static String CREATED_DATE = "createdDate";

        public final static String CREATED_BY = "createdBy";

        public final static String MODIFIED_DATE = "modifiedDate";

        public final static String MODIFIED_BY = "modifiedBy";

        /**
         * Key used on import
         */
        public final static String IMPORT_KEY = "importKey";

        public final static String IMPORT_BATCH = "importBatch";

	}
    
	/**
	 * Extending EntityFields puts the common fields beside ID, so an implementer sees both "_id"
	 * and "id" as separate keys.
	 */
	public interface SyncableEntityFieldsLongKey extends EntityFields {
		/**
		 * Numeric id
		 */
		public final static String ID = "id";

	}

	/**
	 * Extending EntityFields puts the common fields beside NAME, whose string "name" is also held
	 * by AuthorFields.NAME, so both constants address the same key.
	 */
	public interface SyncableEntityFieldsStringKey extends EntityFields {
		/**
		 * Text name
		 */
		public final static String NAME = "name";
	}

	/**
	 * Fields for Icon
	 */
	public interface IconFields {

		/**
		 * Holds the same string as EntityFields._ID, so an icon's id is stored under the common
		 * internal id key.
		 */
		public final static String ICON_ID = "_id";

		public final static String ICON_HEIGHT = "height";

		public final static String ICON_URL = "url";

		public final static String ICON_WIDTH = "width";

	}

	public interface SponsorFields {

        public final static String SPONSOR_SHOW_BANNER = "showBanner";

		public final static String SPONSOR_BANNER_URL = "bannerUrl";

		public final static String SPONSOR_EXHIBITOR = "exhibitor";

		public final static String SPONSOR_INFOPAGE = "infoPage";

		public final static String SPONSOR_LINKTYPE = "linkType";

	}
	
	public interface AdditionalFields {
		public final static String SEQ_NO = "seqNo";
		
		/**
		 * Pairs with RUNNING_TIME_TO below; both keys share the "runningTime_" prefix and differ
		 * only in the "_from" or "_to" suffix.
		 */
		public final static String RUNNING_TIME_FROM = "runningTime_from";

		public final static String RUNNING_TIME_TO = "runningTime_to";

		public final static String IS_FAVOURITE = "isFavourite";

		public final static String IS_BOOKMARKED = "isBookmarked";
		
		public final static String HAS_NOTE = "hasNote";

		public final static String FULL_TITLE_NAMES = "fullTitleNames";
	}

	public interface AddressFields {

		public final static String ADDRESS_1 = "address1";

		public final static String ADDRESS_2 = "address2";

		public final static String ADDRESS_3 = "address3";

		public final static String ADDRESS_TOWN = "town";

		public final static String ADDRESS_COUNTY = "county";

		public final static String ADDRESS_POSTCODE = "postCode";

		public final static String ADDRESS_COUNTRY = "country";

	}
	
	public interface AuthorFields {

		public final static String NAME = "name";

          public final static String IMAGE_URL = "imageUrl";

		public final static String LINK_URL = "linkUrl";

		public final static String VISITOR = "visitor";
		
		/**
		 * Holds the same key string as SponsorFields.SPONSOR_EXHIBITOR.
		 */
		public final static String EXHIBITOR = "exhibitor";

	}

	public interface ContactFields {

		public final static String CONTACT_TELEPHONE = "telephone";

		public final static String CONTACT_TELEPHONE2 = "telephone2";

		public final static String CONTACT_FAX = "fax";

		public final static String CONTACT_EMAIL = "email";

		public final static String CONTACT_WWW = "www";

		public final static String CONTACT_FACEBOOK = "facebook";

		public final static String CONTACT_TWITTER = "twitter";

		public final static String CONTACT_LINKEDIN = "linkedIn";

		/**
		 * Stored key strings need not match constant names: this key and the CONTACT_BLOG key end
		 * in "Url", while the constant names do not.
		 */
		public final static String CONTACT_YOUTUBE = "youtubeUrl";

		public final static String CONTACT_BLOG = "blogUrl";

	}
	
	/**
	 * ViewingRestrictionSyncable
	 */
	public interface ViewingRestrictionSyncableFields {

		/**
		 * Visible only to these visitor groups
		 */
		public final static String VISITOR_GROUP = "visitorGroup";
		
		/**
		 * Visible only if visitor has this attribute
		 */
		public final static String VISITOR_ATTRIBUTE = "visitorAttribute";
		
	}
}
