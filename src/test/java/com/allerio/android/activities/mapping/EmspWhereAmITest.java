package com.allerio.android.activities.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.android.utils.help.emsp.EmspManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * EMSP "where am I": on the venue's Wi-Fi the route planner asks the indoor-positioning service (the
 * event-server replacement, over https) for the location by SSID, registers the device and reads its
 * position on the hall map.
 */
@RunWith(RobolectricTestRunner.class)
public class EmspWhereAmITest {

    private final AppRun mRun = new AppRun();

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @Test
    public void routeStartsWhereTheVenuesWifiPlacesTheVisitor() {
        // Only the connection info is faked. It is set before the route screen is built, so the
        // screen sees the venue network from creation.
        final WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("DemoConf");
        shadowOf(wifi).setMacAddress("02:00:00:12:34:56");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        final RouteActivity route = Robolectric.buildActivity(RouteActivity.class).setup().get();
        mRun.settle();
        // The collected toasts are the failure message, so a miss shows what was shown instead.
        assertTrue(Toasts.texts().toString(), Toasts.texts().toString().contains("Your location, found"));
        // 301 is the hall the positioning lookup returns for this network in the fixture.
        assertEquals(301L, EmspManager.getInstance().getLastKnownHallId());
        // With a known position, the start label reads "My location" instead of a picked place.
        assertEquals("My location", ((TextView) route.findViewById(R.id.planroute_from_label)).getText().toString());
    }
}
