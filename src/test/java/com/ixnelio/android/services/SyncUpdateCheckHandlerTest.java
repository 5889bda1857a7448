/*
 * Calls SyncUpdateCheckHandler.handleMessage directly with hand-built messages and checks what it
 * leaves behind: the notification under NOTIFY_ID, the Intent inside its PendingIntent, and the
 * data_update_available flag in the default shared preferences. In these tests an arg1 of 1 with a
 * version extra announces new data, and an arg1 of 2 reports that the data is up to date.
 */
package com.ixnelio.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.preference.PreferenceManager;

import com.allerio.android.activities.others.DataUpdateWaitActivity;
import com.allerio.android.testing.TestEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncUpdateCheckHandlerTest {

    private Application mApp;

    @Before
    public void setUp() {
        // Called before each test, before any handler is constructed.
        TestEvent.load();
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newDataVersionPostsAnUpdateNotificationThatOpensTheUpdate() {
        final Message msg = Message.obtain();
        msg.arg1 = 1;
        msg.getData().putString("com.allerio.android.EXTRA_VERSION", "3");
        // The message is not sent through a Looper, so handleMessage runs on the test thread and
        // its effects can be asserted right after it returns.
        new SyncUpdateCheckHandler(mApp).handleMessage(msg);

        final Notification note = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(SyncUpdateCheckHandler.NOTIFY_ID);
        assertEquals("Demo Conference update available", String.valueOf(note.tickerText));
        // getSavedIntent gives the Intent the PendingIntent was built from, so the target activity
        // and the version extra can be checked without firing it.
        final Intent update = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(DataUpdateWaitActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("3", update.getStringExtra("com.allerio.android.EXTRA_VERSION"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(mApp).getBoolean("data_update_available", false));
    }

    @Test
    public void upToDateClearsTheAvailableUpdate() {
        // The flag is committed as true first so the test can see the handler clear it, and commit
        // writes synchronously before the handler runs.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putBoolean("data_update_available", true).commit();
        final Message msg = Message.obtain();
        msg.arg1 = 2;
        new SyncUpdateCheckHandler(mApp).handleMessage(msg);
        // The default here is true, so the assertion passes only if the handler stored false, not
        // if it merely left the key absent.
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(mApp).getBoolean("data_update_available", true));
    }
}
