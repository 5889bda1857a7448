/*
 * Maps Session objects to and from rows of the "sessions" table for greenDAO's AbstractDao, keyed
 * by the Long id field. On write, bindValues copies 30 fields into statement positions 1 to 30. On
 * read, the two readEntity methods pull the same fields back from cursor columns offset+0 to
 * offset+29, and readKey picks out the id column alone. The three methods share one positional
 * order, so a field moved in one must move in all of them. After an insert, updateKeyAfterInsert
 * writes the new row id into the entity, and getKey reads it back out.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Session;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "sessions".
*/
public class SessionDao extends AbstractDao<Session, Long> {

    /**
     * Name of the table that these entities are stored in.
     */
    public static final String TABLENAME = "sessions";


    /**
     * Builds the DAO from the given configuration only, passing it straight to AbstractDao.
     */
    public SessionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the DaoSession to AbstractDao.
     */
    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Session entity) {
        // Resets every parameter to NULL first. Fields below that are null are skipped rather than
        // bound, so without this reset a reused statement would keep the value bound for the
        // previous entity in that slot.
        stmt.clearBindings();
 
        // Statement positions are 1-based and cursor columns 0-based, so field k in this list is
        // bound at position k and read back at offset+(k-1). For example, location is bound at 1
        // and read at offset+0.
        String location = entity.location;
        if (location != null) {
            stmt.bindString(1, location);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        // The key is the third field: it is bound at position 3 here and read at offset+2 by
        // readKey and both readEntity methods. A null id is left as NULL.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        String feedbackUrl = entity.feedbackUrl;
        if (feedbackUrl != null) {
            stmt.bindString(4, feedbackUrl);
        }
 
        String eventDay = entity.eventDay;
        if (eventDay != null) {
            stmt.bindString(5, eventDay);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(6, fullDescription);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(7, _id);
        }
 
        String briefDescription = entity.briefDescription;
        if (briefDescription != null) {
            stmt.bindString(8, briefDescription);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(9, importBatch);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        // Dates go in as a long from Date.getTime(), the milliseconds since the epoch. For
        // example, a Date at 1000 ms after the epoch is bound as 1000.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(11, createdDate.getTime());
        }
 
        String addToAgendaMessage = entity.addToAgendaMessage;
        if (addToAgendaMessage != null) {
            stmt.bindString(12, addToAgendaMessage);
        }
 
        String removeFromAgendaMessage = entity.removeFromAgendaMessage;
        if (removeFromAgendaMessage != null) {
            stmt.bindString(13, removeFromAgendaMessage);
        }
 
        Long leadChair = entity.leadChair;
        if (leadChair != null) {
            stmt.bindLong(14, leadChair);
        }
 
        String track = entity.track;
        if (track != null) {
            stmt.bindString(15, track);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(16, importCameFrom);
        }
 
        Date runningTime_to = entity.runningTime_to;
        if (runningTime_to != null) {
            stmt.bindLong(17, runningTime_to.getTime());
        }
 
        Date runningTime_from = entity.runningTime_from;
        if (runningTime_from != null) {
            stmt.bindLong(18, runningTime_from.getTime());
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(19, modifiedDate.getTime());
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(20, createdBy);
        }
 
        String shareUrl = entity.shareUrl;
        if (shareUrl != null) {
            stmt.bindString(21, shareUrl);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(22, importKey);
        }
 
        Long permissionGroup = entity.permissionGroup;
        if (permissionGroup != null) {
            stmt.bindLong(23, permissionGroup);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(24, _namespace);
        }
 
        // Booleans are stored as integers, true as 1 and false as 0. A null Boolean stays NULL, so
        // three states survive the round trip.
        Boolean isFavourite = entity.isFavourite;
        if (isFavourite != null) {
            stmt.bindLong(25, isFavourite ? 1L: 0L);
        }
 
        Boolean isBookmarked = entity.isBookmarked;
        if (isBookmarked != null) {
            stmt.bindLong(26, isBookmarked ? 1L: 0L);
        }
 
        Boolean canWaitlist = entity.canWaitlist;
        if (canWaitlist != null) {
            stmt.bindLong(27, canWaitlist ? 1L: 0L);
        }
 
        Boolean hasNote = entity.hasNote;
        if (hasNote != null) {
            stmt.bindLong(28, hasNote ? 1L: 0L);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(29, _dataversion);
        }
 
        // Position 30 is the last one, so the statement this is bound into must have exactly 30
        // parameters, in this order.
        Long survey = entity.survey;
        if (survey != null) {
            stmt.bindLong(30, survey);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, from column offset+2, which matches the id position bound in
        // bindValues. A NULL column gives null rather than 0.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override    
    public Session readEntity(Cursor cursor, int offset) {
        // Builds a new Session by passing every column in positional order to its constructor. The
        // order of the arguments has to match both the constructor's parameter order and the
        // column order used in bindValues. Each column is checked with isNull first, so an SQL
        // NULL becomes a null field instead of 0, false or an empty value.
        Session entity = new Session( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // location
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // feedbackUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // eventDay
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fullDescription
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // _id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // briefDescription
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // importBatch
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10)), // createdDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // addToAgendaMessage
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // removeFromAgendaMessage
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // leadChair
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // track
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // importCameFrom
            cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset + 16)), // runningTime_to
            cursor.isNull(offset + 17) ? null : getDate(cursor.getString(offset + 17)), // runningTime_from
            cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18)), // modifiedDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // createdBy
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // shareUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // importKey
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // permissionGroup
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // _namespace
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isFavourite
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isBookmarked
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // canWaitlist
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // hasNote
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // _dataversion
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29) // survey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Session entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructor-based readEntity above. A NULL column sets the field to null, so stale
        // values in the object are never kept.
        entity.location = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.id = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.feedbackUrl = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.eventDay = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.fullDescription = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity._id = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.briefDescription = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.importBatch = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.name = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        // Date columns are handed to getDate as text rather than read with getLong.
        entity.createdDate = cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10));
        entity.addToAgendaMessage = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.removeFromAgendaMessage = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.leadChair = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        entity.track = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.importCameFrom = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.runningTime_to = cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset + 16));
        entity.runningTime_from = cursor.isNull(offset + 17) ? null : getDate(cursor.getString(offset + 17));
        entity.modifiedDate = cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18));
        entity.createdBy = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.shareUrl = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.importKey = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.permissionGroup = cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22);
        entity._namespace = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives false.
        entity.isFavourite = cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0;
        entity.isBookmarked = cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0;
        entity.canWaitlist = cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0;
        entity.hasNote = cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0;
        entity._dataversion = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.survey = cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Session entity, long rowId) {
        // Stores the row id returned by the insert as the entity's key and also returns it. For
        // example, an insert that yields row id 42 leaves entity.id equal to 42.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Session entity) {
        // Returns null both for a null entity and for an entity whose id is still unset.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Session objects may be changed in place.
        // updateKeyAfterInsert and the three-argument readEntity both write into an existing
        // object.
        return true;
    }
    
}
