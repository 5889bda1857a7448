/*
 * Represents one row of the "apps" table as a plain object whose public fields can all be null,
 * with greenDAO Property descriptors that name each column for queries. It extends EGEntity and
 * supplies the table and entity names, the numeric key through getId and setId, and a short
 * attribute list built with the inherited concat helper over COMMON_FIELDS_LONG_ID. The Properties
 * ordinals follow the parameter order of the all-fields constructor, not the order in which the
 * fields are declared. Editing one of the two therefore means editing the other.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Every field uses a wrapper type, so each one can be null. A value that no constructor sets stays
 * null rather than becoming zero or false.
 */
public class App extends EGEntity {
/**
 * The same string serves as the table name and the entity name. TABLE_NAME is also passed into
 * every Property below.
 */
public static final String TABLE_NAME="apps";
public static final String ENTITY_NAME="apps";
/**
 * This is the numeric key. getId and setId read and write this field, and Properties.Id is the
 * only descriptor whose key flag is true.
 */
public Long id;
public Long client;
public String modifiedBy;
public String iconUrl;
public String locale;
public String liveVersion;
public String servingUrl;
public String title;
public String fullDescription;
public String stagingVersion;
/**
 * A string identifier kept separate from the numeric id. Its Property at ordinal 10 is not flagged
 * as a key, so getId never uses it.
 */
public String _id;
public String importBatch;
public String name;
public Long integrationXSLs;
public Date createdDate;
public Boolean incrementNotificationBadgeCounts;
public Date lastProcessedUUIDs;
public Boolean requiresInterestsRecompilation;
public Date appProcessStopDate;
public Boolean appProcessAnalytics;
public String importCameFrom;
public Boolean isArchived;
public Date appProcessStartDate;
public Date modifiedDate;
public Boolean dashboardAllowed;
public Date lastProcessedVisitors;
public Boolean requiresActivityRecompilation;
public String createdBy;
public Date lastProcessedActivities;
public Boolean isTemplate;
public String shortName;
public Date lastProcessedInterests;
public String visitorDataNamespace;
public String importKey;
public String _namespace;
public String _dataversion;

/**
 * One column descriptor per field, with ordinals 0 to 35. Each takes its ordinal, Java type,
 * property name, key flag, column name and TABLE_NAME. The property name and column name are
 * identical in every entry.
 */
public static class Properties {
	public static final Property Client = new Property(0, Long.class, "client", false, "client", TABLE_NAME);
	public static final Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
	public static final Property IconUrl = new Property(2, String.class, "iconUrl", false, "iconUrl", TABLE_NAME);
	public static final Property Locale = new Property(3, String.class, "locale", false, "locale", TABLE_NAME);
	/**
	 * Id sits at ordinal 4 because id is the fifth parameter of the full constructor, not because
	 * of where the field is declared.
	 */
	public static final Property Id = new Property(4, Long.class, "id", true, "id", TABLE_NAME);
	public static final Property LiveVersion = new Property(5, String.class, "liveVersion", false, "liveVersion", TABLE_NAME);
	public static final Property ServingUrl = new Property(6, String.class, "servingUrl", false, "servingUrl", TABLE_NAME);
	public static final Property Title = new Property(7, String.class, "title", false, "title", TABLE_NAME);
	public static final Property FullDescription = new Property(8, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
	public static final Property StagingVersion = new Property(9, String.class, "stagingVersion", false, "stagingVersion", TABLE_NAME);
	public static final Property _id = new Property(10, String.class, "_id", false, "_id", TABLE_NAME);
	public static final Property ImportBatch = new Property(11, String.class, "importBatch", false, "importBatch", TABLE_NAME);
	public static final Property Name = new Property(12, String.class, "name", false, "name", TABLE_NAME);
	public static final Property IntegrationXSLs = new Property(13, Long.class, "integrationXSLs", false, "integrationXSLs", TABLE_NAME);
	public static final Property CreatedDate = new Property(14, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
	public static final Property IncrementNotificationBadgeCounts = new Property(15, Boolean.class, "incrementNotificationBadgeCounts", false, "incrementNotificationBadgeCounts", TABLE_NAME);
	public static final Property LastProcessedUUIDs = new Property(16, Date.class, "lastProcessedUUIDs", false, "lastProcessedUUIDs", TABLE_NAME);
	public static final Property RequiresInterestsRecompilation = new Property(17, Boolean.class, "requiresInterestsRecompilation", false, "requiresInterestsRecompilation", TABLE_NAME);
	public static final Property AppProcessStopDate = new Property(18, Date.class, "appProcessStopDate", false, "appProcessStopDate", TABLE_NAME);
	public static final Property AppProcessAnalytics = new Property(19, Boolean.class, "appProcessAnalytics", false, "appProcessAnalytics", TABLE_NAME);
	public static final Property ImportCameFrom = new Property(20, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
	public static final Property IsArchived = new Property(21, Boolean.class, "isArchived", false, "isArchived", TABLE_NAME);
	public static final Property AppProcessStartDate = new Property(22, Date.class, "appProcessStartDate", false, "appProcessStartDate", TABLE_NAME);
	public static final Property ModifiedDate = new Property(23, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
	public static final Property DashboardAllowed = new Property(24, Boolean.class, "dashboardAllowed", false, "dashboardAllowed", TABLE_NAME);
	public static final Property LastProcessedVisitors = new Property(25, Date.class, "lastProcessedVisitors", false, "lastProcessedVisitors", TABLE_NAME);
	public static final Property RequiresActivityRecompilation = new Property(26, Boolean.class, "requiresActivityRecompilation", false, "requiresActivityRecompilation", TABLE_NAME);
	public static final Property CreatedBy = new Property(27, String.class, "createdBy", false, "createdBy", TABLE_NAME);
	public static final Property LastProcessedActivities = new Property(28, Date.class, "lastProcessedActivities", false, "lastProcessedActivities", TABLE_NAME);
	public static final Property IsTemplate = new Property(29, Boolean.class, "isTemplate", false, "isTemplate", TABLE_NAME);
	public static final Property ShortName = new Property(30, String.class, "shortName", false, "shortName", TABLE_NAME);
	public static final Property LastProcessedInterests = new Property(31, Date.class, "lastProcessedInterests", false, "lastProcessedInterests", TABLE_NAME);
	public static final Property VisitorDataNamespace = new Property(32, String.class, "visitorDataNamespace", false, "visitorDataNamespace", TABLE_NAME);
	public static final Property ImportKey = new Property(33, String.class, "importKey", false, "importKey", TABLE_NAME);
	public static final Property _namespace = new Property(34, String.class, "_namespace", false, "_namespace", TABLE_NAME);
	public static final Property _dataversion = new Property(35, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
	
}

/**
 * String key names for syncing, which inherit the long-key set from EGFields. CURRENT_VERSION and
 * NAME match the two names added in getAttributes. Interface constants are implicitly public,
 * static and final.
 */
public interface AppSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
	static final String CURRENT_VERSION = "currentVersion";
	static final String NAME = "name";
}

@Override
public EGAttribute[] getAttributes() {
	// Prepends the inherited common long-id attributes to two app-specific ones. The result is a
	// description separate from Properties: only name appears in both, and currentVersion has no
	// field in this class. currentVersion is declared as a reference whose second argument is the
	// inherited NAME constant, whereas most references in AppRef use ID.
	return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] {
	new EGAttribute("name", EGAttribute.Type.STRING),
	new EGAttributeReference("currentVersion", NAME)
});
}

@Override
public String getTableName() {
	// Both name getters return constants, so every App reports "apps" whatever its field values
	// are.
	return TABLE_NAME;
}
@Override
public String getEntityName() {
	return ENTITY_NAME;
}

@Override
public Long getId(){
	// Returns the field as stored, which is null for an App built with the no-argument
	// constructor.
	return this.id;
}

/**
 * Because this is protected, only this package and subclasses can reassign the key after
 * construction. It sets the field without any check, so null is accepted.
 */
@Override
protected void setId(Long id) {	
	this.id=id;
	}

/**
 * Leaves every field null, including id.
 */
public App() {
}

/**
 * Sets only the key; every other column stays null.
 */
public App(Long id) {
	this.id = id;
}

/**
 * Takes all 36 values in Properties ordinal order (client first, id fifth, _dataversion last).
 * Each value is assigned straight to its field with no check or copy, so the Date objects passed
 * in are shared with the caller.
 */
public App(Long client, String modifiedBy, String iconUrl, String locale, Long id, String liveVersion, String servingUrl, String title, String fullDescription, String stagingVersion, String _id, String importBatch, String name, Long integrationXSLs, Date createdDate, Boolean incrementNotificationBadgeCounts, Date lastProcessedUUIDs, Boolean requiresInterestsRecompilation, Date appProcessStopDate, Boolean appProcessAnalytics, String importCameFrom, Boolean isArchived, Date appProcessStartDate, Date modifiedDate, Boolean dashboardAllowed, Date lastProcessedVisitors, Boolean requiresActivityRecompilation, String createdBy, Date lastProcessedActivities, Boolean isTemplate, String shortName, Date lastProcessedInterests, String visitorDataNamespace, String importKey, String _namespace, String _dataversion) {
	this.client = client;
	this.modifiedBy = modifiedBy;
	this.iconUrl = iconUrl;
	this.locale = locale;
	this.id = id;
	this.liveVersion = liveVersion;
	this.servingUrl = servingUrl;
	this.title = title;
	this.fullDescription = fullDescription;
	this.stagingVersion = stagingVersion;
	this._id = _id;
	this.importBatch = importBatch;
	this.name = name;
	this.integrationXSLs = integrationXSLs;
	this.createdDate = createdDate;
	this.incrementNotificationBadgeCounts = incrementNotificationBadgeCounts;
	this.lastProcessedUUIDs = lastProcessedUUIDs;
	this.requiresInterestsRecompilation = requiresInterestsRecompilation;
	this.appProcessStopDate = appProcessStopDate;
	this.appProcessAnalytics = appProcessAnalytics;
	this.importCameFrom = importCameFrom;
	this.isArchived = isArchived;
	this.appProcessStartDate = appProcessStartDate;
	this.modifiedDate = modifiedDate;
	this.dashboardAllowed = dashboardAllowed;
	this.lastProcessedVisitors = lastProcessedVisitors;
	this.requiresActivityRecompilation = requiresActivityRecompilation;
	this.createdBy = createdBy;
	this.lastProcessedActivities = lastProcessedActivities;
	this.isTemplate = isTemplate;
	this.shortName = shortName;
	this.lastProcessedInterests = lastProcessedInterests;
	this.visitorDataNamespace = visitorDataNamespace;
	this.importKey = importKey;
	this._namespace = _namespace;
	this._dataversion = _dataversion;
}

}
