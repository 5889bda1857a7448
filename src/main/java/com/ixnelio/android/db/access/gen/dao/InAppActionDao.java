/*
 * Maps InAppAction objects to and from rows of the inAppActions table as callbacks for greenDAO's
 * AbstractDao. bindValues writes 25 fields into statement parameters 1 to 25, and the readEntity
 * methods read them back from cursor columns offset + 0 to offset + 24 in the same order. Dates
 * are written as milliseconds, and the single Boolean field is written as 1 or 0. The Long id, at
 * bind position 14 and cursor index 13, is the key read by readKey, set by updateKeyAfterInsert
 * and returned by getKey.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.InAppAction;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table inAppActions.
*/
public class InAppActionDao extends AbstractDao<InAppAction, Long> {

    /**
     * Table name this DAO reads and writes.
     */
    public static final String TABLENAME = "inAppActions";

    /**
     * Builds the DAO from its table configuration alone, with no session.
     */
    public InAppActionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the DaoSession it belongs to and passes both to the base class.
     */
    public InAppActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills one prepared statement from an entity; the parameter positions here are the contract
     * the cursor indexes in readKey and readEntity depend on.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, InAppAction entity) {
        // Clears earlier bindings so that fields left unbound below become NULL, not leftovers
        // from the last entity bound to a reused statement.
        stmt.clearBindings();
 
        // startDate is stored as its getTime millisecond count; like every field below, it is
        // bound only when non-null.
        Date startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindLong(1, startDate.getTime());
        }
 
        String httpRequestMethod = entity.httpRequestMethod;
        if (httpRequestMethod != null) {
            stmt.bindString(2, httpRequestMethod);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(3, modifiedBy);
        }
 
        Long httpRequestRetry = entity.httpRequestRetry;
        if (httpRequestRetry != null) {
            stmt.bindLong(4, httpRequestRetry);
        }
 
        String httpRequestUrl = entity.httpRequestUrl;
        if (httpRequestUrl != null) {
            stmt.bindString(5, httpRequestUrl);
        }
 
        // The Boolean is stored as an integer: true binds 1, false binds 0, and null binds
        // nothing, leaving NULL.
        Boolean httpRequestBackground = entity.httpRequestBackground;
        if (httpRequestBackground != null) {
            stmt.bindLong(6, httpRequestBackground ? 1L: 0L);
        }
 
        String intentEntityKey = entity.intentEntityKey;
        if (intentEntityKey != null) {
            stmt.bindString(7, intentEntityKey);
        }
 
        Date endDate = entity.endDate;
        if (endDate != null) {
            stmt.bindLong(8, endDate.getTime());
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(9, importCameFrom);
        }
 
        String platforms = entity.platforms;
        if (platforms != null) {
            stmt.bindString(10, platforms);
        }
 
        Long repeat = entity.repeat;
        if (repeat != null) {
            stmt.bindLong(11, repeat);
        }
 
        String intentUri = entity.intentUri;
        if (intentUri != null) {
            stmt.bindString(12, intentUri);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(13, modifiedDate.getTime());
        }
 
        // The key goes in at position 14, which is cursor index 13 because bind positions start at
        // 1 and cursor columns start at 0.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(14, id);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(15, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(16, createdBy);
        }
 
        // httpRequestBody is bound as plain text with no size check here.
        String httpRequestBody = entity.httpRequestBody;
        if (httpRequestBody != null) {
            stmt.bindString(17, httpRequestBody);
        }
 
        String intentEntityKind = entity.intentEntityKind;
        if (intentEntityKind != null) {
            stmt.bindString(18, intentEntityKind);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(19, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(20, importBatch);
        }
 
        String action = entity.action;
        if (action != null) {
            stmt.bindString(21, action);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(22, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(23, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(24, _namespace);
        }
 
        // Position 25 closes the list; a new column has to be added here, in both readEntity
        // methods and, if it shifts the id, in readKey.
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(25, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 13, returning null when that column is NULL; for
        // offset 0 that is column 13.
        return cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
    }    

    /** @inheritdoc */
    @Override
    public InAppAction readEntity(Cursor cursor, int offset) {
        // Creates a new InAppAction by passing the 25 columns to its constructor in bind order,
        // turning each SQL NULL into a Java null.
        InAppAction entity = new InAppAction(
            cursor.isNull(offset + 0) ? null : getDate(cursor.getString(offset + 0)), // startDate
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // httpRequestMethod
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modifiedBy
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // httpRequestRetry
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // httpRequestUrl
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // httpRequestBackground
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // intentEntityKey
            cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7)), // endDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // importCameFrom
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // platforms
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // repeat
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // intentUri
            cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12)), // modifiedDate
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // _id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // createdBy
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // httpRequestBody
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // intentEntityKind
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // name
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // importBatch
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // action
            cursor.isNull(offset + 21) ? null : getDate(cursor.getString(offset + 21)), // createdDate
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // importKey
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // _namespace
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // _dataversion
        );
        // Hands back the freshly built instance; attaching or caching it is left to the caller.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InAppAction entity, int offset) {
        // Refills an existing instance field by field from the row at the given offset, in the
        // same order as the constructor call above; a NULL column sets the field to null.
        entity.startDate = cursor.isNull(offset + 0) ? null : getDate(cursor.getString(offset + 0));
        entity.httpRequestMethod = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.modifiedBy = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.httpRequestRetry = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.httpRequestUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // Uses the same Boolean rule as the constructor path: non-zero is true and NULL gives
        // null.
        entity.httpRequestBackground = cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0;
        entity.intentEntityKey = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // Date columns are fetched with getString and converted by getDate, not read back as the
        // long that bindValues stored.
        entity.endDate = cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7));
        entity.importCameFrom = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.platforms = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.repeat = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity.intentUri = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.modifiedDate = cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12));
        // The key field is overwritten from the row as well, keeping it in step with readKey.
        entity.id = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        entity._id = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.createdBy = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.httpRequestBody = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.intentEntityKind = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.name = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.importBatch = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.action = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.createdDate = cursor.isNull(offset + 21) ? null : getDate(cursor.getString(offset + 21));
        entity.importKey = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity._namespace = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity._dataversion = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InAppAction entity, long rowId) {
        // Stores the SQLite row id of the fresh insert in the entity and returns it as the key,
        // replacing any earlier id value.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InAppAction entity) {
        // Yields null for a null entity or for one whose id has not been assigned yet.
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class change loaded InAppAction instances in place, as the
        // three-argument readEntity does.
        return true;
    }
    
}
