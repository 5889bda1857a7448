/*
 * Maps Track objects to and from rows of the tracks table for the greenDAO base class, which owns
 * the statements and cursors and calls these hooks. bindValues fills insert slots 1 to 13 from the
 * entity's fields. Both readEntity forms read the same fields back from cursor columns offset+0 to
 * offset+12, so slot n and column n-1 must name the same field. The key is the name string in
 * column offset+8, and it stays the name after insert rather than becoming the SQLite row id.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Track;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class TrackDao extends AbstractDao<Track, String> {

    public static final String TABLENAME = "tracks";

    public TrackDao(final DaoConfig config) {
        super(config);
    }

    public TrackDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(final SQLiteStatement stmt, final Track entity) {
        // The base class reuses compiled statements, and a binding stays until it is cleared.
        // Without this, a null field would silently keep the previous entity's value; after
        // clearing, every slot skipped below is written as NULL.
        stmt.clearBindings();

        final String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }

        final String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(2, importCameFrom);
        }

        final Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // Dates are stored as milliseconds since the epoch, so a Date 1.5 seconds after it
            // binds 1500.
            stmt.bindLong(3, modifiedDate.getTime());
        }

        final String colour = entity.colour;
        if (colour != null) {
            stmt.bindString(4, colour);
        }

        final String _id = entity._id;
        if (_id != null) {
            stmt.bindString(5, _id);
        }

        final String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(6, createdBy);
        }

        final Long priority = entity.priority;
        if (priority != null) {
            stmt.bindLong(7, priority);
        }

        final String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(8, importBatch);
        }

        final String name = entity.name;
        if (name != null) {
            // name fills slot 9, which is cursor column offset+8, the column readKey returns as
            // the key.
            stmt.bindString(9, name);
        }

        final Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(10, createdDate.getTime());
        }

        final String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(11, importKey);
        }

        final String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(12, _namespace);
        }

        final String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(13, _dataversion);
        }
    }

    @Override
    public String readKey(final Cursor cursor, final int offset) {
        // With offset 0 this reads column 8; a row whose name is NULL yields a null key.
        return cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    @Override
    public Track readEntity(final Cursor cursor, final int offset) {
        // The arguments are positional and must line up field for field with the constructor's
        // parameters. Date columns are read as text and passed to getDate, and NULL columns stay
        // null rather than becoming empty strings or zero.
        final Track entity = new Track(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : getDate(cursor.getString(offset + 2)),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9)),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12)
        );
        return entity;
    }

    @Override
    public void readEntity(final Cursor cursor, final Track entity, final int offset) {
        // Refills an existing Track in place with the same column-to-field mapping as the
        // constructor path. Every field is overwritten, including with null where the column is
        // NULL.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.importCameFrom = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.modifiedDate = cursor.isNull(offset + 2) ? null : getDate(cursor.getString(offset
                + 2));
        entity.colour = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity._id = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.createdBy = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.priority = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.importBatch = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.name = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.createdDate = cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset +
                9));
        entity.importKey = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity._namespace = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity._dataversion = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
    }

    @Override
    protected String updateKeyAfterInsert(final Track entity, final long rowId) {
        // The row id is ignored: a Track is keyed by its name, so after insert the base class
        // keeps the name it already holds.
        return entity.name;
    }

    @Override
    public String getKey(final Track entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.name : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
