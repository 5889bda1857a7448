package com.allerio.android.activities.developer.networkcheck;

import com.ixnelio.common.utils.crypt.HashHelper;
import com.ixnelio.common.utils.date.TimeFormatter;

class NetworkTestResult {
    private static final String NEW_LINE = "\n";
    private String mDeviceInformation;
    private String mPackageInformation;
    private String mNetworkTests;

    private final String mTimeStamp = TimeFormatter.getNowAsJsonString();

    /**
      * Default constructor.
      */
    public NetworkTestResult() {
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
     * @return the mNetworkTests
     */
    public String getNetworkTests() {
        return mNetworkTests;
    }

    /**
     * @param networkTests the network test results to set
     */
    public void setNetworkTests(final String networkTests) {
        this.mNetworkTests = networkTests;
    }

    /**
     * @return the mTimeStamp
     */
    public String getTimeStamp() {
        return mTimeStamp;
    }

    /**
   * Formats a stored NetworkTestResult to an email.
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
        sb.append("*** CONNECTION INFORMATION ***\n");
        sb.append(this.getNetworkTests());
        sb.append(NEW_LINE);
        sb.append("--- END REPORT ---\n");
        sb.append("Report hash: " + HashHelper.sha1(sb.toString().trim()));
        sb.append(NEW_LINE);
        return "DO NOT EDIT BELOW THIS LINE\n" + sb.toString();
    }

}
