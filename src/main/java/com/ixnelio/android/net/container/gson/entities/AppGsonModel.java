/*
 * Models an app entity from JSON. Its string getters pass nullable fields through returnValue and
 * then trim, so a missing title yields "null" rather than null. The live and staging version
 * fields have no serialized-name annotation, so Gson matches them by field name; setters can also
 * fill them.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.EntityGsonModel;
import com.google.gson.annotations.SerializedName;

public class AppGsonModel extends EntityGsonModel {

	@SerializedName("locale")
	private String locale;

	@SerializedName("isArchived")
	private String isArchived;

	/**
	 * The JSON "id" value lands in namespace, not in a field named id.
	 */
	@SerializedName("id")
	private long namespace;

	@SerializedName("title")
	private String appTitle;

	@SerializedName("name")
	private String appName;
	
	@SerializedName("iconUrl")
	private String iconURL;

	private String liveVersion;

	private String stagingVersion;

	public AppGsonModel() {
	}

	public AppGsonModel(long namespace, String appTitle) {
		super();
		this.namespace = namespace;
		this.appTitle = appTitle;
	}
	
	public String getAppName() {
	    // For example, " Expo " becomes "Expo", and a null name becomes "null".
	    return returnValue(appName).trim();
	}
	
	public String getAppTitle() {
	    return returnValue(appTitle).trim();
	}

	@Override
	public String getEntity() {
		return "apps";
	}
	
	public String getIconURL() {
		return returnValue(iconURL).trim();
	}
	
	public String getIsArchived() {
		// Returned raw, so it can be null, and it is a string rather than a boolean.
		return isArchived;
	}

	public String getLiveVersion() {
		return liveVersion;
	}
	
	public String getLocale() {
	    return returnValue(locale).trim();
	}

	public long getNamespace() {
		return namespace;
	}

	public String getStagingVersion() {
		return stagingVersion;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setLiveVersion(String liveVersion) {
		this.liveVersion = liveVersion;
	}
	
	public void setStagingVersion(String stagingVersion) {
		this.stagingVersion = stagingVersion;
	}

	@Override
	public String toString() {
		return "AppsGsonModel [namespace=" + namespace + ", appTitle="
				+ appTitle + ", appName=" + appName + ", iconURL=" + iconURL
				+ ", locale=" + locale + ", isArchived=" + isArchived
				+ ", liveVersion=" + liveVersion + ", stagingVersion="
				+ stagingVersion + "]";
	}
}
