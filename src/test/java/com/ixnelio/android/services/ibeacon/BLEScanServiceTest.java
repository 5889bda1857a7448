/*
 * Checks BLEScanService under Robolectric by starting it and feeding a built iBeacon advertisement
 * to the LE scan callback it registers. The test then inspects the notifications posted and the
 * requests the stub EventServer logged. With one UUID, minor 2 is expected to show the hotspot's
 * notification and send its check-in POST, while minor 3 must show nothing.
 */
package com.ixnelio.android.services.ibeacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.allerio.android.testing.TestEvent;
import com.allerio.android.utils.constants.PreferenceKeys;
import com.allerio.stubserver.EventServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BLEScanServiceTest {

    private Application mApp;
    private BluetoothAdapter mAdapter;

    @Before
    public void setUp() {
        TestEvent.load();
        mApp = RuntimeEnvironment.getApplication();
        // The tests run with the LE feature reported and the shadow adapter enabled.
        shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(mAdapter).setEnabled(true);
        // Committed synchronously in setUp, so the preference is already stored when each test
        // starts the service.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putBoolean(PreferenceKeys.PREFS_BEACON_SCAN_FOREVER, true).commit();
    }

    @Test
    public void aHotspotsBeaconComingIntoRangeRunsItsActions() {
        // This call only records a start request. The service is then built from the captured
        // Intent, which also checks that the conditional start targets BLEScanService.
        BLEScanService.startServiceConditionally(mApp);
        final Intent start = shadowOf(mApp).getNextStartedService();
        assertEquals(BLEScanService.class.getName(), start.getComponent().getClassName());
        // create() and startCommand(0, 1) run onCreate and onStartCommand with no flags and start
        // id 1. After that, getSingleLeScanCallback expects exactly one callback registered on the
        // shadow adapter.
        Robolectric.buildService(BLEScanService.class, start).create().startCommand(0, 1);

        final BluetoothAdapter.LeScanCallback scan = shadowOf(mAdapter).getSingleLeScanCallback();
        scan.onLeScan(mAdapter.getRemoteDevice("00:11:22:33:44:55"), -60,
                iBeacon(UUID.fromString("e2c56db5-dffb-48d2-b060-d0f5a71096e0"), 1, 2));
        // Runs the work posted to the main looper, so notifications and requests made from the
        // callback happen before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shown("Visit Startup Alley"));
        // The whole request log is the failure message, so a mismatch shows every request the stub
        // server received.
        assertTrue(EventServer.received().toString(), EventServer.received().contains("POST /forms/hotspot-checkin hotspot=exhibition-hall"));
    }

    @Test
    public void aBeaconNoHotspotNamesRunsNothing() {
        // This test starts the service directly without the conditional path, since only the scan
        // callback matters here.
        Robolectric.buildService(BLEScanService.class).create().startCommand(0, 1);
        shadowOf(mAdapter).getSingleLeScanCallback().onLeScan(mAdapter.getRemoteDevice("00:11:22:33:44:66"), -60,
                iBeacon(UUID.fromString("e2c56db5-dffb-48d2-b060-d0f5a71096e0"), 1, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shown("Visit Startup Alley"));
    }

    /**
     * Counts the posted notifications whose EXTRA_TEXT equals text. A missing extra reads as the
     * string "null" through String.valueOf, so it matches only a text of "null".
     */
    private int shown(final String text) {
        int n = 0;
        for (Notification note : shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            n += text.equals(String.valueOf(note.extras.getCharSequence(Notification.EXTRA_TEXT))) ? 1 : 0;
        }
        return n;
    }

    /** An iBeacon advertisement: flags, then Apple manufacturer data with the UUID, major and minor. */
    private static byte[] iBeacon(final UUID uuid, final int major, final int minor) {
        // The buffer is 30 bytes: 9 fixed header bytes, 16 for the UUID, 2 each for major and
        // minor, and 1 final byte. array() therefore returns a backing array that is exactly full.
        final ByteBuffer b = ByteBuffer.allocate(30);
        b.put(new byte[] {2, 1, 6, 26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
        // ByteBuffer is big-endian by default, so the UUID's most significant byte comes first and
        // major and minor go high byte first; a major of 1 becomes 0x00 0x01.
        b.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        b.putShort((short) major).putShort((short) minor).put((byte) -59);
        return b.array();
    }
}
