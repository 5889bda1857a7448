/*
 * Fetches page XML through the AppXURLRequest base, parses it into AppXPageData and passes the
 * root element to a registered listener. processData runs first and builds pageData. postExecute
 * then reads its document and forwards it with the refresh flag, while onFailure only notifies the
 * listener.
 */
package com.pellebex.appx;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class AppXDataRequest extends AppXURLRequest
{
	private static String				TAG	= "DataRequest";

	private AppXDataRequestListener		mRequestListener;
	private boolean						isRefreshRequest;
	AppXPageData 						pageData;

	private AppXBaseActivity			parentActivity	= null;

	/**
	 * Leaves parentActivity null, so processData skips preloading components; the context argument
	 * is not used.
	 */
	public AppXDataRequest(Context context, String url, int cacheDuration){

		super(url, cacheDuration);
	}

	public AppXDataRequest(Context context, String url, int cacheDuration, AppXBaseActivity parentActivity) {
		super(url, cacheDuration);
		this.parentActivity = parentActivity;
	}

	public void setOnDataRefreshListener(AppXDataRequestListener listener)
	{
		this.mRequestListener = listener;
	}

	public void onRefreshLoadData(Element root, AppXPageData pd)
	{
		AppXLog.d(TAG, "onRefresh");

		if (mRequestListener != null)
		{
			mRequestListener.onRequestComplete(root, pd, isRefreshRequest);
		}
	}
	
	@Override
	public boolean processData(byte[] xmlBytes, boolean isCachedResponse) {
		
		AppXLog.i(TAG, "data:: " + xmlBytes);
		pageData = new AppXPageData(xmlBytes);
		pageData.readData();
	if(parentActivity!= null)
		{
			pageData.preloadComponents(); 
		}
		return true;
	}
	
	/**
	 * Depends on processData having assigned pageData; when the parsed document is null, the
	 * listener is not called.
	 */
	@Override
	public void postExecute(){
		
		Document pagedoc = pageData.getDoc();
		if (pagedoc != null)
		{
			Element	pageRootElem = pagedoc.getDocumentElement();
			onRefreshLoadData(pageRootElem, pageData);
		}
	}
	
	@Override
	public void onFailure(){
		if (mRequestListener != null)
			mRequestListener.onRequestFailure();
		
	}
	
	public boolean isRefreshRequest()
	{
		return isRefreshRequest;
	}

	public void setRefreshRequest(boolean isRefreshRequest) {
		this.isRefreshRequest = isRefreshRequest;
	}
}
