/*
 * Runs as a sticky started service that drives scanning from a main-thread Handler: startWindow
 * opens a window and posts mEndWindow, which closes it and posts mStartWindow after the sleep, so
 * the cycle repeats until shouldScan fails or stopScanning is called. Scan results are posted onto
 * the same Handler, so mSeen and mDeviceStore are only touched on that thread. At the end of each
 * window the store drops the beacons not seen in it, which is what lets a beacon trigger again
 * later.
 */
package com.ixnelio.android.services.ibeacon;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.PreferenceKeys;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.ixnelio.android.bl.hotspots.HotspotActionExecutor;
import com.ixnelio.android.net.container.gson.objects.RunningTimeGsonModel;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.IBeaconDevice;

/**
 * Scans for iBeacons in windows of SCAN_TIME with SLEEP_TIME between them, while the event runs
 * (or always, with the "beacon_scan_forever" setting) and the event has hotspots. A beacon is
 * named "uuid:major:minor"; when one that names a hotspot comes into range, the hotspot's actions
 * run. It stays in range while each window sees it, so it runs them again only after a window
 * without it.
 */
@SuppressWarnings("deprecation")
public class BLEScanService extends Service implements BluetoothAdapter.LeScanCallback {

    /**
     * One cycle is 10 s of scanning then 20 s of sleep, 30 s in all.
     */
    private static final long SCAN_TIME = 10 * 1000;
    private static final long SLEEP_TIME = 20 * 1000;

    private static BLEScanService sInstance;

    /**
     * Bound to the looper of the thread that creates the service, the main thread, so every window
     * step and each found device runs there.
     */
    private final Handler mHandler = new Handler();
    private final BluetoothLeDeviceStore mDeviceStore = new BluetoothLeDeviceStore();
    /** Beacons seen in the current window, by address. */
    private final Map<String, IBeaconDevice> mSeen = new HashMap<>();
    /**
     * True only while an LE scan is running; startLeScan can return false, leaving it false for
     * that window.
     */
    private boolean mScanning;

    private final Runnable mStartWindow = new Runnable() {
        @Override
        public void run() {
            startWindow();
        }
    };

    private final Runnable mEndWindow = new Runnable() {
        @Override
        public void run() {
            endWindow();
            mHandler.postDelayed(mStartWindow, SLEEP_TIME);
        }
    };

    /**
     * @return the running service, or null
     */
    public static BLEScanService getInstance() {
        return sInstance;
    }

    public static void startServiceConditionally(final Context context) {
        if (shouldScan(context)) {
            context.startService(new Intent(context, BLEScanService.class));
        } else {
            Log.debug("^ BLE: no beacon scanning now");
        }
    }

    private static boolean shouldScan(final Context context) {
        // JELLY_BEAN_MR2 is API 18, the first level with this LE scan API; an empty beacon list
        // means no hotspot could react, so scanning is skipped.
        if (!DeviceInfoUtils.isAtLeastApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2)
                || !BluetoothLeDeviceStore.hasBLEChip(context) || !BluetoothLeDeviceStore.isBTOn(context)
                || AlleRioApplication.getBeaconIdentifierList(false).isEmpty()) {
            return false;
        }
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PreferenceKeys.PREFS_BEACON_SCAN_FOREVER, false)) {
            return true;
        }
        final RunningTimeGsonModel event = AlleRioApplication.getEventStartStopTime(false);
        final Date from = event == null ? null : TimeFormatter.convertJsonStringToDate(event.getFrom());
        final Date to = event == null ? null : TimeFormatter.convertJsonStringToDate(event.getTo());
        final Date now = new Date();
        // Both bounds count as inside, so now equal to from or to still scans; a missing event or
        // an unparsable date gives false.
        return from != null && to != null && !now.before(from) && !now.after(to);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A start command during a window changes nothing; during the sleep the pending start is
        // dropped and a new window opens at once.
        if (!mScanning) {
            mHandler.removeCallbacks(mStartWindow);
            startWindow();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        halt();
        sInstance = null;
        super.onDestroy();
    }

    /**
     * Stops scanning and the service.
     */
    public void stopScanning() {
        halt();
        stopSelf();
    }

    /**
     * Called by the Bluetooth stack for each advertisement; handled on the main thread.
     */
    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onDeviceFound(new BluetoothLeDevice(device, rssi, scanRecord));
            }
        });
    }

    private void startWindow() {
        if (shouldScan(this)) {
            Log.debug("^ BLE: scanning");
            // Even when the scan fails to start, the end of the window is posted, so the cycle
            // goes on and retries after the sleep.
            mScanning = BluetoothAdapter.getDefaultAdapter().startLeScan(this);
            mHandler.postDelayed(mEndWindow, SCAN_TIME);
        } else {
            // Stopping here ends the cycle; only a new start of the service begins scanning again.
            stopScanning();
        }
    }

    private void endWindow() {
        if (mScanning) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(this);
            mScanning = false;
        }
        // Beacons not seen in this window leave the store, so their next sighting counts as new;
        // the list is a copy because mSeen is cleared next.
        mDeviceStore.removeDevicesNotFound(new ArrayList<>(mSeen.values()));
        mSeen.clear();
    }

    private void halt() {
        mHandler.removeCallbacks(mStartWindow);
        mHandler.removeCallbacks(mEndWindow);
        endWindow();
    }

    private void onDeviceFound(final BluetoothLeDevice device) {
        final IBeaconDevice beacon;
        try {
            beacon = new IBeaconDevice(device);
        } catch (IllegalArgumentException e) {
            // not a beacon
            return;
        }
        // Every sighting is recorded by address, so the end of the window knows the beacon is
        // still in range.
        mSeen.put(beacon.getAddress(), beacon);
        // Actions run only for a beacon the store does not hold yet, that is on the first sighting
        // since it was last dropped.
        if (!mDeviceStore.hasDevice(beacon)) {
            mDeviceStore.addDevice(beacon);
            final String identifier = beacon.getUUID() + ":" + beacon.getMajor() + ":" + beacon.getMinor();
            Log.debug("^ BLE: beacon in range: " + identifier + " (" + beacon.getAddress() + ", rssi " + beacon.getRssi() + ")");
            for (final String hotspot : AlleRioApplication.getBeaconIdentifierList(false)) {
                // The match ignores case, and each matching entry runs the actions, so an
                // identifier listed twice runs them twice.
                if (hotspot.equalsIgnoreCase(identifier)) {
                    HotspotActionExecutor.performActionsOnBeaconFound(hotspot);
                }
            }
        }
    }
}
