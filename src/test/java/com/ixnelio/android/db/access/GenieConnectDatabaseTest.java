/*
 * Checks how the app database is built. The first writable open creates both the allerio.db and
 * allerio_s.db files, stamps version 63, and makes a master table and a Slave table reachable
 * through the one connection. A checked table that is dropped by hand is built again when the
 * connection is closed and opened anew.
 */
package com.ixnelio.android.db.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnelio.android.db.datastore.DataStoreSingleton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenieConnectDatabaseTest {

    /**
     * Reads the first column of the first row as an int; count(*) always returns exactly one row.
     * The finally block closes the cursor even if reading fails.
     */
    private static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void firstOpenBuildsMasterAndAttachedSlaveFromTheScriptsAndStampsTheVersion() {
        Application app = RuntimeEnvironment.getApplication();
        GenieConnectDatabase db = DataStoreSingleton.getInstance(app).getDB(0);
        assertTrue(db.needsCreateOrUpgrade());

        // Opening for writing is what creates the files; before it, needsCreateOrUpgrade was true.
        SQLiteDatabase master = db.getWritableDatabase();
        File dir = new File(app.getApplicationInfo().dataDir, "databases");
        assertTrue(new File(dir, "allerio.db").exists());
        assertTrue(new File(dir, "allerio_s.db").exists());
        assertEquals(63, master.getVersion());
        // a master table and a slave table, both reached through the master connection
        assertEquals(0, count(master, "SELECT count(*) FROM favouriteExhibitors"));
        assertEquals(0, count(master, "SELECT count(*) FROM Slave.exhibitors"));
        db.close();
        // After one full open and close, nothing more needs building.
        assertFalse(db.needsCreateOrUpgrade());
    }

    @Test
    public void aMissingCheckedTableIsBuiltAgainOnTheNextOpen() {
        GenieConnectDatabase db = DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getDB(0);
        db.getWritableDatabase().execSQL("DROP TABLE favouriteSpeakers");
        // Closing makes the next getWritableDatabase open the database anew, which is when the
        // missing table is built again.
        db.close();

        SQLiteDatabase master = db.getWritableDatabase();
        // A missing table would make rawQuery throw, so an empty count shows the table exists
        // again.
        assertEquals(0, count(master, "SELECT count(*) FROM favouriteSpeakers"));
    }
}
