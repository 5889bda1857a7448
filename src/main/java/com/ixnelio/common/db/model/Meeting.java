/*
 * Describes a meeting in two parallel forms: getAttributes lists the syncable attributes for the
 * entity-factory layer, while the public fields, the constructors and the greenDAO Properties
 * table describe the local "meetings" table column by column. MeetingSyncableFields supplies the
 * attribute keys, and MeetingType and MeetingStatus give the numeric codes held in the meetingType
 * and status fields. The full constructor's parameter order matches the Properties ordinals 0 to
 * 22, so a new column needs a field, a parameter and a Property added at the same position.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

public class Meeting extends EGEntity {

	/**
	 * Passed as the table argument of every Property in Properties, so changing it changes the
	 * table named by all 23 column descriptors at once.
	 */
	public static final String TABLE_NAME = "meetings";
	/**
	 * Returned by getEntityName; it equals TABLE_NAME here, but the two are separate constants and
	 * MeetingLocation shows they can differ.
	 */
	public static final String ENTITY_NAME ="meetings";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
    
    @Override
    public String getEntityName(){
    	return ENTITY_NAME;
    }


    /**
     * Builds the list by joining the shared COMMON_FIELDS_LONG_ID array with the meeting-specific
     * entries through concat. Plain entries carry a value type; EGAttributeArray wraps a reference
     * for list-valued keys, EGAttributeEmbedded pairs RUNNING_TIME with the RUNNING_TIME_ATTRS
     * group, and EGAttributeReference pairs a key with ID or NAME. Those ID and NAME identifiers
     * resolve through the EGEntity hierarchy, not through MeetingSyncableFields, because a nested
     * interface's members are not in scope in the enclosing class.
     */
    @Override
    public EGAttribute[] getAttributes(){
        return concat(COMMON_FIELDS_LONG_ID,
                new EGAttribute[] {
                new EGAttribute(Meeting.MeetingSyncableFields.FULL_DESCRIPTION, EGAttribute.Type.STRING),
                new EGAttribute(Meeting.MeetingSyncableFields.IS_DELETABLE, EGAttribute.Type.BOOLEAN),
                new EGAttribute(Meeting.MeetingSyncableFields.LOCATION, EGAttribute.Type.STRING),
                new EGAttribute(Meeting.MeetingSyncableFields.MEETING_TYPE, EGAttribute.Type.LONG),
                new EGAttribute(Meeting.MeetingSyncableFields.NAME, EGAttribute.Type.STRING),
                new EGAttribute(Meeting.MeetingSyncableFields.STATUS, EGAttribute.Type.LONG),
                new EGAttributeArray(Meeting.MeetingSyncableFields.APPROVED_VISITORS, new EGAttributeReference("approvedVisitors", ID)),
                new EGAttributeArray(Meeting.MeetingSyncableFields.VISITORS, new EGAttributeReference("visitors", ID)),
                new EGAttributeArray(Meeting.MeetingSyncableFields.VISITOR_NAMES, new EGAttributeReference("visitorNames", NAME)),
                new EGAttributeEmbedded(Meeting.MeetingSyncableFields.RUNNING_TIME, EGEmbeddedObjects.RUNNING_TIME_ATTRS),
                new EGAttributeReference(Meeting.MeetingSyncableFields.EVENT_DAY, NAME),
                new EGAttributeReference(Meeting.MeetingSyncableFields.EXHIBITOR, ID),
        });
        
    }

    /**
     * Keys used by getAttributes, spelled like the matching public fields where one exists, such
     * as status and meetingType. The list keys approvedVisitors, visitors and visitorNames, and
     * the embedded runningTime key, have no field of that exact name on this class.
     */
    public static interface MeetingSyncableFields extends EGFields.SyncableEntityFieldsLongKey{
        String FULL_DESCRIPTION = "fullDescription";
        String IS_DELETABLE = "isDeletable";
        String LOCATION = "location";
        String MEETING_TYPE = "meetingType";
        String NAME = "name";
        String STATUS = "status";
        String APPROVED_VISITORS = "approvedVisitors";
        String VISITORS = "visitors";
        String VISITOR_NAMES = "visitorNames";
        String RUNNING_TIME = "runningTime";
        String EVENT_DAY = "eventDay";
        String EXHIBITOR = "exhibitor";
    }

    /**
     * Codes for the Long meetingType field. Compare with longValue() or ==;
     * meetingType.equals(VISITOR_TO_EXHIBITOR) boxes 1 to an Integer and is false even for a
     * stored 1, and == throws NullPointerException when meetingType is null.
     */
    public static interface MeetingType {
        /** Meetings between one visitor and another visitor */
        public static final int VISITOR_TO_VISITOR = 0;

        /** Meetings between a visitor and an exhibitor */
        public static final int VISITOR_TO_EXHIBITOR = 1;
    }

    /**
     * Codes held in the Long status field, from 0 for pending to 5 for auto-confirmed; the same
     * boxing and null rules as for MeetingType apply when comparing.
     */
    public static interface MeetingStatus {
        /**
         * A meeting that has been requested but not yet
         * approved by its recipient.
         */
        public static final int STATUS_PENDING = 0;

        /**
         * A meeting that has been declined by its recipient.
         */
        public static final int STATUS_DECLINED = 1;

        /**
         * A meeting that has been confirmed by its recipient.
         */
        public static final int STATUS_CONFIRMED = 2;

        /**
         * A meeting that has been cancelled.
         */
        public static final int STATUS_CANCELLED = 3;

        /**
         * A meeting that was cancelled automatically.
         */
        public static final int STATUS_AUTO_CANCELLED = 4;

        /**
         * A meeting that was confirmed automatically.
         */
        public static final int STATUS_AUTO_CONFIRMED = 5;
    }

	/**
	 * Returns the Long key that Properties.Id flags as the primary key; it is null after the
	 * no-argument constructor until set.
	 */
	@Override
	public Long getId() {
		return id;
	}
	/**
	 * Writes the same id field that getId reads and the constructors set.
	 */
	protected void setId(Long id) {
		this.id = id;
	}

	public Long id;
    public java.lang.String location;
    public java.lang.String modifiedBy;
    public java.lang.String eventDay;
    public java.lang.String fullDescription;
    public java.lang.String _id;
    public java.lang.String importBatch;
    public java.lang.String name;
    public java.lang.Boolean isDeletable;
    public java.util.Date createdDate;
    public java.lang.Long status;
    public java.lang.String importCameFrom;
    /**
     * Running time is stored flat as two Date columns, runningTime_to at ordinal 12 and
     * runningTime_from at ordinal 13, next to the embedded RUNNING_TIME attribute listed in
     * getAttributes.
     */
    public java.util.Date runningTime_to;
    public java.util.Date runningTime_from;
    public java.util.Date modifiedDate;
    /**
     * meetingRequestMessage and meetingLocation have columns in Properties but neither a key in
     * MeetingSyncableFields nor an entry in the explicit list of getAttributes.
     */
    public java.lang.Long meetingRequestMessage;
    public java.lang.String createdBy;
    public java.lang.Long meetingType;
    public java.lang.String meetingLocation;
    public java.lang.Long exhibitor;
    public java.lang.String importKey;
    public java.lang.String _namespace;
    public java.lang.String _dataversion;

    /**
     * Leaves every field null, including id.
     */
    public Meeting() {
    }

    public Meeting(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the Properties ordinals, from location at 0, modifiedBy at 1 and id at 2
     * through to _dataversion at 22, so moving or adding a column means changing both together;
     * the field declarations above do not use this order.
     */
    public Meeting(java.lang.String location, java.lang.String modifiedBy, Long id,
            java.lang.String eventDay, java.lang.String fullDescription, java.lang.String _id,
            java.lang.String importBatch, java.lang.String name, java.lang.Boolean isDeletable,
            java.util.Date createdDate, java.lang.Long status, java.lang.String importCameFrom,
            java.util.Date runningTime_to, java.util.Date runningTime_from,
            java.util.Date modifiedDate, java.lang.Long meetingRequestMessage,
            java.lang.String createdBy, java.lang.Long meetingType,
            java.lang.String meetingLocation, java.lang.Long exhibitor,
            java.lang.String importKey, java.lang.String _namespace,
            java.lang.String _dataversion) {
        this.location = location;
        this.modifiedBy = modifiedBy;
        this.id = id;
        this.eventDay = eventDay;
        this.fullDescription = fullDescription;
        this._id = _id;
        this.importBatch = importBatch;
        this.name = name;
        this.isDeletable = isDeletable;
        this.createdDate = createdDate;
        this.status = status;
        this.importCameFrom = importCameFrom;
        this.runningTime_to = runningTime_to;
        this.runningTime_from = runningTime_from;
        this.modifiedDate = modifiedDate;
        this.meetingRequestMessage = meetingRequestMessage;
        this.createdBy = createdBy;
        this.meetingType = meetingType;
        this.meetingLocation = meetingLocation;
        this.exhibitor = exhibitor;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * greenDAO column descriptors for the meetings table, 23 with ordinals 0 to 22; the arguments
     * are the ordinal, the Java type, the property name, the primary-key flag, the column name and
     * TABLE_NAME.
     */
    public static class Properties {
    	  public final static Property Location = new Property(0, String.class, "location", false, "location", TABLE_NAME);
    	  public final static Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
    	  /**
    	   * The only descriptor flagged true, which makes id the primary key column at ordinal 2.
    	   */
    	  public final static Property Id = new Property(2, Long.class, "id", true, "id", TABLE_NAME);
    	  public final static Property EventDay = new Property(3, String.class, "eventDay", false, "eventDay", TABLE_NAME);
    	  public final static Property FullDescription = new Property(4, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
    	  public final static Property _id = new Property(5, String.class, "_id", false, "_id", TABLE_NAME);
    	  public final static Property ImportBatch = new Property(6, String.class, "importBatch", false, "importBatch", TABLE_NAME);
    	  public final static Property Name = new Property(7, String.class, "name", false, "name", TABLE_NAME);
    	  public final static Property IsDeletable = new Property(8, Boolean.class, "isDeletable", false, "isDeletable", TABLE_NAME);
    	  public final static Property CreatedDate = new Property(9, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
    	  public final static Property Status = new Property(10, Long.class, "status", false, "status", TABLE_NAME);
    	  public final static Property ImportCameFrom = new Property(11, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
    	  public final static Property RunningTime_to = new Property(12, java.util.Date.class, "runningTime_to", false, "runningTime_to", TABLE_NAME);
    	  public final static Property RunningTime_from = new Property(13, java.util.Date.class, "runningTime_from", false, "runningTime_from", TABLE_NAME);
    	  public final static Property ModifiedDate = new Property(14, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
    	  public final static Property MeetingRequestMessage = new Property(15, Long.class, "meetingRequestMessage", false, "meetingRequestMessage", TABLE_NAME);
    	  public final static Property CreatedBy = new Property(16, String.class, "createdBy", false, "createdBy", TABLE_NAME);
    	  public final static Property MeetingType = new Property(17, Long.class, "meetingType", false, "meetingType", TABLE_NAME);
    	  public final static Property MeetingLocation = new Property(18, String.class, "meetingLocation", false, "meetingLocation", TABLE_NAME);
    	  public final static Property Exhibitor = new Property(19, Long.class, "exhibitor", false, "exhibitor", TABLE_NAME);
    	  public final static Property ImportKey = new Property(20, String.class, "importKey", false, "importKey", TABLE_NAME);
    	  public final static Property _namespace = new Property(21, String.class, "_namespace", false, "_namespace", TABLE_NAME);
    	  public final static Property _dataversion = new Property(22, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    	}

}
