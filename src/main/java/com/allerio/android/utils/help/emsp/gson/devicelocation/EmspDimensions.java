/*
 * Holds map length and width as read by Gson; each is 0.0 when the JSON omits it.
 */
package com.allerio.android.utils.help.emsp.gson.devicelocation;

import com.google.gson.annotations.SerializedName;

public class EmspDimensions {
	
	@SerializedName("length")
	private double length;
	
	@SerializedName("width")
	private double width;

	public double getLength() {
		return length;
	}

	public double getWidth() {
		return width;
	}

	
	
}
