/*
 * Converts MapZone objects to and from rows of the mapZones SQLite table on behalf of greenDAO's
 * AbstractDao. An entity goes into the database through bindValues, which binds its sixteen fields
 * by position. It comes back out through readEntity, either as a new object or written into an
 * existing one. The Long id, held in the seventh column, is the key: readKey and getKey read it,
 * and updateKeyAfterInsert sets it from the row id of a fresh insert. Any change to the column
 * order has to be made in the binds and in both readers together.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.MapZone;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class MapZoneDao extends AbstractDao<MapZone, Long> {

    /**
     * Name of the table holding MapZone rows, reachable without a DAO instance.
     */
    public static final String TABLENAME = "mapZones";

    /**
     * Configuration-only constructor; no session is given to AbstractDao.
     */
    public MapZoneDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes a DaoSession through to the base class.
     */
    public MapZoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Binds each non-null field of the entity at its 1-based position, from logo at 1 to
     * _dataversion at 16. clearBindings runs first because the statement is reused between
     * entities; without it, a null field would keep whatever the previous entity bound there.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapZone entity) {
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
 
        // Dates go in as millisecond counts from getTime(), e.g. 2500 for a Date two and a half
        // seconds after the epoch.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(6, modifiedDate.getTime());
        }
 
        // When id is null, position 7 stays NULL; the row id is copied back afterwards by
        // updateKeyAfterInsert.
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
     * The key is column 6 relative to offset, matching bind position 7. With offset 3 it is cursor
     * column 9, and a NULL there returns null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    /**
     * Creates a MapZone from columns offset+0 to offset+15, one per constructor argument, in bind
     * order. Each NULL column yields a null field. The two date columns are read as strings and
     * converted through getDate.
     */
    @Override
    public MapZone readEntity(Cursor cursor, int offset) {
        MapZone entity = new MapZone( //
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
     * Refreshes an existing entity in place from the same sixteen columns. All fields are
     * assigned, and a NULL column clears its field to null rather than leaving the old value.
     */
    @Override
    public void readEntity(Cursor cursor, MapZone entity, int offset) {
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
     * Receives the row id SQLite assigned on insert. It is stored in entity.id so that getKey and
     * later updates refer to the new row, and it is returned as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(MapZone entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }
    
    /**
     * Yields null for a null entity and for one not yet given an id.
     */
    @Override
    public Long getKey(MapZone entity) {
        return entity != null ? entity.id : null;
    }

    /**
     * True lets AbstractDao rewrite MapZone fields in place, as the three-argument readEntity
     * does.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}
