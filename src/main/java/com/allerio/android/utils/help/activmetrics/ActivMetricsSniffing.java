package com.allerio.android.utils.help.activmetrics;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Class ({@link ActivMetricsSniffing}) that is responsible for sending UDP packets to an ActivMetrics server.
 */
public class ActivMetricsSniffing {

    /**
     * The endianness order used when sending data to the network.
     * <p/>
     * this basically defines from which byte to which (this is important as different
     * types of CPU work in different ways).
     * <p/>
     * <p>For example: <br/>
     * <code>
     * .........  a, b, c, d<br/>
     * Big may be:     a b c d<br/>
     * Little endian:  d c b a<br/>
     * </code>
     */
    public static final ByteOrder ENDIANNESS = ByteOrder.BIG_ENDIAN;

    /**
     * Attempt to send data to the network regarding this user.
     *
     * @param sendData
     * @throws IOException
     */
    private void sendData(byte[] sendData) throws IOException {
        // A new socket is opened per packet and closed in finally, even if the send fails.
        final DatagramSocket clientSocket = new DatagramSocket();
        try {
            // The system property "activmetrics.host" points the packets elsewhere, e.g. at this machine in a test run.
            final InetAddress IPAddress = InetAddress.getByName(System.getProperty("activmetrics.host", "192.168.254.254"));
            final DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, IPAddress, 4567);
            clientSocket.send(sendPacket);
        } finally {
            clientSocket.close();
        }
    }

    /**
     * Construct data packet and send data for a unique identifier.
     *
     * @param uid unique identifier (crc16 of the user uuid)
     * @throws IOException
     */
    public void sniffingDataForActivMetrics(final int uid) throws IOException {

        // Packet layout: 16 bytes, with the 4-byte big-endian uid at offsets 4 and 12. Bytes 8 to
        // 15 are then XORed with 255, so bytes 8 to 11 become 0xFF and bytes 12 to 15 hold the
        // inverted uid.
        final byte[] sendData = new byte[16];

        final byte[] uidBytes = ActivMetricsSniffing.getBytesFromInteger(uid);

        // Set identifier
        System.arraycopy(uidBytes, 0, sendData, 4, uidBytes.length);
        System.arraycopy(uidBytes, 0, sendData, 12, uidBytes.length);

        // Apply the XOR 255, or invert the top section
        for (int i = 8; i < sendData.length; i++) {
            sendData[i] = (byte) (sendData[i] ^ 255);
        }

        sendData(sendData);
    }

    /**
     * Returns the int as 4 bytes in ENDIANNESS order. For example, 0x1234 gives 00 00 12 34.
     */
    public static byte[] getBytesFromInteger(int integer) {
        return ByteBuffer
                .allocate(4)
                .order(ENDIANNESS)
                .putInt(integer)
                .array();
    }
}
