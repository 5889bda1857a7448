/*
 * Maps ArticleGroup objects to and from rows of the articleGroups SQLite table through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates, loads and caches entities.
 * bindValues writes the twelve fields into statement parameters 1 to 12, and both readEntity
 * methods read them back from cursor columns offset+0 to offset+11 in the same order, so parameter
 * n and column offset+n-1 always hold the same field. The primary key is the name string, not _id:
 * readKey, getKey and updateKeyAfterInsert all return name, so they must change together if the
 * key moves.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.ArticleGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "articleGroups".
*/
public class ArticleGroupDao extends AbstractDao<ArticleGroup, String> {

    public static final String TABLENAME = "articleGroups";

    public ArticleGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ArticleGroup entity) {
        // Earlier bindings are cleared first because the statement is reused from one entity to
        // the next. A null field is then simply left unbound and SQLite stores NULL; without the
        // clear, it would keep the previous entity's value.
        stmt.clearBindings();
 
        // The Boolean is stored as an integer, with true as 1 and false as 0; null leaves the
        // column NULL.
        Boolean isDashboardFeaturedOnly = entity.isDashboardFeaturedOnly;
        if (isDashboardFeaturedOnly != null) {
            stmt.bindLong(1, isDashboardFeaturedOnly ? 1L: 0L);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(3, importCameFrom);
        }
 
        // Dates are stored as epoch milliseconds from getTime(), so a Date one second after the
        // epoch binds 1000.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(4, modifiedDate.getTime());
        }
 
        // _id is an ordinary column here; the DAO's key is name, which is bound at parameter 8.
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(5, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(6, createdBy);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(7, importBatch);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(9, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(10, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(11, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(12, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the name column is read, at offset+7 because name is bound as parameter 8. With
        // offset 0 that is column 7, and a NULL there gives a null key.
        return cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }

    /**
     * Builds a new ArticleGroup from twelve consecutive columns that start at offset, so a cursor
     * can carry this entity beside other columns when the caller passes a nonzero offset; each
     * NULL column becomes a null field.
     */
    @Override
    public ArticleGroup readEntity(Cursor cursor, int offset) {
        // Any nonzero stored flag reads as true, so 1 gives true and 0 gives false; the two date
        // columns are read as text and handed to getDate.
        ArticleGroup entity = new ArticleGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // isDashboardFeaturedOnly
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importCameFrom
            cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3)), // modifiedDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // _id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdBy
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // importBatch
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8)), // createdDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // importKey
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // _namespace
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleGroup entity, int offset) {
        // Refreshes an existing instance in place. Every field is assigned, including nulls, so no
        // stale value survives from the instance's earlier state.
        entity.isDashboardFeaturedOnly = cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0;
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.importCameFrom = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.modifiedDate = cursor.isNull(offset + 3) ? null : getDate(cursor.getString(offset + 3));
        entity._id = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.createdBy = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.importBatch = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.name = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.createdDate = cursor.isNull(offset + 8) ? null : getDate(cursor.getString(offset + 8));
        entity.importKey = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity._namespace = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity._dataversion = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ArticleGroup entity, long rowId) {
        // The SQLite rowId is ignored because the key is the name string the entity already holds.
        return entity.name;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ArticleGroup entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.name;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances of this entity may be changed in place,
        // as the three-argument readEntity does.
        return true;
    }
    
}
