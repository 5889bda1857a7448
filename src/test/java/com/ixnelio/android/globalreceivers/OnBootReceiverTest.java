/*
 * Checks the receivers for system broadcasts. A boot-completed broadcast starts the BLE scan
 * service only when the package manager reports Bluetooth LE support. The package-replaced
 * broadcast for this app resolves through the manifest to exactly one receiver, and handling it
 * writes the upgrade message to the app's log.
 */
package com.ixnelio.android.globalreceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ixnelio.android.services.ibeacon.BLEScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnBootReceiverTest {

    /**
     * Robolectric gives each test a fresh application, so a feature set in one test does not carry
     * into another.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void bootRestartsBeaconScanningOnABluetoothLowEnergyDevice() {
        // The second test leaves this feature unset and expects no start, so only this line
        // separates the two cases.
        shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        new OnBootReceiver().onReceive(mApp, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(BLEScanService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootWithoutBluetoothLowEnergyStartsNothing() {
        new OnBootReceiver().onReceive(mApp, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // null means the started-service queue is empty, so no service of any kind was started.
        assertEquals(null, shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void upgradeReceiverKnowsAnUpgradeOfThisApp() throws ReflectiveOperationException {
        // the broadcast that the system sends when a package is replaced, to the receivers that the manifest registers for it
        final Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + mApp.getPackageName()));
        // Receivers are resolved from the manifest as the system would, so the test fails if the
        // registration is dropped or duplicated.
        final List<ResolveInfo> receivers = mApp.getPackageManager().queryBroadcastReceivers(replaced, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(mApp, replaced);
        // The app's Log returns its recorded lines from getLogArray, and the assert prints all of
        // them on failure.
        final String log = Arrays.toString(com.allerio.android.utils.Log.getLogArray());
        assertTrue(log, log.contains("Our APK has been updated!"));
    }
}
