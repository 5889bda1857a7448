/*
 * Converts Product objects to and from rows of the "products" table through the hooks greenDAO's
 * AbstractDao calls around its statements. bindValues fills parameters 1 to 35 from the entity.
 * readEntity builds or refills an entity from cursor columns offset to offset + 34, and readKey
 * reads only the key. Parameter n always pairs with column offset + n - 1; id is at parameter 13
 * and column offset + 12, and it is set from the row id after an insert. Long fields such as
 * mainImage, exhibitor and survey are plain integer columns, and nothing here loads other rows for
 * them.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Product;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "products".
*/
public class ProductDao extends AbstractDao<Product, Long> {

    /**
     * Name of the SQLite table this DAO reads and writes.
     */
    public static final String TABLENAME = "products";


    /**
     * Builds the DAO from table metadata only, with no session.
     */
    public ProductDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with a DaoSession, passed along with the metadata to the base class.
     */
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Product entity) {
        // Null fields below are skipped rather than bound, and the statement is reused. Clearing
        // first makes every skipped parameter SQL NULL instead of keeping the value from the
        // previous entity.
        stmt.clearBindings();
 
        // modifiedBy is parameter 1 and column offset + 0, because parameters count from 1 and
        // cursor columns from 0. The same one-apart pairing runs through all 35 fields.
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        // The contact strings take parameters 2 to 11, one lower than in the poi table, because
        // this table has no importCameFrom column ahead of them.
        String contact_youtubeUrl = entity.contact_youtubeUrl;
        if (contact_youtubeUrl != null) {
            stmt.bindString(2, contact_youtubeUrl);
        }
 
        String contact_twitter = entity.contact_twitter;
        if (contact_twitter != null) {
            stmt.bindString(3, contact_twitter);
        }
 
        String contact_linkedIn = entity.contact_linkedIn;
        if (contact_linkedIn != null) {
            stmt.bindString(4, contact_linkedIn);
        }
 
        String contact_fax = entity.contact_fax;
        if (contact_fax != null) {
            stmt.bindString(5, contact_fax);
        }
 
        String contact_telephone2 = entity.contact_telephone2;
        if (contact_telephone2 != null) {
            stmt.bindString(6, contact_telephone2);
        }
 
        String contact_email = entity.contact_email;
        if (contact_email != null) {
            stmt.bindString(7, contact_email);
        }
 
        String contact_facebook = entity.contact_facebook;
        if (contact_facebook != null) {
            stmt.bindString(8, contact_facebook);
        }
 
        String contact_www = entity.contact_www;
        if (contact_www != null) {
            stmt.bindString(9, contact_www);
        }
 
        String contact_telephone = entity.contact_telephone;
        if (contact_telephone != null) {
            stmt.bindString(10, contact_telephone);
        }
 
        String contact_blogUrl = entity.contact_blogUrl;
        if (contact_blogUrl != null) {
            stmt.bindString(11, contact_blogUrl);
        }
 
        // mainImage is a Long at parameter 12, separate from the string mainImageUrl at parameter
        // 24; the two are bound and read independently.
        Long mainImage = entity.mainImage;
        if (mainImage != null) {
            stmt.bindLong(12, mainImage);
        }
 
        // id is the key, bound at parameter 13 and read from column offset + 12 by readKey and
        // both readEntity methods.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(13, id);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(14, fullDescription);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(15, _id);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(16, importBatch);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(17, name);
        }
 
        // createdDate is written as getTime() milliseconds, so a Date two seconds after the epoch
        // binds 2000. It is read back by passing the column's string form to getDate.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(18, createdDate.getTime());
        }
 
        // The custom fields are not in numeric order: customField3 is at 19, customField4 at 20,
        // customField1 at 22, customField2 at 23 and customField5 at 25, with importCameFrom at 21
        // between them. Positions follow column order only.
        String customField3 = entity.customField3;
        if (customField3 != null) {
            stmt.bindString(19, customField3);
        }
 
        String customField4 = entity.customField4;
        if (customField4 != null) {
            stmt.bindString(20, customField4);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(21, importCameFrom);
        }
 
        String customField1 = entity.customField1;
        if (customField1 != null) {
            stmt.bindString(22, customField1);
        }
 
        String customField2 = entity.customField2;
        if (customField2 != null) {
            stmt.bindString(23, customField2);
        }
 
        String mainImageUrl = entity.mainImageUrl;
        if (mainImageUrl != null) {
            stmt.bindString(24, mainImageUrl);
        }
 
        String customField5 = entity.customField5;
        if (customField5 != null) {
            stmt.bindString(25, customField5);
        }
 
        // modifiedDate uses the same millisecond encoding at parameter 26, read from column offset
        // + 25.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(26, modifiedDate.getTime());
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(27, createdBy);
        }
 
        String shareUrl = entity.shareUrl;
        if (shareUrl != null) {
            stmt.bindString(28, shareUrl);
        }
 
        // exhibitor is stored as a bare long at parameter 29 and read back with getLong from
        // column offset + 28.
        Long exhibitor = entity.exhibitor;
        if (exhibitor != null) {
            stmt.bindLong(29, exhibitor);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(30, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(31, _namespace);
        }
 
        // True binds 1 and false binds 0. The readers turn any nonzero value into true and keep
        // NULL as null, so each flag has three states.
        Boolean isFavourite = entity.isFavourite;
        if (isFavourite != null) {
            stmt.bindLong(32, isFavourite ? 1L: 0L);
        }
 
        Boolean hasNote = entity.hasNote;
        if (hasNote != null) {
            stmt.bindLong(33, hasNote ? 1L: 0L);
        }
 
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(34, _dataversion);
        }
 
        // survey comes after _dataversion as the last parameter, 35, and the last column, offset +
        // 34. A new field would take parameter 36 and column offset + 35 in all four methods.
        Long survey = entity.survey;
        if (survey != null) {
            stmt.bindLong(35, survey);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, offset + 12. A NULL there gives a null key instead of a call
        // to getLong.
        return cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
    }    

    /** @inheritdoc */
    @Override    
    public Product readEntity(Cursor cursor, int offset) {
        // Creates a Product through its 35-argument constructor in column order; for example,
        // column offset + 12 feeds id and offset + 34 feeds survey. Each NULL column becomes a
        // null argument.
        Product entity = new Product( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contact_youtubeUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contact_twitter
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contact_linkedIn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contact_fax
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contact_telephone2
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contact_email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contact_facebook
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contact_www
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contact_telephone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // contact_blogUrl
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // mainImage
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fullDescription
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // _id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // importBatch
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // name
            cursor.isNull(offset + 17) ? null : getDate(cursor.getString(offset + 17)), // createdDate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // customField3
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // customField4
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // importCameFrom
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // customField1
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // customField2
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // mainImageUrl
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // customField5
            cursor.isNull(offset + 25) ? null : getDate(cursor.getString(offset + 25)), // modifiedDate
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // createdBy
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // shareUrl
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // exhibitor
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // importKey
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // _namespace
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // isFavourite
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // hasNote
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // _dataversion
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34) // survey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // Overwrites an existing Product in the same column order as the constructor call. Each
        // field is assigned, so a NULL column clears a previously held value.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.contact_youtubeUrl = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.contact_twitter = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.contact_linkedIn = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.contact_fax = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.contact_telephone2 = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.contact_email = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.contact_facebook = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.contact_www = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.contact_telephone = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.contact_blogUrl = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.mainImage = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        // The key is reloaded with the other fields, so the object ends up with the id stored in
        // the row.
        entity.id = cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
        entity.fullDescription = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity._id = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.importBatch = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.name = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.createdDate = cursor.isNull(offset + 17) ? null : getDate(cursor.getString(offset + 17));
        entity.customField3 = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.customField4 = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.importCameFrom = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.customField1 = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.customField2 = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.mainImageUrl = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.customField5 = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.modifiedDate = cursor.isNull(offset + 25) ? null : getDate(cursor.getString(offset + 25));
        entity.createdBy = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.shareUrl = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.exhibitor = cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28);
        entity.importKey = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity._namespace = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        // Any nonzero short reads as true; 0 reads as false.
        entity.isFavourite = cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0;
        entity.hasNote = cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0;
        entity._dataversion = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        // survey is read last, from column offset + 34, matching parameter 35 in bindValues.
        entity.survey = cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Product entity, long rowId) {
        // Stores the insert's row id in id and returns it; a row id of 15 leaves entity.id at 15,
        // so getKey then reports 15.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Product entity) {
        // Returns null for a null entity rather than dereferencing it.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Always true, so the base class treats Product rows as updatable.
        return true;
    }
    
}
