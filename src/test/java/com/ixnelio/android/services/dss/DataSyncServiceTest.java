/*
 * Runs DataSyncService's actions one after another, in the order the app uses them, and checks the
 * database after each. All tests share one service instance. run() sends each action through
 * onHandleIntent, so every step finishes before the next assertion. The disk stats registered in
 * setUp() decide whether version 2 arrives as a delta or as a full download.
 */
package com.ixnelio.android.services.dss;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.allerio.stubserver.EventServer;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The first-run download of the event (data version 1) from the event-server replacement, then the
 * update check, the background download of version 2's delta (or, with no room for it, of the whole
 * event) and its apply.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncServiceTest {

    private DataSyncService mService;

    @Before
    public void setUp() {
        EventServer.start();
        // Registers the data directory's total, free and available block counts as 100000 each, so
        // every download has room by default.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // The service is only created here. Each test then feeds it intents one at a time through
        // run().
        mService = Robolectric.buildService(DataSyncService.class).create().get();
    }

    @Test
    public void downloadsTheEventThenAppliesTheNextDataVersion() {
        run(DataSyncService.ACTION_INIT, "1", false);
        assertEquals("Closing Panel", query("SELECT name FROM sessions WHERE id = 106"));
        assertEquals("4", query("SELECT count(*) FROM speakers"));
        assertEquals("Demo Conference Centre", query("SELECT name FROM poi WHERE id = 601"));

        run(DataSyncService.ACTION_CHECK, null, false);
        // The background flag is true only for SYNC. INIT and APPLY run in the foreground.
        run(DataSyncService.ACTION_SYNC, "2", true);
        run(DataSyncService.ACTION_APPLY, "2", false);
        assertEquals("Closing Panel: Ten Years of Mobile Events", query("SELECT name FROM sessions WHERE id = 106"));
        assertEquals("Okafor", query("SELECT lastNames FROM speakers WHERE id = 205"));
        // After the apply, no poi row with id 603 remains.
        assertEquals("0", query("SELECT count(*) FROM poi WHERE id = 603"));
    }

    @Test
    public void aFullDownloadInPlaceOfTheDeltaIsKeptByTheApply() {
        run(DataSyncService.ACTION_INIT, "1", false);
        // no room for the delta: the update falls back to a full download
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 0, 0);
        run(DataSyncService.ACTION_SYNC, "2", true);
        run(DataSyncService.ACTION_APPLY, "2", false);
        assertEquals("Closing Panel: Ten Years of Mobile Events", query("SELECT name FROM sessions WHERE id = 106"));
        // This gives five speakers, where version 1 had four, which shows the full download's
        // records survived the apply.
        assertEquals("5", query("SELECT count(*) FROM speakers"));
    }

    @Test
    public void aTagsChildCountIsStoredAsTheCount() {
        run(DataSyncService.ACTION_INIT, "1", false);
        assertEquals("2", query("SELECT noChildren FROM tagsV2 WHERE id = 1101"));
    }

    @Test
    public void aPageThatFailsToDownloadLeavesTheRecordsInPlace() {
        run(DataSyncService.ACTION_INIT, "1", false);
        // a folder where the speakers' page is saved, so that page cannot be written
        new File(RuntimeEnvironment.getApplication().getDir("data_init", Context.MODE_PRIVATE), "speakers_0.json").mkdir();
        run(DataSyncService.ACTION_INIT, "1", false);
        assertEquals("4", query("SELECT count(*) FROM speakers"));
    }

    private void run(int action, String version, boolean background) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataSyncService.class);
        intent.putExtra(DataSyncService.EXTRA_ACTION, action);
        intent.putExtra(DataSyncService.EXTRA_VERSION, version);
        intent.putExtra(DataSyncService.EXTRA_IS_BACKGROUND_UPDARE, background);
        mService.onHandleIntent(intent);
    }

    /**
     * Returns the first column of the first row as a string, or null when the query matches no
     * rows. The try-with-resources block closes the cursor either way.
     */
    static String query(String sql) {
        try (Cursor c = DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getDB()
                .getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
