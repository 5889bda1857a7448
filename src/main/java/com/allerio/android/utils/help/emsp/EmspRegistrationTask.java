/*
 * Looks up the device's location with the EMSP service, then registers the device at the endpoint
 * that location names, all off the main thread. performLocationLookup sends a bearer-token GET,
 * picks one location (preferring one whose SSID matches the current Wi-Fi) and writes it to the
 * shared EmspInfoStore. performRegistration reads the endpoint back from that store, posts the
 * device payload, and stores the registration it gets back. The store is cleared before the run
 * and again on any failed outcome, so it holds location and registration data only after a full
 * success.
 */
package com.allerio.android.utils.help.emsp;

import android.content.Context;
import android.os.AsyncTask;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.emsp.gson.locationlookup.EmspLocation;
import com.allerio.android.utils.help.emsp.gson.locationlookup.EmspLocationsLookupReponse;
import com.allerio.android.utils.help.emsp.gson.registration.EmspDeviceRegistrationResponse;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncTask instance can be executed only once, so each registration attempt needs a new task;
 * the Boolean result is true only when both the lookup and the registration succeed.
 */
class EmspRegistrationTask extends AsyncTask<Void, Void, Boolean>
{
    private static final String APPLICATION_JSON = "application/json";
    private static final String BEARER = "Bearer ";

    private final Context mContext;
    private final EmspInfoStore mInfoStore;
    private final String mLocationLookupUrl;
    private final String mAuthToken;


    public EmspRegistrationTask(Context context, EmspInfoStore infoStore, String locationLookupUrl, String authToken)
    {
        // The application context is kept so that the background work does not hold on to a
        // shorter-lived Activity passed in by the caller.
        mContext = context.getApplicationContext();
        mLocationLookupUrl = locationLookupUrl;
        mAuthToken = authToken;
        mInfoStore = infoStore;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        Boolean methodResult = false;
        try
        {
            // Lookup our location
            LocationLookupTaskOutcome lookupResult = performLocationLookup();
            // Registration depends on the endpoint URL that a successful lookup stored, so it is
            // attempted only for Succeeded.
            if (lookupResult == LocationLookupTaskOutcome.Succeeded)
            {
                // Register with the enterprise MSP
                methodResult = performRegistration();
            }
            else
            {
                mInfoStore.clear();
                methodResult = false;
            }


            // Tidy up
            if (methodResult)
            {
                Log.info("^ EMSPREG: Registration succesful!");
            }
            else
            {
                mInfoStore.clear();

                // The location-missing flag is set only when the server answered HTTP 200 but
                // reported a non-200 status in its body; network and parse failures leave it
                // unset.
                if (lookupResult == LocationLookupTaskOutcome.FailedLocationNotFound)
                {
                    mInfoStore.setLocationMissing(true);
                }

                Log.warn("^ EMSPREG: Registration failed!");
            }
        }
        catch (Exception ex)
        {
            // Any runtime failure, such as a missing status object in a parsed body, ends up here
            // and is reported as false.
            Log.err("^ EMSPREG: Error registering", ex);
            methodResult = false;
        }

        return methodResult;
    }

    @Override
    protected void onPreExecute()
    {
        // This runs on the main thread before doInBackground starts, so readers see an empty store
        // for the whole run rather than data from an earlier attempt.
        mInfoStore.clear();
    }

    private LocationLookupTaskOutcome performLocationLookup()
    {
        Gson gson = new Gson();
        List<Header> headersLocationLookup = new ArrayList<Header>();
        headersLocationLookup.add(new BasicHeader("AUTHORIZATION", BEARER + mAuthToken));

        NetworkResultJsonContent resultLocationLookup = EmspUtil.getForJson(mLocationLookupUrl, headersLocationLookup);
        LocationLookupTaskOutcome outcome;

        // getForJson reports success only for HTTP 200 with a body that parses as a JSON object,
        // so a parsed body is always present in this branch.
        if (resultLocationLookup.isSuccesful())
        {
            EmspLocationsLookupReponse respGson = gson.fromJson(resultLocationLookup.getJsonObject().toString(), EmspLocationsLookupReponse.class);

            // The body carries its own status code, which is checked separately from the HTTP
            // code.
            if (respGson.getStatus().getStatusCode() == 200)
            {
                if(respGson.getEndpointLocations() != null)
                {
                    List<EmspLocation> locations = respGson.getEndpointLocations().getEndpointLocations();

                    if (locations.size() > 0)
                    {
                        // Default to the first location, prefer one whose SSID matches ours.
                        EmspLocation locationToUse = locations.get(0);

                        String mySsid = EmspUtil.getSsid(mContext);

                        // The loop does not stop at the first hit, so the last location listing a
                        // matching SSID wins. For example, if locations A and B both list the
                        // current SSID, B is used. If nothing matches, or the SSID is null, the
                        // first location is kept.
                        for (EmspLocation location : locations)
                        {
                            List<String> ssids = location.getSsids();

                            if (ssids != null)
                            {
                                for (String ssid : ssids)
                                {
                                    if (ssid.equalsIgnoreCase(mySsid))
                                    {
                                        locationToUse = location;
                                    }
                                }
                            }
                        }

                        mInfoStore.setLocationInfo(locationToUse);
                        outcome = LocationLookupTaskOutcome.Succeeded;
                    }
                    else
                    {
                        // No location - invalid lookup response.
                        Log.debug("^ EMSPREG: invalid location info: " + respGson.getEndpointLocations());

                        outcome = LocationLookupTaskOutcome.Failed;
                    }
                }
                else
                {
                    // No locations - invalid lookup response.
                    Log.debug("^ EMSPREG: invalid location info: No locations returned.");

                    outcome = LocationLookupTaskOutcome.Failed;
                }
            }
            else
            {
                Log.warn("^ EMSPREG: Failure response from EMSP server: " + respGson.getStatus());

                // Server did respond succesfully over HTTP with non OK code - i.e. we are not at this location.
                outcome = LocationLookupTaskOutcome.FailedLocationNotFound;
            }
        }
        else
        {
            Log.debug("^ EMSPREG: Failded to lookup location: " + resultLocationLookup.toString());
            Log.debug("^ EMSPREG: Failded to lookup location: " + resultLocationLookup.getJsonObject());

            // HTTP failure.
            outcome = LocationLookupTaskOutcome.Failed;
        }

        return outcome;
    }

    private boolean performRegistration()
    {
        boolean success = true;
        Gson gson = new Gson();
        List<Header> headersRegistration = new ArrayList<Header>();

        // The endpoint URL comes from the location that was stored a few lines above, in
        // performLocationLookup, so this method must run only after a successful lookup.
        String regUrl = String.format(EmspUtil.URL_DEVICE_REGISTRATION, mInfoStore.getEndpointUrl());

        try
        {
            JSONObject payload = EmspUtil.getRegistrationPayload(EmspUtil.getPackageName(mContext), EmspUtil.getMacAddress(mContext));
            StringEntity stringEntity = new StringEntity(payload.toString());

            headersRegistration.add(new BasicHeader("AUTHORIZATION", BEARER + mAuthToken));
            headersRegistration.add(new BasicHeader("CONTENT-TYPE", APPLICATION_JSON));

            NetworkResultJsonContent regResult = EmspUtil.postForJson(regUrl, stringEntity, headersRegistration);
            if (regResult.isSuccesful())
            {
                EmspDeviceRegistrationResponse respGson = gson.fromJson(regResult.getJsonObject().toString(), EmspDeviceRegistrationResponse.class);
                // A body status of 200 is not enough on its own; the registration object must also
                // be present before anything is stored.
                if (respGson.getStatus().getStatusCode() == 200 && respGson.getDeviceRegistration() != null)
                {
                    mInfoStore.setRegistrationInfo(respGson.getDeviceRegistration());
                }
                else
                {
                    Log.warn("^ EMSPREG: Invalid registration: " + respGson.getStatus());
                    success = false;
                }
            }
            else
            {
                Log.err("^ EMSPREG: HTTP Error: " + regResult.getResponseCode());
                success = false;
            }
        }
        catch (JSONException e)
        {
            // Failures while building the payload or the request entity count as a failed
            // registration rather than propagating.
            e.printStackTrace();
            success = false;
            Log.debug("^ EMSPREG: Failed to create payload: " + e.getMessage());
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            success = false;
            Log.debug("^ EMSPREG: Failed to create payload: " + e.getMessage());
        }

        return success;
    }

    /**
     * Succeeded leads to registration, FailedLocationNotFound also sets the store's
     * location-missing flag, and Failed only clears the store.
     */
    private enum LocationLookupTaskOutcome
    {
        Succeeded,
        FailedLocationNotFound,
        Failed
    }
}
