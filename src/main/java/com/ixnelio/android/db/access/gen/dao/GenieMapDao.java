/*
 * Converts GenieMap objects to and from rows of the "maps" table. The work is split into hooks
 * that greenDAO's AbstractDao calls while it builds and runs the SQL. When saving, bindValues
 * copies the 24 entity fields into statement parameters 1 to 24. When loading, the readEntity
 * methods and readKey take the same fields from cursor columns that start at a caller-given
 * offset, so parameter n and column offset + n - 1 must always carry the same field. The id field
 * is the key: getKey reports it, readKey reads it, and updateKeyAfterInsert fills it from the row
 * id after an insert.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.GenieMap;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "maps".
*/
public class GenieMapDao extends AbstractDao<GenieMap, Long> {

    /**
     * Name of the SQLite table whose rows this DAO reads and writes.
     */
    public static final String TABLENAME = "maps";


    /**
     * Builds the DAO from its table metadata alone, with no session attached.
     */
    public GenieMapDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO inside a DaoSession, which is handed straight to the base class along with
     * the metadata.
     */
    public GenieMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GenieMap entity) {
        // The statement is reused from one entity to the next, and every null field below is
        // skipped rather than bound. Clearing first turns each skipped parameter into SQL NULL;
        // without it, the value bound for the previous entity would stay in place.
        stmt.clearBindings();
 
        // Parameters count from 1 and cursor columns from 0, so seqNo at parameter 1 is read back
        // from column offset + 0. Every later field keeps this one-apart pairing.
        Long seqNo = entity.seqNo;
        if (seqNo != null) {
            stmt.bindLong(1, seqNo);
        }
 
        String imageUrl = entity.imageUrl;
        if (imageUrl != null) {
            stmt.bindString(2, imageUrl);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(3, modifiedBy);
        }
 
        Long type = entity.type;
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        // id is the primary key. It is bound at parameter 5 and read back from column offset + 4
        // by both readKey and readEntity, so moving it means changing all three places together.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        String colour = entity.colour;
        if (colour != null) {
            stmt.bindString(6, colour);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(7, _id);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(8, importBatch);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        // Dates are stored as milliseconds since the epoch via getTime(), so a Date one second
        // after the epoch binds 1000. Reading goes through getDate on the column's string form
        // instead.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(10, createdDate.getTime());
        }
 
        String icon = entity.icon;
        if (icon != null) {
            stmt.bindString(11, icon);
        }
 
        // The camera fields take parameters 12, 13, 14 and 17, not one contiguous run, so a
        // field's position comes from column order, not from grouping fields by meaning.
        Long cameraX = entity.cameraX;
        if (cameraX != null) {
            stmt.bindLong(12, cameraX);
        }
 
        Long cameraY = entity.cameraY;
        if (cameraY != null) {
            stmt.bindLong(13, cameraY);
        }
 
        Long cameraZ = entity.cameraZ;
        if (cameraZ != null) {
            stmt.bindLong(14, cameraZ);
        }
 
        Long image = entity.image;
        if (image != null) {
            stmt.bindLong(15, image);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(16, importCameFrom);
        }
 
        Long cameraMinZ = entity.cameraMinZ;
        if (cameraMinZ != null) {
            stmt.bindLong(17, cameraMinZ);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(18, modifiedDate.getTime());
        }
 
        String emspId = entity.emspId;
        if (emspId != null) {
            stmt.bindString(19, emspId);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(20, createdBy);
        }
 
        Long rotationOffset = entity.rotationOffset;
        if (rotationOffset != null) {
            stmt.bindLong(21, rotationOffset);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(22, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(23, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(24, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, offset + 4, which pairs with bind parameter 5. The isNull
        // check yields a null key for a NULL column instead of calling getLong on it.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override    
    public GenieMap readEntity(Cursor cursor, int offset) {
        // Builds a new GenieMap through its 24-argument constructor, whose argument order is the
        // column order: column offset + 4 feeds id and offset + 9 feeds createdDate. Each NULL
        // column becomes a null argument.
        GenieMap entity = new GenieMap( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // seqNo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imageUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modifiedBy
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // colour
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // _id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // importBatch
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9)), // createdDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // icon
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // cameraX
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // cameraY
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // cameraZ
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // image
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // importCameFrom
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // cameraMinZ
            cursor.isNull(offset + 17) ? null : getDate(cursor.getString(offset + 17)), // modifiedDate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // emspId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // createdBy
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // rotationOffset
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // importKey
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // _namespace
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GenieMap entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor call
        // above. Every field is assigned, so a NULL column clears any value the object held
        // before.
        entity.seqNo = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.imageUrl = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.modifiedBy = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.id = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.colour = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity._id = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.importBatch = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.name = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.createdDate = cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9));
        entity.icon = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.cameraX = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        entity.cameraY = cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
        entity.cameraZ = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        entity.image = cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14);
        entity.importCameFrom = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.cameraMinZ = cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16);
        entity.modifiedDate = cursor.isNull(offset + 17) ? null : getDate(cursor.getString(offset + 17));
        entity.emspId = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.createdBy = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.rotationOffset = cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20);
        entity.importKey = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity._namespace = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity._dataversion = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GenieMap entity, long rowId) {
        // Copies the row id returned by the insert into id and returns it, so getKey reports the
        // new key afterwards; a row id of 42 sets id to 42.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GenieMap entity) {
        // A null entity has no key, so null is returned instead of dereferencing it.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Always true, telling the base class that GenieMap rows may be updated through this DAO.
        return true;
    }
    
}
