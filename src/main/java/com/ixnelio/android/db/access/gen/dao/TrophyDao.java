/*
 * Maps Trophy objects to and from rows of the trophies table for the greenDAO base class.
 * bindValues fills insert slots 1 to 20, and both readEntity forms read cursor columns offset+0 to
 * offset+19 in the same field order, so slot n and column n-1 must stay aligned when a field is
 * added or moved. The key is the numeric id in column offset+9, which is set from the SQLite row
 * id after insert. Booleans are stored as 1 or 0 and dates as epoch milliseconds.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Trophy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class TrophyDao extends AbstractDao<Trophy, Long> {

    public static final String TABLENAME = "trophies";

    public TrophyDao(final DaoConfig config) {
        super(config);
    }

    public TrophyDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(final SQLiteStatement stmt, final Trophy entity) {
        // Compiled statements are reused and keep their bindings, so clearing first stops a null
        // field from inheriting the previous Trophy's value; every skipped slot below becomes
        // NULL.
        stmt.clearBindings();

        final Long primaryInfoPage = entity.primaryInfoPage;
        if (primaryInfoPage != null) {
            // Long references are bound only when present, so a missing page, points value, game
            // or campaign is stored as NULL, never as 0.
            stmt.bindLong(1, primaryInfoPage);
        }

        final String icon = entity.icon;
        if (icon != null) {
            stmt.bindString(2, icon);
        }

        final Long maxTrophyPoints = entity.maxTrophyPoints;
        if (maxTrophyPoints != null) {
            stmt.bindLong(3, maxTrophyPoints);
        }

        final String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(4, modifiedBy);
        }

        final String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(5, importCameFrom);
        }

        final Long game = entity.game;
        if (game != null) {
            stmt.bindLong(6, game);
        }

        final Date runningTime_to = entity.runningTime_to;
        if (runningTime_to != null) {
            // runningTime_to binds before runningTime_from, and the read side keeps that order
            // (offset+6, then offset+7). Changing the order on one side only would swap the two
            // dates on every round trip.
            stmt.bindLong(7, runningTime_to.getTime());
        }

        final Date runningTime_from = entity.runningTime_from;
        if (runningTime_from != null) {
            stmt.bindLong(8, runningTime_from.getTime());
        }

        final Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(9, modifiedDate.getTime());
        }

        final Long id = entity.id;
        if (id != null) {
            // id fills slot 10, which is cursor column offset+9, the column readKey returns as the
            // key.
            stmt.bindLong(10, id);
        }

        final Long sponsorCampaign = entity.sponsorCampaign;
        if (sponsorCampaign != null) {
            stmt.bindLong(11, sponsorCampaign);
        }

        final Boolean isVisible = entity.isVisible;
        if (isVisible != null) {
            // true binds 1 and false binds 0, while null leaves the slot NULL, so all three states
            // survive a write and read.
            stmt.bindLong(12, isVisible ? 1L : 0L);
        }

        final String _id = entity._id;
        if (_id != null) {
            stmt.bindString(13, _id);
        }

        final String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(14, createdBy);
        }

        final String name = entity.name;
        if (name != null) {
            stmt.bindString(15, name);
        }

        final String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(16, importBatch);
        }

        final Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(17, createdDate.getTime());
        }

        final String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(18, importKey);
        }

        final String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(19, _namespace);
        }

        final String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(20, _dataversion);
        }
    }

    @Override
    public Long readKey(final Cursor cursor, final int offset) {
        // For a cursor whose Trophy columns start at offset 5, this reads column 14; a NULL id
        // gives a null key.
        return cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
    }

    @Override
    public Trophy readEntity(final Cursor cursor, final int offset) {
        // Arguments are positional and must follow the constructor's parameter order exactly.
        // getShort(...) != 0 turns any nonzero stored integer into true, not only 1. Date columns
        // are read as text and handed to getDate.
        final Trophy entity = new Trophy(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
                cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6)),
                cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7)),
                cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8)),
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0,
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset + 16)),
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19)
        );
        return entity;
    }

    @Override
    public void readEntity(final Cursor cursor, final Trophy entity, final int offset) {
        // Refills an existing Trophy in place using the same column-to-field mapping as the
        // constructor path, overwriting every field and writing null for NULL columns.
        entity.primaryInfoPage = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.icon = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.maxTrophyPoints = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.modifiedBy = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.importCameFrom = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.game = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.runningTime_to = cursor.isNull(offset + 6) ? null : getDate(cursor.getString
                (offset + 6));
        entity.runningTime_from = cursor.isNull(offset + 7) ? null : getDate(cursor.getString
                (offset + 7));
        entity.modifiedDate = cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset
                + 8));
        entity.id = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.sponsorCampaign = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity.isVisible = cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0;
        entity._id = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.createdBy = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.name = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.importBatch = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.createdDate = cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset +
                16));
        entity.importKey = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity._namespace = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity._dataversion = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
    }

    @Override
    protected Long updateKeyAfterInsert(final Trophy entity, final long rowId) {
        // For an insert that returns row id 42, id becomes 42 and 42 is returned as the key the
        // base class files the entity under. Any id the entity held before is overwritten.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(final Trophy entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class Trophy instances may be written to, which the id
        // assignment after insert relies on.
        return true;
    }

}
