/*
 * Gathers device details, package details and the numbered application log on a background thread,
 * storing each in a DebugLogResult and publishing it as progress text for the screen. The result's
 * timestamp is fixed when it is created, so the first progress line shows the same time the
 * emailed report carries.
 */
package com.allerio.android.activities.developer.debuglog;

import android.app.Activity;
import android.os.AsyncTask;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.DebugHelper;

class DebugLogCollectorTask extends AsyncTask<Void, String, DebugLogResult> {
    private final DebugHelper mDebugHelp;

    public DebugLogCollectorTask(final Activity activity) {
        mDebugHelp = new DebugHelper(activity);
    }

    @Override
    protected DebugLogResult doInBackground(final Void... params) {
        final DebugLogResult result = new DebugLogResult();

        // Each section header is published before its data is fetched, so the screen shows what is
        // being collected while it runs.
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

       // Get debug log.
        publishProgress("\n---> Fetching Application Log: \n\n");
        tmp = getDebugLog();
        result.setDebugLog(tmp);
        publishProgress(tmp);

        return result;

    }

    private String getDebugLog() {
        final StringBuilder report = new StringBuilder();
        final String[] log = Log.getLogArray();
        // Lines are numbered from 1, so a log of two entries "a" and "b" becomes "1,a\n2,b\n"; an
        // empty log array yields an empty string.
        long count = 1;
        for (String string : log) {
            report.append(count);
            report.append(",");
            report.append(string);
            report.append("\n");
            count++;
        }
        publishProgress(report.toString());
        return report.toString();
    }
}
