/*
 * Maps DataVersion objects to rows of the dataVersions table for greenDAO, using the entity's name
 * field as the String key. bindValues writes fields into a statement at 1-based parameter
 * positions, while readKey and both readEntity forms read the same columns back at 0-based offsets
 * from a cursor start, so parameter n pairs with column offset + n - 1. That position order is the
 * only link between the two directions. It must change in step in both directions and in the
 * DataVersion constructor argument order.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.DataVersion;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "dataVersions".
*/
public class DataVersionDao extends AbstractDao<DataVersion, String> {

    /**
     * Name of the table this DAO maps; the config built for this class takes its table name from
     * this constant.
     */
    public static final String TABLENAME = "dataVersions";

    public DataVersionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when a DaoSession creates the DAO, passing itself so the DAO is tied to that session.
     */
    public DataVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Binds the entity's non-null fields to the statement; dates are bound as epoch milliseconds. */
    @Override
    protected void bindValues(SQLiteStatement stmt, DataVersion entity) {
        // Clears old parameters first because the statement can be reused across entities; a null
        // field below binds nothing, so without the clear it would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        Long liveStatus = entity.liveStatus;
        if (liveStatus != null) {
            // Positions start at 1 here, while both readEntity methods read this same column at
            // offset + 0.
            stmt.bindLong(1, liveStatus);
        }
 
        String scheduledTaskName = entity.scheduledTaskName;
        if (scheduledTaskName != null) {
            stmt.bindString(2, scheduledTaskName);
        }
 
        String jsonDeletes = entity.jsonDeletes;
        if (jsonDeletes != null) {
            stmt.bindString(3, jsonDeletes);
        }
 
        Long task = entity.task;
        if (task != null) {
            stmt.bindLong(4, task);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(5, modifiedBy);
        }
 
        Long approximateJsonSize = entity.approximateJsonSize;
        if (approximateJsonSize != null) {
            stmt.bindLong(6, approximateJsonSize);
        }
 
        Long approximatePlistSize = entity.approximatePlistSize;
        if (approximatePlistSize != null) {
            stmt.bindLong(7, approximatePlistSize);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(8, importCameFrom);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // Dates are stored as epoch milliseconds via getTime(), for example 1000 for one
            // second after the epoch; readEntity reads these columns back as strings through
            // getDate, so any change to the stored form must be matched there.
            stmt.bindLong(9, modifiedDate.getTime());
        }
 
        Date timestamp = entity.timestamp;
        if (timestamp != null) {
            stmt.bindLong(10, timestamp.getTime());
        }
 
        Date scheduledDate = entity.scheduledDate;
        if (scheduledDate != null) {
            stmt.bindLong(11, scheduledDate.getTime());
        }
 
        Long fileFormatVersionJson = entity.fileFormatVersionJson;
        if (fileFormatVersionJson != null) {
            stmt.bindLong(12, fileFormatVersionJson);
        }
 
        String plistUpdates = entity.plistUpdates;
        if (plistUpdates != null) {
            stmt.bindString(13, plistUpdates);
        }
 
        Long scheduledLiveStatus = entity.scheduledLiveStatus;
        if (scheduledLiveStatus != null) {
            stmt.bindLong(14, scheduledLiveStatus);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(15, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(16, createdBy);
        }
 
        String name = entity.name;
        if (name != null) {
            // Parameter 17 holds name, the key column: readKey reads it at offset + 16, and getKey
            // returns this same field.
            stmt.bindString(17, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(18, importBatch);
        }
 
        String plistDeletes = entity.plistDeletes;
        if (plistDeletes != null) {
            stmt.bindString(19, plistDeletes);
        }
 
        String jsonUpdates = entity.jsonUpdates;
        if (jsonUpdates != null) {
            stmt.bindString(20, jsonUpdates);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(21, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(22, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(23, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(24, _dataversion);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column offset + 16 is name, matching bind position 17; a row whose name is NULL yields a
        // null key.
        return cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
    }    

    @Override
    public DataVersion readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 24 columns to the constructor in column order; each
        // column is checked with isNull first so SQL NULL stays a Java null rather than being read
        // as a number or string.
        DataVersion entity = new DataVersion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // liveStatus
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scheduledTaskName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jsonDeletes
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // task
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // modifiedBy
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // approximateJsonSize
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // approximatePlistSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // importCameFrom
            cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8)), // modifiedDate
            cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9)), // timestamp
            cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10)), // scheduledDate
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // fileFormatVersionJson
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // plistUpdates
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // scheduledLiveStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // _id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // createdBy
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // name
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // importBatch
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // plistDeletes
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // jsonUpdates
            cursor.isNull(offset + 20) ? null : getDate(cursor.getString(offset + 20)), // createdDate
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // importKey
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // _namespace
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // _dataversion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DataVersion entity, int offset) {
        // Overwrites every field of an existing entity with the same column mapping as the
        // constructor path above.
        entity.liveStatus = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.scheduledTaskName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.jsonDeletes = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.task = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.modifiedBy = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.approximateJsonSize = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.approximatePlistSize = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.importCameFrom = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        // Date columns go through getDate on the string form of the value, unlike the Long
        // columns, which use getLong.
        entity.modifiedDate = cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8));
        entity.timestamp = cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9));
        entity.scheduledDate = cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10));
        entity.fileFormatVersionJson = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        entity.plistUpdates = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.scheduledLiveStatus = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        // _id is an ordinary column here, not the key; the key is name at offset + 16.
        entity._id = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.createdBy = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.name = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.importBatch = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.plistDeletes = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.jsonUpdates = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.createdDate = cursor.isNull(offset + 20) ? null : getDate(cursor.getString(offset + 20));
        entity.importKey = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity._namespace = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity._dataversion = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
     }
    
    @Override
    protected String updateKeyAfterInsert(DataVersion entity, long rowId) {
        // Ignores rowId because the key is the name field set by the caller, not the SQLite row
        // id; an entity inserted with a null name gets a null key.
        return entity.name;
    }
    
    @Override
    public String getKey(DataVersion entity) {
        // Accepts a null entity and returns null instead of failing.
        return entity != null ? entity.name : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks entities of this type as refreshable in place, which relies on the
        // readEntity overload that fills an existing object.
        return true;
    }

}
