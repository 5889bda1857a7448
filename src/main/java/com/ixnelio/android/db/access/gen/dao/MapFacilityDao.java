/*
 * Maps MapFacility objects to and from rows of the mapFacilities SQLite table for the greenDAO
 * AbstractDao base class. bindValues copies an entity's sixteen fields into a prepared statement.
 * The two readEntity methods either build a new entity from a cursor row or overwrite an existing
 * one. readKey, getKey and updateKeyAfterInsert handle the Long id that serves as the key. All of
 * these rely on one column order, with id in seventh place, so bind positions 1 to 16 and cursor
 * columns offset+0 to offset+15 have to stay in step.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.MapFacility;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class MapFacilityDao extends AbstractDao<MapFacility, Long> {

    /**
     * Table name for this entity; being public and static, it can be read without a DAO instance.
     */
    public static final String TABLENAME = "mapFacilities";

    /**
     * Creates the DAO from its configuration alone, with no session passed to the base class.
     */
    public MapFacilityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands a DaoSession to AbstractDao.
     */
    public MapFacilityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills an insert or update statement from the entity. Bindings are cleared first because
     * AbstractDao reuses its statements, so a field that is null here must not inherit the
     * previous entity's value. Null fields are skipped, which leaves their parameters NULL.
     * Positions are 1-based and follow the column order: logo binds at 1 and _dataversion at 16.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapFacility entity) {
        stmt.clearBindings();
 
        Long logo = entity.logo;
        if (logo != null) {
            stmt.bindLong(1, logo);
        }
 
        String location = entity.location;
        if (location != null) {
            stmt.bindString(2, location);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(3, modifiedBy);
        }
 
        String logoUrl = entity.logoUrl;
        if (logoUrl != null) {
            stmt.bindString(4, logoUrl);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(5, importCameFrom);
        }
 
        // A Date is stored as its millisecond count, so a Date one second after the epoch binds as
        // 1000.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(6, modifiedDate.getTime());
        }
 
        // A null id leaves position 7 NULL; after an insert, updateKeyAfterInsert writes the row
        // id back into this field.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(7, id);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(8, fullDescription);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(9, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(10, createdBy);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(12, importBatch);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(13, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(14, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(15, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(16, _dataversion);
        }
    }

    /**
     * Reads only the key column. id sits at index 6 of this entity's columns, so it is cursor
     * column 6 when offset is 0, and column 16 when offset is 10 (entity columns following ten
     * others in a joined row). A NULL column gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    /**
     * Builds a new MapFacility from the sixteen columns starting at offset, in the order
     * bindValues binds them, so cursor index equals bind position minus one. A NULL column becomes
     * a null field rather than 0 or an empty string. The two date columns are fetched as strings
     * and passed through getDate.
     */
    @Override
    public MapFacility readEntity(Cursor cursor, int offset) {
        MapFacility entity = new MapFacility( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // logo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // location
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modifiedBy
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logoUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // importCameFrom
            cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5)), // modifiedDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fullDescription
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // _id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createdBy
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // importBatch
            cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12)), // createdDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // importKey
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // _namespace
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // _dataversion
        );
        return entity;
    }
     
    /**
     * Overwrites all sixteen fields of an existing entity from the row at offset, using the same
     * layout as the constructor-based readEntity. Columns that are NULL set their field to null,
     * so no earlier value survives the refresh.
     */
    @Override
    public void readEntity(Cursor cursor, MapFacility entity, int offset) {
        entity.logo = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.location = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.modifiedBy = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.logoUrl = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.importCameFrom = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.modifiedDate = cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5));
        entity.id = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.fullDescription = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity._id = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.createdBy = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.name = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.importBatch = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.createdDate = cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12));
        entity.importKey = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity._namespace = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity._dataversion = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
     }
    
    /**
     * AbstractDao calls this after an insert with the row id SQLite assigned. Storing it in
     * entity.id lets later getKey calls and updates address the new row, and the same value is
     * returned as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(MapFacility entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one whose id is still unset, such as a
     * MapFacility that has not been inserted yet.
     */
    @Override
    public Long getKey(MapFacility entity) {
        return entity != null ? entity.id : null;
    }

    /**
     * Returning true tells AbstractDao that existing MapFacility objects may have their fields
     * rewritten in place, which the three-argument readEntity does.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}
