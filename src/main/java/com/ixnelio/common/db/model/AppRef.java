/*
 * Represents one row of the "appRefs" table in the same form as App: public nullable fields,
 * greenDAO Property descriptors for columns 0 to 27, and EGEntity overrides for the names, key and
 * attributes. Its getAttributes list is much longer than App's. It includes single references to
 * other rows (app, permissionGroup) and arrays of references (relatedTags, categories), and the
 * arrays have no field or column here. As in App, the Property ordinals follow the parameter order
 * of the all-fields constructor, with id at ordinal 8, rather than the order in which the fields
 * are declared.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class AppRef extends EGEntity {
/**
 * The table and entity names differ only in case, "appRefs" against "apprefs". Lookups by table
 * name and by entity name therefore do not use the same string.
 */
public static final String TABLE_NAME="appRefs";
public static final String ENTITY_NAME="apprefs";
/**
 * The numeric key read and written by getId and setId. It is the only column whose Property has
 * the key flag set.
 */
public Long id;
public Long liveStatus;
public Boolean isUsingHoldingPage;
public String modifiedBy;
public Boolean isFeatured;
public String iconUrl;
public Date eventEndDate;
public Boolean isAvailable;
public Date scheduledDate;
public Long scheduledLiveStatus;
public String _id;
public String importBatch;
public String name;
public Date createdDate;
/**
 * app is stored as a plain Long, while getAttributes declares it as a reference resolved by ID.
 * icon is also a Long but has no entry in getAttributes.
 */
public Long app;
public Long icon;
public String scheduledTaskName;
public String eventLocation;
public String strapLine;
public Date eventStartDate;
public String importCameFrom;
public Date modifiedDate;
public String createdBy;
public Long permissionGroup;
public String holdingPageHTML;
public String importKey;
public String _namespace;
public String _dataversion;

/**
 * Ordinals run from 0 to 27 and match the full constructor's parameter positions. For example,
 * Name at 12 is the thirteenth parameter.
 */
public static class Properties {
	public static final Property LiveStatus = new Property(0, Long.class, "liveStatus", false, "liveStatus", TABLE_NAME);
	public static final Property IsUsingHoldingPage = new Property(1, Boolean.class, "isUsingHoldingPage", false, "isUsingHoldingPage", TABLE_NAME);
	public static final Property ModifiedBy = new Property(2, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
	public static final Property IsFeatured = new Property(3, Boolean.class, "isFeatured", false, "isFeatured", TABLE_NAME);
	public static final Property IconUrl = new Property(4, String.class, "iconUrl", false, "iconUrl", TABLE_NAME);
	public static final Property EventEndDate = new Property(5, Date.class, "eventEndDate", false, "eventEndDate", TABLE_NAME);
	public static final Property IsAvailable = new Property(6, Boolean.class, "isAvailable", false, "isAvailable", TABLE_NAME);
	public static final Property ScheduledDate = new Property(7, Date.class, "scheduledDate", false, "scheduledDate", TABLE_NAME);
	/**
	 * Id is flagged true as the key and sits at ordinal 8 because id is the ninth constructor
	 * parameter.
	 */
	public static final Property Id = new Property(8, Long.class, "id", true, "id", TABLE_NAME);
	public static final Property ScheduledLiveStatus = new Property(9, Long.class, "scheduledLiveStatus", false, "scheduledLiveStatus", TABLE_NAME);
	public static final Property _id = new Property(10, String.class, "_id", false, "_id", TABLE_NAME);
	public static final Property ImportBatch = new Property(11, String.class, "importBatch", false, "importBatch", TABLE_NAME);
	public static final Property Name = new Property(12, String.class, "name", false, "name", TABLE_NAME);
	public static final Property CreatedDate = new Property(13, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
	public static final Property App = new Property(14, Long.class, "app", false, "app", TABLE_NAME);
	public static final Property Icon = new Property(15, Long.class, "icon", false, "icon", TABLE_NAME);
	public static final Property ScheduledTaskName = new Property(16, String.class, "scheduledTaskName", false, "scheduledTaskName", TABLE_NAME);
	public static final Property EventLocation = new Property(17, String.class, "eventLocation", false, "eventLocation", TABLE_NAME);
	public static final Property StrapLine = new Property(18, String.class, "strapLine", false, "strapLine", TABLE_NAME);
	public static final Property EventStartDate = new Property(19, Date.class, "eventStartDate", false, "eventStartDate", TABLE_NAME);
	public static final Property ImportCameFrom = new Property(20, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
	public static final Property ModifiedDate = new Property(21, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
	public static final Property CreatedBy = new Property(22, String.class, "createdBy", false, "createdBy", TABLE_NAME);
	public static final Property PermissionGroup = new Property(23, Long.class, "permissionGroup", false, "permissionGroup", TABLE_NAME);
	public static final Property HoldingPageHTML = new Property(24, String.class, "holdingPageHTML", false, "holdingPageHTML", TABLE_NAME);
	public static final Property ImportKey = new Property(25, String.class, "importKey", false, "importKey", TABLE_NAME);
	public static final Property _namespace = new Property(26, String.class, "_namespace", false, "_namespace", TABLE_NAME);
	public static final Property _dataversion = new Property(27, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
	
}

/**
 * Sync key names. RELATED_TAGS and CATEGORIES name array attributes that have no field or column
 * in this class. PERMISSIONGROUP, HOLDINGPAGEHTML and IS_USING_HOLDINGPAGE hold the column names
 * with exactly the same case as the fields.
 */
public interface AppRefSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
	static final String NAME = "name";
	static final String EVENT_END_DATE = "eventEndDate";
	static final String EVENT_START_DATE = "eventStartDate";
	static final String EVENT_LOCATION = "eventLocation";
	static final String STRAPLINE = "strapLine";
	static final String ICON_URL = "iconUrl";
	static final String IS_FEATURED = "isFeatured";
	static final String IS_AVAILABLE = "isAvailable";
	static final String APP = "app";
	static final String RELATED_TAGS = "relatedTags";
	static final String PERMISSIONGROUP = "permissionGroup";
	static final String CATEGORIES = "categories";
	static final String IS_USING_HOLDINGPAGE = "isUsingHoldingPage";
	static final String HOLDINGPAGEHTML = "holdingPageHTML";
}

@Override
public EGAttribute[] getAttributes() {
	// Appends entity-specific attributes to the inherited common long-id set. Plain values use
	// EGAttribute.Type, while app and permissionGroup are single references resolved by ID.
	// relatedTags is an array whose elements are references by ID. categories is an array of
	// references by NAME, which lines up with AppRefCategory, whose Properties flag name rather
	// than a number as the key.
	return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] {
	new EGAttribute("name", EGAttribute.Type.STRING),
	new EGAttribute("eventEndDate", EGAttribute.Type.DATE),
	new EGAttribute("eventStartDate", EGAttribute.Type.DATE),
	new EGAttribute("eventLocation", EGAttribute.Type.STRING),
	new EGAttribute("strapLine", EGAttribute.Type.STRING),
	new EGAttribute("iconUrl", EGAttribute.Type.STRING),
	new EGAttribute("isFeatured", EGAttribute.Type.BOOLEAN),
	new EGAttribute("isAvailable", EGAttribute.Type.BOOLEAN),
	new EGAttributeReference("app", ID),
	new EGAttributeArray("relatedTags", new EGAttributeReference("relatedTags", ID)),
	new EGAttribute("strapLine", EGAttribute.Type.STRING),
	new EGAttributeReference("permissionGroup", ID),
	new EGAttributeArray("categories", new EGAttributeReference("categories", NAME)),
	new EGAttribute("isUsingHoldingPage", EGAttribute.Type.BOOLEAN),
	new EGAttribute("holdingPageHTML", EGAttribute.Type.STRING)
});
}

@Override
public String getTableName() {
	// Returns the constant "appRefs" no matter what the fields hold.
	return TABLE_NAME;
}
@Override
public String getEntityName() {
	// Returns the lower-case "apprefs", which is not the same string as the table name.
	return ENTITY_NAME;
}

@Override
public Long getId(){
	return this.id;
}

/**
 * Because this is protected, callers outside this package and subclasses cannot reassign the key.
 * Null is stored without complaint.
 */
@Override
protected void setId(Long id) {	
	this.id=id;
	}

/**
 * Leaves every field null, including id.
 */
public AppRef() {
}

/**
 * Sets only the key; every other column stays null.
 */
public AppRef(Long id) {
	this.id = id;
}

/**
 * Takes all 28 values in Properties ordinal order (liveStatus first, id ninth, _dataversion last).
 * Each value is assigned directly, so the Date objects are shared with the caller rather than
 * copied.
 */
public AppRef(Long liveStatus, Boolean isUsingHoldingPage, String modifiedBy, Boolean isFeatured, String iconUrl, Date eventEndDate, Boolean isAvailable, Date scheduledDate, Long id, Long scheduledLiveStatus, String _id, String importBatch, String name, Date createdDate, Long app, Long icon, String scheduledTaskName, String eventLocation, String strapLine, Date eventStartDate, String importCameFrom, Date modifiedDate, String createdBy, Long permissionGroup, String holdingPageHTML, String importKey, String _namespace, String _dataversion) {
	this.liveStatus = liveStatus;
	this.isUsingHoldingPage = isUsingHoldingPage;
	this.modifiedBy = modifiedBy;
	this.isFeatured = isFeatured;
	this.iconUrl = iconUrl;
	this.eventEndDate = eventEndDate;
	this.isAvailable = isAvailable;
	this.scheduledDate = scheduledDate;
	this.id = id;
	this.scheduledLiveStatus = scheduledLiveStatus;
	this._id = _id;
	this.importBatch = importBatch;
	this.name = name;
	this.createdDate = createdDate;
	this.app = app;
	this.icon = icon;
	this.scheduledTaskName = scheduledTaskName;
	this.eventLocation = eventLocation;
	this.strapLine = strapLine;
	this.eventStartDate = eventStartDate;
	this.importCameFrom = importCameFrom;
	this.modifiedDate = modifiedDate;
	this.createdBy = createdBy;
	this.permissionGroup = permissionGroup;
	this.holdingPageHTML = holdingPageHTML;
	this.importKey = importKey;
	this._namespace = _namespace;
	this._dataversion = _dataversion;
}

}
