/*
 * Copies a file byte for byte, creating missing destination folders first.
 */
package com.ixnelio.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies srcFile to destFile, creating the parent directories of destFile and overwriting it.
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        final File parent = destFile.getParentFile();
        if (parent != null && !parent.exists()) {
            // FileOutputStream cannot create missing folders, so they are made before the output
            // is opened.
            parent.mkdirs();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            // An existing destFile is truncated and replaced, not appended to.
            out = new FileOutputStream(destFile);
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes actually read are written, since the last chunk usually fills
                // less than the 8 KB buffer.
                out.write(buffer, 0, read);
            }
        } finally {
            // Runs even when the copy throws; both streams are closed quietly, and a stream that
            // never opened is still null and skipped.
            StreamUtils.close(in);
            StreamUtils.close(out);
        }
    }
}
