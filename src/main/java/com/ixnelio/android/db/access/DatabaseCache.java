package com.ixnelio.android.db.access;

import android.support.v4.util.LongSparseArray;

import com.ixnelio.android.db.DbHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * A class that lazy loads infrequently altered database tables.
 */
public final class DatabaseCache {

    private final GenieConnectDatabase mDb;

    private final LongSparseArray<String> mInfoPageNames;
    private final AtomicBoolean mIsInitialised;

    protected DatabaseCache(GenieConnectDatabase genieConnectDatabase) {
        mIsInitialised = new AtomicBoolean(false);
        mDb = genieConnectDatabase;
        
        mInfoPageNames = new LongSparseArray<>();
    }

    /**
     * <b>This method may be potentially slow depending on database size</b><br/>
     * <br/>
     * Clears the internal list of infopage names and loads it from the database.
     */
    private void cacheInfoPageNames() {
        // First clear it, just in case.
        mInfoPageNames.clear();

        // An empty or null cursor leaves the cache empty, but it is still marked initialised
        // afterwards.
        final EasyCursor tmpCursor = mDb.getInfopages().getAll();
        if (DbHelper.has(tmpCursor)) {
            while (!tmpCursor.isAfterLast()) {
                // The cursor is assumed to start on its first row; rows missing id or name are
                // stored with the opt defaults.
                mInfoPageNames.append(tmpCursor.optLong("id"),
                        tmpCursor.optString("name"));
                tmpCursor.moveToNext();
            }
        }
        DbHelper.close(tmpCursor);
    }

    /**
     * Returns the name of an InfoPage from the internal cache, loading the
     * cache first if needed.
     * 
     * @param infoPageId
     *            The Id of the InfoPage name to return
     * @param defaultValue
     *            What to return if no name is cached for the Id
     * @return the cached name, the default value, or null if the Id is below 1
     */
    public String getInfoPageName(long infoPageId, String defaultValue) {
        final String result;

        // IDs below 1 never hit the cache and return null, not defaultValue.
        if (infoPageId < 1) {
            result = null;
        } else {

            // Lazy loading here
            synchronized (mIsInitialised) {
                if (!mIsInitialised.get()) {
                    reload();
                }
            }

            // Read outside the lock, so a reload running at the same time may leave the map partly
            // filled during this read.
            result = mInfoPageNames.get(infoPageId, defaultValue);
        }

        return result;
    }

    /**
     * <b>This method may be potentially slow depending on database size</b><br/>
     * <br/>
     * All cached items are removed and the database is queried again.
     */
    public synchronized void reload() {
        cacheInfoPageNames();
        mIsInitialised.set(true);
    }
}
