/*
 * Describes a track record for the entity framework. Its public fields carry one row's values, and
 * getAttributes tells the framework which attributes it syncs. The nested Properties constants
 * describe each column for the greenDAO layer. Attribute keys come from TrackSyncableFields, which
 * also inherits the keys of EGFields.SyncableEntityFieldsLongKey.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class Track extends EGEntity {

	public static final String ENTITY_NAME  = "tracks";
	/**
	 * Aliasing ENTITY_NAME keeps getTableName and getEntityName returning the same string,
	 * "tracks"; giving the table its own literal would make the two disagree.
	 */
	public static final String TABLE_NAME = ENTITY_NAME;
	
	public String name;
	public String modifiedBy;
	public String importCameFrom;
	public Date modifiedDate;
	public String colour;
	public String _id;
	public String createdBy;
	public Long priority;
	public String importBatch;
	public Date createdDate;
	public String importKey;
	public String _namespace;
	public String _dataversion;

	@Override
	public EGAttribute[] getAttributes() {
		// Builds a new array on each call: the shared COMMON_FIELDS_STRING_ID attributes first,
		// then colour as STRING and priority as LONG, so the result is the common list plus two
		// entries.
		return concat(COMMON_FIELDS_STRING_ID, new EGAttribute[]{
				new EGAttribute(TrackSyncableFields.COLOUR, EGAttribute.Type.STRING),
				new EGAttribute(TrackSyncableFields.PRIORITY, EGAttribute.Type.LONG)});
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getEntityName() {
		return ENTITY_NAME;
	}

	public interface TrackSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
		/*** Simple Field : STRING */
		public static final String COLOUR = "colour";
		/*** Simple Field : STRING */
		public static final String NAME = "name";
		/*** Simple Field : LONG */
		public static final String PRIORITY = "priority";
	}

	
	/** Boilerplate Constructor */
	public Track() { }

	/** Required Constructor */
	public Track(String name) {
		// Sets only name; every other field, priority included, stays null until assigned.
		this.name = name;
	}
	
	/** Add Attributes Constructor */
	public Track(String modifiedBy, String importCameFrom, Date modifiedDate,
			String colour, String _id, String createdBy, Long priority,  String importBatch, String name,
     Date createdDate, String importKey, String _namespace,
			String _dataversion

	){
		// Each argument goes to the field of the same name; the parameter order, with name ninth,
		// matches the Properties ordinals, where Name is 8.
		this.modifiedBy = modifiedBy;
		this.importCameFrom = importCameFrom;
		this.modifiedDate = modifiedDate;
		this.colour = colour;
		this._id = _id;
		this.createdBy = createdBy;
		this.priority = priority;

		this.importBatch = importBatch;
		this.name = name;
		this.createdDate = createdDate;
		this.importKey = importKey;
		this._namespace = _namespace;
		this._dataversion = _dataversion;

	}

	
	/**
	 * Ordinals 0 to 12 follow the parameter order of the all-fields constructor, and Name is the
	 * only entry whose boolean flag is true.
	 */
	public static class Properties{
		public static final Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
		public static final Property ImportCameFrom = new Property(1, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
		public static final Property ModifiedDate = new Property(2, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
		public static final Property Colour = new Property(3, String.class, "colour", false, "colour", TABLE_NAME);
		public static final Property _id = new Property(4, String.class, "_id", false, "_id", TABLE_NAME);
		public static final Property CreatedBy = new Property(5, String.class, "createdBy", false, "createdBy", TABLE_NAME);
		public static final Property Priority = new Property(6, Long.class, "priority", false, "priority", TABLE_NAME);

		public static final Property ImportBatch = new Property(7, String.class, "importBatch", false, "importBatch", TABLE_NAME);
		public static final Property Name = new Property(8, String.class, "name", true, "name", TABLE_NAME);
		public static final Property CreatedDate = new Property(9, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
		public static final Property ImportKey = new Property(10, String.class, "importKey", false, "importKey", TABLE_NAME);
		public static final Property _namespace = new Property(11, String.class, "_namespace", false, "_namespace", TABLE_NAME);
		public static final Property _dataversion = new Property(12, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);

	}

}
