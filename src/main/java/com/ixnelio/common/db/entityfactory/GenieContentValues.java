package com.ixnelio.common.db.entityfactory;

import com.ixnelio.common.utils.CommonLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GenieContentValues {
    /**
     * Maps a key to a typed Entry; putNull stores a null Entry rather than an Entry holding null,
     * and every getter handles both.
     */
    private HashMap<String, Entry> mValues;

    /** Holds the type of the entry */
    public enum EntryType {
        EntryTypeByte, EntryTypeString ,EntryTypeShort, EntryTypeInt, EntryTypeLong, EntryTypeFloat, EntryTypeDouble, EntryTypeBoolean, EntryTypeByteArray, EntryTypeUnknown;
    }

    /** Holds the data and the type of an entry */
    public class Entry {
        /**
         * Kept as Object so one map can hold every supported type; type records which put overload
         * stored it.
         */
        public Object value;
        public EntryType type;

        public Entry(Object value, EntryType type) {
            this.value = value;
            this.type = type;
        }
    }

    
    public static final String TAG = "ContentValues";
    
    /**
     * Creates an empty set of values using the default initial size
     */
    public GenieContentValues() {
        mValues = new HashMap<String, Entry>(8);
    }

    /**
     * Creates an empty set of values using the given initial size
     *
     * @param size the initial size of the set of values
     */
    public GenieContentValues(int size) {
        // Load factor 1.0 means the map fills to the given size before it resizes, so size should
        // be the expected entry count.
        mValues = new HashMap<String, Entry>(size, 1.0f);
    }

    /**
     * Creates a set of values copied from the given set
     *
     * @param from the values to copy
     */
    public GenieContentValues(GenieContentValues from) {
        // Copies only the map, not the entries: both objects share the same Entry instances, so
        // changing an Entry's fields through one shows in the other.
        mValues = new HashMap<String, Entry>(from.mValues);
    }

    /**
     * Wraps the given map directly without copying it.
     */
    private GenieContentValues(HashMap<String, Entry> values) {
        mValues = values;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GenieContentValues)) {
            return false;
        }
        // Entry does not override equals, so two sets count as equal only when they share the same
        // Entry objects, for example after the copy constructor or putAll.
        return mValues.equals(((GenieContentValues) object).mValues);
    }

    @Override
    public int hashCode() {
        return mValues.hashCode();
    }

    /**
     * Adds a value to the set.
     *
     * @param key the name of the value to put
     * @param value the data for the value to put
     */
    public void put(String key, String value) {
        mValues.put(key, new Entry(value, EntryType.EntryTypeString));
    }

    /**
     * Adds all values from the passed in GenieContentValues.
     *
     * @param other the GenieContentValues from which to copy
     */
    public void putAll(GenieContentValues other) {
        // Entry objects are shared with other, not cloned; keys already present are overwritten.
        mValues.putAll(other.mValues);
    }

    /**
     * Adds a value to the set.
     *
     * @param key the name of the value to put
     * @param value the data for the value to put
     */
    public void put(String key, Byte value) {
        mValues.put(key, new Entry(value, EntryType.EntryTypeByte));
    }

    /**
     * Adds a value to the set.
     *
     * @param key the name of the value to put
     * @param value the data for the value to put
     */
    public void put(String key, Short value) {
        mValues.put(key, new Entry(value, EntryType.EntryTypeShort));
    }

    /**
     * Adds a value to the set.
     *
     * @param key the name of the value to put
     * @param value the data for the value to put
     */
    public void put(String key, Integer value) {
        mValues.put(key, new Entry(value, EntryType.EntryTypeInt));
    }

    /**
     * Adds a value to the set.
     *
     * @param key the name of the value to put
     * @param value the data for the value to put
     */
    public void put(String key, Long value) {
        mValues.put(key, new Entry(value, EntryType.EntryTypeLong));
    }

    /**
     * Adds a value to the set.
     *
     * @param key the name of the value to put
     * @param value the data for the value to put
     */
    public void put(String key, Float value) {
        mValues.put(key, new Entry(value, EntryType.EntryTypeFloat));
    }

 /**
     * Adds a value to the set.
     *
     * @param key the name of the value to put
     * @param value the data for the value to put
     */
    public void put(String key, Double value) {
        mValues.put(key, new Entry(value, EntryType.EntryTypeDouble));
    }

    /**
     * Adds a value to the set.
     *
     * @param key the name of the value to put
     * @param value the data for the value to put
     */
    public void put(String key, Boolean value) {
        mValues.put(key, new Entry(value, EntryType.EntryTypeBoolean));
    }

    /**
     * Adds a value to the set.
     *
     * @param key the name of the value to put
     * @param value the data for the value to put
     */
    public void put(String key, byte[] value) {
        mValues.put(key, new Entry(value, EntryType.EntryTypeByteArray));
    }

    /**
     * Adds a null value to the set.
     *
     * @param key the name of the value to make null
     */
    public void putNull(String key) {
        // Stores a null Entry, so containsKey is true while get returns null and getEntryType
        // reports EntryTypeUnknown.
        mValues.put(key, null);
    }

    /**
     * Returns the number of values.        
     *
     * @return the number of values
     */
    public int size() {
        return mValues.size();
    }

    /**
     * Remove a single value.
     *
     * @param key the name of the value to remove
     */
    public void remove(String key) {
        mValues.remove(key);
    }

    /**
     * Removes all values.
     */
    public void clear() {
        mValues.clear();
    }

    /**
     * Returns true if this object has the named value.
     *
     * @param key the value to check for
     * @return {@code true} if the value is present, {@code false} otherwise
     */
    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    /**
     * Returns a set of all of the keys
     *
     * @return a set of all of the keys
     */
    public Set<String> getKeys()
    {
        // Live view of the map's keys: removing a key from it removes the value here.
        return mValues.keySet();
    }

    /**
     * Gets the raw entry stored for a key.
     *
     * @param key the value to get
     * @return the entry for the value, or null
     */
    public Object get(String key) {
        // Returns the Entry wrapper, not the stored value; callers must read .value themselves.
        return mValues.get(key);
    }

    /**
     * Gets a value and converts it to a String.
     *
     * @param key the value to get
     * @return the String for the value
     */
    public String getAsString(String key) {
        Entry value = mValues.get(key);
        // Non-string values are converted with toString, so an Integer 5 comes back as "5" and a
        // byte[] as its identity string.
        return value != null && value.value != null ? mValues.get(key).value.toString() : null;
    }

    /**
     * Gets a value and converts it to a Long.
     *
     * @param key the value to get
     * @return the Long value, or null if the value is missing or cannot be converted
     */
    public Long getAsLong(String key) {
        Entry value = mValues.get(key);
        try {
            // Any Number narrows through longValue, so a Double 3.9 returns 3 with no error.
            return value != null && value.value != null ? ((Number) value.value).longValue() : null;
        } catch (ClassCastException e) {
            // Falls back to parsing text, so the string "42" returns 42; any other non-Number type
            // logs and returns null.
            if (value.value instanceof CharSequence) {
                try {
                    return Long.valueOf(value.value.toString());
                } catch (NumberFormatException e2) {
                    CommonLog.err("^ Cannot parse Long value for " + value.value + " at key " + key);
                    return null;
                }
            } else {
                CommonLog.err("^ Cannot cast value for " + key + " to a Long");
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to an Integer.
     *
     * @param key the value to get
     * @return the Integer value, or null if the value is missing or cannot be converted
     */
    public Integer getAsInteger(String key) {
        Entry value = mValues.get(key);
        try {
            // Narrowing follows Java rules: a Long 4294967297 returns 1.
            return value != null && value.value != null ? ((Number) value.value).intValue() : null;
        } catch (ClassCastException e) {
            if (value.value instanceof CharSequence) {
                try {
                    // Parsing is stricter than casting: "3.5" fails and returns null, while a
                    // stored Double 3.5 returns 3.
                    return Integer.valueOf(value.value.toString());
                } catch (NumberFormatException e2) {
                	CommonLog.err("^ Cannot parse Integer value for " + value.value + " at key " + key);
                    return null;
                }
            } else {
                CommonLog.err("^ Cannot cast value for " + key + " to a Integer");
                return null;
            }
        }
    }

 /**
     * Gets a value and converts it to a Short.
     *
     * @param key the value to get
     * @return the Short value, or null if the value is missing or cannot be converted
     */
    public Short getAsShort(String key) {
        Entry value = mValues.get(key);
        try {
            // A Long 70000 wraps to 4464 here, while the text "70000" is out of range and returns
            // null.
            return value != null && value.value != null ? ((Number) value.value).shortValue() : null;
        } catch (ClassCastException e) {
            if (value.value instanceof CharSequence) {
                try {
                    return Short.valueOf(value.value.toString());
                } catch (NumberFormatException e2) {
                    CommonLog.err("^ Cannot parse Short value for " + value.value + " at key " + key);
                    return null;
                }
            } else {
                CommonLog.err("^ Cannot cast value for " + key + " to a Short");
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to a Byte.
     *
     * @param key the value to get
     * @return the Byte value, or null if the value is missing or cannot be converted
     */
    public Byte getAsByte(String key) {
        Entry value = mValues.get(key);
        try {
            // A stored Integer 300 wraps to 44, while parsing the text "300" fails and returns
            // null.
            return value != null && value.value != null ? ((Number) value.value).byteValue() : null;
        } catch (ClassCastException e) {
            if (value.value instanceof CharSequence) {
                try {
                    return Byte.valueOf(value.value.toString());
                } catch (NumberFormatException e2) {
                    CommonLog.err("^ Cannot parse Byte value for " + value.value + " at key " + key);
                    return null;
                }
            } else {
                CommonLog.err("^ Cannot cast value for " + key + " to a Byte");
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to a Double.
     *
     * @param key the value to get
     * @return the Double value, or null if the value is missing or cannot be converted
     */
    public Double getAsDouble(String key) {
        Entry value = mValues.get(key);
        try {
            return value != null && value.value != null ? ((Number) value.value).doubleValue() : null;
        } catch (ClassCastException e) {
            if (value.value instanceof CharSequence) {
                try {
                    // Accepts any text Double.valueOf can parse, including "NaN" and "1e3".
                    return Double.valueOf(value.value.toString());
                } catch (NumberFormatException e2) {
                    CommonLog.err("^ Cannot parse Double value for " + value.value + " at key " + key);
                    return null;
                }
            } else {
                CommonLog.err("^ Cannot cast value for " + key + " to a Double");
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to a Float.
     *
     * @param key the value to get
     * @return the Float value, or null if the value is missing or cannot be converted
     */
    public Float getAsFloat(String key) {
        Entry value = mValues.get(key);
        try {
            // A Double beyond the float range becomes infinity rather than failing.
            return value != null && value.value != null ? ((Number) value.value).floatValue() : null;
        } catch (ClassCastException e) {
            if (value.value instanceof CharSequence) {
                try {
                    return Float.valueOf(value.value.toString());
                } catch (NumberFormatException e2) {
                    CommonLog.err("^ Cannot parse Float value for " + value.value + " at key " + key);
                    return null;
                }
            } else {
                CommonLog.err("^ Cannot cast value for " + key + " to a Float");
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to a Boolean.
     *
     * @param key the value to get
     * @return the Boolean value, false if the key is missing, or null if the value cannot be converted
     */
    public Boolean getAsBoolean(String key) {
        Entry value = mValues.get(key);
        try {
            // A missing key returns FALSE, but a putNull key returns null; a Number such as
            // Integer 1 is not treated as true and falls to the error branch.
            return value != null ? (Boolean) value.value : Boolean.FALSE;
        } catch (ClassCastException e) {
            if (value.value instanceof CharSequence) {
                // Case-insensitive "true" gives true; any other text, including "1" or "yes",
                // gives false rather than null.
                return Boolean.valueOf(value.value.toString());
            } else {
                CommonLog.err("^ Cannot cast value for " + key + " to a Boolean");
                return null;
            }
        }
    }

    /**
     * Gets a value that is a byte array. Note that this method will not convert
     * any other types to byte arrays.
     *
     * @param key the value to get
     * @return the byte[] value, or null is the value is missing or not a byte[]
     */
    public byte[] getAsByteArray(String key) {
        Entry value = mValues.get(key);
        // Type is checked with instanceof, so no ClassCastException path is needed here.
        return value != null && value.value instanceof byte[] ? (byte[]) value.value : null;
    }

    /**
     * Returns a set of all of the keys and values.
     *
     * <p>You may find {@code for (Map.Entry<String, Entry> entry : Values.valueSet())}
     * to be a useful iteration idiom.</p>
     *
     * @return a set of all of the keys and values
     */
    public Set<Map.Entry<String, Entry>> valueSet() {
        // Live view of the backing map; changes to it or to its entries change this object.
        return mValues.entrySet();
    }
    
    /**
     * Returns the type of the entry for a key.
     *
     * @return the entry type, or EntryTypeUnknown if there is no entry
     */
    public EntryType getEntryType(String key) {
    	Entry value = mValues.get(key);
    	// A putNull key and an absent key both report EntryTypeUnknown.
    	return (value != null ? value.type : EntryType.EntryTypeUnknown);
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String name : mValues.keySet())
        {
            // A putNull value prints as "name=null"; order follows HashMap iteration and is not
            // stable across changes.
            String value = getAsString(name);
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(name + "=" + value);
        }
        return stringBuilder.toString();
    }

}
