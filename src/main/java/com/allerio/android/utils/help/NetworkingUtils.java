package com.allerio.android.utils.help;

import com.allerio.android.utils.Log;

import org.json.JSONObject;

public class NetworkingUtils {
	
	public static String getVisitorFullName(JSONObject visitor) {
		if (visitor == null) return "";
		String title = optString(visitor, "title");
		String firstname = optString(visitor, "firstNames");
		// Trimming after each join drops the extra spaces left by empty parts, e.g. no title gives
		// "Ann Lee" rather than " Ann Lee".
		String name = title + " " + firstname;
		name = name.trim();
		String surname = optString(visitor, "lastNames");
		name += " " + surname;
		name = name.trim();
		return name;
	}
	
	/**
	 * Use this instead of {@link JSONObject#optString(String)} if the field should not ever be "null", but "" instead
	 * 
	 * A value of "null" (any case) or a missing key yields "", as does a null JSONObject.
	 */
	public static String optString(JSONObject json, String key) {
		String val = "";
		
		if (json == null) {
			Log.err("^ OPTSTRING: JSONObject is null!");
		} else {
			val = json.optString(key, "");
			if ("null".equalsIgnoreCase(val)) {
				val = "";
			}
		}
		
		return val;
	}
	
	/**
	 * Missing or non-boolean values give false; a null json is not checked here.
	 */
	public static Boolean optBoolean(JSONObject json, String key) {
		return json.optBoolean(key, false);
	}

	
	public static String optNestedString(JSONObject json, String parent, String key) {
		String val = "";
		// A missing or non-object parent throws and is caught, so the result falls back to "".
		try {
			JSONObject jsonObj = json.getJSONObject(parent);		
			val = optString(jsonObj, key);			
		} catch (Exception e) {
			Log.info("^ OPTNESTEDSTRING: JSONObject not found");
		}
		return val;
	}
}
