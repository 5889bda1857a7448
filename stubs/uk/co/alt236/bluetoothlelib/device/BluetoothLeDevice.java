/*
 * Stand-in for the Bluetooth LE library's BluetoothLeDevice (uk.co.alt236.bluetoothlelib.device),
 * written from this app's callers; not the real library. Reports what one scan result carries:
 * the device, its signal strength and the advertisement (scan record) bytes.
 */
package uk.co.alt236.bluetoothlelib.device;

import android.bluetooth.BluetoothDevice;

public class BluetoothLeDevice {

    private final BluetoothDevice mDevice;
    private final int mRssi;
    private final byte[] mScanRecord;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
    }

    protected BluetoothLeDevice(BluetoothLeDevice device) {
        this(device.mDevice, device.mRssi, device.mScanRecord);
    }

    public String getAddress() {
        return mDevice.getAddress();
    }

    public int getRssi() {
        return mRssi;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }
}
