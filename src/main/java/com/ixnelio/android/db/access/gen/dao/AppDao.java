/*
 * Converts App objects to and from rows of the "apps" table for greenDAO. bindValues writes 36
 * fields as statement parameters 1 to 36, and both readEntity methods read the same fields in the
 * same order from cursor columns offset+0 to offset+35, so parameter n and column offset+n-1 hold
 * the same field. The Long id is the key: it is the fifth field, readKey reads it from offset+4,
 * getKey returns it and updateKeyAfterInsert sets it from the row id of an insert. Booleans are
 * written as 1 or 0 and dates as millisecond longs, null fields are left unbound, and NULL columns
 * read back as null fields.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.App;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "apps".
*/
public class AppDao extends AbstractDao<App, Long> {

    public static final String TABLENAME = "apps";


    /**
     * Builds the DAO from its config alone, without a session.
     */
    public AppDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The form DaoSession uses, which hands the DAO the session that registers it.
     */
    public AppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, App entity) {
        // Null fields are skipped rather than bound, so values left over from a previous entity on
        // this statement must be cleared first; a cleared parameter is NULL, which is how a null
        // field reaches the row.
        stmt.clearBindings();
 
        // Each Long is unboxed into bindLong only after its null check, so a null field never
        // reaches the unboxing.
        Long client = entity.client;
        if (client != null) {
            stmt.bindLong(1, client);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        String iconUrl = entity.iconUrl;
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        String locale = entity.locale;
        if (locale != null) {
            stmt.bindString(4, locale);
        }
 
        // The key binds to the fifth parameter, the same place readKey and both readEntity methods
        // look for it, at column offset+4.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        String liveVersion = entity.liveVersion;
        if (liveVersion != null) {
            stmt.bindString(6, liveVersion);
        }
 
        String servingUrl = entity.servingUrl;
        if (servingUrl != null) {
            stmt.bindString(7, servingUrl);
        }
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(9, fullDescription);
        }
 
        String stagingVersion = entity.stagingVersion;
        if (stagingVersion != null) {
            stmt.bindString(10, stagingVersion);
        }
 
        // This String _id is a separate field from the Long id key; getKey and
        // updateKeyAfterInsert use only id.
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
 
        Long integrationXSLs = entity.integrationXSLs;
        if (integrationXSLs != null) {
            stmt.bindLong(14, integrationXSLs);
        }
 
        // Dates are bound as milliseconds since the epoch taken from getTime, e.g. new Date(1000)
        // binds 1000.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(15, createdDate.getTime());
        }
 
        // Booleans are bound as 1 for true and 0 for false.
        Boolean incrementNotificationBadgeCounts = entity.incrementNotificationBadgeCounts;
        if (incrementNotificationBadgeCounts != null) {
            stmt.bindLong(16, incrementNotificationBadgeCounts ? 1L: 0L);
        }
 
        Date lastProcessedUUIDs = entity.lastProcessedUUIDs;
        if (lastProcessedUUIDs != null) {
            stmt.bindLong(17, lastProcessedUUIDs.getTime());
        }
 
        Boolean requiresInterestsRecompilation = entity.requiresInterestsRecompilation;
        if (requiresInterestsRecompilation != null) {
            stmt.bindLong(18, requiresInterestsRecompilation ? 1L: 0L);
        }
 
        Date appProcessStopDate = entity.appProcessStopDate;
        if (appProcessStopDate != null) {
            stmt.bindLong(19, appProcessStopDate.getTime());
        }
 
        Boolean appProcessAnalytics = entity.appProcessAnalytics;
        if (appProcessAnalytics != null) {
            stmt.bindLong(20, appProcessAnalytics ? 1L: 0L);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(21, importCameFrom);
        }
 
        Boolean isArchived = entity.isArchived;
        if (isArchived != null) {
            stmt.bindLong(22, isArchived ? 1L: 0L);
        }
 
        Date appProcessStartDate = entity.appProcessStartDate;
        if (appProcessStartDate != null) {
            stmt.bindLong(23, appProcessStartDate.getTime());
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(24, modifiedDate.getTime());
        }
 
        Boolean dashboardAllowed = entity.dashboardAllowed;
        if (dashboardAllowed != null) {
            stmt.bindLong(25, dashboardAllowed ? 1L: 0L);
        }
 
        Date lastProcessedVisitors = entity.lastProcessedVisitors;
        if (lastProcessedVisitors != null) {
            stmt.bindLong(26, lastProcessedVisitors.getTime());
        }
 
        Boolean requiresActivityRecompilation = entity.requiresActivityRecompilation;
        if (requiresActivityRecompilation != null) {
            stmt.bindLong(27, requiresActivityRecompilation ? 1L: 0L);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(28, createdBy);
        }
 
        Date lastProcessedActivities = entity.lastProcessedActivities;
        if (lastProcessedActivities != null) {
            stmt.bindLong(29, lastProcessedActivities.getTime());
        }
 
        Boolean isTemplate = entity.isTemplate;
        if (isTemplate != null) {
            stmt.bindLong(30, isTemplate ? 1L: 0L);
        }
 
        String shortName = entity.shortName;
        if (shortName != null) {
            stmt.bindString(31, shortName);
        }
 
        Date lastProcessedInterests = entity.lastProcessedInterests;
        if (lastProcessedInterests != null) {
            stmt.bindLong(32, lastProcessedInterests.getTime());
        }
 
        String visitorDataNamespace = entity.visitorDataNamespace;
        if (visitorDataNamespace != null) {
            stmt.bindString(33, visitorDataNamespace);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(34, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(35, _namespace);
        }
 
        // Last of the 36 parameters; a new field must take number 37 here and column offset+36 in
        // both readEntity methods and the App constructor, or values land in the wrong fields.
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(36, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the fifth column counted from offset, so with offset 10 it is read from
        // column 14; a NULL there gives a null key.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override    
    public App readEntity(Cursor cursor, int offset) {
        // Arguments go to the App constructor in column order, so its parameter order must match
        // the bind order above. Booleans come back as getShort(...) != 0, so any non-zero value
        // reads as true, and dates are rebuilt by getDate from the column read as a string.
        App entity = new App( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // client
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // locale
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // liveVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // servingUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fullDescription
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stagingVersion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // _id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // importBatch
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // integrationXSLs
            cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14)), // createdDate
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // incrementNotificationBadgeCounts
            cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset + 16)), // lastProcessedUUIDs
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // requiresInterestsRecompilation
            cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18)), // appProcessStopDate
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // appProcessAnalytics
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // importCameFrom
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isArchived
            cursor.isNull(offset + 22) ? null : getDate(cursor.getString(offset + 22)), // appProcessStartDate
            cursor.isNull(offset + 23) ? null : getDate(cursor.getString(offset + 23)), // modifiedDate
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // dashboardAllowed
            cursor.isNull(offset + 25) ? null : getDate(cursor.getString(offset + 25)), // lastProcessedVisitors
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // requiresActivityRecompilation
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // createdBy
            cursor.isNull(offset + 28) ? null : getDate(cursor.getString(offset + 28)), // lastProcessedActivities
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // isTemplate
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // shortName
            cursor.isNull(offset + 31) ? null : getDate(cursor.getString(offset + 31)), // lastProcessedInterests
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // visitorDataNamespace
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // importKey
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // _namespace
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, App entity, int offset) {
        // Same mapping as the readEntity above, but written into an App the caller already holds,
        // so that object is updated in place; every field is overwritten, including with null
        // where the column is NULL.
        entity.client = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.iconUrl = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.locale = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.id = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.liveVersion = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.servingUrl = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.title = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.fullDescription = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.stagingVersion = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity._id = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.importBatch = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.name = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.integrationXSLs = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        // Dates take the same path as in the other readEntity, through getDate on the column read
        // as a string.
        entity.createdDate = cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14));
        entity.incrementNotificationBadgeCounts = cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0;
        entity.lastProcessedUUIDs = cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset + 16));
        entity.requiresInterestsRecompilation = cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0;
        entity.appProcessStopDate = cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18));
        entity.appProcessAnalytics = cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0;
        entity.importCameFrom = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.isArchived = cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0;
        entity.appProcessStartDate = cursor.isNull(offset + 22) ? null : getDate(cursor.getString(offset + 22));
        entity.modifiedDate = cursor.isNull(offset + 23) ? null : getDate(cursor.getString(offset + 23));
        entity.dashboardAllowed = cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0;
        entity.lastProcessedVisitors = cursor.isNull(offset + 25) ? null : getDate(cursor.getString(offset + 25));
        entity.requiresActivityRecompilation = cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0;
        entity.createdBy = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.lastProcessedActivities = cursor.isNull(offset + 28) ? null : getDate(cursor.getString(offset + 28));
        entity.isTemplate = cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0;
        entity.shortName = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        entity.lastProcessedInterests = cursor.isNull(offset + 31) ? null : getDate(cursor.getString(offset + 31));
        entity.visitorDataNamespace = cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32);
        entity.importKey = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity._namespace = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
        // Last column, offset+35, matching parameter 36 in bindValues.
        entity._dataversion = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(App entity, long rowId) {
        // The row id from the insert becomes the key, e.g. an insert that yields row 42 leaves
        // entity.id at 42, and the same value goes back to the caller.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(App entity) {
        // Gives null both for a null entity and for an entity whose id has not been set yet, such
        // as one not yet inserted.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on App rows.
        return true;
    }
    
}
