/*
 * Holds Bundles in one process-wide map under string keys, so one component can pass a Bundle to
 * another; each Bundle can be taken out only once.
 */
package com.ixnelio.android.utils;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GenieClipboard {
    public static final String CACHED_BUNDLE_KEY = "cached_bundle_key";
    
    private static GenieClipboard mInstance = new GenieClipboard();
    private Map<String, Bundle> mCache;
    
    private GenieClipboard() {
        mCache = new ConcurrentHashMap<String, Bundle>();
    }
    
    public static GenieClipboard getIntance() {
        return mInstance;
    }

    public void addObject(String key, Bundle object) {
        // The ConcurrentHashMap rejects a null key or Bundle with a NullPointerException, and a
        // repeated key overwrites the earlier Bundle.
        mCache.put(key, object);
    }

    public Bundle getObject(String key) {
        // Removes as it reads, so a second call with the same key returns null.
        return mCache.remove(key);
    }
    
}
