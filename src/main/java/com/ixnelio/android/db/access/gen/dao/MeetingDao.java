/*
 * Moves Meeting objects between Java and rows of the meetings SQLite table as a greenDAO
 * AbstractDao subclass. bindValues writes twenty-three fields into a prepared statement by
 * position. The two readEntity methods read the same twenty-three columns back, either into a new
 * Meeting or into an existing one. The Long id, third in the column order, is the key used by
 * readKey, getKey and updateKeyAfterInsert. Besides strings and longs, the row holds a Boolean
 * stored as 0 or 1 and four dates stored through getTime(). Bind positions 1 to 23 correspond to
 * cursor columns offset+0 to offset+22 and must be changed together.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Meeting;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class MeetingDao extends AbstractDao<Meeting, Long> {

    /**
     * Name of the table Meeting rows are stored in, readable without a DAO instance.
     */
    public static final String TABLENAME = "meetings";

    /**
     * Builds the DAO from its configuration only, with no session.
     */
    public MeetingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also gives AbstractDao a DaoSession alongside the configuration.
     */
    public MeetingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Binds each non-null field at its 1-based position in column order, from location at 1 to
     * _dataversion at 23. clearBindings comes first because the statement is reused, so a null
     * field must not carry over the prior entity's value; skipped fields are left NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Meeting entity) {
        stmt.clearBindings();
 
        String location = entity.location;
        if (location != null) {
            stmt.bindString(1, location);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        // id binds at position 3. If it is still null, the parameter stays NULL, and
        // updateKeyAfterInsert later fills the field from the row id.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        String eventDay = entity.eventDay;
        if (eventDay != null) {
            stmt.bindString(4, eventDay);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(5, fullDescription);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(6, _id);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(7, importBatch);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        // The Boolean is stored as an integer: true binds 1 and false binds 0, while null leaves
        // the parameter NULL. The readers turn it back with a nonzero test.
        Boolean isDeletable = entity.isDeletable;
        if (isDeletable != null) {
            stmt.bindLong(9, isDeletable ? 1l: 0l);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(10, createdDate.getTime());
        }
 
        Long status = entity.status;
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(12, importCameFrom);
        }
 
        // runningTime_to binds at 13, before runningTime_from at 14. The readers expect the same
        // order at offset+12 and offset+13; otherwise the two times would be swapped on reading.
        Date runningTime_to = entity.runningTime_to;
        if (runningTime_to != null) {
            stmt.bindLong(13, runningTime_to.getTime());
        }
 
        Date runningTime_from = entity.runningTime_from;
        if (runningTime_from != null) {
            stmt.bindLong(14, runningTime_from.getTime());
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(15, modifiedDate.getTime());
        }
 
        Long meetingRequestMessage = entity.meetingRequestMessage;
        if (meetingRequestMessage != null) {
            stmt.bindLong(16, meetingRequestMessage);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(17, createdBy);
        }
 
        Long meetingType = entity.meetingType;
        if (meetingType != null) {
            stmt.bindLong(18, meetingType);
        }
 
        String meetingLocation = entity.meetingLocation;
        if (meetingLocation != null) {
            stmt.bindString(19, meetingLocation);
        }
 
        Long exhibitor = entity.exhibitor;
        if (exhibitor != null) {
            stmt.bindLong(20, exhibitor);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(21, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(22, _namespace);
        }
 
        // Last of the twenty-three parameters. Adding a field means a new position here and a new
        // column index in readKey's neighbours and both readers.
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(23, _dataversion);
        }
    }

    /**
     * Reads just the key, which is column 2 relative to offset and matches bind position 3. With
     * offset 0 it is cursor column 2, with offset 5 it is column 7, and a NULL column returns
     * null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /**
     * Constructs a Meeting from columns offset+0 to offset+22, passed to the constructor in bind
     * order. A NULL column becomes a null field.
     */
    @Override
    public Meeting readEntity(Cursor cursor, int offset) {
        // isDeletable is read as a short and compared with zero, so a stored 1 (or any other
        // nonzero value) becomes true, 0 becomes false, and NULL stays null. The four date columns
        // are read as strings and passed to getDate.
        Meeting entity = new Meeting( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // location
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventDay
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fullDescription
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // _id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // importBatch
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isDeletable
            cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9)), // createdDate
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // importCameFrom
            cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12)), // runningTime_to
            cursor.isNull(offset + 13) ? null : getDate(cursor.getString(offset + 13)), // runningTime_from
            cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14)), // modifiedDate
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // meetingRequestMessage
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdBy
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // meetingType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // meetingLocation
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // exhibitor
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // importKey
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // _namespace
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // _dataversion
        );
        return entity;
    }
     
    /**
     * Rewrites all twenty-three fields of an existing Meeting from the row at offset, with the
     * same layout and NULL handling as the constructor-based reader, so stale values are cleared.
     */
    @Override
    public void readEntity(Cursor cursor, Meeting entity, int offset) {
        entity.location = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.id = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.eventDay = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.fullDescription = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity._id = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.importBatch = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.name = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        // Same nonzero test as in the other reader: 0 becomes false, any other number becomes
        // true.
        entity.isDeletable = cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0;
        entity.createdDate = cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9));
        entity.status = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity.importCameFrom = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        // runningTime_to is column offset+12 and runningTime_from is offset+13, matching bind
        // positions 13 and 14.
        entity.runningTime_to = cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12));
        entity.runningTime_from = cursor.isNull(offset + 13) ? null : getDate(cursor.getString(offset + 13));
        entity.modifiedDate = cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14));
        entity.meetingRequestMessage = cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15);
        entity.createdBy = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.meetingType = cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17);
        entity.meetingLocation = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.exhibitor = cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19);
        entity.importKey = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity._namespace = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity._dataversion = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
     }
    
    /**
     * Runs after an insert with the row id SQLite assigned. Saving it in entity.id gives the
     * Meeting its key for later getKey calls and updates, and the value is returned as that key.
     */
    @Override
    protected Long updateKeyAfterInsert(Meeting entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }
    
    /**
     * Null is returned for a null entity and also for a Meeting whose id has not been set yet.
     */
    @Override
    public Long getKey(Meeting entity) {
        return entity != null ? entity.id : null;
    }

    /**
     * Returning true allows AbstractDao to refresh Meeting objects in place through the
     * three-argument readEntity.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}
