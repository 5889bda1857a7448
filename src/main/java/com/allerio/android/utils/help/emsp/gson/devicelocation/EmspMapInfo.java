/*
 * Describes the map a device is located on: dimensions plus image, path and uid strings read by
 * Gson. Only getDimensions substitutes an empty object for a missing value; the strings may be
 * null.
 */
package com.allerio.android.utils.help.emsp.gson.devicelocation;

import com.google.gson.annotations.SerializedName;

public class EmspMapInfo {
	
	@SerializedName("dimensions")
	private EmspDimensions dimensions;
	
	@SerializedName("image")
	private String image;
	
	@SerializedName("path")
	private String path;
	
	@SerializedName("uid")
	private String uid;

	public EmspDimensions getDimensions() {
		if (dimensions == null)
			dimensions = new EmspDimensions();
		return dimensions;
	}

	public String getImage() {
		return image;
	}

	public String getPath() {
		return path;
	}

	public String getUid() {
		return uid;
	}

	
	

}
