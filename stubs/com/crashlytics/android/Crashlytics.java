/*
 * Stand-in for the Crashlytics crash reporter (com.crashlytics.android), written from this app's
 * callers; not the real library. Nothing is reported anywhere: log lines go to android.util.Log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        // Only logcat here; Crashlytics also records the line for crash reports.
        Log.println(priority, tag, msg);
    }
}
