/*
 * Maps Speaker objects to and from rows of the "speakers" table for greenDAO's AbstractDao, with
 * the Long id field as key. bindValues writes 54 fields into statement positions 1 to 54. The two
 * readEntity methods read the same 54 fields from cursor columns offset+0 to offset+53, in the
 * same order. Unlike SessionDao, the key sits far down the list: it is bound at position 33 and
 * read at offset+32, and readKey uses that same column. Inserts report their row id through
 * updateKeyAfterInsert, which stores it in the entity for getKey to return later.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Speaker;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "speakers".
*/
public class SpeakerDao extends AbstractDao<Speaker, Long> {

    /**
     * Table name for these rows.
     */
    public static final String TABLENAME = "speakers";


    /**
     * Passes the configuration to AbstractDao with no session.
     */
    public SpeakerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes both the configuration and the DaoSession to AbstractDao.
     */
    public SpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Speaker entity) {
        // Clears all 54 parameters to NULL before binding. Every field below is bound only when
        // non-null, so this reset is what turns a null field into a NULL column instead of leaving
        // the value from an earlier bind on a reused statement.
        stmt.clearBindings();
 
        // Each field's statement position is one higher than its cursor column in readEntity. For
        // example, gamePersona_nickname is bound at 1 and read at offset+0, and _dataversion is
        // bound at 54 and read at offset+53.
        String gamePersona_nickname = entity.gamePersona_nickname;
        if (gamePersona_nickname != null) {
            stmt.bindString(1, gamePersona_nickname);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(2, modifiedBy);
        }
 
        // Stored as plain strings like the other text fields, with no transformation in this
        // method.
        String newPassword = entity.newPassword;
        if (newPassword != null) {
            stmt.bindString(3, newPassword);
        }
 
        // Booleans become 1 or 0. A null Boolean is skipped, so the column stays NULL and reads
        // back as null rather than false.
        Boolean loginEmailSent = entity.loginEmailSent;
        if (loginEmailSent != null) {
            stmt.bindLong(4, loginEmailSent ? 1L: 0L);
        }
 
        Boolean activeGamePlayer = entity.activeGamePlayer;
        if (activeGamePlayer != null) {
            stmt.bindLong(5, activeGamePlayer ? 1L: 0L);
        }
 
        String password = entity.password;
        if (password != null) {
            stmt.bindString(6, password);
        }
 
        // Long fields such as userType, totalPlayerPoints, mugShot and visitor are bound with
        // bindLong unchanged.
        Long userType = entity.userType;
        if (userType != null) {
            stmt.bindLong(7, userType);
        }
 
        String timezone = entity.timezone;
        if (timezone != null) {
            stmt.bindString(8, timezone);
        }
 
        String username = entity.username;
        if (username != null) {
            stmt.bindString(9, username);
        }
 
        String mugShotUrl = entity.mugShotUrl;
        if (mugShotUrl != null) {
            stmt.bindString(10, mugShotUrl);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(11, fullDescription);
        }
 
        String lastNames = entity.lastNames;
        if (lastNames != null) {
            stmt.bindString(12, lastNames);
        }
 
        // Date fields are written as milliseconds from getTime(). The same is done for
        // lastAccessed at 38 and modifiedDate at 43.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(13, createdDate.getTime());
        }
 
        String firstNames = entity.firstNames;
        if (firstNames != null) {
            stmt.bindString(14, firstNames);
        }
 
        Long totalPlayerPoints = entity.totalPlayerPoints;
        if (totalPlayerPoints != null) {
            stmt.bindLong(15, totalPlayerPoints);
        }
 
        String companyName = entity.companyName;
        if (companyName != null) {
            stmt.bindString(16, companyName);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(17, createdBy);
        }
 
        String shareUrl = entity.shareUrl;
        if (shareUrl != null) {
            stmt.bindString(18, shareUrl);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(19, importKey);
        }
 
        String department = entity.department;
        if (department != null) {
            stmt.bindString(20, department);
        }
 
        String locale = entity.locale;
        if (locale != null) {
            stmt.bindString(21, locale);
        }
 
        Long mugShot = entity.mugShot;
        if (mugShot != null) {
            stmt.bindLong(22, mugShot);
        }
 
        // The contact_ fields occupy positions 23 to 32 and cursor columns offset+22 to offset+31,
        // immediately before the key.
        String contact_youtubeUrl = entity.contact_youtubeUrl;
        if (contact_youtubeUrl != null) {
            stmt.bindString(23, contact_youtubeUrl);
        }
 
        String contact_twitter = entity.contact_twitter;
        if (contact_twitter != null) {
            stmt.bindString(24, contact_twitter);
        }
 
        String contact_linkedIn = entity.contact_linkedIn;
        if (contact_linkedIn != null) {
            stmt.bindString(25, contact_linkedIn);
        }
 
        String contact_fax = entity.contact_fax;
        if (contact_fax != null) {
            stmt.bindString(26, contact_fax);
        }
 
        String contact_telephone2 = entity.contact_telephone2;
        if (contact_telephone2 != null) {
            stmt.bindString(27, contact_telephone2);
        }
 
        String contact_email = entity.contact_email;
        if (contact_email != null) {
            stmt.bindString(28, contact_email);
        }
 
        String contact_facebook = entity.contact_facebook;
        if (contact_facebook != null) {
            stmt.bindString(29, contact_facebook);
        }
 
        String contact_www = entity.contact_www;
        if (contact_www != null) {
            stmt.bindString(30, contact_www);
        }
 
        String contact_telephone = entity.contact_telephone;
        if (contact_telephone != null) {
            stmt.bindString(31, contact_telephone);
        }
 
        String contact_blogUrl = entity.contact_blogUrl;
        if (contact_blogUrl != null) {
            stmt.bindString(32, contact_blogUrl);
        }
 
        // The key is bound at position 33, matching cursor column offset+32 in readKey and both
        // readEntity methods. If it is moved, all four places must change together.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(33, id);
        }
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(34, title);
        }
 
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(35, _id);
        }
 
        String briefDescription = entity.briefDescription;
        if (briefDescription != null) {
            stmt.bindString(36, briefDescription);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(37, importBatch);
        }
 
        Date lastAccessed = entity.lastAccessed;
        if (lastAccessed != null) {
            stmt.bindLong(38, lastAccessed.getTime());
        }
 
        String jobTitle = entity.jobTitle;
        if (jobTitle != null) {
            stmt.bindString(39, jobTitle);
        }
 
        Boolean enableGamification = entity.enableGamification;
        if (enableGamification != null) {
            stmt.bindLong(40, enableGamification ? 1L: 0L);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(41, importCameFrom);
        }
 
        Long visitor = entity.visitor;
        if (visitor != null) {
            stmt.bindLong(42, visitor);
        }
 
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(43, modifiedDate.getTime());
        }
 
        // The address_ fields run from position 44 to 50 and from cursor column offset+43 to
        // offset+49, in this exact order: county, postCode, address1, address2, town, address3,
        // country.
        String address_county = entity.address_county;
        if (address_county != null) {
            stmt.bindString(44, address_county);
        }
 
        String address_postCode = entity.address_postCode;
        if (address_postCode != null) {
            stmt.bindString(45, address_postCode);
        }
 
        String address_address1 = entity.address_address1;
        if (address_address1 != null) {
            stmt.bindString(46, address_address1);
        }
 
        String address_address2 = entity.address_address2;
        if (address_address2 != null) {
            stmt.bindString(47, address_address2);
        }
 
        String address_town = entity.address_town;
        if (address_town != null) {
            stmt.bindString(48, address_town);
        }
 
        String address_address3 = entity.address_address3;
        if (address_address3 != null) {
            stmt.bindString(49, address_address3);
        }
 
        String address_country = entity.address_country;
        if (address_country != null) {
            stmt.bindString(50, address_country);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(51, _namespace);
        }
 
        Boolean isFavourite = entity.isFavourite;
        if (isFavourite != null) {
            stmt.bindLong(52, isFavourite ? 1L: 0L);
        }
 
        Boolean hasNote = entity.hasNote;
        if (hasNote != null) {
            stmt.bindLong(53, hasNote ? 1L: 0L);
        }
 
        // Final parameter, number 54. A statement with fewer parameters would fail on this bind.
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(54, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Fetches only the key, from column offset+32, which is the 33rd field. A NULL column
        // yields null rather than 0, which distinguishes a row without an id from an id of 0.
        return cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32);
    }    

    /** @inheritdoc */
    @Override    
    public Speaker readEntity(Cursor cursor, int offset) {
        // Creates a Speaker by passing all 54 columns to its constructor, in the same order that
        // bindValues uses. The argument list is positional, so swapping two fields of the same
        // type, such as two Strings, would compile but silently put data in the wrong field. Each
        // column is tested with isNull before reading, so SQL NULL maps to a null field.
        Speaker entity = new Speaker( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // gamePersona_nickname
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modifiedBy
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // newPassword
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // loginEmailSent
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // activeGamePlayer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // password
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // userType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timezone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // username
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mugShotUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fullDescription
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastNames
            cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12)), // createdDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // firstNames
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // totalPlayerPoints
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // companyName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdBy
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // shareUrl
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // importKey
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // department
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // locale
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // mugShot
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // contact_youtubeUrl
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // contact_twitter
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // contact_linkedIn
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // contact_fax
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // contact_telephone2
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // contact_email
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // contact_facebook
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // contact_www
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // contact_telephone
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // contact_blogUrl
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // id
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // title
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // _id
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // briefDescription
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // importBatch
            cursor.isNull(offset + 37) ? null : getDate(cursor.getString(offset + 37)), // lastAccessed
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // jobTitle
            cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0, // enableGamification
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // importCameFrom
            cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41), // visitor
            cursor.isNull(offset + 42) ? null : getDate(cursor.getString(offset + 42)), // modifiedDate
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // address_county
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // address_postCode
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // address_address1
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // address_address2
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // address_town
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // address_address3
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // address_country
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // _namespace
            cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0, // isFavourite
            cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0, // hasNote
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53) // _dataversion
        );
        // Returns the new object. Nothing here registers it anywhere.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Speaker entity, int offset) {
        // Refills an existing Speaker from the row, field by field, using the same offsets as the
        // constructor-based readEntity. Fields whose column is NULL are set to null, so nothing
        // from the object's earlier state survives.
        entity.gamePersona_nickname = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.modifiedBy = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.newPassword = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // A stored 0 reads as false and any other value as true. For example, a column holding 1
        // sets loginEmailSent to true.
        entity.loginEmailSent = cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0;
        entity.activeGamePlayer = cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0;
        entity.password = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.userType = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.timezone = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.username = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.mugShotUrl = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.fullDescription = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.lastNames = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        // As in the constructor path, date columns are read as text and handed to getDate.
        entity.createdDate = cursor.isNull(offset + 12) ? null : getDate(cursor.getString(offset + 12));
        entity.firstNames = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.totalPlayerPoints = cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14);
        entity.companyName = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.createdBy = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.shareUrl = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.importKey = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.department = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.locale = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.mugShot = cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21);
        entity.contact_youtubeUrl = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.contact_twitter = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.contact_linkedIn = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.contact_fax = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.contact_telephone2 = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.contact_email = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.contact_facebook = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.contact_www = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.contact_telephone = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        entity.contact_blogUrl = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        // The key column, offset+32. It is the same column readKey returns, so the object's id and
        // the key the DAO reports for this row agree.
        entity.id = cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32);
        entity.title = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity._id = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
        entity.briefDescription = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        entity.importBatch = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.lastAccessed = cursor.isNull(offset + 37) ? null : getDate(cursor.getString(offset + 37));
        entity.jobTitle = cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38);
        entity.enableGamification = cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0;
        entity.importCameFrom = cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40);
        entity.visitor = cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41);
        entity.modifiedDate = cursor.isNull(offset + 42) ? null : getDate(cursor.getString(offset + 42));
        entity.address_county = cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43);
        entity.address_postCode = cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44);
        entity.address_address1 = cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45);
        entity.address_address2 = cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46);
        entity.address_town = cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47);
        entity.address_address3 = cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48);
        entity.address_country = cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49);
        entity._namespace = cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50);
        // isFavourite and hasNote are the last two Boolean columns, at offset+51 and offset+52.
        // They use the same nonzero-is-true rule as the others.
        entity.isFavourite = cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0;
        entity.hasNote = cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0;
        entity._dataversion = cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Speaker entity, long rowId) {
        // Writes the row id of the insert into entity.id and returns it as the key. For example,
        // row id 7 makes entity.id equal to 7 and the method returns 7.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Speaker entity) {
        // Returns null for a null entity and for one not yet given an id. Otherwise it returns
        // entity.id as stored.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat Speaker objects as modifiable in place. Both
        // updateKeyAfterInsert and the three-argument readEntity rely on changing an existing
        // instance.
        return true;
    }
    
}
