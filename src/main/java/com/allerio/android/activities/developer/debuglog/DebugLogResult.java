package com.allerio.android.activities.developer.debuglog;

import com.ixnelio.common.utils.crypt.HashHelper;
import com.ixnelio.common.utils.date.TimeFormatter;

/**
 * Holds the collected debug information and formats it as an email report.
 *
 */
class DebugLogResult {

    private static final String NEW_LINE = "\n";
    private String mDeviceInformation;
    private String mPackageInformation;
    private String mDebugLog;

    private final String mTimeStamp = TimeFormatter.getNowAsJsonString();

    /**
    * Default constructor.
    */
    public DebugLogResult() {
    }

    /**
    * @return a String representing the device information.
    */
    public String getDeviceInformation() {
        return mDeviceInformation;
    }

    /**
    * @return a String representing the package information for the GenieConnect apps
    */
    public String getPackageInformation() {
        return mPackageInformation;
    }

    /**
    * Sets the device information string
    * @param mDeviceInformation String to add
    */
    public void setDeviceInformation(final String mDeviceInformation) {
        this.mDeviceInformation = mDeviceInformation;
    }

    /**
    * Sets the package information String
    * @param packageInformation String to add
    */
    public void setPackageInformation(final String packageInformation) {
        mPackageInformation = packageInformation;
    }

    /**
     * @return the mDebugLog
     */
    public String getDebugLog() {
        return mDebugLog;
    }

    /**
     * @param log the debug log to set
     */
    public void setDebugLog(final String log) {
        this.mDebugLog = log;
    }

    /**
     * @return the mTimeStamp
     */
    public String getTimeStamp() {
        return mTimeStamp;
    }

    /**
    * Formats a stored DebugResult to an email.
    * @return a formatted email for sending to support.
    */
    public String toEmail() {
        final StringBuilder sb = new StringBuilder();
        sb.append("--- BEGIN REPORT ---\n");
        sb.append("TimeStamp: " + this.getTimeStamp());
        sb.append(NEW_LINE);
        sb.append("*** DEVICE INFORMATION ***\n");
        sb.append(this.getDeviceInformation());
        sb.append(NEW_LINE);
        sb.append("*** PACKAGE INFORMATION ***\n");
        sb.append(this.getPackageInformation());
        sb.append(NEW_LINE);
        sb.append("*** DEBUG LOG***\n");
        sb.append(this.getDebugLog());
        sb.append(NEW_LINE);
        sb.append("--- END REPORT ---\n");
        sb.append("Report hash: " + HashHelper.sha1(sb.toString().trim()));
        sb.append(NEW_LINE);
        return "DO NOT EDIT BELOW THIS LINE\n" + sb.toString();
    }

}
