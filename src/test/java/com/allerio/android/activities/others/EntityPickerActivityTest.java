package com.allerio.android.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.EnumSet;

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
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() != 4); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, list.getAdapter().getCount());

        int studio = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof CursorEntityWrapper && ((CursorEntityWrapper) row).getName().equals("Pocket Studio")) {
                studio = i;
            }
        }
        shadowOf(list).performItemClick(studio);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CursorEntityWrapper picked = shadowOf(picker).getResultIntent().getParcelableExtra(EntityPickerActivity.GENERIC_ENTITY_RESULT_KEY);
        assertEquals(402L, picked.getId());
    }
}
