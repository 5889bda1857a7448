/*
 * Describes one schedule entry as a data holder built on EGEntity. Its public fields carry the
 * values, and getTableName and getEntityName name where the entry is stored. getId and setId
 * expose the Long id, and the nested Properties table gives each field a column descriptor. The
 * fields, the parameters of the full constructor and the ordinals in Properties all follow one
 * order, from location at 0 to _dataversion at 18, so a new field has to be added at the same
 * position in all three.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGEntity;

import de.greenrobot.dao.Property;

import java.util.Date;

public class ScheduleItem extends EGEntity {
    
    public String location;
    public String modifiedBy;
    public String importCameFrom;
    public Long type;
    /**
     * runningTime_to and runningTime_from hold the two ends of a running time as separate Date
     * columns, not as one nested value.
     */
    public Date runningTime_to;
    public Date runningTime_from;
    public Date modifiedDate;
    /**
     * This Long id is the value getId returns and setId writes, and Properties flags it as the
     * primary key.
     */
    public Long id;
    public String eventDay;
    public String fullDescription;
    public String briefDescription;
    /**
     * _id is a separate String column without the primary-key flag, so it is not the key that
     * getId returns.
     */
    public String _id;
    public String createdBy;
    public String name;
    public String importBatch;
    public Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
    
    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }
    
    /**
     * The table name keeps its capital letter, scheduleItems, while the entity name below is the
     * all-lowercase scheduleitems, so code has to use whichever of the two getters matches the
     * name it needs.
     */
    public static final String TABLE_NAME = "scheduleItems";
    
    public static final String ENTITY_NAME = "scheduleitems";
    
    @Override
    public Long getId() {
        return id;
    }
    
    @Override
    protected void setId(Long id) {
        this.id = id;
    }
    
    public ScheduleItem() {
    }
    
    /**
     * Sets only the key and leaves every other field null, which is enough for a row that is
     * looked up or deleted by id.
     */
    public ScheduleItem(Long id) {
        this.id = id;
    }
    
    public ScheduleItem(String location, String modifiedBy, String importCameFrom, Long type, Date runningTime_to, Date runningTime_from, Date modifiedDate, Long id, String eventDay, String fullDescription, String briefDescription, String _id, String createdBy, String name, String importBatch, Date createdDate, String importKey, String _namespace, String _dataversion) {
        this.location = location;
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.type = type;
        this.runningTime_to = runningTime_to;
        this.runningTime_from = runningTime_from;
        this.modifiedDate = modifiedDate;
        this.id = id;
        this.eventDay = eventDay;
        this.fullDescription = fullDescription;
        this.briefDescription = briefDescription;
        this._id = _id;
        this.createdBy = createdBy;
        this.name = name;
        this.importBatch = importBatch;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }
    
    /**
     * Each Property takes an ordinal, the Java type, the field name, a primary-key flag, the
     * column name and the table name. Field and column names are identical throughout, and only Id
     * at ordinal 7 has the flag set.
     */
    public static class Properties {
        public final static Property Location = new Property(0, String.class, "location", false, "location", TABLE_NAME);
        public final static Property ModifiedBy = new Property(1, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(2, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property Type = new Property(3, Long.class, "type", false, "type", TABLE_NAME);
        public final static Property RunningTime_to = new Property(4, Date.class, "runningTime_to", false, "runningTime_to", TABLE_NAME);
        public final static Property RunningTime_from = new Property(5, Date.class, "runningTime_from", false, "runningTime_from", TABLE_NAME);
        public final static Property ModifiedDate = new Property(6, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property Id = new Property(7, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property EventDay = new Property(8, String.class, "eventDay", false, "eventDay", TABLE_NAME);
        public final static Property FullDescription = new Property(9, String.class, "fullDescription", false, "fullDescription", TABLE_NAME);
        public final static Property BriefDescription = new Property(10, String.class, "briefDescription", false, "briefDescription", TABLE_NAME);
        public final static Property _id = new Property(11, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property CreatedBy = new Property(12, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property Name = new Property(13, String.class, "name", false, "name", TABLE_NAME);
        public final static Property ImportBatch = new Property(14, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property CreatedDate = new Property(15, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property ImportKey = new Property(16, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property _namespace = new Property(17, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(18, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }
    
}
