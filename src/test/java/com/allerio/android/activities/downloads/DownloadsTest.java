/*
 * Follows one downloadable file end to end. My Downloads starts empty, the details screen for
 * entity 701 downloads the file and opens it with a PDF view intent, and a newly built My
 * Downloads then lists it. The storage permission is granted to the application before any screen
 * is built.
 */
package com.allerio.android.activities.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.testing.TestEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Test
    public void downloadsTheFileOpensItAndListsItInMyDownloads() throws Exception {
        TestEvent.load();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MyDownloadsActivity empty = Robolectric.buildActivity(MyDownloadsActivity.class).setup().get();
        // Idling the main looper runs the tasks queued on it, so the list is filled before its
        // rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) empty.findViewById(android.R.id.list)).getAdapter().getCount());

        Intent intent = new Intent(app, DownloadableDetailsActivity.class).putExtra("entity_id", 701L);
        DownloadableDetailsActivity details = Robolectric.buildActivity(DownloadableDetailsActivity.class, intent).setup().get();
        assertEquals("programme.pdf", ((TextView) details.findViewById(R.id.speaker_name)).getText().toString());
        details.onDownloadClick(null);
        Intent open = null;
        // The download is waited for with real sleeps: up to 50 rounds of 100 ms, about 5 seconds,
        // each followed by a main-looper idle to run posted results; if nothing starts, open stays
        // null and the next line fails on it.
        for (int i = 0; i < 50 && open == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            open = shadowOf(details).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertTrue(open.getData().getPath().endsWith("/MyEvent/programme.pdf"));

        // A new screen is built rather than reusing the empty one, so its list is loaded after the
        // download.
        MyDownloadsActivity mine = Robolectric.buildActivity(MyDownloadsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) mine.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Summit Programme", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
    }
}
