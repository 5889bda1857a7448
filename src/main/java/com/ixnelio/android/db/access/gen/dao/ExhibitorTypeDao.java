/*
 * Maps ExhibitorType objects to rows of the exhibitorTypes SQLite table through greenDAO's
 * AbstractDao, keyed by the String field name. bindValues writes 14 fields into a reused statement
 * by 1-based parameter index; readKey and the two readEntity overloads read them back by 0-based
 * column position starting at an offset. The column layout matches parameter order one-for-one,
 * with parameter n read from column offset + n - 1, so both must change together.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.ExhibitorType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * The String type argument makes name the key; readKey, getKey and updateKeyAfterInsert all use
 * that field.
 */
public class ExhibitorTypeDao extends AbstractDao<ExhibitorType, String> {

    public static final String TABLENAME = "exhibitorTypes";

    public ExhibitorTypeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes daoSession to AbstractDao along with the config; the single-argument constructor
     * leaves it out.
     */
    public ExhibitorTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ExhibitorType entity) {
        // Resets all parameters to NULL, so a field skipped below because it is null is stored as
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        // icon is bound as a plain number at parameter 1 and read back from column offset + 0.
        Long icon = entity.icon;
        if (icon != null) {
            stmt.bindLong(1, icon);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        String iconUrl = entity.iconUrl;
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(4, importCameFrom);
        }
 
        // Dates are bound as milliseconds since the epoch; a Date half a second after the epoch
        // binds as 500.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(5, modifiedDate.getTime());
        }
 
        String colour = entity.colour;
        if (colour != null) {
            stmt.bindString(6, colour);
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
 
        // name is parameter 10 and comes back as column offset + 9, the column readKey uses.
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
        // Reads the name column as the key; with offset 0 that is column 9, and NULL gives a null
        // key.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public ExhibitorType readEntity(Cursor cursor, int offset) {
        // Builds a new ExhibitorType from all 14 columns in constructor-parameter order; each NULL
        // column becomes null.
        ExhibitorType entity = new ExhibitorType(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // icon
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // importCameFrom
            cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4)), // modifiedDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // colour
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
    public void readEntity(Cursor cursor, ExhibitorType entity, int offset) {
        // Overwrites every field of an existing ExhibitorType in place; NULL columns set fields to
        // null.
        entity.icon = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.iconUrl = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.importCameFrom = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // Date columns are read with getString and passed to getDate; a NULL column yields null
        // without calling it.
        entity.modifiedDate = cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4));
        entity.colour = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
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
    protected String updateKeyAfterInsert(ExhibitorType entity, long rowId) {
        // Because the key is name, the SQLite rowId is ignored and the entity is left unchanged;
        // the current name is returned as the key.
        return entity.name;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExhibitorType entity) {
        // A null entity gives a null key; otherwise the key is name, which may itself be null.
        if(entity != null) {
            return entity.name;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true declares to AbstractDao that ExhibitorType objects can be changed after
        // creation, as the in-place readEntity does.
        return true;
    }
    
}
