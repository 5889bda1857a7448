/*
 * Tests what the app does when the device joins a venue Wi-Fi network, and how it adds the event's
 * network to the device. Each test either calls HotspotActionExecutor directly or sends a
 * network-state broadcast. It then checks the notifications counted by shown() and any dialog on
 * the screen in front. setUp() runs TestEvent.load() before each test and keeps the application in
 * mApp. One notification manager serves all calls within a test, so notifications from earlier
 * calls stay counted until they are cancelled. The two tests that add networks run under
 * WifiDevice.
 */
package com.ixnelio.android.bl.hotspots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.activities.mapping.MapLandingActivity;
import com.allerio.android.activities.mapping.ZoneDetailsActivity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.utils.helper.WifiController;
import com.ixnelio.android.utils.helper.WifiNetworkSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotspotActionExecutorTest {

    /** A device with Wi-Fi. */
    public static class WifiDevice extends AlleRioApplication {
        @Override
        public void onCreate() {
            // The feature flag is set before super.onCreate(), so anything the application's
            // onCreate checks already sees a device with Wi-Fi.
            shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
            super.onCreate();
        }
    }

    private final AppRun mRun = new AppRun();
    private Application mApp;

    @Before
    public void setUp() {
        TestEvent.load();
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void venueWifiShowsTheViewActionOnTheForegroundScreenWhichOpensTheZone() {
        final MapLandingActivity screen = Robolectric.buildActivity(MapLandingActivity.class).setup().get();
        mRun.settle();

        // With the landing screen in front, the same connect call both posts a notification and
        // shows a dialog on that screen.
        HotspotActionExecutor.performActionsOnNetworkConnect("DemoConf");
        shadowOf(Looper.getMainLooper()).idle();

        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Visit Startup Alley is nearby. Open it?", String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals(1, shown("Visit Startup Alley"));
        // Drains the activities the landing screen started during setup, so the next call after
        // the click returns only the intent the dialog button fired.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens the landing started before
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Intent zone = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZoneDetailsActivity.class.getName(), zone.getComponent().getClassName());
        // The extra read here is a long, with 0 as the fallback, so a missing extra fails the test
        // and does not pass by accident.
        assertEquals(321L, zone.getLongExtra("entity_id", 0));
    }

    @Test
    public void joiningTheVenueWifiRunsItsAction() {
        final WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("DemoConf");
        // Sets the SSID in the Wi-Fi manager's connection info, so the connected broadcast below
        // can be tied to this network name.
        shadowOf((WifiManager) mApp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(joined);
        mApp.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown("Visit Startup Alley"));
    }

    @Test
    public void aViewActionStopsAfterItsRepeatLimit() {
        // Two rounds each show exactly one notification, and cancelAll() clears it so the next
        // count sees only the new one. The third call shows 0, so the limit is two runs.
        for (int i = 0; i < 2; i++) {
            HotspotActionExecutor.performActionsOnNetworkConnect("DemoConf");
            assertEquals(1, shown("Visit Startup Alley"));
            manager().cancelAll();
        }
        HotspotActionExecutor.performActionsOnNetworkConnect("DemoConf");
        assertEquals(0, shown("Visit Startup Alley"));
    }

    @Test
    @Config(application = WifiDevice.class)
    public void goingHomeAddsTheEventsWifiNetwork() {
        Navigation.goHome(Robolectric.buildActivity(MapLandingActivity.class).setup().get());
        final WifiManager wifi = (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);
        // Under WifiDevice, going home leaves exactly one configured network on the device.
        assertEquals(1, wifi.getConfiguredNetworks().size());
        final WifiConfiguration network = wifi.getConfiguredNetworks().get(0);
        // WifiConfiguration expects a plain-text SSID and key wrapped in double quotes, so the
        // stored values carry the quotes.
        assertEquals("\"DemoConf\"", network.SSID);
        assertEquals("\"demo-conf-wifi\"", network.preSharedKey);
    }

    @Test
    @Config(application = WifiDevice.class)
    public void aNetworkNamedInHexDigitsIsAddedByItsName() {
        final WifiManager wifi = (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);
        // A name made only of hex digits could be read as a raw hex SSID. The quoted result shows
        // it is stored as a plain name.
        new WifiController(mApp, wifi, 1).upsertNetwork(
                new WifiNetworkSettings("CAFE2024", null, WifiNetworkSettings.WiFiSecurity.OPEN));
        final List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
        // Checks the last entry, so any network configured before this call does not change the
        // result.
        assertEquals("\"CAFE2024\"", networks.get(networks.size() - 1).SSID);
    }

    private NotificationManager manager() {
        return (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Counts notifications whose main text equals the given text. A missing text becomes the
     * string "null" through String.valueOf, so it never matches and never throws.
     */
    private int shown(final String text) {
        int n = 0;
        for (Notification note : shadowOf(manager()).getAllNotifications()) {
            n += text.equals(String.valueOf(note.extras.getCharSequence(Notification.EXTRA_TEXT))) ? 1 : 0;
        }
        return n;
    }
}
