/*
 * Builds native Android screens from XML page descriptions and handles an app's registration, push
 * setup and manifest download through static state. Rendering runs from preloadComponents to
 * addComponents to getComponent: getComponent picks a view class from each "view" element's name
 * attribute, and addComponents records views that carry a uid in shared static maps so they can be
 * updated later. Registration, push, backoff and manifest values are kept in one private
 * SharedPreferences file through paired save and get helpers, and the boolean checks such as
 * isRegistered and isUseDraft read from that file. The public entry points other than register do
 * nothing until the stored registration status is "success". loadAppXFullPage then turns a tag
 * into a URL through the downloaded JSON manifest and loads it on the UI thread.
 */
package com.pellebex.appx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Most members are static; the rendering methods are instance methods, and addComponents and
 * addViewContainer build components through the shared instance in AppXConstants.appXEngine rather
 * than through this.
 */
public final class AppX {

	private static final String TAG = "APPX";
	/**
	 * Read by other classes; nothing in this class checks it.
	 */
	public static boolean enableLogs = false; //boolean flag for adb logs On/Off

	static boolean isLoading = false;

	/**
	 * Preference file and keys.
	 */

	private static final String APPX_PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_APPX_SENDERID = "senderID";
	private static final String PROPERTY_APPX_REGISTRATION_STATUS = "appx_reg_status";
	private static final String PROPERTY_APPX_CLIENTID = "appx_clientId";
	private static final String PROPERTY_APPX_MANIFEST_BASEPATH = "manifest_basepath";
	private static final String PROPERTY_APPX_DEVELOPER_STATUS = "appx_DEVELOPER_status";
	private static final String PROPERTY_APPX_RECURRING_STATUS = "appx_recurring_status";
	private static final String PROPERTY_APPX_USE_DRAFT = "appx_use_draft";
	private static final String PROPERTY_APPX_WEBVIEW_RULES = "webview_rules";
	private static final String PROPERTY_APPX_WEBVIEW_SCHEMES = "webview_schemes";
	/**
	 * Properties used by GCM Back off.
	 */
	private static final String REGISTRATION_BACKOFF_MS = "reg_backoff_ms";
	/**
	 * Starting delay in milliseconds, returned by getRegistrationBackoff until another value is
	 * stored and written back by resetRegistrationBackoff.
	 */
	private static final long REGISTRATION_DEFAULT_BACKOFF_MS = 2000; // Initial back off
	private static final String PUSH_BACKOFF_MS = "push_backoff_ms";
	/**
	 * Starting push delay in milliseconds, used the same way through getPushBackoff and
	 * resetPushBackoff.
	 */
	private static final long PUSH_DEFAULT_BACKOFF_MS = 2000; // Initial back off
	
	/**
	 * Stays 0 until setAppXCustomLoader stores an id on a supported API level.
	 */
	protected static int customLoaderDrawableId ;

	// Cache for screens.
	protected static boolean enableCaching = true;

	protected static Vector<String> historyUrls = new Vector<String>();

	protected static boolean histroyRequest = false;

	/**
	 * Source of the keys handed out by cachePageData; it starts at 1 and only grows, so a key is
	 * not reused while the process lives.
	 */
	protected static long nextPageDataKey = 1L;

	/**
	 * Page data is held by SoftReference, so the garbage collector may drop an entry under memory
	 * pressure and a lookup can then give null even though the key is still present.
	 */
	protected static final Map<Long, SoftReference<AppXPageData>> pageDataCache = new HashMap<Long, SoftReference<AppXPageData>>();
	
	public static String appXClientId = null;
	public static String appXSecretKey = null;
	public static String appXPackageName = null;

	
	/**
	 * Tag name to page URL, filled from the "appxviews" array of the manifest by updateTagMap and
	 * read by loadAppXFullPage.
	 */
	protected static HashMap<String, String> urlTagMap = new HashMap<String, String>();


	/**
	 * uid to view for pages whose document contains an autoRefreshPage element; filled by
	 * addComponents.
	 */
	protected static final Map<String, View> updatableViewsMap = new HashMap<String, View>();  
	
	/**
	 * uid to view for every view that addComponents adds with a non-empty uid while a page
	 * activity is given.
	 */
	protected static final Map<String, View> inlineViewMap = new HashMap<String, View>();

	/**
	 * uid to view for pages whose document contains a liveUpdate element.
	 */
	protected static final Map<String, View> pushUpdatableViewsMap = new HashMap<String, View>();

	protected static AppXCustomSettingsProvider mCustomSettingsProvider; 

	/**
	 * Stores the data under a new key and returns that key, e.g. the first call returns 1 and the
	 * next returns 2. The caller keeps the key for getCachedPageData and removeCachedPageData.
	 */
	protected static final long cachePageData(AppXPageData pageData) {
		long key = nextPageDataKey++;
		pageDataCache.put(key, new SoftReference<AppXPageData>(pageData));
		return key;
	}

	/**
	 * Returns null both when the key was never stored or was removed, and when the soft reference
	 * has been cleared.
	 */
	protected static final AppXPageData getCachedPageData(long key) {
		SoftReference<AppXPageData> pageDataRef = pageDataCache.get(key);
		return pageDataRef != null ? pageDataRef.get() : null;

	}

	/**
	 * Removing the entry drops the reference from the map; it does not touch the page data object
	 * itself.
	 */
	protected static final void removeCachedPageData(long key) {
		pageDataCache.remove(key);
	}

	/**
	 * Builds a view for each direct "view" child of element, in document order, and appends it to
	 * viewElements with its name and element. A null view is still added, so addComponents can try
	 * that element again.
	 */
	protected void preloadComponents(Context ctx,
			List<AppXViewElement> viewElements, Element element,
			AppXPageData pageData) {
		ArrayList<Element> nodeList = AppXXMLUtils.getChildElements(element,
				"view");
		for (Iterator<Element> i = nodeList.iterator(); i.hasNext();) {
			Element node = i.next();
			String viewJName = node.getAttribute("name");
			long startJView = System.currentTimeMillis();
			// No activity is passed here, so getComponent returns null for scroll_view and
			// deviceInfo, and for viewContainer once a current activity is known; addComponents
			// builds those again later with the activity.
			View view = getComponent(ctx, node, pageData, null, null);
			viewElements.add(new AppXViewElement(viewJName, node, view));
			// With debug on, each view's build time in milliseconds is added to the shared debug
			// text.
			if (AppXUtils.debug) {
				AppXUtils.debugString = AppXUtils.debugString
						+ "preloadComponents " + viewJName + " : "
						+ (System.currentTimeMillis() - startJView) + "\n";
			}
		}
	}

	

	/**
	 * Adds the views of element to linearLayout. Preloaded views in viwElements are used first,
	 * and any that are missing or fail to attach are built again through the engine with the page
	 * activity. Scroll views are filled by a recursive call on their own layout and element.
	 */
	protected final void addComponents(LinearLayout linearLayout,
			Context ctx, List<AppXViewElement> viwElements, Element element,
			AppXPageActivity pageActivity) {
		View retVal;

		List<AppXViewElement> viewElements;
		// A list that is already filled (for example by a scroll view that preloaded its children)
		// is used as it is; only an empty list triggers preloading here.
		if (viwElements.isEmpty() && pageActivity != null) {
			preloadComponents(ctx, viwElements, element,
					pageActivity.pageData);
		} else if (viwElements.isEmpty()) {
			preloadComponents(ctx, viwElements, element, null);
		}

		// Works on a copy and empties the caller's list, so the preloaded views are used only once
		// and a later call on the same list preloads again.
		viewElements = new ArrayList<AppXViewElement>(viwElements);
		
		viwElements.clear();
		int liveUpdateNodeCount = 0;
		int autoRefNodeCount = 0;
		
		// Counts are taken from the whole page document, so one liveUpdate or autoRefreshPage
		// element anywhere makes every view with a uid on the page count as updatable.
		if (pageActivity != null) {
			liveUpdateNodeCount = pageActivity.pageData.getDoc()
					.getDocumentElement().getElementsByTagName("liveUpdate")
					.getLength();
			autoRefNodeCount = pageActivity.pageData.getDoc()
					.getDocumentElement()
					.getElementsByTagName("autoRefreshPage").getLength();
		}
		
		for (Iterator<AppXViewElement> i = viewElements.iterator(); i.hasNext();) {
			AppXViewElement viewElement = i.next();
			retVal = viewElement.getView();
			if (retVal != null) {
				try {
				String uid = viewElement.element.getAttribute("uid");
				// A blank uid, or no page activity, keeps the view out of all three maps; a
				// repeated uid replaces the earlier view in each map.
				if(uid != null && !"".equalsIgnoreCase(uid) && pageActivity != null) {
					inlineViewMap.put(uid, retVal);
					if(liveUpdateNodeCount > 0) 
					pushUpdatableViewsMap.put(uid, retVal);
					if(autoRefNodeCount > 0) 
						updatableViewsMap.put(uid, retVal);
				}
				linearLayout.addView(retVal);

				// The page view keeps the last scroll view it met. Its children are added before
				// the scroll is reset to the top, so the reset applies to the filled content.
				if (retVal instanceof AppXScrollView && pageActivity != null) {
					AppXScrollView jScrollView = (AppXScrollView) retVal;
					pageActivity.getPageView().jScrollView = jScrollView;
					addComponents(jScrollView.linearLayout, ctx,
							jScrollView.viewElements, viewElement.element,
							pageActivity);
					pageActivity.getPageView().jScrollView.scrollTo(0, 0);
				}
				// Skips the rebuild below; only a null preloaded view or an exception while
				// attaching it falls through.
				continue;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// No preloaded view, or adding it failed: build the component again.
			long startJView = System.currentTimeMillis();
			// The rebuild passes the activity, so scroll_view, deviceInfo and viewContainer
			// elements that preloaded as null get a real view here.
			if (pageActivity != null) {
				retVal = AppXConstants.appXEngine.getComponent(ctx,
						viewElement.element, pageActivity.pageData,
						pageActivity, null);
			} else {
				retVal = AppXConstants.appXEngine.getComponent(ctx,
						viewElement.element, null, null, null);
			}
			
			if (retVal != null) {
				String uid = viewElement.element.getAttribute("uid");
				if(uid != null && !"".equalsIgnoreCase(uid) && pageActivity != null) {
					inlineViewMap.put(uid, retVal);
					if(liveUpdateNodeCount > 0) 
					pushUpdatableViewsMap.put(uid, retVal);
					if(autoRefNodeCount > 0) 
						updatableViewsMap.put(uid, retVal);
					
				}
				// Unlike the preloaded path above, an exception here is not caught and leaves
				// addComponents.
				linearLayout.addView(retVal);
				if (retVal instanceof AppXScrollView
						&& pageActivity != null) {
					AppXScrollView jScrollView = (AppXScrollView) retVal;
					pageActivity.getPageView().jScrollView = jScrollView;
					addComponents(jScrollView.linearLayout, ctx,
							jScrollView.viewElements, viewElement.element,
							pageActivity);
					pageActivity.getPageView().jScrollView.scrollTo(0, 0);
				}
			}
			if (AppXUtils.debug) {
				AppXUtils.debugString = AppXUtils.debugString
						+ "addComponents " + viewElement.viewName + " : "
						+ (System.currentTimeMillis() - startJView) + "\n";
			}
		}
		// Drops the local copy's references to the views once they are attached.
		viewElements.clear();
		AppXLog.i(TAG,"Processing view completed " );

	}

	/**
	 * Chooses the view type from the element's "name" attribute. A name that matches no branch, or
	 * one of the cache-clearing or deviceInfo names, yields null. Constructor failures in most
	 * branches are logged and also give null, so callers must handle a null result.
	 */
	protected final View getComponent(Context ctx, Element element,
			AppXPageData pageData, AppXPageActivity activity,AppXViewUpdateListner appxView) {
		View view = null;
		// The first Activity passed in becomes the shared current activity, which the webview
		// branch and other static methods later depend on.
		if (AppXUtils.currentActivity == null) {
			if (ctx instanceof Activity) {
				AppXUtils.currentActivity = (Activity) ctx;
			}
		}
		String attributeName = element.getAttribute("name");
		if (attributeName.equals("header")) {
			try {
				view = new AppXHeader(ctx, element);
			} catch (RuntimeException ex) {
				AppXLog.e("AppX Header", Log.getStackTraceString(ex));
			}
		} else if (attributeName.equals("section_header")) {
			try {
				view = new AppXSectionHeader(ctx, element);
			} catch (RuntimeException ex) {
				AppXLog.e("AppX Section_Header", Log.getStackTraceString(ex));
			}
		} else if (attributeName.equals("info")) {
			try {
				view = new AppXInfo(ctx, element);
			} catch (RuntimeException ex) {
				AppXLog.e("AppX info", Log.getStackTraceString(ex));
			}
		} else if (attributeName.equals("text")) {
			try {
				view = new AppXText(ctx, element);
			} catch (RuntimeException ex) {
				AppXLog.e("AppX Text", Log.getStackTraceString(ex));
			}
		} else if (attributeName.equals("scroll_view")) {
			try {
				// A scroll view needs the page activity to hold its children, so without one
				// nothing is built.
				if (activity == null)
					view = null;
				else
					view = new AppXScrollView(ctx, element, pageData, activity);
			} catch (RuntimeException ex) {
				AppXLog.e("AppX JScrollView", Log.getStackTraceString(ex));
			}
		} 
		else if (attributeName.equals("screencast") || attributeName.equals("sctabContainer")) {
			try {
				    view = new AppXRenderScreenCastView(ctx,element);
			} catch (RuntimeException ex) {
				AppXLog.e("AppX ScreenCast", Log.getStackTraceString(ex));
			}
		}
		else if (attributeName.equals("viewContainer")) {
			// Without an activity the container is built only when no current activity is known
			// yet; once one exists a null is returned and addComponents rebuilds it with the
			// activity.
			if (activity == null && AppXUtils.currentActivity != null) {
				view = null;
			} else {
				view = new AppXViewContainer(ctx, element, pageData, activity);
			}

		} else if (attributeName.equals("clear_cache")
				|| attributeName.equals("clear_all_cache")) {
			AppXCache.clearAllCache();
		} else if (attributeName.equals("clear_disk_cache")) {
			AppXCache.clearDiskCache();
		} else if (attributeName.equals("ad_image")
				|| attributeName.equals("image")) {
			// Not wrapped in a try, so a constructor exception here reaches the caller.
			view = new AppXInfoImagedetails(ctx, element);
		} else if (attributeName.equals("webview")) {
			try {
				  // Uses the shared current activity instead of ctx, so it relies on an Activity
				  // having been recorded earlier.
				  view = new AppXWebView(AppXUtils.currentActivity,element,pageData,appxView);
			} catch (RuntimeException ex) {
				AppXLog.e("AppX jwebview", Log.getStackTraceString(ex));
			}
		} else if (attributeName.equals("deviceInfo")) {
			if (activity == null) {
				view = null;
			} else { 
				   // Device info produces no view of its own.
				   new AppXDeviceInfo(ctx, element, activity);
			}
		}

		return view;
	}

	/**
	 * Rebuilds the page view's tab list and map from the tabbar_item children: tabKeys keeps the
	 * document order and tabMap maps each item's name to the href of its "a" child. A repeated
	 * name appears twice in tabKeys, but the later href wins in tabMap.
	 */
	protected final void loadTabMap(Context ctx, Element tabElement,
			AppXPageActivity pageActivity) {
		Element[] tabItemElements = AppXXMLUtils.getChildren(tabElement,
				"tabbar_item");

		Element tabItemLinkElement = null;

		String tabItemName = null;
		String link = null;

		pageActivity.getPageView().tabKeys = new ArrayList<String>();
		pageActivity.getPageView().tabMap = new HashMap<String, Object>();

		for (Element tabItem : tabItemElements) {

			tabItemLinkElement = AppXXMLUtils.getChild(tabItem, "a");
			tabItemName = tabItem.getAttribute("name");
			link = tabItemLinkElement.getAttribute("href");

			pageActivity.getPageView().tabKeys.add(tabItemName);
			pageActivity.getPageView().tabMap.put(tabItemName, link);
		}

	}

	/**
	 * Stacks the child "view" elements vertically in a new full-width layout with 3 pixels of
	 * bottom padding; children that build to null are skipped, so an element with no buildable
	 * children gives an empty layout.
	 */
	protected final View addViewContainer(Context ctx, Element element,
			AppXPageData pageData, AppXPageActivity pageActivity) {
		View retVal;
		LinearLayout linearLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(0, 0, 0, 3);

		ArrayList<Element> nodeList = AppXXMLUtils.getChildElements(element,
				"view");

		for (Iterator<Element> i = nodeList.iterator(); i.hasNext();) {
			Element node = i.next();

			retVal = AppXConstants.appXEngine.getComponent(ctx, node,
					pageData, pageActivity, null);

			if (retVal != null)
				linearLayout.addView(retVal);
		}

		return linearLayout;
	}

	/**
	 * Null URLs are ignored; others are first passed through AppXUtils.getCorrectedUrl.
	 */
	protected static final void loadUrl(String url) {
		if (url != null) {
			AppXUtils.loadUrl(AppXUtils.getCorrectedUrl(url));
		}
	}

	public void setAppXNetworkListner(AppXNetworkListner listner) {
		mAppXNetworkListner = listner;
	}

	protected static AppXNetworkListner mAppXNetworkListner;

	/**
	 * Stays null until setAppXCustomSchemeListner is called; both isCustomSchemeValid overloads
	 * then answer false.
	 */
	protected static AppXCustomSchemeListner mAppXCustomSchemeListner;

	/**
	 * Errors are dropped when no network listener is set.
	 */
	protected static void networkError(String error) {
		if (mAppXNetworkListner != null) {
			mAppXNetworkListner.onNetworkError(error);
		}
	}

	public static void setAppXCustomSchemeListner(
			AppXCustomSchemeListner listner) {
		mAppXCustomSchemeListner = listner;
	}

	protected static boolean isCustomSchemeValid(String url) {
		boolean isValid = false;
		if (mAppXCustomSchemeListner != null) {
			isValid = mAppXCustomSchemeListner.canHandleUrl(url);
		}
		return isValid;
	}
	
	
	protected static boolean isCustomSchemeValid(String url,View view) {
		boolean isValid = false;
		if (mAppXCustomSchemeListner != null) {
			isValid = mAppXCustomSchemeListner.canHandleUrl(url,view);
		}
		return isValid;
	}


	/**
	 * Splits the push text into key/value pairs: the pieces are separated by commas and each is
	 * cut at its first "=", so "a=1,b=x=y" gives a to 1 and b to "x=y". Every "message=" in the
	 * text is removed first, including any inside values. A piece without "=" throws; the
	 * exception is logged and the pairs read so far are returned.
	 */
	protected static final HashMap<String, String> getMessageParams(
			String pushmessage) {

		String sb = "message=" + pushmessage;

		String[] sbar;
		HashMap<String, String> messagedata = new HashMap<String, String>();
		try {
			sbar = sb.replaceAll("message=", "").split(",");
			for (String kv : sbar) {
				String[] arr = kv.split("=", 2);

				messagedata.put(arr[0], arr[1]);

			}

		} catch (Exception e) {
			AppXLog.e("Appx getMessageParams", Log.getStackTraceString(e));
		}

		return messagedata;
	}

	/**
	 * Uses ApplicationInfo.name when it is set, otherwise the package manager's label for this
	 * package, and "(unknown)" when the package can't be found.
	 */
	protected static final String getApplicationName(Context context) {
		String pkgName = context.getApplicationInfo().name;

		if ((pkgName == null) || (pkgName == "")) {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai;

			try {
				ai = pm.getApplicationInfo(context.getPackageName(), 0);
			} catch (final PackageManager.NameNotFoundException e) {
				ai = null;
				AppXLog.e("Appx getApplicationName", Log.getStackTraceString(e));
			}

			pkgName = (String) ((ai != null) ? pm.getApplicationLabel(ai)
					: "(unknown)");
		}
		return pkgName;
	}

	/**
	 * Like the other save helpers, writes one key with commit(), which writes synchronously, so a
	 * following getter reads the new value.
	 */
	protected static void saveSenderID(Context context, String senderId) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_APPX_SENDERID, senderId);
		editor.commit();
	}

	/**
	 * Each getter returns an empty string when nothing has been saved under its key.
	 */
	protected static String getSenderID(final Context context) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		return prefs.getString(PROPERTY_APPX_SENDERID, "");
	}

	protected static void saveDeveloperStatus(Context context, String status) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_APPX_DEVELOPER_STATUS, status);
		editor.commit();
	}

	protected static String getDeveloperStatus(final Context context) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		final String status = prefs.getString(PROPERTY_APPX_DEVELOPER_STATUS,
				"");
		return status;
	}

	protected static void saveRecurringStatus(Context context, String status) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_APPX_RECURRING_STATUS, status);
		editor.commit();
	}

	protected static String getRecurringStatus(final Context context) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		final String status = prefs.getString(PROPERTY_APPX_RECURRING_STATUS,
				"");
		return status;
	}

	protected static String getUseDraftStatus(final Context context) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		return prefs.getString(PROPERTY_APPX_USE_DRAFT, "");
	}

	protected static void saveUseDraftStatus(Context context, String status) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_APPX_USE_DRAFT, status);
		editor.commit();
	}

	protected static void saveRegistrationStatus(Context context, String status) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_APPX_REGISTRATION_STATUS, status);
		editor.commit();
	}

	protected static String getClientId(final Context context) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		return prefs.getString(PROPERTY_APPX_CLIENTID, "");
	}

	protected static void saveClientId(Context context, String clientId) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_APPX_CLIENTID, clientId);
		editor.commit();
	}

	protected static String getRegistrationStatus(final Context context) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		final String status = prefs.getString(PROPERTY_APPX_REGISTRATION_STATUS,
				"");
		return status;
	}

	protected static String getManifestBasePath(final Context context) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		return prefs.getString(PROPERTY_APPX_MANIFEST_BASEPATH, "");
	}

	protected static void saveManifestBasePath(Context context, String basepath) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_APPX_MANIFEST_BASEPATH, basepath);
		editor.commit();
	}
	
	/**
	 * Holds the "android" part of the manifest's "rules" object as JSON text, written by
	 * updateTagMap.
	 */
	protected static String getRulesObjectString(final Context context) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		return prefs.getString(PROPERTY_APPX_WEBVIEW_RULES, "");
	}

	protected static void saveRulesObjectString(Context context, String rulesStr) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_APPX_WEBVIEW_RULES, rulesStr);
		editor.commit();
	}

	
	/**
	 * Holds the manifest's "urlschemes" object as JSON text, written by updateTagMap.
	 */
	protected static String getSchemeObjectString(final Context context) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		return prefs.getString(PROPERTY_APPX_WEBVIEW_SCHEMES, "");
	}

	protected static void saveSchemeObjectString(Context context, String schemeStr) {
		final SharedPreferences prefs = getAPPXPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_APPX_WEBVIEW_SCHEMES, schemeStr);
		editor.commit();
	}

	
	/**
	 * Every stored value in this class goes through this one file opened in private mode, so the
	 * key names must stay distinct.
	 */
	private static SharedPreferences getAPPXPreferences(Context context) {
		return context.getSharedPreferences(APPX_PREFERENCES,
				Context.MODE_PRIVATE);
	}

	/**
	 * The query text is appended directly, so url must already end in "?" or "&"; a base ending in
	 * "?" becomes that base followed by "iPhoneMode=app&sppMode=true&platform=android". The result
	 * is also saved as the push server URL.
	 */
	protected static void initAppXGCM(String url) {
		try {
			AppXConstants.url = url + "iPhoneMode=app&sppMode=true"
					+ "&platform=android";
			AppXGCMPushRegisterMessaging.saveServerURL(
					AppXUtils.applicationContext, AppXConstants.url);
		} catch (Exception e) {
			AppXLog.e("AppXView initAppXGCM", Log.getStackTraceString(e));
		}
	}

	/**
	 * Returns the stored registration delay in milliseconds, or 2000 when none is stored.
	 */
	protected static long getRegistrationBackoff(Context activity) {
		final SharedPreferences prefs = getAPPXPreferences(activity);
		return prefs.getLong(REGISTRATION_BACKOFF_MS,
				REGISTRATION_DEFAULT_BACKOFF_MS);
	}

	protected static void setRegistrationBackoff(Context activity, long backoff) {
		final SharedPreferences prefs = getAPPXPreferences(activity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(REGISTRATION_BACKOFF_MS, backoff);
		editor.commit();
	}

	/**
	 * Writes the 2000 ms default back, discarding any grown delay.
	 */
	protected static void resetPushBackoff(Context activity) {
		setPushBackoff(activity, PUSH_DEFAULT_BACKOFF_MS);
	}

	protected static long getPushBackoff(Context activity) {
		final SharedPreferences prefs = getAPPXPreferences(activity);
		return prefs.getLong(PUSH_BACKOFF_MS, PUSH_DEFAULT_BACKOFF_MS);
	}

	protected static void setPushBackoff(Context activity, long backoff) {
		final SharedPreferences prefs = getAPPXPreferences(activity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PUSH_BACKOFF_MS, backoff);
		editor.commit();
	}

	protected static void resetRegistrationBackoff(Context activity) {
		setRegistrationBackoff(activity, REGISTRATION_DEFAULT_BACKOFF_MS);
	}

	public static boolean handleNotification(Context context, Intent intent) {
		boolean isPushData = false;
		try {
			if (isAppXSupported()) {
				final String pushData = intent.getExtras().getString(
						"APPX_PUSH_DATA");
				// push notification data
				if (null != pushData && pushData.startsWith("pageUrl://")) {
					final String pageUrl = pushData.replaceAll("pageUrl://","");
					// The shared URL gets the app-mode query appended, while loadUrl receives the
					// page URL without it.
					AppXConstants.url = pageUrl
							+ "iPhoneMode=app&sppMode=true"
							+ "&platform=android";
					AppXUtils.currentActivity.runOnUiThread(new Runnable() {
						public void run() {
							AppX.loadUrl(pageUrl);
						}
					});
					isPushData = true;

				}
			} else {
				AppXLog.i(TAG, "APPX Not Supported for the version ::::: "
						+ android.os.Build.VERSION.SDK_INT);
			}
		} catch (Exception e) {
			AppXLog.e("Appx handleNotification", Log.getStackTraceString(e));
		}
		return isPushData;
	}

	public static void loadAppXFullPage(Context context, String tag) {
		try {
			if (isAppXSupported()) {
				String appXViewUrl = null;
				if (tag != null && !"".equalsIgnoreCase(tag)) {
					if (isRegistered(context)) {
						// Initialize All constants, Register device for push
						// notification, download manifest and update
						// tag map.
						AppXUtils.initConstants(context);
						if (tag.startsWith("http://")) {
							appXViewUrl = tag;
						} else {
							
							// The lookup reads the manifest already on disk, since the download
							// started inside updateAppXTagMap runs on a background thread and may
							// not have finished.
							updateAppXTagMap();
							if(urlTagMap.size() > 0)
							appXViewUrl = urlTagMap.get(tag);
						}
						final String appXUrl = appXViewUrl;
						String baseUrl = AppXUtils.getDomainUrl(appXUrl);
						AppXConstants.baseUrl = baseUrl;

						if (appXUrl != null && !"".equalsIgnoreCase(appXUrl)) {
							// The registration id is sent to the portal only until the stored
							// portal status says it has been sent.
							if(!isRegIdSendToProtal(context)){
							AppXGCMBroadcastReceiver.sendAppXRegIDToPortal(appXViewUrl);
							}
							final String regIdValue = AppXGCMPushRegisterMessaging
									.getRegistrationId(context);
							// Push setup and sending the id to the server happen only once a
							// registration id is stored; initAppXGCM must run first so the server
							// URL is saved.
							if (regIdValue != null
									&& !"".equalsIgnoreCase(regIdValue)) {
								// Register for push if RegId is already
								// available.
								initAppXGCM(appXUrl);
								AppXGCMBroadcastReceiver
										.sendAppXRegIDToServer();
							}
							// Loading happens on the UI thread through the shared current
							// activity, which must already be set.
							AppXUtils.currentActivity.runOnUiThread(new Runnable() {
								public void run() {
									AppX.loadUrl(appXUrl);
								}
							});
						}
					}
				} else {
					AppXLog.i(TAG, "APPX Not Supported for the version ::::: "
							+ android.os.Build.VERSION.SDK_INT);
				}
			}
		} catch (Exception e) {
			AppXLog.e("AppXView loadAppXFullPage regId",
					Log.getStackTraceString(e));
		}
	}

	/**
	 * Returns null when reading the id throws; otherwise it returns the value from
	 * AppXGCMPushRegisterMessaging as it is.
	 */
	public static String getAppXPushRegistrationId(final Context context) {
		String regId = null;
		try {
			regId = AppXGCMPushRegisterMessaging.getRegistrationId(context);
		} catch (Exception e) {
			AppXLog.e("AppXView getpush regId", Log.getStackTraceString(e));
		}

		return regId;
	}

	/**
	 * Downloads the manifest into files/<clientId>/manifests/, naming it live.manifest or
	 * draft.manifest from the draft flag. When a local copy exists, its modification time goes out
	 * as If-Modified-Since, so an unchanged manifest should come back without a body. Only a 200
	 * response replaces the file; any other code leaves the old copy in place.
	 */
	private static void download(String pathToDownload) {
		try {
			String clientId = appXClientId;
			// The client id from register is preferred, with the stored one used when register has
			// not run in this process.
			if(appXClientId == null ){
				clientId = getClientId(AppXUtils.applicationContext);
			}
			File filePath = new File(
					AppXUtils.applicationContext.getFilesDir().toString() + "/" + clientId
							+ "/manifests/");
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			String fileName = "live.manifest";
			if(isUseDraft(AppXUtils.applicationContext)){
				fileName = "draft.manifest";
			}
			File file = new File(filePath, fileName);
			// Read before the file may be replaced; for a missing file it is 0 and the header is
			// not sent anyway.
			long lastModifiedDate = file.lastModified();
			URL url = new URL(pathToDownload);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			if (file.exists()) {
				httpConnection.setIfModifiedSince(lastModifiedDate);
			}
			// Only the connect time is limited to 5 seconds, and all errors below are logged and
			// swallowed.
			httpConnection.setConnectTimeout(5000);
			AppXLog.i(TAG, "Manifest download URL " + pathToDownload);
			int responseCode = httpConnection.getResponseCode();
			AppXLog.i(TAG, "Manifest download response " + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = httpConnection.getInputStream();
				BufferedInputStream buffer = new BufferedInputStream(
						inputStream);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;

				// Reads the whole body into memory one byte at a time, then writes it in one go,
				// so the file is only opened once the full body has arrived.
				while ((current = buffer.read()) != -1) {
					baf.append((byte) current);
				}
				FileOutputStream fos = new FileOutputStream(file);
				byte[] data = baf.toByteArray();

				String dataString = new String(data, "UTF-8");
				AppXLog.i("MANIFEST", dataString);

				fos.write(data);
				fos.close();
			}
			httpConnection.disconnect();

		} catch (Exception e) {
			AppXLog.e("AppXView: download", Log.getStackTraceString(e));
		}

	}

	/**
	 * Builds the manifest address from the stored base path, e.g. client "c1", package "com.a" and
	 * base B give B + "/c1/android/com.a/live.manifest", or draft.manifest when draft use is on.
	 */
	protected static void downloadManifest() {
		String clientId = appXClientId;
		if(appXClientId == null ){
			clientId = getClientId(AppXUtils.applicationContext);
		}
		String manifestPath = "/"+clientId+"/android/"
				+ AppXUtils.applicationContext.getPackageName() + "/live.manifest";
	    if(isUseDraft(AppXUtils.applicationContext)){
	    	 manifestPath = "/"+clientId+"/android/"
						+ AppXUtils.applicationContext.getPackageName() + "/draft.manifest";
	    }
		
		String basePath = AppX.getManifestBasePath(AppXUtils.applicationContext);
		download(basePath + manifestPath);
	}

	@SuppressLint("NewApi")
	protected static void updateAppXTagMap() {
		// Do not start next task if earlier task is in progress. 
		if(!AppXDownloadBackgroundTask.isInProgress()){
			Log.e("APPX", "Initiating manifest download request");
			AppXDownloadBackgroundTask appXDownloadBackgroundTask = new AppXDownloadBackgroundTask();
			// From Honeycomb on, AsyncTask.execute runs tasks one after another, so the thread
			// pool executor is chosen to run this download in parallel with other tasks.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				appXDownloadBackgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			else
				appXDownloadBackgroundTask.execute(new String[0]);
			updateTagMap();
		}	
	}
	
	/**
	 * Parses the local manifest (live or draft, matching download) and refills urlTagMap from its
	 * "appxviews" entries, keyed by "name" with "url" values. It also stores the Android rules and
	 * the URL schemes as JSON text. A missing file leaves the map as it was.
	 */
	protected static void updateTagMap() {
		try {
			String clientId = appXClientId;
			if(appXClientId == null ){
				clientId = getClientId(AppXUtils.applicationContext);
			}
			
			String path = AppXUtils.applicationContext.getFilesDir().toString() + "/" + clientId
					+ "/manifests/live.manifest";
			if(isUseDraft(AppXUtils.applicationContext)){
				path = AppXUtils.applicationContext.getFilesDir().toString() + "/" + clientId
						+ "/manifests/draft.manifest";
			}
			File file = new File(path);
			if (file.exists()) {
				FileInputStream inputStream = new FileInputStream(file);
				JSONObject json = getJSON(inputStream);
				if (json != null) {
					// The map is cleared only after the JSON has parsed, so a corrupt manifest
					// keeps the old tags.
					urlTagMap.clear();
					JSONArray appxviews = json.optJSONArray("appxviews");

					AppXLog.i("MANIFEST", "JSON " + appxviews);

					// A manifest without an "appxviews" array makes this line throw after the map
					// is cleared; the outer catch logs it and the map stays empty.
					if (appxviews.length() > 0) {
						for (int i = 0; i < appxviews.length(); i++) {
							JSONObject tagObj = appxviews.optJSONObject(i);
							if (tagObj != null) {
								String tagKey = tagObj.optString("name");
								String tagValue = tagObj.optString("url");
								AppXLog.i("MANIGEST", "Tag : " + tagKey
										+ " URL : " + tagValue);

								// A repeated name keeps the URL of its last entry; entries missing
								// name or url store empty strings.
								urlTagMap.put(tagKey, tagValue);
							}
						}
					}
                    
					// Rules and schemes each have their own try, so a failure saving one does not
					// stop the other.
					try{
					JSONObject rulesObj = json
							.optJSONObject("rules");
					if(rulesObj != null){
						JSONObject androidRulesObj = rulesObj.optJSONObject("android");
						if(androidRulesObj != null){
							saveRulesObjectString(AppXUtils.applicationContext, androidRulesObj.toString());
						}
					}
					} catch (Exception e) {
						AppXLog.w("AppXView", Log.getStackTraceString(e));
					}
					
					try{
					JSONObject schemesObj = json
							.optJSONObject("urlschemes");
					if(schemesObj != null){
						saveSchemeObjectString(AppXUtils.applicationContext, schemesObj.toString());
					}
					} catch (Exception e) {
						AppXLog.w("AppXView", Log.getStackTraceString(e));
					}					
				}
			}

		} catch (FileNotFoundException e) {
			AppXLog.e("AppXView", Log.getStackTraceString(e));
		} catch (Exception e) {
			AppXLog.w("AppXView", Log.getStackTraceString(e));
		}
	}

	/**
	 * Reads the stream as UTF-8 text and parses it as one JSON object, closing the stream after
	 * reading. If reading fails the text stays blank and does not parse, so the method returns
	 * null; any parse error also gives null instead of throwing.
	 */
	protected static JSONObject getJSON(InputStream inputStream) {
		JSONObject jObj = null;
		BufferedReader reader;
		String json = "";
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream,
					"UTF-8"), 8);
			StringBuilder sb = new StringBuilder();

			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			inputStream.close();
			json = sb.toString();

		} catch (Exception e) {
			AppXLog.e("Appx Registration Buffer Error",
					Log.getStackTraceString(e));
		}
		// try parse the string to a JSON object
		try {
			jObj = new JSONObject(json);
		} catch (JSONException e) {
			AppXLog.e("Appx Registration JSON Parser",
					Log.getStackTraceString(e));
		}
		return jObj;

	}

	/**
	 * Acts only after a successful registration. It records the calling class as the push target
	 * on every call, but stores the new id, checks the device and manifest and registers with the
	 * server only when regid differs from the stored id.
	 */
	public static void registerForNotifications(Context context, String regid) {
		if (isAppXSupported()) {
			String appxRegStatus = getRegistrationStatus(context);

			if ("success".equalsIgnoreCase(appxRegStatus)) {
				if (AppXUtils.applicationContext == null)
					AppXUtils.applicationContext = context;
				
				String prefRegId = AppXGCMPushRegisterMessaging
						.getRegistrationId(context);
				AppXConstants.pushActivityClass = context.getClass().getName();
				AppXGCMPushRegisterMessaging.setPushClass(context);
				if (!prefRegId.equals(regid)) {
					AppXGCMPushRegisterMessaging.setRegistrationId(context,
							regid);
					AppXGCMPushRegisterMessaging
							.checkDevice(AppXUtils.applicationContext);
					 AppXGCMPushRegisterMessaging.checkManifest(AppXUtils.applicationContext);
					
					AppXGCMBroadcastReceiver.registerForNotifications(context, regid);
				}

				AppXLog.i("Appx get Regid from registerForNotifications",
						AppXGCMPushRegisterMessaging
								.getRegistrationId(context));

			}

		}

	}

	/**
	 * Acts only after a successful registration. It starts a new push registration when the sender
	 * id differs from the saved one or no registration id is stored yet, saving the new sender id
	 * first.
	 */
	public static void initGCMRegistration(Activity context,
			String senderDeviceId) {
		if (isAppXSupported()) {
			String appxRegStatus = getRegistrationStatus(context);

			if ("success".equalsIgnoreCase(appxRegStatus)) {
				if (AppXUtils.applicationContext == null)
					AppXUtils.applicationContext = context;

				String sentSenderId = getSenderID(context);
				AppXConstants.pushActivityClass = context.getClass().getName();
				
				AppXGCMPushRegisterMessaging.setPushClass(context);
				
				if (!sentSenderId.equals(senderDeviceId)
						|| "".equals(AppXGCMPushRegisterMessaging.getRegistrationId(
								context))) {

					saveSenderID(context, senderDeviceId);
					AppXGCMPushRegisterMessaging
							.checkDevice(AppXUtils.applicationContext);
					AppXGCMPushRegisterMessaging.register(context,
							senderDeviceId);
				}

				AppXLog.i("Appx get Regid from init GCM",
						AppXGCMPushRegisterMessaging
								.getRegistrationId(context));

			}
		}
	}
	/**
	 * True only for a stored status of "success", compared ignoring case; an unset status or a
	 * read failure gives false.
	 */
	protected static boolean isRegistered(Context context) {
		boolean status = false;
		try {
			String appxRegStatus = getRegistrationStatus(context);

			if ("success".equalsIgnoreCase(appxRegStatus)) {
				status = true;
			}

		} catch (Exception e) {
			AppXLog.e("Appx Registration JSONException",
					Log.getStackTraceString(e));
		}
		return status;
	}
	
	/**
	 * True only for a stored value of "true" ignoring case, which switches manifest paths to
	 * draft.manifest.
	 */
	protected static boolean isUseDraft(Context context) {

		boolean status = false;
		try {
			String useDraftStatus = getUseDraftStatus(context);

			if ("true".equalsIgnoreCase(useDraftStatus)) {
				status = true;
			}

		} catch (Exception e) {
			AppXLog.e("Appx Registration JSONException",
					Log.getStackTraceString(e));
		}
		return status;
	}

	protected static boolean isRecurring(Context context) {
		boolean status = false;
		try {
			String appxRegStatus = getRecurringStatus(context);

			if ("true".equalsIgnoreCase(appxRegStatus)) {
				status = true;
			}

		} catch (Exception e) {
			AppXLog.e("Appx Registration JSONException",
					Log.getStackTraceString(e));
		}
		return status;
	}

	protected static boolean isDeveloper(Context context) {
		boolean status = false;
		try {
			String appxRegStatus = getDeveloperStatus(context);

			if ("true".equalsIgnoreCase(appxRegStatus)) {
				status = true;
			}

		} catch (Exception e) {
			AppXLog.e("Appx Registration JSONException",
					Log.getStackTraceString(e));
		}
		return status;
	}

	/**
	 * Requires API level 9 or above: level 8 and below give false, and every public entry point
	 * then only logs.
	 */
	protected static boolean isAppXSupported() {
		boolean status = false;
		try {
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			AppXLog.i(TAG, "APPX Current API Version ::::: " + currentapiVersion);
			if (currentapiVersion > 8) {
				status = true;
			}
		} catch (Exception e) {
			AppXLog.e("Appx isAppXSupported", Log.getStackTraceString(e));
		}
		return status;
	}

	/**
	 * Keeps the credentials in static fields, then sends a registration request through the
	 * background queue when the stored status is "failure" or empty, or when the recurring or
	 * developer flag is "true". An already successful, non-recurring, non-developer app sends
	 * nothing. Errors are logged.
	 */
	public static void register(final Context context, final String clientId,
			final String secretKey, final String packageName) {
		
		try {
			if (isAppXSupported()) {
				appXClientId = clientId;
				appXSecretKey = secretKey;
				appXPackageName = packageName;
				
				final String appxRegStatus = getRegistrationStatus(context);
				final String appxRecurringtatus = getRecurringStatus(context);
				final String appxDeveloperStatus = getDeveloperStatus(context);

				if ("failure".equalsIgnoreCase(appxRegStatus)
						|| appxRegStatus == ""
						|| ("true".equalsIgnoreCase(appxRecurringtatus) && appxRecurringtatus != "")
						|| ("true".equalsIgnoreCase(appxDeveloperStatus) && appxDeveloperStatus != "")) {

					if (AppXUtils.applicationContext == null)
						AppXUtils.applicationContext = context;

					// A new registration starts from the default 2000 ms delay.
					resetRegistrationBackoff(context);
					String uid;
					final String appId = context.getPackageName();
					// A mismatch is only logged; registration goes on using the context's package
					// as appId.
					if(!appId.equalsIgnoreCase(packageName)){
						android.util.Log.w("APPX Register", "Application package name is wrong");
					}
					uid = AppXDeviceUtils.getmd5HashUUID(context);
					String paramsString = "clientId=" + clientId + "&appId="
							+ appId + "&platform=android&"
							+ "appXVersion=1.2.5&uid=" + uid
							+ "&x-july-client=appx";
					// The signature is the MD5 of secret key, "_", the parameter string above, "_"
					// and a fixed suffix. The parameters actually sent differ from the signed
					// string (mi_appid and appName are added, x-july-client is left out), so the
					// order and content of that signed string must stay as is.
					String signature = getMD5(secretKey + "_" + paramsString
							+ "_" + "<CLIENT_SIGNATURE_SALT>");
					String params = "clientId=" + clientId + "&appId=" + appId
							+ "&mi_appid=" + packageName
							+ "&platform=android&appXVersion=1.2.5&uid=" + uid
							+ "&appName=" + getApplicationName(context)
							+ "&signature=" + signature;
					// The request is queued rather than sent here, so the stored status changes
					// only after the queued request finishes.
					AppXRegistrationBackgroundRequest theRequest = new AppXRegistrationBackgroundRequest(
							AppXConstants.appxRegistrationUrl, params, 0, null);
					AppXURLRequestTask.addRequest(theRequest);

				}
			} else {
				AppXLog.i(TAG, "APPX Not Supported for the version ::::: "
						+ android.os.Build.VERSION.SDK_INT);
			}

		} catch (Exception e) {
			AppXLog.e("Appx Registration JSONException",
					Log.getStackTraceString(e));
		}

	}

	/**
	 * The resource ids are kept in static fields of AppXPageActivity and used for page
	 * transitions; on unsupported API levels they are left unchanged.
	 */
	public static void setAppXPageAnimation(int sliding_enter_animation,
			int sliding_exit_animation) {
		try {
			if (isAppXSupported()) {
				AppXPageActivity.enterAnimation = sliding_enter_animation;
				AppXPageActivity.exitAnimation = sliding_exit_animation;
			} else {
				AppXLog.i(TAG, "APPX Not Supported for the version ::::: "
						+ android.os.Build.VERSION.SDK_INT);
			}

		} catch (Exception e) {
			AppXLog.e("Appx set Header view", Log.getStackTraceString(e));
		}
	}

	
	/**
	 * Same as setAppXPageAnimation, but for the back-navigation transition.
	 */
	public static void setAppXPageExitAnimation(int sliding_Backenter_animation,
			int sliding_Backexit_animation) {
		try {
			if (isAppXSupported()) {
				AppXPageActivity.onBackEnterAnimation = sliding_Backenter_animation;
				AppXPageActivity.onBackExitAnimation = sliding_Backexit_animation;
			} else {
				AppXLog.i(TAG, "APPX Not Supported for the version ::::: "
						+ android.os.Build.VERSION.SDK_INT);
			}

		} catch (Exception e) {
			AppXLog.e("Appx set Header view", Log.getStackTraceString(e));
		}
	}
	
	
	/**
	 * Returns the MD5 digest of the text's bytes as 32 lowercase hex characters. Each byte is
	 * masked to 0..255 and padded to two digits, so byte 0x0A becomes "0a" and byte -1 becomes
	 * "ff". The bytes come from the platform default charset, and any failure gives an empty
	 * string.
	 */
	protected static String getMD5(final String uniqueId) {
		String md5 = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(uniqueId.getBytes());
			byte messageDigest[] = md.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
			    String h = Integer.toHexString(0xFF & messageDigest[i]);
			    while (h.length() < 2){
			        h = "0" + h;
			    }
			    hexString.append(h);
			}
			if(AppXUtils.debug){
			AppXLog.e("MD5 value of UID ::::", hexString.toString()) ;
			}
			md5 = hexString.toString();
		} catch (Exception e) {

		}

		return md5;

	}
	
	protected static void setAppXCustomLoader(Context context,int loaderId) {
		try {
			if (isAppXSupported()) {
				customLoaderDrawableId = loaderId ;
			} else {
				AppXLog.i(TAG, "APPX Not Supported for the version ::::: "+ android.os.Build.VERSION.SDK_INT);			
			}
		} catch (Exception e) {
			AppXLog.e("Appx set Header view", Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Delegates to the stored portal flag; loadAppXFullPage sends the id to the portal while this
	 * is false.
	 */
	protected static boolean isRegIdSendToProtal(Context context){
		return AppXGCMPushRegisterMessaging.getRegIdPortalStatus(context);
	}
	
	public static void setCustomSettingsProvider(final AppXCustomSettingsProvider provider) {
		mCustomSettingsProvider = provider;
	}
	
	/*
	 * Switches the registration and push endpoints to the hosted service.
	 */
	public static void setRegisterSetup(boolean forDeveloper) {
		if(forDeveloper) {
			AppXConstants.appxRegistrationUrl = "https://appx-portal.example/appx/registerApp";
			AppXConstants.appxPushServerUrl = "https://appx-portal.example/appx/registerPush";
		}
	}

}
