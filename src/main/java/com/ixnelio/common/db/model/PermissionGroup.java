/*
 * Describes one permission group row: a name, a failure message and three kinds of permission set.
 * getAttributes joins the shared long-id fields with two string properties, two single embedded
 * sets built from PERMISSION_ATTRS and an embedded array of visitor-group sets keyed by NAME. The
 * two single sets appear as flattened Boolean fields and columns, each named as set key,
 * underscore and flag, while the array has no field or column in this class. The full constructor
 * follows the Properties ordinals 0 to 20, and getId and setId expose the long primary key.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArrayEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Entity storing permission group detail
 */
public class PermissionGroup extends EGEntity {

    /**
     * Camel-cased, unlike ENTITY_NAME, which is all lower case, so the two strings are not
     * interchangeable.
     */
    public static final String TABLE_NAME = "permissionGroups";

    /**
     * Also the prefix of PermissionSetSyncableFields.PERMISSIONGROUP_ID, which therefore evaluates
     * to "permissiongroups_id".
     */
    public static final String ENTITY_NAME = "permissiongroups";

    /**
     * Appends the group attributes to COMMON_FIELDS_LONG_ID via concat. The anonymous and
     * everyone-else sets share PERMISSION_ATTRS, so each gives the same four Boolean flags; the
     * visitor-group array uses EGEmbeddedObjects.PERMISSIONSET_ATTRS instead and passes NAME as
     * its third argument. PERMISSION_ATTRS is declared below this method, but as a static final
     * array it is set when the class is initialised, before any instance can call getAttributes.
     */
    @Override
    public EGAttribute[] getAttributes() {
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[] {
                new EGAttribute(PermissionGroupSyncableFields.NAME, EGAttribute.Type.STRING),
                // Properties
                new EGAttribute(PermissionGroupSyncableFields.PERMISSION_FAILURE_MESSAGE, EGAttribute.Type.STRING),
                // PermissionSet classes
                new EGAttributeEmbedded(PermissionGroupSyncableFields.ANONYMOUS_PERMISSIONS, PERMISSION_ATTRS),
                new EGAttributeEmbedded(PermissionGroupSyncableFields.EVERYONEELSE_PERMISSIONS, PERMISSION_ATTRS),
                new EGAttributeArrayEmbedded(PermissionGroupSyncableFields.VISITORGROUP_PERMISSIONS, EGEmbeddedObjects.PERMISSIONSET_ATTRS, NAME),
        });
    }

    /**
     * Attributes for the embedded permission set objects.
     */
    protected static final EGAttribute[] PERMISSION_ATTRS = {
            new EGAttribute("canOpen", EGAttribute.Type.BOOLEAN),
            new EGAttribute("canView", EGAttribute.Type.BOOLEAN),
            new EGAttribute("canFavourite", EGAttribute.Type.BOOLEAN),
            new EGAttribute("canAddToFavourite", EGAttribute.Type.BOOLEAN), };

    /**
     * Returns the camel-cased table name, not ENTITY_NAME.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns the all-lower-case entity name.
     */
    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * Returns the boxed key, null until it is set.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Writes the same public id field that getId reads and Properties.Id maps.
     */
    @Override
    protected void setId(Long pkey) {
        this.id = pkey;
    }

    /**
     * Keys used in getAttributes. The two single-set keys are also the prefixes of the flattened
     * Boolean fields, e.g. "anonymousPermissionSet" plus "_canView" gives
     * anonymousPermissionSet_canView.
     */
    public interface PermissionGroupSyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        // Properties
        public static final String NAME = "name";
        public static final String PERMISSION_FAILURE_MESSAGE = "permissionFailureMessage";

        // PermissionSet classes
        public static final String ANONYMOUS_PERMISSIONS = "anonymousPermissionSet";
        public static final String EVERYONEELSE_PERMISSIONS = "everyoneElsePermissionSet";
        /**
         * The visitor-group array has no matching field or Property in this class.
         */
        public static final String VISITORGROUP_PERMISSIONS = "visitorGroupPermissionSets";
    }

    /**
     * Field names inside one permission set; unlike the group keys, this interface does not extend
     * the syncable key interface. The four CAN_* values repeat the literal names in
     * PERMISSION_ATTRS and the suffixes of the flattened fields, so all three must change
     * together.
     */
    public interface PermissionSetSyncableFields {
        // Relations - Visitor group that the permission set applies to
        public static final String VISITOR_GROUP = "visitorGroup";

        // Properties
        public static final String CAN_VIEW = "canView";
        public static final String CAN_OPEN = "canOpen";
        public static final String CAN_FAVOURITE = "canFavourite";
        public static final String CAN_ADD_TO_FAVOURITE = "canAddToFavourite";

        // Reflexive relation to PermissionGroup
        public static final String PERMISSIONGROUP_ID = ENTITY_NAME + "_id";
    }

    public String modifiedBy;

    public String importCameFrom;

    /**
     * The four anonymousPermissionSet_* flags are boxed Booleans, so each can be null as well as
     * true or false.
     */
    public Boolean anonymousPermissionSet_canFavourite;

    public Boolean anonymousPermissionSet_canAddToFavourite;

    public Boolean anonymousPermissionSet_canOpen;

    public Boolean anonymousPermissionSet_canView;

    public Date modifiedDate;

    /**
     * Filled from the STRING attribute added in getAttributes.
     */
    public String permissionFailureMessage;

    /**
     * Primary key; Properties.Id (ordinal 7) is the only column flagged as key.
     */
    public Long id;

    public String _id;

    public String createdBy;

    /**
     * Group name, added as the first group-specific STRING attribute.
     */
    public String name;

    public String importBatch;

    public Date createdDate;

    /**
     * Same four flags as the anonymous set, flattened under the everyoneElsePermissionSet prefix.
     */
    public Boolean everyoneElsePermissionSet_canFavourite;

    public Boolean everyoneElsePermissionSet_canAddToFavourite;

    public Boolean everyoneElsePermissionSet_canOpen;

    public Boolean everyoneElsePermissionSet_canView;

    public String importKey;

    public String _namespace;

    public String _dataversion;

    /**
     * Leaves every field null.
     */
    public PermissionGroup() {
    }

    /**
     * Sets only the key; all other fields stay null.
     */
    public PermissionGroup(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the Properties ordinals 0 to 20: the anonymous flags sit at 2 to 5 and the
     * everyone-else flags at 14 to 17, each in the order canFavourite, canAddToFavourite, canOpen,
     * canView, which differs from the canOpen-first order of PERMISSION_ATTRS.
     */
    public PermissionGroup(String modifiedBy, String importCameFrom, Boolean anonymousPermissionSet_canFavourite, Boolean anonymousPermissionSet_canAddToFavourite,
            Boolean anonymousPermissionSet_canOpen, Boolean anonymousPermissionSet_canView, Date modifiedDate, Long id, String _id, String createdBy, String name,
            String importBatch, Date createdDate, String permissionFailureMessage, Boolean everyoneElsePermissionSet_canFavourite, Boolean everyoneElsePermissionSet_canAddToFavourite,
            Boolean everyoneElsePermissionSet_canOpen, Boolean everyoneElsePermissionSet_canView, String importKey, String _namespace, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.anonymousPermissionSet_canFavourite = anonymousPermissionSet_canFavourite;
        this.anonymousPermissionSet_canAddToFavourite = anonymousPermissionSet_canAddToFavourite;
        this.anonymousPermissionSet_canOpen = anonymousPermissionSet_canOpen;
        this.anonymousPermissionSet_canView = anonymousPermissionSet_canView;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this._id = _id;
        this.createdBy = createdBy;
        this.name = name;
        this.importBatch = importBatch;
        this.createdDate = createdDate;
        this.permissionFailureMessage = permissionFailureMessage;
        this.everyoneElsePermissionSet_canFavourite = everyoneElsePermissionSet_canFavourite;
        this.everyoneElsePermissionSet_canAddToFavourite = everyoneElsePermissionSet_canAddToFavourite;
        this.everyoneElsePermissionSet_canOpen = everyoneElsePermissionSet_canOpen;
        this.everyoneElsePermissionSet_canView = everyoneElsePermissionSet_canView;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Each descriptor gives ordinal, type, property name, primary-key flag, column name and table
     * name; property and column names match one to one, and only Id is flagged as key.
     */
    public static class Properties {

        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);

        public final static Property ImportCameFrom = new Property(1, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);

        public final static Property AnonymousPermissionSet_canFavourite = new Property(2, Boolean.class, "anonymousPermissionSet_canFavourite", false,
                "anonymousPermissionSet_canFavourite", TABLE_NAME);

        public final static Property AnonymousPermissionSet_canAddToFavourite = new Property(3, Boolean.class, "anonymousPermissionSet_canAddToFavourite", false,
                "anonymousPermissionSet_canAddToFavourite", TABLE_NAME);

        public final static Property AnonymousPermissionSet_canOpen = new Property(4, Boolean.class, "anonymousPermissionSet_canOpen", false,
                "anonymousPermissionSet_canOpen", TABLE_NAME);

        public final static Property AnonymousPermissionSet_canView = new Property(5, Boolean.class, "anonymousPermissionSet_canView", false,
                "anonymousPermissionSet_canView", TABLE_NAME);

        public final static Property ModifiedDate = new Property(6, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);

        /**
         * The only entry whose primary-key flag is true.
         */
        public final static Property Id = new Property(7, Long.class, "id", true, "id", TABLE_NAME);

        public final static Property _id = new Property(8, String.class, "_id", false, "_id", TABLE_NAME);

        public final static Property CreatedBy = new Property(9, String.class, "createdBy", false, "createdBy", TABLE_NAME);

        public final static Property Name = new Property(10, String.class, "name", false, "name", TABLE_NAME);

        public final static Property ImportBatch = new Property(11, String.class, "importBatch", false, "importBatch", TABLE_NAME);

        public final static Property CreatedDate = new Property(12, Date.class, "createdDate", false, "createdDate", TABLE_NAME);

        /**
         * Ordinal 13 places this column between createdDate and the everyone-else flags, matching
         * its constructor position.
         */
        public final static Property PermissionFailureMessage = new Property(13, String.class, "permissionFailureMessage", false, "permissionFailureMessage",
                TABLE_NAME);

        public final static Property EveryoneElsePermissionSet_canFavourite = new Property(14, Boolean.class, "everyoneElsePermissionSet_canFavourite", false,
                "everyoneElsePermissionSet_canFavourite", TABLE_NAME);

        public final static Property EveryoneElsePermissionSet_canAddToFavourite = new Property(15, Boolean.class, "everyoneElsePermissionSet_canAddToFavourite", false,
                "everyoneElsePermissionSet_canAddToFavourite", TABLE_NAME);

        public final static Property EveryoneElsePermissionSet_canOpen = new Property(16, Boolean.class, "everyoneElsePermissionSet_canOpen", false,
                "everyoneElsePermissionSet_canOpen", TABLE_NAME);

        public final static Property EveryoneElsePermissionSet_canView = new Property(17, Boolean.class, "everyoneElsePermissionSet_canView", false,
                "everyoneElsePermissionSet_canView", TABLE_NAME);

        public final static Property ImportKey = new Property(18, String.class, "importKey", false, "importKey", TABLE_NAME);

        public final static Property _namespace = new Property(19, String.class, "_namespace", false, "_namespace", TABLE_NAME);

        /**
         * Last of the 21 entries, so the ordinals run 0 to 20.
         */
        public final static Property _dataversion = new Property(20, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }

}
