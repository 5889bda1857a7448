/*
 * Maps AgendaItem objects to and from rows of the agendaItems table for greenDAO's AbstractDao,
 * keyed by the Long id field. bindValues writes twenty-three fields into a prepared statement in
 * one fixed order. readKey and both readEntity overloads read that same order back from a cursor
 * at a caller-given offset, so any column that is added or moved must change in all of them
 * together. Besides strings, each row holds Long values such as relatedSession and visitor, dates
 * stored as millisecond counts, and booleans stored as 1 or 0. After an insert, the SQLite row id
 * is written back into id.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.AgendaItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table agendaItems.
 */
public class AgendaItemDao extends AbstractDao<AgendaItem, Long> {

    public static final String TABLENAME = "agendaItems";

    public AgendaItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant also hands a DaoSession to AbstractDao; the single-argument form passes
     * only the config.
     */
    public AgendaItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AgendaItem entity) {
        // Clearing first keeps every null field below as SQL NULL, instead of leaving in place a
        // value bound for a previous entity when the statement is reused.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        // relatedSession, visitor, relatedSubSession and relatedMeeting are bound as plain Long
        // numbers; nothing in this method checks that the rows they refer to exist.
        Long relatedSession = entity.relatedSession;
        if (relatedSession != null) {
            stmt.bindLong(2, relatedSession);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(3, importCameFrom);
        }
 
        String type = entity.type;
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        // runningTime_to is bound before runningTime_from, at indexes 5 and 6, and the read side
        // keeps the same to-then-from order at offset+4 and offset+5.
        Date runningTime_to = entity.runningTime_to;
        if (runningTime_to != null) {
            stmt.bindLong(5, runningTime_to.getTime());
        }
 
        Date runningTime_from = entity.runningTime_from;
        if (runningTime_from != null) {
            stmt.bindLong(6, runningTime_from.getTime());
        }
 
        Long visitor = entity.visitor;
        if (visitor != null) {
            stmt.bindLong(7, visitor);
        }
 
        // modifiedDate and createdDate, like the running times, go in as getTime() milliseconds; a
        // Date 5000 ms after the epoch binds 5000.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(8, modifiedDate.getTime());
        }
 
        // id is bind index 9, which is cursor offset+8 in readKey and readEntity, because bind
        // indexes are 1-based and cursor offsets start at 0.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(9, id);
        }
 
        String eventDay = entity.eventDay;
        if (eventDay != null) {
            stmt.bindString(10, eventDay);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(11, fullDescription);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(12, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }
 
        Long relatedSubSession = entity.relatedSubSession;
        if (relatedSubSession != null) {
            stmt.bindLong(14, relatedSubSession);
        }
 
        Long relatedMeeting = entity.relatedMeeting;
        if (relatedMeeting != null) {
            stmt.bindLong(15, relatedMeeting);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(16, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(17, importBatch);
        }
 
        // Booleans are stored as 1 or 0: isDeletable = true binds 1 at index 18, and a null value
        // leaves the column NULL rather than 0.
        Boolean isDeletable = entity.isDeletable;
        if (isDeletable != null) {
            stmt.bindLong(18, isDeletable ? 1l: 0l);
        }
 
        // isWaitlisted = false binds 0 at index 19, which reads back through offset+18 as false.
        Boolean isWaitlisted = entity.isWaitlisted;
        if (isWaitlisted != null) {
            stmt.bindLong(19, isWaitlisted ? 1l: 0l);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(20, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(21, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(22, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(23, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column at offset+8 is read, so the key is available without building an
        // entity; a NULL column gives a null key.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    /** @inheritdoc */
    @Override
    public AgendaItem readEntity(Cursor cursor, int offset) {
        // Creates a fresh AgendaItem through the twenty-three-argument constructor, with one
        // argument per column in bind order. isNull is checked first, so NULL columns become null
        // instead of 0, false or an empty string.
        AgendaItem entity = new AgendaItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // relatedSession
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importCameFrom
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4)), // runningTime_to
            cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5)), // runningTime_from
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // visitor
            cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7)), // modifiedDate
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // eventDay
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fullDescription
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // _id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createdBy
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // relatedSubSession
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // relatedMeeting
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // name
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // importBatch
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isDeletable
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isWaitlisted
            cursor.isNull(offset + 19) ? null : getDate(cursor.getString(offset + 19)), // createdDate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // importKey
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // _namespace
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AgendaItem entity, int offset) {
        // Overwrites every field of an existing instance from the row, id included, using the same
        // offsets as the constructor path.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.relatedSession = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.importCameFrom = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.runningTime_to = cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4));
        entity.runningTime_from = cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5));
        entity.visitor = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.modifiedDate = cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7));
        entity.id = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        entity.eventDay = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.fullDescription = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity._id = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.createdBy = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.relatedSubSession = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        entity.relatedMeeting = cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14);
        entity.name = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.importBatch = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        // Any nonzero stored value reads as true, so a stored 2 would also give isDeletable =
        // true; only 0 gives false.
        entity.isDeletable = cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0;
        entity.isWaitlisted = cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0;
        entity.createdDate = cursor.isNull(offset + 19) ? null : getDate(cursor.getString(offset + 19));
        entity.importKey = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity._namespace = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity._dataversion = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AgendaItem entity, long rowId) {
        // Stores the SQLite row id in id and returns it as the key, which keeps the entity's key
        // equal to its row.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AgendaItem entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, so AbstractDao treats AgendaItem instances as updatable.
        return true;
    }
}
