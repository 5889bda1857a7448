/*
 * Describes a message both for syncing and for the local "messages" table: getAttributes lists the
 * attributes exchanged through the entity-factory layer, keyed by MessageSyncableFields, while the
 * public fields, constructors and greenDAO Properties describe the stored row. Links to a parent
 * message, to sending and receiving visitors or exhibitors and to an associated meeting are held
 * as Long keys. MessageType gives the numeric codes stored in type, and the full constructor's
 * parameters follow the Properties ordinals 0 to 30.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

public class Message extends EGEntity {

	/**
	 * Passed as the table for every Property below and returned by getTableName; ENTITY_NAME has
	 * the same value but is returned separately by getEntityName.
	 */
	public static final String TABLE_NAME = "messages";
	public static final String ENTITY_NAME ="messages";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
    
    @Override
    public String getEntityName(){
    	return ENTITY_NAME;
    }

    
    /**
     * Joins message-specific entries onto COMMON_FIELDS_LONG_ID through concat. Plain entries
     * carry their value type, with timestamp as DATE and author and recipient as STRING; the six
     * EGAttributeReference entries pair parent, the from and to visitor and exhibitor keys and
     * associatedMeeting with ID, which resolves through the EGEntity hierarchy. IS_READ has a key
     * in MessageSyncableFields but no entry here, so isRead exists only as a field and a
     * Properties column.
     */
    @Override
    public EGAttribute[] getAttributes(){
        return concat(COMMON_FIELDS_LONG_ID,
                new EGAttribute[] {
                new EGAttribute(Message.MessageSyncableFields.LIVE_STATUS, EGAttribute.Type.LONG),
                new EGAttribute(Message.MessageSyncableFields.BODY, EGAttribute.Type.STRING),
                new EGAttribute(Message.MessageSyncableFields.BODY_HTML, EGAttribute.Type.STRING),
                new EGAttribute(Message.MessageSyncableFields.SUBJECT, EGAttribute.Type.STRING),
                new EGAttribute(Message.MessageSyncableFields.NO_CHILDREN, EGAttribute.Type.LONG),
                new EGAttribute(Message.MessageSyncableFields.TYPE, EGAttribute.Type.LONG),
                new EGAttribute(Message.MessageSyncableFields.TIMESTAMP, EGAttribute.Type.DATE),
                new EGAttribute(Message.MessageSyncableFields.AUTHOR, EGAttribute.Type.STRING),
                new EGAttribute(Message.MessageSyncableFields.RECIPIENT, EGAttribute.Type.STRING),
                new EGAttributeReference(Message.MessageSyncableFields.PARENT, ID),
                new EGAttributeReference(Message.MessageSyncableFields.FROM_VISITOR, ID),
                new EGAttributeReference(Message.MessageSyncableFields.TO_VISITOR, ID),
                new EGAttributeReference(Message.MessageSyncableFields.ASSOCIATED_MEETING, ID),
                new EGAttributeReference(Message.MessageSyncableFields.FROM_EXHIBITOR, ID),
                new EGAttributeReference(Message.MessageSyncableFields.TO_EXHIBITOR, ID),
        });
        
    }

    /**
     * Keys used by getAttributes, spelled like the matching public fields. scheduledDate,
     * scheduledLiveStatus, scheduledTaskName and isRootParent have neither a key here nor an
     * attribute entry.
     */
    public static interface MessageSyncableFields extends EGFields.SyncableEntityFieldsLongKey{
        String LIVE_STATUS = "liveStatus";
        String BODY = "body";
        String BODY_HTML = "bodyHtml";
        String SUBJECT = "subject";
        String NO_CHILDREN = "noChildren";
        String TYPE = "type";
        String TIMESTAMP = "timestamp";
        String AUTHOR = "author";
        String RECIPIENT = "recipient";
        String PARENT = "parent";
        String FROM_VISITOR = "fromVisitor";
        String TO_VISITOR = "toVisitor";
        String ASSOCIATED_MEETING = "associatedMeeting";
        String FROM_EXHIBITOR = "fromExhibitor";
        String TO_EXHIBITOR = "toExhibitor";
        String IS_READ = "isRead";
    }

    /**
     * Codes stored in the Long type field, 1 to 5, with no code 0 defined. Compare with
     * longValue() or ==; type.equals(MEETING_REQUEST) boxes 3 to an Integer and is false even for
     * a stored 3, and == throws NullPointerException when type is null.
     */
    public static interface MessageType {
        public static final int ALERT = 1;
        public static final int INAPP_MESSAGE = 2;
        public static final int MEETING_REQUEST = 3;
        public static final int MEETING_CONFIRMATION = 4;
        public static final int MEETING_CANCELLATION = 5;

    }



	/**
	 * Returns the Long key that Properties.Id flags as primary; null after the no-argument
	 * constructor until set.
	 */
	@Override
	public Long getId() {
		return id;
	}
	protected void setId(Long id) {
		this.id = id;
	}

	public Long id;
    public java.lang.Long liveStatus;
    public java.lang.String body;
    public java.lang.String bodyHtml;
    public java.lang.String modifiedBy;
    public java.lang.String subject;
    public java.lang.Long noChildren;
    public java.lang.Long type;
    public java.lang.String recipient;
    public java.util.Date scheduledDate;
    public java.util.Date timestamp;
    public java.lang.String author;
    public java.lang.Boolean isRootParent;
    public java.lang.Long scheduledLiveStatus;
    public java.lang.String _id;
    public java.lang.String importBatch;
    /**
     * toVisitor, fromExhibitor, toExhibitor, parent, associatedMeeting and fromVisitor are spread
     * through the field list and each holds a Long key rather than an object, matching the ID
     * references in getAttributes.
     */
    public java.lang.Long toVisitor;
    public java.lang.Long fromExhibitor;
    public java.util.Date createdDate;
    public java.lang.String scheduledTaskName;
    public java.lang.Long toExhibitor;
    public java.lang.Long parent;
    public java.lang.String importCameFrom;
    public java.util.Date modifiedDate;
    public java.lang.Long associatedMeeting;
    public java.lang.String createdBy;
    public java.lang.Long fromVisitor;
    public java.lang.String importKey;
    public java.lang.String _namespace;
    public java.lang.Boolean isRead;
    public java.lang.String _dataversion;

    /**
     * Leaves every field null, including id and isRead.
     */
    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the Properties ordinals, so id comes tenth at ordinal 9, after
     * scheduledDate, and _dataversion is last at 30; the field declarations put id first, so do
     * not match arguments to the constructor by field order.
     */
    public Message(java.lang.Long liveStatus, java.lang.String body,
            java.lang.String bodyHtml, java.lang.String modifiedBy,
            java.lang.String subject, java.lang.Long noChildren, java.lang.Long type,
            java.lang.String recipient, java.util.Date scheduledDate, Long id,
            java.util.Date timestamp, java.lang.String author,
            java.lang.Boolean isRootParent, java.lang.Long scheduledLiveStatus,
            java.lang.String _id, java.lang.String importBatch, java.lang.Long toVisitor,
            java.lang.Long fromExhibitor, java.util.Date createdDate,
            java.lang.String scheduledTaskName, java.lang.Long toExhibitor,
            java.lang.Long parent, java.lang.String importCameFrom,
            java.util.Date modifiedDate, java.lang.Long associatedMeeting,
            java.lang.String createdBy, java.lang.Long fromVisitor,
            java.lang.String importKey, java.lang.String _namespace,
            java.lang.Boolean isRead, java.lang.String _dataversion) {
        this.liveStatus = liveStatus;
        this.body = body;
        this.bodyHtml = bodyHtml;
        this.modifiedBy = modifiedBy;
        this.subject = subject;
        this.noChildren = noChildren;
        this.type = type;
        this.recipient = recipient;
        this.scheduledDate = scheduledDate;
        this.id = id;
        this.timestamp = timestamp;
        this.author = author;
        this.isRootParent = isRootParent;
        this.scheduledLiveStatus = scheduledLiveStatus;
        this._id = _id;
        this.importBatch = importBatch;
        this.toVisitor = toVisitor;
        this.fromExhibitor = fromExhibitor;
        this.createdDate = createdDate;
        this.scheduledTaskName = scheduledTaskName;
        this.toExhibitor = toExhibitor;
        this.parent = parent;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this.associatedMeeting = associatedMeeting;
        this.createdBy = createdBy;
        this.fromVisitor = fromVisitor;
        this.importKey = importKey;
        this._namespace = _namespace;
        this.isRead = isRead;
        this._dataversion = _dataversion;
    }

    /**
     * greenDAO column descriptors for the messages table, 31 with ordinals 0 to 30, each naming
     * TABLE_NAME as its table.
     */
    public static class Properties {
    	  public final static Property LiveStatus = new Property(0, Long.class, "liveStatus", false, "liveStatus", TABLE_NAME);
    	  public final static Property Body = new Property(1, String.class, "body", false, "body", TABLE_NAME);
    	  public final static Property BodyHtml = new Property(2, String.class, "bodyHtml", false, "bodyHtml", TABLE_NAME);
    	  public final static Property ModifiedBy = new Property(3, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
    	  public final static Property Subject = new Property(4, String.class, "subject", false, "subject", TABLE_NAME);
    	  public final static Property NoChildren = new Property(5, Long.class, "noChildren", false, "noChildren", TABLE_NAME); 
    	  public final static Property Type = new Property(6, Long.class, "type", false, "type", TABLE_NAME);
    	  public final static Property Recipient = new Property(7, String.class, "recipient", false, "recipient", TABLE_NAME);
    	  public final static Property ScheduledDate = new Property(8, java.util.Date.class, "scheduledDate", false, "scheduledDate", TABLE_NAME);
    	  /**
    	   * The only descriptor flagged as the primary key, at ordinal 9.
    	   */
    	  public final static Property Id = new Property(9, Long.class, "id", true, "id", TABLE_NAME);
    	  public final static Property Timestamp = new Property(10, java.util.Date.class, "timestamp", false, "timestamp", TABLE_NAME);
    	  public final static Property Author = new Property(11, String.class, "author", false, "author", TABLE_NAME);
    	  public final static Property IsRootParent = new Property(12, Boolean.class, "isRootParent", false, "isRootParent", TABLE_NAME);
    	  public final static Property ScheduledLiveStatus = new Property(13, Long.class, "scheduledLiveStatus", false, "scheduledLiveStatus", TABLE_NAME);
    	  public final static Property _id = new Property(14, String.class, "_id", false, "_id", TABLE_NAME);
    	  public final static Property ImportBatch = new Property(15, String.class, "importBatch", false, "importBatch", TABLE_NAME);
    	  public final static Property ToVisitor = new Property(16, Long.class, "toVisitor", false, "toVisitor", TABLE_NAME);
    	  public final static Property FromExhibitor = new Property(17, Long.class, "fromExhibitor", false, "fromExhibitor", TABLE_NAME);
    	  public final static Property CreatedDate = new Property(18, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
    	  public final static Property ScheduledTaskName = new Property(19, String.class, "scheduledTaskName", false, "scheduledTaskName", TABLE_NAME);
    	  public final static Property ToExhibitor = new Property(20, Long.class, "toExhibitor", false, "toExhibitor", TABLE_NAME);
    	  public final static Property Parent = new Property(21, Long.class, "parent", false, "parent", TABLE_NAME);
    	  public final static Property ImportCameFrom = new Property(22, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
    	  public final static Property ModifiedDate = new Property(23, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
    	  public final static Property AssociatedMeeting = new Property(24, Long.class, "associatedMeeting", false, "associatedMeeting", TABLE_NAME);
    	  public final static Property CreatedBy = new Property(25, String.class, "createdBy", false, "createdBy", TABLE_NAME);
    	  public final static Property FromVisitor = new Property(26, Long.class, "fromVisitor", false, "fromVisitor", TABLE_NAME);
    	  public final static Property ImportKey = new Property(27, String.class, "importKey", false, "importKey", TABLE_NAME);
    	  public final static Property _namespace = new Property(28, String.class, "_namespace", false, "_namespace", TABLE_NAME);
    	  public final static Property IsRead = new Property(29, Boolean.class, "isRead", false, "isRead", TABLE_NAME);
    	  public final static Property _dataversion = new Property(30, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    	}

}
