/*
 * Holds a response's status code and message as read by Gson, plus named constants to compare the
 * code against; with no setters, the values come only from JSON or stay at their defaults.
 */
package com.allerio.android.utils.help.emsp.gson.common;

import com.google.gson.annotations.SerializedName;

public class EmspResponseStatus {
	
	public static final int SUCCESS = 200;
	public static final int NOT_FOUND = 404;
	public static final int ALREADY_EXISTS = 529;
	public static final int INVALID_STATE = 427;
	public static final int INVALID_INPUT = 425;
	public static final int BADREQUEST = 400;
	public static final int TIMEDOUT = 524;
	public static final int UNKNOWN = 530;
	public static final int DEVICE_REGISTRATION_FOR_DEVICEHANDLE_NOT_FOUND = 408;
	public static final int DEVICE_REGISTRATION_FOR_DEVICEUID_AND_APPID_NOT_FOUND = 409;
	public static final int ENDPOINT_LOCATION_FOR_LATLNG_NOT_FOUND = 406;
	public static final int ENDPOINT_LOCATION_FOR_LOCATIONID_FOUND = 407;
	public static final int UNAUTHORIZED = 401;
	public static final int INTERNAL_SERVER_ERROR = 500;
	public static final int SERVICE_UNAVAILABLE = 502;
	public static final int NOT_IMPLEMENTED = 501;
	public static final int CONFIGURATION_ERROR = 522;
	public static final int DEPENDENCY_ACCESS = 548;
	public static final int FILE_UPLOAD_IO_ERROR = 510;
	public static final int READ_CSV_ERROR = 511;
	public static final int ENDPOINT_LOCATION_FOR_SSID_NOT_FOUND = 405;
	/**
	 * Shares 406 with ENDPOINT_LOCATION_FOR_LATLNG_NOT_FOUND, so comparing the code cannot tell
	 * these two apart.
	 */
	public static final int ENDPOINT_LOCATION_FOR_SSID_LATLNG_NOT_FOUND = 406;
	
	/**
	 * Is 0 when the JSON omits it or when a response getter built this status empty, and 0 matches
	 * no constant.
	 */
	@SerializedName("statusCode")
	private int statusCode;
	
	@SerializedName("statusMessage")
	private String statusMessage;

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	@Override
	public String toString() {
		return "EmspResponseStatus [statusCode=" + statusCode
				+ ", statusMessage=" + statusMessage + "]";
	}
	
}
