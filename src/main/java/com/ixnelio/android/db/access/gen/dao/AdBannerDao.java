/*
 * Converts AdBanner objects to and from rows of the adBanners table for greenDAO's AbstractDao.
 * bindValues writes twenty-three fields into statement parameters 1 to 23. The two readEntity
 * methods read them back from cursor columns offset+0 to offset+22 in the same order, so parameter
 * k+1 holds what column offset+k returns. The Long id field, eighth in that order, is the primary
 * key: readKey reads it, updateKeyAfterInsert fills it in, and getKey returns it. Adding or moving
 * a field means changing all of these positions together.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.AdBanner;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "adBanners".
*/
public class AdBannerDao extends AbstractDao<AdBanner, Long> {

    /**
     * Name of the table whose rows this DAO reads and writes.
     */
    public static final String TABLENAME = "adBanners";

    /**
     * Builds the DAO from its configuration without a session.
     */
    public AdBannerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO and also passes the owning DaoSession to the base class.
     */
    public AdBannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdBanner entity) {
        // Resets all parameters before binding, because null fields are simply not bound and
        // SQLite treats an unbound parameter as NULL. The reset stops a reused statement from
        // keeping the last banner's value, such as a linkType of 2, when this banner's linkType is
        // null.
        stmt.clearBindings();
 
        // modifiedBy is first in the layout, so it goes to parameter 1 and comes back from column
        // offset+0.
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        Long linkType = entity.linkType;
        if (linkType != null) {
            stmt.bindLong(2, linkType);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(3, importCameFrom);
        }
 
        Long infoPage = entity.infoPage;
        if (infoPage != null) {
            stmt.bindLong(4, infoPage);
        }
 
        String iPad2BannerUrl = entity.iPad2BannerUrl;
        if (iPad2BannerUrl != null) {
            stmt.bindString(5, iPad2BannerUrl);
        }
 
        // modifiedDate is stored as milliseconds since the epoch, so a Date one minute after the
        // epoch is bound as 60000.
        java.util.Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(6, modifiedDate.getTime());
        }
 
        Long portalBanner = entity.portalBanner;
        if (portalBanner != null) {
            stmt.bindLong(7, portalBanner);
        }
 
        // The primary key follows the same positional layout: parameter 8 here, column offset+7
        // when reading. A null id leaves the column NULL, and updateKeyAfterInsert copies back the
        // row id assigned on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(8, id);
        }
 
        String iPadBannerUrl = entity.iPadBannerUrl;
        if (iPadBannerUrl != null) {
            stmt.bindString(9, iPadBannerUrl);
        }
 
        String bannerUrl = entity.bannerUrl;
        if (bannerUrl != null) {
            stmt.bindString(10, bannerUrl);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(11, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }
 
        Long iPad2Banner = entity.iPad2Banner;
        if (iPad2Banner != null) {
            stmt.bindLong(13, iPad2Banner);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(14, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(15, importBatch);
        }
 
        String portalBannerUrl = entity.portalBannerUrl;
        if (portalBannerUrl != null) {
            stmt.bindString(16, portalBannerUrl);
        }
 
        Long iPadBanner = entity.iPadBanner;
        if (iPadBanner != null) {
            stmt.bindLong(17, iPadBanner);
        }
 
        java.util.Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(18, createdDate.getTime());
        }
 
        Long exhibitor = entity.exhibitor;
        if (exhibitor != null) {
            stmt.bindLong(19, exhibitor);
        }
 
        Long banner = entity.banner;
        if (banner != null) {
            stmt.bindLong(20, banner);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(21, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(22, _namespace);
        }
 
        // Parameter 23 is the last one, so the statement must name these twenty-three columns in
        // this same order for each value to reach its own column.
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(23, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Fetches only the key, from column offset+7, and returns null rather than a number when
        // that column is NULL.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public AdBanner readEntity(Cursor cursor, int offset) {
        // Creates a banner from one row whose columns start at offset. Values are passed by
        // position, so this order must match the AdBanner constructor's parameters. Each column is
        // checked with isNull, so NULL gives a null field. The two date columns are read as text
        // and turned into Dates by getDate.
        AdBanner entity = new AdBanner(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // linkType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importCameFrom
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // infoPage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iPad2BannerUrl
            cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5)), // modifiedDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // portalBanner
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // iPadBannerUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bannerUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // _id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdBy
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // iPad2Banner
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // importBatch
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // portalBannerUrl
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // iPadBanner
            cursor.isNull(offset + 17) ? null : getDate(cursor.getString(offset + 17)), // createdDate
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // exhibitor
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // banner
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // importKey
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // _namespace
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdBanner entity, int offset) {
        // Overwrites every field of an existing banner from the row, using the same offsets as the
        // constructor-based readEntity. Fields whose columns are NULL are set to null rather than
        // left as they were.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.linkType = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.importCameFrom = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.infoPage = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.iPad2BannerUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.modifiedDate = cursor.isNull(offset + 5) ? null : getDate(cursor.getString(offset + 5));
        entity.portalBanner = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        // The key is also replaced from column offset+7, so the banner ends up with the row's id.
        entity.id = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.iPadBannerUrl = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.bannerUrl = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity._id = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.createdBy = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.iPad2Banner = cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
        entity.name = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.importBatch = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.portalBannerUrl = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.iPadBanner = cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16);
        entity.createdDate = cursor.isNull(offset + 17) ? null : getDate(cursor.getString(offset + 17));
        entity.exhibitor = cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18);
        entity.banner = cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19);
        entity.importKey = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity._namespace = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity._dataversion = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AdBanner entity, long rowId) {
        // Stores the SQLite row id produced by an insert as the banner's id, keeping the object in
        // step with its row, and returns that id as the key.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdBanner entity) {
        // Returns null for a null banner, and also for a banner whose id has not been set.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class change the entity, for instance to set its key after
        // an insert.
        return true;
    }
    
}
