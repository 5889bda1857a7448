/*
 * Loads a bitmap for a URL by trying, in a fixed order, the in-memory cache, bundled assets, a
 * file in the given cache directory and a network download. A download is written to that same
 * file and then decoded from it. Callers choose which sources may be tried with a bit mask, and
 * the first source that yields a bitmap ends the search. A bitmap that did not come from memory is
 * added to the shared in-memory cache under its URL. When image-loader debugging is on, each load
 * is logged with its source and time, and a coloured source label is drawn on the bitmap.
 */
package com.ixnelio.android.db.caching.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.BitmapUtils;
import com.allerio.android.utils.managers.GenieAssetManager;
import com.ixnelio.android.net.OkHttpClientSingleton;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.common.utils.StreamUtils;
import com.squareup.okhttp.OkUrlFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

class ImageFetcher implements ImageLoaderFields {
    /**
     * Each source is one bit (1, 2, 4, 8) so sources can be combined with |, and METHOD_ANY is 15,
     * which enables all four.
     */
    public static final int METHOD_NETWORK = 1;
    public static final int METHOD_ASSETS = 1 << 1;
    public static final int METHOD_DISK_CACHE = 1 << 2;
    public static final int METHOD_MEM_CACHE = 1 << 3;
    public static final int METHOD_ANY = METHOD_NETWORK | METHOD_ASSETS | METHOD_DISK_CACHE | METHOD_MEM_CACHE;

    /**
     * Returns null for URLs that Util.isValidImageUrl rejects and when every enabled source misses
     * or fails. Network errors are logged rather than thrown. The dir and maxPixels arguments are
     * used only by the disk and network steps.
     */
    public Bitmap fetchBitmap(final String url,
            final int method,
            final boolean useOptions,
            final String dir,
            final int maxPixels) {
        Bitmap b;
        if (!Util.isValidImageUrl(url)) {
            b = null;
        } else {
            b = null;
            // A source of -1 means no source has produced a bitmap yet, and done skips the later
            // steps once one has.
            int source = -1;
            boolean done = false;
            final long startTime = System.nanoTime();

            if (!done && isMethodEnabled(method, ImageFetcher.METHOD_MEM_CACHE)) {
                b = ImageMemoryCache.get(url);
                // A recycled bitmap cannot be drawn, so it counts as a miss and the search goes
                // on.
                if (b != null && !b.isRecycled()) {
                    source = IMAGE_SOURCE_MEMORY;
                    done = true;
                    if (IfDefs.isDebugImageLoader()) {
                        Log.debug(getDebugDownloadString(url, b, source, System.nanoTime() - startTime));
                    }
                }
            }

            // The asset name and the cache file name are both the hash of the URL, so a download
            // written here is found by the disk step on the next call.
            final String filename = String.valueOf(Util.getHash(url));
            final File f = new File(dir, filename);

            // Any failure while reading the asset is ignored, and the search continues with the
            // disk step.
            if (!done && isMethodEnabled(method, ImageFetcher.METHOD_ASSETS)) {
                try {
                    final InputStream stream = getAssetManager()
                            .getStreamForFile(GenieAssetManager.AssetGroup.IMAGE_CACHE, filename);
                    if (stream != null) {
                        b = BitmapFactory.decodeStream(stream);
                        StreamUtils.close(stream);
                        source = IMAGE_SOURCE_ASSETS;
                        done = true;
                        if (IfDefs.isDebugImageLoader()) {
                            Log.debug(getDebugDownloadString(url, b, source, System.nanoTime() - startTime));
                        }
                    }
                } catch (final Exception e) {
                    // Do nothing.
                }
            }

            if (!done && isMethodEnabled(method, ImageFetcher.METHOD_DISK_CACHE)) {
                b = BitmapUtils.decodeImage(f, useOptions, maxPixels);
                if (b != null && !b.isRecycled()) {
                    source = IMAGE_SOURCE_DISK;
                    done = true;
                    if (IfDefs.isDebugImageLoader()) {
                        Log.debug(getDebugDownloadString(url, b, source, System.nanoTime() - startTime));
                    }
                }
            }

            // The response body is copied into the cache file and then decoded from disk, so the
            // same maxPixels limit applies as for a file that was already cached.
            if (!done && isMethodEnabled(method, ImageFetcher.METHOD_NETWORK)) {
                try {
                    final HttpURLConnection conn = new OkUrlFactory(OkHttpClientSingleton.getOkHttpClient())
                            .open(NetworkUtils.getUrl(url));
                    try {
                        conn.setRequestProperty("User-Agent", "Android");
                        conn.setDoInput(true);
                        conn.connect();
                        final InputStream is = conn.getInputStream();
                        try {
                            final OutputStream os = new FileOutputStream(f);
                            try {
                                Util.copyStream(is, os);
                            } finally {
                                os.close();
                            }
                        } finally {
                            StreamUtils.close(is);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    b = BitmapUtils.decodeImage(f, useOptions, maxPixels);
                    if (b != null && !b.isRecycled()) {
                        source = IMAGE_SOURCE_NETWORK;
                        done = true;
                        if (IfDefs.isDebugImageLoader()) {
                            Log.debug(getDebugDownloadString(url, b, source, System.nanoTime() - startTime));
                        }
                    }
                } catch (final IOException ex) {
                    // I/O and other failures are logged and leave done false, so the method
                    // returns null.
                    Log.warn("^ IMAGELOADER - IOException: " + ex.getMessage());
                    done = false;
                } catch (final Exception ex) {
                    Log.warn("^ IMAGELOADER - Exception: " + ex.getMessage());
                    done = false;
                }
            }

            if (!done) {
                if (IfDefs.isDebugImageLoader()) {
                    Log.debug("^ IMAGELOADER: Loaded from NOWHERE: " + url);
                }
                source = -1;
                b = null;
            }

            // Source codes start at IMAGE_SOURCE_MEMORY (1000), so source > 1000 selects network,
            // disk and assets, and a memory hit is not added again.
            if (source != -1) {
                if (source > IMAGE_SOURCE_MEMORY) {
                    ImageMemoryCache.add(url, new SoftReference<Bitmap>(b));
                }
                b = addDebugInfoOnBitmap(b, source);
            }
        }
        return b;
    }

    /**
     * Only the memory step runs because the mask is 8, so the null dir and the 0 for maxPixels are
     * never used.
     */
    public Bitmap getBitmapFromMemory(final String url) {
        return fetchBitmap(url, ImageFetcher.METHOD_MEM_CACHE, false, null, 0);
    }

    /**
     * Outside debug mode the same bitmap is returned unchanged. In debug mode the result has the
     * three-letter source key drawn on it: green for memory, yellow for disk, red for network,
     * magenta for assets.
     */
    private static Bitmap addDebugInfoOnBitmap(final Bitmap bm, final int source) {
        Bitmap result = bm;
        if (bm != null) {
            final String key = getBitmapSourceKey(source);
            if (IfDefs.isDebugImageLoader()) {
                switch (source) {
                    case IMAGE_SOURCE_MEMORY:
                        result = BitmapUtils.addTextLineOnBitmap(bm, key, null, 20.0f, Color.GREEN, Color.BLACK);
                        break;
                    case IMAGE_SOURCE_DISK:
                        result = BitmapUtils.addTextLineOnBitmap(bm, key, null, 20.0f, Color.YELLOW, Color.BLACK);
                        break;
                    case IMAGE_SOURCE_NETWORK:
                        result = BitmapUtils.addTextLineOnBitmap(bm, key, null, 20.0f, Color.RED, Color.WHITE);
                        break;
                    case IMAGE_SOURCE_ASSETS:
                        result = BitmapUtils.addTextLineOnBitmap(bm, key, null, 20.0f, Color.MAGENTA, Color.WHITE);
                        break;
                    default:
                        result = BitmapUtils.addTextLineOnBitmap(bm, key, null, 20.0f, Color.BLACK, Color.WHITE);
                }
            }
        }
        return result;
    }

    private static GenieAssetManager getAssetManager() {
        return AlleRioApplication.getAssetManager();
    }

    /**
     * Maps a source code to a short label for logs and overlays, and -1 or any other unknown code
     * gives "???".
     */
    private static String getBitmapSourceKey(final int source) {
        final String key;
        switch (source) {
            case IMAGE_SOURCE_ASSETS:
                key = "AST";
                break;
            case IMAGE_SOURCE_DISK:
                key = "DSK";
                break;
            case IMAGE_SOURCE_MEMORY:
                key = "MEM";
                break;
            case IMAGE_SOURCE_NETWORK:
                key = "NET";
                break;
            default:
                key = "???";
                break;
        }
        return key;
    }

    /**
     * A null or recycled bitmap is reported with dimensions (-1, -1).
     */
    private static String getDebugDownloadString(final String url, final Bitmap b, final int source, final long elapsedNanos) {
        final String sourceString = getBitmapSourceKey(source);
        final String dimen;
        if (b == null || b.isRecycled()) {
            dimen = "(-1, -1)";
        } else {
            dimen = "(" + b.getWidth() + ", " + b.getHeight() + ")";
        }

        // The conversion truncates to whole milliseconds, so for example 2,700,000 ns gives "2ms".
        final String time = TimeUnit.MILLISECONDS.convert(elapsedNanos, TimeUnit.NANOSECONDS) + "ms";
        return "^ IMAGELOADER: Loaded from " + sourceString + ", " + time + ", dimens: " + dimen + ", URL: " + url;
    }

    /**
     * Returns true only if every bit of query is set in method. For example, method 12 (disk and
     * memory) with query 4 gives 12 & 4 = 4, so that step is enabled, while query 1 gives 0.
     */
    private static boolean isMethodEnabled(final int method, final int query) {
        return (method & query) == query;
    }
}
