/*
 * Maps AdCampaign objects to and from rows of the adCampaigns table for greenDAO's AbstractDao,
 * keyed by the Long id field. bindValues writes twelve fields into a prepared statement in one
 * fixed column order. readKey and both readEntity overloads read that same order back from a
 * cursor, starting at an offset the caller supplies. Any column that is added or moved must change
 * in all of these together. After an insert, the SQLite row id is copied into id.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.AdCampaign;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table adCampaigns.
 */
public class AdCampaignDao extends AbstractDao<AdCampaign, Long> {

    public static final String TABLENAME = "adCampaigns";

    public AdCampaignDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant also passes a DaoSession up to AbstractDao; the single-argument form
     * supplies only the config.
     */
    public AdCampaignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdCampaign entity) {
        // Clearing first means any field left null below stays SQL NULL, rather than keeping a
        // value bound for an earlier entity when the statement is reused.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(2, importCameFrom);
        }
 
        // Dates are bound as epoch milliseconds from getTime(), so a modifiedDate 1000 ms after
        // the epoch stores the integer 1000.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(3, modifiedDate.getTime());
        }
 
        // id sits at bind index 4, which matches cursor offset+3 in readKey and readEntity; bind
        // indexes are 1-based, while cursor offsets start at 0.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(5, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(6, createdBy);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(8, importBatch);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(9, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(10, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(11, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(12, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column is read, so the key is available without building a whole entity; a
        // NULL column gives a null key.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public AdCampaign readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the twelve-argument constructor, with arguments in the same
        // order as the columns. Each column is checked with isNull first, so a NULL becomes a null
        // field instead of 0 or an empty string.
        AdCampaign entity = new AdCampaign( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // importCameFrom
            cursor.isNull(offset + 2) ? null : getDate(cursor.getString(offset + 2)), // modifiedDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // _id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdBy
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // importBatch
            cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8)), // createdDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // importKey
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // _namespace
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdCampaign entity, int offset) {
        // Refills an existing instance using the same offsets as the constructor path, overwriting
        // every field, including id, with the row's value or null.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.importCameFrom = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.modifiedDate = cursor.isNull(offset + 2) ? null : getDate(cursor.getString(offset + 2));
        entity.id = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity._id = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.createdBy = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.name = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.importBatch = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.createdDate = cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8));
        entity.importKey = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity._namespace = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity._dataversion = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AdCampaign entity, long rowId) {
        // Copies the SQLite row id into id and returns it as the key; if the insert yields row id
        // 7, entity.id becomes 7 and the key is 7.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdCampaign entity) {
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
        // Always true, so AbstractDao treats AdCampaign instances as updatable.
        return true;
    }
}
