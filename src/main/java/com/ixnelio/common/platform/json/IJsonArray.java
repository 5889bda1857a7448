package com.ixnelio.common.platform.json;

/**
 * Interface for a JsonArray.
 */
public interface IJsonArray {

    /**
     * Returns the optional object in the specified index.
     * @param index the index of the object
     * @return the json object
     */
    IJsonObject optJSONObject(int index);

    /**
     * Returns the total number of objects.
     * @return the total numer of objects
     */
    int length();

    /**
     * Returns an optional String in the specified index.
     * @param index the index of the object
     * @return the String
     */
    String optString(int index);

    /**
     * Returns an optional Long in the specified index.
     * @param index the index of the object
     * @return the long
     */
    Long optLong(int index);
}
