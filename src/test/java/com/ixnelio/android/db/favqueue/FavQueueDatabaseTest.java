/*
 * Queues one note request in the favourites queue database and reads it back through a cursor,
 * checking that the target URL and JSON body come back unchanged.
 */
package com.ixnelio.android.db.favqueue;

import static org.junit.Assert.assertEquals;

import com.ixnelio.android.db.favqueue.container.FavQueueItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.alt236.easycursor.EasyCursor;

@RunWith(RobolectricTestRunner.class)
public class FavQueueDatabaseTest {

    @Test
    public void aQueuedChangeIsStoredAndReadBack() {
        FavQueueDatabase queue = FavQueueDatabase.getInstance(RuntimeEnvironment.getApplication());
        queue.updateQueue(FavQueueItem.getNoteInstance("http://127.0.0.1:18765/secure/rest/sessions/101/rpc/addnote", "{\"text\":\"bring slides\"}"));

        EasyCursor items = queue.getQueueItems();
        assertEquals(1, items.getCount());
        // The item is built from the cursor's current row; with exactly one row, that is the
        // stored item.
        FavQueueItem item = new FavQueueItem(items);
        assertEquals("http://127.0.0.1:18765/secure/rest/sessions/101/rpc/addnote", item.getRequestTargetUrl());
        assertEquals("{\"text\":\"bring slides\"}", item.getRequestBody());
        items.close();
    }
}
