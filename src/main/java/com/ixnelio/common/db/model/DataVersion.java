/*
 * Maps one row of the dataVersions table to an object with public, nullable boxed fields, keyed by
 * its name string. getAttributes tells the entity layer which of those fields it handles: the
 * common string-key set plus liveStatus and timestamp. The remaining fields, such as the JSON and
 * plist update strings or the schedule values, appear only here and in the greenDAO column list.
 * The nested Properties class gives each column an ordinal that follows the parameter order of the
 * all-fields constructor, so the two must change together.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class DataVersion extends EGEntity {

    /**
     * Name of the backing table, which differs from ENTITY_NAME only in letter case. It is also
     * the last argument of every Properties entry below, so changing it moves all column
     * descriptors together.
     */
    public static final String TABLE_NAME = "dataVersions";
    public static final String ENTITY_NAME = "dataversions";
    /**
     * Every field is a boxed type or a reference, so null stands for a value that was never set;
     * nothing in this class fills in defaults.
     */
    public Long liveStatus;
    public String scheduledTaskName;
    public String jsonDeletes;
    public Long task;
    public String modifiedBy;
    public Long approximateJsonSize;
    public Long approximatePlistSize;
    public String importCameFrom;
    public Date modifiedDate;
    public Date timestamp;
    public Date scheduledDate;
    public Long fileFormatVersionJson;
    public String plistUpdates;
    public Long scheduledLiveStatus;
    public String _id;
    public String createdBy;
    public String name;
    public String importBatch;
    public String plistDeletes;
    public String jsonUpdates;
    public Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    @Override
    public EGAttribute[] getAttributes() {
        // Only two attributes are added to the inherited common set, so the other fields are not
        // part of this list. Both names are written as literals that repeat the LIVE_STATUS and
        // TIMESTAMP constants below; renaming one side without the other would make them disagree.
        return concat(COMMON_FIELDS_STRING_ID, new EGAttribute[]{
                new EGAttribute("liveStatus", EGAttribute.Type.LONG),
                new EGAttribute("timestamp", EGAttribute.Type.DATE),
        });
    }

    /**
     * Name constants for the two attributes added in getAttributes. The interface extends the
     * shared string-key field set, so callers can reach both the common names and these two
     * through one type.
     */
    public static interface DataVersionSyncableFields extends EGFields.SyncableEntityFieldsStringKey {
        String LIVE_STATUS = "liveStatus";
        String TIMESTAMP = "timestamp";
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public String getEntityName() {
        return ENTITY_NAME;
    }

    public DataVersion() {
    }

    /**
     * Sets only the key field, name, which is the column flagged as primary key in Properties. The
     * result identifies a row but carries no other data.
     */
    public DataVersion(String name) {
        this.name = name;
    }

    /**
     * Assigns each argument to the field of the same name. The parameter order is the one
     * Properties numbers, from 0 (liveStatus) to 23 (_dataversion).
     */
    public DataVersion(Long liveStatus, String scheduledTaskName, String jsonDeletes, Long task, String modifiedBy, Long approximateJsonSize, Long approximatePlistSize, String importCameFrom, Date modifiedDate, Date timestamp, Date scheduledDate, Long fileFormatVersionJson, String plistUpdates, Long scheduledLiveStatus, String _id, String createdBy, String name, String importBatch, String plistDeletes, String jsonUpdates, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.liveStatus = liveStatus;
        this.scheduledTaskName = scheduledTaskName;
        this.jsonDeletes = jsonDeletes;
        this.task = task;
        this.modifiedBy = modifiedBy;
        this.approximateJsonSize = approximateJsonSize;
        this.approximatePlistSize = approximatePlistSize;
        this.importCameFrom = importCameFrom;
        this.modifiedDate = modifiedDate;
        this.timestamp = timestamp;
        this.scheduledDate = scheduledDate;
        this.fileFormatVersionJson = fileFormatVersionJson;
        this.plistUpdates = plistUpdates;
        this.scheduledLiveStatus = scheduledLiveStatus;
        this._id = _id;
        this.createdBy = createdBy;
        this.name = name;
        this.importBatch = importBatch;
        this.plistDeletes = plistDeletes;
        this.jsonUpdates = jsonUpdates;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * GreenDAO database Properties
     */
    public static class Properties {

        /**
         * Each entry holds, in order, the column ordinal, the Java type, the field name, a
         * primary-key flag, the column name and the table. Field and column names are identical
         * throughout.
         */
        public final static Property LiveStatus = new Property(0, Long.class, "liveStatus", false, "liveStatus", TABLE_NAME);
        public final static Property ScheduledTaskName = new Property(1, String.class, "scheduledTaskName", false, "scheduledTaskName", TABLE_NAME);
        public final static Property JsonDeletes = new Property(2, String.class, "jsonDeletes", false, "jsonDeletes", TABLE_NAME);
        public final static Property Task = new Property(3, Long.class, "task", false, "task", TABLE_NAME);
        public final static Property ModifiedBy = new Property(4, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property ApproximateJsonSize = new Property(5, Long.class, "approximateJsonSize", false, "approximateJsonSize", TABLE_NAME);
        public final static Property ApproximatePlistSize = new Property(6, Long.class, "approximatePlistSize", false, "approximatePlistSize", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(7, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ModifiedDate = new Property(8, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property Timestamp = new Property(9, Date.class, "timestamp", false, "timestamp", TABLE_NAME);
        public final static Property ScheduledDate = new Property(10, Date.class, "scheduledDate", false, "scheduledDate", TABLE_NAME);
        public final static Property FileFormatVersionJson = new Property(11, Long.class, "fileFormatVersionJson", false, "fileFormatVersionJson", TABLE_NAME);
        public final static Property PlistUpdates = new Property(12, String.class, "plistUpdates", false, "plistUpdates", TABLE_NAME);
        public final static Property ScheduledLiveStatus = new Property(13, Long.class, "scheduledLiveStatus", false, "scheduledLiveStatus", TABLE_NAME);
        public final static Property _id = new Property(14, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(15, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        /**
         * This is the only entry whose primary-key flag is true, so name is the key, as the
         * one-argument constructor assumes.
         */
        public final static Property Name = new Property(16, String.class, "name", true, "name", TABLE_NAME);
        public final static Property ImportBatch = new Property(17, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property PlistDeletes = new Property(18, String.class, "plistDeletes", false, "plistDeletes", TABLE_NAME);
        public final static Property JsonUpdates = new Property(19, String.class, "jsonUpdates", false, "jsonUpdates", TABLE_NAME);
        public final static Property CreatedDate = new Property(20, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(21, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(22, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(23, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }
}
