/*
 * Top-level Gson result of a device registration call, pairing the status with the registration
 * record; when a part is missing, its getter stores and returns an empty instance.
 */
package com.allerio.android.utils.help.emsp.gson.registration;

import com.allerio.android.utils.help.emsp.gson.common.EmspResponseStatus;
import com.google.gson.annotations.SerializedName;

public class EmspDeviceRegistrationResponse {
	
	@SerializedName("status")
	private EmspResponseStatus status;
	
	@SerializedName("deviceRegistration")
	private EmspDeviceRegistration deviceRegistration;

	public EmspDeviceRegistration getDeviceRegistration() {
		if (deviceRegistration == null)
			deviceRegistration = new EmspDeviceRegistration();
		return deviceRegistration;
	}

	public EmspResponseStatus getStatus() {
		if (status == null)
			status = new EmspResponseStatus();
		return status;
	}

	/**
	 * Reads the fields directly rather than through the getters, so a missing part prints as null
	 * and printing creates no empty objects.
	 */
	@Override
	public String toString() {
		return "EmspDeviceRegistrationResponse [status=" + status
				+ ", deviceRegistration=" + deviceRegistration + "]";
	}
	
	
	

	
	
}
