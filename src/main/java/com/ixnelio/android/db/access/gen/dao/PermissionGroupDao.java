/*
 * Maps PermissionGroup objects to and from rows of the permissionGroups table through greenDAO's
 * AbstractDao, keyed by the Long id field. The readEntity pair reads 21 columns from a cursor, one
 * building a new object and one refilling an existing one. bindValues writes the same 21 fields to
 * statement parameters 1 to 21 in the same order. Eight columns hold two sets of four boolean
 * flags, prefixed anonymousPermissionSet and everyoneElsePermissionSet, stored as integers.
 * readKey, getKey and updateKeyAfterInsert all use id, which sits at cursor position offset + 7
 * and statement parameter 8.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.PermissionGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

public class PermissionGroupDao extends AbstractDao<PermissionGroup, Long>{

    /**
     * Name of the table whose rows this DAO maps.
     */
    public static final String TABLENAME = "permissionGroups";

    /**
     * Creates an unattached DAO.
     *
     * @param config
     *  The configuration plus an {@link de.greenrobot.dao.identityscope.IdentityScope} set to "None".
     */
    public PermissionGroupDao(DaoConfig config){
        super(config);
    }

    /**
     * Creates an attached DAO that is fully functional (loading {@link de.greenrobot.dao.query.QueryBuilder} relations
     * and support to save/delete entities (transactionally).
     *
     * @param daoSession
     *  An attached {@link de.greenrobot.dao.AbstractDaoSession}. Requires setting up an {@link de.greenrobot.dao.identityscope.IdentityScope}
     *  via {@link de.greenrobot.dao.internal.DaoConfig#setIdentityScope(de.greenrobot.dao.identityscope.IdentityScope)}.
     */
    public PermissionGroupDao(DaoConfig config, DaoSession daoSession){
        super(config, daoSession);
    }

    /**
     * Builds a new PermissionGroup from 21 columns starting at offset, the cursor index of this
     * table's first column. Each column goes through isNull first, so a SQL NULL stays a Java
     * null. For the flag columns this gives a third state besides true and false. The arguments
     * must follow the PermissionGroup constructor's order, as the trailing comments record.
     */
    @Override
    public PermissionGroup readEntity(Cursor cursor, int offset){
        // Flags are read with getShort and compared to 0, so any nonzero value counts as true: a
        // stored 1 or 2 reads as true and 0 reads as false. Example: with offset 0, anonymous
        // canView is index 5, id is index 7 and name is index 10.
        return new PermissionGroup(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),       //modifiedBy
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),       //importCameFrom
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0,   //anonymousPermissionSet_canFavourite
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0,   //anonymousPermissionSet_canAddToFavourite
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0,   //anonymousPermissionSet_canOpen
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0,   //anonymousPermissionSet_canView
                cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6)),     //modifiedDate
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),         //id
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),       //_id
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),       //createdBy
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),     //name
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),     //importBatch
                cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12)),    //createdDate
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),     //permissionFailureMessage
                cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, //everyoneElsePermissionSet_canFavourite
                cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, //everyoneElsePermissionSet_canAddToFavourite
                cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, //everyoneElsePermissionSet_canOpen
                cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, //everyoneElsePermissionSet_canView
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),     //importKey
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),     //_namespace
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20)      //_dataversion
        );
    }

    /**
     * Writes one PermissionGroup into the statement the base class executes. Parameter n + 1
     * receives the field that readEntity reads at offset + n, because SQLite parameters count from
     * 1. For example, name is read at offset + 10 and bound to parameter 11.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PermissionGroup entity){
        // The statement can be bound again for another entity, so earlier bindings are cleared
        // first. Each null field below is then skipped, and its parameter stays unbound, which
        // SQLite treats as NULL rather than as the previous entity's value.
        stmt.clearBindings();
        if ( null != entity.modifiedBy ){
            stmt.bindString(1, entity.modifiedBy);
        }
        if ( null != entity.importCameFrom ){
            stmt.bindString(2, entity.importCameFrom);
        }
        // Flags are stored as 1 for true and 0 for false. A null flag is not bound, so it stays
        // NULL, and readEntity turns that back into null rather than false.
        if ( null != entity.anonymousPermissionSet_canFavourite ){
            stmt.bindLong(3, entity.anonymousPermissionSet_canFavourite ? 1 : 0);
        }
        if ( null != entity.anonymousPermissionSet_canAddToFavourite ){
            stmt.bindLong(4, entity.anonymousPermissionSet_canAddToFavourite ? 1 : 0);
        }
        if ( null != entity.anonymousPermissionSet_canOpen ){
            stmt.bindLong(5, entity.anonymousPermissionSet_canOpen ? 1 : 0);
        }
        if ( null != entity.anonymousPermissionSet_canView ){
            stmt.bindLong(6, entity.anonymousPermissionSet_canView ? 1 : 0);
        }
        // Dates are written as the long from Date.getTime(), milliseconds since the epoch.
        if ( null != entity.modifiedDate ) {
            stmt.bindLong(7, entity.modifiedDate.getTime());
        }
        // id is bound only when set, so a group without an id leaves parameter 8 as NULL. After an
        // insert, updateKeyAfterInsert records the row id that SQLite reports.
        if ( null != entity.id ){
            stmt.bindLong(8, entity.id);
        }
        if ( null != entity._id ){
            stmt.bindString(9, entity._id);
        }
        if ( null != entity.createdBy ){
            stmt.bindString(10, entity.createdBy);
        }
        if ( null != entity.name ){
            stmt.bindString(11, entity.name);
        }
        if ( null != entity.importBatch ){
            stmt.bindString(12, entity.importBatch);
        }
        if ( null != entity.createdDate ){
            stmt.bindLong(13, entity.createdDate.getTime());
        }
        if ( null != entity.permissionFailureMessage ){
            stmt.bindString(14, entity.permissionFailureMessage);
        }
        // The everyoneElse flags repeat the anonymous pattern at parameters 15 to 18. They must
        // stay in step with offsets 14 to 17 in both readEntity methods.
        if ( null != entity.everyoneElsePermissionSet_canFavourite ){
            stmt.bindLong(15, entity.everyoneElsePermissionSet_canFavourite ? 1 : 0);
        }
        if ( null != entity.everyoneElsePermissionSet_canAddToFavourite ){
            stmt.bindLong(16, entity.everyoneElsePermissionSet_canAddToFavourite ? 1 : 0);
        }
        if ( null != entity.everyoneElsePermissionSet_canOpen ){
            stmt.bindLong(17, entity.everyoneElsePermissionSet_canOpen ? 1 : 0);
        }
        if ( null != entity.everyoneElsePermissionSet_canView ){
            stmt.bindLong(18, entity.everyoneElsePermissionSet_canView ? 1 : 0);
        }
        if ( null != entity.importKey ){
            stmt.bindString(19, entity.importKey);
        }
        if ( null != entity._namespace ){
            stmt.bindString(20, entity._namespace);
        }
        if ( null != entity._dataversion ){
            stmt.bindString(21, entity._dataversion);
        }
    }

    /**
     * Refills an existing PermissionGroup from the current row with the same offsets as the
     * constructor form. Every field is assigned, so a NULL column resets its field to null, and a
     * flag becomes null rather than keeping its old true or false.
     */
    @Override
    public void readEntity(Cursor cursor, PermissionGroup entity, int offset){
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.importCameFrom = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.anonymousPermissionSet_canFavourite = cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0;
        entity.anonymousPermissionSet_canAddToFavourite = cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0;
        entity.anonymousPermissionSet_canOpen = cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0;
        entity.anonymousPermissionSet_canView = cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0;
        // Date columns are read as text and handed to getDate, while bindValues writes dates as
        // Date.getTime() values.
        entity.modifiedDate = cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6));
        entity.id = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity._id = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.createdBy = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.name = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.importBatch = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.createdDate = cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12));
        entity.permissionFailureMessage = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        // Same nonzero-means-true rule as the anonymous flags above; offsets 14 to 17 pair with
        // bindValues parameters 15 to 18.
        entity.everyoneElsePermissionSet_canFavourite = cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0;
        entity.everyoneElsePermissionSet_canAddToFavourite = cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0;
        entity.everyoneElsePermissionSet_canOpen = cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0;
        entity.everyoneElsePermissionSet_canView = cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0;
        entity.importKey = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity._namespace = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity._dataversion = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
    }

    /**
     * Reads only the key column at offset + 7. With offset 2, for example, that is cursor index 9.
     * It must move whenever id moves in readEntity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset){
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }

    /**
     * After an insert, stores the row id from SQLite in entity.id and returns it as the key, so
     * the object and readKey agree on its key.
     */
    @Override
    protected Long updateKeyAfterInsert(PermissionGroup entity, long rowId){
        entity.id = rowId;
        return rowId;
    }

    /**
     * Returns the key held in id. A null entity gives null rather than an exception, and a group
     * that was never inserted gives its own null id.
     */
    @Override
    public Long getKey(PermissionGroup entity){
        if ( entity != null ) {
            return entity.id;
        } else { 
            return null; 
        }
    }

    /**
     * Returning true tells the base class that stored PermissionGroup rows may be updated, not
     * only inserted.
     */
    @Override
    protected boolean isEntityUpdateable(){
        return true;
    }
}
