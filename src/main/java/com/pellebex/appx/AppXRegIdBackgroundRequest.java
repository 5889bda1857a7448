package com.pellebex.appx;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The URL request class used for storing the registration id in the
 * background. It also offers helpers for the push back off and for reading
 * the JSON response.
 */
class AppXRegIdBackgroundRequest extends AppXBackgroundRequest {

	private static final String TAG = "APPX_REGID_BACKGROUND_REQUEST";

	/**
	 * This method is the constructor of the AppXRegIdBackgroundRequest. This
	 * method initializes the variables which are used for storing the
	 * registration id in the background thread.
	 * 
	 * @param url
	 *            refers to the URL to be processed.
	 * @param cacheDuration
	 *            refers to the time for which the data to be stored in the
	 *            cache.
	 * @param parentActivity
	 *            refers to the AppXBaseActivity to be referred.
	 */
	protected AppXRegIdBackgroundRequest(String url, int cacheDuration, AppXBaseActivity parentActivity) {
		super(url, cacheDuration, parentActivity);
	}

	/**
	 * This method <b>AppXRegIdBackgroundRequest</b> is the constructor of the
	 * AppXRegIdBackgroundRequest with post parameters. The cache duration and
	 * parent activity are not passed on; no caching and no activity are used.
	 * 
	 * @param url
	 *            refers to the URL to be processed.
	 * @param postParams
	 *            refers to the post parameters to be used.
	 * @param cacheDuration
	 *            not used.
	 * @param parentActivity
	 *            not used.
	 */
	protected AppXRegIdBackgroundRequest(String url, String postParams, int cacheDuration,
			AppXBaseActivity parentActivity) {
		// The cache duration and parent activity arguments are ignored here and replaced with 0
		// and null.
		super(url, postParams, 0, null);
	}

	@Override
	public boolean processData(byte[] data, boolean cached) {
		// Returns false for every response, so no data is ever marked as processed.
		return false;
	}

	@Override
	public void onFailure() {
	}

	/**
	 * This method <b>retrySendRegID</b> doubles the waiting period before the
	 * next attempt to store the registration id.
	 */
	protected static void retrySendRegID() {
		// Each retry doubles the stored wait, e.g. 2000 becomes 4000 and then 8000; a stored 0
		// stays 0.
		long backoff = AppX.getPushBackoff(AppXUtils.applicationContext) * 2L;
		AppX.setPushBackoff(AppXUtils.applicationContext, backoff);
	}

	/**
	 * This method <b>getPushJSON</b> gives the JSON data converted from the
	 * input stream.
	 * 
	 * @param is
	 *            represents the input stream reference.
	 * @return returns the JSON data, or null if it could not be parsed
	 */
	protected static JSONObject getPushJSON(InputStream is) {
		JSONObject jObj = null;
		// Starting from an empty string means a read failure goes to the JSON parser, fails there,
		// and null is returned.
		String json = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so one newline is appended per line; JSON parsing
				// does not depend on them.
				sb.append(line + "\n");
			}
			// The stream is closed only when reading succeeds; on an exception it is left open.
			is.close();
			json = sb.toString();
		} catch (Exception e) {
			AppXLog.v(TAG + "Appx Registration Buffer Error", Log.getStackTraceString(e));
		}
		try {
			jObj = new JSONObject(json);
		} catch (JSONException e) {
			AppXLog.v(TAG + "Appx Registration JSON Parser", Log.getStackTraceString(e));
		}
		return jObj;
	}

}
