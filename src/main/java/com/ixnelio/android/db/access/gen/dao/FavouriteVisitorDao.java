/*
 * Maps FavouriteVisitor objects to and from rows of the "favouriteVisitors" table for the greenDAO
 * AbstractDao base class. bindValues writes the 13 fields as 1-based statement parameters in a
 * fixed order, and readKey and both readEntity methods read the same fields back from 0-based
 * cursor columns, shifted by the caller's offset. The Long id field (parameter 6, cursor column
 * offset + 5) is the key, which updateKeyAfterInsert fills in and getKey reports. If a column is
 * added or moved, all of these methods must change together.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.FavouriteVisitor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "favouriteVisitors".
*/
public class FavouriteVisitorDao extends AbstractDao<FavouriteVisitor, Long> {

    /**
     * Name of the table whose rows this DAO reads and writes.
     */
    public static final String TABLENAME = "favouriteVisitors";

    public FavouriteVisitorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also hands the session to the base class.
     */
    public FavouriteVisitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FavouriteVisitor entity) {
        // The statement can be reused across entities, so old values are cleared first; otherwise
        // a field that is null now would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // Each null field is left unbound and so is written as SQL NULL. Parameter n here matches
        // cursor column n - 1 in readEntity, so modifiedBy is parameter 1 and column offset + 0.
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(2, importCameFrom);
        }
 
        Long relatedVisitor = entity.relatedVisitor;
        if (relatedVisitor != null) {
            stmt.bindLong(3, relatedVisitor);
        }
 
        Long visitor = entity.visitor;
        if (visitor != null) {
            stmt.bindLong(4, visitor);
        }
 
        // Dates are written as their epoch milliseconds from getTime, not as text.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(5, modifiedDate.getTime());
        }
 
        // The key goes to parameter 6, which is read back as cursor column offset + 5 by readKey.
        Long id = entity.id;
        if (id != null) {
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
            stmt.bindString(13, _dataversion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, without building an entity: with offset 0 this is column 5,
        // and if the row's columns start at offset 4 it is column 9. A NULL id gives a null key.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public FavouriteVisitor readEntity(Cursor cursor, int offset) {
        // The constructor arguments must stay in the same order as the columns; each NULL column
        // becomes a null field.
        FavouriteVisitor entity = new FavouriteVisitor( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // importCameFrom
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // relatedVisitor
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // visitor
            cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4)), // modifiedDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // _id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createdBy
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // importBatch
            cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9)), // createdDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // importKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // _namespace
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // _dataversion
        );
        // Returns a new object; the three-argument overload fills an existing one instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavouriteVisitor entity, int offset) {
        // Overwrites every field of the given entity in place with the same column mapping as the
        // constructor path, including resetting fields to null for NULL columns.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.importCameFrom = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.relatedVisitor = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.visitor = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        // Date columns are read as strings and converted by getDate.
        entity.modifiedDate = cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4));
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
    protected Long updateKeyAfterInsert(FavouriteVisitor entity, long rowId) {
        // Stores the row id from the insert in the entity so that later getKey calls return it.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavouriteVisitor entity) {
        // A null entity, or one whose id has not been set yet, gives a null key.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true reports that entities of this type can be changed in place, which
        // updateKeyAfterInsert and the three-argument readEntity both do.
        return true;
    }
}
