/*
 * Static helpers and process-wide state for the SDK: the current activity, the application
 * context, the current URL and one shared progress dialog. They build drawables and colours, store
 * token and secret strings in a private shared-preferences file, and route URLs. initConstants
 * must run first, because loadUrl starts every intent through currentActivity and
 * applicationContext. loadUrl sorts each URL by prefix and domain: it can show an alert, start an
 * SMS, dial, mail or browser intent, run a video task, or launch the page activity with a URL that
 * getCorrectedUrl has tagged with query parameters. loadView and loadContent turn a tag into a
 * URL, set baseUrl to that URL's domain and queue a data request.
 */
package com.pellebex.appx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to initialize all the constants used in the AppX-SDK. It also contains
 * utilities used across the various framework classes.
 */
class AppXUtils {
	protected static String TAG = "Utils";
	protected static long startTime;
	/**
	 * The one progress dialog tracked here. showLoader replaces it and dismissLoader sets it back
	 * to null, so only one loader is held at a time.
	 */
	protected static ProgressDialog pd = null;

	protected static boolean debug = false;
	protected static String debugString = "";
	protected static long processDataStartTime = 0;

	/**
	 * Read by reloadCurrentPage. While it is null, a reload does nothing.
	 */
	protected static String currentUrl = null;
	/**
	 * Store name passed to every getSharedPreferences call in this class, so the token and the
	 * secret live in the same store.
	 */
	private static String PREFERENCE = "";
	/**
	 * Bitmaps are held through SoftReference values, so the garbage collector may reclaim them
	 * when memory runs low, and a lookup can then find a cleared reference.
	 */
	protected static HashMap<String, SoftReference<Bitmap>> drawableImageMap = new HashMap<String, SoftReference<Bitmap>>();

	protected static boolean hideLoader;
	protected static String prevUrl;
	/**
	 * Every intent started by loadUrl and its helpers goes through this activity.
	 * applicationContext serves as the intent's source class context and as the toast context.
	 */
	protected static Activity currentActivity;
	protected static Context applicationContext;
	/**
	 * Reset to false at the start of every three-argument loadUrl call.
	 */
	protected static boolean pageLoadError = false;

	/**
	 * Tabs, newlines and carriage returns become spaces, then any run of spaces shrinks to one.
	 * For example "a\t\n b" becomes "a   b" and then "a b". A single leading or trailing space is
	 * kept, and null input returns null.
	 */
	protected static String removeExtraSpace(String string) {
		if (string != null)
			return string.replaceAll("\t", " ").replaceAll("\n", " ")
					.replaceAll("\r", " ").replaceAll(" +", " ");
		else
			return null;
	}

	protected static ShapeDrawable getRect() {
		return getRect(Color.WHITE);
	}

	protected static ShapeDrawable getRect(int color) {
		RectShape r = new RectShape();
		ShapeDrawable s = new ShapeDrawable(r);
		s.getPaint().setColor(color);
		return s;
	}

	/**
	 * Eight radii, given as x,y pairs, set a 4-pixel radius on each of the four corners. Apart
	 * from the shape, the paint colour is the only setting.
	 */
	protected static ShapeDrawable getRoundedRect(int color) {
		float[] outerR = new float[] { 4, 4, 4, 4, 4, 4, 4, 4 };
		RectF inset = new RectF(0, 0, 0, 0);
		float[] innerR = new float[] { 4, 4, 4, 4, 4, 4, 4, 4 };
		RoundRectShape rr = new RoundRectShape(outerR, inset, innerR);
		ShapeDrawable s = new ShapeDrawable(rr);
		s.getPaint().setColor(color);
		return s;
	}

	/**
	 * Keys into the shared-preferences store named by PREFERENCE.
	 */
	protected static final String TOKEN_ID = "token_id";
	protected static final String LAST_TOKEN_CHANGE = "last_token_change";
	protected static final String SECRET_ID = "secret_id";
	protected static final String LAST_SECRET_CHANGE = "last_scret_change";

	/**
	 * The token is overwritten with an empty string rather than removed, so getTokenId afterwards
	 * returns "" just as it does when no token was ever set. The clear time is saved in
	 * milliseconds. commit writes synchronously, and its boolean result is ignored.
	 */
	protected static void clearTokenId(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(TOKEN_ID, "");
		editor.putLong(LAST_TOKEN_CHANGE, System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * The stored token ID.
	 */
	protected static String getTokenId(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		return prefs.getString(TOKEN_ID, "");
	}

	/**
	 * Unlike clearTokenId, storing a token does not save a change time.
	 */
	protected static void setTokenID(Context context, String tokenId) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(TOKEN_ID, tokenId);
		editor.commit();
	}

	/**
	 * Blanks the secret the same way clearTokenId blanks the token, so a later getSecretId returns
	 * an empty string.
	 */
	protected static void clearSecretId(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(SECRET_ID, "");
		editor.putLong(LAST_TOKEN_CHANGE, System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * The stored secret ID.
	 */
	protected static String getSecretId(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		return prefs.getString(SECRET_ID, "");
	}

	protected static void setSecretID(Context context, String secretId) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(SECRET_ID, secretId);
		editor.commit();
	}

	/* get highlighted selected drawable */
	protected static Drawable getHighlightDrawable(Drawable drawable) {
		// LayerDrawable draws its layers in array order, so the orange layer (alpha 128 of 255)
		// lies half-transparent on top of the original drawable.
		PaintDrawable p = new PaintDrawable(Color.argb(128, 255, 128, 0));
		Drawable[] drawables = { drawable, p };
		LayerDrawable selectedScreenDrawable = new LayerDrawable(drawables);
		return selectedScreenDrawable;
	}

	protected static BitmapDrawable getBitmapDrawable(String localImage) {
		String inActiveImgName = localImage.toLowerCase();
		inActiveImgName = inActiveImgName.replace("@", "");
		int pos = inActiveImgName.lastIndexOf(".");
		if (pos > 0) {
			inActiveImgName = inActiveImgName.substring(0, pos);
		}
		// When the key is missing from imageResources the lookup returns null, and unboxing that
		// null for the int overload throws a NullPointerException.
		Integer imageId = AppXRenderRenderUtil.imageResources
				.get(inActiveImgName);
		return getBitmapDrawable(imageId);
	}

	/**
	 * Sets the target density of bitmap drawable.
	 * 
	 * @param resId
	 *            drawable resource id
	 * @return the bitmap drawable for the resource
	 */
	protected static BitmapDrawable getBitmapDrawable(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(currentActivity
				.getResources(), resId);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		// setTargetDensity(DisplayMetrics) is found by reflection so this code still runs where
		// the method does not exist. If the call fails, it is only logged and the drawable is
		// returned at its default density.
		try {
			Class[] params = new Class[1];
			params[0] = Class.forName("android.util.DisplayMetrics");

			Method method = bitmapDrawable.getClass().getMethod(
					"setTargetDensity", params);
			method.invoke(bitmapDrawable, AppXConstants.dm);
		} catch (Exception e) {
			AppXLog
					.e("SDK Version",
							" Not a compatible version for setting density of bitmap drawable. The version should be 4 or higher.");
		}
		return bitmapDrawable;
	}

	protected static ShapeDrawable getRoundedRect() {
		return getRoundedRect(Color.rgb(37, 74, 137));
	}

	protected static StateListDrawable getStateListDrawable() {
		return getStateListDrawable(Color.rgb(37, 74, 137));
	}

	/**
	 * StateListDrawable uses the first state set that matches. Pressed is added first, so it wins
	 * over focused. The empty set comes last and matches every other state, which gives the colour
	 * argument as the normal look.
	 */
	protected static StateListDrawable getStateListDrawable(int color) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		ShapeDrawable roundedRectFocused = getRoundedRect(Color.rgb(255, 134, 0));
		// Alpha 70 of 255 makes the focused orange faint, while the pressed state uses the same
		// orange fully opaque.
		roundedRectFocused.setAlpha(70);
		ShapeDrawable roundedRectUnFocused = getRoundedRect(color);
		ShapeDrawable roundedRectSelected = getRoundedRect(Color.rgb(255, 134,
				0));
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				roundedRectSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				roundedRectFocused);
		stateListDrawable.addState(new int[] {}, roundedRectUnFocused);
		return stateListDrawable;
	}

	/**
	 * Here pressed and focused share the same faint orange, and the given gradient is the default
	 * for all other states.
	 */
	protected static StateListDrawable getStateListDrawable(GradientDrawable gd) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		ShapeDrawable roundedRectFocused = getRoundedRect(Color.rgb(255, 134, 0));
		roundedRectFocused.setAlpha(70);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				roundedRectFocused);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				roundedRectFocused);
		stateListDrawable.addState(new int[] {}, gd);
		return stateListDrawable;
	}

	/**
	 * The listener replaces the view's whole background: orange while focused, plain white
	 * otherwise, whatever the background was before.
	 */
	protected static View.OnFocusChangeListener getFocusChangeListener() {
		return new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundColor(Color.rgb(255, 134, 0));
				} else {
					v.setBackgroundColor(Color.WHITE);
				}
			}
		};
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1. An exception ends the copy and is only
	 * printed, leaving the bytes written so far in os. Neither stream is closed here.
	 */
	protected static void copyStream(InputStream is, ByteArrayOutputStream os) {
		final int buffer_size = 4096;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Trims the text, removes every '#', and reads exactly six hex digits. For example "#FF8000"
	 * gives r 255, g 128, b 0, returned as an opaque colour. Null, any other length or a bad digit
	 * returns defaultColor unchanged.
	 */
	protected static int getColor(String colorStr, int defaultColor) {
		int rColor = 0, gColor = 0, bColor = 0;
		if (colorStr != null) {
			colorStr = colorStr.trim().replace("#", "");
			if (colorStr.length() == 6) {
				try {
					String rStr = colorStr.substring(0, 2);
					String gStr = colorStr.substring(2, 4);
					String bStr = colorStr.substring(4, 6);
					rColor = Integer.parseInt(rStr, 16);
					gColor = Integer.parseInt(gStr, 16);
					bColor = Integer.parseInt(bStr, 16);
					defaultColor = Color.rgb(rColor, gColor, bColor);
				} catch (NumberFormatException e) {
					// throw away exception and use default value;
				}
			}
		}
		return defaultColor;
	}

	/**
	 * Parses the same way but falls back to black. A bad digit stops the remaining channels, so
	 * "FFzz00" keeps r at 255, leaves g and b at 0, and returns pure red.
	 */
	protected static int getColor(String colorStr) {
		int rColor = 0, gColor = 0, bColor = 0;
		if (colorStr != null) {
			colorStr = colorStr.trim().replace("#", "");
			if (colorStr.length() == 6) {
				try {
					String rStr = colorStr.substring(0, 2);
					String gStr = colorStr.substring(2, 4);
					String bStr = colorStr.substring(4, 6);
					rColor = Integer.parseInt(rStr, 16);
					gColor = Integer.parseInt(gStr, 16);
					bColor = Integer.parseInt(bStr, 16);
				} catch (NumberFormatException e) {
					// throw away exception and use default value;
				}
			}
		}
		return Color.rgb(rColor, gColor, bColor);
	}

	/**
	 * When caching is on and the cache holds a decodable bitmap, it is shown at once. Otherwise an
	 * image request is queued with the ImageView as its target. Its lifetime is the permanent
	 * cache duration or the normal image expiry.
	 */
	protected static void setImage(ImageView imageView, String url,
			boolean isPermanentCache) {
		if (AppXConstants.isCachingEnabled) {
			AppXCacheItem cache = AppXCache.getFromCache(url);
			if (cache != null) {
				Bitmap bitmap = cache.getBitmap(null);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					return;
				}
			}
		}

		AppXURLRequestTask.addRequest(new AppXImageRequest(url,
				isPermanentCache ? AppXConstants.permanentCacheDuration : AppXConstants.imageExpiry, imageView));
	}

	/**
	 * Rebuilds the menu in tabKeys order. tabMap only decides enablement: a key with no value in
	 * the map still gets an item, shown disabled. Keys without a mapped icon use the "star"
	 * resource. A null menu leaves everything as it was.
	 */
	public static void loadMenu(HashMap<String, Object> tabMap,
			ArrayList<String> tabKeys, Menu menu, boolean isTitle) {
		if (menu != null) {
			menu.clear();
			if (tabMap != null) {
				for (String key : tabKeys) {
					Integer icon = AppXConstants.menuIconMap.get(key);
					if (icon == null) {
						icon = AppXRenderRenderUtil.imageResources.get("star");
					}
					MenuItem menuItem = menu.add(key).setIcon(icon);
					if (isTitle) {
						menuItem.setTitleCondensed("");
					}
					if (tabMap.get(key) == null) {
						menuItem.setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Appends the missing tags to the url string. Urls of another domain are
	 * returned unchanged. The tags used are:
	 * [iPhoneMode=app&appMode=true&platform=android&appXVersion=...]
	 * 
	 * @param urlStr
	 *            original url string
	 * @return string url with tags appended
	 */
	public static String getCorrectedUrl(String urlStr) {
		StringBuilder sb = new StringBuilder();

		if (urlStr != null && !"".equalsIgnoreCase(urlStr)
				&& !urlStr.startsWith("http")) {
			sb.append(AppXConstants.baseUrl);
		} else if (urlStr != null && !"".equalsIgnoreCase(urlStr)) {
			if (AppXConstants.baseUrl != null
					&& !"".equalsIgnoreCase(AppXConstants.baseUrl)) {
				if (!AppXConstants.baseUrl.equalsIgnoreCase(getDomainUrl(urlStr))) {
					return urlStr;
				}
			}

		}
		sb.append(urlStr);
		// Each tag is added only if its name is not already present, and each append checks again
		// for '?'. The first tag added therefore starts with '?' and later ones with '&'. For
		// example "/home" becomes baseUrl +
		// "/home?iPhoneMode=app&appMode=true&platform=android&appXVersion=..." followed by any
		// suffix.
		if (sb.indexOf("iPhoneMode=") == -1) {
			if (sb.indexOf("?") == -1)
				sb.append("?iPhoneMode=app");
			else
				sb.append("&iPhoneMode=app");
		}
		if (sb.indexOf("appMode=") == -1) {
			if (sb.indexOf("?") == -1)
				sb.append("?appMode=true");
			else
				sb.append("&appMode=true");
		}
		if (sb.indexOf("platform=") == -1) {
			if (sb.indexOf("?") == -1)
				sb.append("?platform=android");
			else
				sb.append("&platform=android");
		}
		if (sb.indexOf("appXVersion=") == -1) {
			if (sb.indexOf("?") == -1)
				sb.append("?appXVersion=1.2.5");
			else
				sb.append("&appXVersion=1.2.5");
		}

		// Unlike the four tags above, the extra suffix is appended whenever it is set, with no
		// check for presence. Correcting an already corrected URL therefore repeats it.
		if (AppXConstants.additionalUrlSuffix != null) {
			if (sb.indexOf("?") == -1)
				sb.append("?" + AppXConstants.additionalUrlSuffix);
			else
				sb.append("&" + AppXConstants.additionalUrlSuffix);
		}

		urlStr = sb.toString();

		return urlStr;
	}

	/**
	 * Before navigating, every back-navigation listener of the current page activity is told, as
	 * if back were pressed. An error in that loop is logged and does not stop the load, which then
	 * runs without auto-refresh or forcing.
	 */
	public static void loadUrl(String url) {
		try {
			if (currentActivity instanceof AppXPageActivity) {
				AppXPageActivity pageActivity = ((AppXPageActivity) currentActivity);
				for (AppXBackNavigationListner backNavigationListner : pageActivity.backNavigationListners) {
					backNavigationListner.onBackPressed();
				}
			}
		} catch (Exception e) {
			AppXLog.e("UTILS", "Error while adding Back Navigation Listners", e);
		}

		loadUrl(url, false, false);
	}

	/**
	 * Runs the same listener pass as the one-argument loadUrl, then passes isForceRequest through.
	 */
	public static void loadUrl(String url, boolean isForceRequest) {
		try {
			if (currentActivity instanceof AppXPageActivity) {
				AppXPageActivity pageActivity = ((AppXPageActivity) currentActivity);
				for (AppXBackNavigationListner backNavigationListner : pageActivity.backNavigationListners) {
					backNavigationListner.onBackPressed();
				}
			}
		} catch (Exception e) {
			AppXLog.e("UTILS", "Error while adding Back Navigation Listners", e);
		}

		loadUrl(url, false, isForceRequest);
	}

	/**
	 * Skips the back-navigation listeners and always forces the request, so the current page is
	 * fetched again rather than taken from the cache.
	 */
	public static void reloadCurrentPage() {
		if (currentUrl != null)
			loadUrl(currentUrl, false, true);
	}

	/**
	 * Loads page URLs with tags appended. Also handles alert://, sms:, tel:,
	 * mailto: and julymx:// URLs, and opens the browser for target=. and
	 * target=update URLs.
	 */
	public static void loadUrl(String url, boolean isAutoRefresh,
			boolean isForceRequest) {
		pageLoadError = false;
		if (url != null && !"".equalsIgnoreCase(url)) {
			// When no activity is recorded, it falls back to the stored context, but only if that
			// context is itself an activity.
			if (currentActivity == null) {
				if (applicationContext instanceof Activity) {
					currentActivity = ((Activity) applicationContext);
				}
			}
			// An http or https URL whose domain differs from baseUrl opens in customActivity with
			// the URL as an extra and gets no tags. With no baseUrl set, this branch never runs.
			if (url.startsWith("http")
					&& AppXConstants.baseUrl != null
					&& !AppXConstants.baseUrl.equalsIgnoreCase(getDomainUrl(url))) {
				if (URLUtil.isValidUrl(url)) {
					Intent intent = new Intent();
					intent.setClass(applicationContext,
							AppXConstants.customActivity);
					intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("com.july.weburl", url);
					currentActivity.startActivity(intent);
				} else {
					Toast.makeText(applicationContext, "Invalid URL specified",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// The loader covers only the parsing. The query is the text after the first '?'. A
				// '?' at index 0 gives an empty query, because pos must be above 0.
				if (url.startsWith("alert://")) {
					showLoader(currentActivity);
					url = url.replace("alert://", "");
					// separating parameters
					int pos = url.indexOf("?");
					String params = "";
					if (pos > 0) {
						params = url.substring(pos + 1, url.length());
					}
					// getting parameters parts and storing into hastable as
					// key-value pair
					String[] paramArray = params.split("&");
					Hashtable<String, String> paramsDictionary = new Hashtable<String, String>();
					for (String s : paramArray) {
						// Parameters without a value after "=" are skipped. For example
						// "title=Hi&message=Ok" gives title "Hi" and message "Ok".
						String[] keyValue = s.split("=");
						if (keyValue.length < 2)
							continue;
						// split breaks on every '=' and only the second piece is kept as the
						// value, so "a=b=c" stores key "a" with value "b". A repeated key keeps
						// its last value.
						String key = keyValue[0];
						String value = URLDecoder.decode(keyValue[1]);
						paramsDictionary.put(key, value);
					}
					dismissLoader();
					// showing alert
					showAlertBox(paramsDictionary);
				}
				// Schemes are checked in this order, and only the first match acts. This chain
				// starts a new if, so the alert branch above does not stop it.
				if (url.startsWith("sms:")) {
					launchSMS(url);
				} else if (url.startsWith("tel:")) {
					if (currentActivity != null)
						currentActivity.startActivity(new Intent(
								Intent.ACTION_DIAL, Uri.parse(url)));
				} else if (url.startsWith("mailto:")) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW);
					myIntent.setData(Uri.parse(url));
					currentActivity.startActivity(myIntent);

				} else if (url.startsWith("julymx://")) {

					// Only the download? and video? forms do anything, and any other text after
					// the prefix is ignored. download? hands the rest of the URL to a browsable
					// VIEW intent, and setComponent(null) lets the system choose the app.
					url = url.replace("julymx://", "").trim();

					if (url.startsWith("download?")) {
						url = url.replace("download?", "").trim();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url.trim()));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						currentActivity.startActivity(intent);
					} else if (url.startsWith("video?")) {
						url = url.replace("video?", "").trim();
						loadVidoeView(url);
					}

				} else if (url.indexOf("target=.") < 0
						&& url.indexOf("target=%2E") < 0
						&& url.indexOf("target=update") < 0) {

					if (URLUtil.isValidUrl(url)) {
						url = getCorrectedUrl(url);
						AppXLog.e(TAG, "Loading Url: " + url);

						AppX.isLoading = true;
						// launches the page activity with the corrected url
						Intent intent = new Intent();
						// If customActivity was never set, the built-in page activity is used.
						if (AppXConstants.customActivity == null) {
							AppXConstants.customActivity = AppXPageActivity.class;
						}
						intent.setClass(applicationContext,
								AppXConstants.customActivity);
						intent.putExtra("com.july.pageUrl", url);
						intent.putExtra("com.july.forceRequest", isForceRequest);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						currentActivity.startActivity(intent);

					} else {
						Toast.makeText(applicationContext,
								"Invalid URL specified", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} else {
					// A relative target URL gets baseUrl in front, but no query tags, before it is
					// handed to the browser.
					if (!url.startsWith("http")) {
						url = AppXConstants.baseUrl + url;
					}
					Intent myIntent = new Intent(Intent.ACTION_VIEW);
					myIntent.setData(Uri.parse(url));
					myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					myIntent.setComponent(null);
					if (currentActivity != null)
						currentActivity.startActivity(myIntent);
					// For target=update, the process ends right after the browser is started.
					if (url.indexOf("target=update") != -1) {
						System.exit(0);
					}

				}
				try {
					// On auto-refresh or a '#' fragment, when the current activity is a page
					// activity and no target "." form appears, the scroll position and anchor are
					// saved for the next page. For example "p?x=1#top&y=2" gives anchor "top",
					// "p#top" gives "top", and auto-refresh with no '#' gives "". Errors here are
					// swallowed, so this bookkeeping never stops navigation.
					if (isAutoRefresh || url.contains("#")) {
						if (currentActivity != null
								&& currentActivity instanceof AppXPageActivity
								&& !url.contains("target=%2E")
								&& !url.contains("target=.")) {
							AppXPageActivity pageActivity = (AppXPageActivity) currentActivity;
							if (pageActivity.getPageView() != null
									&& pageActivity.getPageView().jScrollView != null) {
								AppXScrollView.prevScrollY = pageActivity
										.getPageView().jScrollView.getScrollY();
							}
							if (url.contains("#")) {
								int hashPos = url.indexOf("#");
								if (url.indexOf("&", hashPos) > 0) {
									AppXScrollView.anchorTag = url.substring(
											hashPos + 1, url.indexOf("&",
													hashPos));
								} else {
									AppXScrollView.anchorTag = url
											.substring(hashPos + 1);
								}
							} else {
								AppXScrollView.anchorTag = "";
							}
						}
					}
				} catch (Exception e) {

				}
			}

		}
	}

	/**
	 * Splits on '?'. The piece that holds "sms:" gives the number, and a piece holding "body="
	 * gives the body with every "body=" removed. For example "sms:123?body=Hi" gives number "123"
	 * and body "Hi". The body is passed as the sms_body extra without URL-decoding.
	 */
	private static void launchSMS(String url) {
		try {
			String smsContent[] = url.split("\\?");
			String smsNo = "";
			String smsBody = "";
			for (int i = 0; i < smsContent.length; i++) {
				if (smsContent[i].contains("sms:")) {
					smsNo = smsContent[0].replace("sms:", "");
				} else if (smsContent[i].contains("body=")) {
					smsBody = smsContent[1].replaceAll("body=", "");
				}
			}
			Uri smsUri = Uri.fromParts("sms", smsNo, null);
			Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
			intent.putExtra("sms_body", smsBody);
			if (currentActivity != null)
				currentActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes any "video:" text and trims, then runs a video async task on what is left. A null or
	 * empty path shows a toast instead.
	 */
	private static void loadVidoeView(String url) {

		if (url != null && !"".equalsIgnoreCase(url)) {

			url = url.replace("video:", "").trim();

			AppXVideoAsyncTask appxVideoAsyncTask = new AppXVideoAsyncTask(url);
			appxVideoAsyncTask.execute();

		} else {
			Toast.makeText(currentActivity, "Video path not available",
					Toast.LENGTH_SHORT).show();
		}

	}

	// Asks the user before a web page gets the device's location
	protected static void askForLocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
		// The dialog cannot be cancelled, so the callback always gets an allow or a deny. The last
		// argument, false, tells the WebView not to remember the choice.
		new AlertDialog.Builder(context)
				.setMessage(origin + " wants to use your location")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

	// Function to show alert on specified contents
	private static void showAlertBox(Hashtable<String, String> paramsDictionary) {
		Enumeration<String> enuEl = paramsDictionary.keys();
		String title = null;
		String message = null;
		String btntitle = null;
		// Only the title, message and btntitle keys are read. A missing key leaves its variable
		// null, and string concatenation then prints it as "null" in the dialog text.
		while (enuEl.hasMoreElements()) {
			Object key = enuEl.nextElement();
			if (key.equals("title")) {
				title = paramsDictionary.get(key);
			} else if (key.equals("message")) {
				message = paramsDictionary.get(key);

			} else if (key.equals("btntitle")) {
				btntitle = paramsDictionary.get(key);
			}
		}
		// showing the alert
		AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
		// Title and message share one message body with a blank line between them. The single
		// button only cancels the dialog.
		builder
				.setMessage(title + "\n\n" + message)
				.setCancelable(false)
				.setPositiveButton(btntitle,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * To wrap a string into array of lines based on requirement or screen
	 * width.
	 * 
	 * @param data
	 *            String to be converted into lines
	 * @param displayWidth
	 *            screen width or requirement width
	 * @param paint
	 *            the paint with which string will be drawn
	 * @return ArrayList of lines
	 */
	public static ArrayList<String> wrap(String data, float displayWidth,
			Paint paint) {

		// Greedy wrap. Each pass skips one leading space or newline, then moves pos forward while
		// the measured width stays below displayWidth, stopping at a newline. Example: with "ab
		// cd", suppose "ab c" reaches the limit. The last space is at 2, so the first line is
		// "ab". The next pass skips that space and gives "cd".
		int start = 0, pos = 0, strWidth = 0, lastSpace = 0;
		ArrayList<String> lines = new ArrayList<String>();
		char ch;
		while (start < data.length()) {
			ch = data.charAt(start);
			if (ch == '\n' || ch == ' ') {
				start++;
			}
			pos = start;
			lastSpace = strWidth = 0;
			for (; pos < data.length(); pos++) {
				ch = data.charAt(pos);
				if (ch == '\n') {
					break;
				} else if (ch == ' ') {
					lastSpace = pos;
				}
				// measureText counts characters start through pos-1, so the character at pos is
				// not yet included when the limit is reached.
				strWidth = (int) Math.ceil(paint.measureText(data, start, pos));
				if (strWidth >= displayWidth) {
					break;
				}
			}
			// A line is cut back to its last space only when the width limit stopped the scan and
			// that space lies after start. A word with no space in it is cut wherever the limit
			// fell.
			if (pos < data.length() && lastSpace > start && strWidth >= displayWidth) {
				pos = lastSpace;
			}
			if (start < pos) {
				lines.add(data.substring(start, pos));
				start = pos;
			}

		}
		return lines;
	}

	/**
	 * Shows Alert Dialog with data values as url parameter name and displaycolumn
	 * as the text to display.
	 * @param jDialog
	 */
	public static void showUrlDialog(final AppXDialog jDialog) {
		// Choosing an item loads url + "&" + the item's option value, or url + "&name=value" when
		// a name is set. For example url "p?x=1", name "id" and value "7" give "p?x=1&id=7". The
		// builder uses applicationContext, not the current activity.
		final CharSequence[] items = jDialog.getItems();
		AlertDialog.Builder builder = new AlertDialog.Builder(applicationContext);
		builder.setCancelable(true);
		builder.setTitle(jDialog.title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String link;
				if (jDialog.name == null)
					link = jDialog.url + "&" + jDialog.options.get(items[item]);
				else
					link = jDialog.url + "&" + jDialog.name + "="
							+ jDialog.options.get(items[item]);
				AppXUtils.loadUrl(link);
			}
		});
		AlertDialog dialog = builder.show();

		dialog.show();
	}

	/**
	 * Shows Alert Dialog with data values as url parameter name and displaycolumn
	 * as the text to display. Once an item is selected, sets the button text to it
	 * and stores its data value in the dialog.
	 * @param jDialog
	 */
	public static void showFormDialog(final AppXDialog jDialog) {
		final CharSequence[] items = jDialog.getItems();
		AlertDialog.Builder builder = new AlertDialog.Builder(applicationContext);
		builder.setCancelable(true);
		builder.setTitle(jDialog.title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				jDialog.button.setText(items[item]);
				// options maps each display text to its data value. That value is stored on the
				// dialog object for the form to read later, and nothing is loaded.
				jDialog.value = jDialog.options.get(items[item]);
			}
		});
		AlertDialog dialog = builder.create();

		dialog.show();
	}

	/**
	 * Any existing loader is dismissed before a new indeterminate one with no title is shown, so
	 * pd never refers to more than one dialog. Exceptions are logged, not thrown.
	 */
	public static void showLoader(Activity activity) {
		try {
			if (pd == null) {
				pd = ProgressDialog.show(activity, "", "Loading ...", true);
			} else {
				pd.dismiss();
				pd = ProgressDialog.show(activity, "", "Loading ...", true);
			}
		} catch (Exception e) {
			AppXLog.e("Exception showLoader ", Log.getStackTraceString(e));
		}
	}

	/**
	 * Setting pd to null after dismissing makes repeat calls do nothing and makes showLoader
	 * create a new dialog.
	 */
	public static void dismissLoader() {
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	public static ProgressDialog getPD() {
		return pd;
	}

	public static String getDomainUrl(String pageUrl) {
		try {
			URL url = new URL(pageUrl);
			String domain = url.getHost();
			String domainUrl = null;
			if (url.getPort() != -1) {
				String port = Integer.toString(url.getPort());
				domainUrl = "http://" + domain + ":" + port;
			} else {
				domainUrl = "http://" + domain;
			}
			return domainUrl;

		} catch (Exception e) {
			AppXLog
					.e("Exception for domain url is ", Log
							.getStackTraceString(e));
			return null;
		}
	}

	/**
	 * Tags the URL with getCorrectedUrl and queues a data request that uses the page cache
	 * duration, with the listener attached as its refresh listener. A null or empty tag does
	 * nothing.
	 */
	protected static void loadContent(Context context, String appxTag,
			AppXDataRequestListener mRequestListener, boolean isForce,
			boolean isRefreshRequest) {
		if (appxTag != null && !"".equalsIgnoreCase(appxTag)) {
			String dataUrl = AppXUtils.getCorrectedUrl(appxTag);
			AppXDataRequest dataRequest = new AppXDataRequest(context, dataUrl,
					AppXConstants.pageCacheDuration, null);
			dataRequest.setOnDataRefreshListener(mRequestListener);
			dataRequest.setForceRequest(isForce);
			dataRequest.setRefreshRequest(isRefreshRequest);
			AppXURLRequestTask.addRequest(dataRequest);
		}
	}

	protected static void loadView(Context context, String appxTag,
			AppXDataRequestListener mRequestListener,
			AppXRegistrationListner mRegistrationListener) {
		String appXViewUrl = null;
		if (appxTag != null) {
			if (appxTag.startsWith("http://")) {
				appXViewUrl = appxTag;
			} else {
				AppX.updateAppXTagMap();
				if (AppX.urlTagMap.size() > 0) {
					appXViewUrl = AppX.urlTagMap.get(appxTag);
				}
				else{
					if(AppX.isRegistered(context))
					{
						AppXDownloadBackgroundTask.addUpdateListener(mRegistrationListener);
					}
				}
			}
			if (appXViewUrl != null && !"".equalsIgnoreCase(appXViewUrl)) {
				String baseUrlStr = AppXUtils.getDomainUrl(appXViewUrl);
				AppXConstants.baseUrl = baseUrlStr;
				if (!AppX.isRegIdSendToProtal(context)) {
					AppXGCMBroadcastReceiver.sendAppXRegIDToPortal(appXViewUrl);
				}
				String regId = AppXGCMPushRegisterMessaging
						.getRegistrationId(context);
				if (regId != null && !"".equalsIgnoreCase(regId)) {
					AppXGCMPushRegisterMessaging.setPushClass(context);
					AppX.initAppXGCM(appXViewUrl);
					AppXGCMBroadcastReceiver.sendAppXRegIDToServer();
				}
				AppXUtils.loadContent(context, appXViewUrl, mRequestListener,
						false, false);
			}
		}
	}

	/**
	 * Also clears prevUrl, creates the engine only once, and always resets customActivity to the
	 * page activity, so a custom activity set earlier must be set again after this call.
	 */
	protected static void initConstants(Context context) {
		AppXConstants.isCachingEnabled = AppX.enableCaching;
		applicationContext = context;
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
		prevUrl = null;
		if (AppXConstants.appXEngine == null) {
			AppXConstants.appXEngine = new AppX();
		}
		AppXConstants.customActivity = AppXPageActivity.class;
	}

	/**
	 * Returns the "android" array from the stored scheme JSON object. It returns null when the
	 * stored string is null or empty, is not a valid JSON object, or has no such array.
	 */
	protected static JSONArray schemeJSONArray(Context context) {
		JSONArray jsonArray = null;
		String strSchemesJson = AppX.getSchemeObjectString(context);
		if (strSchemesJson != null && !"".equalsIgnoreCase(strSchemesJson)) {
			try {
				JSONObject jsonObject = new JSONObject(strSchemesJson);
				if (jsonObject != null) {
					jsonArray = jsonObject.optJSONArray("android");
				}
			} catch (JSONException e) {
				AppXLog.v((TAG + "JSON Parser"), Log.getStackTraceString(e));
			}
		}
		return jsonArray;
	}

	/**
	 * True only when url exactly matches one of the array's strings, case included. A null array
	 * or any error gives false.
	 */
	protected static boolean processScheme(Context context, String url) {
		try {
			JSONArray jsonSchemesArray = schemeJSONArray(context);
			if (jsonSchemesArray != null) {
				int numberOfItems = jsonSchemesArray.length();
				if (numberOfItems > 0) {
					for (int i = 0; i < numberOfItems; i++) {
						if (jsonSchemesArray.getString(i).equals(url)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			AppXLog.v(TAG, Log.getStackTraceString(e));
		}
		return false;
	}

}
