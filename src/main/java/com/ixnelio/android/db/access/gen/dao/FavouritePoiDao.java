/*
 * Moves FavouritePoi entities between objects and rows of the favouritePoi table, implementing the
 * column hooks of the greenDAO base class. It has 13 columns, with poi placed before id, so id
 * sits one position later than in the exhibitor and activity-stream tables. bindValues writes
 * 1-based parameters, while readKey and the two readEntity forms read 0-based offsets one lower.
 * An insert's row id becomes the entity's id through updateKeyAfterInsert, and getKey returns it.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.FavouritePoi;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class FavouritePoiDao extends AbstractDao<FavouritePoi, Long> {

    public static final String TABLENAME = "favouritePoi";

    public FavouritePoiDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession as well as the config to the base class.
     */
    public FavouritePoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FavouritePoi entity) {
        // Every parameter starts NULL after this call. The null checks below then leave absent
        // fields NULL instead of reusing earlier bindings.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(2, importCameFrom);
        }
 
        Long visitor = entity.visitor;
        if (visitor != null) {
            stmt.bindLong(3, visitor);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // Bound as epoch milliseconds from getTime. The readers take this column with
            // getString and hand it to getDate.
            stmt.bindLong(4, modifiedDate.getTime());
        }
 
        Long poi = entity.poi;
        if (poi != null) {
            // poi binds at 5, ahead of the key, and is read back at offset + 4.
            stmt.bindLong(5, poi);
        }
 
        Long id = entity.id;
        if (id != null) {
            // The key binds at 6, which is why readKey uses offset + 5 here.
            stmt.bindLong(6, id);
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
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(10, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(11, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(12, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            // _dataversion is the last parameter, 13, matching offset + 12 when reading.
            stmt.bindString(13, _dataversion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Fetches just the id column, returning null when the column is NULL.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    @Override
    public FavouritePoi readEntity(Cursor cursor, int offset) {
        // The argument order must match the column order. Swapping poi and id here or in
        // bindValues would swap the two Long values without any error.
        FavouritePoi entity = new FavouritePoi(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // importCameFrom
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visitor
            cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3)), // modifiedDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // poi
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // _id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createdBy
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // importBatch
            cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9)), // createdDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // importKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // _namespace
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // _dataversion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavouritePoi entity, int offset) {
        // Overwrites all 13 fields of the given entity from the current row, nulls included.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.importCameFrom = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.visitor = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.modifiedDate = cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3));
        entity.poi = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.id = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity._id = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.createdBy = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.importBatch = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.createdDate = cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9));
        entity.importKey = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity._namespace = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity._dataversion = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
     }
    
    @Override
    protected Long updateKeyAfterInsert(FavouritePoi entity, long rowId) {
        // Copies the insert's row id into id and returns it. For example, rowId 15 gives id = 15.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(FavouritePoi entity) {
        // A null entity yields null instead of a NullPointerException.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the base class treat the entity as modifiable, which the id write-back after insert
        // depends on.
        return true;
    }
}
