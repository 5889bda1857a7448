/*
 * Maps PlayerGame objects to and from rows of the playerGames table through greenDAO's
 * AbstractDao, keyed by the Long id field. On write, bindValues places fifteen fields into
 * statement parameters 1 to 15. On read, readEntity and readKey take the same fields from cursor
 * columns offset+0 to offset+14, so a field's cursor column is always its bind index minus one.
 * The id carries the row id: updateKeyAfterInsert copies it onto the entity and getKey hands it
 * back to the base class. The write side and the read side must keep the same field order, or
 * values land in the wrong fields.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.PlayerGame;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class PlayerGameDao extends AbstractDao<PlayerGame, Long> {

    public static final String TABLENAME = "playerGames";

    public PlayerGameDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form also passes the owning DaoSession to the base class along with the column
     * configuration.
     */
    public PlayerGameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * @param stmt the {@link android.database.sqlite.SQLiteStatement} to bind
     *            values in
     * @param entity the entity
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PlayerGame entity) {
        // Resets every parameter to NULL first. A null field below is simply left unbound, so on a
        // reused statement that field would otherwise keep the previous entity's value.
        stmt.clearBindings();

        Boolean visitorActive = entity.visitorActive;
        if (visitorActive != null) {
            // Booleans are stored as 1 or 0. readEntity reads them with getShort and turns any
            // nonzero value back into true, so a stored 2 also reads as true.
            stmt.bindLong(1, visitorActive ? 1L : 0L);
        }

        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }

        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(3, importCameFrom);
        }

        Long game = entity.game;
        if (game != null) {
            stmt.bindLong(4, game);
        }

        Long visitor = entity.visitor;
        if (visitor != null) {
            stmt.bindLong(5, visitor);
        }

        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // Dates are written as milliseconds since the epoch, taken from Date.getTime().
            stmt.bindLong(6, modifiedDate.getTime());
        }

        Long id = entity.id;
        if (id != null) {
            // The key goes to parameter 7 and is read back from column offset+6. When id is null,
            // the parameter stays NULL from the reset above.
            stmt.bindLong(7, id);
        }

        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(8, _id);
        }

        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(9, createdBy);
        }

        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(10, importBatch);
        }

        Long totalGamePoints = entity.totalGamePoints;
        if (totalGamePoints != null) {
            stmt.bindLong(11, totalGamePoints);
        }

        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(12, createdDate.getTime());
        }

        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(13, importKey);
        }

        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(14, _namespace);
        }

        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(15, _dataversion);
        }
    }

    /**
     * @param cursor the {@link android.database.Cursor} to read a property value from
     * @param columnOffset the start offset of the properties
     */
    @Override
    public Long readKey(Cursor cursor, int columnOffset) {
        // Column offset+6 holds id. With offset 0 that is the seventh column; with offset 4, as
        // when four other columns come first in the row, it is column 10. A NULL there yields a
        // null key.
        return cursor.isNull(columnOffset + 6) ? null : cursor.getLong(columnOffset + 6);
    }

    /**
     * @param cursor the {@link android.database.Cursor} to read from
     * @param offset the start offset of the properties
     */
    @Override
    public PlayerGame readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity whose constructor arguments follow column order, offset+0 through
        // offset+14. Each NULL column becomes a null field rather than a primitive default such as
        // 0 or false.
        PlayerGame entity = new PlayerGame( //
            cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // visitorActive
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importCameFrom
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // game
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // visitor
            cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5)), // modifiedDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // _id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createdBy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // importBatch
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // totalGamePoints
            cursor.isNull(offset + 11) ? null : getDate(cursor.getString(offset + 11)), // createdDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // importKey
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // _namespace
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // _dataversion
        );

        return entity;
    }

    /**
     * @param cursor the {@link android.database.Cursor} to read from
     * @param entity the entity
     * @param offset the start offset of the properties
     */
    @Override
    public void readEntity(Cursor cursor, PlayerGame entity, int offset) {
        // Overwrites every field of an existing entity, so a field whose column is NULL is reset
        // to null instead of keeping its old value.
        entity.visitorActive = cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0;
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.importCameFrom = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.game = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.visitor = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        // The date column is read as text and handed to getDate to produce the Date.
        entity.modifiedDate = cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5));
        entity.id = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity._id = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.createdBy = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.importBatch = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.totalGamePoints = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity.createdDate = cursor.isNull(offset + 11) ? null : getDate(cursor.getString(offset + 11));
        entity.importKey = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity._namespace = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity._dataversion = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
    }

    /**
     * @param entity the entity
     * @param rowId the row ID of the inserted entity
     */
    @Override
    protected Long updateKeyAfterInsert(PlayerGame entity, long rowId) {
        // Stores the row id in id so the entity holds its key right after insert. The same value
        // is returned as the key.
        entity.id = rowId;

        return rowId;
    }

    /**
     * @param entity the entity
     */
    @Override
    public Long getKey(PlayerGame entity) {
        // A null entity yields a null key rather than throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refresh existing PlayerGame instances in place
        // through the three-argument readEntity.
        return true;
    }
}
