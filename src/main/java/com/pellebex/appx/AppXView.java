/*
 * Builds a layout from named content once the library is supported and registered, and reports
 * each view node to a listener. The constructor either loads at once or waits for
 * onRegistrationSuccess. Loading ends in onRequestComplete, which builds the 'view' children into
 * an inner vertical layout and passes each node to the listener as an XML string and as a JSON
 * object. Each AppXWebView built raises a counter that onViewFinishedLoading and
 * onViewFailedToLoad lower, and the inner layout is attached only when the counter is zero. Focus
 * and visibility changes set the shared AppXUtils.currentActivity.
 */
package com.pellebex.appx;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * This Class is used to integrate AppX with the application.
 * The API's given below can be used. 
 * <ul>
 * <li> A Listener needs to be registered with AppX so as to get a callback when the content associated with view is loaded:
 *    <p/>Syntax:-
 *                 <br/><br/>&nbsp;&nbsp;&nbsp;&nbsp;AppXView appXView = new AppXView(this,viewName,appXViewListener);
 * </li><br/>
 * 
 * <li> To refresh the view API's can be call as:
 *    	<p/>Syntax:-
 * 				<br/> <br/>&nbsp;&nbsp;&nbsp;&nbsp;appXView.refresh(false);
 * </li><br/>
 * 
 * <li> To enable the logs for DEBUG purpose:
 *      <p/>Syntax:-
 * 				<br/> <br/>&nbsp;&nbsp;&nbsp;&nbsp;AppXView.enableDebugLog(true); 
 * </li>
 *  
 * </ul>
 * 
 */
public class AppXView extends LinearLayout implements AppXDataRequestListener, AppXRegistrationListner, AppXViewUpdateListner {
	
	private final static String TAG = "APPX_VIEW";
	private Context context;
	private String appXTag;
	private LinearLayout mainLayout = null;
	private Activity activity = null;
	private AppXViewListner mAppXViewListner = null;
	/**
	 * Number of AppXWebView children still loading; the inner layout is attached only when this
	 * reads zero.
	 */
	protected int appxViewCounter=0;
	

	
	/**
	 * Create AppX view with specified name
	 * @param context Activity context from which the view is to be requested
	 * @param tag Name associated with specific view
	 * @param appXViewListner Listener receiving the view callbacks
	 */
	public AppXView(Context context,String tag,AppXViewListner appXViewListner)
	{
		super(context);
		mAppXViewListner = appXViewListner;
		// An unsupported platform makes the constructor return early, leaving context and tag
		// null, although the listener has already been stored.
		if (!AppX.isAppXSupported()) {
			AppXLog.i(TAG, "APPX Not Supported for the version ::::: " + Build.VERSION.SDK_INT);
			return;
		}
		
		
		this.context = context;
		this.appXTag = tag;
		// For a context that is not an Activity, activity stays null, and the focus and visibility
		// handlers then set AppXUtils.currentActivity to null.
		if(context instanceof Activity)
			this.activity = (Activity)context;
		AppXUtils.initConstants(context);
		// If already registered, the view loads now; otherwise it waits for onRegistrationSuccess,
		// which loads with the context and tag saved here.
		if (AppX.isRegistered(context)) {
			AppXUtils.loadView(context,tag,this,this);
		} else {
			AppXRegistrationBackgroundRequest.addUpdateListener(this);
		}
	}
	
	/**
	 * This constructor sets no tag, context or listener; onRequestComplete falls back to the
	 * application context when context is null.
	 */
	public AppXView(Context context)
	{
		super(context);
	}
	
	/**
	 * Register listener for callback
	 * @param listener AppXViewListner
	 */
	public void setAppXViewListner(AppXViewListner listener)
	{
		mAppXViewListner = listener;
	}
	
	@Override
	public void onRequestFailure() 
	{
		// The tag reported here is null if the constructor returned early.
		if(mAppXViewListner!=null)
			mAppXViewListner.onFailure(appXTag, new RuntimeException("AppXView Request Failed"));
	}
	
	/**
	 * Force refresh the view
	 * @param ignoreCache <code>False</code> will return cached data if available.
	 *  <code>True</code> will discard the cache and will download the data from server, if available, will use cache data if offline.
	 */
	public void refresh(boolean ignoreCache)
	{
		AppXUtils.loadContent(context, appXTag, this, ignoreCache, true);
		return;
	}

	@Override
	public void onRequestComplete(Element node, AppXPageData pageData, boolean isRefreshRequest) 
	{
		// A new inner layout is built on every completion; the old content is removed from this
		// view only on a refresh request.
		mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		ArrayList<Element> nodeList = AppXXMLUtils.getChildElements(node, "view");
		if(context == null) {
			context = getContext().getApplicationContext();
		}
		
		// Drop the content shown before the refresh so it is replaced rather than duplicated.
		if(isRefreshRequest)
		    removeAllViews();
		
		for (final Element viewNode : nodeList) {
			String attributeName =viewNode.getAttribute("name") ;
			View view = AppXConstants.appXEngine.getComponent(context, viewNode, pageData, null,this);
			if (view != null) {
			    // Counting web views before adding them lets their load callbacks hold back
			    // display until each one has finished or failed.
			    if(view instanceof AppXWebView)
			        appxViewCounter++;
				mainLayout.addView(view);
				AppXLog.i(TAG, "Added View is ::::: " + view);
			}
			// Every view node is reported, including nodes that built no view: first as indented
			// XML, then as JSON.
			if(mAppXViewListner!=null){
				mAppXViewListner.onReceiveCustomView(attributeName, this.getViewDataString(viewNode));
				mAppXViewListner.onReceiveCustomView(attributeName, this.getViewDataJsonObject(viewNode));
			}			
		}
		
		// onFinishLoading runs before showAppXView, so the inner layout may not be attached yet
		// while web views are still loading.
		if(mAppXViewListner!=null){
		     mAppXViewListner.onFinishLoading(this);
		}
		// With no web views the counter is zero and the layout is attached now; otherwise the last
		// web view callback attaches it.
		showAppXView();
	}
	
	
	/**
	 * Maps each attribute name to its value, adds the node text under 'nodeText', then merges in
	 * child element data. If an exception is thrown, the map keeps whatever was put into it before
	 * the failure.
	 */
	private HashMap<String, Object> getViewData(Element node)
	{
		NamedNodeMap nnm;
		String nodeName;
		String nodeValue;
		HashMap<String, Object> customViewHashMap = new HashMap<String, Object>();

		try
		{
			nnm = node.getAttributes();
			int count = nnm.getLength();
			for (int i = 0; i < count; i++)
			{
				Attr attr = (Attr) nnm.item(i);
				nodeName = attr.getNodeName();
				nodeValue = attr.getNodeValue();
				customViewHashMap.put(nodeName, nodeValue);
				AppXLog.i(TAG, "Found attribute: " + nodeName + " with value: "	+ nodeValue);
			}
			
			nodeValue = node.getNodeValue();
			String nodeText = AppXXMLUtils.getNodeText(node);
			if(nodeText != null) {
				customViewHashMap.put("nodeText",nodeText);
			}
			
			customViewHashMap = getChildViewData(node,customViewHashMap);
		}
		catch (Exception e)
		{
			AppXLog.e("CallBack CustomView Map", Log.getStackTraceString(e));
		}

		return customViewHashMap;
	}
	
	/**
	 * Serializes the element with indentation turned on; returns an empty string if the transform
	 * throws.
	 */
	private String getViewDataString(Element node)
	{
		String xmlString = "";
		try
		{
			Transformer transformer1 = TransformerFactory.newInstance().newTransformer();
			transformer1.setOutputProperty(OutputKeys.INDENT, "yes");
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(node);	
			
			transformer1.transform(source, result);
			xmlString = result.getWriter().toString();
			AppXLog.i(TAG, "xmlString is ::::: " + xmlString);
			
		}
		catch(Exception e)
		{
			AppXLog.e("AppXView CallBack CustomView Map", Log.getStackTraceString(e));
		}
		
		return xmlString;

	}
	

	/**
	 * Returns null if the map cannot be converted, and the listener then receives null.
	 */
	private JSONObject getViewDataJsonObject(Element node)
	{
		JSONObject xmlJsonObject = null;
		try
		{
			HashMap<String, Object> customViewHashMap = this.getViewData(node);
			xmlJsonObject = new JSONObject(customViewHashMap);
		}
		catch(Exception e)
		{
			AppXLog.e("AppXView CallBack CustomView Map", Log.getStackTraceString(e));
		}
		
		return xmlJsonObject;

	}
	

	/**
	 * Each child becomes a string map of its attributes plus 'nodeText', stored under the child's
	 * tag name in the same flat map. Later children with the same tag overwrite earlier ones, and
	 * a child can also replace a top-level attribute entry. Example: for <view><a
	 * x='1'><b/></a></view>, key 'a' maps to {x=1} plus any nodeText, and recursion into 'a' adds
	 * key 'b' to the top-level map.
	 */
	private HashMap<String, Object> getChildViewData(Element node, HashMap<String, Object> customViewHashMap)
	{
		ArrayList<Element> nodeList = new ArrayList<Element>();
		String nodeName;
		String nodeValue;
		try
		{
			nodeList = AppXXMLUtils.getChildElements(node);
			for (Element childeNode : nodeList)
			{					
				nodeName = childeNode.getNodeName();					
				HashMap<String, String> childViewData = new HashMap<String, String>();
				NamedNodeMap nnm = childeNode.getAttributes();
				int count = nnm.getLength();
				for (int i = 0; i < count; i++)
				{
					Attr attr = (Attr) nnm.item(i);
					String attrName = attr.getNodeName();
					String attrValue = attr.getNodeValue();
					childViewData.put(attrName, attrValue);
				}
				
				nodeValue = childeNode.getNodeValue();
				String nodeText = AppXXMLUtils.getNodeText(childeNode);
				if(nodeText != null) {
					childViewData.put("nodeText",nodeText);
				}					
				
				customViewHashMap.put(nodeName, childViewData);
				
				// The method descends only into children that have attributes, so the children of
				// an attribute-less element are left out.
				if (childeNode.getAttributes().getLength() > 0)					
					customViewHashMap = getChildViewData(childeNode,customViewHashMap);
			}
		}
		catch (Exception e)
		{
			AppXLog.e("AppX View CallBack CustomView Map", Log.getStackTraceString(e));					
			
		}

		return customViewHashMap;
	}
	
	
	
	@Override
	protected void onDisplayHint(int hint) 
	{
		AppXLog.i(TAG, "onDisplayHint " + hint);
		// Only View.VISIBLE sets the current activity; other hints are only logged.
		if (hint == View.VISIBLE)
			AppXUtils.currentActivity = activity;			 
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		if(hasWindowFocus)
		{
			AppXLog.i(TAG, "onWindowFocusChanged. Has focus");
			AppXUtils.currentActivity = activity;
		}
		else
			AppXLog.i(TAG, "onWindowFocusChanged. Does not have focus");
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) 
	{
		AppXLog.i(TAG, "onWindowVisibilityChanged " + visibility);
		if(visibility == View.VISIBLE){
			AppXUtils.currentActivity = activity;
			// Becoming visible also clears AppXUtils.prevUrl.
			AppXUtils.prevUrl = null;
		}
	}
	
	public static void enableDebugLog(boolean value) {
		// Sets the global AppX.enableLogs flag, so the change applies to all logging that checks
		// it, not only to this view.
		AppX.enableLogs = value;
	}

	@Override
	public void onRegistrationSuccess() {
		AppXUtils.loadView(context,appXTag,this,this);
	}

	@Override
	public void onViewFinishedLoading() {
		// Each web view reports once, on success or on failure, lowering the counter by one.
		appxViewCounter--;
		showAppXView();
	}
	
	@Override
    public void onViewFailedToLoad() {
	    appxViewCounter--;
	    showAppXView();
	}
	
	private void showAppXView()
	{
		// This is called after completion and after each web view callback; the inner layout is
		// added when no web view is left pending.
		if(appxViewCounter == 0) 
			addView(mainLayout);
	}	
	   
	  
}
