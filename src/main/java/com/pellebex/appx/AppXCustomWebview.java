package com.pellebex.appx;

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
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppXCustomWebview extends WebView
{

	/**
	 * Tag for the info logs written on page start and finish.
	 */
	private static final String		TAG				= "APPX_CUSTOM_WEBVIEW";
	Context							context;
	/**
	 * Loading dialog, null until the first page start, then reused for later pages.
	 */
	ProgressDialog					pd;
	ProgressBar						progreesBar;

	public AppXCustomWebview(Context context)
	{
		super(context);
		this.context = context;
		// Full width, with height following the content.
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setBackgroundColor(Color.WHITE);
		WebSettings webSettings = getSettings();

		// Puts the device's release, build ID, brand and model into the user agent, followed by a
		// fixed WebKit/Safari suffix.
		String uaString = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE
				+ "; " + Build.ID + "; " + Build.BRAND + "; " + Build.MODEL + "; ";
		uaString += "en-us; dream) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2";
		webSettings.setUserAgentString(uaString);
		setVerticalScrollBarEnabled(false);
		webSettings.setJavaScriptEnabled(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setGeolocationEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Every load goes to the network instead of the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);

		this.setWebChromeClient(new WebChromeClient()
			{
				@Override
				public void onGeolocationPermissionsShowPrompt(String origin,
						GeolocationPermissions.Callback callback)
				{
					// Hands the geolocation prompt to AppXUtils.askForLocation, which gets the
					// origin and the callback that grants or denies it.
					AppXUtils.askForLocation(context, origin, callback);
				}

				@Override
				public void onCloseWindow(WebView view) {
					super.onCloseWindow(view);
				}

				@Override
				public boolean onConsoleMessage(ConsoleMessage cm) {
					// Returning true marks each console message as handled, so the default console
					// handling is skipped.
					return true;
				}
			});

		AppXCustomWebViewClient webViewClient = new AppXCustomWebViewClient();
		this.setWebViewClient(webViewClient);
		this.requestFocus(View.FOCUS_DOWN);

		// Requests focus on press and release so fields in the page can take input; returning
		// false still lets the WebView process the touch.
		this.setOnTouchListener(new OnTouchListener()
			{
				public boolean onTouch(View v, MotionEvent event)
				{
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_UP:
							if (!v.hasFocus())
							{
								v.requestFocus();
							}
							break;
					}
					return false;
				}
			});

	}

	public class AppXCustomWebViewClient extends WebViewClient
	{

		public AppXCustomWebViewClient()
		{

			super();
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Inject java script here
			String strRulesJson = AppX.getRulesObjectString(context);
			// A null or empty rules string skips injection, but the dialog below is still
			// dismissed.
			if (strRulesJson != null && !"".equalsIgnoreCase(strRulesJson))
			{
				try
				{
					JSONObject jsonRuleObj = null;
					JSONObject jsonObj = new JSONObject(strRulesJson);
					JSONArray jsonRulesObjArray = jsonObj.optJSONArray("rule");
					// A missing "rule" array gives zero items, so no script runs.
					int numberOfItems = jsonRulesObjArray != null ? jsonRulesObjArray.length() : 0;
					String sourcePattern = null;

					String scriptContent = null;
					if (numberOfItems > 0)
					{
						for (int i = 0; i < numberOfItems; i++)
						{
							jsonRuleObj = jsonRulesObjArray.optJSONObject(i);
							sourcePattern = jsonRuleObj.optString("srcurl");
							scriptContent = jsonRuleObj.optString("script");
							Pattern p = Pattern.compile(sourcePattern);
							Matcher m = p.matcher(url);
							if (m.matches())
							{
								// Each matching rule's script runs as an immediately invoked
								// function through a javascript: URL, in array order.
								view.loadUrl("javascript:(function() { "
										+ scriptContent + "})()");
							}
						}
					}
				}
				catch (JSONException e)
				{
					// Malformed JSON stops the rest of the rules, but the dialog is still
					// dismissed below.
					AppXLog.v("Appx Webview JSON Parser",
							Log.getStackTraceString(e));
				}
			}
			
			AppXLog.i(TAG, "onPageFinished.....");

			try
			{
				// Any exception from dismissing is logged so that super.onPageFinished still runs.
				if (pd != null && pd.isShowing())
				{
					pd.dismiss();
				}
			}
			catch (Exception e)
			{
				AppXLog.v("Appx Webview close pd", Log.getStackTraceString(e));
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// To Check if new tab specified
			if (url.contains("target=."))
			{
				// A URL containing "target=." is opened outside through an intent, with no dialog
				// and no call to super.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				AppXUtils.currentActivity.startActivity(intent);
			}
			else
			{
				AppXLog.i(TAG, "onPageStarted.....");

				// The first start creates the dialog on the current activity; later starts dismiss
				// and show the same dialog again.
				if (pd == null)
				{
					pd = ProgressDialog.show(AppXUtils.currentActivity, "",
							"Loading...", true);
				}
				else
				{
					pd.dismiss();
					pd.show();
				}

				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			try
			{
				Log.i("AppX Custom WebView", "AppX WebView Override Url ###" + url);

				// A null or empty URL does nothing, and the method still returns true, so nothing
				// loads.
				if (url == null || "".equalsIgnoreCase(url))
				{
					// Do nothing, no url specified
				}
				else
				{
					// Only this lowercased copy is matched, so "MAILTO:" counts too; intents get
					// the original url.
					String urlString = url.toString().toLowerCase();
					Intent intent = null;
					if (urlString.startsWith("mailto:")
							|| urlString.startsWith("tel:")
							|| urlString.startsWith("sms:")
							|| urlString.endsWith(".vcf"))
					{
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						AppXUtils.currentActivity.startActivity(intent);
					}
					else if (urlString.startsWith("market://"))
					{
						intent = new Intent(android.content.Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						AppXUtils.currentActivity.startActivity(intent);
					}
					else if (urlString.endsWith(".mp4")
							|| urlString.endsWith(".3gp")
							|| urlString.endsWith(".wmv")
							|| urlString.endsWith(".flv")
							|| urlString.endsWith(".mpg")
							|| urlString.endsWith(".mov")
							|| urlString.endsWith(".rm")
							|| urlString.endsWith(".3gpp"))
					{
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(url), "video/*");
						AppXUtils.currentActivity.startActivity(intent);
					}
					else if (urlString.endsWith(".wav")
							|| urlString.endsWith(".aif")
							|| urlString.endsWith(".mp3")
							|| urlString.endsWith(".mid"))
					{
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(url), "audio/*");
						AppXUtils.currentActivity.startActivity(intent);
					}
					else if (urlString.startsWith("julymx://"))
					{
						String js = url.replace("julymx://", "").trim();
						// The order of checks matters: a command containing both "exit" and
						// "closeoverlay" finishes the activity.
						if (js.contains("exit"))
						{
							if (AppXUtils.currentActivity != null)
								AppXUtils.currentActivity.finish();
						}
						else if (js.contains("closeoverlay"))
						{
							try
							{
								// Only closes the overlay when the WebView's direct parent is an
								// AppXOverlay.
								if (view.getParent() instanceof AppXOverlay)
								{
									((AppXOverlay) view.getParent()).dismiss();
								}
							}
							catch (Exception e)
							{
								AppXLog.v("Appx Webview close overlay",
										Log.getStackTraceString(e));
							}
						}
						else if (js.startsWith("download?"))
						{
							js = js.replace("download?", "").trim();
							intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(js.trim()));
							AppXUtils.currentActivity.startActivity(intent);
						}
						else if (js.startsWith("video?"))
						{
							js = js.replace("video?", "").trim();
							AppXVideoAsyncTask appxVideoAsyncTask = new AppXVideoAsyncTask(
									js);

							// From API 11 on, execute() runs tasks one after another, so the
							// thread pool lets this task run alongside others.
							if (Build.VERSION.SDK_INT >= 11)
							{
								appxVideoAsyncTask.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new String[] {});
							}
							else
							{
								appxVideoAsyncTask.execute(new String[] {});
							}
						}
					}
					else if (urlString.contains("target=."))
					{
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						AppXUtils.currentActivity.startActivity(intent);
					}
					else if (!urlString.startsWith("http"))
					{
						// For schemes other than http, processScheme returning true opens the URL
						// through an intent. Otherwise, when a scheme listener is set, the result
						// of AppX.isCustomSchemeValid goes back to the WebView.
						boolean processed = AppXUtils.processScheme(context,
								url);
						if (processed)
						{
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							AppXUtils.currentActivity.startActivity(intent);
						}
						else
						{
							// custom scheme callback
							if (AppX.mAppXCustomSchemeListner != null)
							{
								return AppX.isCustomSchemeValid(url);
							}
						}
					}
					else
					{
						// For http URLs, processScheme returning true opens an intent. An invalid
						// URL shows a toast; a valid one loads in this view.
						boolean processed = AppXUtils.processScheme(context,
								url);
						if (processed)
						{
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							AppXUtils.currentActivity.startActivity(intent);
						}
						else if (!URLUtil.isValidUrl(url))
						{
							Toast.makeText(context, "Invalid URL specified",
									Toast.LENGTH_SHORT).show();
						}
						else
						{
							view.loadUrl(url);
						}
					}

				}
			}
			catch (Exception e)
			{
				AppXLog.v("Appx Webview ", Log.getStackTraceString(e));
			}
			// Returning true stops the WebView from loading the URL itself; the explicit
			// view.loadUrl above is the only load.
			return true;

		}
	}

	// custom web chrome client
	class AppXWebChromeClient extends WebChromeClient
	{

		/**
		 * Asks for location through the same helper as the anonymous client that the constructor
		 * installs.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback)
		{
			AppXUtils.askForLocation(context, origin, callback);
		}

		@Override
		public void onCloseWindow(WebView view) {
			super.onCloseWindow(view);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage cmsg)
		{
			// Returning false lets the default console handling go ahead.
			return false;
		}

	}
}
