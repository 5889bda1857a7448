/*
 * Shows a feedback form stored on the device in a WebView and queues its answers for later sending
 * when the device has no network. When the form page finishes loading, fields are prefilled from a
 * token file and a script is injected. On a submit click, that script serializes the first form
 * and passes the string through the FORMOUT bridge into mPostBody. When a page ending in ".php"
 * finishes, submitForm queues mPostBody while offline; then a thank-you page is loaded, or a toast
 * is shown and the activity finishes. The side files gmtokens.txt and url.txt are looked up next
 * to index.html.
 */
package com.allerio.android.activities.sessions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.FileIoUtil;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.services.ffq.FireAndForgetQueueNetwork;
import com.ixnelio.android.services.ffq.container.FfQueueItem;
import com.ixnelio.android.utils.string.GenieMobileTokenReplacer;

import java.net.URL;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class SessionFeedbackOfflineActivity extends GenieBaseActivity implements DownloadListener {
	public static final String FORM_PATH_EXTRA = "form_path";
	/**
	 * Used when url.txt yields nothing. The serialized data is appended straight after it, hence
	 * the trailing "?".
	 */
	public static final String SUBMIT_URL_DEFAULT = "http://www.formstack.com/m/index.php?";
	/**
	 * The literal string "null" is treated the same as a missing thank-you path.
	 */
	public static final String THANKYOU_PATH_EXTRA = "thankyou_path";
	public static final String TITLE_EXTRA = "item_title";
	
	private WebView mWebView;
	private String mFormPath;
	private String mThankYouPath;
	/**
	 * Written by the JS bridge on a submit click and read when the ".php" page finishes; it stays
	 * empty if the bridge was never called.
	 */
	private String mPostBody = "";
	private String mEntityTitle;
	private long mEntityId;
	
	/**
	 * Walks the form's elements from last to first and skips those with no name. It pushes
	 * name=encodedValue for text-like inputs, checked checkboxes and radios, textareas, selects
	 * (each selected option when multiple) and buttons; file inputs are skipped. Because of the
	 * reverse walk, fields a="x y" then checked b="1" give "b=1&a=x%20y". The script then adds a
	 * click listener to each submit input that sends this string to window.FORMOUT.
	 */
	private static final String JS_INJECT = "function serialize(form){" + 
			"if(!form||form.nodeName!=='FORM'){return " + 
			"}var i,j,q=[];for(i=form.elements.length-1;i>=0;i=i-1){" + 
			"if(form.elements[i].name===''){continue}switch(form.elements[i].nodeName)" + 
			"{" + 
				"case'INPUT':" + 
					"switch(form.elements[i].type){" + 
						"case'text':" + 
						"case'hidden':" + 
						"case'password':" +
						"case'button':" + 
						"case'reset':" + 
						"case'submit':" + 
							"q.push(form.elements[i].name+'='+encodeURIComponent(form.elements[i].value));" + 
							"break;" + 
						"case'checkbox':" + 
						"case'radio':" + 
							"if(form.elements[i].checked){" + 
								"q.push(form.elements[i].name+'='+encodeURIComponent(form.elements[i].value))" + 
							"}break;" + 
						"case'file':" + 
							"break" + 
					"}break;" + 
				"case'TEXTAREA':" + 
					"q.push(form.elements[i].name+'='+encodeURIComponent(form.elements[i].value));" + 
					"break;" +
				"case'SELECT':" + 
					"switch(form.elements[i].type){case'select-one':" + 
					"q.push(form.elements[i].name+'='+" + 
					"encodeURIComponent(form.elements[i].value));" + 
					"break;" + 
				"case'select-multiple':" + 
					"for(j=form.elements[i].options.length-1;j>=0;j=j-1){" + 
						"if(form.elements[i].options[j].selected){" + 
							"q.push(form.elements[i].name+'='+encodeURIComponent(form.elements[i].options[j].value))" + 
					"}}" + 
					"break" + 
				"}break;" + 
				"case'BUTTON':" + 
					"switch(form.elements[i].type){" + 
						"case'reset':" + 
						"case'submit':" + 
						"case'button':" + 
							"q.push(form.elements[i].name+'='+encodeURIComponent(form.elements[i].value));" + 
							"break" + 
					"}break" + 
				"}" + 
			"}" + 
			"return q.join('&')" + 
		"};" +
		"function parseForm(event) {" +
		"window.FORMOUT.processFormData(serialize(document.forms[0]))}" +
		"var inputs = document.forms[0].getElementsByTagName('input');" +
		"for (var i = 0; i < inputs.length; i++) {" +
		"    if (inputs[i].getAttribute('type') == 'submit') {" +
		"        inputs[i].addEventListener('click', parseForm, false);" +
		"    }" +
		"}";
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.debug("^ OFFLINE_FB: Opened SessionFeedbackOfflineActivity");
        
		setContentView(R.layout.activity_infopage);
		mWebView = (WebView) findViewById(R.id.web_content);
		setupWebView(mWebView);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			mFormPath = extras.getString(FORM_PATH_EXTRA);
			mThankYouPath = extras.getString(THANKYOU_PATH_EXTRA);
			mEntityId = extras.getLong("entity_id");
			mEntityTitle = extras.getString(TITLE_EXTRA);
			getActionbarCommon().setTitle(mEntityTitle);
		}
		
		// Without a form path there is nothing to load, so the activity finishes before any URL is
		// loaded.
		if(mFormPath!=null && mFormPath.length()>=1) {
			// This exact string later serves as the base URL that onPageFinished compares against.
			mFormPath = "file://" + mFormPath;
		} else  {
			// We need to be given a page to load
			finish();
			return;
		}
		
		// Checks for the text "null" as well as empty, and then leaves mThankYouPath null so no
		// thank-you page is loaded.
		if(mThankYouPath!=null && mThankYouPath.length()>0 && (!"null".equals(mThankYouPath))) {
			mThankYouPath = "file://" + mThankYouPath;
		} else {
			mThankYouPath = null;
		}
		
		// Runs after the prefixing, so the client's base URL equals the URL loaded next.
		turnThisIntoABrowser();
		
		mWebView.loadUrl(mFormPath);
    }

    /**
     * For downloads
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
    		String contentDisposition, String mimetype,
    		long contentLength) {
    	Log.debug("^ INFO: Starting download");
    	// Hands the download URL to a view intent instead of downloading inside the WebView.
    	NavigationIntent i = new IntentFactory(this).getViewIntent(url);
    	navigateTo(i);
    }
	
	/**
	 * Registered under the name FORMOUT; the injected script calls processFormData with the
	 * serialized form.
	 */
	final class JavaScriptInterface {
		public void processFormData(String form) {
			mPostBody = form;			
		}
    }
    
	private class CustomViewClient extends WebViewClient {
		
		/**
		 * Each entry is a pair: [0] is an element id and [1] is the token template for its value.
		 */
		private final List<String[]> mReplaceTokenList;
		private final String mSubmitUrl;
		private final String mThankYouUrl;
		private final String mBaseUrl;
		
		public CustomViewClient(String baseUrl, String thankyouUrl, String submitUrl, List<String[]> tokenList) {
			mBaseUrl = baseUrl;
			mThankYouUrl = thankyouUrl;
			mReplaceTokenList = tokenList;
			// A null or empty submit URL falls back to SUBMIT_URL_DEFAULT.
			if(submitUrl!=null && submitUrl.length()>0) {
				mSubmitUrl = submitUrl;
				Log.debug("^ OFFLINE_FB: Submit URL = "+mSubmitUrl);
			} else {
				// By default, submit through the formstack
				mSubmitUrl = SUBMIT_URL_DEFAULT;
			}
		}
		
		@Override
        public void onPageFinished(WebView view, String url) {
			Log.debug("^ OFFLINE_FB: onPageFinished() URL: "+url);
			// Only the form page gets the field prefill and the script injection; the thank-you
			// page gets only the prefill.
			if(url.equals(mBaseUrl)) {
				replaceFields(view);
				
				view.loadUrl( "javascript:(function() { " + 
					JS_INJECT + 
				"})()" );
				
			} else if(url.equals(mThankYouUrl))	{
				replaceFields(view);
			}else if(url.endsWith(".php")) {
				// This will be the submit
				if(submitForm(mSubmitUrl, mPostBody))  {
					if(mThankYouUrl!=null && mThankYouUrl.length()>0) {
						// Load thank you page over the top
						view.loadUrl(mThankYouUrl);
					} else {
						// No thank you page, so show default message and quit
						String toastMessage = getWidgetConfig().getScheduleCfg().getFeedbackOkMessege();
						
						// The toast appears only for a non-empty configured message, but the
						// activity finishes either way.
						if(toastMessage!=null && toastMessage.length()>0) {
							UserNotificationManager.showToast(SessionFeedbackOfflineActivity.this, toastMessage,
									UserNotificationManager.ToastType.SUCCESS);
						}
						finish();
					}
				}
			}
			
			// Hides the loading indicator after every finished page, pairing with onPageStarted.
			getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_LEFT, false);
		}
		
		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	// Fully switch on loading spinner here 
        	getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_LEFT, true);
        }
		
		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Load errors are only logged and nothing is shown to the user.
			Log.warn("^ OFFLINE_FB: Error loading url: '"+failingUrl+"' reason: '"+description+"' ("+errorCode+")");
		}
		
		/**
		 * For each pair, tokens are resolved against this entity's id and title, escaped, and
		 * written into the element's value through a javascript: URL.
		 */
		private void replaceFields(WebView view) {
			if(mReplaceTokenList!=null && mReplaceTokenList.size()>=1) {
				GenieMobileTokenReplacer tokenReplacer = new GenieMobileTokenReplacer(SessionFeedbackOfflineActivity.this);
				for(String[] pair : mReplaceTokenList) {
					String originalToken = pair[1];
					String id = pair[0];
					String replaced = escapeForJs(tokenReplacer.replaceTokens(originalToken, mEntityId, mEntityTitle));
					view.loadUrl("javascript:document.getElementById(\""+id+"\").value = \""+replaced+"\"");
				}
			}
		}
		
		// Escapes a value so it can be placed inside a double-quoted JavaScript string
		private String escapeForJs(String value) {
			if(value == null) {
				return null;
			}
			// Backslashes are escaped first so the backslashes added for quotes and newlines are
			// not doubled, e.g. a"b becomes a\"b.
			return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = true;
			// This let's us handle all the different events, be it a new load, or mailto for instance
			Log.debug("^ OFFLINE_FB: Opening URL: "+url);
			// http(s) loads stay in this WebView. mailto opens an email intent and reloads the
			// page. Anything else returns false, so the WebView handles it by default.
			if(url.startsWith("http") || url.startsWith("HTTP")) {
				view.loadUrl(url);
			} else if(url.startsWith("mailto") || url.startsWith("MAILTO")) {
				IntentFactory intentFactory = new IntentFactory(SessionFeedbackOfflineActivity.this);
				// Open an email intent from within the webview, then reload
				NavigationIntent emailIntent = intentFactory.newEmailIntent(url);
            	navigateTo(emailIntent);
            	view.reload();
			} else {
				Log.warn("^ OFFLINE_FB: Unhandled URL load: "+url);
				handled = false;
			}
			return handled;
		}
	}
	
	/**
	 * Queues the form data for later submission when the device is offline.
	 */
	private boolean submitForm(final String url, final String data) {
		// Analytics fire on every submit, online or offline.
		Analytics.notifyFeedbackSent(this, "sessions", mEntityId);
		boolean success = true;
		// Only when offline is the data queued; when connected nothing is queued and the method
		// returns true.
		if(!FireAndForgetQueueNetwork.isConnected(this)) {
			Log.debug("^ OFFLINE_FB: submitForm() submitting");
			try {
				// We're offline at this point, so add to the queue
				final String fData = data.replaceAll("%20", "+");
				// The full URL is built only for logging. A MalformedURLException, or any other
				// exception, makes the method return false; the queue item stores the URL and the
				// data separately.
				final URL url2 = new URL(url+fData);
				Log.debug("^ OFFLINE_FB: URL : " + url2.toString());
				Log.debug("^ OFFLINE_FB: DATA: "+fData);
				
				FfQueueItem ffq = new FfQueueItem(1, url, fData);
				AlleRioApplication.addToFFQueue(SessionFeedbackOfflineActivity.this, ffq);
			} catch (Exception e) {
				Log.err("^ OFFLINE_FB: submitForm() Error: " +e);
				success = false;
			}
		}
		return success;
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void turnThisIntoABrowser() {
		List<String[]> tokenList = FileIoUtil.readTwoColumnFile(mFormPath.replace("index.html", "gmtokens.txt"));
		final String submitUrl = FileIoUtil.readFileAsString(mFormPath.replace("index.html", "url.txt"));
		mWebView.setWebViewClient(new CustomViewClient(mFormPath, mThankYouPath, submitUrl, tokenList));
		
		// JavaScript must be on for both the field prefill and the injected serializer.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);
                //Adding Javascript interface
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "FORMOUT");
                // For downloads
        mWebView.setDownloadListener(this);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(false);
	}
}
