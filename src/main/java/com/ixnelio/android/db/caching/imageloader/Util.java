/*
 * Static helpers for the image loader: copying a download into a file, purging old cache files,
 * naming cache files by hash and screening URLs.
 */
package com.ixnelio.android.db.caching.imageloader;

import com.allerio.android.utils.Log;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.crypt.HashHelper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

class Util implements ImageLoaderFields {

    /**
     * Copies in 1024-byte chunks until read returns -1. Any exception stops the copy silently and
     * leaves whatever was already written.
     */
    protected static void copyStream(final InputStream is, final OutputStream os) {
        try {
            final byte[] bytes = new byte[1024];
            while (true) {
                final int count = is.read(bytes, 0, 1024);
                if (count == -1) {
                    break;
                }
                os.write(bytes, 0, count);
            }
        } catch (final Exception ex) {
            // Do nothing.
        }
    }

    /**
     * The cutoff is now minus maxAgeInDays calendar days, so 7 gives the same time one week ago.
     * Only plain files modified before the cutoff are deleted, and subdirectories are left alone.
     */
    protected static void deleteFilesOlderThan(final int maxAgeInDays, final File directory) {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, maxAgeInDays * -1);
        final long purgeTime = cal.getTimeInMillis();
        long fileCount = 0L;
        if (directory.exists()) {
            for (final File f : directory.listFiles()) {
                if (f.lastModified() < purgeTime && !f.isDirectory()) {
                    if (!f.delete()) {
                        Log.warn("^ IMAGELOADER - Unable to delete file: " + f);
                    } else {
                        ++fileCount;
                    }
                }
            }
        } else {
            Log.warn("^ IMAGELOADER - Files were not deleted. '" + directory.getPath() + "' does not exist!");
        }
        if (fileCount != 0L) {
            Log.debug("^ IMAGELOADER - Files deleted    :" + fileCount);
        }
    }

    /**
     * Upper-casing with Locale.US keeps the resulting file name the same whatever the device
     * locale is.
     */
    protected static String getHash(final String value) {
        return HashHelper.md5(value).toUpperCase(Locale.US);
    }

    /**
     * Accepts a link that StringUtils.has allows, unless the lower-cased link ends in a page or
     * text extension. For example, "a/Index.HTML" fails while "a/b.png" passes.
     */
    protected static boolean isValidImageUrl(final String link) {
        boolean valid = false;
        if (StringUtils.has(link)) {
            final String lcase = link.toLowerCase(Locale.US);
            if (!(lcase.endsWith(".html") || lcase.endsWith(".htm")
                    || lcase.endsWith(".aspx") || lcase.endsWith(".jsp")
                    || lcase.endsWith(".asp") || lcase.endsWith(".xml")
                    || lcase.endsWith(".txt"))) {
                valid = true;
            }
        }
        return valid;
    }
}
