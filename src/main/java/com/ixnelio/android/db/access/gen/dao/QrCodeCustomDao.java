/*
 * Maps QrCodeCustom objects to and from rows of the QrCodeCustom table through the hooks that the
 * greenDAO base class calls when it inserts, loads and refreshes entities. bindValues writes nine
 * fields into a prepared statement at 1-based positions. The two readEntity methods read the same
 * nine columns back from a cursor at 0-based positions after a caller-given offset, so both sides
 * must keep one column order. The Long id in the first column is the primary key: readKey and
 * getKey return it, and updateKeyAfterInsert fills it in from the SQLite row id.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.QrCodeCustom;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table QrCodeCustom.
*/
public class QrCodeCustomDao extends AbstractDao<QrCodeCustom, Long> {

    public static final String TABLENAME = "QrCodeCustom";

    public QrCodeCustomDao(DaoConfig config) {
        super(config);
    }
    
    public QrCodeCustomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, QrCodeCustom entity) {
        // The statement is reused across entities, so old values are cleared first; a parameter
        // left unbound below is then written as SQL NULL.
        stmt.clearBindings();
 
        // Each null field is skipped rather than bound, which stores NULL for it; every field
        // below uses the same pattern.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.type;
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Date time = entity.time;
        if (time != null) {
            // The Date is stored as its millisecond value, while both readEntity methods read this
            // column as a string and pass it to getDate.
            stmt.bindLong(3, time.getTime());
        }
 
        String displayname = entity.displayname;
        if (displayname != null) {
            // Bind positions are one above cursor positions, so displayname at position 4 is read
            // back from offset + 3.
            stmt.bindString(4, displayname);
        }
 
        String code = entity.code;
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        String theEntity = entity.theEntity;
        if (theEntity != null) {
            stmt.bindString(6, theEntity);
        }
 
        Long entityId = entity.entityId;
        if (entityId != null) {
            stmt.bindLong(7, entityId);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(8, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(9, _dataversion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column after the offset, and it is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public QrCodeCustom readEntity(Cursor cursor, int offset) {
        // The arguments are positional, so their order must match both the column order and the
        // constructor's parameter list.
        QrCodeCustom entity = new QrCodeCustom( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : getDate(cursor.getString(offset + 2)), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // theEntity
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // entityId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // _namespace
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // _dataversion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QrCodeCustom entity, int offset) {
        // Overwrites every field of an existing instance, so a NULL column clears a value the
        // entity held before.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.type = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.time = cursor.isNull(offset + 2) ? null : getDate(cursor.getString(offset + 2));
        entity.displayname = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.code = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.theEntity = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.entityId = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity._namespace = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity._dataversion = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
     }
    
    @Override
    protected Long updateKeyAfterInsert(QrCodeCustom entity, long rowId) {
        // Copies the row id into the entity so a new entity inserted with a null id gets its key;
        // an insert that returns row 42 leaves id equal to 42 and returns 42.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(QrCodeCustom entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
