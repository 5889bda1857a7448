/*
 * Subsession holds one row of the subsessions table as public fields, together with the metadata
 * used to store it locally and to sync it. The nested Properties class gives the greenDAO column
 * descriptor for each stored field. The constructors fill those fields. getAttributes describes
 * the synced shape: the long-id common fields, then plain values, arrays of references, an
 * embedded running time and single references, all keyed by SubsessionSyncableFields names. The
 * favourite, note and bookmark flags are exposed through their interfaces as nullable Booleans,
 * while isWaitlistable reduces canWaitlist to a primitive answer.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;
import com.ixnelio.common.db.model.interfaces.Bookmarkable;
import com.ixnelio.common.db.model.interfaces.Favouritable;
import com.ixnelio.common.db.model.interfaces.Notable;
import com.ixnelio.common.db.model.interfaces.Waitlistable;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 *  Entity mapped to table "subsessions".
 */
public class Subsession extends EGEntity implements Favouritable, Notable, Bookmarkable, Waitlistable {

    /**
     * Both names are "subsessions". getEntityName and getTableName return them, and TABLE_NAME is
     * also passed to every Property below.
     */
    public static final String ENTITY_NAME = "subsessions";
    public static final String TABLE_NAME  = "subsessions";

    /**
     * Local primary key. It is the only property flagged true as primary key, and getId and setId
     * read and write it for the EGEntity base.
     */
    public Long id;
    public String _namespace;
    public String eventDay;
    /**
     * Stored as a plain Long, but getAttributes declares the session attribute as a single
     * reference resolved by ID.
     */
    public Long session;
    public String fullDescription;
    public String addToAgendaMessage;
    public String removeFromAgendaMessage;
    public String name;
    public Long priority;
    public String shareUrl;
    public String modifiedBy;
    public String _id;
    public String importBatch;
    public Date createdDate;
    public String importCameFrom;
    public Date modifiedDate;
    public String createdBy;
    public String importKey;
    public String _dataversion;

    /**
     * Still stored as column 5 and set by the full constructor, but its sync key BRIEF_DESCRIPTION
     * is deprecated and does not appear in getAttributes.
     */
    public String briefDescription;
    /**
     * The running time is kept as two Date columns, while getAttributes declares it as one
     * embedded runningTime attribute whose parts come from EGEmbeddedObjects.RUNNING_TIME_ATTRS.
     */
    public Date runningTime_from;
    public Date runningTime_to;

    /**
     * Nullable flags stored in columns 21 to 24. Only canWaitlist has an entry in getAttributes,
     * under IS_WAITLISTABLE; isFavourite, hasNote and isBookmarked are not among the attributes
     * declared there.
     */
    public Boolean isFavourite;
    public Boolean hasNote;
    public Boolean isBookmarked;
    public Boolean canWaitlist;

    /*
     * Entity properties fields.
     *
     * This "class" declaration represents the __mapping__ mapping the Database
     * properties fields to actual Java fields of this DAO class.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 25 follow the parameter order of the full constructor, not the order the
         * fields are declared in. For example, RunningTime_to is 13 and RunningTime_from is 14,
         * just as the constructor takes runningTime_to first. A new column needs a fresh ordinal
         * and a matching constructor slot.
         */
        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        /**
         * The fourth argument is the greenDAO primary-key flag; it is true only here.
         */
        public final static Property Id = new Property(1, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property EventDay = new Property(2, String.class, "eventDay", false, "eventDay", TABLE_NAME);
        public final static Property FullDescription = new Property(3, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
        public final static Property _id = new Property(4, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property BriefDescription = new Property(5, String.class, "briefDescription", false, "briefDescription", TABLE_NAME);
        public final static Property Priority = new Property(6, Long.class, "priority", false, "priority", TABLE_NAME);
        public final static Property ImportBatch = new Property(7, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Name = new Property(8, String.class, "name", false, "name", TABLE_NAME);
        public final static Property CreatedDate = new Property(9, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property AddToAgendaMessage = new Property(10, String.class, "addToAgendaMessage", false, "addToAgendaMessage", TABLE_NAME);
        public final static Property RemoveFromAgendaMessage = new Property(11, String.class, "removeFromAgendaMessage", false, "removeFromAgendaMessage", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(12, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property RunningTime_to = new Property(13, Date.class, "runningTime_to", false, "runningTime_to", TABLE_NAME);
        public final static Property RunningTime_from = new Property(14, Date.class, "runningTime_from", false, "runningTime_from", TABLE_NAME);
        public final static Property ModifiedDate = new Property(15, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property CreatedBy = new Property(16, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property Session = new Property(17, Long.class, "session", false, "session", TABLE_NAME);
        public final static Property ShareUrl = new Property(18, String.class, "shareUrl", false, "shareUrl", TABLE_NAME);
        public final static Property ImportKey = new Property(19, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(20, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property IsFavourite = new Property(21, Boolean.class, "isFavourite", false, "isFavourite", TABLE_NAME);
        public final static Property IsBookmarked = new Property(22, Boolean.class, "isBookmarked", false, "isBookmarked", TABLE_NAME);
        public final static Property CanWaitlist = new Property(23, Boolean.class, "canWaitlist", false, "canWaitlist", TABLE_NAME);
        public final static Property HasNote = new Property(24, Boolean.class, "hasNote", false, "hasNote", TABLE_NAME);
        public final static Property _dataversion = new Property(25, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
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
     * Overrides the EGEntity accessor so that base-class code can read this entity's key without
     * knowing the field.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Protected, so only this package and subclasses can replace the key; there is no check on the
     * value, and null is accepted.
     */
    @Override
    protected void setId(Long id) {
        this.id = id;
    }

    /**
     * Leaves every field null, including id, so the object has no key until setId or a field
     * assignment supplies one.
     */
    public Subsession() {
    }

    public Subsession(Long id) {

        this.id = id;
    }

    /**
     * The parameter order mirrors the Properties ordinals exactly. Adjacent parameters of the same
     * type, such as runningTime_to and runningTime_from, or isFavourite, isBookmarked and
     * canWaitlist, can be swapped by a caller without any compile error.
     */
    public Subsession(String modifiedBy, Long id, String eventDay, String fullDescription, String _id, String briefDescription, Long priority,
            String importBatch, String name, Date createdDate, String addToAgendaMessage, String removeFromAgendaMessage, String importCameFrom,
            Date runningTime_to, Date runningTime_from, Date modifiedDate, String createdBy, Long session, String shareUrl, String importKey,
            String _namespace, Boolean isFavourite, Boolean isBookmarked, Boolean canWaitlist, Boolean hasNote, String _dataversion) {

        this.modifiedBy = modifiedBy;
        this.id = id;
        this.eventDay = eventDay;
        this.fullDescription = fullDescription;
        this._id = _id;
        this.briefDescription = briefDescription;
        this.priority = priority;
        this.importBatch = importBatch;
        this.name = name;
        this.createdDate = createdDate;
        this.addToAgendaMessage = addToAgendaMessage;
        this.removeFromAgendaMessage = removeFromAgendaMessage;
        this.importCameFrom = importCameFrom;
        this.runningTime_to = runningTime_to;
        this.runningTime_from = runningTime_from;
        this.modifiedDate = modifiedDate;
        this.createdBy = createdBy;
        this.session = session;
        this.shareUrl = shareUrl;
        this.importKey = importKey;
        this._namespace = _namespace;
        this.isFavourite = isFavourite;
        this.isBookmarked = isBookmarked;
        this.canWaitlist = canWaitlist;
        this.hasNote = hasNote;
        this._dataversion = _dataversion;
    }

    @Override
    public EGAttribute[] getAttributes() {
        // Builds a fresh array on each call by joining COMMON_FIELDS_LONG_ID with the
        // entity-specific list through the inherited concat. Downloadables, speakers, keySpeakers
        // and session are references resolved by ID. Locations, tags and eventDay are resolved by
        // NAME, which matches Tag using name as its key.
        return concat(
                COMMON_FIELDS_LONG_ID,
                new EGAttribute[] {
                        new EGAttribute(SubsessionSyncableFields.ADD_TO_AGENDA_MESSAGE, EGAttribute.Type.STRING),
                        new EGAttribute(SubsessionSyncableFields.REMOVE_FROM_AGENDA_MESSAGE, EGAttribute.Type.STRING),
                        new EGAttribute(SubsessionSyncableFields.FULL_DESCRIPTION, EGAttribute.Type.STRING),
                        new EGAttribute(SubsessionSyncableFields.NAME, EGAttribute.Type.STRING),
                        new EGAttribute(SubsessionSyncableFields.PRIORITY, EGAttribute.Type.LONG),
                        new EGAttribute(SubsessionSyncableFields.SHARE_URL, EGAttribute.Type.STRING),
                        new EGAttributeArray(SubsessionSyncableFields.DOWNLOADABLES, new EGAttributeReference("downloadables", ID)),
                        new EGAttributeArray(SubsessionSyncableFields.LOCATIONS, new EGAttributeReference("locations", NAME)),
                        new EGAttributeArray(SubsessionSyncableFields.SPEAKERS, new EGAttributeReference("speakers", ID)),
                        new EGAttributeArray(SubsessionSyncableFields.KEY_SPEAKERS, new EGAttributeReference("keySpeakers", ID)),
                        new EGAttributeArray(SubsessionSyncableFields.TAGS, new EGAttributeReference("tags", NAME)),
                        new EGAttributeEmbedded(SubsessionSyncableFields.RUNNING_TIME, EGEmbeddedObjects.RUNNING_TIME_ATTRS),
                        new EGAttributeReference(SubsessionSyncableFields.EVENT_DAY, NAME),
                        new EGAttributeReference(SubsessionSyncableFields.SESSION, ID),
                        new EGAttribute(SubsessionSyncableFields.IS_WAITLISTABLE, EGAttribute.Type.BOOLEAN) }
                );
    }

    // KEEP METHODS - put your custom methods here
    @Override
    public Boolean getIsFavourite() {
        // Returns the stored Boolean unchanged, so callers can receive null as well as true or
        // false.
        return isFavourite;
    }

    @Override
    public void setIsFavourite(Boolean value) {
        // Stores the value as given; passing null clears the flag rather than setting it to false.
        isFavourite = value;
    }

    @Override
    public Boolean getHasNote() {
        // Returns the raw hasNote field, which may be null.
        return hasNote;
    }

    @Override
    public void setHasNote(Boolean value) {
        hasNote = value;
    }

    @Override
    public Boolean getIsBookmarked() {
        // Returns the raw isBookmarked field, which may be null.
        return isBookmarked;
    }

    @Override
    public void setIsBookmarked(Boolean value) {
        isBookmarked = value;
    }

    /**
     * Boolean.TRUE.equals avoids unboxing. With canWaitlist null the call is equals(null), which
     * gives false instead of a NullPointerException; with Boolean.FALSE it also gives false.
     */
    @Override
    public boolean isWaitlistable() {
        // A missing value means the subsession cannot be waitlisted
        return Boolean.TRUE.equals(canWaitlist);
    }

    /**
     * Sync keys used by getAttributes. They extend the long-key field set, matching the
     * COMMON_FIELDS_LONG_ID prefix used there.
     */
    public interface SubsessionSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String ADD_TO_AGENDA_MESSAGE = "addToAgendaMessage";
        String FULL_DESCRIPTION = "fullDescription";
        String NAME = "name";
        String PRIORITY = "priority";
        String SHARE_URL = "shareUrl";
        String DOWNLOADABLES = "downloadables";
        String LOCATIONS = "locations";
        String SPEAKERS = "speakers";
        String KEY_SPEAKERS = "keySpeakers";
        String TAGS = "tags";
        String RUNNING_TIME = "runningTime";
        String EVENT_DAY = "eventDay";
        String SESSION = "session";
        String REMOVE_FROM_AGENDA_MESSAGE = "removeFromAgendaMessage";
        /**
         * Kept as a constant only; getAttributes does not reference it.
         */
        @Deprecated
        String BRIEF_DESCRIPTION = "briefDescription";
        /**
         * The constant's name differs from its value. The value "canWaitlist" is the same string
         * as the field and column name, not "isWaitlistable".
         */
        String IS_WAITLISTABLE = "canWaitlist";
    }

    // KEEP METHODS END

}
