/*
 * Covers both modes of the hall list, chosen by the int that open passes as MAP_TYPE_EXTRA. In
 * interactive mode two halls are listed, and a tap starts the 2D map with the chosen
 * InteractiveHall as a parcelable extra. In static mode one floorplan is listed, and a tap passes
 * an image URL to the image screen. That image screen is then built from the started intent and
 * must hold an image.
 */
package com.allerio.android.activities.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.mapping.d2.containers.InteractiveHall;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloorplanHallListActivityTest {

    private final AppRun mRun = new AppRun();

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @Test
    public void interactiveModeListsTheHallsAndOpensTheChosenOnesMap() {
        final FloorplanHallListActivity list = open(FloorplanHallListActivity.MAP_TYPE_INTERACTIVE);
        final ListView lv = (ListView) list.findViewById(android.R.id.list);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Ground Floor", rowText(lv, 0));
        assertEquals("Exhibition Hall", rowText(lv, 1));

        // Position 1 is the second row, so the hall passed on must be Exhibition Hall, not the
        // first row's Ground Floor.
        shadowOf(lv).performItemClick(1);
        final Intent map = shadowOf(list).getNextStartedActivity();
        assertEquals(Map2DActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Exhibition Hall", ((InteractiveHall) map.getParcelableExtra("hall_filter")).getName());
    }

    @Test
    public void staticModeShowsTheChosenFloorplanImage() {
        final FloorplanHallListActivity list = open(FloorplanHallListActivity.MAP_TYPE_STATIC);
        final ListView lv = (ListView) list.findViewById(android.R.id.list);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Venue Overview", rowText(lv, 0));

        shadowOf(lv).performItemClick(0);
        final Intent imageIntent = shadowOf(list).getNextStartedActivity();
        // Only the end of the URL is checked, so the host part the app prepends does not affect
        // the test.
        assertTrue(imageIntent.getStringExtra(FloorplanImageActivity.IMAGE_URL_EXTRA).endsWith("/images/map-venue-overview.png"));
        // The started intent is fed to a fresh image activity, and settle runs before hasImage is
        // asked, so work the screen scheduled has had its turn.
        final FloorplanImageActivity image = Robolectric.buildActivity(FloorplanImageActivity.class, imageIntent).setup().get();
        mRun.settle();
        assertTrue(((SubsamplingScaleImageView) image.findViewById(R.id.imageView)).hasImage());
    }

    private FloorplanHallListActivity open(final int mapType) {
        final FloorplanHallListActivity list = Robolectric.buildActivity(FloorplanHallListActivity.class,
                new Intent().putExtra(FloorplanHallListActivity.MAP_TYPE_EXTRA, mapType)).setup().get();
        mRun.settle();
        return list;
    }

    /**
     * Builds the row view with no convertView and reads android.R.id.text1. The row layout must
     * contain that id, or this throws a NullPointerException.
     */
    private static String rowText(final ListView lv, final int position) {
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(android.R.id.text1)).getText().toString();
    }
}
