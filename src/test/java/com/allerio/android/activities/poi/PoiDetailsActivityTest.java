/*
 * Opens the detail page of one point of interest and checks its title. It then switches the pager
 * to the Location tab and polls until the map fragment's view shows the place's name. Finally it
 * checks that the route button is visible and that full-screen mode hides the header logo.
 * PlayServices.install() runs before the activity is built.
 */
package com.allerio.android.activities.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.fragments.mapping.GmMapFragment;
import com.allerio.android.testing.PlayServices;
import com.allerio.android.testing.TestEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PoiDetailsActivityTest {

    @Test
    public void showsThePlaceAndItsAddressOnTheMapTab() throws Exception {
        TestEvent.load();
        PlayServices.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiDetailsActivity.class).putExtra("entity_id", 601L);
        PoiDetailsActivity activity = Robolectric.buildActivity(PoiDetailsActivity.class, intent).setup().get();
        assertEquals("Demo Conference Centre", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Page 1 is the map tab, and mapText reads the fragment at that same position.
        assertEquals("Location", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        // The loop polls up to 50 times at 100 ms intervals, about five seconds at most, idling
        // the main looper each time so work posted back from other threads can run. It stops as
        // soon as the name shows, and the assertion below reports the last text if it never did.
        for (int i = 0; i < 50 && !mapText(activity).contains("Demo Conference Centre"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_action_bar).findViewById(R.id.btn_title_route).getVisibility());
        assertTrue(mapText(activity), mapText(activity).contains("Demo Conference Centre"));

        activity.findViewById(R.id.btn_title_full_screen).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.header_logo).getVisibility());
    }

    private static String mapText(PoiDetailsActivity activity) {
        // The tag follows the format FragmentPagerAdapter gives its fragments, "android:switcher:"
        // plus the pager id and the position, so this finds the fragment of page 1.
        GmMapFragment map = (GmMapFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        // Returns "" until the page's fragment exists and has a view; the fragment's root view is
        // taken to be a TextView.
        return map == null || map.getView() == null ? "" : ((TextView) map.getView()).getText().toString();
    }
}
