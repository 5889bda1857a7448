/*
 * Handles the server's registration reply. The raw bytes are parsed into JSON, the registration
 * fields are saved through AppX, and on success every listener in a static list shared by all
 * instances is notified once and then removed. When the saved status reads "failure", the stored
 * backoff is doubled and slept on the calling thread, and then a fresh signed registration post is
 * built and queued. Listeners join the list through addUpdateListener or the first constructor,
 * which creates the list when it is absent.
 */
package com.pellebex.appx;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AppXRegistrationBackgroundRequest extends AppXBackgroundRequest
{
	private static final String TAG = "APPX_REGISTRATION_BACKGROUND_REQUEST";
	/**
	 * Static, so listeners added before any reply arrives stay in the list until a success clears
	 * it.
	 */
	private static List<AppXRegistrationListner> mAppXViewUpdateListners;

	protected AppXRegistrationBackgroundRequest(String url, int cacheDuration, AppXBaseActivity parentActivity)
	{
		super(url, cacheDuration, parentActivity);
		if(mAppXViewUpdateListners ==null)
		{	
		mAppXViewUpdateListners = new ArrayList<AppXRegistrationListner>();
		}
	}
	/**
	 * Used for retries: it always hands the base class a zero cache duration and no parent
	 * activity, and it leaves the listener list untouched.
	 */
	protected AppXRegistrationBackgroundRequest(String url, String postParams, int cacheDuration, AppXBaseActivity parentActivity)
	{
		super(url,postParams,0,null);
	}
	public boolean processData(byte[] data, boolean cached)
	{
		try{
		JSONObject jsonObj=getRegistrationJSON(new ByteArrayInputStream(data));
		if(jsonObj!=null)
		{
			processRegistrationJSON(jsonObj);
			// The status is read back after processRegistrationJSON has saved it, so only a saved
			// "failure" triggers a retry; "unAuthorized" does not.
			String appxRegStatus=AppX.getRegistrationStatus(AppXUtils.applicationContext);
			if("failure".equalsIgnoreCase(appxRegStatus))
			{
				retryRegistration();
			}
		}
		
		}
		catch (Exception e) {
			AppXLog.e(TAG,"Exception -- " + Log.getStackTraceString(e));
		}
		
		
		// Returns false on every path, including after a retry was queued.
		return false;
	}
	
	public void onFailure() {
		
	}
	
	protected static void retryRegistration()
	{
		// The delay is doubled and saved before sleeping, so consecutive failures wait twice as
		// long each time: a stored 1000 ms becomes 2000 ms here and 4000 ms on the next failure.
		long nextBackoffTimeMs=AppX.getRegistrationBackoff(AppXUtils.applicationContext)*2;
		AppX.setRegistrationBackoff(AppXUtils.applicationContext,nextBackoffTimeMs);
	         try {
				Thread.sleep(nextBackoffTimeMs);

				String saltValue="<SIGNING_SALT>";
				String appId= AppXUtils.applicationContext.getPackageName();
				// A package name mismatch only logs a warning, and the registration still goes
				// ahead.
				if(!appId.equalsIgnoreCase(AppX.appXPackageName))
				{
				Log.w("APPX Register", "Application package name is wrong");
				}
	       	 String udid=AppXDeviceUtils.getmd5HashUUID(AppXUtils.applicationContext);
	       	 String paramsList="clientId="+AppX.appXClientId+"&appId="+appId+"&platform="+"android"+"&appXVersion="+"1.2.5"+"&uid="+udid+"&x-july-client="+"appx";
	       	 // The signature is the MD5 of the secret key, an underscore, the parameter string, an
	       	 // underscore and the salt. The signed string carries x-july-client but not mi_appid
	       	 // or appName, which appear only in the posted parameters.
	       	 String signature=AppX.getMD5(AppX.appXSecretKey+"_"+paramsList+"_"+saltValue);
	       	 String postParams="clientId="+AppX.appXClientId+"&appId="+appId+"&mi_appid="+AppX.appXPackageName+"&platform="+"android"+"&appXVersion="+"1.2.5"+"&uid="+udid+"&appName="+AppX.getApplicationName(AppXUtils.applicationContext)+"&signature="+signature;
	       	 AppXRegistrationBackgroundRequest dataRequest = new AppXRegistrationBackgroundRequest(AppXConstants.appxRegistrationUrl,postParams,0, null);
	       	 AppXURLRequestTask.addRequest(dataRequest);
			} catch (Exception e) {
				AppXLog.e(TAG,"Exception -- " + Log.getStackTraceString(e));
			}
	     
	}
	protected void processRegistrationJSON(JSONObject jsonObj)
	{
		 try {
		
		 if(jsonObj!=null)
		 {
			JSONObject jObj = jsonObj.optJSONObject("appx-registration");

			// optString yields an empty string for absent keys, and the values are lower-cased
			// before being saved.
			String status = jObj.optString("status").toLowerCase();

			String recurring = jObj.optString("recurring").toLowerCase();
			String useDraft = jObj.optString("use_draft").toLowerCase();
			String manifestPath = jObj.optString("manifestBasePath");
			
			// If the registration object or its error object is absent, the resulting exception is
			// caught at the end, and none of the values below are saved.
			JSONObject error=jObj.optJSONObject("error");
			String errorCode=error.optString("code");
			String errorDecription=error.optString("description");
			if("unAuthorized".equalsIgnoreCase(status)||"failure".equalsIgnoreCase(status))
		    {
			
			 Log.i(TAG+"Appx Registration Failed for Client ID " ,AppX.appXClientId);
		    }
			AppXLog.i(TAG+"Appx Server Registration errorCode" ,errorCode);
			AppXLog.i(TAG+"Appx Server Registration errorCode" ,errorDecription);
			// The status is saved for every outcome, not only for success.
			AppX.saveRegistrationStatus(AppXUtils.applicationContext, status);
			AppX.saveClientId(AppXUtils.applicationContext, AppX.appXClientId);
			AppX.saveRecurringStatus(AppXUtils.applicationContext, recurring);
			// The developer flag is only ever set to true here and is never cleared.
			if("true".equalsIgnoreCase(recurring)){AppX.saveDeveloperStatus(AppXUtils.applicationContext, "true");}
			AppX.saveUseDraftStatus(AppXUtils.applicationContext, useDraft);
			AppX.saveManifestBasePath(AppXUtils.applicationContext,manifestPath);
			
			if("success".equalsIgnoreCase(status))
			{
				//Registration Successful
				AppX.updateAppXTagMap();
				if(mAppXViewUpdateListners != null && mAppXViewUpdateListners.size() > 0)
				{
					for(AppXRegistrationListner appXViewUpdateListner:mAppXViewUpdateListners)
					{
						appXViewUpdateListner.onRegistrationSuccess();
					}
					// Clearing means a listener hears a single success; listeners added later wait
					// for the next one.
					mAppXViewUpdateListners.clear();
				}
			}
		 }
		} catch (Exception e) {
			AppXLog.v(TAG+"Appx Registration JSONException",Log.getStackTraceString(e));
		}
	}

	protected JSONObject getRegistrationJSON(InputStream is)
	{
		 JSONObject jObj = null;
        String json = "";

        // read the whole stream into a string
        try {
        	BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
              // Each line gets a trailing newline. A read failure leaves json empty, which the
              // parser below rejects, so the method then returns null.
              sb.append(line + "\n");
			}
			 is.close();
           json = sb.toString();
        } catch (Exception e) {
        	AppXLog.v(TAG+"Appx Registration Buffer Error", Log.getStackTraceString(e));
        }

        // try parse the string to a JSON object
        try {
            jObj = new JSONObject(json);
        } catch (JSONException e) {
        	AppXLog.v(TAG+"Appx Registration JSON Parser", Log.getStackTraceString(e));
        }

        return jObj;

	}
	public static void addUpdateListener(AppXRegistrationListner listener)
	{
		if(mAppXViewUpdateListners ==null)
		{	
		mAppXViewUpdateListners = new ArrayList<AppXRegistrationListner>();
		}
		mAppXViewUpdateListners.add(listener);
	}
}
