/*
 * Maps Downloadable objects to rows of the downloadables SQLite table through greenDAO's
 * AbstractDao, keyed by the Long field id. Writes go through bindValues, which fills a reused
 * SQLiteStatement from the entity's public fields by 1-based parameter index. Reads go through
 * readKey and the two readEntity overloads, which pull the same 27 fields back from a Cursor by
 * 0-based column position counted from an offset. Both sides keep one field order: parameter n
 * pairs with column offset + n - 1, so reordering either side alone would shift every later value
 * into the wrong field.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Downloadable;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * The Long type argument makes id the primary key; readKey, getKey and updateKeyAfterInsert all
 * read or write that one field.
 */
public class DownloadableDao extends AbstractDao<Downloadable, Long> {

    public static final String TABLENAME = "downloadables";

    public DownloadableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes daoSession to AbstractDao along with the config; the single-argument constructor
     * leaves it out.
     */
    public DownloadableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Downloadable entity) {
        // The statement is reused from entity to entity, and null fields below are skipped instead
        // of bound. Clearing first resets every parameter to NULL, so a skipped field is written
        // as NULL and not as the value left over from the previous entity.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        String downloadUrl = entity.downloadUrl;
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }
 
        String md5Hash = entity.md5Hash;
        if (md5Hash != null) {
            stmt.bindString(3, md5Hash);
        }
 
        // id is bound at parameter 4 and read back from column offset + 3, the same slot readKey
        // uses; a null id leaves the parameter NULL.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(5, fullDescription);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(6, _id);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(7, importBatch);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String thumbnailUrl = entity.thumbnailUrl;
        if (thumbnailUrl != null) {
            stmt.bindString(9, thumbnailUrl);
        }
 
        // Dates are bound as their getTime() value in milliseconds since the epoch, so a Date one
        // second after the epoch is stored as 1000.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(10, createdDate.getTime());
        }
 
        String mimeType = entity.mimeType;
        if (mimeType != null) {
            stmt.bindString(11, mimeType);
        }
 
        String fileType = entity.fileType;
        if (fileType != null) {
            stmt.bindString(12, fileType);
        }
 
        String blobKey = entity.blobKey;
        if (blobKey != null) {
            stmt.bindString(13, blobKey);
        }
 
        // Reference-like Long fields such as assosiatedDataFile, thumbnail, exhibitor and
        // permissionGroup are bound as plain numbers with no lookup here.
        Long assosiatedDataFile = entity.assosiatedDataFile;
        if (assosiatedDataFile != null) {
            stmt.bindLong(14, assosiatedDataFile);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(15, importCameFrom);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(16, modifiedDate.getTime());
        }
 
        Long size = entity.size;
        if (size != null) {
            stmt.bindLong(17, size);
        }
 
        Long thumbnail = entity.thumbnail;
        if (thumbnail != null) {
            stmt.bindLong(18, thumbnail);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(19, createdBy);
        }
 
        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(20, fileName);
        }
 
        Long exhibitor = entity.exhibitor;
        if (exhibitor != null) {
            stmt.bindLong(21, exhibitor);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(22, importKey);
        }
 
        Long permissionGroup = entity.permissionGroup;
        if (permissionGroup != null) {
            stmt.bindLong(23, permissionGroup);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(24, _namespace);
        }
 
        // Booleans become 1 for true and 0 for false; a null Boolean is not bound and stays NULL,
        // so all three states survive a round trip.
        Boolean isFavourite = entity.isFavourite;
        if (isFavourite != null) {
            stmt.bindLong(25, isFavourite ? 1l: 0l);
        }
 
        Boolean hasNote = entity.hasNote;
        if (hasNote != null) {
            stmt.bindLong(26, hasNote ? 1l: 0l);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(27, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so with offset 0
        // the key comes from column 3, and with offset 27 (a second entity in a joined row) from
        // column 30. A NULL column gives a null key.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public Downloadable readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 27 columns to the Downloadable constructor in column
        // order; the argument order must match the constructor's parameter order exactly. Each
        // NULL column becomes null.
        Downloadable entity = new Downloadable(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downloadUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // md5Hash
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fullDescription
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // _id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // importBatch
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbnailUrl
            cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9)), // createdDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mimeType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fileType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // blobKey
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // assosiatedDataFile
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // importCameFrom
            cursor.isNull(offset + 15) ? null : getDate(cursor.getString(offset + 15)), // modifiedDate
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // size
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // thumbnail
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // createdBy
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // fileName
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // exhibitor
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // importKey
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // permissionGroup
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // _namespace
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isFavourite
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // hasNote
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Downloadable entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column positions
        // as the constructor path. A NULL column sets the field to null and does not keep the old
        // value.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.downloadUrl = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.md5Hash = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.id = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.fullDescription = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity._id = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.importBatch = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.name = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.thumbnailUrl = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        // Date columns are read with getString and passed to getDate to get the Date back; a NULL
        // column skips getDate and yields null.
        entity.createdDate = cursor.isNull(offset + 9) ? null : getDate(cursor.getString(offset + 9));
        entity.mimeType = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.fileType = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.blobKey = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.assosiatedDataFile = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        entity.importCameFrom = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.modifiedDate = cursor.isNull(offset + 15) ? null : getDate(cursor.getString(offset + 15));
        entity.size = cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16);
        entity.thumbnail = cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17);
        entity.createdBy = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.fileName = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.exhibitor = cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20);
        entity.importKey = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.permissionGroup = cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22);
        entity._namespace = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        // A stored 1 reads as true and 0 as false, because any non-zero short counts as true; NULL
        // gives null.
        entity.isFavourite = cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0;
        entity.hasNote = cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0;
        entity._dataversion = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Downloadable entity, long rowId) {
        // Stores the SQLite row id in id so the entity carries its key after insert, and returns
        // the same value as the key.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Downloadable entity) {
        // A null entity gives a null key rather than a NullPointerException; otherwise the key is
        // whatever id holds, which may also be null before insert.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true declares to AbstractDao that Downloadable objects can be changed after
        // creation, as updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
