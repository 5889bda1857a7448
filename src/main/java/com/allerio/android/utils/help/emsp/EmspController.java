/*
 * Obtains the device's indoor position from the EMSP service in up to two asynchronous steps that
 * share one EmspInfoStore. While the store holds no registration, register builds a locations URL
 * from the SSID and/or GPS and runs EmspRegistrationTask, whose success then starts
 * EmspFetchLocationTask. Once registered, getCurrentLocation starts the fetch directly. Results
 * reach the caller through EmspLocationCallback in each task's onPostExecute, with a payload read
 * from the store. Validity is fixed in the constructor, and an invalid controller or offline
 * device makes a request return without calling back.
 */
package com.allerio.android.utils.help.emsp;

import android.content.Context;
import android.location.Location;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class EmspController {

    private final Context mContext;
    private final EmspInfoStore mInfoStore;
    private final String mApiDomain;
    private final boolean mWifiPresent;
    private final String mAuthToken;
    private final boolean mValid;
    private final AtomicBoolean mBusy = new AtomicBoolean(false);

    public EmspController(Context context, String apiDomain, String authToken) {
        // Only the application context is kept, so an Activity passed in is not retained by the
        // controller or its tasks.
        mContext = context.getApplicationContext();
        mInfoStore = new EmspInfoStore();
        // Only the authority part of apiDomain is kept, and it becomes the host of the https
        // registration URL.
        mApiDomain = EmspUtil.extractAuthority(apiDomain);
        mWifiPresent = EmspUtil.isWifiPresent(mContext);
        mAuthToken = authToken;

        final boolean valid;
        // The checks run in order and only the first failure is logged. WiFi presence is sampled
        // once here, not on each call.
        if (!mWifiPresent) {
            Log.warn("^ EMSP: No WiFi present. Future calls will be ignored");
            valid = false;
        } else if (!StringUtils.has(mApiDomain)) {
            Log.warn("^ EMSP: Domain invalid. Future calls will be ignored");
            valid = false;
        } else if (!StringUtils.has(mAuthToken)) {
            Log.warn("^ EMSP: Auth Token invalid. Future calls will be ignored");
            valid = false;
        } else {
            valid = true;
        }

        mValid = valid;
    }

    private void executeGetLocationTask(final EmspLocationCallback callback){
        final EmspFetchLocationTask task = new EmspFetchLocationTask(mContext, mInfoStore, mAuthToken) {

            @Override
            protected void onPostExecute(Boolean result) {
                // A null callback still lets the fetch fill the store; only the notification is
                // skipped. Success is judged from the stored payload's isValid, not from result,
                // and locationMissing is always false on this path.
                if (callback != null) {
                    //Extract location
                    EmspLocationCallbackPayload payload = mInfoStore.getIndoorPositionCallbackPayload();
                    final boolean success = payload != null && payload.isValid();
                    callback.EmspLocationUpdate(success, false, payload);
                }
            }
        };

        AsyncTaskUtils.execute(task);
    }

    public void getCurrentLocation(final EmspLocationCallback callback) {
        if (!isValid())
            return;

        if (!NetworkUtils.isConnected(mContext)) {
            Log.debug("^ EMSP: Device not online. Cannot get current Location.");
            return;
        }

        // Registration state lives in the store, so after one successful registration later calls
        // go straight to the fetch.
        if (!mInfoStore.isRegistered()) {
            //Register, then GET location
            register(callback);
        } else {
            //Just get location
            executeGetLocationTask(callback);
        }
    }

    public boolean isRegistered() {
        return mInfoStore.isRegistered();
    }

    public boolean isValid() {
        return mValid;
    }

    private void register(final EmspLocationCallback callback) {
        if (!isValid())
            return;

        if (!NetworkUtils.isConnected(mContext)) {
            Log.debug("^ EMSP: Device not online. Cannot Register.");
            return;
        }

        String macAddress = EmspUtil.getMacAddress(mContext);
        String ssid = EmspUtil.getSsid(mContext);
        Location location = EmspUtil.getCurrentLocation(mContext);

        // A MAC address is required, and at least one of SSID or location must also be present.
        if (!StringUtils.has(macAddress) || (!StringUtils.has(ssid) && location == null)) {
            Log.warn("^ EMSP: MAC Address/SSID is null.");
            return;
        }

        String format = "https://%s/v1/emsp/locations";
        String url = String.format(format, mApiDomain);

        // Add our location, preferring SSID
        if (StringUtils.has(ssid)) {
            // The SSID is URL-encoded, while coordinates are appended as plain doubles, giving for
            // example "?ssid=Hall%20A&lat=45.5&lng=-73.6".
            url += "?ssid=" + StringUtils.urlEncode(ssid);

            // And, if possible, add GPS coordinates as well
            if (location != null) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();

                url += "&lat=" + lat + "&lng=" + lng;
            }
        } else {
            // This branch runs only when there is no SSID, where the check above guarantees
            // location is non-null.
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            url += "?lat=" + lat + "&lng=" + lng;
        }

        final EmspRegistrationTask taskOne = new EmspRegistrationTask(mContext, mInfoStore, url, mAuthToken) {
            @Override
            protected void onPostExecute(Boolean result) {
                // A null result counts as failure.
                boolean success = result != null && result;
                if (success) {
                    executeGetLocationTask(callback);    //GET location
                } else {
                    // The failure report carries the store's location-missing flag as it stands
                    // when this runs.
                    callback.EmspLocationUpdate(false, mInfoStore.isLocationMissing(), null);
                }
            }
        };

        AsyncTaskUtils.execute(taskOne);
    }

    /**
     * valid is true only when the payload passes isValid. locationMissing can be true only on a
     * registration failure, and the payload is null on that path.
     */
    public interface EmspLocationCallback {
        public void EmspLocationUpdate(boolean valid, boolean locationMissing, EmspLocationCallbackPayload location);
    }

}
