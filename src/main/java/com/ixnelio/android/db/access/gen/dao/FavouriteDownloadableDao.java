/*
 * Converts FavouriteDownloadable entities to and from rows of the favouriteDownloadables table for
 * the greenDAO base class. It has 14 columns, one more than the other favourite tables, with
 * groupName in the first position, so every later position shifts by one. bindValues writes the
 * fields into 1-based statement parameters. readKey and both readEntity forms read the matching
 * 0-based cursor offsets, each one lower than its bind index. updateKeyAfterInsert copies the
 * inserted row id into id, which is the value getKey reports.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.FavouriteDownloadable;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class FavouriteDownloadableDao extends AbstractDao<FavouriteDownloadable, Long> {

    public static final String TABLENAME = "favouriteDownloadables";

    public FavouriteDownloadableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the DaoSession to the base class.
     */
    public FavouriteDownloadableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FavouriteDownloadable entity) {
        // Clearing sets all parameters to NULL. Since the checks below skip null fields, this
        // stops a reused statement from carrying over values bound for an earlier entity.
        stmt.clearBindings();
 
        String groupName = entity.groupName;
        if (groupName != null) {
            // groupName comes first, so modifiedBy binds at 2 and importCameFrom at 3. Reading
            // takes these at offsets 1 and 2.
            stmt.bindString(1, groupName);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(3, importCameFrom);
        }
 
        Long downloadable = entity.downloadable;
        if (downloadable != null) {
            // downloadable and visitor are boxed Longs bound at 4 and 5, and they are skipped
            // (left NULL) when null.
            stmt.bindLong(4, downloadable);
        }
 
        Long visitor = entity.visitor;
        if (visitor != null) {
            stmt.bindLong(5, visitor);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // modifiedDate is bound as Date.getTime() milliseconds, while reading passes the
            // column's string value to getDate.
            stmt.bindLong(6, modifiedDate.getTime());
        }
 
        Long id = entity.id;
        if (id != null) {
            // The key binds at 7, so readKey and the readers use offset + 6 for id.
            stmt.bindLong(7, id);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(8, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(9, createdBy);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(10, importBatch);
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
            // _dataversion binds at 14, the highest index this statement uses.
            stmt.bindString(14, _dataversion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the id column alone, or null when it is NULL, without building an entity.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    @Override
    public FavouriteDownloadable readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, offsets 0 to 13. Reordering either list without
        // the other silently swaps fields of the same type.
        FavouriteDownloadable entity = new FavouriteDownloadable(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // groupName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importCameFrom
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // downloadable
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // visitor
            cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5)), // modifiedDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // _id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createdBy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // importBatch
            cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10)), // createdDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // importKey
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // _namespace
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // _dataversion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavouriteDownloadable entity, int offset) {
        // Reuses a caller's entity and assigns all 14 fields, including nulls, so stale values
        // from its previous row are cleared.
        entity.groupName = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.importCameFrom = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.downloadable = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.visitor = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.modifiedDate = cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5));
        entity.id = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity._id = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.createdBy = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.importBatch = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.createdDate = cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10));
        entity.importKey = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity._namespace = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity._dataversion = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
     }
    
    @Override
    protected Long updateKeyAfterInsert(FavouriteDownloadable entity, long rowId) {
        // Gives the entity the row id that the insert returned. For example, a rowId of 7 makes id
        // 7 and returns 7, so getKey matches the stored row.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(FavouriteDownloadable entity) {
        // Returns null for a null entity, as well as when an unsaved entity has no id yet.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Declares entities mutable to the base class, which lets the id be written back after
        // insert.
        return true;
    }
}
