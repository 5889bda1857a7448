package com.allerio.android.utils.help.activmetrics;

import java.nio.charset.Charset;

/**
 * CRC-16 (polynomial 0x8005, reflected, initial value 0) of a text's UTF-8 bytes.
 */
public final class CRC16 {

    private CRC16() {
    }

    public static int getCrc16(final String text) {
        int crc = 0;
        for (final byte b : text.getBytes(Charset.forName("UTF-8"))) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                // 0xA001 is 0x8005 bit-reversed, for the right-shifting reflected form. An empty
                // text gives 0.
                crc = ((crc & 1) != 0) ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
