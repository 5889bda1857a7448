/*
 * Maps FavouriteSubSession objects to the favouriteSubSession table and back through the hooks the
 * greenDAO base class calls for inserts, updates and loads. bindValues fills parameters 1 to 13 in
 * a fixed order, and both readEntity methods read columns offset to offset+12 in that same order,
 * so parameter n matches column offset+n-1. The subsession reference is parameter 5 and column
 * offset+4. The id field, parameter 6 and column offset+5, is the key: it is set from the row id
 * after insert and read by readKey and getKey.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.FavouriteSubSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class FavouriteSubSessionDao extends AbstractDao<FavouriteSubSession, Long> {

    public static final String TABLENAME = "favouriteSubSession";


    /**
     * Constructor taking only the DAO configuration, with no DaoSession passed to the base class.
     */
    public FavouriteSubSessionDao(DaoConfig config) {
        super(config);
    }
    
    public FavouriteSubSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Binds the entity's fields into the prepared insert or update statement, binding only the
     * non-null fields.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, FavouriteSubSession entity) {
        // Resetting all bindings is needed because null fields are skipped below. A cleared slot
        // binds as SQL NULL, instead of repeating a value bound for an earlier entity.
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
            // The date is written as its millisecond value from getTime, e.g. 3000 ms after the
            // epoch becomes 3000; createdDate at parameter 10 is written the same way.
            stmt.bindLong(4, modifiedDate.getTime());
        }
 
        Long subsession = entity.subsession;
        if (subsession != null) {
            stmt.bindLong(5, subsession);
        }
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        String _id_used_for_sync = entity._id;
        if (_id_used_for_sync != null) {
            stmt.bindString(7, _id_used_for_sync);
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
        // Reads id from column offset+5, the column bound from parameter 6. A NULL column gives a
        // null key rather than 0.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public FavouriteSubSession readEntity(Cursor cursor, int offset) {
        // Creates a new entity from the thirteen columns starting at offset, checking isNull
        // before each read so NULL columns become null. Both date columns are fetched as strings
        // and passed through getDate.
        FavouriteSubSession entity = new FavouriteSubSession( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // importCameFrom
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visitor
            cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3)), // modifiedDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // subsession
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // _id_used_for_sync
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
    public void readEntity(Cursor cursor, FavouriteSubSession entity, int offset) {
        // Fills an existing entity from the same columns, replacing every field, including with
        // null where the column is NULL.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.importCameFrom = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.visitor = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.modifiedDate = cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3));
        entity.subsession = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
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
    protected Long updateKeyAfterInsert(FavouriteSubSession entity, long rowId) {
        // Sets the entity's key to the row id returned by the insert and returns it as the key.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavouriteSubSession entity) {
        // Returns null both for a null entity and for an entity whose id has not been set.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True permits the base class to write into entity objects, such as storing the key after
        // insert.
        return true;
    }
    
}
