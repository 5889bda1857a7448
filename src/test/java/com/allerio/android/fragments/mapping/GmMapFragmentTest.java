/*
 * Checks the map tab of place 601 on a device with Google Play services installed: the pager's
 * second page must be a GmMapFragment. After the place marker is tapped, its view must read the
 * marker with a geocoded latitude and longitude.
 */
package com.allerio.android.fragments.mapping;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.poi.PoiDetailsActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GmMapFragmentTest {

    private final AppRun mRun = new AppRun();

    @Before
    public void setUp() {
        TestEvent.load();
        // Play services are installed before any activity is built, so the map page sees them when
        // it is created.
        GooglePlayServicesDevice.install(RuntimeEnvironment.getApplication());
    }

    @Test
    public void poiMapMarksThePlacesGeocodedAddress() {
        final PoiDetailsActivity poi = Robolectric.buildActivity(PoiDetailsActivity.class,
                new Intent().putExtra("entity_id", 601L)).setup().get();
        mRun.settle();
        // Fragments added by a FragmentPagerAdapter are tagged "android:switcher:<pager
        // id>:<position>", so position 1 is the second page.
        final Fragment map = poi.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + 1);
        assertTrue(String.valueOf(map), map instanceof GmMapFragment);

        poi.onPlaceMarkerClick(null);
        mRun.settle();
        // The fragment's root view is read as a TextView holding the marker description.
        final String shown = ((TextView) map.getView()).getText().toString();
        assertTrue(shown, shown.contains("Marker Demo Conference Centre at lat/lng: (50."));
    }
}
