/*
 * Maps FavouriteProduct entities to and from rows of the favouriteProducts table through the hooks
 * the greenDAO base class calls when it inserts, updates and loads rows. bindValues writes the
 * thirteen fields into statement parameters 1 to 13. Both readEntity methods read them back from
 * cursor columns offset to offset+12 in the same order, so parameter n pairs with column
 * offset+n-1. The id field, parameter 6 and column offset+5, is the key: readKey and getKey read
 * it, and updateKeyAfterInsert stores the row id of an insert in it.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.FavouriteProduct;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class FavouriteProductDao extends AbstractDao<FavouriteProduct, Long> {

    public static final String TABLENAME = "favouriteProducts";


    public FavouriteProductDao(DaoConfig config) {
        super(config);
    }
    
    public FavouriteProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FavouriteProduct entity) {
        // Earlier bindings are cleared first because every null field below is skipped instead of
        // bound. A cleared parameter reads as SQL NULL, while on a reused statement it would
        // otherwise keep the previous entity's value.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(2, importCameFrom);
        }
 
        Long visitor = entity.visitor;
        if (visitor != null) {
            stmt.bindLong(3, visitor);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // Dates are stored as milliseconds since the epoch, so a Date 1500 ms after the epoch
            // becomes the integer 1500; createdDate at parameter 10 follows the same rule.
            stmt.bindLong(4, modifiedDate.getTime());
        }
 
        Long product = entity.product;
        if (product != null) {
            stmt.bindLong(5, product);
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
        // The key comes from column offset+5, the slot that bindValues fills from parameter 6.
        // With offset 0 that is column 5, and the isNull check yields a null key where getLong
        // would give 0.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public FavouriteProduct readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull before it is read, so NULL columns become null fields
        // and not 0 or empty values. The two date columns are read as text and passed through
        // getDate.
        FavouriteProduct entity = new FavouriteProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // importCameFrom
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visitor
            cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3)), // modifiedDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // product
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
    public void readEntity(Cursor cursor, FavouriteProduct entity, int offset) {
        // Overwrites every field of an existing entity from the same thirteen columns, setting a
        // field to null wherever its column is NULL.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.importCameFrom = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.visitor = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.modifiedDate = cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3));
        entity.product = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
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
    protected Long updateKeyAfterInsert(FavouriteProduct entity, long rowId) {
        // Writes the row id of the insert into the entity's key and returns it, so the inserted
        // object carries the id it was stored under.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavouriteProduct entity) {
        // A null entity yields a null key instead of throwing; an entity whose id was never set
        // also yields null.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to write the key back into entities after insert.
        return true;
    }
    
}
