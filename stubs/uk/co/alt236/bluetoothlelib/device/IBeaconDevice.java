/*
 * Stand-in for the Bluetooth LE library's IBeaconDevice (uk.co.alt236.bluetoothlelib.device),
 * written from this app's callers; not the real library. Reads the iBeacon advertisement (Apple
 * manufacturer data 4C 00 02 15, then the 16-byte proximity UUID, major and minor) out of a scan
 * result's record.
 */
package uk.co.alt236.bluetoothlelib.device;

import java.nio.ByteBuffer;
import java.util.UUID;

public class IBeaconDevice extends BluetoothLeDevice {

    private final UUID mUuid;
    private final int mMajor;
    private final int mMinor;

    /**
     * @throws IllegalArgumentException if the device's record holds no iBeacon advertisement
     */
    public IBeaconDevice(BluetoothLeDevice device) {
        super(device);
        final ByteBuffer data = findIBeaconData(device.getScanRecord());
        if (data == null) {
            throw new IllegalArgumentException("Device " + device.getAddress() + " is not an iBeacon");
        }
        mUuid = new UUID(data.getLong(), data.getLong());
        mMajor = data.getShort() & 0xFFFF;
        mMinor = data.getShort() & 0xFFFF;
    }

    public String getUUID() {
        return mUuid.toString();
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    /**
     * Walks the record's AD structures (length, type, data) for manufacturer data (type 0xFF) that
     * is an iBeacon advertisement, and returns it positioned at the UUID.
     */
    private static ByteBuffer findIBeaconData(byte[] record) {
        int i = 0;
        while (record != null && i + 1 < record.length && record[i] != 0) {
            final int length = record[i] & 0xFF;
            if (length >= 26 && i + length < record.length && (record[i + 1] & 0xFF) == 0xFF
                    && record[i + 2] == 0x4C && record[i + 3] == 0x00 && record[i + 4] == 0x02 && record[i + 5] == 0x15) {
                return ByteBuffer.wrap(record, i + 6, 20);
            }
            i += length + 1;
        }
        return null;
    }
}
