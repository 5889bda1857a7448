/*
 * Maps Tag objects to and from rows of the tags table for greenDAO's AbstractDao, using the String
 * name column as the key instead of a numeric id. bindValues fills 14 statement parameters in
 * column order, and the two readEntity forms read the same 14 columns from a cursor offset.
 * Statement parameter n matches cursor column offset + n - 1. Because the key is a field the
 * caller sets, the row id returned by an insert plays no part in identifying a Tag.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Tag;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "tags".
*/
public class TagDao extends AbstractDao<Tag, String> {

    public static final String TABLENAME = "tags";


    /**
     * Takes only the table configuration; no DaoSession is handed to the base class.
     */
    public TagDao(DaoConfig config) {
        super(config);
    }
    
    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Tag entity) {
        // Clearing first makes each null field skipped below land as SQL NULL instead of a value
        // left bound by an earlier entity.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        Long noChildren = entity.noChildren;
        if (noChildren != null) {
            stmt.bindLong(2, noChildren);
        }
 
        // parent is a String here and is written as text without being checked against other rows.
        String parent = entity.parent;
        if (parent != null) {
            stmt.bindString(3, parent);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(4, importCameFrom);
        }
 
        // Dates are written as millisecond counts from getTime(); readEntity reads them back as
        // strings through getDate.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(5, modifiedDate.getTime());
        }
 
        // Stored as 1 or 0; reading uses getShort != 0, so any non-zero value reads as true.
        Boolean isRootParent = entity.isRootParent;
        if (isRootParent != null) {
            stmt.bindLong(6, isRootParent ? 1L: 0L);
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
 
        // name is parameter 10 and cursor offset + 9, the column that readKey, getKey and
        // updateKeyAfterInsert all treat as the key; a null name is left unbound.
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
        // Reads the key from the name column at offset + 9, matching parameter 10 in bindValues.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override    
    public Tag readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow both the Tag constructor's parameter order and
        // the column order in bindValues; NULL columns become null fields rather than defaults.
        Tag entity = new Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // noChildren
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // importCameFrom
            cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4)), // modifiedDate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isRootParent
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
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        // Reassigns every field from the cursor, nulls included, so the instance ends up holding
        // only the row's values.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.noChildren = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.parent = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.importCameFrom = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.modifiedDate = cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4));
        entity.isRootParent = cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0;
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
    protected String updateKeyAfterInsert(Tag entity, long rowId) {
        // The rowId is ignored and the entity is left unchanged: a Tag named "news" inserted as
        // row 7 is keyed by "news", not 7.
        return entity.name;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Tag entity) {
        if(entity != null) {
            // A Tag with a null name has a null key, just like a null Tag.
            return entity.name;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports to the base class that Tag rows may be changed after they are inserted.
        return true;
    }
    
}
