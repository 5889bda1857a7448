/*
 * Maps AppRef objects to rows of the appRefs table and back, as a greenDAO AbstractDao keyed by
 * the Long id field. On write, bindValues puts the entity's 28 fields into statement slots 1 to 28
 * in one fixed order. On read, readEntity and readKey take cursor columns offset+0 to offset+27 in
 * that same order, so slot n matches column offset+n-1. After an insert, updateKeyAfterInsert
 * copies SQLite's row id into the entity's id. Adding, removing or reordering a field means
 * changing bindValues, both readEntity overloads and readKey together.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.AppRef;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * The Long type parameter is the key type, taken from the entity's id field, which is bound in
 * slot 9 and read back from cursor column offset+8.
 */
public class AppRefDao extends AbstractDao<AppRef, Long> {

    /**
     * Name of the table whose rows this DAO reads and writes.
     */
    public static final String TABLENAME = "appRefs";

    /**
     * Builds the DAO from the table configuration alone, with no session.
     */
    public AppRefDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes a DaoSession to the AbstractDao constructor, for when the DAO
     * belongs to a session.
     */
    public AppRefDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppRef entity) {
        // Clearing first is needed because each null field below is skipped rather than bound. If
        // the statement is reused, a slot this entity leaves null would otherwise keep the
        // previous entity's value; after clearing, every skipped slot binds as SQL NULL.
        stmt.clearBindings();
 
        // Slot numbers are positional. Slot 1 here must match cursor column offset+0 in both
        // readEntity overloads, and so on up to slot 28 and offset+27.
        Long liveStatus = entity.liveStatus;
        if (liveStatus != null) {
            stmt.bindLong(1, liveStatus);
        }
 
        Boolean isUsingHoldingPage = entity.isUsingHoldingPage;
        if (isUsingHoldingPage != null) {
            // Booleans are stored as 1 or 0. The read side tests getShort(...) != 0, so true comes
            // back as true and any nonzero value also reads as true.
            stmt.bindLong(2, isUsingHoldingPage ? 1l: 0l);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(3, modifiedBy);
        }
 
        Boolean isFeatured = entity.isFeatured;
        if (isFeatured != null) {
            stmt.bindLong(4, isFeatured ? 1l: 0l);
        }
 
        String iconUrl = entity.iconUrl;
        if (iconUrl != null) {
            stmt.bindString(5, iconUrl);
        }
 
        Date eventEndDate = entity.eventEndDate;
        if (eventEndDate != null) {
            // Dates are written as milliseconds since the epoch using Date.getTime().
            stmt.bindLong(6, eventEndDate.getTime());
        }
 
        Boolean isAvailable = entity.isAvailable;
        if (isAvailable != null) {
            stmt.bindLong(7, isAvailable ? 1l: 0l);
        }
 
        Date scheduledDate = entity.scheduledDate;
        if (scheduledDate != null) {
            stmt.bindLong(8, scheduledDate.getTime());
        }
 
        Long id = entity.id;
        if (id != null) {
            // The primary key goes in slot 9. A null id leaves the slot NULL, and
            // updateKeyAfterInsert then fills the id from the row id that SQLite assigns.
            stmt.bindLong(9, id);
        }
 
        Long scheduledLiveStatus = entity.scheduledLiveStatus;
        if (scheduledLiveStatus != null) {
            stmt.bindLong(10, scheduledLiveStatus);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(11, _id);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(12, importBatch);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(13, name);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(14, createdDate.getTime());
        }
 
        Long app = entity.app;
        if (app != null) {
            stmt.bindLong(15, app);
        }
 
        Long icon = entity.icon;
        if (icon != null) {
            stmt.bindLong(16, icon);
        }
 
        String scheduledTaskName = entity.scheduledTaskName;
        if (scheduledTaskName != null) {
            stmt.bindString(17, scheduledTaskName);
        }
 
        String eventLocation = entity.eventLocation;
        if (eventLocation != null) {
            stmt.bindString(18, eventLocation);
        }
 
        String strapLine = entity.strapLine;
        if (strapLine != null) {
            stmt.bindString(19, strapLine);
        }
 
        Date eventStartDate = entity.eventStartDate;
        if (eventStartDate != null) {
            stmt.bindLong(20, eventStartDate.getTime());
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(21, importCameFrom);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(22, modifiedDate.getTime());
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(23, createdBy);
        }
 
        Long permissionGroup = entity.permissionGroup;
        if (permissionGroup != null) {
            stmt.bindLong(24, permissionGroup);
        }
 
        String holdingPageHTML = entity.holdingPageHTML;
        if (holdingPageHTML != null) {
            stmt.bindString(25, holdingPageHTML);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(26, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(27, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(28, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, offset+8, which corresponds to bind slot 9. Returns null when
        // that column is NULL, so a row without an id yields no key.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    /** @inheritdoc */
    @Override
    public AppRef readEntity(Cursor cursor, int offset) {
        // Builds a new AppRef through its positional constructor, so the argument order must match
        // that constructor's parameter order exactly. Each column is null-checked first, so a NULL
        // column becomes a null field rather than 0, false or an empty string.
        AppRef entity = new AppRef( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // liveStatus
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isUsingHoldingPage
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modifiedBy
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isFeatured
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iconUrl
            cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5)), // eventEndDate
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isAvailable
            cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7)), // scheduledDate
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // scheduledLiveStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // _id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // importBatch
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : getDate(cursor.getString(offset + 13)), // createdDate
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // app
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // icon
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // scheduledTaskName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // eventLocation
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // strapLine
            cursor.isNull(offset + 19) ? null : getDate(cursor.getString(offset + 19)), // eventStartDate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // importCameFrom
            cursor.isNull(offset + 21) ? null : getDate(cursor.getString(offset + 21)), // modifiedDate
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // createdBy
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // permissionGroup
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // holdingPageHTML
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // importKey
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // _namespace
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppRef entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same column
        // offsets as the constructor form. Fields are not merged: a NULL column sets the field to
        // null.
        entity.liveStatus = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.isUsingHoldingPage = cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0;
        entity.modifiedBy = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.isFeatured = cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0;
        entity.iconUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // Date columns are read as strings and converted with getDate.
        entity.eventEndDate = cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5));
        entity.isAvailable = cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0;
        entity.scheduledDate = cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7));
        // The key field is also refreshed here, from the same column that readKey uses.
        entity.id = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        entity.scheduledLiveStatus = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity._id = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.importBatch = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.name = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.createdDate = cursor.isNull(offset + 13) ? null : getDate(cursor.getString(offset + 13));
        entity.app = cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14);
        entity.icon = cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15);
        entity.scheduledTaskName = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.eventLocation = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.strapLine = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.eventStartDate = cursor.isNull(offset + 19) ? null : getDate(cursor.getString(offset + 19));
        entity.importCameFrom = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.modifiedDate = cursor.isNull(offset + 21) ? null : getDate(cursor.getString(offset + 21));
        entity.createdBy = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.permissionGroup = cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23);
        entity.holdingPageHTML = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.importKey = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity._namespace = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity._dataversion = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AppRef entity, long rowId) {
        // Runs after an insert. It stores the row id SQLite assigned into the entity, so an entity
        // inserted with a null id carries its new key afterwards; for example, row id 42 sets id
        // to 42 and returns 42.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppRef entity) {
        // A null entity yields a null key instead of throwing. A non-null entity that has not been
        // inserted also returns null, because its id is still unset.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that AppRef rows may be updated in place.
        return true;
    }

}
