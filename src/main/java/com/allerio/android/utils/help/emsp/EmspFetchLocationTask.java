/*
 * Asks the EMSP service for the registered device's current position in the background and writes
 * it into the shared EmspInfoStore. It builds the URL from the store's endpoint, location id and
 * device handle, triggers a scan, waits two seconds, then sends a GET with a bearer token and
 * parses the JSON with Gson. It returns true only when the body's status code is 200. If the store
 * is not registered it makes no request and returns false. EmspController subclasses it to read
 * the store in onPostExecute.
 */
package com.allerio.android.utils.help.emsp;

import android.content.Context;
import android.os.AsyncTask;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.emsp.gson.devicelocation.EmspDeviceLocationResponse;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class EmspFetchLocationTask extends AsyncTask<Void, Void, Boolean> {

    final EmspInfoStore mInfoStore;
    final String mAuthToken;
    final Context mContext;

    public EmspFetchLocationTask(Context context, EmspInfoStore store, String authToken) {
        mInfoStore = store;
        mAuthToken = authToken;
        mContext = context;
    }

    private static final String BEARER = "Bearer ";

    /**
     * Milliseconds slept after starting the scan, that is 2 seconds, on the background thread.
     */
    private static final int WAIT_AFTER_SCANNING = 2000;

    @Override
    protected Boolean doInBackground(Void... params) {
        Log.debug("^ EMSPLOC: Store contents: " + mInfoStore);

        boolean methodResult = false;

        if (mInfoStore.isRegistered()) {

            final String urlFormat = "https://%s/v1/emsp/%s/devices/%s/location";
            String url = String.format(urlFormat, mInfoStore.getEndpointUrl(), mInfoStore.getLocationId(), mInfoStore.getDeviceHandle());

            EmspUtil.scan(mContext);

            //Let's wait out scanning period.
            try {
                // An interrupt ends the wait early and is logged, and the request is still sent.
                Thread.sleep(WAIT_AFTER_SCANNING);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            //Build the request headers
            List<Header> headers = new ArrayList<Header>();

            headers.add(new BasicHeader("AUTHORIZATION", BEARER + mAuthToken));
            NetworkResultJsonContent result = EmspUtil.getForJson(url, headers);

            // Transport success alone is not enough: the parsed body must also report status code
            // 200.
            if (result.isSuccesful()) {
                Gson gson = new Gson();
                EmspDeviceLocationResponse res = gson.fromJson(result.getJsonObject().toString(), EmspDeviceLocationResponse.class);

                boolean resultOkay = (res != null && res.getStatus().getStatusCode() == 200);
                if (resultOkay) {
                    // The store is written only here, so a failed fetch leaves any earlier
                    // position in place.
                    mInfoStore.setDeviceLocationInfo(res.getDeviceLocation());
                    methodResult = true;
                } else if (res != null){
                    Log.warn("^ EMSPLOC: STATUS: " + res.getStatus());
                }
            }
        }

        if (methodResult) {
            Log.info("^ EMSPLOC: Location Retrieval succesful!");
        } else {
            Log.warn("^ EMSPLOC: Location Retrieval failed!");
        }

        return methodResult;
    }

}
