/*
 * Follows the landing screen through to directions. The landing screen must show its image and
 * three labelled buttons. The first button's started intent builds the venue screen, whose name,
 * address and phone are checked. The venue screen's first button must start an ACTION_VIEW intent
 * with a maps directions URL that has the venue address as its destination. The text helper is
 * shared with the other mapping tests.
 */
package com.allerio.android.activities.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapLandingActivityTest {

    private final AppRun mRun = new AppRun();

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @Test
    public void landingShowsTheVenueWhoseAddressGoesToAMapsAppForDirections() {
        final MapLandingActivity landing = Robolectric.buildActivity(MapLandingActivity.class).setup().get();
        mRun.settle();
        assertTrue(((SubsamplingScaleImageView) landing.findViewById(R.id.image)).hasImage());
        // Buttons are matched by their labels, so the order Venue, Floorplans, Static Maps is part
        // of what is tested.
        assertEquals("Venue", text(landing, R.id.btn_customButton1));
        assertEquals("Floorplans", text(landing, R.id.btn_customButton2));
        assertEquals("Static Maps", text(landing, R.id.btn_customButton3));

        landing.findViewById(R.id.btn_customButton1).performClick();
        final Intent venueIntent = shadowOf(landing).getNextStartedActivity();
        final MapVenueActivity venue = Robolectric.buildActivity(MapVenueActivity.class, venueIntent).setup().get();
        mRun.settle();
        assertEquals("Demo Conference Centre", text(venue, R.id.venue_name));
        assertTrue(text(venue, R.id.location).contains("2 Harbour Road"));
        assertEquals("+44 20 7946 0100", text(venue, R.id.phone));

        venue.findViewById(R.id.btn_customButton1).performClick();
        final Intent directions = shadowOf(venue).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // In the daddr parameter the address is URL-encoded with spaces as plus signs. The data
        // string is the failure message, so a mismatch shows the whole URL.
        assertTrue(directions.getDataString(), directions.getDataString().startsWith("http://maps.google.com/maps?f=d&daddr=2+Harbour+Road"));
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as a Button, or a
     * ClassCastException is thrown.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
