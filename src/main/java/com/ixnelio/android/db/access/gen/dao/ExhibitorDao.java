/*
 * Maps Exhibitor objects to and from rows of the "exhibitors" SQLite table for the greenDAO
 * AbstractDao base class, which prepares the statements and cursors and calls these hooks. Writing
 * goes through bindValues, which fills 52 numbered statement parameters from the entity's public
 * fields. Reading goes through the two readEntity variants, which pull the same 52 columns back by
 * position, starting at an offset the caller gives. The row key is the Long id field: readKey
 * reads it from column offset+20, getKey returns it, and updateKeyAfterInsert sets it from the
 * SQLite row id after an insert. Every mapping is by position, so the parameter order, the cursor
 * column order and the Exhibitor constructor's argument order must stay in step.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Exhibitor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "exhibitors".
*/
public class ExhibitorDao extends AbstractDao<Exhibitor, Long> {

    /**
     * Table name shared with the rest of the data layer, so queries and schema code can name this
     * table without repeating the literal.
     */
    public static final String TABLENAME = "exhibitors";


    /**
     * Builds a DAO from configuration alone, with no session passed on to the base class.
     */
    public ExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also hands the owning DaoSession to the base class.
     */
    public ExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Exhibitor entity) {
        // The base class may reuse one compiled statement for many rows, and every null field
        // below is skipped rather than bound. Clearing first leaves those parameters unbound,
        // which SQLite treats as NULL. Without it, a null field would silently keep the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        // Parameter positions are 1-based and run 1 to 52 in a fixed order. Cursor columns in
        // readEntity are 0-based, so each field reads back from one less than its bind position:
        // seqNo is parameter 1 and cursor offset+0, and _dataversion is parameter 52 and
        // offset+51.
        Long seqNo = entity.seqNo;
        if (seqNo != null) {
            stmt.bindLong(1, seqNo);
        }
 
        String gamePersona_nickname = entity.gamePersona_nickname;
        if (gamePersona_nickname != null) {
            stmt.bindString(2, gamePersona_nickname);
        }
 
        String newPassword = entity.newPassword;
        if (newPassword != null) {
            stmt.bindString(3, newPassword);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(4, modifiedBy);
        }
 
        String locale = entity.locale;
        if (locale != null) {
            stmt.bindString(5, locale);
        }
 
        // Boolean fields are stored as integers, true as 1 and false as 0. The readers turn any
        // nonzero short back into true, so a stored 1 reads as true and a stored 0 as false.
        Boolean loginEmailSent = entity.loginEmailSent;
        if (loginEmailSent != null) {
            stmt.bindLong(6, loginEmailSent ? 1L: 0L);
        }
 
        // Numeric fields such as this one are bound directly as 64-bit integers, with no
        // conversion.
        Long featured = entity.featured;
        if (featured != null) {
            stmt.bindLong(7, featured);
        }
 
        String password = entity.password;
        if (password != null) {
            stmt.bindString(8, password);
        }
 
        String contact_youtubeUrl = entity.contact_youtubeUrl;
        if (contact_youtubeUrl != null) {
            stmt.bindString(9, contact_youtubeUrl);
        }
 
        String contact_twitter = entity.contact_twitter;
        if (contact_twitter != null) {
            stmt.bindString(10, contact_twitter);
        }
 
        String contact_linkedIn = entity.contact_linkedIn;
        if (contact_linkedIn != null) {
            stmt.bindString(11, contact_linkedIn);
        }
 
        String contact_fax = entity.contact_fax;
        if (contact_fax != null) {
            stmt.bindString(12, contact_fax);
        }
 
        String contact_telephone2 = entity.contact_telephone2;
        if (contact_telephone2 != null) {
            stmt.bindString(13, contact_telephone2);
        }
 
        String contact_email = entity.contact_email;
        if (contact_email != null) {
            stmt.bindString(14, contact_email);
        }
 
        String contact_facebook = entity.contact_facebook;
        if (contact_facebook != null) {
            stmt.bindString(15, contact_facebook);
        }
 
        String contact_www = entity.contact_www;
        if (contact_www != null) {
            stmt.bindString(16, contact_www);
        }
 
        String contact_telephone = entity.contact_telephone;
        if (contact_telephone != null) {
            stmt.bindString(17, contact_telephone);
        }
 
        String contact_blogUrl = entity.contact_blogUrl;
        if (contact_blogUrl != null) {
            stmt.bindString(18, contact_blogUrl);
        }
 
        Boolean activeGamePlayer = entity.activeGamePlayer;
        if (activeGamePlayer != null) {
            stmt.bindLong(19, activeGamePlayer ? 1L: 0L);
        }
 
        Long userType = entity.userType;
        if (userType != null) {
            stmt.bindLong(20, userType);
        }
 
        // The id field is the DAO's key. It goes to parameter 21, which matches cursor column
        // offset+20 used by readKey and by both readEntity variants. A null id is left unbound, so
        // the column gets NULL and SQLite can assign a row id on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(21, id);
        }
 
        String username = entity.username;
        if (username != null) {
            stmt.bindString(22, username);
        }
 
        String timezone = entity.timezone;
        if (timezone != null) {
            stmt.bindString(23, timezone);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(24, fullDescription);
        }
 
        String briefDescription = entity.briefDescription;
        if (briefDescription != null) {
            stmt.bindString(25, briefDescription);
        }
 
        // This string _id sits at parameter 26 and is separate from the numeric key at parameter
        // 21. readKey, getKey and updateKeyAfterInsert never use it.
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(26, _id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(27, name);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(28, importBatch);
        }
 
        // Date fields are written as their millisecond value from getTime, bound as a long. A date
        // of one second past the epoch, for example, is stored as 1000.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(29, createdDate.getTime());
        }
 
        Date lastAccessed = entity.lastAccessed;
        if (lastAccessed != null) {
            stmt.bindLong(30, lastAccessed.getTime());
        }
 
        Long logo = entity.logo;
        if (logo != null) {
            stmt.bindLong(31, logo);
        }
 
        Long totalPlayerPoints = entity.totalPlayerPoints;
        if (totalPlayerPoints != null) {
            stmt.bindLong(32, totalPlayerPoints);
        }
 
        String logoUrl = entity.logoUrl;
        if (logoUrl != null) {
            stmt.bindString(33, logoUrl);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(34, importCameFrom);
        }
 
        // Stored as 1 or 0, like the other Boolean fields.
        Boolean enableGamification = entity.enableGamification;
        if (enableGamification != null) {
            stmt.bindLong(35, enableGamification ? 1L: 0L);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(36, modifiedDate.getTime());
        }
 
        String category = entity.category;
        if (category != null) {
            stmt.bindString(37, category);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(38, createdBy);
        }
 
        String address_county = entity.address_county;
        if (address_county != null) {
            stmt.bindString(39, address_county);
        }
 
        String address_postCode = entity.address_postCode;
        if (address_postCode != null) {
            stmt.bindString(40, address_postCode);
        }
 
        String address_address1 = entity.address_address1;
        if (address_address1 != null) {
            stmt.bindString(41, address_address1);
        }
 
        String address_address2 = entity.address_address2;
        if (address_address2 != null) {
            stmt.bindString(42, address_address2);
        }
 
        String address_town = entity.address_town;
        if (address_town != null) {
            stmt.bindString(43, address_town);
        }
 
        String address_address3 = entity.address_address3;
        if (address_address3 != null) {
            stmt.bindString(44, address_address3);
        }
 
        String address_country = entity.address_country;
        if (address_country != null) {
            stmt.bindString(45, address_country);
        }
 
        String shareUrl = entity.shareUrl;
        if (shareUrl != null) {
            stmt.bindString(46, shareUrl);
        }
 
        String exhibitorType = entity.exhibitorType;
        if (exhibitorType != null) {
            stmt.bindString(47, exhibitorType);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(48, importKey);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(49, _namespace);
        }
 
        Boolean isFavourite = entity.isFavourite;
        if (isFavourite != null) {
            stmt.bindLong(50, isFavourite ? 1L: 0L);
        }
 
        Boolean hasNote = entity.hasNote;
        if (hasNote != null) {
            stmt.bindLong(51, hasNote ? 1L: 0L);
        }
 
        // Last parameter, number 52. The parameter count must match the column list in the base
        // class's insert and update statements.
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(52, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, offset+20, so the base class can look up or cache an entity
        // by key without building the whole object. It returns null when that column is NULL, for
        // example offset 0 reads column 20.
        return cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20);
    }    

    /** @inheritdoc */
    @Override    
    public Exhibitor readEntity(Cursor cursor, int offset) {
        // Builds a new Exhibitor by passing all 52 columns to its constructor in column order, so
        // the argument order must match that constructor exactly. Each column is checked with
        // isNull first: a NULL column becomes a null field instead of the 0, false or null that
        // the cursor getters would otherwise produce.
        Exhibitor entity = new Exhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // seqNo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gamePersona_nickname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // newPassword
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // modifiedBy
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // locale
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // loginEmailSent
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // featured
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // password
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contact_youtubeUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contact_twitter
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // contact_linkedIn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contact_fax
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contact_telephone2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // contact_email
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // contact_facebook
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // contact_www
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // contact_telephone
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // contact_blogUrl
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // activeGamePlayer
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // userType
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // id
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // username
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // timezone
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // fullDescription
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // briefDescription
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // _id
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // name
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // importBatch
            cursor.isNull(offset + 28) ? null : getDate(cursor.getString(offset + 28)), // createdDate
            cursor.isNull(offset + 29) ? null : getDate(cursor.getString(offset + 29)), // lastAccessed
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // logo
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // totalPlayerPoints
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // logoUrl
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // importCameFrom
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // enableGamification
            cursor.isNull(offset + 35) ? null : getDate(cursor.getString(offset + 35)), // modifiedDate
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // category
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // createdBy
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // address_county
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // address_postCode
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // address_address1
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // address_address2
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // address_town
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // address_address3
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // address_country
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // shareUrl
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // exhibitorType
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // importKey
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // _namespace
            cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0, // isFavourite
            cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0, // hasNote
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51) // _dataversion
        );
        // A new object is returned on every call. Any identity-scope caching is left to the base
        // class.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Exhibitor entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same 52-column
        // positional layout as the constructor-based reader. Nothing in the old object survives,
        // so a NULL column sets its field back to null. Any change to the column layout must be
        // made here as well as in the other reader and in bindValues.
        entity.seqNo = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.gamePersona_nickname = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.newPassword = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.modifiedBy = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.locale = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.loginEmailSent = cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0;
        entity.featured = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.password = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.contact_youtubeUrl = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.contact_twitter = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.contact_linkedIn = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.contact_fax = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.contact_telephone2 = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.contact_email = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.contact_facebook = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.contact_www = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.contact_telephone = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.contact_blogUrl = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.activeGamePlayer = cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0;
        entity.userType = cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19);
        // Refreshes the key field from offset+20, the same column readKey uses.
        entity.id = cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20);
        entity.username = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.timezone = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.fullDescription = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.briefDescription = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity._id = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.name = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.importBatch = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        // Dates go through getDate just as in the constructor-based reader, so both readers fill
        // these fields the same way.
        entity.createdDate = cursor.isNull(offset + 28) ? null : getDate(cursor.getString(offset + 28));
        entity.lastAccessed = cursor.isNull(offset + 29) ? null : getDate(cursor.getString(offset + 29));
        entity.logo = cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30);
        entity.totalPlayerPoints = cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31);
        entity.logoUrl = cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32);
        entity.importCameFrom = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.enableGamification = cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0;
        entity.modifiedDate = cursor.isNull(offset + 35) ? null : getDate(cursor.getString(offset + 35));
        entity.category = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.createdBy = cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37);
        entity.address_county = cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38);
        entity.address_postCode = cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39);
        entity.address_address1 = cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40);
        entity.address_address2 = cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41);
        entity.address_town = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        entity.address_address3 = cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43);
        entity.address_country = cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44);
        entity.shareUrl = cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45);
        entity.exhibitorType = cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46);
        entity.importKey = cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47);
        entity._namespace = cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48);
        entity.isFavourite = cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0;
        entity.hasNote = cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0;
        // Final column, offset+51, which matches bind parameter 52.
        entity._dataversion = cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Exhibitor entity, long rowId) {
        // Called by the base class after an insert with the row id SQLite assigned. Storing it in
        // id keeps the in-memory object in step with its row, so later getKey calls return it. For
        // example, an insert that gets row id 7 sets entity.id to 7 and returns 7.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Exhibitor entity) {
        // A null entity gives a null key rather than an exception. A non-null entity that has not
        // been inserted yet also gives null, because its id field is still null.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that Exhibitor instances may be changed in place,
        // for example by having their id set after an insert.
        return true;
    }
    
}
