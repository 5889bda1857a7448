/*
 * Sets up greenDAO access to one SQLite database at schema version 52. The constructor registers
 * the DAO classes into the inherited config map, and newSession hands that map and the database to
 * a DaoSession. The nested OpenHelper ties the Android database file to the same version number,
 * so Android sends first creation to onCreate and version changes to onUpgrade. DevOpenHelper
 * supplies the upgrade path by calling dropAllTables and then onCreate, and the static table
 * methods are the hooks both helpers call.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 52): registers all DAOs and creates sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Shared by the helper and the master: SQLiteOpenHelper compares it with the version stored in
     * the file, so raising it from 52 to 53 makes Android call onUpgrade(db, 52, 53) on the next
     * open.
     */
    public static final int SCHEMA_VERSION = 52;

    /** No tables are created here. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {

    }

    /** No tables are dropped here. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {

    }

    /**
     * Left abstract because SQLiteOpenHelper's onUpgrade is not implemented here; a subclass must
     * decide what happens when the stored version differs.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false for ifNotExists because Android calls onCreate only for a newly created
            // database, and DevOpenHelper calls it only right after dropping.
            createAllTables(db, false);
        }
    }

    /** On upgrade, calls dropAllTables and then onCreate. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion 
                    + " by dropping all tables");
            // Runs the drop before onCreate, since onCreate passes ifNotExists false and expects
            // nothing to be left from the old schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each call adds a DaoConfig for that class to the inherited daoConfigMap; a DAO class
        // missing from this list has no config in the map handed to DaoSession.
        registerDaoClass(VisitorGroupDao.class);
        registerDaoClass(VisitorDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(MeetingDao.class);
        registerDaoClass(MeetingLocationDao.class);
        registerDaoClass(FavouriteVisitorDao.class);
        registerDaoClass(FavouriteSpeakerDao.class);
        registerDaoClass(FavouriteProductDao.class);
        registerDaoClass(FavouritePoiDao.class);
        registerDaoClass(FavouriteExhibitorDao.class);
        registerDaoClass(FavouriteDownloadableDao.class);
        registerDaoClass(FavouriteActivityStreamPostDao.class);
        registerDaoClass(FavouriteSubSessionDao.class);
        registerDaoClass(FavouriteSessionDao.class);
        registerDaoClass(AgendaItemDao.class);
        registerDaoClass(TrophyDao.class);
        registerDaoClass(TrackDao.class);
        registerDaoClass(TagsV2Dao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(SubsessionDao.class);
        registerDaoClass(SpeakerDao.class);
        registerDaoClass(SessionDao.class);
        registerDaoClass(SessionCategoryDao.class);
        registerDaoClass(ScheduleItemDao.class);
        registerDaoClass(QrCodeCustomDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(ProductCategoryDao.class);
        registerDaoClass(PoiCategoryDao.class);
        registerDaoClass(PoiDao.class);
        registerDaoClass(PlayerGameDao.class);
        registerDaoClass(PermissionGroupDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MapZoneDao.class);
        registerDaoClass(GenieMapDao.class);
        registerDaoClass(MapFacilityDao.class);
        registerDaoClass(LocationDao.class);
        registerDaoClass(InfoPageDao.class);
        registerDaoClass(InAppActionDao.class);
        registerDaoClass(HotspotDao.class);
        registerDaoClass(GameDao.class);
        registerDaoClass(ExhibitorTypeDao.class);
        registerDaoClass(ExhibitorDao.class);
        registerDaoClass(EventDayDao.class);
        registerDaoClass(DownloadableDao.class);
        registerDaoClass(DataVersionDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(ArticleDao.class);
        registerDaoClass(ArticleGroupDao.class);
        registerDaoClass(AppRefDao.class);
        registerDaoClass(AppRefCategoryDao.class);
        registerDaoClass(AppDao.class);
        registerDaoClass(AdCampaignDao.class);
        registerDaoClass(AdBannerDao.class);
        registerDaoClass(ActivityStreamPostDao.class);
        registerDaoClass(ActivityStreamCommentDao.class);
        registerDaoClass(SurveyDao.class);
        registerDaoClass(VisitorsurveyDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session identity scope, so loading the same key twice within one session
        // returns the same cached entity instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example IdentityScopeType.None for a fresh object
        // on every load; all sessions share this master's db and config map.
        return new DaoSession(db, type, daoConfigMap);
    }

}
