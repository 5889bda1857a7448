/*
 * Maps Visitorsurvey entities to and from rows of the "visitorsurveys" table through greenDAO's
 * AbstractDao. bindValues writes fields into a prepared statement at positions 1 to 15, and both
 * readEntity methods read cursor columns offset+0 to offset+14 in the same order, so the two
 * orders must be changed together. The id field is the primary key: readKey reads it from the
 * first column, updateKeyAfterInsert copies the new SQLite row id back into the entity, and getKey
 * returns it.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Visitorsurvey;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * Keyed by the entity's Long id, which can be null until the entity is first inserted.
 */
public class VisitorsurveyDao extends AbstractDao<Visitorsurvey, Long> {

   public static final String TABLENAME = "visitorsurveys";

    /**
     * Without a session; AbstractDao gets only the table configuration.
     */
    public VisitorsurveyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session along so AbstractDao can reach it.
     */
    public VisitorsurveyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Visitorsurvey entity) {
        // The statement is reused across entities and null fields skip their bind call, so
        // clearing first makes each skipped position NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound, so the statement sees NULL there.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long visitor = entity.visitor;
        if (visitor != null) {
            stmt.bindLong(2, visitor);
        }
 
        Long survey = entity.survey;
        if (survey != null) {
            stmt.bindLong(3, survey);
        }
 
        Long submissionStatus = entity.submissionStatus;
        if (submissionStatus != null) {
            stmt.bindLong(4, submissionStatus);
        }
 
        Date submissionDate = entity.submissionDate;
        if (submissionDate != null) {
            // Dates are bound as epoch milliseconds, e.g. a Date one second after the epoch binds
            // 1000.
            stmt.bindLong(5, submissionDate.getTime());
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(6, _id);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(7, importKey);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(8, importCameFrom);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(9, importBatch);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(10, modifiedBy);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(11, modifiedDate.getTime());
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(13, createdDate.getTime());
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(14, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(15, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; a NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Visitorsurvey readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the same column order bindValues uses; offset lets this
        // entity's columns start anywhere in a wider row.
        Visitorsurvey entity = new Visitorsurvey( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // visitor
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // survey
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // submissionStatus
            cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4)), // submissionDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // _id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // importKey
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // importCameFrom
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // importBatch
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // modifiedBy
            cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10)), // modifiedDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdBy
            cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12)), // createdDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // _namespace
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Visitorsurvey entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // constructor path.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.visitor = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.survey = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.submissionStatus = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.submissionDate = cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4));
        entity._id = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.importKey = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.importCameFrom = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.importBatch = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.modifiedBy = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.modifiedDate = cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10));
        entity.createdBy = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.createdDate = cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12));
        entity._namespace = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity._dataversion = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Visitorsurvey entity, long rowId) {
        // Storing the row id on the entity lets later getKey, update and delete calls find this
        // row.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Visitorsurvey entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.id : null;
    }
    
    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations for this entity.
        return true;
    }
    
}
