/*
 * Maps ScheduleItem objects to and from rows of the scheduleItems table through the greenDAO base
 * class hooks. bindValues writes nineteen fields at 1-based statement positions, and the two
 * readEntity methods read the same columns back at 0-based cursor positions after a caller-given
 * offset, so the three methods must list the columns in one order. The Long primary key id is the
 * eighth column, not the first, so readKey reads it at offset + 7. After an insert,
 * updateKeyAfterInsert stores the SQLite row id in that field; the String _id column is a separate
 * value.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.ScheduleItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table scheduleItems.
*/
public class ScheduleItemDao extends AbstractDao<ScheduleItem, Long> {

    public static final String TABLENAME = "scheduleItems";

    public ScheduleItemDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ScheduleItem entity) {
        // The statement is reused across entities, so stale values from the previous entity are
        // cleared; any parameter not bound below is written as SQL NULL.
        stmt.clearBindings();
 
        // A null field is skipped, leaving its parameter NULL; every field in this method follows
        // that rule.
        String location = entity.location;
        if (location != null) {
            stmt.bindString(1, location);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(3, importCameFrom);
        }
 
        // type is a Long here, so it is bound as an integer rather than a string.
        Long type = entity.type;
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Date runningTime_to = entity.runningTime_to;
        // Dates are bound as milliseconds from getTime; the readers pass the column's string value
        // to getDate, and the other three Date fields follow the same path.
        if (runningTime_to != null) {
            stmt.bindLong(5, runningTime_to.getTime());
        }
 
        Date runningTime_from = entity.runningTime_from;
        if (runningTime_from != null) {
            stmt.bindLong(6, runningTime_from.getTime());
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(7, modifiedDate.getTime());
        }
 
        // The primary key sits at bind position 8, which matches cursor offset + 7 in readKey and
        // both readers.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(8, id);
        }
 
        String eventDay = entity.eventDay;
        if (eventDay != null) {
            stmt.bindString(9, eventDay);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(10, fullDescription);
        }
 
        String briefDescription = entity.briefDescription;
        if (briefDescription != null) {
            stmt.bindString(11, briefDescription);
        }
 
        // _id is an ordinary String column at position 12 and offset 11; it plays no part in
        // getKey or readKey.
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(12, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(14, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(15, importBatch);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(16, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(17, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(18, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(19, _dataversion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the eighth column, so if the id column moves, this offset must move
        // with it.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    @Override
    public ScheduleItem readEntity(Cursor cursor, int offset) {
        // Positional arguments in column order; an extra or reordered column would shift every
        // value after it into the wrong field.
        ScheduleItem entity = new ScheduleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // location
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importCameFrom
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // type
            cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4)), // runningTime_to
            cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5)), // runningTime_from
            cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6)), // modifiedDate
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // eventDay
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fullDescription
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // briefDescription
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // _id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createdBy
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // importBatch
            cursor.isNull(offset + 15) ? null : getDate(cursor.getString(offset + 15)), // createdDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // importKey
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // _namespace
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // _dataversion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleItem entity, int offset) {
        // Refreshes an existing instance in place, and a NULL column sets its field to null.
        entity.location = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.importCameFrom = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.runningTime_to = cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4));
        entity.runningTime_from = cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5));
        entity.modifiedDate = cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6));
        // Reading the key field here keeps an in-place refresh consistent with readKey, which uses
        // the same offset.
        entity.id = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.eventDay = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.fullDescription = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.briefDescription = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity._id = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.createdBy = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.name = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.importBatch = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.createdDate = cursor.isNull(offset + 15) ? null : getDate(cursor.getString(offset + 15));
        entity.importKey = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity._namespace = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity._dataversion = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
     }
    
    @Override
    protected Long updateKeyAfterInsert(ScheduleItem entity, long rowId) {
        // Stores the SQLite row id as the key so an entity inserted with a null id comes back with
        // one; row 7, for example, sets id to 7 and returns 7.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleItem entity) {
        // Returns null for a null entity, and also for an entity whose id has not been set yet.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
