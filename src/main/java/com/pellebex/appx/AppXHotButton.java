/*
 * Hosts hot-button views for an AppX tag. The tag constructor checks platform support, then calls
 * AppXUtils.loadView at once when registered, or waits and makes the same call from
 * onRegistrationSuccess. onRequestComplete places the view elements named hot_button into one
 * vertical container, sizes it from JSON, reports it to the optional view listener and adds it as
 * a child. Focus and visibility callbacks store the hosting activity in the shared
 * AppXUtils.currentActivity.
 */
package com.pellebex.appx;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class AppXHotButton extends LinearLayout implements
		AppXDataRequestListener, AppXRegistrationListner {

	private static final String TAG = "APPX_HOTBUTTON";
	private AppXViewListner mAppXViewListner;
	private LinearLayout mainLayout = null;
	private Context context;
	private Activity activity = null;

	/**
	 * Reported with failures and used for every load; null after the one-argument constructor or
	 * on unsupported platforms.
	 */
	private String appXTag = null;

	public AppXHotButton(Context context) {
		super(context);
	}

	/**
	 * Application Developer can call this constructor with
	 * <Context, AppXTag>
	 */
	public AppXHotButton(Context context, String tagId) {
		super(context);
		boolean isAppXSupported = AppX.isAppXSupported();
		if (isAppXSupported) {
			this.context = context;
			this.appXTag = tagId;

			if (context instanceof Activity) {
				activity = (Activity) context;
			}
			AppXUtils.initConstants(context);
			// When not yet registered, this object joins the registration listeners so loading
			// resumes in onRegistrationSuccess.
			if(AppX.isRegistered(context)){
			AppXUtils.loadView(context, tagId, this, this);
			}else{
				AppXRegistrationBackgroundRequest.addUpdateListener(this);
			}
		} else {
			AppXLog.i(TAG, "APPX Not Supported for the version ::::: "
					+ Build.VERSION.SDK_INT);
		}
	}

	/**
	 * Registers the Call back listener for View Specific Actions
	 */
	public void setAppXViewListner(
			final com.pellebex.appx.AppXViewListner appXViewListner) {
		this.mAppXViewListner = appXViewListner;

	}

	@Override
	public void onRequestFailure() {
		if (mAppXViewListner != null) {
			mAppXViewListner.onFailure(appXTag, new RuntimeException(
					"Request Failure"));
		}
	}

	/**
	 * Uses the context and tag set by the tag constructor.
	 */
	public void refresh(boolean ignoreCache) {
		// false -- using cache and load it.
		AppXUtils.loadContent(context, appXTag, this, ignoreCache, true);
	}

	@Override
	public void onRequestComplete(Element appxDocument,
			AppXPageData appPageData, boolean isRefreshRequest) {
		mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// get all the view elements in the document
		ArrayList<Element> viewList = AppXXMLUtils.getChildElements(
				appxDocument, "view");
		// Falls back to the application context when no constructor set one.
		if (context == null) {
			context = getContext().getApplicationContext();
		}

		// Refreshes clear earlier containers so content does not stack.
		if (isRefreshRequest) {
			removeAllViews();
		}
		for (Element viewElement : viewList) {

			if (viewElement.getAttribute("name").equals("hot_button"))
			{
			try {
				String appXData = AppXXMLUtils.getNodeText(viewElement);

				// Example: Layout {xPos:10,yPos:20,width:300,height:50} gives a 300x50 container
				// with 10 left and 20 top margin. A missing Layout or non-numeric value throws a
				// RuntimeException, caught below, and that element is skipped.
				JSONObject root = new JSONObject(appXData);
				JSONObject layout = root.optJSONObject("Layout");
				String xPos = layout.optString("xPos");
				String yPos = layout.optString("yPos");
				String width = layout.optString("width");
				String height = layout.optString("height");

				View moduleView = new AppXHotButtonView(context, appXData);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						Integer.parseInt(width), Integer.parseInt(height));

				layoutParams.leftMargin = Integer.parseInt(xPos);
				layoutParams.topMargin = Integer.parseInt(yPos);
				layoutParams.width = Integer.parseInt(width);
				layoutParams.height = Integer.parseInt(height);

				// Several hot_button elements share one container, so the last parsed element's
				// size and margins win.
				mainLayout.setLayoutParams(layoutParams);
				mainLayout.setOrientation(LinearLayout.VERTICAL);
		 
				mainLayout.addView(moduleView);

				// The listener gets the same container once per parsed hot_button element.
				if (mAppXViewListner != null) {
					mAppXViewListner.onFinishLoading(mainLayout);
				}

				
		} catch (JSONException e) {
			AppXLog.e(TAG, Log.getStackTraceString(e));
		}catch (RuntimeException e1) {
			AppXLog.e(TAG, Log.getStackTraceString(e1));
		}
		
		
			
		}
		}
		// Added even when no element parsed, leaving an empty child.
		addView(mainLayout);
	}



	@Override
	protected void onDisplayHint(int hint) {
		AppXLog.i(TAG, "onDisplayHint " + hint);
		if (hint == View.VISIBLE) {
			// activity stays null if the view was built from a non-Activity context.
			AppXUtils.currentActivity = activity;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		boolean isFocus = hasWindowFocus ;
      if(isFocus){
    	  AppXLog.i(TAG, "onWindowFocusChanged. Has focus");
   		AppXUtils.currentActivity = activity;
      }else{
    	  AppXLog.i(TAG, "onWindowFocusChanged. Does not have focus");
      }
      
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		AppXLog.i(TAG, "onWindowVisibilityChanged " + visibility);
		if (visibility == View.VISIBLE) {
			AppXUtils.currentActivity = activity;
			// Clearing prevUrl each time the window becomes visible resets the shared URL state.
			AppXUtils.prevUrl = null;
		} 
	}

	/**
	 * Sets the global AppX.enableLogs flag, so it applies to every instance.
	 */
	public static void enableDebugLog(boolean isEnableLogs) {
		AppX.enableLogs = isEnableLogs;
	}

	@Override
	public void onRegistrationSuccess() {

		AppXUtils.loadView(context, appXTag, this, this);

	}
}
