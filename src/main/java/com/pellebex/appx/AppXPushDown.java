/*
 * Provides a view that fetches the content for one AppX tag and shows it once every embedded web
 * view has reported back. The constructor waits either for the tag update, when the device is
 * registered, or for registration, after which onRegistrationSuccess asks for the view.
 * onRequestComplete builds the components of each view child into a new layout and counts the web
 * views; onViewFinishedLoading and onViewFailedToLoad count down, and showPushDown attaches the
 * layout when the count reaches zero. Window focus and visibility changes make the host activity
 * the current one.
 */
package com.pellebex.appx;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class AppXPushDown extends LinearLayout implements AppXDataRequestListener,AppXRegistrationListner,AppXViewUpdateListner {

	private LinearLayout mainLayout = null;
	private static final String LOG_TAG = "APPX_PUSHDOWN";
	private Context context;
	private Activity activity = null;
	private AppXViewListner mAppXViewListner;
	private String appXTag;
	/**
	 * Number of web views still loading; content is attached only at 0. Example: two web views
	 * give 2, the first callback leaves 1, and the second reaches 0 and adds mainLayout; with no
	 * web views the layout is added at once.
	 */
	protected int pushDownCounter = 0;

	public AppXPushDown(Context context) {
		super(context);
	}
	
	/**
	 * Include Push Down AppX
	 * 
	 * @param context
	 *            the context the view is created in.
	 * @param tag
	 *            the AppX tag whose content is shown.
	 */
	public AppXPushDown(Context context, String tag) {
		super(context);
		if (AppX.isAppXSupported()) {
			this.context = context;
			this.appXTag = tag;
			// activity stays null for a non-activity context, and the window callbacks then set
			// the current activity to null.
			if (context instanceof Activity) {
				activity = (Activity) context;
			}
			AppXUtils.initConstants(context);
			// Wait for the tag update if registered, otherwise for the registration.
			boolean isRegistered = AppX.isRegistered(context);

			if (isRegistered) {
				AppX.updateAppXTagMap();
				AppXDownloadBackgroundTask.addUpdateListener(this);
			} else {
				AppXRegistrationBackgroundRequest.addUpdateListener(this);
			}
		} else {
			AppXLog.i(LOG_TAG, "APPX Not Supported for the version ::::: " + Build.VERSION.SDK_INT);
		}
	}

	public void setAppXViewListner(AppXViewListner listner) {
		this.mAppXViewListner = listner;
	}


	@Override
	public void onRequestFailure() {
		if(mAppXViewListner != null){
			mAppXViewListner.onFailure(appXTag, new RuntimeException("AppXPushDown Request Failed"));
		}
		
	}

	public void refresh(boolean ignoreCache) {
		AppXUtils.loadContent(context, appXTag, this, ignoreCache, true);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onRequestComplete(Element node,AppXPageData appXPageData, boolean isRefreshRequest) {
		mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		Element element = node;
		ArrayList<Element> nodeList = AppXXMLUtils.getChildElements(element, "view");

		// Drop the content shown before the refresh so it is replaced rather than duplicated.
		if(isRefreshRequest){
			removeAllViews();
		}
		
		for (Element viewNode : nodeList) {
			View view = AppXConstants.appXEngine.getComponent(context, viewNode,appXPageData,null, this);
			if (view != null){

				// Web views report back when loaded; the push down waits for them.
				if(view instanceof AppXWebView) {
					pushDownCounter++;
				}
				
				mainLayout.addView(view);
				AppXLog.i(LOG_TAG, "AppX Push Down Added View is ::::: " + view);
			}
		}
		// The listener is told loading finished before showPushDown runs, so with web views
		// pending it fires while the content is not yet attached.
		if (this.mAppXViewListner != null) {
			mAppXViewListner.onFinishLoading(this);
		}
		showPushDown();
	}

	@Override
	protected void onDisplayHint(int hint) {
		AppXLog.i(LOG_TAG, "onDisplayHint "+hint);
		if (hint == View.VISIBLE) {
			AppXUtils.currentActivity = activity;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			AppXLog.i(LOG_TAG, "onWindowFocusChanged. Has focus");
			AppXUtils.currentActivity = activity;
		} else {
			AppXLog.i(LOG_TAG, "onWindowFocusChanged. Does not have focus");
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		AppXLog.i(LOG_TAG, "onWindowVisibilityChanged "+visibility);
		if (visibility == View.VISIBLE) {
			AppXUtils.currentActivity = activity;
			// Clearing prevUrl means the next page request does not push a previous URL onto the
			// history list, since AppXPageRequest adds it only when prevUrl is non-null.
			AppXUtils.prevUrl = null;
		}
	}

	@Override
	public void onRegistrationSuccess() {
		AppXUtils.loadView(context, appXTag, this,this);
	}
	
	@Override
	public void onViewFinishedLoading() {
		pushDownCounter--;
		showPushDown();
	}

	@Override
	public void onViewFailedToLoad() {
		pushDownCounter--;
		showPushDown();
	}
	
	
	private void showPushDown(){
		if(pushDownCounter==0){
			addView(mainLayout);
		}
	}

}
