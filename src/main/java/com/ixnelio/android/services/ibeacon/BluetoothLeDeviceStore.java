/*
 * Keeps the Bluetooth LE devices seen in scans, keyed by address, so a later device with the same
 * address replaces the earlier one. Callers add devices as they appear, drop those missing from
 * the latest beacon list, and read an address-sorted snapshot. Every access to the shared map
 * locks on the map itself. Static helpers report adapter state and LE support.
 */
package com.ixnelio.android.services.ibeacon;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.IBeaconDevice;

@SuppressWarnings("deprecation")
public class BluetoothLeDeviceStore {
    /**
     * Maps each address to the latest device seen, and is also the lock object for every read and
     * write.
     */
    private final Map<String, BluetoothLeDevice> mDeviceMap;

    public BluetoothLeDeviceStore() {
        mDeviceMap = new HashMap<>();
    }

    public void removeDevicesNotFound(List<IBeaconDevice> devices) {
        //Synchronized, as we can remove items while other threads access the list

        synchronized (mDeviceMap) {
            // Addresses are collected first and removed afterwards, because removing from the map
            // while iterating its key set would throw ConcurrentModificationException.
            final List<String> removeStrings = new ArrayList<>();

            for (final String deviceAddr : mDeviceMap.keySet()) {
                boolean deviceStillActive = false;

                // Each stored address is checked against the whole list, so an empty list removes
                // every device.
                for (final BluetoothLeDevice devFound : devices) {
                    if (deviceAddr.equals(devFound.getAddress())) {
                        deviceStillActive = true;
                        break;
                    }
                }

                if (!deviceStillActive) {
                    removeStrings.add(deviceAddr);
                }
            }

            for (final String removeString : removeStrings) {
                mDeviceMap.remove(removeString);
            }
        }
    }

    /**
     * Synchronized, like removeDevicesNotFound, so it cannot race with a removal running on
     * another thread.
     */
    public boolean hasDevice(BluetoothLeDevice device) {
        synchronized (mDeviceMap) {
            return mDeviceMap.containsKey(device.getAddress());
        }
    }

    public void addDevice(BluetoothLeDevice device) {
        synchronized (mDeviceMap) {
            mDeviceMap.put(device.getAddress(), device);
        }
    }

    public List<BluetoothLeDevice> getDeviceList() {
        final List<BluetoothLeDevice> deviceList;
        synchronized (mDeviceMap) {
            // Only the copy is made under the lock, and the sort then runs on this private list,
            // so callers never get a view of the live map.
            deviceList = new ArrayList<>(mDeviceMap.values());
        }
        Collections.sort(deviceList, new Comparator<BluetoothLeDevice>() {

            @Override
            public int compare(BluetoothLeDevice lhs, BluetoothLeDevice rhs) {
                // Case-insensitive, so aa:bb and AA:BB sort as equal.
                return lhs.getAddress().compareToIgnoreCase(rhs.getAddress());
            }
        });

        return deviceList;
    }

    /**
     * Reterives state of BT on device
     */
    public static boolean isBTOn(Context context) {
        // A device without a Bluetooth adapter gets null here, so both isBTOn and isBTOff return
        // false.
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return (adapter != null && adapter.isEnabled());
    }

    /**
     * Determine whether the device has the OS BT implementation required to connect to peripherals
     * using Bluetooth LE.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean hasBLEChip(Context context) {
        // Reports only whether the platform declares the LE feature, not whether the adapter is
        // on.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Reterives state of BT on device
     */
    public static boolean isBTOff(Context context) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return (adapter != null && !adapter.isEnabled());
    }
}
