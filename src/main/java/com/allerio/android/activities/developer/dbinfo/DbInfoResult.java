package com.allerio.android.activities.developer.dbinfo;

import com.ixnelio.common.utils.crypt.HashHelper;
import com.ixnelio.common.utils.date.TimeFormatter;

class DbInfoResult{
	private static final String NEW_LINE = "\n";
	private String mDeviceInformation;
	private String mPackageInformation;
	private String mDatabaseLog;
	private final String mTimeStamp;
	
	public DbInfoResult(){
    	mTimeStamp = TimeFormatter.getNowAsJsonString();
	}

	public String getDatabaseLog() {
		return mDatabaseLog;
	}

	public String getDeviceInformation() {
		return mDeviceInformation;
	}
	public String getPackageInformation() {
		return mPackageInformation;
	}

	public String getTimeStamp() {
		return mTimeStamp;
	}

	public void setDatabaseLog(String databaseLog) {
		mDatabaseLog = databaseLog;
	}

	public void setDeviceInformation(String deviceInformation) {
		mDeviceInformation = deviceInformation;
	}

	public void setPackageInformation(String packageInformation) {
		mPackageInformation = packageInformation;
	}

	public String toEmail() {
		final StringBuilder sb = new StringBuilder();
		
		sb.append("--- BEGIN REPORT ---\n");
		sb.append("TimeStamp: " + getTimeStamp());
		sb.append(NEW_LINE);
		sb.append("*** DEVICE INFORMATION ***\n");
		sb.append(getDeviceInformation());
		sb.append(NEW_LINE);
		sb.append("*** PACKAGE INFORMATION ***\n");
		sb.append(getPackageInformation());
		sb.append(NEW_LINE);
		sb.append("*** DATABASE LOG ***\n");
		sb.append(getDatabaseLog());
		sb.append(NEW_LINE);
		sb.append("--- END REPORT ---\n");
		sb.append("Report hash: " + HashHelper.sha1(sb.toString().trim()));
		sb.append(NEW_LINE);
		
		final StringBuilder email = new StringBuilder();
		email.append("DO NOT EDIT BELOW THIS LINE\n");
		email.append(sb.toString());
		
		return email.toString();
	}
}
