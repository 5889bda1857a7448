/*
 * Converts FavouriteSession objects to and from rows of the favouriteSession table through the
 * binding and reading hooks the greenDAO base class calls. The write order in bindValues
 * (parameters 1 to 13) mirrors the read order in both readEntity methods (columns offset to
 * offset+12), so a field moved in one place must move in all three. The session reference sits at
 * parameter 5 and column offset+4. The key is id, at parameter 6 and column offset+5; it is filled
 * from the row id after an insert and read back by readKey and getKey.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.FavouriteSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class FavouriteSessionDao extends AbstractDao<FavouriteSession, Long> {

    public static final String TABLENAME = "favouriteSession";


    /**
     * Builds the DAO from its configuration alone; the second constructor also hands the
     * DaoSession to the base class.
     */
    public FavouriteSessionDao(DaoConfig config) {
        super(config);
    }
    
    public FavouriteSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FavouriteSession entity) {
        // Skipped nulls rely on this reset: a cleared parameter binds as SQL NULL, while a stale
        // value from an earlier bind would otherwise be written into that column.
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
            // Stored as the millisecond count from getTime; a null date leaves the parameter
            // unbound, so the column is NULL.
            stmt.bindLong(4, modifiedDate.getTime());
        }
 
        Long session = entity.session;
        if (session != null) {
            stmt.bindLong(5, session);
        }
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        String IdUsedForSync = entity._id;
        if (IdUsedForSync != null) {
            stmt.bindString(7, IdUsedForSync);
        }
 
        String _createdBy = entity.createdBy;
        if (_createdBy != null) {
            stmt.bindString(8, _createdBy);
        }
 
        String _importBatch = entity.importBatch;
        if (_importBatch != null) {
            stmt.bindString(9, _importBatch);
        }
 
        Date _createdDate = entity.createdDate;
        if (_createdDate != null) {
            stmt.bindLong(10, _createdDate.getTime());
        }
 
        String _importKey = entity.importKey;
        if (_importKey != null) {
            stmt.bindString(11, _importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(12, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(13, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, offset+5, which matches the id argument of readEntity. For a
        // row read at offset 13, the key is column 18.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public FavouriteSession readEntity(Cursor cursor, int offset) {
        // The isNull guard in front of every getter keeps NULL columns as null, since getLong and
        // getString do not return null for a missing number. Date columns are read as strings and
        // converted by getDate.
        FavouriteSession entity = new FavouriteSession( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // importCameFrom
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visitor
            cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3)), // modifiedDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // session
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // IdUsedForSync
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // _createdBy
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // _importBatch
            cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9)), // _createdDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // _importKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // _namespace
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavouriteSession entity, int offset) {
        // Refreshes an existing instance from a row in place, using the same column offsets as the
        // constructor form above.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.importCameFrom = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.visitor = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.modifiedDate = cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3));
        entity.session = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.id = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity._id = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.createdBy = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.importBatch = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.createdDate = cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9));
        entity.importKey = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity._namespace = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity._dataversion = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FavouriteSession entity, long rowId) {
        // Stores the database's row id as the entity's key and returns that same value as the key.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavouriteSession entity) {
        // Returns null for a null entity; otherwise returns id, which is also null until the
        // entity has been inserted or given an id.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True means entities may be modified by the base class, as updateKeyAfterInsert does.
        return true;
    }
    
}
