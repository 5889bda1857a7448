/*
 * Maps MeetingLocation objects to and from rows of the meetingLocations table for greenDAO's
 * AbstractDao, keyed by the location's name string. bindValues copies the 24 fields into a
 * prepared statement's 1-based parameters. Both readEntity variants and readKey pull the same
 * fields from 0-based cursor columns starting at a caller-given offset, so parameter n always
 * pairs with column offset + n - 1. Null fields are left unbound on write, and null columns become
 * null fields on read. Dates are written as epoch milliseconds and read back through getDate on
 * the column's string value.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.MeetingLocation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * The key comes from the name field rather than from a generated number, so a location whose name
 * is null has a null key.
 */
public class MeetingLocationDao extends AbstractDao<MeetingLocation, String> {

    /**
     * Column order is not set by names here; it is fixed by the positions used in bindValues and
     * the read methods, which must stay aligned.
     */
    public static final String TABLENAME = "meetingLocations";

    public MeetingLocationDao(final DaoConfig config) {
        super(config);
    }

    /**
     * This form also passes the owning DaoSession to the base class, while the other passes only
     * the config.
     */
    public MeetingLocationDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills one insert or update statement from the entity. Each field is bound only when it is
     * non-null, so a null field stays unbound, and SQLite treats an unbound parameter as NULL.
     */
    @Override
    protected void bindValues(final SQLiteStatement stmt, final MeetingLocation entity) {
        // The statement can be reused for several entities, so earlier bindings are cleared first.
        // Without this, a null field would keep the value bound for the previous entity.
        stmt.clearBindings();

        final String mapPosition_colour = entity.mapPosition_colour;
        if (mapPosition_colour != null) {
            stmt.bindString(1, mapPosition_colour);
        }

        final String mapPosition_vectors = entity.mapPosition_vectors;
        if (mapPosition_vectors != null) {
            stmt.bindString(2, mapPosition_vectors);
        }

        final Long mapPosition_zIndex = entity.mapPosition_zIndex;
        if (mapPosition_zIndex != null) {
            stmt.bindLong(3, mapPosition_zIndex);
        }

        final Long mapPosition_vectorsFormat = entity.mapPosition_vectorsFormat;
        if (mapPosition_vectorsFormat != null) {
            stmt.bindLong(4, mapPosition_vectorsFormat);
        }

        final String mapPosition_textBoundingBox = entity.mapPosition_textBoundingBox;
        if (mapPosition_textBoundingBox != null) {
            stmt.bindString(5, mapPosition_textBoundingBox);
        }

        final String mapPosition_labelColour = entity.mapPosition_labelColour;
        if (mapPosition_labelColour != null) {
            stmt.bindString(6, mapPosition_labelColour);
        }

        final Long mapPosition_rotation = entity.mapPosition_rotation;
        if (mapPosition_rotation != null) {
            stmt.bindLong(7, mapPosition_rotation);
        }

        final Long mapPosition_map = entity.mapPosition_map;
        if (mapPosition_map != null) {
            stmt.bindLong(8, mapPosition_map);
        }

        final String mapPosition_label = entity.mapPosition_label;
        if (mapPosition_label != null) {
            stmt.bindString(9, mapPosition_label);
        }

        final Long mapPosition_type = entity.mapPosition_type;
        if (mapPosition_type != null) {
            stmt.bindLong(10, mapPosition_type);
        }

        final Long mapPosition_version = entity.mapPosition_version;
        if (mapPosition_version != null) {
            stmt.bindLong(11, mapPosition_version);
        }

        final String mapPosition_vectorsBig = entity.mapPosition_vectorsBig;
        if (mapPosition_vectorsBig != null) {
            stmt.bindString(12, mapPosition_vectorsBig);
        }

        final String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(13, modifiedBy);
        }

        final String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(14, importCameFrom);
        }

        final Long meetingsCapacity = entity.meetingsCapacity;
        if (meetingsCapacity != null) {
            stmt.bindLong(15, meetingsCapacity);
        }

        // Dates are bound as milliseconds since the epoch from getTime(), so a Date of 1000 ms
        // binds the number 1000 at position 16.
        final Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(16, modifiedDate.getTime());
        }

        final String _id = entity._id;
        if (_id != null) {
            stmt.bindString(17, _id);
        }

        final String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(18, createdBy);
        }

        final String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(19, importBatch);
        }

        // Parameter 20 holds the name, which is the same column readKey reads at offset + 19 and
        // the value getKey returns.
        final String name = entity.name;
        if (name != null) {
            stmt.bindString(20, name);
        }

        final Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(21, createdDate.getTime());
        }

        final String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(22, importKey);
        }

        final String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(23, _namespace);
        }

        final String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(24, _dataversion);
        }

    }

    /**
     * Returns the name as the identity key; a null entity and a null name both give null.
     */
    @Override
    public String getKey(final MeetingLocation entity) {
        return entity != null ? entity.name : null;
    }

    /**
     * Reads only the key column. With offset 0 that is column 19, the twentieth column, which
     * matches bind parameter 20 in bindValues.
     */
    @Override
    public String readKey(final Cursor cursor, final int offset) {
        return cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
    }

    /**
     * Builds a new MeetingLocation from 24 consecutive columns starting at offset, so other
     * columns can come first in the same row; with offset 5 the name comes from column 24.
     * Arguments follow the constructor's parameter order, which is also the bind order.
     */
    @Override
    public MeetingLocation readEntity(final Cursor cursor, final int offset) {
        // Every column is checked with isNull before it is read, so an absent value becomes null
        // instead of a default such as 0.
        final MeetingLocation entity = new MeetingLocation(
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
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // meetingsCapacity
                cursor.isNull(offset + 15) ? null : this.getDate(cursor.getString(offset + 15)), // modifiedDate
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // _id
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdBy
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // importBatch
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // name
                cursor.isNull(offset + 20) ? null : this.getDate(cursor.getString(offset + 20)), // createdDate
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // importKey
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // _namespace
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // _dataversion
                );

        return entity;
    }

    /**
     * Overwrites every field of an existing entity using the same column layout, so the refreshed
     * object matches one built by the other readEntity. A field whose column is NULL is reset to
     * null rather than kept.
     */
    @Override
    public void readEntity(final Cursor cursor, final MeetingLocation entity, final int offset) {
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
        entity.meetingsCapacity = cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14);
        // Date columns are passed to getDate as strings. Any change to how dates are stored must
        // keep this and the bindLong calls in bindValues in step.
        entity.modifiedDate = cursor.isNull(offset + 15) ? null : this.getDate(cursor.getString(offset + 15));
        entity._id = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.createdBy = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.importBatch = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        // name is the key column, so reading it here also replaces the entity's key value.
        entity.name = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.createdDate = cursor.isNull(offset + 20) ? null : this.getDate(cursor.getString(offset + 20));
        entity.importKey = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity._namespace = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity._dataversion = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
    }

    /**
     * Tells the base class that MeetingLocation objects may be changed after creation, as the
     * in-place readEntity does.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The rowId from the insert is ignored and the entity is left unchanged, so a null name gives
     * a null key.
     */
    @Override
    protected String updateKeyAfterInsert(final MeetingLocation entity, final long rowId) {
        // The primary key is the name, not the row id.
        return entity.name;
    }

}
