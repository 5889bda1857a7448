/*
 * Translates FavouriteSpeaker objects into the thirteen statement parameters of the
 * favouriteSpeakers table, and rebuilds or refreshes them from cursor rows, for the greenDAO base
 * class. Unlike the other favourite tables, the speaker reference comes first, at parameter 1 and
 * column offset+0. The following fields shift one place later, but id still lands at parameter 6
 * and column offset+5. Write order and read order agree field by field, so parameter n pairs with
 * column offset+n-1, and readKey, getKey and updateKeyAfterInsert all work on id.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.FavouriteSpeaker;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class FavouriteSpeakerDao extends AbstractDao<FavouriteSpeaker, Long> {

    public static final String TABLENAME = "favouriteSpeakers";


    public FavouriteSpeakerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor but also passes the owning DaoSession to the base
     * class.
     */
    public FavouriteSpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FavouriteSpeaker entity) {
        // Clearing first makes every skipped null field bind as SQL NULL; otherwise values left
        // from the previous entity bound on this statement would remain.
        stmt.clearBindings();
 
        Long speaker = entity.speaker;
        if (speaker != null) {
            stmt.bindLong(1, speaker);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(3, importCameFrom);
        }
 
        Long visitor = entity.visitor;
        if (visitor != null) {
            stmt.bindLong(4, visitor);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // With speaker first, modifiedDate is parameter 5 and column offset+4, whereas the
            // sibling tables use parameter 4. It is written as milliseconds, e.g. 2000 ms after
            // the epoch is stored as 2000.
            stmt.bindLong(5, modifiedDate.getTime());
        }
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        String IdUsedForSync = entity._id;
        if (IdUsedForSync != null) {
            stmt.bindString(7, IdUsedForSync);
        }
 
        String _createdBy = entity.createdBy;
        if (_createdBy != null) {
            stmt.bindString(8, _createdBy);
        }
 
        String _importBatch = entity.importBatch;
        if (_importBatch != null) {
            stmt.bindString(9, _importBatch);
        }
 
        Date _createdDate = entity.createdDate;
        if (_createdDate != null) {
            stmt.bindLong(10, _createdDate.getTime());
        }
 
        String _importKey = entity.importKey;
        if (_importKey != null) {
            stmt.bindString(11, _importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(12, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(13, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is offset+5. For example, with offset 0 that is column 5, which holds id
        // after speaker, modifiedBy, importCameFrom, visitor and modifiedDate.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public FavouriteSpeaker readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+12, guarding each read with
        // isNull so NULL stays null instead of the 0 that getLong would return.
        FavouriteSpeaker entity = new FavouriteSpeaker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // speaker
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importCameFrom
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // visitor
            cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4)), // modifiedDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // IdUsedForSync
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // _createdBy
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // _importBatch
            cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9)), // _createdDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // _importKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // _namespace
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavouriteSpeaker entity, int offset) {
        // Reads speaker from column offset+0 to match its first position in bindValues; the
        // remaining assignments follow the same order.
        entity.speaker = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.importCameFrom = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.visitor = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.modifiedDate = cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4));
        entity.id = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity._id = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.createdBy = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.importBatch = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.createdDate = cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9));
        entity.importKey = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity._namespace = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity._dataversion = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FavouriteSpeaker entity, long rowId) {
        // The inserted row's id becomes the entity's key and is returned, keeping the in-memory
        // object in step with the row.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavouriteSpeaker entity) {
        // A null entity, or one with no id yet, gives a null key.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class set the key on entities after insert.
        return true;
    }
    
}
