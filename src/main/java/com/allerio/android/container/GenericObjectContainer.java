package com.allerio.android.container;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds objects by key, for example to carry state across a configuration change; null values may
 * be stored.
 */
public class GenericObjectContainer {
    private final Map<String, Object> mObjects = new HashMap<String, Object>();

    public void add(final String key, final Object object) {
        // A second add with the same key replaces the first; get gives null both for a missing key
        // and a stored null.
        mObjects.put(key, object);
    }

    public Object get(final String key) {
        return mObjects.get(key);
    }
}
