/*
 * Represents a session record built on EGEntity that implements Favouritable, Notable,
 * Bookmarkable and Waitlistable through its Boolean flag fields. getAttributes declares the synced
 * schema: the common long-keyed fields, then plain session attributes, arrays of references, an
 * embedded running time and single references. Each reference is keyed either by another entity's
 * NAME or by its ID. SessionSyncableFields repeats those attribute names as constants, and
 * Properties maps every stored field to a column by ordinal. isFavourite, isBookmarked and hasNote
 * have columns in Properties but appear in no attribute list; the interface getters and setters
 * read and write them.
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

public class Session extends EGEntity implements Favouritable, Notable, Bookmarkable, Waitlistable {
    
    public String location;
    public String modifiedBy;
    public Long id;
    public String feedbackUrl;
    public String eventDay;
    public String fullDescription;
    public String _id;
    public String briefDescription;
    public String importBatch;
    public String name;
    public Date createdDate;
    public String addToAgendaMessage;
    public String removeFromAgendaMessage;
    /**
     * Held as a Long because leadChair is declared as a reference by ID, while the NAME-keyed
     * references eventDay, location and track are held as Strings.
     */
    public Long leadChair;
    public String track;
    public String importCameFrom;
    public Date runningTime_to;
    public Date runningTime_from;
    public Date modifiedDate;
    public String createdBy;
    public String shareUrl;
    public String importKey;
    /**
     * permissionGroup and survey are ID references as well, hence Long. A reference's key kind and
     * the type of its field must agree.
     */
    public Long permissionGroup;
    public String _namespace;
    /**
     * None of isFavourite, isBookmarked or hasNote is listed in getAttributes or
     * SessionSyncableFields; the interface accessors below expose them.
     */
    public Boolean isFavourite;
    public Boolean isBookmarked;
    /**
     * Unlike the three flags above, canWaitlist is a synced BOOLEAN attribute. isWaitlistable
     * reads it with a null check, so a row without the value is still usable.
     */
    public Boolean canWaitlist;
    public Boolean hasNote;
    public String _dataversion;
    public Long survey;
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
    
    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }
    
    public static final String TABLE_NAME = "sessions";
    
    public static final String ENTITY_NAME = "sessions";
    
    /**
     * Names used in getAttributes, added to the long-key common names inherited from
     * EGFields.SyncableEntityFieldsLongKey. Each value has to match an attribute name exactly.
     * RUNNING_TIME names the embedded object as a whole, not the separate runningTime_from and
     * runningTime_to fields.
     */
    public static interface SessionSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        /**
         * LOCATION is deprecated and LOCATIONS, the array of name references, sits beside it, yet
         * the single location reference is still declared in getAttributes.
         */
        @Deprecated
        String LOCATION = "location";
        String ADD_TO_AGENDA_MESSAGE = "addToAgendaMessage";
        String REMOVE_FROM_AGENDA_MESSAGE = "removeFromAgendaMessage";
        String FEEDBACK_URL = "feedbackUrl";
        String EVENT_DAY = "eventDay";
        String FULL_DESCRIPTION = "fullDescription";
        String NAME = "name";
        String LEAD_CHAIR = "leadChair";
        String TRACK = "track";
        String RUNNING_TIME = "runningTime";
        String SHARE_URL = "shareUrl";
        String CO_CHAIRS = "coChairs";
        String DOWNLOADABLES = "downloadables";
        String EXHIBITORS = "exhibitors";
        String KEY_SPEAKERS = "keySpeakers";
        String LOCATIONS = "locations";
        String SPEAKERS = "speakers";
        String TAGS = "tags";
        String RELATED_TAGS = "relatedTags";
        String CATEGORIES = "categories";
        String SURVEY = "survey";
        String PERMISSIONGROUP = "permissionGroup";
        /**
         * The constant is named IS_WAITLISTABLE, but its value is canWaitlist, the attribute and
         * field name that isWaitlistable reads.
         */
        String IS_WAITLISTABLE = "canWaitlist";
    }
    
    /**
     * Builds a new array on every call, with the common long-key fields first and the session
     * entries after them. Each array attribute wraps a reference to the same target name, for
     * example tags by NAME and speakers by ID. None of these arrays has a matching field or
     * Property in this class.
     */
    @Override
    public EGAttribute[] getAttributes() {
        // The key kind decides the field type. NAME references such as eventDay, location and
        // track map to String fields; ID references such as leadChair, permissionGroup and survey
        // map to Long fields. runningTime is embedded using EGEmbeddedObjects.RUNNING_TIME_ATTRS,
        // and its two ends are the runningTime_from and runningTime_to fields.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[]{
            new EGAttribute("addToAgendaMessage", EGAttribute.Type.STRING),
            new EGAttribute("removeFromAgendaMessage", EGAttribute.Type.STRING),
            new EGAttribute("feedbackUrl", EGAttribute.Type.STRING),
            new EGAttribute("fullDescription", EGAttribute.Type.STRING),
            new EGAttribute("name", EGAttribute.Type.STRING),
            new EGAttribute("shareUrl", EGAttribute.Type.STRING),
            new EGAttributeArray("categories", new EGAttributeReference("categories", NAME)),    
            new EGAttributeArray("coChairs", new EGAttributeReference("coChairs", ID)),    
            new EGAttributeArray("downloadables", new EGAttributeReference("downloadables", ID)),    
            new EGAttributeArray("exhibitors", new EGAttributeReference("exhibitors", ID)),    
            new EGAttributeArray("keySpeakers", new EGAttributeReference("keySpeakers", ID)),    
            new EGAttributeArray("locations", new EGAttributeReference("locations", NAME)),    
            new EGAttributeArray("speakers", new EGAttributeReference("speakers", ID)),    
            new EGAttributeArray("tags", new EGAttributeReference("tags", NAME)),
            new EGAttributeArray("relatedTags", new EGAttributeReference("relatedTags", ID)),
            new EGAttributeEmbedded("runningTime", EGEmbeddedObjects.RUNNING_TIME_ATTRS),
            new EGAttributeReference("eventDay", NAME),    
            new EGAttributeReference("leadChair", ID),    
            new EGAttributeReference("location", NAME),    
            new EGAttributeReference("permissionGroup", ID),    
            new EGAttributeReference("track", NAME),
            new EGAttributeReference("survey", ID),
            new EGAttribute("canWaitlist", EGAttribute.Type.BOOLEAN)
        });
    }
    
    @Override
    public Long getId() {
        return id;
    }
    
    @Override
    protected void setId(Long id) {
        // Only subclasses and same-package code can call this setter; other code sets the id
        // through a constructor or the public field.
        this.id = id;
    }
    
    public Session() {
    }
    
    public Session(Long id) {
        this.id = id;
    }
    
    /**
     * The parameters follow the field declaration order, which is also the ordinal order in
     * Properties, from location at 0 to survey at 29. Many neighbouring parameters share a type,
     * such as the runs of Strings and Booleans, so swapped arguments still compile.
     */
    public Session(String location, String modifiedBy, Long id, String feedbackUrl, String eventDay, String fullDescription, String _id, String briefDescription, String importBatch, String name, Date createdDate, String addToAgendaMessage, String removeFromAgendaMessage, Long leadChair, String track, String importCameFrom, Date runningTime_to, Date runningTime_from, Date modifiedDate, String createdBy, String shareUrl, String importKey, Long permissionGroup, String _namespace, Boolean isFavourite, Boolean isBookmarked, Boolean canWaitlist, Boolean hasNote, String _dataversion, Long survey) {
        this.location = location;
        this.modifiedBy = modifiedBy;
        this.id = id;
        this.feedbackUrl = feedbackUrl;
        this.eventDay = eventDay;
        this.fullDescription = fullDescription;
        this._id = _id;
        this.briefDescription = briefDescription;
        this.importBatch = importBatch;
        this.name = name;
        this.createdDate = createdDate;
        this.addToAgendaMessage = addToAgendaMessage;
        this.removeFromAgendaMessage = removeFromAgendaMessage;
        this.leadChair = leadChair;
        this.track = track;
        this.importCameFrom = importCameFrom;
        this.runningTime_to = runningTime_to;
        this.runningTime_from = runningTime_from;
        this.modifiedDate = modifiedDate;
        this.createdBy = createdBy;
        this.shareUrl = shareUrl;
        this.importKey = importKey;
        this.permissionGroup = permissionGroup;
        this._namespace = _namespace;
        this.isFavourite = isFavourite;
        this.isBookmarked = isBookmarked;
        this.canWaitlist = canWaitlist;
        this.hasNote = hasNote;
        this._dataversion = _dataversion;
        this.survey = survey;
    }
    
    @Override
    public Boolean getIsFavourite() {
        // Returns the boxed value as stored, so callers get null when the flag was never set.
        return isFavourite;
    }
    
    @Override
    public void setIsFavourite(Boolean value) {
        // Assigns the given value, null included, and does nothing else; isFavourite is not a
        // synced attribute.
        isFavourite = value;
    }
    
    @Override
    public Boolean getHasNote() {
        return hasNote;
    }
    
    @Override
    public void setHasNote(Boolean value) {
        hasNote = value;
    }
    
    @Override
    public Boolean getIsBookmarked() {
        return isBookmarked;
    }
    
    @Override
    public void setIsBookmarked(Boolean value) {
        isBookmarked = value;
    }
    
    @Override
    public boolean isWaitlistable() {
        // an unset flag counts as not waitlistable
        return canWaitlist != null && canWaitlist;
    }
    
    /**
     * Column descriptors in field order with the table name sessions. Id at ordinal 2 is the only
     * one flagged as primary key. The local flags IsFavourite, IsBookmarked and HasNote, at 24, 25
     * and 27, get columns here like any other field.
     */
    public static class Properties {
        public final static Property Location = new Property(0, String.class, "location", false, "location", TABLE_NAME);
        public final static Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property Id = new Property(2, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property FeedbackUrl = new Property(3, String.class, "feedbackUrl", false, "feedbackUrl", TABLE_NAME);
        public final static Property EventDay = new Property(4, String.class, "eventDay", false, "eventDay", TABLE_NAME);
        public final static Property FullDescription = new Property(5, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
        public final static Property _id = new Property(6, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property BriefDescription = new Property(7, String.class, "briefDescription", false, "briefDescription", TABLE_NAME);
        public final static Property ImportBatch = new Property(8, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Name = new Property(9, String.class, "name", false, "name", TABLE_NAME);
        public final static Property CreatedDate = new Property(10, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property AddToAgendaMessage = new Property(11, String.class, "addToAgendaMessage", false, "addToAgendaMessage", TABLE_NAME);
        public final static Property RemoveFromAgendaMessage = new Property(12, String.class, "removeFromAgendaMessage", false, "removeFromAgendaMessage", TABLE_NAME);
        public final static Property LeadChair = new Property(13, Long.class, "leadChair", false, "leadChair", TABLE_NAME);
        public final static Property Track = new Property(14, String.class, "track", false, "track", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(15, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property RunningTime_to = new Property(16, Date.class, "runningTime_to", false, "runningTime_to", TABLE_NAME);
        public final static Property RunningTime_from = new Property(17, Date.class, "runningTime_from", false, "runningTime_from", TABLE_NAME);
        public final static Property ModifiedDate = new Property(18, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property CreatedBy = new Property(19, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ShareUrl = new Property(20, String.class, "shareUrl", false, "shareUrl", TABLE_NAME);
        public final static Property ImportKey = new Property(21, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property PermissionGroup = new Property(22, Long.class, "permissionGroup", false, "permissionGroup", TABLE_NAME);
        public final static Property _namespace = new Property(23, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property IsFavourite = new Property(24, Boolean.class, "isFavourite", false, "isFavourite", TABLE_NAME);
        public final static Property IsBookmarked = new Property(25, Boolean.class, "isBookmarked", false, "isBookmarked", TABLE_NAME);
        public final static Property CanWaitlist = new Property(26, Boolean.class, "canWaitlist", false, "canWaitlist", TABLE_NAME);
        public final static Property HasNote = new Property(27, Boolean.class, "hasNote", false, "hasNote", TABLE_NAME);
        public final static Property _dataversion = new Property(28, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
        public final static Property Survey = new Property(29, Long.class, "survey", false, "survey", TABLE_NAME);
    }
    
}
