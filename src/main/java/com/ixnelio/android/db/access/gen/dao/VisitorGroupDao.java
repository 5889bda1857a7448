/*
 * Maps VisitorGroup objects to and from rows of the visitorGroups table for the greenDAO base
 * class, using 18 fields in a fixed order. bindValues fills insert slots 1 to 18, and both
 * readEntity forms read cursor columns offset+0 to offset+17, so slot n and column n-1 must name
 * the same field. The key is the name string in column offset+11 and is left unchanged after
 * insert. Three Boolean flags are stored as 1 or 0, and the two dates as epoch milliseconds that
 * are read back through getDate.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.VisitorGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class VisitorGroupDao extends AbstractDao<VisitorGroup, String> {

    public static final String TABLENAME = "visitorGroups";

    public VisitorGroupDao(final DaoConfig config) {
        super(config);
    }

    public VisitorGroupDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(final SQLiteStatement stmt, final VisitorGroup entity) {
        // The base class reuses this statement, and bindings persist between executions. Clearing
        // first makes every slot skipped below NULL instead of the previous group's value.
        stmt.clearBindings();

        final Long meetingCredits = entity.meetingCredits;
        if (meetingCredits != null) {
            // Credit and target counts are Long references: a missing value is stored as NULL, not
            // 0, and reads back as null.
            stmt.bindLong(1, meetingCredits);
        }

        final Long meetingsTarget = entity.meetingsTarget;
        if (meetingsTarget != null) {
            stmt.bindLong(2, meetingsTarget);
        }

        final String addToAgendaDisabledMessage = entity.addToAgendaDisabledMessage;
        if (addToAgendaDisabledMessage != null) {
            stmt.bindString(3, addToAgendaDisabledMessage);
        }

        final Boolean isAddToAgendaEnabled = entity.isAddToAgendaEnabled;
        if (isAddToAgendaEnabled != null) {
            // isAddToAgendaEnabled true binds 1 and false binds 0; null leaves slot 4 NULL, so
            // unknown stays distinct from disabled.
            stmt.bindLong(4, isAddToAgendaEnabled ? 1L : 0L);
        }

        final String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(5, modifiedBy);
        }

        final Boolean autoIsDeletableMeeting = entity.autoIsDeletableMeeting;
        if (autoIsDeletableMeeting != null) {
            stmt.bindLong(6, autoIsDeletableMeeting ? 1L : 0L);
        }

        final String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(7, importCameFrom);
        }

        final Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // A Date 2 seconds after the epoch binds 2000.
            stmt.bindLong(8, modifiedDate.getTime());
        }

        final String _id = entity._id;
        if (_id != null) {
            stmt.bindString(9, _id);
        }

        final String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(10, createdBy);
        }

        final String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(11, importBatch);
        }

        final String name = entity.name;
        if (name != null) {
            // name fills slot 12, which is cursor column offset+11, the column readKey returns and
            // getKey mirrors.
            stmt.bindString(12, name);
        }

        final Boolean autoAcceptMeeting = entity.autoAcceptMeeting;
        if (autoAcceptMeeting != null) {
            stmt.bindLong(13, autoAcceptMeeting ? 1L : 0L);
        }

        final Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(14, createdDate.getTime());
        }

        final Long messageCredits = entity.messageCredits;
        if (messageCredits != null) {
            stmt.bindLong(15, messageCredits);
        }

        final String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(16, importKey);
        }

        final String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(17, _namespace);
        }

        final String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(18, _dataversion);
        }
    }

    @Override
    public String readKey(final Cursor cursor, final int offset) {
        // With offset 0 this reads column 11; a NULL name yields a null key.
        return cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
    }

    @Override
    public VisitorGroup readEntity(final Cursor cursor, final int offset) {
        // The arguments are positional and must match the constructor's parameter order exactly.
        // Boolean columns use getShort(...) != 0, so a stored 1 or 5 both read as true and 0 reads
        // as false. NULL columns stay null.
        final VisitorGroup entity = new VisitorGroup(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0,
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0,
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7)),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0,
                cursor.isNull(offset + 13) ? null : getDate(cursor.getString(offset + 13)),
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17)
        );
        return entity;
    }

    @Override
    public void readEntity(final Cursor cursor, final VisitorGroup entity, final int offset) {
        // Refills an existing VisitorGroup in place using the same column-to-field mapping as the
        // constructor path, overwriting every field and writing null for NULL columns.
        entity.meetingCredits = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.meetingsTarget = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.addToAgendaDisabledMessage = cursor.isNull(offset + 2) ? null : cursor.getString
                (offset + 2);
        entity.isAddToAgendaEnabled = cursor.isNull(offset + 3) ? null : cursor.getShort(offset
                + 3) != 0;
        entity.modifiedBy = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.autoIsDeletableMeeting = cursor.isNull(offset + 5) ? null : cursor.getShort
                (offset + 5) != 0;
        entity.importCameFrom = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.modifiedDate = cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset +
                7));
        entity._id = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.createdBy = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.importBatch = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.name = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        // autoAcceptMeeting comes from column offset+12, matching slot 13 in bindValues.
        entity.autoAcceptMeeting = cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12)
                != 0;
        entity.createdDate = cursor.isNull(offset + 13) ? null : getDate(cursor.getString(offset +
                13));
        entity.messageCredits = cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14);
        entity.importKey = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity._namespace = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity._dataversion = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
    }

    @Override
    protected String updateKeyAfterInsert(final VisitorGroup entity, final long rowId) {
        // The SQLite row id is ignored because groups are keyed by name, so the key after insert
        // is whatever name the entity already carried.
        return entity.name;
    }

    @Override
    public String getKey(final VisitorGroup entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.name : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true reports to the base class that VisitorGroup instances can be modified in
        // place, as the three-argument readEntity does.
        return true;
    }

}
