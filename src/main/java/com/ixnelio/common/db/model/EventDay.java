/*
 * Holds one row of the eventDays table, keyed by its name string: a named day with a running time
 * range, a timezone offset and the usual audit and import fields. getAttributes adds a single
 * embedded runningTime attribute to the common string-key set. The nested Properties class numbers
 * the fourteen columns in the order of the all-fields constructor's parameters.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class EventDay extends EGEntity {

    /**
     * The table and entity names differ only in letter case, and getTableName and getEntityName
     * return them separately.
     */
    public static final String TABLE_NAME = "eventDays";
    public static final String ENTITY_NAME = "eventdays";
    public String modifiedBy;
    /**
     * timezoneOffset is a Long column, but it does not appear in getAttributes.
     */
    public Long timezoneOffset;
    public String importCameFrom;
    /**
     * The two bounds of the running time are flat Date columns. Their names share the runningTime
     * prefix used by the embedded attribute in getAttributes.
     */
    public Date runningTime_to;
    public Date runningTime_from;
    public Date modifiedDate;
    public String _id;
    public String createdBy;
    public String importBatch;
    public String name;
    public Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    @Override
    public EGAttribute[] getAttributes() {
        // Declares the running time as one embedded attribute, whose parts come from
        // EGEmbeddedObjects.RUNNING_TIME_ATTRS, instead of listing runningTime_from and
        // runningTime_to separately.
        return concat(COMMON_FIELDS_STRING_ID, new EGAttribute[] {
                new EGAttributeEmbedded(EventDaySyncableFields.RUNNING_TIME, EGEmbeddedObjects.RUNNING_TIME_ATTRS),
        });
    }

    public static interface EventDaySyncableFields extends EGFields.SyncableEntityFieldsStringKey {
        // Embedded attributes
        String RUNNING_TIME = "runningTime";
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public String getEntityName() {
        return ENTITY_NAME;
    }

    public EventDay() {
    }

    /**
     * Sets only name, the column flagged as key in Properties, and leaves every other field null.
     */
    public EventDay(String name) {
        this.name = name;
    }

    /**
     * The parameter order matches the Properties ordinals, from 0 (modifiedBy) to 13
     * (_dataversion), with runningTime_to placed before runningTime_from in both.
     */
    public EventDay(String modifiedBy, Long timezoneOffset, String importCameFrom, Date runningTime_to, Date runningTime_from, Date modifiedDate, String _id, String createdBy, String importBatch, String name, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.modifiedBy = modifiedBy;
        this.timezoneOffset = timezoneOffset;
        this.importCameFrom = importCameFrom;
        this.runningTime_to = runningTime_to;
        this.runningTime_from = runningTime_from;
        this.modifiedDate = modifiedDate;
        this._id = _id;
        this.createdBy = createdBy;
        this.importBatch = importBatch;
        this.name = name;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * GreenDAO database Properties.
     */
    public static class Properties {

        /**
         * Each entry gives the ordinal, Java type, field name, primary-key flag, column name and
         * table. The flag is set only on Name, at ordinal 9.
         */
        public final static Property ModifiedBy = new Property(0, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property TimezoneOffset = new Property(1, Long.class, "timezoneOffset", false, "timezoneOffset", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(2, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property RunningTime_to = new Property(3, Date.class, "runningTime_to", false, "runningTime_to", TABLE_NAME);
        public final static Property RunningTime_from = new Property(4, Date.class, "runningTime_from", false, "runningTime_from", TABLE_NAME);
        public final static Property ModifiedDate = new Property(5, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property _id = new Property(6, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(7, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property ImportBatch = new Property(8, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property Name = new Property(9, String.class, "name", true, "name", TABLE_NAME);
        public final static Property CreatedDate = new Property(10, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(11, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(12, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(13, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }
}
