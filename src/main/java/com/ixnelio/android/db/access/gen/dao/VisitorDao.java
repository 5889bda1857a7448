/*
 * Maps Visitor objects to and from rows of the visitors table for greenDAO, whose AbstractDao base
 * class calls every method here during inserts, updates, loads and refreshes. On write, bindValues
 * copies 87 Visitor fields into a prepared statement by 1-based position. On read, readKey and the
 * two readEntity overloads take the same fields from a Cursor by 0-based column plus an offset, so
 * the field bound at position k is read from column offset + k - 1. The Long id, bound at 51 and
 * read at offset + 50, is the key that readKey, getKey and updateKeyAfterInsert share. Null fields
 * stay unbound or are read back as null, Booleans travel as 1 or 0, and Dates are written as
 * millisecond longs.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Visitor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** DAO for table visitors. */
public class VisitorDao extends AbstractDao<Visitor, Long> {

    /**
     * Name of the SQLite table that holds the rows mapped here. As a public constant, other code
     * can name the same table without repeating the string.
     */
    public static final String TABLENAME = "visitors";

    /**
     * Builds the DAO from its configuration alone and passes no session to the base class. The
     * mapping methods below read and write rows the same way with either constructor.
     */
    public VisitorDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with the owning DaoSession as well as the configuration, and hands both to
     * AbstractDao.
     */
    public VisitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Visitor entity) {
        // Binds each Visitor field at the statement position fixed for its column. Clearing first
        // is needed because null fields below are skipped rather than bound. If a statement is
        // reused for a second entity without clearing, a null field would keep the previous
        // entity's value instead of becoming SQL NULL.
        stmt.clearBindings();
 
        // Position 1 pairs with cursor column offset + 0 in both readEntity methods, and every
        // pair below keeps that one-apart rule. Adding, removing or reordering a column means
        // renumbering this method and both readers together.
        Long meetingsTarget = entity.meetingsTarget;
        if (meetingsTarget != null) {
            stmt.bindLong(1, meetingsTarget);
        }
 
        String gamePersona_nickname = entity.gamePersona_nickname;
        if (gamePersona_nickname != null) {
            stmt.bindString(2, gamePersona_nickname);
        }
 
        String modifiedBy = entity.modifiedBy;
        if (modifiedBy != null) {
            stmt.bindString(3, modifiedBy);
        }
 
        // Text fields such as this one are bound with bindString exactly as held in the entity. No
        // trimming or length check is done here, so an empty string is stored as an empty string,
        // not as NULL.
        String newPassword = entity.newPassword;
        if (newPassword != null) {
            stmt.bindString(4, newPassword);
        }
 
        // Booleans are stored as 1 for true and 0 for false. The readers turn them back with
        // getShort != 0, so 1 reads as true, 0 as false, and any other nonzero number found in the
        // column, such as 2, also reads as true.
        Boolean loginEmailSent = entity.loginEmailSent;
        if (loginEmailSent != null) {
            stmt.bindLong(5, loginEmailSent ? 1L: 0L);
        }
 
        Boolean activeGamePlayer = entity.activeGamePlayer;
        if (activeGamePlayer != null) {
            stmt.bindLong(6, activeGamePlayer ? 1L: 0L);
        }
 
        String password = entity.password;
        if (password != null) {
            stmt.bindString(7, password);
        }
 
        Long userType = entity.userType;
        if (userType != null) {
            stmt.bindLong(8, userType);
        }
 
        String timezone = entity.timezone;
        if (timezone != null) {
            stmt.bindString(9, timezone);
        }
 
        String username = entity.username;
        if (username != null) {
            stmt.bindString(10, username);
        }
 
        // mugShotUrl is bound as text at position 11. mugShot, further down, is a separate numeric
        // column at position 40, and this DAO derives neither value from the other.
        String mugShotUrl = entity.mugShotUrl;
        if (mugShotUrl != null) {
            stmt.bindString(11, mugShotUrl);
        }
 
        Boolean showEmail = entity.showEmail;
        if (showEmail != null) {
            stmt.bindLong(12, showEmail ? 1L: 0L);
        }
 
        String fullDescription = entity.fullDescription;
        if (fullDescription != null) {
            stmt.bindString(13, fullDescription);
        }
 
        Boolean showTwitter = entity.showTwitter;
        if (showTwitter != null) {
            stmt.bindLong(14, showTwitter ? 1L: 0L);
        }
 
        // Count-like Long fields such as messageDebits are bound with bindLong as given. No range
        // check is made, so any long, negative or zero included, is stored unchanged.
        Long messageDebits = entity.messageDebits;
        if (messageDebits != null) {
            stmt.bindLong(15, messageDebits);
        }
 
        String lastNames = entity.lastNames;
        if (lastNames != null) {
            stmt.bindString(16, lastNames);
        }
 
        // Dates are written as getTime(), the milliseconds since the epoch, so a date one second
        // after the epoch is stored as 1000. The readers fetch this column's string form and pass
        // it to getDate, the counterpart of this write.
        Date createdDate = entity.createdDate;
        if (createdDate != null) {
            stmt.bindLong(17, createdDate.getTime());
        }
 
        String firstNames = entity.firstNames;
        if (firstNames != null) {
            stmt.bindString(18, firstNames);
        }
 
        Long meetingDebits = entity.meetingDebits;
        if (meetingDebits != null) {
            stmt.bindLong(19, meetingDebits);
        }
 
        String privateKey = entity.privateKey;
        if (privateKey != null) {
            stmt.bindString(20, privateKey);
        }
 
        Long totalPlayerPoints = entity.totalPlayerPoints;
        if (totalPlayerPoints != null) {
            stmt.bindLong(21, totalPlayerPoints);
        }
 
        Boolean showYouTubeUrl = entity.showYouTubeUrl;
        if (showYouTubeUrl != null) {
            stmt.bindLong(22, showYouTubeUrl ? 1L: 0L);
        }
 
        String companyName = entity.companyName;
        if (companyName != null) {
            stmt.bindString(23, companyName);
        }
 
        Boolean showBriefDescription = entity.showBriefDescription;
        if (showBriefDescription != null) {
            stmt.bindLong(24, showBriefDescription ? 1L: 0L);
        }
 
        String createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindString(25, createdBy);
        }
 
        Boolean showBlogUrl = entity.showBlogUrl;
        if (showBlogUrl != null) {
            stmt.bindLong(26, showBlogUrl ? 1L: 0L);
        }
 
        String actionTypesLastRanOn = entity.actionTypesLastRanOn;
        if (actionTypesLastRanOn != null) {
            stmt.bindString(27, actionTypesLastRanOn);
        }
 
        Boolean showReasonForAttending = entity.showReasonForAttending;
        if (showReasonForAttending != null) {
            stmt.bindLong(28, showReasonForAttending ? 1L: 0L);
        }
 
        Boolean showVisitorType = entity.showVisitorType;
        if (showVisitorType != null) {
            stmt.bindLong(29, showVisitorType ? 1L: 0L);
        }
 
        Boolean showFullDescription = entity.showFullDescription;
        if (showFullDescription != null) {
            stmt.bindLong(30, showFullDescription ? 1L: 0L);
        }
 
        Long messageCredits = entity.messageCredits;
        if (messageCredits != null) {
            stmt.bindLong(31, messageCredits);
        }
 
        String importKey = entity.importKey;
        if (importKey != null) {
            stmt.bindString(32, importKey);
        }
 
        Boolean showJobTitle = entity.showJobTitle;
        if (showJobTitle != null) {
            stmt.bindLong(33, showJobTitle ? 1L: 0L);
        }
 
        Boolean hasSetProfile = entity.hasSetProfile;
        if (hasSetProfile != null) {
            stmt.bindLong(34, hasSetProfile ? 1L: 0L);
        }
 
        Long meetingCredits = entity.meetingCredits;
        if (meetingCredits != null) {
            stmt.bindLong(35, meetingCredits);
        }
 
        String department = entity.department;
        if (department != null) {
            stmt.bindString(36, department);
        }
 
        String locale = entity.locale;
        if (locale != null) {
            stmt.bindString(37, locale);
        }
 
        String reasonForAttending = entity.reasonForAttending;
        if (reasonForAttending != null) {
            stmt.bindString(38, reasonForAttending);
        }
 
        Boolean showInterests = entity.showInterests;
        if (showInterests != null) {
            stmt.bindLong(39, showInterests ? 1L: 0L);
        }
 
        Long mugShot = entity.mugShot;
        if (mugShot != null) {
            stmt.bindLong(40, mugShot);
        }
 
        // The contact_ fields fill positions 41 to 50 as one block, from contact_youtubeUrl to
        // contact_blogUrl. They are read back from columns offset + 40 to offset + 49.
        String contact_youtubeUrl = entity.contact_youtubeUrl;
        if (contact_youtubeUrl != null) {
            stmt.bindString(41, contact_youtubeUrl);
        }
 
        String contact_twitter = entity.contact_twitter;
        if (contact_twitter != null) {
            stmt.bindString(42, contact_twitter);
        }
 
        String contact_linkedIn = entity.contact_linkedIn;
        if (contact_linkedIn != null) {
            stmt.bindString(43, contact_linkedIn);
        }
 
        String contact_fax = entity.contact_fax;
        if (contact_fax != null) {
            stmt.bindString(44, contact_fax);
        }
 
        String contact_telephone2 = entity.contact_telephone2;
        if (contact_telephone2 != null) {
            stmt.bindString(45, contact_telephone2);
        }
 
        String contact_email = entity.contact_email;
        if (contact_email != null) {
            stmt.bindString(46, contact_email);
        }
 
        String contact_facebook = entity.contact_facebook;
        if (contact_facebook != null) {
            stmt.bindString(47, contact_facebook);
        }
 
        String contact_www = entity.contact_www;
        if (contact_www != null) {
            stmt.bindString(48, contact_www);
        }
 
        String contact_telephone = entity.contact_telephone;
        if (contact_telephone != null) {
            stmt.bindString(49, contact_telephone);
        }
 
        String contact_blogUrl = entity.contact_blogUrl;
        if (contact_blogUrl != null) {
            stmt.bindString(50, contact_blogUrl);
        }
 
        // The primary key sits at position 51, which is why readKey and both readEntity methods
        // look at column offset + 50. A null id leaves position 51 as NULL rather than binding 0.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(51, id);
        }
 
        Boolean showLinkedIn = entity.showLinkedIn;
        if (showLinkedIn != null) {
            stmt.bindLong(52, showLinkedIn ? 1L: 0L);
        }
 
        Boolean showDepartment = entity.showDepartment;
        if (showDepartment != null) {
            stmt.bindLong(53, showDepartment ? 1L: 0L);
        }
 
        Boolean showFax = entity.showFax;
        if (showFax != null) {
            stmt.bindLong(54, showFax ? 1L: 0L);
        }
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(55, title);
        }
 
        Boolean showTelephone2 = entity.showTelephone2;
        if (showTelephone2 != null) {
            stmt.bindLong(56, showTelephone2 ? 1L: 0L);
        }
 
        Boolean showName = entity.showName;
        if (showName != null) {
            stmt.bindLong(57, showName ? 1L: 0L);
        }
 
        // _id is a separate String field bound as text at 58 and is not the key this DAO uses.
        // getKey, readKey and updateKeyAfterInsert work only with the Long id.
        String _id = entity._id;
        if (_id != null) {
            stmt.bindString(58, _id);
        }
 
        String briefDescription = entity.briefDescription;
        if (briefDescription != null) {
            stmt.bindString(59, briefDescription);
        }
 
        String importBatch = entity.importBatch;
        if (importBatch != null) {
            stmt.bindString(60, importBatch);
        }
 
        Boolean showAddress = entity.showAddress;
        if (showAddress != null) {
            stmt.bindLong(61, showAddress ? 1L: 0L);
        }
 
        Boolean showCompanyName = entity.showCompanyName;
        if (showCompanyName != null) {
            stmt.bindLong(62, showCompanyName ? 1L: 0L);
        }
 
        // lastAccessed uses the same millisecond encoding as createdDate and is read back from
        // column offset + 62.
        Date lastAccessed = entity.lastAccessed;
        if (lastAccessed != null) {
            stmt.bindLong(63, lastAccessed.getTime());
        }
 
        String jobTitle = entity.jobTitle;
        if (jobTitle != null) {
            stmt.bindString(64, jobTitle);
        }
 
        Boolean showMugShot = entity.showMugShot;
        if (showMugShot != null) {
            stmt.bindLong(65, showMugShot ? 1L: 0L);
        }
 
        Boolean enableGamification = entity.enableGamification;
        if (enableGamification != null) {
            stmt.bindLong(66, enableGamification ? 1L: 0L);
        }
 
        String importCameFrom = entity.importCameFrom;
        if (importCameFrom != null) {
            stmt.bindString(67, importCameFrom);
        }
 
        Boolean showWww = entity.showWww;
        if (showWww != null) {
            stmt.bindLong(68, showWww ? 1L: 0L);
        }
 
        // modifiedDate is also written as milliseconds and comes back through getDate from column
        // offset + 68.
        Date modifiedDate = entity.modifiedDate;
        if (modifiedDate != null) {
            stmt.bindLong(69, modifiedDate.getTime());
        }
 
        Boolean showTelephone = entity.showTelephone;
        if (showTelephone != null) {
            stmt.bindLong(70, showTelephone ? 1L: 0L);
        }
 
        String visitorGroup = entity.visitorGroup;
        if (visitorGroup != null) {
            stmt.bindString(71, visitorGroup);
        }
 
        Boolean showFacebook = entity.showFacebook;
        if (showFacebook != null) {
            stmt.bindLong(72, showFacebook ? 1L: 0L);
        }
 
        // The address_ fields occupy positions 73 to 79 and are read back from columns offset + 72
        // to offset + 78. Their order here is county, postCode, address1, address2, town,
        // address3, country, not the numeric order of the address lines, and the readers follow
        // that same order.
        String address_county = entity.address_county;
        if (address_county != null) {
            stmt.bindString(73, address_county);
        }
 
        String address_postCode = entity.address_postCode;
        if (address_postCode != null) {
            stmt.bindString(74, address_postCode);
        }
 
        String address_address1 = entity.address_address1;
        if (address_address1 != null) {
            stmt.bindString(75, address_address1);
        }
 
        String address_address2 = entity.address_address2;
        if (address_address2 != null) {
            stmt.bindString(76, address_address2);
        }
 
        String address_town = entity.address_town;
        if (address_town != null) {
            stmt.bindString(77, address_town);
        }
 
        String address_address3 = entity.address_address3;
        if (address_address3 != null) {
            stmt.bindString(78, address_address3);
        }
 
        String address_country = entity.address_country;
        if (address_country != null) {
            stmt.bindString(79, address_country);
        }
 
        String visitorType = entity.visitorType;
        if (visitorType != null) {
            stmt.bindString(80, visitorType);
        }
 
        Boolean qrCodeGenerated = entity.qrCodeGenerated;
        if (qrCodeGenerated != null) {
            stmt.bindLong(81, qrCodeGenerated ? 1L: 0L);
        }
 
        Boolean showMe = entity.showMe;
        if (showMe != null) {
            stmt.bindLong(82, showMe ? 1L: 0L);
        }
 
        // exhibitor is stored only as a plain Long at position 83. This DAO loads no related
        // object for it and does not check that the number refers to anything.
        Long exhibitor = entity.exhibitor;
        if (exhibitor != null) {
            stmt.bindLong(83, exhibitor);
        }
 
        String _namespace = entity._namespace;
        if (_namespace != null) {
            stmt.bindString(84, _namespace);
        }
 
        Boolean isFavourite = entity.isFavourite;
        if (isFavourite != null) {
            stmt.bindLong(85, isFavourite ? 1L: 0L);
        }
 
        Boolean hasNote = entity.hasNote;
        if (hasNote != null) {
            stmt.bindLong(86, hasNote ? 1L: 0L);
        }
 
        // Position 87 is the last parameter and is read back from column offset + 86. The
        // statement this method fills must therefore have 87 placeholders in exactly this order.
        String _dataversion = entity._dataversion;
        if (_dataversion != null) {
            stmt.bindString(87, _dataversion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key of the row without building a Visitor. Column offset + 50 is
        // the 0-based twin of bind position 51. The isNull check is needed because getLong returns
        // a primitive long and cannot express NULL, so without it a NULL key would come back as 0
        // instead of null.
        return cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50);
    }    

    /** @inheritdoc */
    @Override
    public Visitor readEntity(Cursor cursor, int offset) {
        // Builds a new Visitor by passing 87 columns, offset + 0 through offset + 86, to its
        // constructor in column order. The argument order must match the constructor's parameter
        // order exactly. Swapping two arguments of the same type, such as two Strings, would still
        // compile but put values in the wrong fields. Each column is checked with isNull first so
        // that SQL NULL becomes a null wrapper rather than 0 or false. With offset 0 the id is
        // column 50; with offset 10, for a row whose first 10 columns belong to something else, it
        // is column 60.
        Visitor entity = new Visitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // meetingsTarget
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gamePersona_nickname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modifiedBy
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // newPassword
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // loginEmailSent
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // activeGamePlayer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // password
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // userType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // timezone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // username
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mugShotUrl
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // showEmail
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fullDescription
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // showTwitter
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // messageDebits
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lastNames
            cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset + 16)), // createdDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // firstNames
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // meetingDebits
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // privateKey
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // totalPlayerPoints
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // showYouTubeUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // companyName
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // showBriefDescription
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // createdBy
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // showBlogUrl
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // actionTypesLastRanOn
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // showReasonForAttending
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // showVisitorType
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // showFullDescription
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // messageCredits
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // importKey
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // showJobTitle
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // hasSetProfile
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // meetingCredits
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // department
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // locale
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // reasonForAttending
            cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // showInterests
            cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // mugShot
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // contact_youtubeUrl
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // contact_twitter
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // contact_linkedIn
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // contact_fax
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // contact_telephone2
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // contact_email
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // contact_facebook
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // contact_www
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // contact_telephone
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // contact_blogUrl
            cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50), // id
            cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0, // showLinkedIn
            cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0, // showDepartment
            cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0, // showFax
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // title
            cursor.isNull(offset + 55) ? null : cursor.getShort(offset + 55) != 0, // showTelephone2
            cursor.isNull(offset + 56) ? null : cursor.getShort(offset + 56) != 0, // showName
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // _id
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // briefDescription
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // importBatch
            cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0, // showAddress
            cursor.isNull(offset + 61) ? null : cursor.getShort(offset + 61) != 0, // showCompanyName
            cursor.isNull(offset + 62) ? null : getDate(cursor.getString(offset + 62)), // lastAccessed
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // jobTitle
            cursor.isNull(offset + 64) ? null : cursor.getShort(offset + 64) != 0, // showMugShot
            cursor.isNull(offset + 65) ? null : cursor.getShort(offset + 65) != 0, // enableGamification
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // importCameFrom
            cursor.isNull(offset + 67) ? null : cursor.getShort(offset + 67) != 0, // showWww
            cursor.isNull(offset + 68) ? null : getDate(cursor.getString(offset + 68)), // modifiedDate
            cursor.isNull(offset + 69) ? null : cursor.getShort(offset + 69) != 0, // showTelephone
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // visitorGroup
            cursor.isNull(offset + 71) ? null : cursor.getShort(offset + 71) != 0, // showFacebook
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // address_county
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // address_postCode
            cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // address_address1
            cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75), // address_address2
            cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76), // address_town
            cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77), // address_address3
            cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78), // address_country
            cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79), // visitorType
            cursor.isNull(offset + 80) ? null : cursor.getShort(offset + 80) != 0, // qrCodeGenerated
            cursor.isNull(offset + 81) ? null : cursor.getShort(offset + 81) != 0, // showMe
            cursor.isNull(offset + 82) ? null : cursor.getLong(offset + 82), // exhibitor
            cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83), // _namespace
            cursor.isNull(offset + 84) ? null : cursor.getShort(offset + 84) != 0, // isFavourite
            cursor.isNull(offset + 85) ? null : cursor.getShort(offset + 85) != 0, // hasNote
            cursor.isNull(offset + 86) ? null : cursor.getString(offset + 86) // _dataversion
        );
        // The returned object is new on every call. Two calls on the same row give two distinct
        // Visitor instances holding equal values.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Visitor entity, int offset) {
        // Refills an existing Visitor in place from the same column layout as the
        // constructor-based readEntity, so a caller holding a reference sees the row's current
        // values without getting a new object. Every field is assigned, including those whose
        // column is NULL, so no value from an earlier load survives a refresh.
        entity.meetingsTarget = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.gamePersona_nickname = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.modifiedBy = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.newPassword = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // Same Boolean rule as the constructor-based reader: NULL stays null, 0 becomes false and
        // any other stored number becomes true.
        entity.loginEmailSent = cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0;
        entity.activeGamePlayer = cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0;
        entity.password = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.userType = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.timezone = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.username = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.mugShotUrl = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.showEmail = cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0;
        entity.fullDescription = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.showTwitter = cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0;
        entity.messageDebits = cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14);
        entity.lastNames = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        // createdDate takes the column's string form through getDate, just as in the
        // constructor-based reader. Both readers must convert this column the same way, or an
        // entity loaded one way and refreshed the other would end up with different values.
        entity.createdDate = cursor.isNull(offset + 16) ? null : getDate(cursor.getString(offset + 16));
        entity.firstNames = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.meetingDebits = cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18);
        entity.privateKey = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.totalPlayerPoints = cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20);
        entity.showYouTubeUrl = cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0;
        entity.companyName = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.showBriefDescription = cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0;
        entity.createdBy = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.showBlogUrl = cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0;
        entity.actionTypesLastRanOn = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.showReasonForAttending = cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0;
        entity.showVisitorType = cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0;
        entity.showFullDescription = cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0;
        entity.messageCredits = cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30);
        entity.importKey = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        entity.showJobTitle = cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0;
        entity.hasSetProfile = cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0;
        entity.meetingCredits = cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34);
        entity.department = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        entity.locale = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.reasonForAttending = cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37);
        entity.showInterests = cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0;
        entity.mugShot = cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39);
        // Reads the contact_ block from columns offset + 40 to offset + 49, matching bind
        // positions 41 to 50.
        entity.contact_youtubeUrl = cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40);
        entity.contact_twitter = cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41);
        entity.contact_linkedIn = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        entity.contact_fax = cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43);
        entity.contact_telephone2 = cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44);
        entity.contact_email = cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45);
        entity.contact_facebook = cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46);
        entity.contact_www = cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47);
        entity.contact_telephone = cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48);
        entity.contact_blogUrl = cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49);
        // id is overwritten too. Refreshing an entity from a row with a different key therefore
        // changes the key that getKey later reports for that object.
        entity.id = cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50);
        entity.showLinkedIn = cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0;
        entity.showDepartment = cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0;
        entity.showFax = cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0;
        entity.title = cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54);
        entity.showTelephone2 = cursor.isNull(offset + 55) ? null : cursor.getShort(offset + 55) != 0;
        entity.showName = cursor.isNull(offset + 56) ? null : cursor.getShort(offset + 56) != 0;
        entity._id = cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57);
        entity.briefDescription = cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58);
        entity.importBatch = cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59);
        entity.showAddress = cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0;
        entity.showCompanyName = cursor.isNull(offset + 61) ? null : cursor.getShort(offset + 61) != 0;
        // lastAccessed, and modifiedDate six lines below, go through getDate exactly as
        // createdDate does.
        entity.lastAccessed = cursor.isNull(offset + 62) ? null : getDate(cursor.getString(offset + 62));
        entity.jobTitle = cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63);
        entity.showMugShot = cursor.isNull(offset + 64) ? null : cursor.getShort(offset + 64) != 0;
        entity.enableGamification = cursor.isNull(offset + 65) ? null : cursor.getShort(offset + 65) != 0;
        entity.importCameFrom = cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66);
        entity.showWww = cursor.isNull(offset + 67) ? null : cursor.getShort(offset + 67) != 0;
        entity.modifiedDate = cursor.isNull(offset + 68) ? null : getDate(cursor.getString(offset + 68));
        entity.showTelephone = cursor.isNull(offset + 69) ? null : cursor.getShort(offset + 69) != 0;
        entity.visitorGroup = cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70);
        entity.showFacebook = cursor.isNull(offset + 71) ? null : cursor.getShort(offset + 71) != 0;
        entity.address_county = cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72);
        entity.address_postCode = cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73);
        entity.address_address1 = cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74);
        entity.address_address2 = cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75);
        entity.address_town = cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76);
        entity.address_address3 = cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77);
        entity.address_country = cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78);
        entity.visitorType = cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79);
        entity.qrCodeGenerated = cursor.isNull(offset + 80) ? null : cursor.getShort(offset + 80) != 0;
        entity.showMe = cursor.isNull(offset + 81) ? null : cursor.getShort(offset + 81) != 0;
        entity.exhibitor = cursor.isNull(offset + 82) ? null : cursor.getLong(offset + 82);
        entity._namespace = cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83);
        entity.isFavourite = cursor.isNull(offset + 84) ? null : cursor.getShort(offset + 84) != 0;
        entity.hasNote = cursor.isNull(offset + 85) ? null : cursor.getShort(offset + 85) != 0;
        // Column offset + 86 is the last one read, so the cursor must supply at least offset + 87
        // columns. A shorter row fails here rather than leaving fields unset.
        entity._dataversion = cursor.isNull(offset + 86) ? null : cursor.getString(offset + 86);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Visitor entity, long rowId) {
        // Receives the row id SQLite assigned during the insert and stores it in id. Later
        // updates, deletes and getKey calls on this same object then use that value; without it an
        // entity inserted with a null id would still report null as its key.
        entity.id = rowId;
        // The same row id is returned as the entity's key, so the object's id and the key handed
        // back to the base class are always equal after an insert.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Visitor entity) {
        // A null entity yields a null key instead of throwing. A Visitor that was never inserted
        // and has no id set also yields null, which is how callers can tell it has no row yet.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to AbstractDao that Visitor entities are updateable. The base class consults
        // this flag, and this DAO answers true for every entity without inspecting it.
        return true;
    }
    
}
