/*
 * Describes a visitor group record for the entity framework. getAttributes supplies its syncable
 * schema, getTableName and getEntityName give its storage and entity names, and the nested
 * Properties class gives one greenDAO Property descriptor per column. The values live in public
 * wrapper fields. They are filled directly, through the name-only constructor, or through the full
 * constructor, whose parameter order matches the Property ordinals. The schema holds the common
 * string-id fields plus eight group attributes.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArrayEmbedded;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class VisitorGroup extends EGEntity {
    /**
     * Keys for the group-specific attributes. getAttributes and several Properties entries use
     * these same constants, so renaming one changes both the attribute key and the Property name.
     */
    public interface VisitorGroupSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String NAME = "name";
        String AUTO_ACCEPT_MEETING = "autoAcceptMeeting";
        String MESSAGE_CREDITS = "messageCredits";
        String MEETINGS_TARGET = "meetingsTarget";
        String ADD_TO_AGENDA_DISABLED_MESSAGE = "addToAgendaDisabledMessage";
        String IS_ADD_TO_AGENDA_ENABLED = "isAddToAgendaEnabled";
        String AUTO_IS_DELETABLE_MEETING = "autoIsDeletableMeeting";
        /**
         * In this class it appears only in getAttributes, as an embedded array described by
         * EGEmbeddedObjects.VIEWING_RESTRICTION_ATTRS; there is no field or Property for it.
         */
        String VIEWING_RESTRICTIONS = "viewingRestrictions";
    }

    /**
     * Declares no constants of its own and only carries over the string-key syncable field set.
     */
    public interface TagFields extends EGFields.SyncableEntityFieldsStringKey {
    }

    @Override
    public EGAttribute[] getAttributes() {
        // Builds the schema by concatenating COMMON_FIELDS_STRING_ID with the eight group
        // attributes, making new attribute objects on each call. Seven are scalar attributes with
        // a declared type, and viewing restrictions are an embedded array that also receives NAME.
        return concat(COMMON_FIELDS_STRING_ID, new EGAttribute[]{
                new EGAttribute(VisitorGroupSyncableFields.NAME, EGAttribute.Type.STRING),
                new EGAttribute(VisitorGroupSyncableFields.AUTO_ACCEPT_MEETING, EGAttribute.Type.BOOLEAN),
                new EGAttribute(VisitorGroupSyncableFields.MESSAGE_CREDITS, EGAttribute.Type.LONG),
                new EGAttribute(VisitorGroupSyncableFields.MEETINGS_TARGET, EGAttribute.Type.LONG),
                new EGAttribute(VisitorGroupSyncableFields.ADD_TO_AGENDA_DISABLED_MESSAGE, EGAttribute.Type.STRING),
                new EGAttribute(VisitorGroupSyncableFields.IS_ADD_TO_AGENDA_ENABLED, EGAttribute.Type.BOOLEAN),
                new EGAttribute(VisitorGroupSyncableFields.AUTO_IS_DELETABLE_MEETING, EGAttribute.Type.BOOLEAN),
                new EGAttributeArrayEmbedded(VisitorGroupSyncableFields.VIEWING_RESTRICTIONS, EGEmbeddedObjects.VIEWING_RESTRICTION_ATTRS, NAME)
        });
    }

    /**
     * Camel-cased storage name; ENTITY_NAME below differs from it only in letter case, so the two
     * strings are not equal.
     */
    public static final String TABLE_NAME = "visitorGroups";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public static final String ENTITY_NAME = "visitorgroups";

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * Separate from messageCredits: it has a field, a constructor parameter and Property ordinal
     * 0, but no entry in getAttributes and no syncable-field constant.
     */
    public Long meetingCredits;

    public String modifiedBy;

    public String importCameFrom;

    public Date modifiedDate;

    public String _id;

    public String createdBy;

    public String importBatch;

    public Date createdDate;

    public String importKey;

    public String _namespace;

    public String _dataversion;

    /**
     * Its Property is the only one here whose fourth argument is true, and it is the only value
     * the one-argument constructor sets.
     */
    public String name;

    /**
     * new scanned contact accepted automatically into meetings
     */
    public Boolean autoAcceptMeeting;

    /**
     * counts of credits
     */
    public Long messageCredits;
    /**
     * Configurable target for number of meetings for users within this group
     */
    public Long meetingsTarget;

    /**
     * Defines custom message to be displayed in place of "Add to Agenda" button
     * if addition of sessions to agenda has been disabled for this user's
     * group.
     */
    public String addToAgendaDisabledMessage;

    /**
     * Defines whether a group's members are allowed to add sessions to their
     * agenda
     */
    public Boolean isAddToAgendaEnabled;

    /**
     * Determines if any user connected to this group should have meetings
     * belong to them flagged as deletable meetings by default
     */
    public Boolean autoIsDeletableMeeting;

    /**
     * Leaves every field null, including the Boolean flags, which as wrappers stay distinct from
     * false.
     */
    public VisitorGroup() {
    }

    public VisitorGroup(String name) {
        this.name = name;
    }

    /**
     * Assigns all eighteen fields one to one. The parameter order is not the field declaration
     * order but matches Property ordinals 0 to 17, so positional callers must follow it.
     */
    public VisitorGroup(Long meetingCredits,
                    Long meetingsTarget,
                    String addToAgendaDisabledMessage,
                    Boolean isAddToAgendaEnabled,
                    String modifiedBy,
                    Boolean autoIsDeletableMeeting,
                    String importCameFrom,
                    Date modifiedDate,
                    String _id,
                    String createdBy,
                    String importBatch,
                    String name,
                    Boolean autoAcceptMeeting,
                    Date createdDate,
                    Long messageCredits,
                    String importKey,
                    String _namespace,
                    String _dataversion) {
        this.meetingCredits = meetingCredits;
        this.meetingsTarget = meetingsTarget;
        this.addToAgendaDisabledMessage = addToAgendaDisabledMessage;
        this.isAddToAgendaEnabled = isAddToAgendaEnabled;
        this.modifiedBy = modifiedBy;
        this.autoIsDeletableMeeting = autoIsDeletableMeeting;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this._id = _id;
        this.createdBy = createdBy;
        this.importBatch = importBatch;
        this.name = name;
        this.autoAcceptMeeting = autoAcceptMeeting;
        this.createdDate = createdDate;
        this.messageCredits = messageCredits;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }


    /**
     * Each descriptor passes an ordinal, the Java type, a property name, a flag, the column name
     * and TABLE_NAME. Ordinals stay aligned with the full constructor's parameters; for example,
     * Name is ordinal 11 and name is the twelfth parameter.
     */
    public static class Properties {

        /**
         * Uses a literal name because VisitorGroupSyncableFields has no constant for
         * meetingCredits.
         */
        public final static Property MeetingCredits = new Property(0, Long.class, "meetingCredits", false, "meetingCredits", TABLE_NAME);
        public final static Property MeetingsTarget = new Property(1, Long.class, VisitorGroupSyncableFields.MEETINGS_TARGET, false, "meetingsTarget", TABLE_NAME);
        public final static Property AddToAgendaDisabledMessage = new Property(2, String.class, VisitorGroupSyncableFields.ADD_TO_AGENDA_DISABLED_MESSAGE, false, "addToAgendaDisabledMessage", TABLE_NAME);
        public final static Property IsAddToAgendaEnabled = new Property(3, Boolean.class, VisitorGroupSyncableFields.IS_ADD_TO_AGENDA_ENABLED, false, "isAddToAgendaEnabled", TABLE_NAME);
        public final static Property ModifiedBy = new Property(4, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property AutoIsDeletableMeeting = new Property(5, Boolean.class, VisitorGroupSyncableFields.AUTO_IS_DELETABLE_MEETING, false, "autoIsDeletableMeeting", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(6, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ModifiedDate = new Property(7, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property _id = new Property(8, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(9, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ImportBatch = new Property(10, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        /**
         * The only entry flagged true, the same slot Visitorsurvey sets for its id property.
         */
        public final static Property Name = new Property(11, String.class, VisitorGroupSyncableFields.NAME, true, "name", TABLE_NAME);
        public final static Property AutoAcceptMeeting = new Property(12, Boolean.class, VisitorGroupSyncableFields.AUTO_ACCEPT_MEETING, false, "autoAcceptMeeting", TABLE_NAME);
        public final static Property CreatedDate = new Property(13, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property MessageCredits = new Property(14, Long.class, VisitorGroupSyncableFields.MESSAGE_CREDITS, false, "messageCredits", TABLE_NAME);
        public final static Property ImportKey = new Property(15, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(16, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(17, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }
}
