/*
 * Resolves a postal address to a LatLng off the UI thread. It first looks in a static in-memory
 * map that all instances share, then in a persistent string cache under one group, where a point
 * is kept as "lat,lng". Only when both miss and the device is online does it query the geocoding
 * JSON endpoint and read the first result's location. Any failure on the way yields null.
 * cacheWrite is the method that stores a point into both cache levels.
 */
package com.allerio.android.utils.asynctasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.net.container.NetworkResultStringContent;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.utils.string.StringUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLatLongFromAddressTask extends AsyncTask<Void, Void, LatLng> {
    // =================================================================================
    // Conatants
    // =================================================================================

	private static final String CACHE_GROUP = "latlong_for_address";
    /**
     * ConcurrentHashMap rejects null keys and values, so any key and result put here must be
     * non-null.
     */
    private static final Map<String, LatLng> mLatLngCache = new ConcurrentHashMap<String, LatLng>();

    // =================================================================================
    // Private Attributes
    // =================================================================================

    private final Context mContext;
    private final String mAddress;
    private final NetworkDownloader mDownloader;

    // =================================================================================
    // Constuctor
    // =================================================================================

    public GetLatLongFromAddressTask(Context context, String address) {
        this.mContext = context;
        this.mAddress = address;
        this.mDownloader = new NetworkDownloader(context);
    }

    // =================================================================================
    // Private Methods
    // =================================================================================

	private LatLng cacheRead(String key) {
		LatLng latLng = null;
		if (mLatLngCache.containsKey(mAddress)) {
			latLng = mLatLngCache.get(mAddress);
		}
		else {
			String tmp = getPersistentCache().get(CACHE_GROUP, mAddress);
			if (StringUtils.has(tmp)) {
				latLng = makeLatLong(tmp);
				if (latLng != null) {
					return latLng;
				}
			}			
		}

		return latLng;
	}

	protected void cacheWrite(String key, LatLng result) {
		mLatLngCache.put(key,  result);
		// Stored as "lat,lng", e.g. 51.5 and -0.12 become "51.5,-0.12", the form makeLatLong
		// splits back.
		getPersistentCache().put(CACHE_GROUP, key, result.latitude + "," + result.longitude);
	}


    // =================================================================================
    // Protected Methods
    // =================================================================================

    @Override
    protected LatLng doInBackground(Void... arg0) {
        LatLng latLng = null;

        // A null or empty address returns null without touching either cache or the network.
        if (StringUtils.has(mAddress)) {
			latLng = cacheRead(mAddress);
			if (latLng == null) {
				// A cache miss while offline returns null.
				if (NetworkUtils.isConnected(mContext)) {
					final JSONObject jsonObject = getLocationInfo(mAddress);
					latLng = getLatLong(jsonObject);

					Log.debug("^ POI: The location is " + latLng);
				}
			}
        }

        return latLng;
    }

    /**
     * Never returns null: a failed download, an empty body or unparsable JSON all give an empty
     * JSONObject, which getLatLong turns into null.
     */
    private JSONObject getLocationInfo(String address) {

        // The address is URL encoded so that spaces or '&' in it do not change the query.
        final String url = "https://maps.google.com/maps/api/geocode/json?address="
                + Uri.encode(address) + "&sensor=false";

        Log.debug("^ GETLATLONG: Getting address for url: " + url);

        final NetworkResultStringContent result = mDownloader.getHttpBodyAsString(url, false);

        final String response;
        if (result.isSuccesful()) {
            response = result.getContent();
        } else {
            response = null;
        }

        JSONObject jsonObject = new JSONObject();

        if (StringUtils.has(response)) {
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = new JSONObject();
            }
        }

        return jsonObject;
    }

	private PersistentStringCache getPersistentCache() {
		return PersistentStringCache.getInstance(mContext);
	}

    // =================================================================================
    // Private Methods
    // =================================================================================

    private static LatLng getLatLong(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        LatLng latlng = null;
        try {
            // A missing status defaults to "ZERO_RESULTS", so the empty object from a failed
            // lookup yields null.
            final String status = jsonObject.optString("status",
                    "ZERO_RESULTS");

            if (status.equalsIgnoreCase("ok")) {
            	// Only the first entry of results is used; a missing key or an empty array throws
            	// JSONException, which is caught below and leaves null.
            	final double lng = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lng");

                double lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lat");

                latlng = new LatLng(lat, lng);
            }

        } catch (JSONException e) {
            // Ignored
        }

        return latlng;
    }

	/**
	 * Parses "lat,lng": "51.5,-0.12" gives (51.5, -0.12); "1,2,3" has three parts and gives null,
	 * and a non-numeric part throws NumberFormatException, which is caught and also gives null.
	 */
	private static LatLng makeLatLong(String latLongAsString) {
		LatLng result = null;
		if (StringUtils.has(latLongAsString)) {
			String[] arr = latLongAsString.split(",");
			if (arr != null) {
				if (arr.length == 2) {
					try {
						double latitude = Double.valueOf(arr[0]);
						double longitude = Double.valueOf(arr[1]);
						result = new LatLng(latitude, longitude);
					}
					catch(Exception e) {
						// Delibrately ignored
					}
				}
			}
		}

		return result;
	}


}
