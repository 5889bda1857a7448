/*
 * Shares one OkHttpClient across callers, created with default settings on the first request.
 */
package com.ixnelio.android.net;

import com.squareup.okhttp.OkHttpClient;

public class OkHttpClientSingleton {

    private static OkHttpClient sOkHttpClient;
    private static Object sLockObject = new Object();

    public static OkHttpClient getOkHttpClient() {
        // Double-checked locking: the outer test skips the lock once the client exists.
        if (sOkHttpClient == null) {
            synchronized (sLockObject) {
                if (sOkHttpClient == null) {
                    sOkHttpClient = new OkHttpClient();
                }
            }
        }
        return sOkHttpClient;
    }
}
