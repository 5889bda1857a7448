package com.pellebex.appx;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Holds the listener, the context and a flag for whether a finished load has been reported yet.
 */
@SuppressWarnings("deprecation")
final class AppXWebView extends WebView {

	private static final String TAG = "APPX_WEBVIEW";
	private final AppXViewUpdateListner appxView;
	private boolean finishReported;
	/**
	 * Built with no page data, so no settings or clients are applied, context stays null and
	 * finish reports are never sent.
	 */
	public AppXWebView(Context context) {
		super(context);
		appxView = null;
	}
	@SuppressLint("SetJavaScriptEnabled")
	public AppXWebView(Context context, Element webViewElement, AppXPageData pageData, AppXViewUpdateListner appxView){
		
		super (context);
		this.context=context;
		this.appxView = appxView;
		// Any failure during setup is only printed, so the view may be returned only partly
		// configured or with nothing loaded.
		try {
			AppXLog.i(TAG, "Creating webview ......");
			setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			setBackgroundColor(0xffffffff);
			// Setting user agent string
			WebSettings settings = getSettings();
			StringBuilder ua = new StringBuilder();
			ua.append("Mozilla/5.0 (Linux; U; Android ");
			ua.append(android.os.Build.VERSION.RELEASE);
			ua.append("; ");
			ua.append(android.os.Build.ID);
			ua.append("; ");
			ua.append(android.os.Build.BRAND);
			ua.append("; ");
			ua.append(android.os.Build.MODEL);
			ua.append("; ");
			ua.append("en-us; dream) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2");
			settings.setUserAgentString(ua.toString());
			
			setVerticalScrollBarEnabled(false);
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
		    settings.setBuiltInZoomControls(false);
		    settings.setGeolocationEnabled(true);
		    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		    // LOAD_NO_CACHE makes the view ignore cached copies, so every load goes to the
		    // network.
		    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		    settings.setDomStorageEnabled(true);
		    this.setWebChromeClient(new WebChromeClient(){
		        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		            AppXUtils.askForLocation(AppXWebView.this.context, origin, callback);
		        }

				public boolean onConsoleMessage(ConsoleMessage cm) {
					return false;

				}
		    });
		    
		    AppXWebViewClient webViewClient = new AppXWebViewClient();
			setWebViewClient(webViewClient);

			String webViewUrl=webViewElement.getAttribute("url");
			
			// When the url attribute is empty, the HTML is built inline. If several views share a
			// header or footer name, the last one in document order is used.
			if ("".equalsIgnoreCase(webViewUrl)){
				ArrayList<Element> nodeList = AppXXMLUtils.getChildElements(pageData.getDoc().getDocumentElement(),
						"view");
				Element headerElement = null, footerElement = null;
				for (Element viewNode : nodeList) {
					String viewJName = viewNode.getAttribute("name");
					if (viewJName.equals("html_header")) {
						headerElement = viewNode;
					} else if (viewJName.equals("html_footer")) {
						footerElement = viewNode;
					}
				}
				String htmlHeader=AppXXMLUtils.getNodeText(headerElement);
				String htmlFooter=AppXXMLUtils.getNodeText(footerElement);
				String webViewContent = AppXXMLUtils.getNodeText(webViewElement);
				String content = "<html>" + htmlHeader+webViewContent+ htmlFooter+"</html>";
				requestFocus(View.FOCUS_DOWN);
				// On a tap the view asks for focus if it does not have it. Returning false leaves
				// the touch to the WebView's own handling.
				setOnTouchListener(new OnTouchListener() {
			        @Override
			        public boolean onTouch(View v, MotionEvent event) {
			            switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_UP:
							if (!v.hasFocus()) {
								v.requestFocus();
							}
							break;
						}
			            
			            return false;
			        }
			    });
				// Relative links and resources in the built HTML resolve against
				// AppXConstants.baseUrl.
				loadDataWithBaseURL(AppXConstants.baseUrl, content, "text/html", "utf-8", null);

			} else {
				loadUrl(webViewUrl);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}


	/**
	 * Runs before and after each page load and decides where each clicked link goes.
	 */
	public class AppXWebViewClient extends WebViewClient {
		

		public void onPageFinished(WebView view, String url) {
			String strRulesJson = AppX.getRulesObjectString(context);
			if (strRulesJson != null && !"".equalsIgnoreCase(strRulesJson)) {
				try {
					JSONObject rulesObj = new JSONObject(strRulesJson);
					JSONArray jsonRulesObjArray = rulesObj.optJSONArray("rule");
					String sourcePattern, scriptContent;
					// A missing or non-array "rule" entry counts as zero rules, so nothing is
					// injected.
					int numberOfItems = jsonRulesObjArray != null ? jsonRulesObjArray.length() : 0;
					JSONObject jsonRuleObj = null;
					if (numberOfItems > 0) {
						for (int i = 0; i < numberOfItems; i++) {
							jsonRuleObj = jsonRulesObjArray.optJSONObject(i);
							sourcePattern = jsonRuleObj.optString("srcurl");
							scriptContent = jsonRuleObj.optString("script");
							// matches() needs the whole URL to fit the pattern. A srcurl of
							// ".*checkout.*" fits any URL containing "checkout", while "checkout"
							// alone fits only a URL that is exactly that word.
							Pattern p = Pattern.compile(sourcePattern);
							Matcher m = p.matcher(url); // get a matcher object from pattern

							if (m.matches()) {
								// The rule's script is wrapped in an anonymous function and run in
								// the page. Each matching rule runs in array order.
								view.loadUrl("javascript:(function() { "
										+ scriptContent + "})()");

							}
						}
					}
				} catch (JSONException e) {
					AppXLog.v(TAG + "JSON Parser", Log.getStackTraceString(e));
				}
			}
			AppXLog.i(TAG, "onPageFinished.....");
			
			 // the owner counts each web view once; later pages in this view are not reported
			 if (appxView!=null && !finishReported){
				 finishReported = true;
				 appxView.onViewFinishedLoading();
			 }
			super.onPageFinished(view, url);
			// The loader is dismissed only when the current activity is an AppXPageActivity. If
			// that check throws, the loader is dismissed anyway.
			try {
				if (AppXUtils.currentActivity != null&&
						AppXUtils.currentActivity instanceof AppXPageActivity) {
					AppXUtils.dismissLoader();
				}
			} catch (Exception e) {

				AppXUtils.dismissLoader();
				AppXLog.v(TAG + "Webview Dismissloader", Log.getStackTraceString(e));
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Links containing "target=." are handed to another app. Here super and the loader are
			// skipped, but onPageFinished still runs its dismiss logic.
			if (url.contains("target=.")) {

				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(url));
				AppXUtils.currentActivity.startActivity(intent);
			}
			else{
				AppXLog.i(TAG, "onPageStarted.....");
				try {
					super.onPageStarted(view, url, favicon);
					if (AppXUtils.currentActivity != null) {
						// show progress while the page loads
						if (AppXUtils.currentActivity instanceof AppXPageActivity)
							AppXUtils.showLoader(AppXUtils.currentActivity);
					}
				} catch (Exception e) {
					AppXUtils.showLoader(AppXUtils.currentActivity);
					AppXLog.v(TAG + "Webview Dismissloader",
							Log.getStackTraceString(e));
				}
			}
			
			
		}

		/**
		 * The method returns true on every path except the custom-scheme listener branch, so the
		 * WebView never navigates by itself. Pages load only through view.loadUrl or
		 * AppXUtils.loadUrl.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				Log.i("AppX WebView","AppX WebView Override Url ###" + url);
				if (url != null && !"".equalsIgnoreCase(url)) {
					// Prefix and suffix tests use this lower-cased copy, but intents and string
					// handling below use the original url with its case kept.
					String urlString = url.toString().toLowerCase();

					if (urlString.startsWith("mailto:")
							|| urlString.startsWith("tel:") 
							|| urlString.startsWith("sms:")
							|| urlString.endsWith(".vcf") ) {
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse(url));
						AppXUtils.currentActivity.startActivity(intent);
					}
					else if (urlString.startsWith("market://")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						AppXUtils.currentActivity.startActivity(intent);
						
			        }
					else if (urlString.endsWith(".mp4") || urlString.endsWith(".3gp")
					|| urlString.endsWith(".wmv") || urlString.endsWith(".flv")
				    || urlString.endsWith(".mpg") || urlString.endsWith(".mov")
					|| urlString.endsWith(".rm")  || urlString.endsWith(".3gpp")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(url),"video/*");
						AppXUtils.currentActivity.startActivity(intent);
					}
					else if (urlString.endsWith(".wav") || urlString.endsWith(".aif")
					|| urlString.endsWith(".mp3") || urlString.endsWith(".mid")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(url),"audio/*");
						AppXUtils.currentActivity.startActivity(intent);
					}
					else if (urlString.startsWith("julymx://")) {
						// Only the first matching action runs. Because "exit" is tested first, a
						// path containing that word anywhere finishes the activity, even if it
						// also contains "closeoverlay".
						String s = url.replace("julymx://", "").trim();
						if (s.contains("exit")) {
							if (AppXUtils.currentActivity != null) {
								AppXUtils.currentActivity.finish();
							}
							return true;
						} else if (s.contains("closeoverlay")) {
							try {
								// The overlay is closed only when this view sits directly inside
								// an AppXOverlay. Otherwise nothing happens.
								if (view.getParent() instanceof AppXOverlay) {
									((AppXOverlay) view.getParent()).dismiss();
								}
							} catch (Exception e) {
								AppXLog.v("Appx Webview close overlay",
										Log.getStackTraceString(e));
							}
							return true;
						} else if (s.startsWith("download?")) {
							String s1 = s.replace("download?", "").trim();
							Intent intent = new Intent(
									android.content.Intent.ACTION_VIEW,
									Uri.parse(s1.trim()));
							AppXUtils.currentActivity.startActivity(intent);
							return true;
						} else if (s.startsWith("video?")) {
							String s1 = s.replace("video?", "").trim();
							AppXVideoAsyncTask appxVideoAsyncTask = new AppXVideoAsyncTask(
									s1);
							// From Honeycomb on, the task runs on the thread pool instead of the
							// serial executor.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								appxVideoAsyncTask
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												new String[] {});
							} else {
								appxVideoAsyncTask.execute();
							}
							return true;
						} else if (s.startsWith("amzinapp")) {
							String s1 = s.replace("amzinapp?productId=", "").trim();
							if(AppX.mAppXCustomSchemeListner !=null){
								AppX.isCustomSchemeValid(s1, view);
							}
						}
						// An unknown julymx action, such as an empty path, is swallowed without
						// any effect.
						return true;
					} else {

						if (urlString.contains("target=.")) {

							Intent intent = new Intent(
									android.content.Intent.ACTION_VIEW,
									Uri.parse(url));
							AppXUtils.currentActivity.startActivity(intent);
							return true;
						} else if (urlString.contains("target=/")
								|| urlString.contains("target=%2F")) {
							view.loadUrl(url);
							return true;
						} else if (!urlString.startsWith("http")) {

							boolean isSchemeProcessed = AppXUtils.processScheme(
									context, url);
							if (isSchemeProcessed) {
								Intent intent = new Intent(
										android.content.Intent.ACTION_VIEW,
										Uri.parse(url));
								AppXUtils.currentActivity.startActivity(intent);
								return true;
							} else {
								// The listener's answer decides whether the WebView is stopped.
								// Without a listener the link falls through and is blocked by the
								// final return.
								if(AppX.mAppXCustomSchemeListner !=null){
									return AppX.isCustomSchemeValid(url);
								}
							}

						} else {
							
							boolean isSchemeProcessed = AppXUtils.processScheme(
									context, url);
							if (isSchemeProcessed) {
								Intent intent = new Intent(
										android.content.Intent.ACTION_VIEW,
										Uri.parse(url));
								AppXUtils.currentActivity.startActivity(intent);
							} else if (!URLUtil.isValidUrl(url)) {
								Toast.makeText(context,
										"Invalid URL specified",
										Toast.LENGTH_SHORT).show();
							} else {
								AppXUtils.loadUrl(url);
							}
							return true;
						}
					}
				}

			} catch (Exception e) {
				AppXLog.v("Appx Webview ", Log.getStackTraceString(e));
			}
			return true;
		}
	}

	/**
	 * Also stores the new bar in progreesBar. It is small, indeterminate, has a white background
	 * and is centred by a RelativeLayout rule.
	 */
	public View createInlineLoader(Context context) {
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		progreesBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		progreesBar.setBackgroundColor(Color.WHITE);
		progreesBar.setLayoutParams(relativeLayoutParams);
		progreesBar.setIndeterminate(true);

		return progreesBar;
	}

	/**
	 * Adds the bar hidden. The caller decides when it becomes visible.
	 */
	private void addInlineLoader() {
		progreesBar = (ProgressBar) createInlineLoader(context);
		addView(progreesBar);
		progreesBar.setVisibility(View.GONE);
	}

	public void hideInlineLoader(){
		if(progreesBar!=null){
			progreesBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The bar is created and added on the first call only. Later calls just make it visible again.
	 */
	public void showInlineLoader(){
		if(progreesBar!=null){
			progreesBar.setVisibility(View.VISIBLE);
		}
		else {
			addInlineLoader();
			progreesBar.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sends geolocation prompts to AppXUtils.askForLocation with this view's context. Console
	 * messages return false, so the default handling applies.
	 */
	class AppXWebChromeClient extends WebChromeClient {
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            AppXUtils.askForLocation(context, origin, callback);
        }

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		/**
		 * Console messages are left to the default handling.
		 */
		public boolean onConsoleMessage(ConsoleMessage cmsg) {
			return false;
		}

	}
	/**
	 * Set only by the full constructor. It is used for geolocation prompts, rule lookup, scheme
	 * processing and toasts.
	 */
	private Context context;
	ProgressBar progreesBar;
	ProgressDialog pd;

	/**
	 * Static, so one listener is shared by every instance.
	 */
	private static AppXOverlayUpdateListner mAppXOverlayUpdateListner=null;

	/**
	 * The first non-null listener wins. Later calls are ignored while one is set, and passing null
	 * while none is set changes nothing.
	 */
	public static void setOverLayUpdateListener(AppXOverlayUpdateListner paramAppXOverlayUpdateListner) {
		if(mAppXOverlayUpdateListner==null){
			mAppXOverlayUpdateListner=paramAppXOverlayUpdateListner;
		}
	}

}
