/*
 * Maps AppRefCategory objects to and from rows of the appRefCategories table for greenDAO's
 * AbstractDao, keyed not by a number but by the String name field. bindValues writes eighteen
 * fields into a prepared statement in a fixed order. readKey and both readEntity overloads read
 * that same order back from a cursor at a caller-given offset. Because the key is name, the row id
 * SQLite returns from an insert is never stored on the entity; the key after an insert is whatever
 * name already holds.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.AppRefCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table appRefCategories.
 */
public class AppRefCategoryDao extends AbstractDao<AppRefCategory, String> {

    public static final String TABLENAME = "appRefCategories";

    public AppRefCategoryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant also passes a DaoSession to AbstractDao; the single-argument form
     * supplies only the config.
     */
    public AppRefCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppRefCategory entity) {
        // Clearing first means each null field below stays SQL NULL, rather than carrying over a
        // value bound for a previous entity on a reused statement.
        stmt.clearBindings();
 
        // liveStatus and scheduledLiveStatus are stored as raw Long numbers at indexes 1 and 10;
        // no mapping to named states happens here.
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
 
        Long noChildren = entity.noChildren;
        if (noChildren != null) {
            stmt.bindLong(4, noChildren);
        }
 
        // parent is bound as a String at index 5 and is not resolved to another row in this class.
        String parent = entity.parent;
        if (parent != null) {
            stmt.bindString(5, parent);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(6, importCameFrom);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(7, modifiedDate.getTime());
        }
 
        // scheduledDate and the other dates are bound as getTime() milliseconds, so a Date 60000
        // ms after the epoch stores 60000.
        Date scheduledDate = entity.scheduledDate;
        if (scheduledDate != null) {
            stmt.bindLong(8, scheduledDate.getTime());
        }
 
        // isRootParent goes in as 1 or 0 and comes back as true for any nonzero value; null leaves
        // the column NULL.
        Boolean isRootParent = entity.isRootParent;
        if (isRootParent != null) {
            stmt.bindLong(9, isRootParent ? 1l: 0l);
        }
 
        Long scheduledLiveStatus = entity.scheduledLiveStatus;
        if (scheduledLiveStatus != null) {
            stmt.bindLong(10, scheduledLiveStatus);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(11, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }
 
        // name, at bind index 13 and cursor offset+12, also serves as the primary key, so readKey,
        // getKey and updateKeyAfterInsert all depend on this column.
        String name = entity.name;
        if (name != null) {
            stmt.bindString(13, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(14, importBatch);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(15, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(16, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(17, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(18, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads name at offset+12 as the key; a NULL name gives a null key.
        return cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
    }    

    /** @inheritdoc */
    @Override
    public AppRefCategory readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the eighteen-argument constructor in bind order, turning
        // each NULL column into a null field via isNull.
        AppRefCategory entity = new AppRefCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // liveStatus
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scheduledTaskName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modifiedBy
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // noChildren
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parent
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // importCameFrom
            cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6)), // modifiedDate
            cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7)), // scheduledDate
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isRootParent
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // scheduledLiveStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // _id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdBy
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // importBatch
            cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14)), // createdDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // importKey
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // _namespace
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppRefCategory entity, int offset) {
        // Overwrites every field of the given instance, name included, so refreshing it changes
        // its key if the row's name differs.
        entity.liveStatus = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.scheduledTaskName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.modifiedBy = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.noChildren = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.parent = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.importCameFrom = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.modifiedDate = cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6));
        entity.scheduledDate = cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7));
        entity.isRootParent = cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0;
        entity.scheduledLiveStatus = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity._id = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.createdBy = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.name = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.importBatch = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.createdDate = cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14));
        entity.importKey = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity._namespace = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity._dataversion = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AppRefCategory entity, long rowId) {
        // The rowId from SQLite is ignored and the existing name is returned as the key, so an
        // entity inserted with a null name gets a null key.
        return entity.name;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AppRefCategory entity) {
        // A null entity yields null instead of throwing.
        if(entity != null) {
            return entity.name;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, so AbstractDao treats AppRefCategory instances as updatable.
        return true;
    }
}
