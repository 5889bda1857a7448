package com.ixnelio.android.db.caching.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A cache for Bitmap images.
 */
class ImageMemoryCache {

    /**
     * Guards only the lazy creation of the map; reads and writes are not synchronized.
     */
    private static final Object sLockObject = new Object();

    private static Map<String, SoftReference<Bitmap>> sCache;

    /**
     * Clear a list of Bitmaps out of memory. Note, make sure the Bitmaps list's
     * have not been recycled/disposed prior to calling this method.
     *
     * @param ids the ids of the images to discard.
     * @param recycleBitmap <b>true</b> to recycle the Bitmap objects.
     */
    public void clearMemory(final List<String> ids, final boolean recycleBitmap) {
        for (final String id : ids) {
            clearMemory(id, recycleBitmap);
        }
    }

    /**
     * Clear the contents of the memory cache.
     *
     * @param recycleBitmap <b>true</b> to recycle the Bitmap objects.
     */
    public void clearMemory(final boolean recycleBitmap) {
        // Each live bitmap is recycled if asked and its reference cleared, then the map is
        // emptied.
        final Iterator<Map.Entry<String, SoftReference<Bitmap>>> iterator = getInstance().entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, SoftReference<Bitmap>> pairs = iterator.next();
            final SoftReference<Bitmap> sr = pairs.getValue();
            if (sr.get() != null) {
                if (recycleBitmap && sr.get() != null) {
                    sr.get().recycle();
                }
                sr.clear();
            }
        }

        getInstance().clear();
        System.gc();
    }

    /**
     * Clear a Bitmap out of memory. Note, ensure that the Bitmap has not been
     * recycled/disposed prior to calling this method.
     *
     * @param id the id of the image to discard.
     * @param recycleBitmap <b>true</b> to recycle the Bitmap object.
     */
    public void clearMemory(final String id, final boolean recycleBitmap) {
        // An entry whose bitmap was already collected is left in the map.
        if (getInstance().containsKey(id) && (getInstance().get(id).get() != null)) {
            final SoftReference<Bitmap> sr = getInstance().get(id);
            getInstance().remove(id);

            // Recycling removes the underlying SkBitmap which is in
            // native memory. Not recycling it leaks memory if the app
            // stops retaining the memory, e.g. if the image cache is
            // cleared.
            if (recycleBitmap && sr.get() != null) {
                sr.get().recycle();
            }
            sr.clear();
        }
    }

    // ==============================================================
    // Static methods.
    // ==============================================================

    public static void add(final String key, final SoftReference<Bitmap> bitmap) {
        // An existing entry for the same key is replaced.
        getInstance().put(key, bitmap);
    }

    public static void clear() {
        // Entries are dropped without recycling their bitmaps.
        getInstance().clear();
    }

    public static Bitmap get(final String key) {
        // Null is returned both for an unknown key and for a bitmap the collector has reclaimed.
        if (getInstance().containsKey(key)) {
            return getInstance().get(key).get();
        } else {
            return null;
        }
    }

    protected static Map<String, SoftReference<Bitmap>> getInstance() {

        // Lazily created singleton, using double-checked locking.
        if (sCache == null) {
            synchronized (sLockObject) {
                if (sCache == null) {
                    sCache = new HashMap<String, SoftReference<Bitmap>>();
                }
            }
        }

        return sCache;
    }
}
