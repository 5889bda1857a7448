/*
 * Reads and writes FavouriteExhibitor entities in the favouriteExhibitors table through the hooks
 * the greenDAO base class invokes. The 13 columns follow the same order as the favourite
 * activity-stream posts, with exhibitor in the slot after createdDate. bindValues fills 1-based
 * parameters, and readKey and the two readEntity forms read 0-based offsets one lower. The id
 * field doubles as the key, set from the insert's row id and returned by getKey.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.FavouriteExhibitor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class FavouriteExhibitorDao extends AbstractDao<FavouriteExhibitor, Long> {

    public static final String TABLENAME = "favouriteExhibitors";

    public FavouriteExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession through to the base class.
     */
    public FavouriteExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FavouriteExhibitor entity) {
        // All parameters go back to NULL here, because null fields are skipped below and would
        // otherwise inherit values from the last bind.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            // Bind index 1 pairs with cursor offset 0, and that one-step difference holds for
            // every column.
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
            // The Date is stored as its millisecond value from getTime, while the readers pass the
            // column's string to getDate.
            stmt.bindLong(4, modifiedDate.getTime());
        }
 
        Long id = entity.id;
        if (id != null) {
            // id binds at 5 and is read back at offset + 4 by readKey and both readEntity forms.
            stmt.bindLong(5, id);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(6, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(7, createdBy);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(8, importBatch);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(9, createdDate.getTime());
        }
 
        Long exhibitor = entity.exhibitor;
        if (exhibitor != null) {
            // exhibitor binds at 10 as a long, and the readers take it from offset + 9.
            stmt.bindLong(10, exhibitor);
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
        // Only the key column is read. A NULL column returns null instead of going through
        // getLong.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public FavouriteExhibitor readEntity(Cursor cursor, int offset) {
        // The 13 constructor arguments run in the same order as the columns. Each is null-checked
        // so missing values stay null.
        FavouriteExhibitor entity = new FavouriteExhibitor(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // importCameFrom
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visitor
            cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3)), // modifiedDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // _id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdBy
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // importBatch
            cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8)), // createdDate
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // exhibitor
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // importKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // _namespace
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // _dataversion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavouriteExhibitor entity, int offset) {
        // Fills an existing instance field by field. Null columns set their fields to null rather
        // than leaving old values.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.importCameFrom = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.visitor = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.modifiedDate = cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3));
        entity.id = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity._id = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.createdBy = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.importBatch = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.createdDate = cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8));
        entity.exhibitor = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.importKey = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity._namespace = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity._dataversion = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
     }
    
    @Override
    protected Long updateKeyAfterInsert(FavouriteExhibitor entity, long rowId) {
        // Stores the new row id on the entity. An insert that returns row 3 gives id = 3, which
        // getKey then reports.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(FavouriteExhibitor entity) {
        // Null-safe: no entity means no key.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // The base class may modify these entities after construction, as updateKeyAfterInsert
        // does with id.
        return true;
    }
}
