/*
 * Represents one row of the "appRefCategories" table, keyed by its name string rather than a
 * number. Properties flag Name at ordinal 12 as the key, and the class declares no id field.
 * Unlike App and AppRef, it overrides only the table and entity name getters; it does not override
 * getId, setId or getAttributes. The Properties ordinals follow the full constructor's parameter
 * order.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGEntity;

import de.greenrobot.dao.Property;

import java.util.Date;

public class AppRefCategory extends EGEntity {
	/**
	 * The table and entity names are the same string here, unlike AppRef, where they differ in
	 * case.
	 */
	public static final String TABLE_NAME = "appRefCategories";
	public static final String ENTITY_NAME = "appRefCategories";

	public Long liveStatus;
	public String scheduledTaskName;
	public String modifiedBy;
	public Long noChildren;
	/**
	 * parent is held as a String, the same type as the name key. The reference columns in App and
	 * AppRef are Longs.
	 */
	public String parent;
	public String importCameFrom;
	public Date modifiedDate;
	public Date scheduledDate;
	public Boolean isRootParent;
	public Long scheduledLiveStatus;
	public String _id;
	public String createdBy;
	/**
	 * The key of this entity. Properties.Name is the only descriptor flagged true, and the
	 * single-argument constructor sets just this field.
	 */
	public String name;
	public String importBatch;
	public Date createdDate;
	public String importKey;
	public String _namespace;
	public String _dataversion;

	/**
	 * Ordinals run from 0 to 17 in the full constructor's parameter order, with every property
	 * name equal to its column name.
	 */
	public static class Properties {
		public static final Property LiveStatus = new Property(0, Long.class, "liveStatus", false, "liveStatus", TABLE_NAME);
		public static final Property ScheduledTaskName = new Property(1, String.class, "scheduledTaskName", false, "scheduledTaskName", TABLE_NAME);
		public static final Property ModifiedBy = new Property(2, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
		public static final Property NoChildren = new Property(3, Long.class, "noChildren", false, "noChildren", TABLE_NAME);
		public static final Property Parent = new Property(4, String.class, "parent", false, "parent", TABLE_NAME);
		public static final Property ImportCameFrom = new Property(5, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
		public static final Property ModifiedDate = new Property(6, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
		public static final Property ScheduledDate = new Property(7, Date.class, "scheduledDate", false, "scheduledDate", TABLE_NAME);
		public static final Property IsRootParent = new Property(8, Boolean.class, "isRootParent", false, "isRootParent", TABLE_NAME);
		public static final Property ScheduledLiveStatus = new Property(9, Long.class, "scheduledLiveStatus", false, "scheduledLiveStatus", TABLE_NAME);
		public static final Property _id = new Property(10, String.class, "_id", false, "_id", TABLE_NAME);
		public static final Property CreatedBy = new Property(11, String.class, "createdBy", false, "createdBy", TABLE_NAME);
		/**
		 * The key flag is true here instead of on an id column, so rows are identified by their
		 * name string.
		 */
		public static final Property Name = new Property(12, String.class, "name", true, "name", TABLE_NAME);
		public static final Property ImportBatch = new Property(13, String.class, "importBatch", false, "importBatch", TABLE_NAME);
		public static final Property CreatedDate = new Property(14, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
		public static final Property ImportKey = new Property(15, String.class, "importKey", false, "importKey", TABLE_NAME);
		public static final Property _namespace = new Property(16, String.class, "_namespace", false, "_namespace", TABLE_NAME);
		public static final Property _dataversion = new Property(17, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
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
	 * Leaves every field null, including the name key.
	 */
	public AppRefCategory() {
	}

	/**
	 * Builds a category that carries only its key; all other columns stay null.
	 */
	public AppRefCategory(String name) {
		this.name = name;
	}

	/**
	 * Takes all 18 values in Properties ordinal order, with name thirteenth, and assigns each one
	 * directly with no check or copy.
	 */
	public AppRefCategory(Long liveStatus, String scheduledTaskName, String modifiedBy, Long noChildren, String parent, String importCameFrom,
			Date modifiedDate, Date scheduledDate, Boolean isRootParent, Long scheduledLiveStatus, String _id, String createdBy, String name,
			String importBatch, Date createdDate, String importKey, String _namespace, String _dataversion) {
		this.liveStatus = liveStatus;
		this.scheduledTaskName = scheduledTaskName;
		this.modifiedBy = modifiedBy;
		this.noChildren = noChildren;
		this.parent = parent;
		this.importCameFrom = importCameFrom;
		this.modifiedDate = modifiedDate;
		this.scheduledDate = scheduledDate;
		this.isRootParent = isRootParent;
		this.scheduledLiveStatus = scheduledLiveStatus;
		this._id = _id;
		this.createdBy = createdBy;
		this.name = name;
		this.importBatch = importBatch;
		this.createdDate = createdDate;
		this.importKey = importKey;
		this._namespace = _namespace;
		this._dataversion = _dataversion;
	}

}
