/*
 * Checks that facility and zone entities appear as rows in the entity picker, and that a facility
 * row opens its details screen with id 311. The picker is opened two ways: from a route end of the
 * 2D map, and directly as a MAPFACILITY search. The type helper drives the picker the way a user
 * would and waits for the filtered list to hold rows before the tests read it.
 */
package com.allerio.android.activities.mapping;

import static com.allerio.android.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.allerio.android.R;
import com.allerio.android.activities.others.EntityPickerActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.Screens;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.EnumSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Facility and zone rows: the route's picker shows them, and a facility row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class MapEntityRowsTest {

    private final AppRun mRun = new AppRun();

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @Test
    public void theRoutesPickerShowsFacilityAndZoneRows() throws InterruptedException {
        final Map2DActivity map = Map2DActivityTest.openHall(mRun, "Ground Floor");
        // null is passed as the clicked view, and the route screen is then built from the intent
        // the map started for a result.
        map.onRouteClick(null);
        final RouteActivity route = Robolectric.buildActivity(RouteActivity.class,
                shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
        mRun.settle();
        route.findViewById(R.id.planroute_from).performClick();
        // The picker is not built here; only its intent is taken from the route screen, and type
        // builds it with each filter text.
        final Intent picker = shadowOf(route).getNextStartedActivityForResult().intent;

        assertTrue(texts(type(picker, "Cloak").getWindow().getDecorView()).contains("Cloakroom"));
        assertTrue(texts(type(picker, "Startup").getWindow().getDecorView()).contains("Startup Alley"));
    }

    @Test
    public void aFacilityRowOpensTheFacilitysDetails() throws InterruptedException {
        // Limiting the search to MAPFACILITY means the Cloakroom row found must come from a
        // facility entity.
        final EntityPickerActivity search = type(EntityPickerActivity.getIntentForSearch(
                RuntimeEnvironment.getApplication(), EnumSet.of(GenieEntity.MAPFACILITY)), "Cloak");
        final Intent details = Screens.opens(search, "Cloakroom");
        assertEquals(FacilityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(311L, details.getLongExtra("entity_id", 0));
    }

    /** Opens the picker, types into its filter as a user does, and lays out the rows that it then lists. */
    private EntityPickerActivity type(final Intent intent, final String text) throws InterruptedException {
        final EntityPickerActivity picker = Robolectric.buildActivity(EntityPickerActivity.class, intent).setup().get();
        final ListView list = (ListView) picker.findViewById(android.R.id.list);
        ((EditText) picker.findViewById(android.R.id.edit)).setText(text);
        // Polls up to 50 times at 100 ms, about five seconds in all, until the adapter exists and
        // has a row. If it never fills, the loop just ends and the assertions that follow fail
        // instead.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            mRun.settle();
        }
        // Layout runs after the rows exist, so Screens.texts and Screens.opens see them in the
        // window.
        Screens.layout(picker);
        return picker;
    }
}
