/*
 * Maps Location objects to and from rows of the locations table for greenDAO's AbstractDao.
 * bindValues writes 24 fields into statement parameters 1 to 24, and both readEntity overloads
 * read cursor columns offset+0 to offset+23 in the same order, so parameter n lines up with column
 * n-1. The key is the String name field rather than a row id: readKey reads column offset+19,
 * getKey returns name, and an insert leaves the entity's key as it was. Null fields are left
 * unbound so they are stored as NULL, and dates are bound as getTime milliseconds.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Location;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "locations".
 */
public class LocationDao extends AbstractDao<Location, String> {

    /**
     * Name of the table whose rows this DAO binds and reads.
     */
    public static final String TABLENAME = "locations";

    /**
     * Builds the DAO from its DaoConfig alone, with no DaoSession passed to the base class.
     */
    public LocationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the DaoSession to AbstractDao.
     */
    public LocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Location entity) {
        // Clears earlier bindings first so that a field skipped below for being null is left
        // unbound, which SQLite treats as NULL, instead of keeping a value bound for a previous
        // entity on the same statement.
        stmt.clearBindings();
 
        // The twelve mapPosition_ fields take parameters 1 to 12 and columns offset+0 to
        // offset+11. Inserting or moving a field means shifting every later index here, in both
        // readEntity methods and in readKey.
        String mapPosition_colour = entity.mapPosition_colour;
        if (mapPosition_colour != null) {
            stmt.bindString(1, mapPosition_colour);
        }
 
        String mapPosition_vectors = entity.mapPosition_vectors;
        if (mapPosition_vectors != null) {
            stmt.bindString(2, mapPosition_vectors);
        }
 
        Long mapPosition_zIndex = entity.mapPosition_zIndex;
        if (mapPosition_zIndex != null) {
            // Numeric fields are bound as SQLite integers. A null Long leaves the parameter NULL
            // rather than binding 0, so a missing z-index and a z-index of 0 stay distinct.
            stmt.bindLong(3, mapPosition_zIndex);
        }
 
        Long mapPosition_vectorsFormat = entity.mapPosition_vectorsFormat;
        if (mapPosition_vectorsFormat != null) {
            stmt.bindLong(4, mapPosition_vectorsFormat);
        }
 
        String mapPosition_textBoundingBox = entity.mapPosition_textBoundingBox;
        if (mapPosition_textBoundingBox != null) {
            stmt.bindString(5, mapPosition_textBoundingBox);
        }
 
        String mapPosition_labelColour = entity.mapPosition_labelColour;
        if (mapPosition_labelColour != null) {
            stmt.bindString(6, mapPosition_labelColour);
        }
 
        Long mapPosition_rotation = entity.mapPosition_rotation;
        if (mapPosition_rotation != null) {
            stmt.bindLong(7, mapPosition_rotation);
        }
 
        Long mapPosition_map = entity.mapPosition_map;
        if (mapPosition_map != null) {
            stmt.bindLong(8, mapPosition_map);
        }
 
        String mapPosition_label = entity.mapPosition_label;
        if (mapPosition_label != null) {
            stmt.bindString(9, mapPosition_label);
        }
 
        Long mapPosition_type = entity.mapPosition_type;
        if (mapPosition_type != null) {
            stmt.bindLong(10, mapPosition_type);
        }
 
        Long mapPosition_version = entity.mapPosition_version;
        if (mapPosition_version != null) {
            stmt.bindLong(11, mapPosition_version);
        }
 
        String mapPosition_vectorsBig = entity.mapPosition_vectorsBig;
        if (mapPosition_vectorsBig != null) {
            // Text fields are bound unchanged as strings, with no length limit or trimming applied
            // here.
            stmt.bindString(12, mapPosition_vectorsBig);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(13, modifiedBy);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(14, importCameFrom);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // Dates are bound as epoch milliseconds from getTime, so a date one second after the
            // epoch is stored as 1000.
            stmt.bindLong(15, modifiedDate.getTime());
        }
 
        String _id = entity._id;
        if (_id != null) {
            // _id is an ordinary text column at parameter 16 and column offset+15. The key is
            // name, not this field.
            stmt.bindString(16, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(17, createdBy);
        }
 
        String locationType = entity.locationType;
        if (locationType != null) {
            stmt.bindString(18, locationType);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(19, importBatch);
        }
 
        String name = entity.name;
        if (name != null) {
            // name at parameter 20 is the key column. A Location with a null name is written with
            // a NULL key, and getKey then returns null for it.
            stmt.bindString(20, name);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(21, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(22, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(23, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(24, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+19, the name column, as text. With offset 0 that is the
        // twentieth column, matching bind parameter 20, and not _id at offset+15. A NULL there
        // yields a null key.
        return cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
    }    

    /** @inheritdoc */
    @Override
    public Location readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing columns offset+0 to offset+23 in constructor-argument
        // order. Each NULL column becomes a null argument, and the two date columns are read as
        // text and passed to getDate.
        Location entity = new Location( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mapPosition_colour
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mapPosition_vectors
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // mapPosition_zIndex
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // mapPosition_vectorsFormat
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mapPosition_textBoundingBox
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mapPosition_labelColour
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // mapPosition_rotation
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // mapPosition_map
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mapPosition_label
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // mapPosition_type
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // mapPosition_version
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mapPosition_vectorsBig
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // modifiedBy
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // importCameFrom
            cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14)), // modifiedDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // _id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdBy
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // locationType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // importBatch
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // name
            cursor.isNull(offset + 20) ? null : getDate(cursor.getString(offset + 20)), // createdDate
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // importKey
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // _namespace
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Location entity, int offset) {
        // Refills an existing entity from the same columns as the other readEntity. A NULL column
        // sets the field to null rather than keeping its old value, which includes name, so the
        // entity's key can change here.
        entity.mapPosition_colour = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.mapPosition_vectors = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.mapPosition_zIndex = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.mapPosition_vectorsFormat = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.mapPosition_textBoundingBox = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.mapPosition_labelColour = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.mapPosition_rotation = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.mapPosition_map = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.mapPosition_label = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.mapPosition_type = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.mapPosition_version = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity.mapPosition_vectorsBig = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.modifiedBy = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.importCameFrom = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        // The date is read as a string and converted by getDate, while bindValues writes it as a
        // long, so both sides must agree if the storage format changes.
        entity.modifiedDate = cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14));
        entity._id = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.createdBy = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.locationType = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.importBatch = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.name = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.createdDate = cursor.isNull(offset + 20) ? null : getDate(cursor.getString(offset + 20));
        entity.importKey = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity._namespace = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity._dataversion = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Location entity, long rowId) {
        // The key is the name column, not the row id.
        return entity.name;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Location entity) {
        // A null entity yields a null key instead of a NullPointerException, and so does an entity
        // whose name is unset. This is the same field that readKey reads at offset+19.
        if(entity != null) {
            return entity.name;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, telling AbstractDao that Location objects may be changed by it.
        // updateKeyAfterInsert itself leaves the entity untouched.
        return true;
    }
    
}
