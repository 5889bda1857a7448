/*
 * Holds a device's IPv4 and IPv6 strings as read by Gson from JSON; either is null when absent.
 */
package com.allerio.android.utils.help.emsp.gson.common;

import com.google.gson.annotations.SerializedName;

public class EmspDeviceIP {
	
	@SerializedName("ipv4")
	private String ipv4;
	
	@SerializedName("ipv6")
	private String ipv6;

	public String getIpv4() {
		return ipv4;
	}

	public String getIpv6() {
		return ipv6;
	}
}
