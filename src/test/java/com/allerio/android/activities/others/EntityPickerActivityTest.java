/*
 * Tests the entity picker on the loaded test event. Typing into the edit field filters
 * asynchronously, so each test polls. It sleeps 100 ms and idles the main looper, up to 50 times
 * (about five seconds), until the adapter holds the expected rows. The first test picks "Pocket
 * Studio" and checks that the result intent carries id 402. The second clears a zone's location in
 * the database before location picking opens, and checks that the zone is left out.
 */
package com.allerio.android.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EntityPickerActivityTest {

    @Test
    public void typingNarrowsTheEntitiesAndATapReturnsThePick() throws Exception {
        TestEvent.load();
        Intent intent = EntityPickerActivity.getIntentForPicking(RuntimeEnvironment.getApplication(),
                EnumSet.of(GenieEntity.EXHIBITOR, GenieEntity.SPEAKER));
        EntityPickerActivity picker = Robolectric.buildActivity(EntityPickerActivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(android.R.id.list);

        ((EditText) picker.findViewById(android.R.id.edit)).setText("pocket");
        // The loop stops once an adapter exists and holds exactly 4 rows. The sleep gives
        // background work time, and idling runs whatever it posted back. If 4 is never reached,
        // the loop gives up after 50 rounds and the assertion below reports the count.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() != 4); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, list.getAdapter().getCount());

        // Rows that are not CursorEntityWrapper are skipped. If no row is named "Pocket Studio",
        // the index stays -1.
        int studio = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof CursorEntityWrapper && ((CursorEntityWrapper) row).getName().equals("Pocket Studio")) {
                studio = i;
            }
        }
        // A tap on the row must finish the picker with RESULT_OK and put the picked entity in the
        // result intent.
        shadowOf(list).performItemClick(studio);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CursorEntityWrapper picked = shadowOf(picker).getResultIntent().getParcelableExtra(EntityPickerActivity.GENERIC_ENTITY_RESULT_KEY);
        assertEquals(402L, picked.getId());
    }

    @Test
    public void locationPickingLeavesOutAZoneWithoutALocation() throws Exception {
        TestEvent.load();
        // The database is written directly, after the event is loaded and before the picker opens,
        // so zone 321 has no location when the query runs.
        DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getDB().getWritableDatabase()
                .execSQL("UPDATE mapzones SET location = NULL WHERE id = 321");
        Intent intent = EntityPickerActivity.getIntentForLocationPicking(RuntimeEnvironment.getApplication(),
                EnumSet.of(GenieEntity.MAPFACILITY, GenieEntity.MAPZONE));
        EntityPickerActivity picker = Robolectric.buildActivity(EntityPickerActivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(android.R.id.list);

        ((EditText) picker.findViewById(android.R.id.edit)).setText("o");
        // This loop waits for any rows at all, not for a set count.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof CursorEntityWrapper) {
                names.add(((CursorEntityWrapper) row).getName());
            }
        }
        assertTrue(names.toString(), names.contains("Cloakroom"));
        // The zone whose location was cleared above is expected to be the one named Startup Alley,
        // while Cloakroom stays listed.
        assertFalse(names.toString(), names.contains("Startup Alley"));
    }
}
