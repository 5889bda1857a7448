/*
 * Describes an agenda entry with the same pattern as AdBanner and AdCampaign. getAttributes lists
 * the synced attributes on top of COMMON_FIELDS_LONG_ID: plain values, one embedded running-time
 * object and four references. The public fields hold one row, and Properties maps them, by
 * ordinal, to the agendaItems table. getId and setId expose the Long key to the base EGEntity. The
 * full constructor follows the same column order as Properties.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class AgendaItem extends EGEntity {

    /**
     * Keys for getAttributes. All eleven are listed there, on top of the shared long-key fields.
     */
    public interface AgendaItemSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        public static final String TYPE = "type";
        public static final String RUNNING_TIME = "runningTime";
        public static final String EVENT_DAY = "eventDay";
        public static final String FULL_DESCRIPTION = "fullDescription";
        public static final String IS_DELETABLE = "isDeletable";
        public static final String RELATED_SUBSESSION = "relatedSubSession";
        public static final String IS_WAITLISTED = "isWaitlisted";
        public static final String NAME = "name";
        public static final String VISITOR = "visitor";
        public static final String RELATED_MEETING = "relatedMeeting";
        public static final String RELATED_SESSION = "relatedSession";
    }

    /**
     * Four string constants. The type attribute is declared as a plain STRING, so the shown code
     * does not restrict it to these values.
     */
    public interface AgendaItemTypes {
        public static final String ADHOC = "adhoc";
        public static final String MEETING = "meeting";
        public static final String SESSION = "session";
        public static final String SUBSESSION = "subsession";
    }

    /**
     * getEntityName returns the lowercase "agendaitems", while getTableName and every Property use
     * "agendaItems".
     */
    public static final String ENTITY_NAME = "agendaitems";
    public static final String TABLE_NAME = "agendaItems";

    @Override
    public EGAttribute[] getAttributes() {
        // visitor is synced as a plain LONG value, not a reference, although its field is a Long
        // like the related* references. runningTime is an embedded object described by
        // EGEmbeddedObjects.RUNNING_TIME_ATTRS rather than a single value. eventDay is the only
        // reference keyed by NAME instead of ID, which fits its String field. The three related*
        // references use ID and have Long fields.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[]{
                new EGAttribute(AgendaItemSyncableFields.FULL_DESCRIPTION, EGAttribute.Type.STRING),
                new EGAttribute(AgendaItemSyncableFields.IS_DELETABLE, EGAttribute.Type.BOOLEAN),
                new EGAttribute(AgendaItemSyncableFields.IS_WAITLISTED, EGAttribute.Type.BOOLEAN),
                new EGAttribute(AgendaItemSyncableFields.NAME, EGAttribute.Type.STRING),
                new EGAttribute(AgendaItemSyncableFields.TYPE, EGAttribute.Type.STRING),
                new EGAttribute(AgendaItemSyncableFields.VISITOR, EGAttribute.Type.LONG),
                new EGAttributeEmbedded(AgendaItemSyncableFields.RUNNING_TIME, EGEmbeddedObjects.RUNNING_TIME_ATTRS),
                new EGAttributeReference(AgendaItemSyncableFields.EVENT_DAY, NAME),
                new EGAttributeReference(AgendaItemSyncableFields.RELATED_MEETING, ID),
                new EGAttributeReference(AgendaItemSyncableFields.RELATED_SESSION, ID),
                new EGAttributeReference(AgendaItemSyncableFields.RELATED_SUBSESSION, ID),
        });
    }

    @Override
    public String getTableName(){

        return TABLE_NAME;
    }

    @Override
    public String getEntityName(){

        return ENTITY_NAME;
    }

    /**
     * Primary key, null until a constructor or setId assigns it.
     */
    public Long id;

    @Override
    public Long getId(){
        return id;
    }

    /**
     * Protected, so callers outside the class and its package set the key through a constructor.
     */
    @Override
    protected void setId(Long id){
        this.id = id;
    }


    /**
     * Declared in Properties ordinal order, except id. runningTime has no single field; it is kept
     * as two Date columns, runningTime_from and runningTime_to. isDeletable and isWaitlisted are
     * Boolean wrappers, so an unset value stays null rather than false.
     */
    public String       modifiedBy;
    public Long         relatedSession;
    public String       importCameFrom;
    public String       type;
    public java.util.Date runningTime_to;
    public java.util.Date runningTime_from;
    public Long         visitor;
    public java.util.Date modifiedDate;
    public String       eventDay;
    public String       fullDescription;
    public String       _id;
    public String       createdBy;
    public Long         relatedSubSession;
    public Long         relatedMeeting;
    public String       name;
    public String       importBatch;
    public Boolean      isDeletable;
    public Boolean      isWaitlisted;
    public java.util.Date createdDate;
    public String       importKey;
    public String       _namespace;
    public String       _dataversion;

    /**
     * Leaves every field null, including id.
     */
    public AgendaItem(){}



    /**
     * Sets only the key; every other field stays null.
     */
    public AgendaItem(Long id) {
        this.id = id;

    }

    /**
     * Parameters follow the Properties ordinals, with id at 8 and _dataversion at 22.
     * runningTime_to (ordinal 4) comes before runningTime_from (ordinal 5), so a positional call
     * passes the end date before the start date. Swapping them would compile without error,
     * because both are Date.
     */
    public AgendaItem(String modifiedBy, Long relatedSession, String importCameFrom, String type, Date runningTime_to,
                      Date runningTime_from, Long visitor, Date modifiedDate, Long id, String eventDay, String fullDescription, String _id, String createdBy,
                      Long relatedSubSession, Long relatedMeeting, String name, String importBatch, Boolean isDeletable, Boolean isWaitlisted, Date createdDate, String importKey,
                      String _namespace, String _dataversion) {
        // Explicit call to the no-argument superclass constructor. Java inserts the same call when
        // it is left out, as in the other constructors.
        super();
        this.modifiedBy = modifiedBy;
        this.relatedSession = relatedSession;
        this.importCameFrom = importCameFrom;
        this.type = type;
        this.runningTime_to = runningTime_to;
        this.runningTime_from = runningTime_from;
        this.visitor = visitor;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this.eventDay = eventDay;
        this.fullDescription = fullDescription;
        this._id = _id;
        this.createdBy = createdBy;
        this.relatedSubSession = relatedSubSession;
        this.relatedMeeting = relatedMeeting;
        this.name = name;
        this.importBatch = importBatch;
        this.isDeletable = isDeletable;
        this.isWaitlisted = isWaitlisted;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Twenty-three descriptors, ordinals 0 to 22, each bound to agendaItems. Only Id has the
     * primary-key flag set. Their order must stay in step with the full constructor and the field
     * list when columns are added or moved.
     */
    public static class Properties {
        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property RelatedSession = new Property(1, Long.class, "relatedSession", false, "relatedSession", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(2, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property Type = new Property(3, String.class, "type", false, "type", TABLE_NAME);
        public final static Property RunningTime_to = new Property(4, java.util.Date.class, "runningTime_to", false, "runningTime_to", TABLE_NAME);
        public final static Property RunningTime_from = new Property(5, java.util.Date.class, "runningTime_from", false, "runningTime_from", TABLE_NAME);
        public final static Property Visitor = new Property(6, Long.class, "visitor", false, "visitor", TABLE_NAME);
        public final static Property ModifiedDate = new Property(7, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property Id = new Property(8, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property EventDay = new Property(9, String.class, "eventDay", false, "eventDay", TABLE_NAME);
        public final static Property FullDescription = new Property(10, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
        public final static Property _id = new Property(11, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(12, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property RelatedSubSession = new Property(13, Long.class, "relatedSubSession", false, "relatedSubSession", TABLE_NAME);
        public final static Property RelatedMeeting = new Property(14, Long.class, "relatedMeeting", false, "relatedMeeting", TABLE_NAME);
        public final static Property Name = new Property(15, String.class, "name", false, "name", TABLE_NAME);
        public final static Property ImportBatch = new Property(16, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property IsDeletable = new Property(17, Boolean.class, "isDeletable", false, "isDeletable", TABLE_NAME);
        public final static Property IsWaitlisted = new Property(18, Boolean.class, "isWaitlisted", false, "isWaitlisted", TABLE_NAME);
        public final static Property CreatedDate = new Property(19, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(20, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(21, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(22, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
