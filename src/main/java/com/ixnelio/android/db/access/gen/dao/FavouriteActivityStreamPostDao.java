/*
 * Maps FavouriteActivityStreamPost entities to and from rows of the favouriteActivityStreamPosts
 * table, supplying the per-column hooks that the greenDAO AbstractDao base class calls. Writes go
 * through bindValues, which fills 13 statement parameters. Reads go through readKey and the two
 * readEntity forms, which take the same 13 columns from a cursor row in the same order. After an
 * insert, updateKeyAfterInsert stores the new row id in the entity's id field, and getKey returns
 * that field. Bind positions and cursor offsets therefore have to be changed together, or values
 * will land in the wrong fields.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.FavouriteActivityStreamPost;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class FavouriteActivityStreamPostDao extends AbstractDao<FavouriteActivityStreamPost, Long> {

    public static final String TABLENAME = "favouriteActivityStreamPosts";

    public FavouriteActivityStreamPostDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the config-only constructor, but also passes the owning DaoSession to the base
     * class.
     */
    public FavouriteActivityStreamPostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FavouriteActivityStreamPost entity) {
        // Resets every parameter to NULL first. Each field below is bound only when it is
        // non-null, so on a reused statement a null field would otherwise keep the previous
        // entity's value.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            // Parameter indexes are 1-based and sit one above the cursor offsets used when
            // reading, so modifiedBy binds at 1 and is read back at offset + 0.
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
            // Dates are bound as epoch milliseconds (a Date at 1500 ms binds 1500), but readEntity
            // reads this column with getString and passes it to getDate.
            stmt.bindLong(4, modifiedDate.getTime());
        }
 
        Long id = entity.id;
        if (id != null) {
            // The key binds at parameter 5, which readKey reads at offset + 4. A null id leaves
            // the parameter NULL from clearBindings.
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
 
        Long activityStreamPostId = entity.activityStreamPost;
        if (activityStreamPostId != null) {
            // The entity field is activityStreamPost, which is copied under a different local
            // name. It binds as a long at 10 and is read back at offset + 9.
            stmt.bindLong(10, activityStreamPostId);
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
        // Reads only the key column. Checking isNull first keeps a NULL key as null rather than
        // whatever getLong would return.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public FavouriteActivityStreamPost readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow column order exactly. Every column is
        // null-checked, so boxed Long, Date and String fields stay null when the column is NULL.
        FavouriteActivityStreamPost entity = new FavouriteActivityStreamPost(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // importCameFrom
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visitor
            cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3)), // modifiedDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // _id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdBy
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // importBatch
            cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8)), // createdDate
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // activityStreamPost
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // importKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // _namespace
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // _dataversion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavouriteActivityStreamPost entity, int offset) {
        // Overwrites an existing entity in place. Every field is assigned, nulls included, so none
        // of its earlier values survive.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.importCameFrom = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.visitor = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.modifiedDate = cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3));
        entity.id = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity._id = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.createdBy = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.importBatch = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.createdDate = cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8));
        entity.activityStreamPost = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.importKey = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity._namespace = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity._dataversion = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
     }
    
    @Override
    protected Long updateKeyAfterInsert(FavouriteActivityStreamPost entity, long rowId) {
        // Writes the row id produced by the insert back into the entity, so later key lookups find
        // this row. For example, an insert returning 42 leaves id = 42, and the method returns 42.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(FavouriteActivityStreamPost entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class that entity fields may be set after construction, for example the
        // id that updateKeyAfterInsert writes.
        return true;
    }
}
