/*
 * Models a data version entity with a name, live status, approximate JSON and plist sizes,
 * scheduled date, timestamp and JSON file format version.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.EntityGsonModel;
import com.google.gson.annotations.SerializedName;

public class DataversionGsonModel extends EntityGsonModel{

	@SerializedName("name")
	private String name;
	
	/**
	 * The numeric fields are boxed, so any field missing from the JSON stays null and its getter
	 * returns null; callers must check before unboxing.
	 */
	@SerializedName("liveStatus")
	private Integer liveStatus;
	
	@SerializedName("approximateJsonSize")
	private Long approximateJsonSize;
	
	@SerializedName("approximatePlistSize")
	private Long approximatePlistSize;

	@SerializedName("scheduledDate")
	private String scheduledDate;
	
	@SerializedName("timestamp")
	private String timestamp;
	
	@SerializedName("fileFormatVersionJson")
	private Integer fileFormatVersionJson;
	

	@Override
	public String getEntity() {
		return "dataversions";
	}


	public String getName() {
		// Only the name goes through returnValue, which turns null into "null"; the scheduled date
		// and timestamp getters return null as is.
		return returnValue(name);
	}


	public Integer getLiveStatus() {
		return liveStatus;
	}


	public Long getApproximateJsonSize() {
		return approximateJsonSize;
	}


	public Long getApproximatePlistSize() {
		return approximatePlistSize;
	}


	public String getScheduledDate() {
		return scheduledDate;
	}


	public String getTimestamp() {
		return timestamp;
	}


	public Integer getFileFormatVersionJson() {
		return fileFormatVersionJson;
	}


	@Override
	public String toString() {
		return "DataversionGsonModel [name=" + name + ", liveStatus="
				+ liveStatus + ", approximateJsonSize=" + approximateJsonSize
				+ ", approximatePlistSize=" + approximatePlistSize
				+ ", scheduledDate=" + scheduledDate + ", timestamp="
				+ timestamp + ", fileFormatVersionJson=" + fileFormatVersionJson
				+ "]";
	}

	
}
