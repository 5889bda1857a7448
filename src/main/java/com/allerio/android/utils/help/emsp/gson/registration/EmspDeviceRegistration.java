/*
 * Holds one device registration record as read by Gson: application id, handle, unique id, IP
 * address, MAC, OS version and platform. There are no setters, so each field either comes from the
 * JSON or is null.
 */
package com.allerio.android.utils.help.emsp.gson.registration;

import com.google.gson.annotations.SerializedName;

public class EmspDeviceRegistration {
	
	@SerializedName("applicationId")					private String applicationId;
	@SerializedName("deviceHandle")						private String deviceHandle;
	@SerializedName("deviceUID")						private String deviceUID;
	/**
	 * Typed as Object, so Gson keeps whatever JSON shape arrives: a string, a number as Double, a
	 * list, or a map for an object.
	 */
	@SerializedName("ipAddress")						private Object ipAddress;
	@SerializedName("macAddress")						private String macAddress;
	@SerializedName("osVersion")						private String osVersion;
	@SerializedName("platform")							private String platform;

	public String getApplicationId() {
		return applicationId;
	}

	public String getDeviceHandle() {
		return deviceHandle;
	}

	public String getDeviceUID() {
		return deviceUID;
	}

	public Object getIpAddress() {
		return ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getPlatform() {
		return platform;
	}

	@Override
	public String toString() {
		return "EmspDeviceRegistration [applicationId=" + applicationId
				+ ", platform=" + platform + ", macAddress=" + macAddress
				+ ", osVersion=" + osVersion + ", deviceUID=" + deviceUID
				+ ", deviceHandle=" + deviceHandle + ", ipAddress="
				+ ipAddress + "]";
	}
	
	
	

}
