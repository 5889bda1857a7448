/*
 * Wraps an org.json JSONArray for the shared code; elements that are objects come back wrapped as
 * GenieJsonObject.
 */
package com.ixnelio.android.platform.json;

import com.ixnelio.common.platform.json.IJsonArray;
import com.ixnelio.common.platform.json.IJsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IJsonArray over an org.json JSONArray.
 */
public class GenieJsonArray implements IJsonArray {

    private final JSONArray mRaw;

    public GenieJsonArray(JSONArray raw) {
        mRaw = raw;
    }

    public static GenieJsonArray fromRaw(JSONArray raw) {
        return new GenieJsonArray(raw);
    }

    public JSONArray getRawArray() {
        return mRaw;
    }

    @Override
    public IJsonObject optJSONObject(int index) {
        final JSONObject object = mRaw.optJSONObject(index);
        // An element that is missing or not an object gives null rather than a wrapper.
        return (object == null) ? null : new GenieJsonObject(object);
    }

    @Override
    public int length() {
        return mRaw.length();
    }

    @Override
    public String optString(int index) {
        // org.json's optString gives "" for a missing index.
        return mRaw.optString(index);
    }

    @Override
    public Long optLong(int index) {
        // Boxed from org.json's optLong, so the result is 0 rather than null for a missing or
        // non-numeric element.
        return mRaw.optLong(index);
    }

    @Override
    public String toString() {
        return mRaw.toString();
    }
}
