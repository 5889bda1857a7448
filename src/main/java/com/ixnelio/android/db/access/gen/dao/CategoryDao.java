/*
 * Converts Category objects to and from rows of the categories SQLite table for greenDAO's
 * AbstractDao, which calls these overrides during inserts, updates, loads and refreshes.
 * bindValues fills statement parameters 1 to 23, and both readEntity methods read cursor columns
 * offset+0 to offset+22 in the same field order, so parameter n matches column offset+n-1. The key
 * is the name string: readKey reads column offset+18, which matches parameter 19, while getKey and
 * updateKeyAfterInsert return the name field. Adding, removing or reordering a field means editing
 * bindValues, both readEntity methods and, when it shifts name, readKey.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Category;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "categories".
*/
public class CategoryDao extends AbstractDao<Category, String> {

    public static final String TABLENAME = "categories";

    public CategoryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The DaoSession is passed on to AbstractDao; the single-argument constructor builds the DAO
     * without one.
     */
    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // The statement is reused across rows, so clearing it is what makes a skipped null field
        // come out as NULL rather than as the previous Category's value.
        stmt.clearBindings();
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        // Long fields such as this one are unboxed into bindLong only when non-null, so a missing
        // count stays NULL instead of becoming 0.
        Long noChildren = entity.noChildren;
        if (noChildren != null) {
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
 
        Long sponsor_portalBanner = entity.sponsor_portalBanner;
        if (sponsor_portalBanner != null) {
            stmt.bindLong(5, sponsor_portalBanner);
        }
 
        String sponsor_bannerUrl = entity.sponsor_bannerUrl;
        if (sponsor_bannerUrl != null) {
            stmt.bindString(6, sponsor_bannerUrl);
        }
 
        // The first of two Boolean fields is stored as 1 or 0 at parameter 7 and read back from
        // column offset+6.
        Boolean sponsor_showBanner = entity.sponsor_showBanner;
        if (sponsor_showBanner != null) {
            stmt.bindLong(7, sponsor_showBanner ? 1L: 0L);
        }
 
        Long sponsor_linkType = entity.sponsor_linkType;
        if (sponsor_linkType != null) {
            stmt.bindLong(8, sponsor_linkType);
        }
 
        String sponsor_portalBannerUrl = entity.sponsor_portalBannerUrl;
        if (sponsor_portalBannerUrl != null) {
            stmt.bindString(9, sponsor_portalBannerUrl);
        }
 
        Long sponsor_infoPage = entity.sponsor_infoPage;
        if (sponsor_infoPage != null) {
            stmt.bindLong(10, sponsor_infoPage);
        }
 
        Long sponsor_exhibitor = entity.sponsor_exhibitor;
        if (sponsor_exhibitor != null) {
            stmt.bindLong(11, sponsor_exhibitor);
        }
 
        Long sponsor_banner = entity.sponsor_banner;
        if (sponsor_banner != null) {
            stmt.bindLong(12, sponsor_banner);
        }
 
        // modifiedDate is stored as epoch milliseconds at parameter 13, which pairs with column
        // offset+12 when reading.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(13, modifiedDate.getTime());
        }
 
        Long sponsorCampaign = entity.sponsorCampaign;
        if (sponsorCampaign != null) {
            stmt.bindLong(14, sponsorCampaign);
        }
 
        // isRootParent, the second Boolean, takes parameter 15 and is read from column offset+14,
        // where any nonzero value means true.
        Boolean isRootParent = entity.isRootParent;
        if (isRootParent != null) {
            stmt.bindLong(15, isRootParent ? 1L: 0L);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(16, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(17, createdBy);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(18, importBatch);
        }
 
        // name at parameter 19 is the primary key, so its position must stay matched with the
        // offset+18 used in readKey.
        String name = entity.name;
        if (name != null) {
            stmt.bindString(19, name);
        }
 
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(20, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(21, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(22, _namespace);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(23, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // With offset 0 the key is column 18; with offset 5, when this entity's columns start
        // later in a joined cursor, it is column 23. A NULL name gives a null key.
        return cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
    }

    /**
     * Creates a new Category from 23 consecutive columns that start at offset; a NULL column
     * becomes a null field rather than 0 or false.
     */
    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position to the Category constructor, so their order must follow
        // that constructor's parameter list as well as the column order. Booleans come from
        // getShort(...) != 0, and the two date columns are read as text and passed to getDate.
        Category entity = new Category( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // noChildren
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // importCameFrom
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sponsor_portalBanner
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sponsor_bannerUrl
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // sponsor_showBanner
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // sponsor_linkType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sponsor_portalBannerUrl
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // sponsor_infoPage
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // sponsor_exhibitor
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // sponsor_banner
            cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12)), // modifiedDate
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // sponsorCampaign
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isRootParent
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // _id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdBy
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // importBatch
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // name
            cursor.isNull(offset + 19) ? null : getDate(cursor.getString(offset + 19)), // createdDate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // importKey
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // _namespace
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Overwrites an existing instance field by field, assigning null wherever the column is
        // NULL, so a refreshed Category carries nothing over from its earlier values.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.noChildren = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.parent = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.importCameFrom = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.sponsor_portalBanner = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.sponsor_bannerUrl = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.sponsor_showBanner = cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0;
        entity.sponsor_linkType = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.sponsor_portalBannerUrl = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.sponsor_infoPage = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.sponsor_exhibitor = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity.sponsor_banner = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        entity.modifiedDate = cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12));
        entity.sponsorCampaign = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        entity.isRootParent = cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0;
        entity._id = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.createdBy = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.importBatch = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.name = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.createdDate = cursor.isNull(offset + 19) ? null : getDate(cursor.getString(offset + 19));
        entity.importKey = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity._namespace = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity._dataversion = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Category entity, long rowId) {
        // The key does not come from the database row: rowId is ignored and the existing name is
        // returned.
        return entity.name;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Category entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.name;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true marks Category instances as changeable in place, which the three-argument
        // readEntity depends on.
        return true;
    }
    
}
