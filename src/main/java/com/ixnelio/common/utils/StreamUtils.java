package com.ixnelio.common.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

public final class StreamUtils {

    /**
     * The field is volatile, so a change made on one thread is seen by threads reading streams.
     */
    private static volatile boolean sDebugEnabled = false;

    private StreamUtils() {
    }

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close errors are swallowed so that callers closing in finally blocks never have
                // a close failure replace the primary exception.
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Reads the stream to its end and closes it; a read error ends the text early.
     */
    public static String convertStreamToString(InputStream is, String charsetName) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // After a read error the bytes read so far are still decoded and returned; the error
            // is only logged.
            CommonLog.err("^ STREAM: convertStreamToString() " + e.getMessage());
        } finally {
            close(is);
        }
        // An unknown charsetName throws here, after the stream has already been closed.
        return new String(out.toByteArray(), Charset.forName(charsetName));
    }

    /**
     * Returns a stream that reads plain bytes: gzip data (found by its magic number) is
     * decompressed, anything else is passed through.
     */
    public static InputStream getDecompressedStream(InputStream is) throws IOException {
        final BufferedInputStream in = new BufferedInputStream(is);
        // A mark of 2 covers the two peeked bytes, so reset returns to the start and the caller
        // loses no data.
        in.mark(2);
        final int b1 = in.read();
        final int b2 = in.read();
        in.reset();

        // GZIP_MAGIC is 0x8b1f stored low byte first, so a gzip stream starts 0x1f, 0x8b. A stream
        // shorter than two bytes reads -1 and is passed through.
        final boolean isGzip = (b1 == (GZIPInputStream.GZIP_MAGIC & 0xff)) && (b2 == (GZIPInputStream.GZIP_MAGIC >> 8));
        if (sDebugEnabled) {
            CommonLog.info("^ STREAM: gzip stream: " + isGzip);
        }
        // Either result wraps is, so closing the returned stream also closes the original.
        return isGzip ? new GZIPInputStream(in) : in;
    }

    public static boolean isDebugEnabled() {
        return sDebugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }
}
