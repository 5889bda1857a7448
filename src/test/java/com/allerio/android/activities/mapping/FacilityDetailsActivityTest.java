/*
 * Checks that zone 321 and facility 311 show their titles. It also checks that the facility
 * screen's pager has a second page, titled DOWNLOADS, that lists "Summit Programme". The pager
 * page is created straight from the adapter rather than found on screen, so the helpers walk the
 * returned view tree themselves. list finds the first ListView depth-first, and rows gathers the
 * text of every TextView in each adapter row.
 */
package com.allerio.android.activities.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacilityDetailsActivityTest {

    private final AppRun mRun = new AppRun();

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @Test
    public void zoneAndFacilityShowTheirDetailsAndTheFacilityItsDownloadables() {
        final ZoneDetailsActivity zone = Robolectric.buildActivity(ZoneDetailsActivity.class,
                new Intent().putExtra("entity_id", 321L)).setup().get();
        mRun.settle();
        assertEquals("Startup Alley", MapLandingActivityTest.text(zone, R.id.title));

        final FacilityDetailsActivity facility = Robolectric.buildActivity(FacilityDetailsActivity.class,
                new Intent().putExtra("entity_id", 311L)).setup().get();
        mRun.settle();
        assertEquals("Cloakroom", MapLandingActivityTest.text(facility, R.id.title));
        final ViewPager pager = (ViewPager) facility.findViewById(R.id.pager);
        // Two pages are expected: the details at index 0 and the downloads at index 1, which the
        // next lines address by position.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("DOWNLOADS", pager.getAdapter().getPageTitle(1).toString());
        // instantiateItem hands back the page's view here, and the ListView may be nested anywhere
        // inside it, hence the recursive search.
        final ListView downloads = list((View) pager.getAdapter().instantiateItem(pager, 1));
        assertTrue(rows(downloads).contains("Summit Programme"));
    }

    /**
     * Searches depth-first with children in order. It returns the view itself when it is a
     * ListView and null when none is found, so a missing list shows up as a NullPointerException
     * in rows.
     */
    private static ListView list(final View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            final ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /**
     * Each row view is created with no convertView and no layout pass, so every adapter position
     * is read, even rows that would never be on screen.
     */
    private static List<String> rows(final ListView lv) {
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            texts(lv.getAdapter().getView(i, null, lv), texts);
        }
        return texts;
    }

    /**
     * Records a view's own text before visiting its children, so the list follows the view tree in
     * pre-order.
     */
    private static void texts(final View v, final List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
