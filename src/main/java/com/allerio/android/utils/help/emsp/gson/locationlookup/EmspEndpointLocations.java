/*
 * Wraps the endpoint location list read by Gson. The getter swaps a null list, such as one from an
 * explicit JSON null, for an empty one and returns the stored list itself, not a copy.
 */
package com.allerio.android.utils.help.emsp.gson.locationlookup;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmspEndpointLocations {
	
	@SerializedName("endpointLocations")
	private List<EmspLocation> endpointLocations = new ArrayList<EmspLocation>();

	public List<EmspLocation> getEndpointLocations() {
		if (endpointLocations == null)
			endpointLocations = new ArrayList<EmspLocation>();
		return endpointLocations;
	}

	@Override
	public String toString() {
		return "EmspEndpointLocations [endpointLocations=" + endpointLocations
				+ "]";
	}
	
	
	

}
