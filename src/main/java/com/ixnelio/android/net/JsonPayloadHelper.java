/*
 * Adds entries to a JSONObject only when there is a value, so absent fields are left out instead
 * of being written as null. The typed overloads let callers pass boxed numbers and booleans
 * directly. The String overload also skips any value that StringUtils.has rejects.
 */
package com.ixnelio.android.net;

import com.ixnelio.android.utils.string.StringUtils;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayloadHelper {
	
	/**
	 * A null pair is skipped, but a pair whose value is null is still put, and org.json removes
	 * any existing entry under that name.
	 */
	public static void add(final JSONObject json, final NameValuePair nvp) throws JSONException {
		if (nvp != null) {
			json.put(nvp.getName(), nvp.getValue());
		}
	}
	
	public static void add(final JSONObject json, final String key, final Boolean value) throws JSONException {
		if (value != null) {
			json.put(key, value);
		}
	}
	
	public static void add(final JSONObject json, final String key, final Double value) throws JSONException {
		if (value != null) {
			json.put(key, value);
		}
	}

	public static void add(final JSONObject json, final String key, final Integer value) throws JSONException {
		if (value != null) {
			json.put(key, value);
		}
	}

	public static void add(final JSONObject json, final String key, final Long value) throws JSONException {
		if (value != null) {
			json.put(key, value);
		}
	}
	
	public static void add(final JSONObject json, final String key, final Object value) throws JSONException {
		if (value != null) {
			json.put(key, value);
		}
	}
	
	/**
	 * This overload is more specific than the Object one, so a String argument is handled here.
	 */
	public static void add(final JSONObject json, final String key, final String value) throws JSONException {
		if (StringUtils.has(value)) {
			json.put(key, value);
		}
	}
}
