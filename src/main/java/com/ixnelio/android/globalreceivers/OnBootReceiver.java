package com.ixnelio.android.globalreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.allerio.android.utils.help.DeviceInfoUtils;
import com.ixnelio.android.services.ibeacon.BLEScanService;

/**
 * Receives a signal that the device has rebooted<br>
 *
 * Calls the BLEScanService to restart the scanning for beacons if the hardware
 * is able to.
 */
public class OnBootReceiver extends BroadcastReceiver {

    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Beacon scanning needs Bluetooth LE, which requires API 18 and hardware support; on other
        // devices the boot signal is ignored.
        if (DeviceInfoUtils.isAtLeastApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2)
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            final Intent i = new Intent(context, BLEScanService.class);
            context.startService(i);
        }
    }
}
