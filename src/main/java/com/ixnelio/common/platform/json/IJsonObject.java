package com.ixnelio.common.platform.json;

/**
 * Interface for a JsonObject.
 */
public interface IJsonObject {

    /**
     * Returns an optional long in the specified key.
     * @param name the name/key
     * @return the long
     */
    long optLong(String name);

    /**
     * Returns an optional long in the specified key, with fallback.
     * @param name the name/key
     * @param fallback the fallback
     * @return the long
     */
    long optLong(String name, Long fallback);

    /**
     * Tries to resolve the optional index, returns the object or the fallback.
     * @param name The name/key
     * @param fallback The fallback String
     * @return The String
     */
    String optString(String name, String fallback);

    /**
     * Returns an optional boolean in the specified key.
     * @param name the name/key
     * @return the boolean
     */
    boolean optBoolean(String name);

    /**
     * Returns an optional array in the specified key.
     * @param name the name/key
     * @return the array
     */
    IJsonArray optJSONArray(String name);

    /**
     * Returns an optional int in the specified key.
     * @param name the name/key
     * @return the int
     */
    int optInt(String name);

    /**
     * Returns an optional double in the specified key.
     * @param name the name/key
     * @return the double
     */
    double optDouble(String name);

    /**
     * Returns an optional JsonObject in the specified key.
     * @param name the name/key
     * @return the JsonObject
     */
    IJsonObject optJSONObject(String name);

    /**
     * Returns an optional String in the specified key.
     * @param name the name/key
     * @return the String
     */
    String optString(String name);

    /**
     * Returns whether the json object has specific value as key.
     * @param key the key
     * @return <code>true</code> if the object has the key, <code>false</code> otherwise
     */
    boolean has(String key);
}
