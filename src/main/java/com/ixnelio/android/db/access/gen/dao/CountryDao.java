/*
 * Reads and writes Country objects in the countries SQLite table through greenDAO's AbstractDao.
 * bindValues places the eleven fields into statement parameters 1 to 11, and both readEntity
 * methods read the same fields from cursor columns offset+0 to offset+10, so parameter n and
 * column offset+n-1 always refer to the same field. The string name is the key: it is bound at
 * parameter 4, read back by readKey from column offset+3, and returned by getKey and
 * updateKeyAfterInsert.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Country;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "countries".
*/
public class CountryDao extends AbstractDao<Country, String> {

    public static final String TABLENAME = "countries";

    public CountryDao(DaoConfig config) {
        super(config);
    }
    
    public CountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Country entity) {
        // Clearing first matters because each null field is skipped rather than bound, and only a
        // cleared parameter is guaranteed to store NULL on a reused statement.
        stmt.clearBindings();
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(1, createdBy);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(2, _id);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(3, modifiedBy);
        }
 
        // name is the key column, and parameter 4 here pairs with column offset+3 in readKey.
        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(5, importBatch);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(6, importCameFrom);
        }
 
        // Both dates are stored as epoch milliseconds at parameters 7 and 8, so a Date 2500 ms
        // after the epoch binds 2500.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(7, createdDate.getTime());
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(8, modifiedDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(9, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(10, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(11, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // With offset 0 the key is column 3; a NULL there makes the key null.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    /**
     * Builds a new Country from eleven consecutive columns that start at offset; each NULL column
     * becomes a null field.
     */
    @Override
    public Country readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional, so their order must match both the Country
        // constructor and the column order; the date columns at offset+6 and offset+7 are read as
        // text and passed to getDate.
        Country entity = new Country( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // createdBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // _id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modifiedBy
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // importBatch
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // importCameFrom
            cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6)), // createdDate
            cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7)), // modifiedDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // importKey
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // _namespace
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        // Refreshes an existing Country in place, assigning every field, including nulls, so no
        // earlier value survives.
        entity.createdBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity._id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.modifiedBy = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.importBatch = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.importCameFrom = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.createdDate = cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6));
        entity.modifiedDate = cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7));
        entity.importKey = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity._namespace = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity._dataversion = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Country entity, long rowId) {
        // rowId is not used because the key is the name the entity already carries.
        return entity.name;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Country entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.name;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true declares that Country instances may be updated in place, which the three-argument
        // readEntity does.
        return true;
    }
    
}
