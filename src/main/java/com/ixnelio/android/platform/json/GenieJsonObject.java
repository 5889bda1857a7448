/*
 * Wraps an org.json JSONObject for the shared code, passing each opt call through and wrapping
 * nested objects and arrays in these wrapper classes so callers never touch org.json types.
 */
package com.ixnelio.android.platform.json;

import com.ixnelio.common.platform.json.IJsonArray;
import com.ixnelio.common.platform.json.IJsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IJsonObject over an org.json JSONObject; the opt... methods behave as JSONObject's do.
 */
public class GenieJsonObject implements IJsonObject {

    private final JSONObject mRaw;

    public GenieJsonObject(JSONObject raw) {
        mRaw = raw;
    }

    public static GenieJsonObject fromRaw(JSONObject raw) {
        return new GenieJsonObject(raw);
    }

    /**
     * Null when the text is not a JSON object.
     */
    public static GenieJsonObject fromString(String json) {
        try {
            // Text that parses but is not an object, such as "[1]", also throws JSONException here
            // and gives null.
            return new GenieJsonObject(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getRawObject() {
        return mRaw;
    }

    @Override
    public long optLong(String name) {
        // 0 when the key is missing or the value cannot be read as a number.
        return mRaw.optLong(name);
    }

    @Override
    public long optLong(String name, Long fallback) {
        return mRaw.optLong(name, fallback);
    }

    @Override
    public String optString(String name, String fallback) {
        return mRaw.optString(name, fallback);
    }

    @Override
    public boolean optBoolean(String name) {
        // False when missing; org.json also accepts the strings "true" and "false".
        return mRaw.optBoolean(name);
    }

    @Override
    public IJsonArray optJSONArray(String name) {
        final JSONArray array = mRaw.optJSONArray(name);
        // A missing key or a non-array value gives null.
        return (array == null) ? null : new GenieJsonArray(array);
    }

    @Override
    public int optInt(String name) {
        // 0 when missing or not numeric.
        return mRaw.optInt(name);
    }

    @Override
    public double optDouble(String name) {
        // org.json returns NaN when the key is missing or not numeric.
        return mRaw.optDouble(name);
    }

    @Override
    public IJsonObject optJSONObject(String name) {
        final JSONObject object = mRaw.optJSONObject(name);
        // A missing key or a non-object value gives null.
        return (object == null) ? null : new GenieJsonObject(object);
    }

    @Override
    public String optString(String name) {
        // "" when the key is missing.
        return mRaw.optString(name);
    }

    @Override
    public boolean has(String key) {
        return mRaw.has(key);
    }

    @Override
    public String toString() {
        // Compact JSON text; AndroidJsonManager parses wrapper text of this kind through
        // fromString.
        return mRaw.toString();
    }
}
