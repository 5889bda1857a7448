package com.allerio.android.utils.help;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Small helpers for maps.
 */
public class MapUtils {

    /**
     * Adds the value to the set held under the key, creating the set on first use.
     */
    public static <K, V> void addToMap(final Map<K, Set<V>> map, final K key, final V value) {
        Set<V> set = map.get(key);
        if (set == null) {
            // A HashSet, so a value added twice under one key is kept once and order is lost.
            set = new HashSet<V>();
            map.put(key, set);
        }
        set.add(value);
    }

    /**
     * Returns the value held under the key, or the fallback when there is none.
     */
    public static <K, V> V getWithFallback(final Map<K, V> map, final K key, final V fallback) {
        final V value = map.get(key);
        // A key mapped to null also yields the fallback.
        return value == null ? fallback : value;
    }

    /**
     * Returns a copy of the map ordered by its keys, ascending or descending.
     */
    public static <K extends Comparable<? super K>, V> Map<K, V> sortByKey(final Map<K, V> map, final boolean ascending) {
        final List<K> keys = new ArrayList<K>(map.keySet());
        // Keys need a natural order; a null key makes the sort throw.
        Collections.sort(keys);
        if (!ascending) {
            Collections.reverse(keys);
        }
        // LinkedHashMap keeps the keys in the order they are put in, which is the sorted order.
        final Map<K, V> result = new LinkedHashMap<K, V>();
        for (final K key : keys) {
            result.put(key, map.get(key));
        }
        return result;
    }
}
