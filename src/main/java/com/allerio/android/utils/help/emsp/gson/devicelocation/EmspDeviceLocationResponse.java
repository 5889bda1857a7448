/*
 * Top-level Gson result of a device location lookup, pairing the status with the location record;
 * when a part is missing, its getter stores and returns an empty instance instead of null.
 */
package com.allerio.android.utils.help.emsp.gson.devicelocation;

import com.allerio.android.utils.help.emsp.gson.common.EmspResponseStatus;
import com.google.gson.annotations.SerializedName;

public class EmspDeviceLocationResponse {
	
	@SerializedName("status")
	private EmspResponseStatus status;
	
	@SerializedName("deviceLocation")
	private EmspDeviceLocationOuter deviceLocation;

	public EmspResponseStatus getStatus() {
		if (status == null)
			status = new EmspResponseStatus();
		return status;
	}

	public EmspDeviceLocationOuter getDeviceLocation() {
		if (deviceLocation == null)
			deviceLocation = new EmspDeviceLocationOuter();
		return deviceLocation;
	}
	
}
