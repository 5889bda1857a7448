/*
 * Manages a pair of SQLite databases, a master and a slave, kept under the app data directory's
 * "databases" folder, and hands out one writable master connection with the slave attached to it
 * as schema "Slave". On the first getWritableDatabase each file is opened if present, or else
 * extracted from a zip asset, or else built from a bundled SQL script. Next its stored version is
 * read, with a preferences fallback for version 1. A database older than the forced-upgrade
 * version is recreated, others are brought to the target version by upgrade scripts from assets,
 * and mandatory tables are checked. The master connection is cached in mMasterDatabase;
 * mIsInitializing rejects recursive or concurrent re-entry while it is being built, and
 * hotSwapSlaveDatabase depends on that cached, attached connection.
 */
package com.readystatesoftware.sqliteasset;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.allerio.android.utils.Log;
import com.ixnelio.android.platform.DatabaseWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android library for managing database versions and upgrades for applications
 * that ship with a pre-populated SQLite database.
 * <p/>
 * This library makes the following assumptions:
 * <ul>
 * <li>Database file is stored in the assets directory in a zip file</li>
 * <li>Database upgrades are supported in the form of sql scripts</li>
 * </ul>
 * Default database path:
 * <ul>
 * <li>{@code assets/databases/<mDatabaseName>.zip}</li>
 * </ul>
 * Default upgrade script path:
 * <ul>
 * <li>{@code assets/databases/<mDatabaseName>_upgrade_<fromVersion>-<toVersion>.sql}</li>
 * </ul>
 * <p/>
 *
 */
public class SQLiteAssetHelperGenieMobile extends SQLiteOpenHelper {

    private static final String TAG = SQLiteAssetHelperGenieMobile.class.getSimpleName();

    /**
     * The directory where assets are stored.
     */
    private static final String ASSET_DB_PATH = "databases";

    /**
     * Used for asset access and for the default shared preferences that hold the legacy schema
     * version.
     */
    private final Context mContext;
    private final String mName;
    private final SQLiteDatabase.CursorFactory mFactory;
    /**
     * Target version written into both databases after creation, forced recreation or upgrade.
     */
    private final int mNewVersion;
    private final String mSlaveName;
    /**
     * Cached master connection shared by getReadableDatabase, getWritableDatabase, close and
     * hotSwapSlaveDatabase; the slave has no cached connection of its own and is reached only
     * through the ATTACH on this one.
     */
    private SQLiteDatabase mMasterDatabase = null;
    /**
     * True only while a connection is being built, so that close or a nested get call during that
     * window fails with IllegalStateException.
     */
    private boolean mIsInitializing = false;
    /**
     * Databases whose stored version is non-zero and below this value are deleted and recreated
     * from assets; the default 0 never matches because no version is below it.
     */
    private int mForcedUpgradeVersion = 0;
    /**
     * The path to the device's default database directory.
     */
    private String mDatabasePath;
    /**
     * String.format patterns taking (fromVersion, toVersion), e.g.
     * "databases/main_upgrade_%s-%s.sql" becomes "databases/main_upgrade_3-5.sql".
     */
    private String mSlaveUpgradePathFormat;
    private String mMasterUpgradePathFormat;

    /**
     * Constructor.
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context   The Context within which to work, used to create the DB
     * @param name      The name of the master database
     * @param slaveName The name of the slave database
     * @param factory   The cursor factory, may be null
     * @param version   should be at least 1 or throws IllegalArgumentException
     */
    public SQLiteAssetHelperGenieMobile(Context context, String name, String slaveName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        if (version < 1) {
            throw new IllegalArgumentException(
                    "Version must be >= 1, was " + version);
        }
        if (name == null) {
            throw new IllegalArgumentException("Databse name cannot be null");
        }
        mContext = context;
        mName = name;
        mSlaveName = slaveName;
        mFactory = factory;
        mNewVersion = version;
        // Files live in dataDir + "/databases", and every path built by this class, except the
        // read-only fallback in getReadableDatabase, starts from this value.
        mDatabasePath = context.getApplicationInfo().dataDir + "/" + SQLiteAssetHelperGenieMobile.ASSET_DB_PATH;

        mMasterUpgradePathFormat = "databases/" + name + "_upgrade_%s-%s.sql";
        mSlaveUpgradePathFormat = "databases/" + slaveName + "_upgrade_%s-%s.sql";
        // Both upgrade formats drop "_secondary", so a database named "main_secondary" reads the
        // same upgrade scripts as "main".
        if (name.contains("_secondary")) {
            mMasterUpgradePathFormat = "databases/" + name.replace("_secondary", "") + "_upgrade_%s-%s.sql";
            mSlaveUpgradePathFormat = "databases/" + slaveName.replace("_secondary", "") + "_upgrade_%s-%s.sql";
        }
    }

    @Override
    public synchronized void close() {

        // Refuses to close while a connection is being built, since the finally block of
        // getWritableDatabase would then store a connection that had already been closed.
        if (mIsInitializing) throw new IllegalStateException("Closed during initialization");

        // Only the master is closed; the slave connection was already closed in
        // getWritableDatabase, and the attached slave goes away with the master.
        if (mMasterDatabase != null && mMasterDatabase.isOpen()) {
            mMasterDatabase.close();
            mMasterDatabase = null;
        }
    }

    /**
     * Gets the full path to the databases.
     *
     * @param isSlave Whether or not the database is the slave database
     * @return the full path to the master or slave database file
     */
    protected String getDatabasePath(boolean isSlave) {
        return getDatabasePath(isSlave ? mSlaveName : mName);
    }

    /**
     * Gets the full path to the database.
     */
    protected String getDatabasePath(String dbName) {
        return mDatabasePath + "/" + dbName;
    }

    /**
     * Extracts the database from the zip archive into the database directory.
     */
    private boolean copyDatabaseFromAssets(boolean isSlave) throws SQLiteAssetException {
        // Returns true only when the archive existed and held at least one entry that was written
        // out. A missing archive returns false so the caller falls back to the creation script,
        // and any other I/O error becomes a SQLiteAssetException carrying the original stack
        // trace.
        boolean copied = false;
        Log.warn(TAG, "^ DB: creating database from assets...");

        try {

            // extract zip to database path
            InputStream zipFileStream = mContext.getAssets().open(getArchivePath(isSlave));

            File f = new File(mDatabasePath + "/");
            if (!f.exists()) {
                // mkdir creates only the last level; dataDir itself already exists for an
                // installed app.
                f.mkdir();
            }
            // Only the first entry of the archive is extracted, whatever its name, and it is
            // written over any file already at the target path.
            ZipInputStream zis = getFileFromZip(zipFileStream);
            if (zis == null) {
                Log.info(TAG, "Archive is missing a SQLite database file. Creating from script");
            } else {
                writeExtractedFileToDisk(zis, new FileOutputStream(getDatabasePath(isSlave)));
                Log.warn(TAG, "^ DB: database copy complete");
                copied = true;
            }
        } catch (FileNotFoundException e) {
            Log.info(TAG, "Archive is missing a SQLite database file. Creating from script");
        } catch (IOException e) {
            SQLiteAssetException se = new SQLiteAssetException("Unable to extract " + getArchivePath(isSlave) + " to data directory");
            se.setStackTrace(e.getStackTrace());
            throw se;
        }

        return copied;
    }

    /**
     * Creates a database using database creation script.
     */
    private SQLiteDatabase createDatabaseFromScript(boolean isSlave) {
        return createDatabaseFromScript(isSlave, getDatabasePath(isSlave));
    }

    protected SQLiteDatabase openOrCreateDatabase(String dbPath) {
        File dbDirectory = new File(mDatabasePath);

        // Check to see if the databases folder exists, if not create it.
        if (!dbDirectory.exists()) {
            // mkdirs also creates missing parent directories, unlike the mkdir used when copying
            // from the archive.
            dbDirectory.mkdirs();
        }

        Log.info(TAG, "Creating database from script: " + dbPath);

        // Create the database and open it.
        return SQLiteDatabase.openOrCreateDatabase(dbPath, mFactory);
    }

    /**
     * Creates a database using database creation script.
     */
    protected SQLiteDatabase createDatabaseFromScript(boolean isSlave, String dbPath) {

        SQLiteDatabase db = openOrCreateDatabase(dbPath);

        Log.info(TAG, "Creating database from script: " + dbPath);

        // The script name depends only on whether this is the slave, not on the database name.
        String scriptPath = "databases/" + (isSlave ? "allerio_v.sql" : "allerio_u.sql");

        try {
            InputStream sqlStream = mContext.getAssets().open(scriptPath);
            if (sqlStream != null) {
                String sql = convertStreamToString(sqlStream);
                // Splits on every ';', so each token is executed as a separate statement.
                StringTokenizer stringTokenizer = new StringTokenizer(sql, ";");
                String token;

                try {
                    // All statements run in one transaction, so a failing statement rolls back the
                    // whole script before the SQLException is wrapped below.
                    db.beginTransaction();
                    while (stringTokenizer.hasMoreTokens()) {
                        token = stringTokenizer.nextToken();
                        // Blank tokens and transaction-control statements are skipped, because
                        // SQLite rejects a BEGIN inside the transaction already opened above.
                        if (isValidCmd(token)) {
                            db.execSQL(token);
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } else {
                throw new SQLiteAssetException("Could not find required SQL script " + scriptPath + " in assets");
            }

            // Stamping the target version lets obtainDatabase see the new file as current and skip
            // onCreate and onUpgrade.
            db.setVersion(mNewVersion);

        } catch (IOException e) {
            throw new SQLiteAssetException("Error retrieving required SQL script " + scriptPath + " from assets");
        } catch (SQLException ex) {
            throw new SQLiteAssetException("Error executing SQL script to create database: " + ex.toString());
        }
        return db;
    }

    /**
     * Opens the existing database, or copies it from assets (falling back to the creation script).
     * When forced, an existing database is replaced as well.
     */
    private SQLiteDatabase createOrOpenDatabase(boolean isSlave, boolean force) throws SQLiteAssetException {

        // test for the suitable method for creating the database
        SQLiteDatabase db = returnDatabase(isSlave);
        // Cases: existing and not forced returns the open file unchanged; existing and forced, or
        // missing, rebuilds from the archive or, failing that, from the script.
        if (db != null) {
            if (force) {
                Log.warn(TAG, "^ DB: forcing database upgrade!");
                if (copyDatabaseFromAssets(isSlave)) {
                    // Reopened because copyDatabaseFromAssets has just overwritten the file on
                    // disk.
                    db = returnDatabase(isSlave);
                } else {
                    db = createDatabaseFromScript(isSlave);
                }
            }
        } else {
            // database does not exist, copy it from assets and return it
            if (copyDatabaseFromAssets(isSlave)) {
                db = returnDatabase(isSlave);
            } else {
                db = createDatabaseFromScript(isSlave);
            }
        }
        return db;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (mMasterDatabase != null && mMasterDatabase.isOpen()) {
            return mMasterDatabase;  // The database is already open for business
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        try {
            // Normally the writable path succeeds and its cached master, with the slave attached,
            // is returned; the read-only open below is only a fallback after a SQLiteException.
            return getWritableDatabase();
        } catch (SQLiteException e) {
            if (mName == null) throw e;  // Can't open a temp database read-only!
            Log.err(TAG, "Couldn't open " + mName + " for writing (will try read-only):", e);
        }

        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            // This path comes from Context.getDatabasePath rather than mDatabasePath.
            String path = mContext.getDatabasePath(mName).getPath();
            db = SQLiteDatabase.openDatabase(path, mFactory, SQLiteDatabase.OPEN_READONLY);
            // A read-only connection cannot run upgrade scripts, so any version other than the
            // target fails here.
            if (db.getVersion() != mNewVersion) {
                throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + mNewVersion + ": " + path);
            }

            onOpen(db);
            Log.warn(TAG, "Opened " + mName + " in read-only mode");
            mMasterDatabase = db;
            return mMasterDatabase;
        } finally {
            mIsInitializing = false;
            // Closes the read-only handle whenever it was not cached, for example when the version
            // check threw.
            if (db != null && db != mMasterDatabase) db.close();
        }
    }

    /**
     * Walks backwards from the target, recursing. Example with base 3, start 5, end 6: the script
     * 5-6 exists, so it is added and the search becomes start 4, end 5; 4-5 is missing, so start
     * drops to 3 with end still 5; 3-5 exists, so it is added and start becomes 2, which is below
     * 3, and the walk ends. The list is therefore newest first, [5-6, 3-5].
     */
    private void getUpgradeFilePaths(int baseVersion, int start, int end, ArrayList<String> paths, boolean isSlave) {

        InputStream is = getUpgradeSQLStream(start, end, isSlave);
        if (is != null) {
            String path = String.format(isSlave ? mSlaveUpgradePathFormat : mMasterUpgradePathFormat, start, end);
            paths.add(path);
            android.util.Log.d(TAG, "found script: " + path);

            end = start;
            start = start - 1;
        } else {
            start = start - 1;
        }

        if (start >= baseVersion)
            getUpgradeFilePaths(baseVersion, start, end, paths, isSlave);
    }

    private InputStream getUpgradeSQLStream(int oldVersion, int newVersion, boolean isSlave) {
        InputStream stream;

        // A missing asset is reported as null with a warning rather than thrown, which is how
        // getUpgradeFilePaths tests for a script's presence.
        String path = String.format(isSlave ? mSlaveUpgradePathFormat : mMasterUpgradePathFormat, oldVersion, newVersion);

        try {
            stream = mContext.getAssets().open(path);
        } catch (IOException e) {
            Log.warn(TAG, "^ DB: missing database upgrade script: " + path);
            stream = null;
        }
        return stream;
    }

    private int getVersionWithLegacyFallback(SQLiteDatabase db) {
        int version = db.getVersion();
        // Example: a file stamped 1 with no stored preference yields 0, which obtainDatabase
        // treats as a new database and stamps with the target version.
        if (version == 1) { // legacy versioning: fall back to the schema version stored in the preferences
            version = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("db_schema_version", 0);
        }

        return version;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // A cached read-only master from the fallback path is not reused here; a writable one is
        // built in its place.
        if (mMasterDatabase != null && mMasterDatabase.isOpen() && !mMasterDatabase.isReadOnly()) {
            return mMasterDatabase;  // The database is already open for business
        }
        Log.err(TAG, "AAAAAA Creating Database");
        if (mIsInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        SQLiteDatabase masterDb = null;
        try {
            mIsInitializing = true;
            // Master is obtained first, then the slave; each goes through open or create,
            // versioning, upgrade and validation in obtainDatabase.
            masterDb = obtainDatabase(false);
            SQLiteDatabase slaveDb = obtainDatabase(true);
            if (slaveDb != null) {
                try {
                    // The slave's own handle is no longer needed once the file is ready, since the
                    // master reaches it through ATTACH.
                    slaveDb.close();
                } catch (Exception e) {

                }
            }
            // The slave file must already exist at this point, because ATTACH on a missing file
            // creates a new empty database there.
            masterDb.execSQL("ATTACH '" + getDatabasePath(true) + "' AS Slave");

            return masterDb;
        } finally {
            mIsInitializing = false;
            // Runs even when an exception was thrown, in which case masterDb may still be null and
            // the cache is cleared.
            mMasterDatabase = masterDb;
        }
    }

    private SQLiteDatabase obtainDatabase(boolean isSlave) {
        int version = 0;
        SQLiteDatabase db = createOrOpenDatabase(isSlave, false);

        // Version 0 here means the file was never stamped, or the legacy value 1 had no preference
        // stored.
        version = getVersionWithLegacyFallback(db);
        // databases older than the forced upgrade version are discarded and recreated
        if (version != 0 && version < mForcedUpgradeVersion) {
            db.close();
            // The file is deleted so that the forced createOrOpenDatabase below finds nothing to
            // open and rebuilds from assets. Example: forced version 4 and stored version 3 leads
            // to a rebuild stamped with mNewVersion.
            new File(getDatabasePath(isSlave)).delete();
            db = createOrOpenDatabase(isSlave, true);
            db.setVersion(mNewVersion);
            version = db.getVersion();
        }
        if (version != mNewVersion) {
            // Creation or upgrade and the new version stamp commit together, so a failing upgrade
            // script leaves the old version in place.
            db.beginTransaction();
            try {
                if (version == 0) {
                    onCreate(db);
                } else {
                    if (version > mNewVersion) {
                        Log.warn(TAG, "^ DB: Can't downgrade secondary database from version " + version + " to " + mNewVersion + ": " + db.getPath());
                    }
                    // Called for both higher and lower stored versions; for a lower target the
                    // script walk in onUpgrade finds no scripts.
                    onUpgrade(db, version, mNewVersion, isSlave);
                }
                db.setVersion(mNewVersion);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        // recreate the database if any mandatory table is missing
        if (!validateTableExistance(db, getTablesForValidation(isSlave))) {
            db = createOrOpenDatabase(isSlave, true);
            db.setVersion(mNewVersion);
        }

        onOpen(db);

        return db;
    }

    private void removeDatabases() {
        // Deletes both files by name if they exist and does nothing about connections that are
        // open on them.
        File masterfile = new File(mDatabasePath + "/" + getDatabaseName(false));
        if (masterfile.exists()) {
            masterfile.delete();
        }
        File slavefile = new File(mDatabasePath + "/" + getDatabaseName(true));
        if (slavefile.exists()) {
            slavefile.delete();
        }
    }

    public DatabaseWrapper getDatabaseWrapper() {
        // Each call wraps the same cached writable connection in a new DatabaseWrapper, building
        // it first if needed.
        return new DatabaseWrapper(this.getWritableDatabase());
    }

    public boolean needsCreateOrUpgrade() {
        boolean needs = true;
        // Only the master is checked. Returns true when the file cannot be opened or its version,
        // with the legacy fallback, differs from the target.
        SQLiteDatabase db = returnDatabase(false);
        if (db != null) {
            int version = getVersionWithLegacyFallback(db);
            db.close();
            if (version == mNewVersion) {
                needs = false;
            }
        }

        return needs;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The framework hook is always treated as an upgrade of the master.
        this.onUpgrade(db, oldVersion, newVersion, false);
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean isSlave) {

        String logPrefix = "^ DB: ";

        android.util.Log.w(TAG, logPrefix + " >> ===================================================== << ");
        android.util.Log.w(TAG, logPrefix + "Upgrading database " + mName + " from version " + oldVersion + " to " + newVersion + "...");

        ArrayList<String> paths = new ArrayList<String>();
        // Starts the walk at (newVersion-1, newVersion) and goes back as far as oldVersion.
        getUpgradeFilePaths(oldVersion, newVersion - 1, newVersion, paths, isSlave);
        final ArrayList<String> otherPaths = new ArrayList<String>();
        // The other database's scripts are collected only for the check below, so an error is
        // raised when neither database has any script for this step; they are not executed here.
        getUpgradeFilePaths(oldVersion, newVersion - 1, newVersion, otherPaths, !isSlave);

        if (otherPaths.isEmpty() && paths.isEmpty()) {
            android.util.Log.e(TAG, logPrefix + "no upgrade script (master nor slave) path from " + oldVersion + " to " + newVersion);
            throw new SQLiteAssetException("no upgrade script path from " + oldVersion + " to " + newVersion);
        } else {
            // Paths are collected newest first. Reversing puts the example's 3-5 before 5-6,
            // so older steps run first.
            Collections.reverse(paths);
            for (String path : paths) {
                InputStream is;
                try {
                    android.util.Log.w(TAG, logPrefix + "processing upgrade: " + path);
                    is = mContext.getAssets().open(path);
                    String sql = convertStreamToString(is);
                    if (sql != null) {
                        // Same splitting and filtering as the creation script, except that these
                        // statements run inside the caller's transaction from obtainDatabase.
                        String[] cmds = sql.split(";");
                        for (String cmd : cmds) {
                            android.util.Log.d(TAG, "cmd=" + cmd);
                            if (isValidCmd(cmd))
                                db.execSQL(cmd);
                        }
                    }
                } catch (IOException e) {
                    // An unreadable script is printed and skipped, and the loop carries on with
                    // the next path.
                    e.printStackTrace();
                }
            }
        }

        android.util.Log.w(TAG, logPrefix + "Successfully upgraded database " + mName + " from version " + oldVersion + " to " + newVersion);

        // The version itself is not set here; obtainDatabase stamps it after this returns.
        onUpgradeComplete(oldVersion, newVersion);
    }

    /**
     * onUpgrade callback hook when upgrade is complete
     *
     * @param oldVersion
     * @param newVersion
     */
    protected void onUpgradeComplete(int oldVersion, int newVersion) {
    }

    /**
     * Gets the name of the database.
     */
    private String getDatabaseName(boolean isSlave) {
        return isSlave ? mSlaveName : mName;
    }

    /**
     * Gets path to the database archive asset.
     */
    private String getArchivePath(boolean isSlave) {
        // Example: master "main" gives "databases/main.zip".
        return ASSET_DB_PATH + "/" + getDatabaseName(isSlave) + ".zip";
    }

    /**
     * Method that tries to open an existing database
     *
     * @return the opened database, or null if it could not be opened
     */
    private SQLiteDatabase returnDatabase(boolean slave) {
        String name = getDatabaseName(slave);
        SQLiteDatabase database;

        try {
            // Opened without CREATE_IF_NECESSARY, so a missing file raises SQLiteException and
            // this method returns null instead of creating it.
            database = SQLiteDatabase.openDatabase(mDatabasePath
                    + "/" + name, mFactory,
                    SQLiteDatabase.OPEN_READWRITE);
            Log.info(TAG, "^ DB: successfully opened database " + name);

        } catch (SQLiteException e) {
            Log.warn(TAG, "^ DB: could not open database " + name + " - " + e.getMessage());
            database = null;
        }
        return database;
    }

    public void setForcedUpgradeVersion(int forcedUpgradeVersion) {
        // Has an effect only when set before getWritableDatabase, since that is when
        // obtainDatabase compares versions.
        mForcedUpgradeVersion = forcedUpgradeVersion;
    }

    /**
     * Database validation of mandatory tables.
     */
    public String[] masterTablesForValidation() {
        // Subclasses override these two lists to name tables whose absence triggers a rebuild from
        // assets.
        return new String[0];
    }

    /**
     * Database validation of mandatory tables.
     */
    public String[] slaveTablesForValidation() {
        return new String[0];
    }

    /**
     * Gets the slave or master tables to be validated.
     */
    public String[] getTablesForValidation(boolean isSlave) {
        return isSlave ? slaveTablesForValidation() : masterTablesForValidation();
    }

    /**
     * Returns false at the first missing table; an empty list returns true without querying.
     */
    private boolean validateTableExistance(SQLiteDatabase db, String[] tables) {
        boolean result = false;
        Boolean res;

        if (tables.length > 0) Log.info(TAG, "^ DB: checking the existance of tables...");

        for (int i = 0; i < tables.length; i++) {
            res = checkTable(db, tables[i]);
            if (!res) {
                Log.warn(TAG, "^ DB: table '" + tables[i] + "' does not exist.");
                return result;
            }
        }
        if (tables.length > 0) Log.info(TAG, "^ tables ok");
        result = true;
        return result;
    }

    private static boolean checkTable(SQLiteDatabase db, String table) {
        boolean result;
        // Looks the name up in sqlite_master of the connection's main schema only, with the name
        // bound as a parameter.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        int count = c.getCount();
        c.close();
        result = (count > 0);
        return result;
    }


    /************************************************************************************************************/

    /**
     * Helper functions.
     */

    private static String convertStreamToString(InputStream is) {
        String sql;
        if (is != null) {
            // The "\\A" delimiter makes the whole stream a single token; on an empty stream next()
            // throws NoSuchElementException.
            Scanner s = new Scanner(is).useDelimiter("\\A");
            sql = s.next();
        } else {
            sql = null;
        }
        return sql;
    }

    private static ZipInputStream getFileFromZip(InputStream zipFileStream) throws FileNotFoundException, IOException {
        ZipInputStream zis = new ZipInputStream(zipFileStream);
        ZipEntry ze;

        // Positions the stream at the first entry, so later reads return that entry's bytes; an
        // archive with no entries yields null.
        if ((ze = zis.getNextEntry()) != null) {
            Log.warn(TAG, "^ DB: extracting file: '" + ze.getName() + "'...");
        } else {
            zis = null;
        }

        return zis;
    }

    private static boolean isValidCmd(String cmd) {
        // The check is case-sensitive: "begin transaction" in lower case passes and is executed.
        return ((cmd != null) && (cmd.trim().length() > 0)
                && (!cmd.trim().endsWith("BEGIN TRANSACTION")
                && (!"BEGIN TRANSACTION".equals(cmd.trim()))
                && (!"COMMIT TRANSACTION".equals(cmd.trim()))));
    }

    private static void writeExtractedFileToDisk(ZipInputStream zin, OutputStream outs) throws IOException {

        byte[] buffer = new byte[1024];
        int length;

        // Reads stop at the end of the current zip entry; afterwards both streams are closed,
        // including the asset stream under the zip stream.
        while ((length = zin.read(buffer)) > 0) {
            outs.write(buffer, 0, length);
        }

        outs.flush();
        outs.close();
        zin.close();
    }

    /************************************************************************************************************/

    protected void hotSwapSlaveDatabase(String replacementPath) throws FileNotFoundException {
        String slavePath = getDatabasePath(true);
        File slaveFile = new File(slavePath);
        File replacementFile = new File(replacementPath);

        // Nothing is detached or deleted when the replacement file is missing.
        if (!replacementFile.exists()) {
            throw new FileNotFoundException("Tried to hot-swap with non-existent database " + replacementPath);
        }

        try {
            // Requires the cached master from getWritableDatabase with "Slave" attached. The old
            // file is removed, the replacement is renamed onto the slave path and attached again
            // under the same name.
            mMasterDatabase.execSQL("DETACH Slave");

            slaveFile.delete();
            replacementFile.renameTo(slaveFile);

            mMasterDatabase.execSQL("ATTACH '" + slavePath + "' AS Slave");
        } catch (Exception e) {
            // Errors during the swap are only logged, so the caller is not told if the slave ends
            // up detached or the rename did not happen.
            Log.err(e.getMessage());
        }
    }

}
