/*
 * Converts Poi objects to and from rows of the "poi" table for greenDAO's AbstractDao, which
 * prepares the statements and calls these hooks. bindValues writes the 35 entity fields to
 * parameters 1 to 35. The two readEntity methods read them back from cursor columns offset to
 * offset + 34, so parameter n and column offset + n - 1 always carry the same field. The key is
 * id, bound at parameter 14 and read from column offset + 13, and it is set from the SQLite row id
 * after an insert. Dates travel as millisecond longs, and the two Boolean flags as 1 or 0.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Poi;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "poi".
*/
public class PoiDao extends AbstractDao<Poi, Long> {

    /**
     * Name of the SQLite table this DAO maps.
     */
    public static final String TABLENAME = "poi";


    /**
     * Builds the DAO from its table metadata without a session.
     */
    public PoiDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO within a DaoSession, which is passed straight to the base class.
     */
    public PoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Poi entity) {
        // The prepared statement is reused between entities, and null fields below are skipped.
        // This reset is what turns each skipped parameter into SQL NULL instead of leaving the
        // previous entity's value bound.
        stmt.clearBindings();
 
        // Parameters are numbered from 1 and cursor columns from 0, so modifiedBy at parameter 1
        // comes back from column offset + 0. Every field below keeps that one-apart pairing.
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(1, modifiedBy);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(2, importCameFrom);
        }
 
        // The contact fields fill parameters 3 to 12 as plain strings. Only null is left unbound;
        // an empty string is bound as it stands.
        String contact_youtubeUrl = entity.contact_youtubeUrl;
        if (contact_youtubeUrl != null) {
            stmt.bindString(3, contact_youtubeUrl);
        }
 
        String contact_twitter = entity.contact_twitter;
        if (contact_twitter != null) {
            stmt.bindString(4, contact_twitter);
        }
 
        String contact_linkedIn = entity.contact_linkedIn;
        if (contact_linkedIn != null) {
            stmt.bindString(5, contact_linkedIn);
        }
 
        String contact_fax = entity.contact_fax;
        if (contact_fax != null) {
            stmt.bindString(6, contact_fax);
        }
 
        String contact_telephone2 = entity.contact_telephone2;
        if (contact_telephone2 != null) {
            stmt.bindString(7, contact_telephone2);
        }
 
        String contact_email = entity.contact_email;
        if (contact_email != null) {
            stmt.bindString(8, contact_email);
        }
 
        String contact_facebook = entity.contact_facebook;
        if (contact_facebook != null) {
            stmt.bindString(9, contact_facebook);
        }
 
        String contact_www = entity.contact_www;
        if (contact_www != null) {
            stmt.bindString(10, contact_www);
        }
 
        String contact_telephone = entity.contact_telephone;
        if (contact_telephone != null) {
            stmt.bindString(11, contact_telephone);
        }
 
        String contact_blogUrl = entity.contact_blogUrl;
        if (contact_blogUrl != null) {
            stmt.bindString(12, contact_blogUrl);
        }
 
        // modifiedDate is stored as getTime() milliseconds, so a Date one second after the epoch
        // binds 1000. readEntity passes the column's string form to getDate to rebuild it.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(13, modifiedDate.getTime());
        }
 
        // id is the key: it is parameter 14 here and column offset + 13 in readKey and both
        // readEntity methods, so all four must change together.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(14, id);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(15, fullDescription);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(16, _id);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(17, createdBy);
        }
 
        // The address fields occupy parameters 18 to 24, but not in address-line order: address1
        // is at 20, address2 at 21, town at 22 and address3 at 23. Any new field must follow
        // column order rather than meaning.
        String address_county = entity.address_county;
        if (address_county != null) {
            stmt.bindString(18, address_county);
        }
 
        String address_postCode = entity.address_postCode;
        if (address_postCode != null) {
            stmt.bindString(19, address_postCode);
        }
 
        String address_address1 = entity.address_address1;
        if (address_address1 != null) {
            stmt.bindString(20, address_address1);
        }
 
        String address_address2 = entity.address_address2;
        if (address_address2 != null) {
            stmt.bindString(21, address_address2);
        }
 
        String address_town = entity.address_town;
        if (address_town != null) {
            stmt.bindString(22, address_town);
        }
 
        String address_address3 = entity.address_address3;
        if (address_address3 != null) {
            stmt.bindString(23, address_address3);
        }
 
        String address_country = entity.address_country;
        if (address_country != null) {
            stmt.bindString(24, address_country);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(25, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(26, importBatch);
        }
 
        String thumbUrl = entity.thumbUrl;
        if (thumbUrl != null) {
            stmt.bindString(27, thumbUrl);
        }
 
        String shareUrl = entity.shareUrl;
        if (shareUrl != null) {
            stmt.bindString(28, shareUrl);
        }
 
        // thumb is a numeric Long at parameter 29, a column separate from the string thumbUrl at
        // parameter 27; setting one leaves the other untouched.
        Long thumb = entity.thumb;
        if (thumb != null) {
            stmt.bindLong(29, thumb);
        }
 
        // createdDate uses the same millisecond encoding as modifiedDate, here at parameter 30 and
        // read from column offset + 29.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(30, createdDate.getTime());
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(31, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(32, _namespace);
        }
 
        // Booleans have no SQLite type of their own, so true binds 1 and false binds 0. readEntity
        // maps any nonzero value back to true and keeps NULL as null, so the flag has three
        // states.
        Boolean isFavourite = entity.isFavourite;
        if (isFavourite != null) {
            stmt.bindLong(33, isFavourite ? 1L: 0L);
        }
 
        // hasNote uses the same 1/0 encoding at parameter 34 and is read back from column offset +
        // 33.
        Boolean hasNote = entity.hasNote;
        if (hasNote != null) {
            stmt.bindLong(34, hasNote ? 1L: 0L);
        }
 
        // _dataversion is the last parameter, 35, matching column offset + 34, the final column
        // either reader touches. A new field would be parameter 36 and column offset + 35 in every
        // method.
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(35, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key from column offset + 13. The isNull check gives a null key for a NULL
        // column rather than calling getLong on it.
        return cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
    }    

    /** @inheritdoc */
    @Override    
    public Poi readEntity(Cursor cursor, int offset) {
        // Creates a Poi through its 35-argument constructor, whose arguments must follow column
        // order; for example, column offset + 24 feeds name and offset + 32 feeds isFavourite.
        Poi entity = new Poi( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // modifiedBy
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // importCameFrom
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contact_youtubeUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contact_twitter
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contact_linkedIn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contact_fax
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contact_telephone2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contact_email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contact_facebook
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contact_www
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // contact_telephone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contact_blogUrl
            cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12)), // modifiedDate
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fullDescription
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // _id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdBy
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // address_county
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // address_postCode
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // address_address1
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // address_address2
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // address_town
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // address_address3
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // address_country
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // name
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // importBatch
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // thumbUrl
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // shareUrl
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // thumb
            cursor.isNull(offset + 29) ? null : getDate(cursor.getString(offset + 29)), // createdDate
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // importKey
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // _namespace
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // isFavourite
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // hasNote
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // _dataversion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Poi entity, int offset) {
        // Overwrites an existing Poi field by field, in the same column order as the constructor
        // call. A NULL column sets its field to null, clearing any earlier value.
        entity.modifiedBy = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.importCameFrom = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.contact_youtubeUrl = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.contact_twitter = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.contact_linkedIn = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.contact_fax = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.contact_telephone2 = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.contact_email = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.contact_facebook = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.contact_www = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.contact_telephone = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.contact_blogUrl = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.modifiedDate = cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12));
        // The key is reloaded along with the other fields, so the entity ends up holding whatever
        // id the row has.
        entity.id = cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13);
        entity.fullDescription = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity._id = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.createdBy = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.address_county = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.address_postCode = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.address_address1 = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.address_address2 = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.address_town = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.address_address3 = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.address_country = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.name = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.importBatch = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.thumbUrl = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.shareUrl = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.thumb = cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28);
        entity.createdDate = cursor.isNull(offset + 29) ? null : getDate(cursor.getString(offset + 29));
        entity.importKey = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        entity._namespace = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        // getShort(...) != 0 turns a stored 1 into true and 0 into false; a value such as 2 would
        // also read as true.
        entity.isFavourite = cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0;
        entity.hasNote = cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0;
        entity._dataversion = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Poi entity, long rowId) {
        // The row id from the insert becomes id and is returned, so a row id of 7 leaves entity.id
        // at 7 and getKey returns 7 afterwards.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Poi entity) {
        // A null entity yields a null key instead of being dereferenced.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Always true, so the base class treats Poi rows as updatable.
        return true;
    }
    
}
