/*
 * Maps ActivityStreamPost objects to and from rows of the activityStreamPosts table for greenDAO's
 * AbstractDao, which makes the calls. On write, bindValues copies thirty entity fields into
 * numbered statement parameters. On read, the two readEntity methods pull the same fields back
 * from cursor columns, with column offset+k holding the value bound to parameter k+1. The Long id
 * field is the primary key: readKey reads it from column offset+7, updateKeyAfterInsert stores the
 * new row id in it, and getKey returns it. Every position is hard-coded, so the field order in
 * bindValues, both readEntity methods and the entity constructor must stay in step.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.ActivityStreamPost;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "activityStreamPosts".
*/
public class ActivityStreamPostDao extends AbstractDao<ActivityStreamPost, Long> {

    /**
     * Name of the table whose rows this DAO reads and writes, kept as a constant so other code
     * need not repeat the literal.
     */
    public static final String TABLENAME = "activityStreamPosts";

    /**
     * Creates the DAO from a configuration alone, with no session attached.
     */
    public ActivityStreamPostDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Creates the DAO with its owning DaoSession as well as its configuration, and hands both to
     * the base class.
     */
    public ActivityStreamPostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ActivityStreamPost entity) {
        // Clears all earlier bindings first, because a null field is handled by skipping its bind,
        // and SQLite treats an unbound parameter as NULL. Without this step a reused statement
        // would keep the previous entity's values. For example, if the last entity had liveStatus
        // 3 and this one has null, parameter 1 would still carry 3.
        stmt.clearBindings();
 
        // Parameters are numbered from 1, and each one sits one above its cursor column in
        // readEntity, so liveStatus goes to parameter 1 and is read back from column offset+0.
        Long liveStatus = entity.liveStatus;
        if (liveStatus != null) {
            stmt.bindLong(1, liveStatus);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        Long preAbuseLiveStatus = entity.preAbuseLiveStatus;
        if (preAbuseLiveStatus != null) {
            stmt.bindLong(3, preAbuseLiveStatus);
        }
 
        String type = entity.type;
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Long buoyancy = entity.buoyancy;
        if (buoyancy != null) {
            stmt.bindLong(5, buoyancy);
        }
 
        // Dates are stored as milliseconds since the epoch through getTime, so a Date 1500 ms
        // after the epoch is bound as 1500; a null date leaves the column NULL.
        java.util.Date timestamp = entity.timestamp;
        if (timestamp != null) {
            stmt.bindLong(6, timestamp.getTime());
        }
 
        java.util.Date scheduledDate = entity.scheduledDate;
        if (scheduledDate != null) {
            stmt.bindLong(7, scheduledDate.getTime());
        }
 
        // The key is bound like any other column, at parameter 8. When id is null the column stays
        // NULL, and after an insert updateKeyAfterInsert writes the new row id back.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(8, id);
        }
 
        String author_linkUrl = entity.author_linkUrl;
        if (author_linkUrl != null) {
            stmt.bindString(9, author_linkUrl);
        }
 
        String author_imageUrl = entity.author_imageUrl;
        if (author_imageUrl != null) {
            stmt.bindString(10, author_imageUrl);
        }
 
        String author_name = entity.author_name;
        if (author_name != null) {
            stmt.bindString(11, author_name);
        }
 
        Long author_exhibitor = entity.author_exhibitor;
        if (author_exhibitor != null) {
            stmt.bindLong(12, author_exhibitor);
        }
 
        Long author_visitor = entity.author_visitor;
        if (author_visitor != null) {
            stmt.bindLong(13, author_visitor);
        }
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(14, title);
        }
 
        Long scheduledLiveStatus = entity.scheduledLiveStatus;
        if (scheduledLiveStatus != null) {
            stmt.bindLong(15, scheduledLiveStatus);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(16, _id);
        }
 
        String abuseStatus = entity.abuseStatus;
        if (abuseStatus != null) {
            stmt.bindString(17, abuseStatus);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(18, importBatch);
        }
 
        java.util.Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(19, createdDate.getTime());
        }
 
        String scheduledTaskName = entity.scheduledTaskName;
        if (scheduledTaskName != null) {
            stmt.bindString(20, scheduledTaskName);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(21, importCameFrom);
        }
 
        // Booleans are stored as integers, true as 1 and false as 0, to match the non-zero test
        // used when column offset+21 is read back.
        Boolean isFavourite = entity.isFavourite;
        if (isFavourite != null) {
            stmt.bindLong(22, isFavourite ? 1L: 0L);
        }
 
        String url = entity.url;
        if (url != null) {
            stmt.bindString(23, url);
        }
 
        java.util.Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(24, modifiedDate.getTime());
        }
 
        String message = entity.message;
        if (message != null) {
            stmt.bindString(25, message);
        }
 
        Long noComments = entity.noComments;
        if (noComments != null) {
            stmt.bindLong(26, noComments);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(27, createdBy);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(28, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(29, _namespace);
        }
 
        // Parameter 30 is the last one, so the statement the base class prepares must list these
        // thirty columns in this same order for each value to land in its own column.
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(30, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key from a row. Because id is the eighth field, it sits at column
        // offset+7, matching parameter 8 in bindValues, and a NULL column gives a null key.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public ActivityStreamPost readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row whose columns start at offset. Arguments are passed by
        // position, so their order must match the ActivityStreamPost constructor's parameters.
        // Each column is checked with isNull, so NULL becomes a null field. Date columns are read
        // as text and turned into a Date by getDate. isFavourite is true for any non-zero value,
        // so 1 gives true and 0 gives false.
        ActivityStreamPost entity = new ActivityStreamPost(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // liveStatus
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // preAbuseLiveStatus
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // buoyancy
            cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5)), // timestamp
            cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6)), // scheduledDate
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // author_linkUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // author_imageUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // author_name
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // author_exhibitor
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // author_visitor
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // title
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // scheduledLiveStatus
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // _id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // abuseStatus
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // importBatch
            cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18)), // createdDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // scheduledTaskName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // importCameFrom
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isFavourite
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // url
            cursor.isNull(offset + 23) ? null : getDate(cursor.getString(offset + 23)), // modifiedDate
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // message
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // noComments
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // createdBy
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // importKey
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // _namespace
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ActivityStreamPost entity, int offset) {
        // Refills an existing entity in place, using the same column layout as the
        // constructor-based readEntity. It overwrites every field, setting to null those whose
        // columns are NULL, so nothing from the entity's earlier state survives.
        entity.liveStatus = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.preAbuseLiveStatus = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.buoyancy = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        // As in the other readEntity, the date column is fetched with getString and converted by
        // getDate, although bindValues wrote it as a millisecond long.
        entity.timestamp = cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5));
        entity.scheduledDate = cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6));
        // The key is overwritten too, so after this call the entity carries whatever id the row
        // holds.
        entity.id = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.author_linkUrl = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.author_imageUrl = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.author_name = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.author_exhibitor = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        entity.author_visitor = cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
        entity.title = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.scheduledLiveStatus = cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14);
        entity._id = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.abuseStatus = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.importBatch = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.createdDate = cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18));
        entity.scheduledTaskName = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.importCameFrom = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.isFavourite = cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0;
        entity.url = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.modifiedDate = cursor.isNull(offset + 23) ? null : getDate(cursor.getString(offset + 23));
        entity.message = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.noComments = cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25);
        entity.createdBy = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.importKey = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity._namespace = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity._dataversion = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ActivityStreamPost entity, long rowId) {
        // Called once an insert has produced a SQLite row id. Storing that id in the entity makes
        // the in-memory object match its new row, and the same value is returned as the key.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ActivityStreamPost entity) {
        // A null entity yields a null key instead of failing; an entity whose id is still unset
        // also yields null.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write into the entity, for instance to set its key
        // after an insert.
        return true;
    }
    
}
