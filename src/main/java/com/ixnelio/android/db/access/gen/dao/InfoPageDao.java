/*
 * Maps InfoPage objects to and from rows of the infoPages table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, loads and updates entities. bindValues writes the 24 fields
 * into statement parameters 1 to 24. Both readEntity overloads read them back from cursor columns
 * offset+0 to offset+23 in the same order, so parameter n and column n-1 always hold the same
 * field. The Long id field is the key: readKey reads it from column offset+9, updateKeyAfterInsert
 * sets it from the insert's row id, and getKey returns it. Booleans are stored as 1 or 0 and dates
 * as getTime milliseconds.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.InfoPage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "infoPages".
 */
public class InfoPageDao extends AbstractDao<InfoPage, Long> {

    /**
     * Name of the table whose rows this DAO binds and reads.
     */
    public static final String TABLENAME = "infoPages";

    /**
     * Builds the DAO from its DaoConfig alone, with no DaoSession passed to the base class.
     */
    public InfoPageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the DaoSession to AbstractDao.
     */
    public InfoPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InfoPage entity) {
        // Clears earlier bindings first so that a field skipped below for being null is left
        // unbound, which SQLite treats as NULL, instead of keeping a value bound for a previous
        // entity on the same statement.
        stmt.clearBindings();
 
        // Parameter numbers here and column indexes in both readEntity methods must stay in step:
        // icon is parameter 1 and column offset+0. Adding or moving a field means shifting every
        // later index in all three places and in readKey.
        String icon = entity.icon;
        if (icon != null) {
            stmt.bindString(1, icon);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        Long NoChildren = entity.noChildren;
        if (NoChildren != null) {
            // A null Long leaves the parameter NULL rather than binding 0, so an unknown count and
            // a count of zero stay distinct.
            stmt.bindLong(3, NoChildren);
        }
 
        Boolean isSecure = entity.isSecure;
        if (isSecure != null) {
            // Booleans are stored as integers: true binds 1 and false binds 0. readEntity turns
            // any nonzero value back into true and 0 into false.
            stmt.bindLong(4, isSecure ? 1l : 0l);
        }
 
        Long parent = entity.parent;
        if (parent != null) {
            stmt.bindLong(5, parent);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(6, importCameFrom);
        }
 
        String type = entity.type;
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String url = entity.url;
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // Dates are bound as epoch milliseconds from getTime, so a date one second after the
            // epoch is stored as 1000.
            stmt.bindLong(9, modifiedDate.getTime());
        }
 
        Long id = entity.id;
        if (id != null) {
            // The key column is parameter 10. A null id leaves it NULL, and after the insert
            // updateKeyAfterInsert writes the returned row id into the entity.
            stmt.bindLong(10, id);
        }
 
        Boolean isRootParent = entity.isRootParent;
        if (isRootParent != null) {
            stmt.bindLong(11, isRootParent ? 1l: 0l);
        }
 
        String _id = entity._id;
        if (_id != null) {
            // _id is an ordinary text column at parameter 12, separate from the Long id key at
            // parameter 10.
            stmt.bindString(12, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(14, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(15, importBatch);
        }
 
        String html = entity.html;
        if (html != null) {
            stmt.bindString(16, html);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(17, createdDate.getTime());
        }
 
        Boolean openEmbedded = entity.openEmbedded;
        if (openEmbedded != null) {
            stmt.bindLong(18, openEmbedded ? 1l: 0l);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(19, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(20, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(21, _dataversion);
        }
 
        Long permissionGroup = entity.permissionGroup;
        if (permissionGroup != null) {
            stmt.bindLong(22, permissionGroup);
        }
 
        Boolean openNativeAppSchema = entity.openNativeAppSchema;
        if (openNativeAppSchema != null) {
            stmt.bindLong(23, openNativeAppSchema ? 1l: 0l);
        }
 
        String nativeAppSchemaUri = entity.nativeAppSchemaUri;
        if (nativeAppSchemaUri != null) {
            stmt.bindString(24, nativeAppSchemaUri);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+9, the same column readEntity uses for id. With offset
        // 0 that is the tenth column, matching bind parameter 10, and a NULL there yields a null
        // key.
        return cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public InfoPage readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing columns offset+0 to offset+23 in constructor-argument
        // order. Each NULL column becomes a null argument, flag columns become true when nonzero
        // (a stored 1 reads as true), and the two date columns are read as text and passed to
        // getDate.
        InfoPage entity = new InfoPage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // icon
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // NoChildren
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isSecure
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // parent
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // importCameFrom
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8)), // modifiedDate
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // id
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isRootParent
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // _id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createdBy
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // importBatch
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // html
            cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset + 16)), // createdDate
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // openEmbedded
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // importKey
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // _namespace
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // _dataversion
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // permissionGroup
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // openNativeAppSchema
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // nativeAppSchemaUri
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InfoPage entity, int offset) {
        // Refills an existing entity from the same columns as the other readEntity. A NULL column
        // sets the field to null rather than keeping its old value, so nothing from the previous
        // state survives.
        entity.icon = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.noChildren = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.isSecure = cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0;
        entity.parent = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.importCameFrom = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.type = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.url = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        // The date is read as a string and converted by getDate, while bindValues writes it as a
        // long, so both sides must agree if the storage format changes.
        entity.modifiedDate = cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8));
        entity.id = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.isRootParent = cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0;
        entity._id = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.createdBy = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.name = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.importBatch = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.html = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.createdDate = cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset + 16));
        entity.openEmbedded = cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0;
        entity.importKey = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity._namespace = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity._dataversion = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.permissionGroup = cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21);
        entity.openNativeAppSchema = cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0;
        entity.nativeAppSchemaUri = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InfoPage entity, long rowId) {
        // Copies the insert's row id into the entity so later getKey calls find it; for example
        // rowId 42 leaves entity.id at 42 and returns 42.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InfoPage entity) {
        // A null entity yields a null key instead of a NullPointerException, and so does an entity
        // whose id has not been set yet.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, telling AbstractDao that InfoPage objects may be changed, as
        // updateKeyAfterInsert does when it writes id.
        return true;
    }
    
}
