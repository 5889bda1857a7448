/*
 * Holds a device's position as Gson reads it: the last update time both as text and as a number,
 * latitude and longitude, and map x and y coordinates.
 */
package com.allerio.android.utils.help.emsp.gson.devicelocation;

import com.google.gson.annotations.SerializedName;

public class EmspDeviceLocationInner {
	
	@SerializedName("lastUpdated")
	private String lastUpdated;
	
	@SerializedName("lastUpdatedEpoc")
	private long lastUpdatedEpoc;
	
	/**
	 * Reads 0.0 when absent, which cannot be told apart from a real zero coordinate.
	 */
	@SerializedName("lat")
	private double lat;
	
	@SerializedName("lng")
	private double lng;
	
	@SerializedName("mapX")
	private double mapX;
	
	@SerializedName("mapY")
	private double mapY;

	public String getLastUpdated() {
		return lastUpdated;
	}

	public long getLastUpdatedEpoc() {
		return lastUpdatedEpoc;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public double getMapX() {
		return mapX;
	}

	public double getMapY() {
		return mapY;
	}
	
}
