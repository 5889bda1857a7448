/*
 * Maps EventDay objects to rows of the eventDays SQLite table through greenDAO's AbstractDao,
 * keyed by the String field name and not by a row id. bindValues writes 14 fields into a reused
 * statement by 1-based parameter index, and readKey and the two readEntity overloads read them
 * back by 0-based column position from an offset. Parameter n always pairs with column offset + n
 * - 1, so the write and read orders must change together.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.EventDay;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * The String type argument makes name the key; readKey, getKey and updateKeyAfterInsert all use
 * that field.
 */
public class EventDayDao extends AbstractDao<EventDay, String> {

    public static final String TABLENAME = "eventDays";

    public EventDayDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes daoSession to AbstractDao along with the config; the single-argument constructor
     * leaves it out.
     */
    public EventDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EventDay entity) {
        // Resets all parameters to NULL so that fields skipped below as null do not keep values
        // bound for the previous entity.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        Long timezoneOffset = entity.timezoneOffset;
        if (timezoneOffset != null) {
            stmt.bindLong(2, timezoneOffset);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(3, importCameFrom);
        }
 
        // runningTime_to, runningTime_from and the audit dates are bound as milliseconds since the
        // epoch; a Date two seconds after the epoch binds as 2000.
        Date runningTime_to = entity.runningTime_to;
        if (runningTime_to != null) {
            stmt.bindLong(4, runningTime_to.getTime());
        }
 
        Date runningTime_from = entity.runningTime_from;
        if (runningTime_from != null) {
            stmt.bindLong(5, runningTime_from.getTime());
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(6, modifiedDate.getTime());
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(7, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(8, createdBy);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(9, importBatch);
        }
 
        // name is parameter 10, which readKey reads back as column offset + 9.
        String name = entity.name;
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(11, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(12, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(13, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(14, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the name column as the key; with offset 0 that is column 9, and a NULL column
        // gives a null key.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public EventDay readEntity(Cursor cursor, int offset) {
        // Builds a new EventDay from all 14 columns in constructor-parameter order; each NULL
        // column becomes null.
        EventDay entity = new EventDay(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timezoneOffset
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importCameFrom
            cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3)), // runningTime_to
            cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4)), // runningTime_from
            cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5)), // modifiedDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // _id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createdBy
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // importBatch
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10)), // createdDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // importKey
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // _namespace
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventDay entity, int offset) {
        // Overwrites every field of an existing EventDay in place; NULL columns set fields to
        // null.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.timezoneOffset = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.importCameFrom = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // Date columns are read with getString and handed to getDate; a NULL column yields null
        // without calling it.
        entity.runningTime_to = cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3));
        entity.runningTime_from = cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4));
        entity.modifiedDate = cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5));
        entity._id = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.createdBy = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.importBatch = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.name = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.createdDate = cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10));
        entity.importKey = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity._namespace = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity._dataversion = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(EventDay entity, long rowId) {
        // The key is name, so the SQLite rowId is ignored and nothing on the entity changes; the
        // returned key is whatever name held when it was inserted.
        return entity.name;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EventDay entity) {
        // A null entity gives a null key; otherwise the key is name, which may itself be null.
        if(entity != null) {
            return entity.name;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true declares to AbstractDao that EventDay objects can be changed after
        // creation, as the in-place readEntity does.
        return true;
    }
    
}
