/*
 * Maps Survey entities to rows of the "surveys" table through greenDAO's AbstractDao. Writes go
 * through bindValues, which fills the 14 statement parameters in column order. Reads go through
 * readKey and the two readEntity methods, which take the same 14 columns from a cursor starting at
 * a given offset. After an insert, updateKeyAfterInsert stores the new row id in the entity, and
 * getKey returns it for later updates and deletes.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Survey;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "surveys".
*/
public class SurveyDao extends AbstractDao<Survey, Long> {

    public static final String TABLENAME = "surveys";


    /**
     * Builds the DAO without a session; the second constructor also hands the DaoSession to
     * AbstractDao.
     */
    public SurveyDao(DaoConfig config) {
        super(config);
    }
    
    public SurveyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Survey entity) {
        // Clearing first matters because statements are reused: a field that is null here leaves
        // its parameter unbound, so it is written as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Parameter indexes are one-based and run 1 to 14 in column order, while readEntity reads
        // the same columns at offset + 0 to offset + 13. A new column must go in the same place in
        // both methods, or values land in the wrong fields.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long permissionGroup = entity.permissionGroup;
        if (permissionGroup != null) {
            stmt.bindLong(3, permissionGroup);
        }
 
        String url = entity.url;
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(5, _id);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(6, importKey);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(7, importCameFrom);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(8, importBatch);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(9, modifiedBy);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // Dates are bound as milliseconds since the epoch, taken from Date.getTime().
            stmt.bindLong(10, modifiedDate.getTime());
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(11, createdBy);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(12, createdDate.getTime());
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
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; a NULL id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override    
    public Survey readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor. For example, with offset
        // 3, name comes from column 4 and _dataversion from column 16. Each NULL column becomes a
        // null field.
        Survey entity = new Survey( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // permissionGroup
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // _id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // importKey
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // importCameFrom
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // importBatch
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // modifiedBy
            cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9)), // modifiedDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createdBy
            cursor.isNull(offset + 11) ? null : getDate(cursor.getString(offset + 11)), // createdDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // _namespace
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Survey entity, int offset) {
        // Fills an existing entity in place and overwrites every field, so a NULL column clears a
        // value the entity held before.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.permissionGroup = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.url = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity._id = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.importKey = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.importCameFrom = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.importBatch = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.modifiedBy = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.modifiedDate = cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9));
        entity.createdBy = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.createdDate = cursor.isNull(offset + 11) ? null : getDate(cursor.getString(offset + 11));
        entity._namespace = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity._dataversion = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Survey entity, long rowId) {
        // The SQLite row id returned by the insert becomes the entity's id, so the object now
        // carries the key of the row just written.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Survey entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets Survey entities be written back with update calls.
        return true;
    }
    
}
