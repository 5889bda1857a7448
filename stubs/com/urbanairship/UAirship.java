/*
 * Stand-in for the Urban Airship push SDK's UAirship (com.urbanairship), written from this app's
 * callers; not the real library. Nothing is sent anywhere: taking off with an app key makes the
 * airship "fly" in this process, and its PushManager keeps the settings it is given.
 */
package com.urbanairship;

import android.content.Context;
import android.util.Log;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship sShared;

    private final PushManager mPushManager = new PushManager();

    /**
     * Like the SDK, an app without an app key or secret stays on the ground.
     */
    public static synchronized void takeOff(Context context, String appKey, String appSecret) {
        if (appKey == null || appKey.length() == 0 || appSecret == null || appSecret.length() == 0) {
            Log.e("UAirship", "Unable to take off: app key and secret are required");
        } else if (sShared == null) {
            sShared = new UAirship();
        }
    }

    public static synchronized boolean isFlying() {
        return sShared != null;
    }

    /**
     * @throws IllegalStateException before a successful takeOff, as the SDK does
     */
    public static synchronized UAirship shared() {
        if (sShared == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sShared;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}
