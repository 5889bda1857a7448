/*
 * Downloads the manifest off the UI thread, then rebuilds the tag map and notifies queued
 * registration listeners on the main thread. A static in-progress flag decides whether
 * addUpdateListener queues a listener or calls it at once. The listener set is static, so it is
 * shared across task instances.
 */
package com.pellebex.appx;

import android.os.AsyncTask;

import java.util.HashSet;
import java.util.Set;

public class AppXDownloadBackgroundTask extends AsyncTask<String, Void, String> {

	private static Set<AppXRegistrationListner> mAppXViewUpdateListners;
	private static volatile boolean isDownloadInProgress = false;

	@Override
	protected String doInBackground(String... arg0) {
		AppXLog.i("APPX", "AppXDownloadBackgroundTask doInBackground");
		// Already set in onPreExecute on the UI thread, so a listener added after execute is queued.
		isDownloadInProgress = true;
		AppX.downloadManifest();
		
		return null;
	}

	@Override
	protected void onPostExecute(String arg0) { 
		AppXLog.i("APPX", "AppXDownloadBackgroundTask onPostExecute... Before updating tag map "+AppX.urlTagMap.size());
		// The flag is cleared before the tag map is rebuilt, so a listener added from here on is
		// called directly instead of being queued.
		isDownloadInProgress = false;
		AppX.updateTagMap();
		AppXLog.i("APPX", "AppXDownloadBackgroundTask onPostExecute... After updating tag map "+AppX.urlTagMap.size());
		try{
			// Listeners are notified and cleared only when the tag map has entries; otherwise they
			// stay queued for a later run.
			if(mAppXViewUpdateListners != null && mAppXViewUpdateListners.size()> 0 && AppX.urlTagMap.size() >0){
				AppXLog.i("APPX", "Notifying lisntners "+mAppXViewUpdateListners.size());
				for(AppXRegistrationListner appXViewUpdateListner : mAppXViewUpdateListners){
					appXViewUpdateListner.onRegistrationSuccess();
				}
				mAppXViewUpdateListners.clear();
			}
		}catch (Exception ex) {
			AppXLog.i("AppXDownloadBackgroundTask", ex.getMessage(), ex);
			if(mAppXViewUpdateListners != null && mAppXViewUpdateListners.size()> 0 && AppX.urlTagMap.size() >0){
				mAppXViewUpdateListners.clear();
			}
		}
	} 

	@Override
	protected void onPreExecute() { 
		// Setting the flag on the UI thread before the background work starts makes listeners
		// added right after execute get queued.
		isDownloadInProgress = true;
	}

	@Override
	protected void onProgressUpdate(Void... values) { 
	}

	protected static boolean isInProgress(){
		return isDownloadInProgress;
	}

	public AppXDownloadBackgroundTask (){
		if(mAppXViewUpdateListners == null)
			mAppXViewUpdateListners = new HashSet<AppXRegistrationListner>();
	}

	public static void addUpdateListener(AppXRegistrationListner l){
		if(mAppXViewUpdateListners == null)
			mAppXViewUpdateListners = new HashSet<AppXRegistrationListner>();
		// Because the set is a HashSet, a listener added twice during a download is notified only
		// once.
		if(isDownloadInProgress){
			AppXLog.i("APPX", "Adding UpdateListener to queue");
			mAppXViewUpdateListners.add(l);
		}else{
			AppXLog.i("APPX", "Adding UpdateListener to queue");
			l.onRegistrationSuccess();
		}
	}
}
