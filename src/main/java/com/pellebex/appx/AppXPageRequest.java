package com.pellebex.appx;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <br>
 * AppXPageRequest forms a class which helps in executing a URL request. This
 * class extends over the AppXURLRequest, AppXURLRequest class helps in
 * executing the URL request by initializing the connection parameters. This
 * class hands the received page data to the current page activity and keeps
 * the history of visited URLs.
 */
class AppXPageRequest extends AppXURLRequest {

	private String TAG = "PageRequest";
	int timeDelay = 0;

	/**
	 * This method <b>AppXPageRequest</b> initializes the URL to process and
	 * whether the request has to be forced.
	 * 
	 * @param url
	 *            refers to the URL to be processed.
	 * @param forceRequest
	 *            true if the request has to be forced.
	 */
	public AppXPageRequest(String url, boolean forceRequest) {
		// The value 180 is passed to the base request as its second argument.
		super(url, AppXConstants.pageCacheDuration);
		this.forceRequest = forceRequest;

		// The URL becomes current when the request is built, not when its data arrives.
		AppXUtils.currentUrl = url;

	}

	@Override
	public boolean processData(byte[] data, boolean cached) {
		boolean processed = false;
		if (!cancelled) {
			AppXLog.v(TAG, "Process Data Started");
			AppXPageData pageData = new AppXPageData(data);
			if (AppXUtils.currentActivity == null || !(AppXUtils.currentActivity instanceof AppXPageActivity)) {
				// Ignore, if current activity is not an AppXPageActivity.
			} else {
				AppXPageActivity pageActivity = (AppXPageActivity) AppXUtils.currentActivity;
				pageActivity.pageData = pageData;

				// Saving the previous URL in the history.
				if (!AppX.histroyRequest && !AppXUtils.hideLoader && AppXUtils.prevUrl != null) {
					AppXLog.v(TAG, "Going to add the url in to the history" + AppXUtils.prevUrl);
					AppX.historyUrls.add(AppXUtils.prevUrl);
				}

				// These flags apply to a single request and are reset once it is handled.
				AppX.histroyRequest = false;
				AppXUtils.prevUrl = AppXUtils.getCorrectedUrl(this.url);
				AppXUtils.hideLoader = false;
				AppXLog.v(TAG, "Process Data Ended");
				processed = true;
			}
		}
		return processed;
	}

	@Override
	public void postExecute() {
		if (AppXUtils.currentActivity instanceof AppXPageActivity) {
			try {
				AppXPageActivity pageActivity = (AppXPageActivity) AppXUtils.currentActivity;
				// getDoc may parse the bytes here, and returns null after a read error; the
				// resulting exception is logged by the catch below.
				Document doc = pageActivity.pageData.getDoc();
				Element element = doc.getDocumentElement();

				if(requestStateListner != null) {
					requestStateListner.onComplete(element);
				}

			} catch (Exception e) {
				AppXLog.v(TAG, Log.getStackTraceString(e));
			}
		}

	}

	@Override
	public void onFailure() {
		// Ignoring it.

	}

	public boolean isAutorefreshOn() {
		return false;
	}

}
