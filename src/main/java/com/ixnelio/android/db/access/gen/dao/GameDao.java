/*
 * Maps Game objects to and from rows of the "games" table for the greenDAO AbstractDao base class.
 * bindValues writes the 22 fields as 1-based statement parameters in a fixed order, and readKey
 * and both readEntity methods read the same fields back from 0-based cursor columns, shifted by
 * the caller's offset. Booleans are stored as 1 or 0, and Dates are written as epoch milliseconds.
 * The Long id (parameter 10, cursor column offset + 9) is the key, which updateKeyAfterInsert
 * fills in and getKey reports. Because the same order is repeated in several places, all of these
 * methods must change together when a column is added, removed or moved.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Game;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "games".
*/
public class GameDao extends AbstractDao<Game, Long> {

    /**
     * Name of the table whose rows this DAO reads and writes.
     */
    public static final String TABLENAME = "games";

    public GameDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also hands the session to the base class.
     */
    public GameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Game entity) {
        // The statement can be reused across entities, so old values are cleared first; otherwise
        // a null field would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        // Each null field is left unbound and so becomes SQL NULL. Parameter n matches cursor
        // column n - 1 in readEntity; for example, primaryInfoPage is parameter 1 and column
        // offset + 0.
        Long primaryInfoPage = entity.primaryInfoPage;
        if (primaryInfoPage != null) {
            stmt.bindLong(1, primaryInfoPage);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        // Booleans are stored as integers: true binds 1 and false binds 0, while null stays NULL
        // and reads back as null rather than false.
        Boolean featured = entity.featured;
        if (featured != null) {
            stmt.bindLong(3, featured ? 1L: 0L);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(4, importCameFrom);
        }
 
        // The two running-time bounds are bound in the order to, then from, as parameters 5 and 6,
        // and readEntity must read them in that same order.
        Date runningTime_to = entity.runningTime_to;
        if (runningTime_to != null) {
            stmt.bindLong(5, runningTime_to.getTime());
        }
 
        Date runningTime_from = entity.runningTime_from;
        if (runningTime_from != null) {
            stmt.bindLong(6, runningTime_from.getTime());
        }
 
        Long scoreDisplayStyle = entity.scoreDisplayStyle;
        if (scoreDisplayStyle != null) {
            stmt.bindLong(7, scoreDisplayStyle);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(8, modifiedDate.getTime());
        }
 
        Long maxGamePoints = entity.maxGamePoints;
        if (maxGamePoints != null) {
            stmt.bindLong(9, maxGamePoints);
        }
 
        // The key goes to parameter 10, which is read back as cursor column offset + 9 by readKey.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(10, id);
        }
 
        Long sponsorCampaign = entity.sponsorCampaign;
        if (sponsorCampaign != null) {
            stmt.bindLong(11, sponsorCampaign);
        }
 
        Boolean isVisible = entity.isVisible;
        if (isVisible != null) {
            stmt.bindLong(12, isVisible ? 1L: 0L);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(13, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(14, createdBy);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(15, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(16, importBatch);
        }
 
        String thumbUrl = entity.thumbUrl;
        if (thumbUrl != null) {
            stmt.bindString(17, thumbUrl);
        }
 
        // thumb is a Long bound as a number, while thumbUrl just above is bound as a string; the
        // two are separate columns, 16 and 17 on the cursor side.
        Long thumb = entity.thumb;
        if (thumb != null) {
            stmt.bindLong(18, thumb);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(19, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(20, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(21, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(22, _dataversion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, without building an entity: with offset 0 this is column 9,
        // and if the row's columns start at offset 3 it is column 12. A NULL id gives a null key.
        return cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public Game readEntity(Cursor cursor, int offset) {
        // The constructor arguments must stay in column order. Boolean columns are read with
        // getShort and treated as true for any non-zero value, so a stored 1 gives true and 0
        // gives false. Date columns are read as strings and converted by getDate.
        Game entity = new Game( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // primaryInfoPage
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // featured
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // importCameFrom
            cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4)), // runningTime_to
            cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5)), // runningTime_from
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // scoreDisplayStyle
            cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7)), // modifiedDate
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // maxGamePoints
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // sponsorCampaign
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isVisible
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // _id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createdBy
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // name
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // importBatch
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // thumbUrl
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // thumb
            cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18)), // createdDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // importKey
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // _namespace
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // _dataversion
        );
        // Returns a new object; the three-argument overload fills an existing one instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Game entity, int offset) {
        // Overwrites every field of the given entity in place with the same column mapping as the
        // constructor path, so a NULL column resets the field to null instead of leaving its old
        // value.
        entity.primaryInfoPage = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // Uses the same non-zero test as the constructor path, so both read paths give the same
        // Boolean for a row.
        entity.featured = cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0;
        entity.importCameFrom = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.runningTime_to = cursor.isNull(offset + 4) ? null : getDate(cursor.getString(offset + 4));
        entity.runningTime_from = cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5));
        entity.scoreDisplayStyle = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.modifiedDate = cursor.isNull(offset + 7) ? null : getDate(cursor.getString(offset + 7));
        entity.maxGamePoints = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        // The id is refreshed like any other column, so the entity's key follows whatever row the
        // cursor is on.
        entity.id = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.sponsorCampaign = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity.isVisible = cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0;
        entity._id = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.createdBy = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.name = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.importBatch = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.thumbUrl = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.thumb = cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17);
        entity.createdDate = cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18));
        entity.importKey = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity._namespace = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity._dataversion = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Game entity, long rowId) {
        // Stores the row id from the insert in the entity so that later getKey calls return it;
        // the same value is returned to the caller.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Game entity) {
        // A null entity, or one whose id has not been set yet, gives a null key, which marks an
        // entity that has no stored row on record.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true reports that Game entities can be changed in place, which
        // updateKeyAfterInsert and the three-argument readEntity both do.
        return true;
    }
}
