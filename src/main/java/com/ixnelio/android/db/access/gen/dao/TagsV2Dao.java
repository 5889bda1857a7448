/*
 * Maps TagsV2 objects to and from rows of the tagsV2 table for greenDAO's AbstractDao, keyed by a
 * Long id held in the eighth column. bindValues fills 20 statement parameters in column order, and
 * the two readEntity forms read the same 20 columns from a cursor offset. Statement parameter n
 * and cursor column offset + n - 1 are the same column. Unlike Tag, parent here is a Long rather
 * than a String. After an insert, updateKeyAfterInsert writes the new row id into id so getKey
 * returns it.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.TagsV2;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "tagsV2".
*/
public class TagsV2Dao extends AbstractDao<TagsV2, Long> {

    public static final String TABLENAME = "tagsV2";


    /**
     * Takes only the table configuration; no DaoSession is handed to the base class.
     */
    public TagsV2Dao(DaoConfig config) {
        super(config);
    }
    
    public TagsV2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TagsV2 entity) {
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
 
        // parent is bound as a long here, unlike the String parent of Tag.
        Long parent = entity.parent;
        if (parent != null) {
            stmt.bindLong(3, parent);
        }
 
        String label = entity.label;
        if (label != null) {
            stmt.bindString(4, label);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(5, importCameFrom);
        }
 
        // Stored as 1 or 0; reading uses getShort != 0, so any non-zero value reads as true.
        Boolean isArchived = entity.isArchived;
        if (isArchived != null) {
            stmt.bindLong(6, isArchived ? 1L: 0L);
        }
 
        // Dates are written as millisecond counts from getTime(); readEntity reads them back as
        // strings through getDate.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(7, modifiedDate.getTime());
        }
 
        // id is parameter 8 and cursor offset + 7, the column readKey reads; a null id is left
        // unbound, and updateKeyAfterInsert then takes the row id the insert reports.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(8, id);
        }
 
        Long sponsorCampaign = entity.sponsorCampaign;
        if (sponsorCampaign != null) {
            stmt.bindLong(9, sponsorCampaign);
        }
 
        // Bound as a plain long; this class does not interpret any of its bits.
        Long entityBitMask = entity.entityBitMask;
        if (entityBitMask != null) {
            stmt.bindLong(10, entityBitMask);
        }
 
        Boolean isRootParent = entity.isRootParent;
        if (isRootParent != null) {
            stmt.bindLong(11, isRootParent ? 1L: 0L);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(12, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(14, importBatch);
        }
 
        String path = entity.path;
        if (path != null) {
            stmt.bindString(15, path);
        }
 
        Date archivedDate = entity.archivedDate;
        if (archivedDate != null) {
            stmt.bindLong(16, archivedDate.getTime());
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(17, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(18, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(19, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(20, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the eighth, so it is read at offset + 7; a NULL there gives a null key
        // rather than a number.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    /** @inheritdoc */
    @Override    
    public TagsV2 readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow both the TagsV2 constructor's parameter order
        // and the column order in bindValues; NULL columns become null fields rather than
        // defaults.
        TagsV2 entity = new TagsV2( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // noChildren
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // label
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // importCameFrom
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isArchived
            cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6)), // modifiedDate
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // sponsorCampaign
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // entityBitMask
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isRootParent
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // _id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createdBy
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // importBatch
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // path
            cursor.isNull(offset + 15) ? null : getDate(cursor.getString(offset + 15)), // archivedDate
            cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset + 16)), // createdDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // importKey
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // _namespace
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TagsV2 entity, int offset) {
        // Reassigns every field from the cursor, nulls included, so the instance ends up holding
        // only the row's values.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.noChildren = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.parent = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.label = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.importCameFrom = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.isArchived = cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0;
        entity.modifiedDate = cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6));
        entity.id = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.sponsorCampaign = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        entity.entityBitMask = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.isRootParent = cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0;
        entity._id = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.createdBy = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.importBatch = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.path = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.archivedDate = cursor.isNull(offset + 15) ? null : getDate(cursor.getString(offset + 15));
        entity.createdDate = cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset + 16));
        entity.importKey = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity._namespace = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity._dataversion = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TagsV2 entity, long rowId) {
        // The insert's row id becomes the key, e.g. a rowId of 15 sets id to 15 and returns 15 to
        // the base class.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TagsV2 entity) {
        // A null entity, or one not yet inserted and so still without an id, yields a null key.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports to the base class that TagsV2 rows may be changed after they are inserted.
        return true;
    }
    
}
