/*
 * Gson fills the fields by reflection from the JSON keys named in the annotations. The class has
 * no setters, so other code can only read it.
 */
package com.allerio.android.utils.help.emsp.gson.locationlookup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one EMSP endpoint location; all getters may return null.
 */
public class EmspLocation {

	@SerializedName("id")								private String id;
	@SerializedName("endpointURL")						private String endpointURL;
	@SerializedName("ssids")							private List<String> ssids;

	public String getId() {
		return id;
	}

	public String getEndpointURL() {
		return endpointURL;
	}

	public List<String> getSsids() {
		return ssids;
	}

	@Override
	public String toString() {
		// ssids prints through List.toString, for example [a, b], or as null.
		return "EmspLocation [id=" + id + ", endpointURL=" + endpointURL + ", ssids=" + ssids + "]";
	}

}
