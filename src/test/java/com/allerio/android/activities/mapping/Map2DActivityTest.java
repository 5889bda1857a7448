/*
 * Exercises the 2D hall map, whose locations are child views of map2d_absolutelayout, each tagged
 * with its location name. Tests open a hall through openHall, which looks the named hall up among
 * the event's interactive halls and passes it as HALL_FILTER_EXTRA. items and item read or find
 * children by tag. A tap by performClick, by raw touch events, or via a details screen's view-map
 * handler must show the exhibitor overlay. openHall, items and item are package-visible so the
 * other mapping tests reuse them.
 */
package com.allerio.android.activities.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.mapping.d2.containers.InteractiveHall;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.Screens;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Map2DActivityTest {

    private final AppRun mRun = new AppRun();

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @Test
    public void hallMapShowsItsLocationsAndWhatIsAtATappedOne() {
        final Map2DActivity map = openHall(mRun, "Ground Floor");
        assertEquals(new HashSet<>(Arrays.asList("Main Hall", "Room A", "Room B", "Cloakroom")), items(map));

        // Room A only has to bring up the overlay; the name and the details path are checked with
        // Cloakroom below.
        item(map, "Room A").performClick();
        mRun.settle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.exhibitor_overlay).getVisibility());

        item(map, "Cloakroom").performClick();
        mRun.settle();
        assertEquals("Cloakroom", MapLandingActivityTest.text(map, R.id.exhibitor_name));
        map.findViewById(R.id.btn_exhibitor_details).performClick();
        final Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(FacilityDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void aTapOnTheFirstLocationOfAHallShowsWhatIsThere() {
        final Map2DActivity map = openHall(mRun, "Ground Floor");
        // Layout must run first: before it, a child has no bounds, so getHitRect would give an
        // empty rect and the touch would land at 0,0.
        Screens.layout(map);
        final ViewGroup layout = (ViewGroup) map.findViewById(R.id.map2d_absolutelayout);
        final View first = layout.getChildAt(0);
        final Rect frame = new Rect();
        first.getHitRect(frame);

        final long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point and time are dispatched to the container. The tap
        // therefore goes through its touch handling rather than calling the child's click listener
        // directly.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, frame.centerX(), frame.centerY(), 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, frame.centerX(), frame.centerY(), 0));
        mRun.settle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.exhibitor_overlay).getVisibility());
        // The overlay's location text must equal the tapped child's tag, which ties the child that
        // was hit to what the overlay shows.
        assertEquals(first.getTag(), MapLandingActivityTest.text(map, R.id.exhibitor_location));
    }

    @Test
    public void viewOnMapFromADetailsScreenOpensTheLocationsHallFocusedOnIt() {
        final Activity zone = Robolectric.buildActivity(ZoneDetailsActivity.class,
                new Intent().putExtra("entity_id", 321L)).setup().get();
        mRun.settle();
        // A new view tagged "Stand 20" is handed to onViewMapClick as the clicked view, so the
        // location to focus comes from its tag.
        final View viewMap = new View(zone);
        viewMap.setTag("Stand 20");
        ((ZoneDetailsActivity) zone).onViewMapClick(viewMap);
        mRun.settle();
        final Intent mapIntent = shadowOf(zone).getNextStartedActivity();
        assertEquals("Stand 20", mapIntent.getStringExtra(Map2DActivity.BOOTH_LOCATION_FOCUS));

        // The map is built from the intent the zone screen produced. The expected title,
        // Exhibition Hall, shows the hall is chosen from the focused location.
        final Map2DActivity map = Robolectric.buildActivity(Map2DActivity.class, mapIntent).setup().get();
        mRun.settle();
        assertEquals("Exhibition Hall", MapLandingActivityTest.text(map, R.id.title_text));
        assertTrue(items(map).contains("Stand 20"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.exhibitor_overlay).getVisibility());
        assertEquals("Stand 20", MapLandingActivityTest.text(map, R.id.exhibitor_location));
    }

    static Map2DActivity openHall(final AppRun run, final String hallName) {
        final Application app = RuntimeEnvironment.getApplication();
        final long namespace = DataStoreSingleton.getInstance(app).getConfig(app).getNamespace();
        // Halls are looked up by display name, so hallName must match a hall's name exactly.
        final InteractiveHall hall = InteractiveHall.getInteractiveHalls(app, namespace).get(hallName);
        final Map2DActivity map = Robolectric.buildActivity(Map2DActivity.class,
                new Intent(app, Map2DActivity.class).putExtra(Map2DActivity.HALL_FILTER_EXTRA, hall)).setup().get();
        run.settle();
        return map;
    }

    /**
     * Tags are turned into strings with String.valueOf. An untagged child therefore appears as
     * "null", and repeated tags collapse into one set entry.
     */
    static Set<String> items(final Activity map) {
        final ViewGroup layout = (ViewGroup) map.findViewById(R.id.map2d_absolutelayout);
        final Set<String> tags = new HashSet<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            tags.add(String.valueOf(layout.getChildAt(i).getTag()));
        }
        return tags;
    }

    /**
     * Returns the first child whose tag equals the name. When none does, it fails the test with an
     * AssertionError naming the location.
     */
    static View item(final Activity map, final String location) {
        final ViewGroup layout = (ViewGroup) map.findViewById(R.id.map2d_absolutelayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (location.equals(layout.getChildAt(i).getTag())) {
                return layout.getChildAt(i);
            }
        }
        throw new AssertionError("no map item " + location);
    }
}
