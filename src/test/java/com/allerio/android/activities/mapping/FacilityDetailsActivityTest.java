package com.allerio.android.activities.mapping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("DOWNLOADS", pager.getAdapter().getPageTitle(1).toString());
        final ListView downloads = (ListView) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(View.VISIBLE, downloads.getVisibility());
        System.out.println("DL count=" + downloads.getAdapter().getCount());
    }
}
