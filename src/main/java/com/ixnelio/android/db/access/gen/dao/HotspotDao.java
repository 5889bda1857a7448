/*
 * Maps Hotspot objects to and from rows of the hotspots table for greenDAO's AbstractDao, which
 * drives these callbacks when it saves, loads or refreshes entities. Writing goes through
 * bindValues, which puts the 25 entity fields into statement parameters 1 to 25 in one fixed
 * order. Reading goes through the two readEntity methods and readKey, which expect the same order
 * shifted down by one, starting at a caller-given cursor offset. The numeric id field is the key:
 * readKey reads it, updateKeyAfterInsert fills it from the new row id, and getKey hands it back to
 * the base class.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Hotspot;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table hotspots.
*/
public class HotspotDao extends AbstractDao<Hotspot, Long> {

    /**
     * Table name this DAO reads and writes.
     */
    public static final String TABLENAME = "hotspots";

    /**
     * Builds the DAO from its table configuration only, with no DaoSession passed to the base
     * class.
     */
    public HotspotDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the DaoSession it belongs to, so the base class holds a reference to
     * that session.
     */
    public HotspotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills a prepared statement from one entity; each parameter position must match the column
     * order that readEntity reads back.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Hotspot entity) {
        // Statements can be reused, and bindings stay set until cleared, so without this a null
        // field would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        // Each field is bound only when non-null; a skipped position stays NULL because of the
        // clear above. The mapPosition_* fields take positions 1 to 12, mixing text and integer
        // binds by their Java type.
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
 
        // Dates are stored as the long millisecond value from getTime, for example a Date at 1000
        // ms after the epoch binds 1000.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(15, modifiedDate.getTime());
        }
 
        // The key goes in at position 16, which is cursor index 15 on read (positions count from
        // 1, cursor columns from 0), matching readKey.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(16, id);
        }
 
        // _id is a separate text value and plays no part in the Long key used by getKey and
        // readKey.
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(17, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(18, createdBy);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(19, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(20, importBatch);
        }
 
        String identifier = entity.identifier;
        if (identifier != null) {
            stmt.bindString(21, identifier);
        }
 
        // createdDate is bound as milliseconds, like modifiedDate above.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(22, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(23, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(24, _namespace);
        }
 
        // Position 25 is the last one; adding a column means extending this method, both
        // readEntity methods and readKey together, or the indexes shift out of step.
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(25, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the key from column offset + 15, or null when that column is NULL; with offset 0
        // this is column 15, and with offset 10 (the entity's columns placed later in a wider row)
        // it is column 25.
        return cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15);
    }    

    /** @inheritdoc */
    @Override
    public Hotspot readEntity(Cursor cursor, int offset) {
        // Builds a new Hotspot by passing all 25 columns to its constructor in column order; each
        // SQL NULL becomes a Java null instead of a default 0 or empty value.
        Hotspot entity = new Hotspot(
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
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // _id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdBy
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // name
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // importBatch
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // identifier
            cursor.isNull(offset + 21) ? null : getDate(cursor.getString(offset + 21)), // createdDate
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // importKey
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // _namespace
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // _dataversion
        );
        // Returns the new instance; this method does not fill any cache or session.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Hotspot entity, int offset) {
        // Overwrites every field of an existing instance from the row at the given offset, using
        // the same column order as the constructor call above, so a NULL column also clears a
        // field that was set.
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
        // Date columns are read as text and handed to getDate, while bindValues wrote them through
        // bindLong.
        entity.modifiedDate = cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14));
        // The key field is refreshed too, so after this call the instance carries whatever id the
        // row holds.
        entity.id = cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15);
        entity._id = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.createdBy = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.name = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.importBatch = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.identifier = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.createdDate = cursor.isNull(offset + 21) ? null : getDate(cursor.getString(offset + 21));
        entity.importKey = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity._namespace = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity._dataversion = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Hotspot entity, long rowId) {
        // Sets the entity's id to the row id SQLite returned for the insert and returns it as the
        // key, so an entity inserted with a null id gets its number here.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Hotspot entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that Hotspot instances may be changed after loading,
        // which the three-argument readEntity relies on.
        return true;
    }
    
}
