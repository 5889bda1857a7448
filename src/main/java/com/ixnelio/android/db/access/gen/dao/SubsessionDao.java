/*
 * Maps Subsession objects to and from rows of the subsessions SQLite table for greenDAO's
 * AbstractDao, keyed by the Long id column. Writes go through bindValues, which fills a prepared
 * statement's 26 parameters in a fixed column order. Reads go through readKey and the two
 * readEntity forms, which take the same columns from a cursor starting at a given offset.
 * Statement parameter n and cursor column offset + n - 1 are the same column, so adding or moving
 * a column means changing bindValues, readKey and both readEntity forms together. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity so getKey can return it.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Subsession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "subsessions".
*/
public class SubsessionDao extends AbstractDao<Subsession, Long> {

    public static final String TABLENAME = "subsessions";


    /**
     * Takes only the table configuration; no DaoSession is handed to the base class.
     */
    public SubsessionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession on to the base class along with the configuration.
     */
    public SubsessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Subsession entity) {
        // Clearing first means every field skipped below because it is null is written as SQL
        // NULL; without it, a reused statement would keep whatever value an earlier entity bound
        // at that index.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        // The key goes in parameter 2, which is cursor offset + 1 in readKey; a null id is left
        // unbound, and updateKeyAfterInsert then takes the row id the insert reports.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String eventDay = entity.eventDay;
        if (eventDay != null) {
            stmt.bindString(3, eventDay);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(4, fullDescription);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(5, _id);
        }
 
        String briefDescription = entity.briefDescription;
        if (briefDescription != null) {
            stmt.bindString(6, briefDescription);
        }
 
        Long priority = entity.priority;
        if (priority != null) {
            stmt.bindLong(7, priority);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(8, importBatch);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        // Dates are written as their millisecond count from getTime(), so a Date 1000 ms after the
        // epoch binds the number 1000; readEntity reads these columns as strings and passes them
        // to getDate.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(10, createdDate.getTime());
        }
 
        String addToAgendaMessage = entity.addToAgendaMessage;
        if (addToAgendaMessage != null) {
            stmt.bindString(11, addToAgendaMessage);
        }
 
        String removeFromAgendaMessage = entity.removeFromAgendaMessage;
        if (removeFromAgendaMessage != null) {
            stmt.bindString(12, removeFromAgendaMessage);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(13, importCameFrom);
        }
 
        Date runningTime_to = entity.runningTime_to;
        if (runningTime_to != null) {
            stmt.bindLong(14, runningTime_to.getTime());
        }
 
        Date runningTime_from = entity.runningTime_from;
        if (runningTime_from != null) {
            stmt.bindLong(15, runningTime_from.getTime());
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(16, modifiedDate.getTime());
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(17, createdBy);
        }
 
        // session is stored as a plain long; nothing here checks it against any other table.
        Long session = entity.session;
        if (session != null) {
            stmt.bindLong(18, session);
        }
 
        String shareUrl = entity.shareUrl;
        if (shareUrl != null) {
            stmt.bindString(19, shareUrl);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(20, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(21, _namespace);
        }
 
        // Booleans are stored as 1 or 0; reading back uses getShort != 0, so any non-zero value,
        // such as 2, also comes back true.
        Boolean isFavourite = entity.isFavourite;
        if (isFavourite != null) {
            stmt.bindLong(22, isFavourite ? 1L: 0L);
        }
 
        Boolean isBookmarked = entity.isBookmarked;
        if (isBookmarked != null) {
            stmt.bindLong(23, isBookmarked ? 1L: 0L);
        }
 
        Boolean canWaitlist = entity.canWaitlist;
        if (canWaitlist != null) {
            stmt.bindLong(24, canWaitlist ? 1L: 0L);
        }
 
        Boolean hasNote = entity.hasNote;
        if (hasNote != null) {
            stmt.bindLong(25, hasNote ? 1L: 0L);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(26, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second column, so it sits at offset + 1; the isNull check returns a null
        // key for a NULL column instead of reading it as a number.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override    
    public Subsession readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match both the Subsession constructor's
        // parameters and the column order in bindValues; each isNull check turns a NULL column
        // into a null field rather than a default such as 0 or false.
        Subsession entity = new Subsession( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventDay
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fullDescription
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // _id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // briefDescription
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // priority
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // importBatch
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9)), // createdDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // addToAgendaMessage
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // removeFromAgendaMessage
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // importCameFrom
            cursor.isNull(offset + 13) ? null : getDate(cursor.getString(offset + 13)), // runningTime_to
            cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14)), // runningTime_from
            cursor.isNull(offset + 15) ? null : getDate(cursor.getString(offset + 15)), // modifiedDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdBy
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // session
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // shareUrl
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // importKey
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // _namespace
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isFavourite
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isBookmarked
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // canWaitlist
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // hasNote
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Subsession entity, int offset) {
        // Overwrites every field of an existing instance using the same column mapping as the
        // constructing form, setting a field to null where its column is NULL, so none of the
        // entity's earlier values survive.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.id = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.eventDay = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.fullDescription = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity._id = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.briefDescription = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.priority = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.importBatch = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.name = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.createdDate = cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9));
        entity.addToAgendaMessage = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.removeFromAgendaMessage = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.importCameFrom = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.runningTime_to = cursor.isNull(offset + 13) ? null : getDate(cursor.getString(offset + 13));
        entity.runningTime_from = cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14));
        entity.modifiedDate = cursor.isNull(offset + 15) ? null : getDate(cursor.getString(offset + 15));
        entity.createdBy = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.session = cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17);
        entity.shareUrl = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.importKey = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity._namespace = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.isFavourite = cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0;
        entity.isBookmarked = cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0;
        entity.canWaitlist = cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0;
        entity.hasNote = cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0;
        entity._dataversion = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Subsession entity, long rowId) {
        // The row id from the insert becomes the entity's key, e.g. a rowId of 42 sets id to 42
        // and returns 42 to the base class.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Subsession entity) {
        // A null entity, or one whose id is still null because it has not been inserted, yields a
        // null key.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports to the base class that Subsession rows may be changed after they are inserted.
        return true;
    }
    
}
