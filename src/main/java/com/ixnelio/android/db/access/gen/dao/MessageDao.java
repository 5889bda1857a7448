/*
 * Maps Message objects to and from rows of the messages table for greenDAO's AbstractDao, keyed by
 * a Long id. bindValues writes the 31 fields into 1-based statement parameters. The two readEntity
 * methods read them back from 0-based cursor columns starting at an offset, so parameter n always
 * lines up with column offset + n - 1. Null fields stay unbound on write, and null columns become
 * null on read. Booleans are stored as 1 or 0, and Dates are written as epoch milliseconds and
 * read back through getDate. After an insert, updateKeyAfterInsert copies the row id into the
 * entity's id.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Message;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * Unlike MeetingLocationDao, the key is a numeric id that the insert supplies and this DAO writes
 * back into the entity.
 */
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Column positions, not names, tie bindValues to the read methods, so adding or reordering a
     * field means changing every method in step.
     */
    public static final String TABLENAME = "messages";

    public MessageDao(final DaoConfig config) {
        super(config);
    }

    public MessageDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills an insert or update statement from the entity, binding each non-null field at its
     * fixed position. Null fields are left unbound, and SQLite stores unbound parameters as NULL.
     */
    @Override
    protected void bindValues(final SQLiteStatement stmt, final Message entity) {
        // Statement objects can be reused, so old bindings are cleared first. Otherwise a null
        // field here would inherit the previous message's value.
        stmt.clearBindings();

        final Long liveStatus = entity.liveStatus;
        if (liveStatus != null) {
            stmt.bindLong(1, liveStatus);
        }

        final String body = entity.body;
        if (body != null) {
            stmt.bindString(2, body);
        }

        final String bodyHtml = entity.bodyHtml;
        if (bodyHtml != null) {
            stmt.bindString(3, bodyHtml);
        }

        final String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(4, modifiedBy);
        }

        final String subject = entity.subject;
        if (subject != null) {
            stmt.bindString(5, subject);
        }

        final Long noChildren = entity.noChildren;
        if (noChildren != null) {
            stmt.bindLong(6, noChildren);
        }

        final Long type = entity.type;
        if (type != null) {
            stmt.bindLong(7, type);
        }

        final String recipient = entity.recipient;
        if (recipient != null) {
            stmt.bindString(8, recipient);
        }

        // Dates are bound as milliseconds since the epoch via getTime(), so a Date of 1500 ms
        // becomes the number 1500 at position 9.
        final Date scheduledDate = entity.scheduledDate;
        if (scheduledDate != null) {
            stmt.bindLong(9, scheduledDate.getTime());
        }

        // Parameter 10 holds the id, which readKey reads back at offset + 9. An entity with no id
        // yet leaves this parameter unbound.
        final Long id = entity.id;
        if (id != null) {
            stmt.bindLong(10, id);
        }

        final Date timestamp = entity.timestamp;
        if (timestamp != null) {
            stmt.bindLong(11, timestamp.getTime());
        }

        final String author = entity.author;
        if (author != null) {
            stmt.bindString(12, author);
        }

        // Booleans are stored as 1 for true and 0 for false; the read side treats any non-zero
        // value as true.
        final Boolean isRootParent = entity.isRootParent;
        if (isRootParent != null) {
            stmt.bindLong(13, isRootParent ? 1L : 0L);
        }

        final Long scheduledLiveStatus = entity.scheduledLiveStatus;
        if (scheduledLiveStatus != null) {
            stmt.bindLong(14, scheduledLiveStatus);
        }

        final String _id = entity._id;
        if (_id != null) {
            stmt.bindString(15, _id);
        }

        final String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(16, importBatch);
        }

        final Long toVisitor = entity.toVisitor;
        if (toVisitor != null) {
            stmt.bindLong(17, toVisitor);
        }

        final Long fromExhibitor = entity.fromExhibitor;
        if (fromExhibitor != null) {
            stmt.bindLong(18, fromExhibitor);
        }

        final Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(19, createdDate.getTime());
        }

        final String scheduledTaskName = entity.scheduledTaskName;
        if (scheduledTaskName != null) {
            stmt.bindString(20, scheduledTaskName);
        }

        final Long toExhibitor = entity.toExhibitor;
        if (toExhibitor != null) {
            stmt.bindLong(21, toExhibitor);
        }

        final Long parent = entity.parent;
        if (parent != null) {
            stmt.bindLong(22, parent);
        }

        final String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(23, importCameFrom);
        }

        final Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(24, modifiedDate.getTime());
        }

        final Long associatedMeeting = entity.associatedMeeting;
        if (associatedMeeting != null) {
            stmt.bindLong(25, associatedMeeting);
        }

        final String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(26, createdBy);
        }

        final Long fromVisitor = entity.fromVisitor;
        if (fromVisitor != null) {
            stmt.bindLong(27, fromVisitor);
        }

        final String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(28, importKey);
        }

        final String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(29, _namespace);
        }

        // Uses the same 1/0 encoding as isRootParent at position 13.
        final Boolean isRead = entity.isRead;
        if (isRead != null) {
            stmt.bindLong(30, isRead ? 1L : 0L);
        }

        final String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(31, _dataversion);
        }
    }

    /**
     * The identity key is the id field; a null entity and an unset id both give null.
     */
    @Override
    public Long getKey(final Message entity) {
        return entity != null ? entity.id : null;
    }

    /**
     * Reads just the id column. With offset 0 that is column 9, which matches bind parameter 10.
     */
    @Override
    public Long readKey(final Cursor cursor, final int offset) {
        return cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
    }

    /**
     * Creates a Message from 31 consecutive columns beginning at offset, passing them in
     * constructor parameter order, which is also the bind order.
     */
    @Override
    public Message readEntity(final Cursor cursor, final int offset) {
        // Each isNull check comes first, so an empty column becomes null rather than 0 or false.
        // For booleans, getShort(...) != 0 turns 1 into true, 0 into false, and 2 into true as
        // well.
        final Message entity = new Message(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // liveStatus
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // body
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bodyHtml
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // modifiedBy
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subject
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // noChildren
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // type
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // recipient
                cursor.isNull(offset + 8) ? null : this.getDate(cursor.getString(offset + 8)), // scheduledDate
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // id
                cursor.isNull(offset + 10) ? null : this.getDate(cursor.getString(offset + 10)), // timestamp
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // author
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isRootParent
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // scheduledLiveStatus
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // _id
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // importBatch
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // toVisitor
                cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // fromExhibitor
                cursor.isNull(offset + 18) ? null : this.getDate(cursor.getString(offset + 18)), // createdDate
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // scheduledTaskName
                cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // toExhibitor
                cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // parent
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // importCameFrom
                cursor.isNull(offset + 23) ? null : this.getDate(cursor.getString(offset + 23)), // modifiedDate
                cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // associatedMeeting
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // createdBy
                cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // fromVisitor
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // importKey
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // _namespace
                cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // isRead
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // _dataversion
                );

        return entity;
    }

    /**
     * Refreshes every field of an existing Message in place from the same layout. NULL columns
     * reset fields to null rather than leaving the old values.
     */
    @Override
    public void readEntity(final Cursor cursor, final Message entity, final int offset) {
        entity.liveStatus = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.body = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.bodyHtml = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.modifiedBy = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.subject = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.noChildren = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.type = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.recipient = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        // Date columns are passed to getDate as strings. Any change to how dates are stored must
        // keep this and the bindLong calls in bindValues in step.
        entity.scheduledDate = cursor.isNull(offset + 8) ? null : this.getDate(cursor.getString(offset + 8));
        // Overwriting id here replaces the entity's key with the one stored in the row.
        entity.id = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.timestamp = cursor.isNull(offset + 10) ? null : this.getDate(cursor.getString(offset + 10));
        entity.author = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.isRootParent = cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0;
        entity.scheduledLiveStatus = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        entity._id = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.importBatch = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.toVisitor = cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16);
        entity.fromExhibitor = cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17);
        entity.createdDate = cursor.isNull(offset + 18) ? null : this.getDate(cursor.getString(offset + 18));
        entity.scheduledTaskName = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.toExhibitor = cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20);
        entity.parent = cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21);
        entity.importCameFrom = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.modifiedDate = cursor.isNull(offset + 23) ? null : this.getDate(cursor.getString(offset + 23));
        entity.associatedMeeting = cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24);
        entity.createdBy = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.fromVisitor = cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26);
        entity.importKey = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity._namespace = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.isRead = cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0;
        entity._dataversion = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
    }

    /**
     * Reports that Message objects may be changed after creation, which updateKeyAfterInsert and
     * the in-place readEntity both do.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Runs after an insert with the row id SQLite assigned. Storing it in entity.id makes getKey
     * return it from then on; for example, rowId 42 sets id to 42 and returns 42 as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(final Message entity, final long rowId) {
        entity.id = rowId;
        return rowId;
    }
}
