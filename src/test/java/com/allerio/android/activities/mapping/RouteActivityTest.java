/*
 * Tests route planning between the 2D map and the route screen. The map's onRouteClick starts the
 * route screen for a result. pick fills each route end by answering its entity picker with an id,
 * a location and a name. onDisplayRouteClick then finishes the route screen, and its result is
 * handed back to the map, whose toast reports whether a route was found. The second test skips the
 * route screen and gives the map a result naming two locations.
 */
package com.allerio.android.activities.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.allerio.android.R;
import com.allerio.android.activities.others.EntityPickerActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    private final AppRun mRun = new AppRun();

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @Test
    public void routeBetweenTwoPickedRoomsIsFoundOnTheHallMap() {
        final Map2DActivity map = Map2DActivityTest.openHall(mRun, "Ground Floor");
        map.onRouteClick(null);
        // Kept as an IntentForResult because receiveResult later needs this same intent to answer
        // the pending request.
        final ShadowActivity.IntentForResult routeIntent = shadowOf(map).getNextStartedActivityForResult();
        final RouteActivity route = Robolectric.buildActivity(RouteActivity.class, routeIntent.intent).setup().get();
        mRun.settle();

        pick(route, R.id.planroute_from, "Room A", 102L, "Cloud Native Apps");
        pick(route, R.id.planroute_to, "Room B", 103L, "Mobile Workshop");
        // The labels show the picked names, not the location strings.
        assertEquals("Cloud Native Apps", MapLandingActivityTest.text(route, R.id.planroute_from_label));
        assertEquals("Mobile Workshop", MapLandingActivityTest.text(route, R.id.planroute_to_label));

        route.onDisplayRouteClick(null);
        // Displaying the route finishes the route screen at once. Its result intent is then passed
        // to the map through receiveResult.
        assertTrue(route.isFinishing());
        shadowOf(map).receiveResult(routeIntent.intent, Activity.RESULT_OK, shadowOf(route).getResultIntent());
        mRun.settle();
        assertTrue(Toasts.texts().toString(), Toasts.texts().contains("Route found"));
    }

    @Test
    public void noRouteBetweenHallsThatNoWarpJoins() {
        final Map2DActivity map = Map2DActivityTest.openHall(mRun, "Ground Floor");
        // The result is built directly with the two location strings under RESULT_FROM and
        // RESULT_TO, with no route screen in between.
        final Intent result = new Intent().putExtra(RouteActivity.RESULT_FROM, "Room A").putExtra(RouteActivity.RESULT_TO, "Stand 12");
        map.onRouteClick(null);
        // onRouteClick must run first so that a request is pending for this result to answer.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        mRun.settle();
        assertTrue(Toasts.texts().toString(), Toasts.texts().contains("No route could be found."));
    }

    /** Taps a route end and answers the entity picker it opens as a user's pick would. */
    private void pick(final RouteActivity route, final int row, final String location, final long id, final String name) {
        // Each route end row starts a picker for a result, and the check confirms that the screen
        // asked for is the entity picker.
        route.findViewById(row).performClick();
        final ShadowActivity.IntentForResult picker = shadowOf(route).getNextStartedActivityForResult();
        assertEquals(EntityPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The answer carries the id, the location string and the display name under the keys the
        // route screen reads back.
        shadowOf(route).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(RouteActivity.EXHIBITOR_ID_EXTRA, id).putExtra("entity_location", location)
                .putExtra(RouteActivity.EXHIBITOR_NAME_EXTRA, name));
        mRun.settle();
    }
}
