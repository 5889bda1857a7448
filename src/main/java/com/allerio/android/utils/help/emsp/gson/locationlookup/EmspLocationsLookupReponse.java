/*
 * Top-level Gson result of a location lookup, pairing the status with the object that holds the
 * location list. Both getters return a stored empty instance when the JSON lacked that part, so
 * getEndpointLocations().getEndpointLocations() never yields null.
 */
package com.allerio.android.utils.help.emsp.gson.locationlookup;

import com.allerio.android.utils.help.emsp.gson.common.EmspResponseStatus;
import com.google.gson.annotations.SerializedName;

public class EmspLocationsLookupReponse {
	
	@SerializedName("status")
	private EmspResponseStatus status;
	
	@SerializedName("endpointLocations")
	private EmspEndpointLocations endpointLocations;

	public EmspResponseStatus getStatus() {
		if (status == null)
			status = new EmspResponseStatus();
		return status;
	}

	public EmspEndpointLocations getEndpointLocations() {
		if (endpointLocations == null)
			endpointLocations = new EmspEndpointLocations();
		return endpointLocations;
	}
	
	

}
