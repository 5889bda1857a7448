/*
 * Opens a master and a slave SQLite database under one helper and builds one store object per
 * entity type, plus a few stores that are not tied to an entity. Each store receives this helper,
 * and the entity stores sit in a map that is filled once in the constructor. The typed getters
 * read from that map, and so do the generic list, search and location-search entry points, which
 * route each request to the right store. The class also keeps a temporary copy of the slave file:
 * getTempSlaveDatabase makes the copy when it is absent and opens it, hotSwapTempSlaveDatabase
 * passes its path to the superclass swap, and deleteTempSlaveDatabase removes it.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.Log;
import com.ixnelio.android.bl.tags.TagTreeManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.QuerySettings;
import com.ixnelio.android.db.access.interfaces.DataAccessLocation;
import com.ixnelio.android.db.access.interfaces.DataAccessSearch;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.repository.FavouriteSessionRepository;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelperGenieMobile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlCursor;

/**
 * The superclass is given both file names, and the two table lists near the end of the class are
 * overrides it or QuerySettings declares.
 */
public final class GenieConnectDatabase extends SQLiteAssetHelperGenieMobile implements QuerySettings {

    /**
     * Passed to setForcedUpgradeVersion right after the superclass is built, while
     * DATABASE_VERSION is the version number handed to the superclass constructor itself.
     */
    private static final int DATABASE_FORCE_UPGRADE_VERSION = 54;
    private static final int DATABASE_VERSION = 63;
    private final Context mContext;
    /**
     * Filled only in the constructor, with one store per listed entity. Entities without an entry,
     * such as FAV_SESSION, map to null. getEntityDbClasses returns this same map object, so
     * changes made through it affect every lookup below.
     */
    private final Map<GenieEntity, BaseDb> mEntityDbClasses;
    private final Udm mUdm;
    private final DatabaseCache mDbCaches;

    // Special non-entity based modules
    private final DbCategories mDbCategoriesStore;
    private final DbSponsorCampaign mDbSponsorCampaignStore;
    private final DbSchedule mDbScheduleStore;
    private final DbMisc mDbMiscStore;

    // Name of the temporary copy of the slave database
    private static final String TEMP_SLAVE_DATABASE = "allerio_tmp";


    /**
     * Uses the default master and slave file names.
     */
    public GenieConnectDatabase(final Context context) {
        this(context, "allerio.db", "allerio_s.db");
    }


    /**
     * Keeps only the application context, both for the superclass and for every store. Udm and the
     * cache are created before the entity stores, and each of them is passed this helper while it
     * is still under construction.
     */
    public GenieConnectDatabase(final Context context, String masterDbName, String slaveDbName) {
        super(context.getApplicationContext(), masterDbName, slaveDbName, null, DATABASE_VERSION);

        setForcedUpgradeVersion(DATABASE_FORCE_UPGRADE_VERSION);
        mContext = context.getApplicationContext();
        mEntityDbClasses = new HashMap<GenieEntity, BaseDb>();

        mUdm = new Udm(context, this);
        mDbCaches = new DatabaseCache(this);


        mEntityDbClasses.put(GenieEntity.AGENDAITEM, new DbAgendaItems(mContext, this));
        mEntityDbClasses.put(GenieEntity.APPREF, new DbAppRefs(mContext, this));
        mEntityDbClasses.put(GenieEntity.ARTICLE, new DbArticles(mContext, this));
        mEntityDbClasses.put(GenieEntity.DATAVERSION, new DbDataversions(mContext, this));
        mEntityDbClasses.put(GenieEntity.DOWNLOADABLE, new DbDownloadables(mContext, this));
        mEntityDbClasses.put(GenieEntity.EVENTDAY, new DbEventDays(mContext, this));
        mEntityDbClasses.put(GenieEntity.EXHIBITOR, new DbExhibitors(mContext, this));
        mEntityDbClasses.put(GenieEntity.GAME, new DbGames(mContext, this));
        mEntityDbClasses.put(GenieEntity.INFOPAGE, new DbInfopages(mContext, this));
        mEntityDbClasses.put(GenieEntity.LOCATION, new DbLocations(mContext, this));
        mEntityDbClasses.put(GenieEntity.MAP, new DbMaps(mContext, this));
        mEntityDbClasses.put(GenieEntity.MAPFACILITY, new DbMapFacilities(mContext, this));
        mEntityDbClasses.put(GenieEntity.MAPZONE, new DbMapZones(mContext, this));
        mEntityDbClasses.put(GenieEntity.NOTE, new DbNotes(mContext, this));
        mEntityDbClasses.put(GenieEntity.PERMISSIONGROUP, new DbPermissionGroups(mContext, this));
        mEntityDbClasses.put(GenieEntity.POI, new DbPoi(mContext, this));
        mEntityDbClasses.put(GenieEntity.PRODUCT, new DbProducts(mContext, this));
        mEntityDbClasses.put(GenieEntity.QRCODE_CUSTOM, new DbQrCodes(mContext, this));
        mEntityDbClasses.put(GenieEntity.SESSION, new DbSessions(mContext, this));
        mEntityDbClasses.put(GenieEntity.SPEAKER, new DbSpeakers(mContext, this));
        mEntityDbClasses.put(GenieEntity.SUBSESSION, new DbSubsessions(mContext, this));
        mEntityDbClasses.put(GenieEntity.TROPHY, new DbTrophies(mContext, this));
        mEntityDbClasses.put(GenieEntity.VISITOR, new DbVisitors(mContext, this));
        mEntityDbClasses.put(GenieEntity.TAGSV2, new DbTagsV2(mContext, this));
        mEntityDbClasses.put(GenieEntity.INAPPACTION, new DbInAppActions(mContext, this));
        mEntityDbClasses.put(GenieEntity.HOTSPOTS, new DbHotspots(mContext, this));
        mEntityDbClasses.put(GenieEntity.VISITORGROUP, new DbVisitorGroups(mContext, this));
        mEntityDbClasses.put(GenieEntity.ACTIVITYSTREAMPOST, new DbActivitystreampost(mContext, this));

        mDbCategoriesStore = new DbCategories(mContext, this);
        mDbSponsorCampaignStore = new DbSponsorCampaign(mContext, this);
        mDbScheduleStore = new DbSchedule(mContext, this);
        mDbMiscStore = new DbMisc(mContext, this);
    }

    /**
     * Asks the factory for a syncable instance of every GenieEntity value and adds up the rows
     * each one deletes. A null from the factory means that entity is skipped. VACUUM runs only
     * outside a transaction, because SQLite refuses VACUUM inside one. The returned count covers
     * the deleted rows only.
     */
    public long deleteAllEntities() {
        long count = 0;

        for (GenieEntity entity : GenieEntity.values()) {
            final EGEntity entityInstance = new EGEntityFactory().createSyncableInstance(entity);
            if (entityInstance != null) {
                count = count + entityInstance.doSQLiteDeleteAll(getDatabaseWrapper());
            }
        }
        if (!getWritableDatabase().inTransaction()) {
            getWritableDatabase().execSQL("VACUUM");
        }
        return count;
    }

    /**
     * The entity name is used as the table name, and the id is bound as a parameter. The result is
     * the number of rows deleted, which is 0 when no row has that id.
     */
    public int deleteEntity(final GenieEntity entity, final long id) {
        final SQLiteDatabase db = getWritableDatabase();
        return db.delete(entity.getEntityName(), "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Does nothing unless debug logging is on. The cursor is moved to its first row before the
     * whole of it is logged, and it is then closed through DbHelper.
     */
    public void dumpEntityTableToLog(final GenieEntity entity) {
        if (Log.getDebugLogStatus()) {
            final SQLiteDatabase db = getReadableDatabase();
            final Cursor c = db.query(entity.getEntityName(), null, null, null, null, null, null);
            c.moveToFirst();
            DbHelper.logFullCursor(c);
            DbHelper.close(c);
        }
    }

    /**
     * Closes the helper if it is ever garbage collected while still open.
     */
    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

    @Override
    protected void onUpgradeComplete(final int oldVersion, final int newVersion) {
        // The data download flag is set when the upgrade crosses version 51, or when it starts at
        // exactly 52 and reaches 53 or higher. For example, 50 to 63 and 52 to 63 both set it,
        // while 51 to 63 and 53 to 63 do not. The flag is written with commit to the preferences
        // of the current config's namespace.
        if ((oldVersion < 51 && newVersion >= 51) || (oldVersion == 52 && newVersion >= 53)) {
            Log.info("^ Database update from " + oldVersion + "to " + newVersion + " - setting data download required");
            long namespace = DataStoreSingleton.getInstance(mContext).getConfig(mContext).getNamespace();
            PreferencesManager.getNamespacedPreferences(mContext, namespace)
                    .edit().setDataDownloadRequired(true).commit();
        }
    }

    /**
     * Delegates to DbMisc, using the readable database.
     */
    public long findFreeIdForEntity(final GenieEntity entity) {
        return DbMisc.findFreeIdForEntity(getReadableDatabase(), entity);
    }

    /**
     * Each typed getter casts the map entry that the constructor stored for its entity, so the
     * cast holds only while the map keeps those entries.
     */
    @SuppressWarnings("unchecked")
    public DbAgendaItems getAgendaItems() {
        return (DbAgendaItems) mEntityDbClasses.get(GenieEntity.AGENDAITEM);
    }

    @SuppressWarnings("unchecked")
    public DbAppRefs getApprefs() {
        return (DbAppRefs) mEntityDbClasses.get(GenieEntity.APPREF);
    }

    @SuppressWarnings("unchecked")
    public DbArticles getArticles() {
        return (DbArticles) mEntityDbClasses.get(GenieEntity.ARTICLE);
    }

    public DbCategories getCategories() {
        return mDbCategoriesStore;
    }

    public DatabaseCache getDatabaseCache() {
        return mDbCaches;
    }

    @SuppressWarnings("unchecked")
    public DbDataversions getDataversions() {
        return (DbDataversions) mEntityDbClasses.get(GenieEntity.DATAVERSION);
    }

    @SuppressWarnings("unchecked")
    public DbDownloadables getDownloadablesDb() {
        return (DbDownloadables) mEntityDbClasses.get(GenieEntity.DOWNLOADABLE);
    }

    /**
     * The table name is joined into the SQL rather than bound, so it must be a real table name.
     * COUNT(*) always yields one row, which lets simpleQueryForLong return a number even for an
     * empty table.
     */
    public long getEntityCount(final String tablename) {
        final String sql = "SELECT COUNT(*) FROM " + tablename;
        final SQLiteDatabase db = getReadableDatabase();
        final SQLiteStatement statement = db.compileStatement(sql);
        return statement.simpleQueryForLong();
    }

    /**
     * All flags default to false, so missing keys mean no filtering. The extras Bundle itself must
     * not be null. Entities without a case throw IllegalStateException.
     */
    public EasyCursor getEntityList(final GenieEntity entity, final Bundle extras) {
        final boolean isFav = extras.getBoolean("query_setting_isfavourite", false);
        final boolean isFeatured = extras.getBoolean("query_setting_isfeatured", false);
        final EasyCursor cursor;
        switch (entity) {
            case EXHIBITOR:
                final ExhibitorLocationDisplayMode mode = (ExhibitorLocationDisplayMode) extras.getSerializable("query_setting_loc_display_mode");
                final boolean hideIfNoLocation = extras.getBoolean("query_setting_hide_if_no_location", false);
                final boolean sortBySequence = extras.getBoolean("query_setting_sort_by_sequence", false);
                final String filterText = extras.getString("query_setting_filter_text");

                // A missing display mode (null) falls through to the single-line location query,
                // the same as any mode other than ExpandedLocation.
                if (mode == ExhibitorLocationDisplayMode.ExpandedLocation) {
                    cursor = getExhibitorsDb().getExhibitors(filterText, isFeatured, isFav, hideIfNoLocation, 0);
                } else {
                    cursor = getExhibitorsDb().getExhibitorsWithSingleLineLocations(null,
                            null, null, false, filterText, null, null, isFeatured,
                            isFav, sortBySequence, 0);
                }
                break;

            case PRODUCT:
                cursor = getProductsDb().getProducts(null, null, isFav);
                break;

            case SPEAKER:
                cursor = getSpeakersDb().getSpeakers(null, isFav);
                break;

            case DOWNLOADABLE:
                cursor = getDownloadablesDb().getDownloadables();
                break;

            // Favourite sessions come from the injected repository rather than a store in this
            // class, so this case returns at once.
            case FAV_SESSION:
                return AlleRioApplication.getObjectGraph()
                        .get(FavouriteSessionRepository.class).getMyBookmarks();

            case POI:
                if (isFav) {
                    cursor = getPoisDb().getFavouritePois();
                } else {
                    cursor = getPoisDb().getAll();
                }
                break;

            default:
                throw new IllegalStateException("getEntityList - No query for entity: " + entity.getEntityName());
        }
        return cursor;
    }

    /**
     * Returns every row of the entity's table for inspection. The first query uses WHERE 0, so it
     * fetches no rows and only reads the column names.
     */
    public EasyCursor getEntityRawRows(final GenieEntity entity) {
        final String table = entity.getEntityName();
        final Cursor colCursor = getReadableDatabase().rawQuery(
                "SELECT * FROM " + table + " WHERE 0", null);
        final Set<String> columns = new HashSet<String>(Arrays.asList(colCursor.getColumnNames()));
        DbHelper.close(colCursor);

        // The sort column is picked in the order name, then lastNames, then id. For example, a
        // table with lastNames but no name column is sorted by lastNames, and one with neither is
        // sorted by id.
        final String sortBy;
        if (columns.contains("name")) {
            sortBy = "name";
        } else if (columns.contains("lastNames")) {
            sortBy = "lastNames";
        } else {
            sortBy = "id";
        }
        final Cursor c = getReadableDatabase().query(
                table, null, null, null, null, null, sortBy);
        c.moveToFirst();
        return new EasySqlCursor(c);
    }

    /**
     * Delegates to DbMisc. The entity is passed as a plain string, not as a GenieEntity.
     */
    public EasyCursor getEntityRow(final String mEntity, final long mEntityId) {
        return DbMisc.getEntityRow(getReadableDatabase(), mEntity, mEntityId);
    }

    @SuppressWarnings("unchecked")
    public DbEventDays getEventDaysDb() {
        return (DbEventDays) mEntityDbClasses.get(GenieEntity.EVENTDAY);
    }

    @SuppressWarnings("unchecked")
    public DbExhibitors getExhibitorsDb() {
        return (DbExhibitors) mEntityDbClasses.get(GenieEntity.EXHIBITOR);
    }

    @SuppressWarnings("unchecked")
    public DbGames getGames() {
        return (DbGames) mEntityDbClasses.get(GenieEntity.GAME);
    }

    @SuppressWarnings("unchecked")
    public DbHotspots getHotspots() {
        return (DbHotspots) mEntityDbClasses.get(GenieEntity.HOTSPOTS);
    }

    @SuppressWarnings("unchecked")
    public DbInAppActions getInAppActions() {
        return (DbInAppActions) mEntityDbClasses.get(GenieEntity.INAPPACTION);
    }

    @SuppressWarnings("unchecked")
    public DbInfopages getInfopages() {
        return (DbInfopages) mEntityDbClasses.get(GenieEntity.INFOPAGE);
    }

    @SuppressWarnings("unchecked")
    public DbActivitystreampost getActivityStreamPosts() {
        return (DbActivitystreampost) mEntityDbClasses.get(GenieEntity.ACTIVITYSTREAMPOST);
    }

    /**
     * SQLite's datetime adds one second to the largest modifiedDate and returns the result as text
     * in YYYY-MM-DD HH:MM:SS form. An aggregate without GROUP BY always gives one row, and on an
     * empty table max() is NULL, so the method then returns null.
     */
    public String getLastModifiedDate(final String tablename) {
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        final String[] sqlSelect = {
                "datetime(max(modifiedDate), '+1 seconds') lastUpdate"};
        final String sqlTables = tablename;

        qb.setTables(sqlTables);

        final SQLiteDatabase db = getReadableDatabase();
        final Cursor c = qb.query(db, sqlSelect, null, null, null, null, null);
        c.moveToFirst();
        String str = null;

        if (c.getCount() == 1) {
            str = c.getString(0);
        }
        DbHelper.close(c);

        return str;
    }

    @SuppressWarnings("unchecked")
    public DbLocations getLocations() {
        return (DbLocations) mEntityDbClasses.get(GenieEntity.LOCATION);
    }

    @SuppressWarnings("unchecked")
    public DbMapFacilities getMapFacilities() {
        return (DbMapFacilities) mEntityDbClasses.get(GenieEntity.MAPFACILITY);
    }

    @SuppressWarnings("unchecked")
    public DbMaps getMaps() {
        return (DbMaps) mEntityDbClasses.get(GenieEntity.MAP);
    }

    @SuppressWarnings("unchecked")
    public DbMapZones getMapZones() {
        return (DbMapZones) mEntityDbClasses.get(GenieEntity.MAPZONE);
    }

    public DbMisc getMiscStoreDb() {
        return mDbMiscStore;
    }

    @SuppressWarnings("unchecked")
    public DbNotes getNotes() {
        return (DbNotes) mEntityDbClasses.get(GenieEntity.NOTE);
    }

    @SuppressWarnings("unchecked")
    public DbPermissionGroups getPermissionGroups() {
        return (DbPermissionGroups) mEntityDbClasses.get(GenieEntity.PERMISSIONGROUP);
    }

    @SuppressWarnings("unchecked")
    public DbPoi getPoisDb() {
        return (DbPoi) mEntityDbClasses.get(GenieEntity.POI);
    }

    @SuppressWarnings("unchecked")
    public DbProducts getProductsDb() {
        return (DbProducts) mEntityDbClasses.get(GenieEntity.PRODUCT);
    }

    @SuppressWarnings("unchecked")
    public DbQrCodes getQrCodes() {
        return (DbQrCodes) mEntityDbClasses.get(GenieEntity.QRCODE_CUSTOM);
    }


    public DbSchedule getSchedule() {
        return mDbScheduleStore;
    }

    @SuppressWarnings("unchecked")
    public DbSessions getSessionsDb() {
        return (DbSessions) mEntityDbClasses.get(GenieEntity.SESSION);
    }

    @SuppressWarnings("unchecked")
    public DbSpeakers getSpeakersDb() {
        return (DbSpeakers) mEntityDbClasses.get(GenieEntity.SPEAKER);
    }

    public DbSponsorCampaign getSponsorCampaignsDb() {
        return mDbSponsorCampaignStore;
    }

    /**
     * Returns null for an entity that has no store in the map.
     */
    public BaseDb getStoreForEntity(GenieEntity entity) {
        return mEntityDbClasses.get(entity);
    }

    @SuppressWarnings("unchecked")
    public DbSubsessions getSubSessions() {
        return (DbSubsessions) mEntityDbClasses.get(GenieEntity.SUBSESSION);
    }

    @SuppressWarnings("unchecked")
    public DbTagsV2 getTagsV2() {
        return (DbTagsV2) mEntityDbClasses.get(GenieEntity.TAGSV2);
    }

    @SuppressWarnings("unchecked")
    public DbTrophies getTrophies() {
        return (DbTrophies) mEntityDbClasses.get(GenieEntity.TROPHY);
    }

    @SuppressWarnings("unchecked")
    public DbVisitorGroups getVisitorGroups() {
        return (DbVisitorGroups) mEntityDbClasses.get(GenieEntity.VISITORGROUP);
    }

    public Udm getUdm() {
        return mUdm;
    }

    @SuppressWarnings("unchecked")
    public DbVisitors getVisitorsDb() {
        return (DbVisitors) mEntityDbClasses.get(GenieEntity.VISITOR);
    }

    /**
     * Reloads the UDM game store first and then the shared database cache, both through this
     * helper.
     */
    public void initialiseCaches() {
        mUdm.getGameStore().reload();
        mDbCaches.reload();
    }

    /**
     * Reads the search text from the extras and takes the current tag tree from TagTreeManager.
     * The entity's store must implement DataAccessSearch, or the cast throws ClassCastException.
     * An entity with no store gives a null store, and the call on it throws NullPointerException.
     */
    public EasyCursor search(final GenieEntity aEntity, final Bundle aExtras) {
        final String searchText = aExtras.getString("EXTRA_SEARCH_TEXT");
        final TreeNodeGsonModel<TagV2GsonModel> tagTree = TagTreeManager.getTagTree();

        DataAccessSearch das = (DataAccessSearch) mEntityDbClasses.get(aEntity);
        return das.search(searchText, tagTree);
    }

    /**
     * Same routing as the Bundle variant, but it passes a plain term and a row limit and uses no
     * tag tree.
     */
    public EasyCursor search(final GenieEntity aEntity, final String aSearchTerm, int limit) {
        DataAccessSearch das = (DataAccessSearch) mEntityDbClasses.get(aEntity);
        return das.search(aSearchTerm, limit);
    }

    /**
     * The entity's store must implement DataAccessLocation. As with search, an entity without a
     * store leads to a NullPointerException.
     */
    public EasyCursor searchForLocation(final GenieEntity aEntity, final String aSearchTerm, int limit) {
        DataAccessLocation das = (DataAccessLocation) mEntityDbClasses.get(aEntity);

        return das.searchForLocation(aSearchTerm, limit);
    }

    /**
     * Master table names returned for validation. The slave database gets its own list below.
     */
    @Override
    public String[] masterTablesForValidation() {
        return new String[]{"favouriteExhibitors",
                "favouriteSpeakers"};
    }

    @Override
    public String[] slaveTablesForValidation() {
        return new String[]{"exhibitors",
                "speakers",
                "locations",
                "visitorsurveys",
                "surveys"
        };
    }

    public Map<GenieEntity, BaseDb> getEntityDbClasses() {
        return mEntityDbClasses;
    }

    /**
     * The path of the temporary slave copy, resolved from its fixed name.
     */
    private String getTempSlaveDbPath() {
        return getDatabasePath(TEMP_SLAVE_DATABASE);
    }

    /**
     * Hands the path of the copy made by getTempSlaveDatabase to the superclass hot swap, which
     * declares FileNotFoundException.
     */
    public void hotSwapTempSlaveDatabase() throws FileNotFoundException {
        super.hotSwapSlaveDatabase(getTempSlaveDbPath());
    }

    /**
     * A failed copy removes any partly written file at the temporary path and throws, so no empty
     * database is opened there in place of a copy.
     */
    private void createTempSlaveDb() {
        // The source file is whatever the superclass returns for getDatabasePath(true), and it is
        // copied byte for byte.
        try {
            copy(new File(super.getDatabasePath(true)), new File(getTempSlaveDbPath()));
        } catch (IOException e) {
            e.printStackTrace();
            new File(getTempSlaveDbPath()).delete();
            throw new IllegalStateException("Could not copy the slave database", e);
        }
    }

    /**
     * Deletes the copy only if the file exists. The result of delete is not checked.
     */
    public void deleteTempSlaveDatabase() {
        if (isTempSlaveDatabaseExists()) {
            new File(getTempSlaveDbPath()).delete();
        }
    }

    /**
     * An existing copy is reused as it is, without copying the slave file again. Only a missing
     * copy triggers createTempSlaveDb, which throws IllegalStateException if the copy fails. The
     * copy is then opened through the superclass.
     */
    public SQLiteDatabase getTempSlaveDatabase() {
        if(!isTempSlaveDatabaseExists()) {
            createTempSlaveDb();
        }

        return super.openOrCreateDatabase(getTempSlaveDbPath());
    }

    /**
     * Checks only whether the file exists, not whether it holds a readable database.
     */
    public boolean isTempSlaveDatabaseExists() {
        return new File(getTempSlaveDbPath()).exists();
    }

    /**
     * Streams the source to the destination in 1024-byte chunks. FileOutputStream truncates any
     * existing destination file first. The loop ends when read returns -1 at end of file.
     */
    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }
}
