/*
 * Holds one device's location record as read by Gson: access point and device MAC strings, handle,
 * status, first-seen time, SSID, and nested IP, position and map objects. The getters for the
 * three nested objects never return null. When the JSON lacked one of them, its getter builds an
 * empty instance and stores it, so repeated calls return the same object.
 */
package com.allerio.android.utils.help.emsp.gson.devicelocation;

import com.allerio.android.utils.help.emsp.gson.common.EmspDeviceIP;
import com.google.gson.annotations.SerializedName;

public class EmspDeviceLocationOuter {
	
	@SerializedName("apMac")					private String apMac;
	@SerializedName("deviceHandle")				private String deviceHandle;
	@SerializedName("deviceIP")					private EmspDeviceIP deviceIP;
	@SerializedName("deviceLocation")			private EmspDeviceLocationInner deviceLocation;
	@SerializedName("deviceMac")				private String deviceMac;
	@SerializedName("deviceStatus")				private String deviceStatus;
	@SerializedName("firstSeen")				private String firstSeen;
	@SerializedName("firstSeenEpoc")			private long firstSeenEpoc;
	@SerializedName("mapInfo")					private EmspMapInfo mapInfo;
	/**
	 * The JSON key is upper-case SSID and is exposed through getSSID.
	 */
	@SerializedName("SSID")						private String sSID;

	public String getApMac() {
		return apMac;
	}

	public String getDeviceHandle() {
		return deviceHandle;
	}

	public EmspDeviceIP getDeviceIP() {
		if (deviceIP == null)
			deviceIP = new EmspDeviceIP();
		return deviceIP;
	}

	public EmspDeviceLocationInner getDeviceLocation() {
		if (deviceLocation == null)
			deviceLocation = new EmspDeviceLocationInner();
		return deviceLocation;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}

	public String getFirstSeen() {
		return firstSeen;
	}

	public long getFirstSeenEpoc() {
		return firstSeenEpoc;
	}

	public EmspMapInfo getMapInfo() {
		if (mapInfo == null)
			mapInfo = new EmspMapInfo();
		return mapInfo;
	}

	public String getSSID() {
		return sSID;
	}

	
	
}
