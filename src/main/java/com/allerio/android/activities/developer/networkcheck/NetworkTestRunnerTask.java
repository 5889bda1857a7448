/*
 * Builds the network test report on a background thread: device details, package details, then
 * connection and reachability checks from NetworkTester, each stored in a NetworkTestResult and
 * published as progress text. The activity is kept so NetworkTester and the connectivity check can
 * use it as their context.
 */
package com.allerio.android.activities.developer.networkcheck;

import android.app.Activity;
import android.os.AsyncTask;

import com.allerio.android.utils.help.DebugHelper;
import com.ixnelio.android.net.providers.NetworkUtils;

class NetworkTestRunnerTask extends AsyncTask<Void, String, NetworkTestResult> {
    private final DebugHelper mDebugHelp;
    private final Activity mActivity;

    public NetworkTestRunnerTask(final Activity activity) {
        mActivity = activity;
        mDebugHelp = new DebugHelper(activity);
    }

    @Override
    protected NetworkTestResult doInBackground(final Void... params) {
        final NetworkTestResult result = new NetworkTestResult();

        publishProgress("New Test run started at: " + result.getTimeStamp() + "...\n");
        // Get device Information
        publishProgress("\n---> Getting Device Information: \n\n");
        String tmp = mDebugHelp.getDeviceInformation();
        result.setDeviceInformation(tmp);
        publishProgress(tmp);

       // Get Package Information.
        publishProgress("\n---> Getting Package Information for GenieConnect apps: \n\n");
        tmp = mDebugHelp.getPackageInformation();
        result.setPackageInformation(tmp);
        publishProgress(tmp);

       // Get Network Test info.
        publishProgress("\n---> Performing Network tests: \n\n");
        tmp = getNetworkTestInformation();
        result.setNetworkTests(tmp);
        publishProgress(tmp);

        return result;

    }

    private String getNetworkTestInformation() {
        final StringBuilder report = new StringBuilder();
        // A fresh NetworkTester is created per run; it holds only the activity and no other state.
        final NetworkTester tester = new NetworkTester(mActivity);
        report.append(tester.getConnectionInformation());
        report.append("\n");
        // Connectivity is read again at this point; when offline, the client lookup and content
        // checks, which make HTTP requests, are skipped and a marker line is written instead.
        if (NetworkUtils.isConnected(mActivity)) {
            report.append(tester.getClientInformation());
            report.append("\n");
            report.append(tester.performPreAggreedContentCheck());
        } else {
            report.append("DEVICE OFFLINE! Skipping tests!\n");
        }
        publishProgress(report.toString());
        return report.toString();
    }

}
