/*
 * Maps Article objects to rows of the articles table and back, as a greenDAO AbstractDao keyed by
 * the Long id field. bindValues writes the entity's 27 fields into statement slots 1 to 27 in a
 * fixed order. readEntity and readKey read cursor columns offset+0 to offset+26 in that same
 * order, so slot n matches column offset+n-1. After an insert, updateKeyAfterInsert copies
 * SQLite's row id into the entity's id. Because the field order here differs from AppRefDao, the
 * id lives in slot 8 and column offset+7 rather than slot 9.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Article;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * Keyed by Long, taken from the entity's id field, which is bound in slot 8 and read back from
 * cursor column offset+7.
 */
public class ArticleDao extends AbstractDao<Article, Long> {

    /**
     * Name of the table whose rows this DAO reads and writes.
     */
    public static final String TABLENAME = "articles";

    /**
     * Builds the DAO from the table configuration alone, with no session.
     */
    public ArticleDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes a DaoSession to the AbstractDao constructor.
     */
    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Article entity) {
        // Clearing first is needed because null fields below are skipped rather than bound.
        // Without it, a reused statement could carry a previous article's value into a slot this
        // article leaves null; after clearing, skipped slots bind as SQL NULL.
        stmt.clearBindings();
 
        // Slot n here must line up with cursor column offset+n-1 in both readEntity overloads. For
        // example, html is slot 23 and is read from offset+22.
        Long liveStatus = entity.liveStatus;
        if (liveStatus != null) {
            stmt.bindLong(1, liveStatus);
        }
 
        Long thumbImage = entity.thumbImage;
        if (thumbImage != null) {
            stmt.bindLong(2, thumbImage);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(3, modifiedBy);
        }
 
        Boolean featured = entity.featured;
        if (featured != null) {
            // The featured flag is stored as 1 or 0 and read back as getShort(...) != 0, so any
            // nonzero value reads as true.
            stmt.bindLong(4, featured ? 1l: 0l);
        }
 
        Long type = entity.type;
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        Long mainImage = entity.mainImage;
        if (mainImage != null) {
            stmt.bindLong(6, mainImage);
        }
 
        Date scheduledDate = entity.scheduledDate;
        if (scheduledDate != null) {
            // Dates are written as epoch milliseconds using Date.getTime().
            stmt.bindLong(7, scheduledDate.getTime());
        }
 
        Long id = entity.id;
        if (id != null) {
            // The primary key goes in slot 8. A null id leaves the slot NULL, and
            // updateKeyAfterInsert then sets it from the new row id.
            stmt.bindLong(8, id);
        }
 
        Date timestamp = entity.timestamp;
        if (timestamp != null) {
            // The timestamp field is bound the same way as the other dates, as epoch milliseconds.
            stmt.bindLong(9, timestamp.getTime());
        }
 
        String author = entity.author;
        if (author != null) {
            stmt.bindString(10, author);
        }
 
        Long scheduledLiveStatus = entity.scheduledLiveStatus;
        if (scheduledLiveStatus != null) {
            stmt.bindLong(11, scheduledLiveStatus);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(12, _id);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(13, importBatch);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(14, name);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(15, createdDate.getTime());
        }
 
        String scheduledTaskName = entity.scheduledTaskName;
        if (scheduledTaskName != null) {
            stmt.bindString(16, scheduledTaskName);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(17, importCameFrom);
        }
 
        String mainImageUrl = entity.mainImageUrl;
        if (mainImageUrl != null) {
            stmt.bindString(18, mainImageUrl);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(19, modifiedDate.getTime());
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(20, createdBy);
        }
 
        String thumbImageUrl = entity.thumbImageUrl;
        if (thumbImageUrl != null) {
            stmt.bindString(21, thumbImageUrl);
        }
 
        String shareUrl = entity.shareUrl;
        if (shareUrl != null) {
            stmt.bindString(22, shareUrl);
        }
 
        String html = entity.html;
        if (html != null) {
            stmt.bindString(23, html);
        }
 
        String brief = entity.brief;
        if (brief != null) {
            stmt.bindString(24, brief);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(25, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(26, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(27, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, offset+7 (bind slot 8). Returns null when that column is
        // NULL.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // Builds a new Article through its positional constructor, so the argument order must
        // match the constructor's parameters. Every NULL column becomes a null field.
        Article entity = new Article( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // liveStatus
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // thumbImage
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modifiedBy
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // featured
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // mainImage
            cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6)), // scheduledDate
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8)), // timestamp
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // author
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // scheduledLiveStatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // _id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // importBatch
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // name
            cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14)), // createdDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // scheduledTaskName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // importCameFrom
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // mainImageUrl
            cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18)), // modifiedDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // createdBy
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // thumbImageUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // shareUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // html
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // brief
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // importKey
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // _namespace
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        // Refreshes an existing instance from the row, field by field, using the same offsets as
        // the constructor form. A NULL column overwrites the field with null.
        entity.liveStatus = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.thumbImage = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.modifiedBy = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.featured = cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0;
        entity.type = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.mainImage = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        // Date columns are read as strings and converted with getDate.
        entity.scheduledDate = cursor.isNull(offset + 6) ? null : getDate(cursor.getString(offset + 6));
        // The id is refreshed from the same column that readKey uses.
        entity.id = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.timestamp = cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8));
        entity.author = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.scheduledLiveStatus = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity._id = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.importBatch = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.name = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.createdDate = cursor.isNull(offset + 14) ? null : getDate(cursor.getString(offset + 14));
        entity.scheduledTaskName = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.importCameFrom = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.mainImageUrl = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.modifiedDate = cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18));
        entity.createdBy = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.thumbImageUrl = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.shareUrl = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.html = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.brief = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.importKey = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity._namespace = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity._dataversion = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Article entity, long rowId) {
        // Runs after an insert and stores the assigned row id as the entity's key; for example,
        // row id 7 sets id to 7 and returns 7.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Article entity) {
        // A null entity yields a null key, and so does an article that has not been inserted and
        // still has no id.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Article rows may be updated in place.
        return true;
    }
    
}
