/*
 * Maps ActivityStreamComment objects to and from rows of the activityStreamComments SQLite table
 * for the greenDAO AbstractDao base class. bindValues writes the 26 fields into 1-based statement
 * parameters, while readKey and both readEntity methods read them back from 0-based cursor columns
 * at offset plus the parameter index minus one, so these orders must be changed together. The Long
 * id field is the primary key: it is bound tenth, read at offset + 9, and set from the SQLite row
 * id after an insert, which getKey then returns. Date fields are written as epoch milliseconds and
 * read back through getDate.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.ActivityStreamComment;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table activityStreamComments.
 */
public class ActivityStreamCommentDao extends AbstractDao<ActivityStreamComment, Long> {

    public static final String TABLENAME = "activityStreamComments";

    public ActivityStreamCommentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to AbstractDao; otherwise identical to the
     * config-only constructor.
     */
    public ActivityStreamCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ActivityStreamComment entity) {
        // Clearing first matters because a statement can be reused: a field that is null now would
        // otherwise keep the value bound for the previous entity, whereas a parameter left unbound
        // is written as SQL NULL.
        stmt.clearBindings();
 
        // Each field follows the same pattern: a null value is skipped so its column stays NULL,
        // and parameter n corresponds to cursor column offset + n - 1 in readEntity, e.g.
        // liveStatus at parameter 1 is read from offset + 0.
        Long liveStatus = entity.liveStatus;
        if (liveStatus != null) {
            stmt.bindLong(1, liveStatus);
        }
 
        String scheduledTaskName = entity.scheduledTaskName;
        if (scheduledTaskName != null) {
            stmt.bindString(2, scheduledTaskName);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(3, modifiedBy);
        }
 
        Long preAbuseLiveStatus = entity.preAbuseLiveStatus;
        if (preAbuseLiveStatus != null) {
            stmt.bindLong(4, preAbuseLiveStatus);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(5, importCameFrom);
        }
 
        // Dates are stored as milliseconds since the epoch via getTime(), so the column holds a
        // number, and readEntity turns it back into a Date with getDate.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(6, modifiedDate.getTime());
        }
 
        String message = entity.message;
        if (message != null) {
            stmt.bindString(7, message);
        }
 
        Long noComments = entity.noComments;
        if (noComments != null) {
            stmt.bindLong(8, noComments);
        }
 
        Date timestamp = entity.timestamp;
        if (timestamp != null) {
            stmt.bindLong(9, timestamp.getTime());
        }
 
        // The primary key is bound tenth, which is why readKey and readEntity read it from offset
        // + 9; a null id leaves this parameter unbound.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(10, id);
        }
 
        Date scheduledDate = entity.scheduledDate;
        if (scheduledDate != null) {
            stmt.bindLong(11, scheduledDate.getTime());
        }
 
        String author_linkUrl = entity.author_linkUrl;
        if (author_linkUrl != null) {
            stmt.bindString(12, author_linkUrl);
        }
 
        String author_imageUrl = entity.author_imageUrl;
        if (author_imageUrl != null) {
            stmt.bindString(13, author_imageUrl);
        }
 
        String author_name = entity.author_name;
        if (author_name != null) {
            stmt.bindString(14, author_name);
        }
 
        Long author_exhibitor = entity.author_exhibitor;
        if (author_exhibitor != null) {
            stmt.bindLong(15, author_exhibitor);
        }
 
        Long author_visitor = entity.author_visitor;
        if (author_visitor != null) {
            stmt.bindLong(16, author_visitor);
        }
 
        Long scheduledLiveStatus = entity.scheduledLiveStatus;
        if (scheduledLiveStatus != null) {
            stmt.bindLong(17, scheduledLiveStatus);
        }
 
        // _id is a String column separate from the Long primary key id; it is bound at 18 and read
        // back from offset + 17.
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(18, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(19, createdBy);
        }
 
        String abuseStatus = entity.abuseStatus;
        if (abuseStatus != null) {
            stmt.bindString(20, abuseStatus);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(21, importBatch);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(22, createdDate.getTime());
        }
 
        Long activityStreamPostId = entity.activityStreamPostId;
        if (activityStreamPostId != null) {
            stmt.bindLong(23, activityStreamPostId);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(24, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(25, _namespace);
        }
 
        // _dataversion is the last parameter, 26; a new column would go at 27 here and at offset +
        // 26 in both readEntity methods, keeping the constructor's argument order in step.
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(26, _dataversion);
        }
    }

    /**
     * Reads only the primary key, from the same column index as id in readEntity, so the key is
     * available without building the whole entity; with offset 0 that is column 9, with offset 26
     * it is column 35.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public ActivityStreamComment readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally in column order, so the cursor indices, the trailing
        // column comments and the ActivityStreamComment constructor's parameter order must all
        // agree; each NULL column becomes null rather than 0 or an empty string.
        ActivityStreamComment entity = new ActivityStreamComment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // liveStatus
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scheduledTaskName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modifiedBy
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // preAbuseLiveStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // importCameFrom
            cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5)), // modifiedDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // noComments
            cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8)), // timestamp
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // id
            cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10)), // scheduledDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // author_linkUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // author_imageUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // author_name
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // author_exhibitor
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // author_visitor
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // scheduledLiveStatus
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // _id
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // createdBy
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // abuseStatus
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // importBatch
            cursor.isNull(offset + 21) ? null : getDate(cursor.getString(offset + 21)), // createdDate
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // activityStreamPostId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // importKey
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // _namespace
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ActivityStreamComment entity, int offset) {
        // In-place counterpart of the constructor-based readEntity, using the same column indices;
        // every field is overwritten, so a column that is NULL sets the field to null instead of
        // keeping its old value.
        entity.liveStatus = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.scheduledTaskName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.modifiedBy = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.preAbuseLiveStatus = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.importCameFrom = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.modifiedDate = cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5));
        entity.message = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.noComments = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.timestamp = cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8));
        // The key is refreshed too, so after this call entity.id matches what readKey returns for
        // the same row.
        entity.id = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.scheduledDate = cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10));
        entity.author_linkUrl = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.author_imageUrl = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.author_name = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.author_exhibitor = cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14);
        entity.author_visitor = cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15);
        entity.scheduledLiveStatus = cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16);
        entity._id = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.createdBy = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.abuseStatus = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.importBatch = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.createdDate = cursor.isNull(offset + 21) ? null : getDate(cursor.getString(offset + 21));
        entity.activityStreamPostId = cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22);
        entity.importKey = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity._namespace = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity._dataversion = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ActivityStreamComment entity, long rowId) {
        // Copies the SQLite row id into the entity so that later getKey calls and updates on this
        // instance use the stored key; e.g. an insert returning 42 leaves entity.id equal to 42.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ActivityStreamComment entity) {
        // A null entity yields a null key instead of throwing; an entity that has no id yet, such
        // as one never inserted, also yields null.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Entities of this type are mutable, as updateKeyAfterInsert and the in-place readEntity
        // show by writing into their fields, so this reports true to the base class.
        return true;
    }
    
}
