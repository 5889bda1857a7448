/*
 * Keeps pending HTTP requests as rows of a SQLite "queue" table opened through SQLiteAssetHelper,
 * and replays them later. fireQueue reads the rows ordered by attemptNext and wraps each in a
 * FavQueueItem. While the device is connected and the current server is reachable, it hands each
 * fireable item to attemptToSend, which uses FavQueueNetwork. Sent items have their ids collected
 * and deleted after the cursor is closed; unsent ones are written back through updateQueue.
 * updateQueue decides, from the item's id and remaining TTL, whether to insert, update or delete a
 * row. One shared instance comes from getInstance.
 */
package com.ixnelio.android.db.favqueue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.favqueue.container.FavQueueItem;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlCursor;

public class FavQueueDatabase extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 1;
    /**
     * Passed to setForcedUpgradeVersion in the constructor; it holds the same value as
     * DATABASE_VERSION.
     */
    private static final int DATABASE_FORCE_UPGRADE_VERSION = 1;
    
    private static final String TABLE_QUEUE = "queue";
    private static final String DATABASE_NAME_PRIMARY = "favqueue.db";

    //----------------------------------------------------------------------------------------------
    //Static fields
    private static final String[] sSqlSelect = new String[] {
        "id _id",
        "attemptEvery",
        "attemptLast",
        "attemptNext",
        "attemptTtl",
        "requestBody",
        "createdDate",
        "requestHeaders",
        "id",
        "requestMethod",
        "requestNamespace",
        "requestType",
        "requestTargetUrl",
        "requestUserAgent"
    };

    //----------------------------------------------------------------------------------------------
    //Static variables
    private static FavQueueDatabase sInstance;

    //----------------------------------------------------------------------------------------------
    //--------- Constructors
    //----------------------------------------------------------------------------------------------
    protected FavQueueDatabase(Context context) {
        // Every instance made through getInstance uses this default file name.
        this(context, DATABASE_NAME_PRIMARY);
    }

    protected FavQueueDatabase(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
        setForcedUpgradeVersion(DATABASE_FORCE_UPGRADE_VERSION);
    }

    //----------------------------------------------------------------------------------------------
    //--------- Public methods
    //----------------------------------------------------------------------------------------------
    public int clearQueue() {
        // A delete with no where clause removes every row and returns how many were removed.
        final SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_QUEUE, null, null);
    }

    /**
     * Fire remaining items on Queue.
     *
     * @param context
     * @return number of remaining items
     */
    public int fireQueue(final Context context) {
        // Stays 0 when the cursor is null or empty, so both cases report an empty queue.
        int res = 0;
        final List<Long> idsToRemove = new ArrayList<Long>();

        EasyCursor cur = getQueueItems();

        if (cur == null) {
            Log.err("^ FAVQ: fireQueue() cursor is null!");
            return res;
        }

        Log.debug("^ FAVQ: FavouritesQueue: queued items: " + cur.getCount());

        // If there are no items, don't bother doing anything else
        if (cur.getCount() == 0) {
            return res;
        }

        // getQueueItems already moved to the first row; this repeats the move so the loop starts
        // there.
        cur.moveToFirst();
        FavQueueItem item;
        long tmpId;

        while (cur.isAfterLast() == false) {
            item = new FavQueueItem(cur);
            tmpId = item.getId();

            //Simple hard break now : if there is no connectivity, we should not bother trying.
            if (NetworkUtils.isConnected(context) && ReachabilityManager.getInstance().tryCurrentServer()) {
                if (item.isFireable()) {
                    // attemptToSend returns null when the send succeeded, or else the same item
                    // with its TTL possibly lowered.
                    item = attemptToSend(context, item); // The manipulated or removed item.
                    if (item == null) {
                        //Item has been removed, mark DB entry to be removed.
                        idsToRemove.add(Long.valueOf(tmpId));
                    } else {
                        //Item has been updated. update in database. 
                        updateQueue(item);
                    }
                }

                // The cursor only advances while connectivity holds.
                cur.moveToNext();
            }
            else {
                // Losing connectivity or reachability stops the whole run; the rows not yet
                // visited stay as they are for a later call.
                break;
            }
        }

        // Deletions wait until this cursor is closed, so rows are not removed while the loop is
        // still reading them.
        close(cur);

        /*
         * Now let's remove all the items for which the network call was successful
         */
        for (final Long id : idsToRemove) {
            queueItemRemove(id.longValue());
        }

        //refresh the query.
        cur = getQueueItems();

        // Counts what is left after the deletions; for example, with 5 rows queued and 3 sent, 2
        // remain and 2 is returned.
        res = cur.getCount();
        close(cur);

        Log.debug("^ FAVQ: FavouritesQueue: queued items after run: " + res);

        return res;
    }

    /**
     * Returns every queue row, distinct and ordered by attemptNext ascending, already positioned
     * at the first row; any exception from the query is swallowed and null is returned.
     */
    public EasyCursor getQueueItems() {
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setDistinct(true);
        qb.setTables(TABLE_QUEUE);
        EasySqlCursor cursor = null;

        try {
            final Cursor c = qb.query(getReadableDatabase(),
                    sSqlSelect,
                    null,
                    null,
                    null,
                    null,
                    "attemptNext");

            c.moveToFirst();
            cursor = new EasySqlCursor(c);
        } catch (Exception e) {}

        return cursor;
    }

    /*
     * -- The sqlite.insert(...) method returns -1 if the ID already exists --
     * 
     */
    private boolean queueItemAdd(final FavQueueItem item) {
        // Inserts only when no row with the item's id exists yet; it returns true only when the
        // insert produced a row.
        final SQLiteDatabase db = getWritableDatabase();
        final String[] sqlSelect = { "id" };
        final String[] sqlWhereArgs = { String.valueOf(item.getId()) };
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_QUEUE);

        Log.debug("^ FAVQ: addQueueItem - About to add: " + item.getId());

        final Cursor c = qb.query(db, sqlSelect, "id =?", sqlWhereArgs, null, null, null);

        boolean ok = false;

        // The existence check runs first because insert reports a duplicate id only by returning
        // -1.
        if (c.getCount() < 1) {
            final SQLiteQueryBuilder mQueryBuilder = new SQLiteQueryBuilder();

            try {
                final long res = db.insert(TABLE_QUEUE, null, item.getContentValues());
                if (res != -1) {
                    Log.debug("^ FAVQ: addQueueItem - Item inserted. row: " + res);
                    ok = true;
                } else {
                    Log.warn("^ FAVQ: addQueueItem - Item NOT inserted: " + res);
                    ok = false;
                }
            }

            catch (Exception e) {
                Log.err("^ FAVQ: addQueueItem - Item NOT inserted!");
                ok = false;
            }

        }

        else {
            Log.warn("^ FAVQ: addQueueItem - Item NOT inserted as it exists!: " + item.getId());
            ok = false;
        }

        close(c);
        return ok;
    }

    /**
     * A null item, or one with no id, has nothing stored, so it counts as removed and true is
     * returned.
     */
    protected boolean queueItemRemove(final FavQueueItem item) {

        boolean result = false;

        if (item == null || item.getId() == FavQueueItem.NO_ID) {
            Log.warn("^ FAVQ: removeQueueItem - Item invalid.");
            result = true;
        } else {
            result = queueItemRemove(item.getId());
        }

        return result;
    }

    /**
     * Deletes every row with this id; the result is false only when delete returns -1, and a
     * delete that matches no rows still returns true.
     */
    protected boolean queueItemRemove(final long id) {
        final SQLiteDatabase db = getWritableDatabase();

        final int res = db.delete(TABLE_QUEUE, "id= ?", new String[] { String.valueOf(id) });

        boolean ok = true;

        if (res != -1) {
            Log.debug("^ FAVQ: removeQueueItem - Items removed: " + res);
            ok = true;
        } else {
            Log.warn("^ FAVQ: removeQueueItem - Items NOT removed: " + res);
            ok = false;
        }

        return ok;
    }

    /**
     * Updates an existing queue item in the database.
     * 
     * @param item
     */
    private void queueItemUpdate(final FavQueueItem item) {
        // Without a stored id there is no row to update, so the call does nothing.
        if (item == null || item.getId() == FavQueueItem.NO_ID) {
            return;
        }

        final SQLiteDatabase db = getWritableDatabase();
        final String[] whereArgs = { String.valueOf(item.getId()) };
        db.update(TABLE_QUEUE, item.getContentValues(), "id=?", whereArgs);
    }

    /**
     * Ignores items that fail validateItem. A new item (NO_ID) is inserted only while its TTL is
     * above zero, otherwise dropped. A stored item is updated while its TTL is above zero,
     * otherwise deleted. For example, a stored item whose TTL falls to 0 after a failed send is
     * removed here.
     */
    public void updateQueue(final FavQueueItem item) {
        if (!validateItem(item)) {
            return;
        }

        if (item.getId() == FavQueueItem.NO_ID) {
            if (item.getAttemptTtl() > 0) {
                queueItemAdd(item);
            }
        } else {
            if (item.getAttemptTtl() > 0) {
                queueItemUpdate(item);
            } else {
                queueItemRemove(item);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    //--------- Private/Utility methods
    //----------------------------------------------------------------------------------------------
    /**
     * 
     * @param context used for the connectivity check and the network call
     * @param item
     * @return null if the item was sent, otherwise the (possibly updated) item
     */
    private static FavQueueItem attemptToSend(final Context context, final FavQueueItem item) {
        // The connectivity and reachability check is repeated here. When it fails, the item comes
        // back unchanged with no TTL decrease. A send that returns false or throws lowers the TTL
        // by calling decreaseTtl.
        FavQueueItem res = item;
        boolean result = false;
        if (item != null) {
            if (NetworkUtils.isConnected(context) && ReachabilityManager.getInstance().tryCurrentServer()) {
                try {
                    res = item;
                    final FavQueueNetwork net = new FavQueueNetwork(context, item);
                    result = net.send();
                    if (result) {
                        // Item was sent, remove it from the list.
                        res = null;
                    } else {
                        res.decreaseTtl();
                    }
                } catch (Exception e) {
                    res.decreaseTtl();
                }
            }
        }

        return res;
    }

    /**
     * Accepts null and cursors that are already closed.
     */
    private static void close(final Cursor c) {
        if (c != null && c.isClosed() == false) {
            c.close();
        }
    }

    //----------------------------------------------------------------------------------------------
    //--------- Static methods
    //----------------------------------------------------------------------------------------------
    public static FavQueueDatabase getInstance(final Context context) {
        // Double-checked creation; only the Context passed on the first call is used to build the
        // instance.
        if (sInstance == null) {
            synchronized (FavQueueDatabase.class) {
                if (sInstance == null) {
                    sInstance = new FavQueueDatabase(context);
                }
            }
        }

        return sInstance;
    }

    //----------------------------------------------------------------------------------------------
    //--------- Private/Utility methods
    //----------------------------------------------------------------------------------------------
    private static boolean validateItem(final FavQueueItem item) {
        // Rejects null items and items whose target URL is null or blank; for example, "  " trims
        // to length 0 and fails.
        boolean result = true;

        if (item == null
                || item.getRequestTargetUrl() == null
                || item.getRequestTargetUrl().trim().length() < 1) {
            result = false;
        }

        return result;
    }

}
