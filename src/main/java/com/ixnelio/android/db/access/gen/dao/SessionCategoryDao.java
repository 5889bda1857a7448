/*
 * Maps SessionCategory objects to and from rows of the sessionCategories table through the
 * greenDAO base class hooks. bindValues writes twenty-three fields at 1-based statement positions,
 * and the two readEntity methods read the same columns back at 0-based cursor positions after a
 * caller-given offset, so the column order is shared by all three. The key is a String: the name
 * column, at bind position 19 and cursor offset 18. Because the key comes from the entity itself,
 * updateKeyAfterInsert ignores the SQLite row id. Boolean fields are stored as 1 or 0 and read
 * back as any non-zero value meaning true.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.SessionCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table sessionCategories.
*/
public class SessionCategoryDao extends AbstractDao<SessionCategory, String> {

    public static final String TABLENAME = "sessionCategories";

    public SessionCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public SessionCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SessionCategory entity) {
        // Clears values left over from the previous entity on this reused statement, so each field
        // skipped below is written as SQL NULL.
        stmt.clearBindings();
 
        // Null fields are skipped rather than bound; the same check guards every field in this
        // method.
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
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
 
        Boolean sponsor_showBanner = entity.sponsor_showBanner;
        if (sponsor_showBanner != null) {
            // Boolean is stored as 1 for true and 0 for false; both readers turn any non-zero
            // short back into true, so 1 reads as true and 0 as false.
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
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            // The Date is stored as milliseconds from getTime, while the readers pass the column's
            // string value to getDate; createdDate at position 20 takes the same path.
            stmt.bindLong(13, modifiedDate.getTime());
        }
 
        Long sponsorCampaign = entity.sponsorCampaign;
        if (sponsorCampaign != null) {
            stmt.bindLong(14, sponsorCampaign);
        }
 
        Boolean isRootParent = entity.isRootParent;
        if (isRootParent != null) {
            // isRootParent uses the same 1/0 encoding as sponsor_showBanner and is read back at
            // offset 14.
            stmt.bindLong(15, isRootParent ? 1L: 0L);
        }
 
        String _id = entity._id;
        if (_id != null) {
            // _id is an ordinary String column at position 16 and offset 15; it is not the key
            // that getKey or readKey return.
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
 
        String name = entity.name;
        if (name != null) {
            // name is the primary key column; position 19 here matches offset + 18 in readKey and
            // both readers, so all three must change together if the column moves.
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

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the name column, so a row whose name is NULL yields a null key.
        return cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
    }    

    @Override
    public SessionCategory readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order and must also match the constructor's parameter order,
        // because Java passes them by position.
        SessionCategory entity = new SessionCategory( //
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
     
    @Override
    public void readEntity(Cursor cursor, SessionCategory entity, int offset) {
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.noChildren = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.parent = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.importCameFrom = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.sponsor_portalBanner = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.sponsor_bannerUrl = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // A NULL column stays null rather than becoming false, so the Boolean keeps three states:
        // null, true and false.
        entity.sponsor_showBanner = cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0;
        entity.sponsor_linkType = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.sponsor_portalBannerUrl = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.sponsor_infoPage = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.sponsor_exhibitor = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity.sponsor_banner = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        entity.modifiedDate = cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12));
        entity.sponsorCampaign = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        // Same three-state decoding as sponsor_showBanner: NULL gives null, 0 gives false and any
        // other value gives true.
        entity.isRootParent = cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0;
        entity._id = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.createdBy = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.importBatch = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        // Refreshing the key field in place keeps it equal to what readKey reports for the same
        // row.
        entity.name = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.createdDate = cursor.isNull(offset + 19) ? null : getDate(cursor.getString(offset + 19));
        entity.importKey = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity._namespace = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity._dataversion = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
     }
    
    @Override
    protected String updateKeyAfterInsert(SessionCategory entity, long rowId) {
        // The row id is discarded because the key is the name the entity already holds, so nothing
        // is written back; a null name gives a null key.
        return entity.name;
    }
    
    @Override
    public String getKey(SessionCategory entity) {
        if(entity != null) {
            // Returns the name field as the key, and returns null when the entity itself is null.
            return entity.name;
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
