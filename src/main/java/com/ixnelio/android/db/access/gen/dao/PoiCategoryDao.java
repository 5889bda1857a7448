/*
 * Maps PoiCategory objects to and from rows of the poiCategories table through greenDAO's
 * AbstractDao, using the name field as a String key instead of a row id. bindValues fills
 * statement parameters 1 to 15 in a fixed field order. Both readEntity methods and readKey read
 * cursor columns offset+0 to offset+14 in that same order, so a field at parameter n sits at
 * column offset+n-1. Because the key is name, an insert leaves it unchanged: updateKeyAfterInsert
 * and getKey both return name, and the row id is not stored on the entity.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.PoiCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class PoiCategoryDao extends AbstractDao<PoiCategory, String> {

    public static final String TABLENAME = "poiCategories";

    public PoiCategoryDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form also hands the owning DaoSession to the base class.
     */
    public PoiCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * @param stmt the {@link android.database.sqlite.SQLiteStatement} to bind
     *            values in
     * @param entity the entity
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PoiCategory entity) {
        // Sets every parameter to NULL. Null fields below are skipped, so without this reset a
        // reused statement would still carry the prior entity's value for them.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        Long noChildren = entity.noChildren;
        if (noChildren != null) {
            // noChildren and sponsorCampaign are bound as integers and read back through getLong.
            stmt.bindLong(2, noChildren);
        }
 
        String parent = entity.parent;
        if (parent != null) {
            stmt.bindString(3, parent);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(4, importCameFrom);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // Stored as epoch milliseconds from Date.getTime().
            stmt.bindLong(5, modifiedDate.getTime());
        }
 
        Long sponsorCampaign = entity.sponsorCampaign;
        if (sponsorCampaign != null) {
            stmt.bindLong(6, sponsorCampaign);
        }
 
        Boolean isRootParent = entity.isRootParent;
        if (isRootParent != null) {
            // true is bound as 1 and false as 0. On read, any nonzero value, for example 2,
            // becomes true.
            stmt.bindLong(7, isRootParent ? 1L : 0L);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(8, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(9, createdBy);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(10, importBatch);
        }
 
        String name = entity.name;
        if (name != null) {
            // name is the key: it is bound at parameter 11 and read back from column offset+10.
            stmt.bindString(11, name);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(12, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(13, importKey);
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
    
    
    /**
     * @param cursor the {@link android.database.Cursor} to read a property value from
     * @param columnOffset the start offset of the properties
     */
    @Override
    public String readKey(Cursor cursor, int columnOffset) {
        // Reads name from column offset+10; with offset 0 that is the eleventh column. A NULL
        // column gives a null key.
        return cursor.isNull(columnOffset + 10) ? null : cursor.getString(columnOffset + 10);
    }

    /**
     * @param cursor the {@link android.database.Cursor} to read from
     * @param offset the start offset of the properties
     */
    @Override
    public PoiCategory readEntity(Cursor cursor, int offset) {
        // Creates a new entity whose constructor arguments follow column order offset+0 to
        // offset+14. NULL columns become null fields rather than 0 or false.
        PoiCategory entity = new PoiCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // noChildren
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // importCameFrom
            cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4)), // modifiedDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sponsorCampaign
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isRootParent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // _id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createdBy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // importBatch
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : getDate(cursor.getString(offset + 11)), // createdDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // importKey
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // _namespace
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // _dataversion
        );

        return entity;
    }

    /**
     * @param cursor the {@link android.database.Cursor} to read from
     * @param entity the entity
     * @param offset the start offset of the properties
     */
    @Override
    public void readEntity(Cursor cursor, PoiCategory entity, int offset) {
        // Assigns every field, so a field whose column is NULL is cleared to null rather than left
        // as it was.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.noChildren = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.parent = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.importCameFrom = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // The date column is read as text and passed to getDate to build the Date.
        entity.modifiedDate = cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4));
        entity.sponsorCampaign = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.isRootParent = cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0;
        entity._id = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.createdBy = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.importBatch = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.name = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.createdDate = cursor.isNull(offset + 11) ? null : getDate(cursor.getString(offset + 11));
        entity.importKey = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity._namespace = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity._dataversion = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
     }

    /**
     * @param entity the entity
     * @param rowId the row ID of the inserted entity
     */
    @Override
    protected String updateKeyAfterInsert(PoiCategory entity, long rowId) {
        // rowId is ignored. The key is the name already set before the insert, so nothing on the
        // entity changes and name is returned as the key. A null name returns a null key.
        return entity.name;
    }
    
    /**
     * @param entity the entity
     */
    @Override
    public String getKey(PoiCategory entity) {
        // Returns null for a null entity instead of throwing.
        return (entity != null) ? entity.name : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to refresh existing instances in place through the
        // three-argument readEntity.
        return true;
    }
}
