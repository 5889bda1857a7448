/*
 * WebView helpers: one switches to the Chrome browser user agent for LinkedIn URLs. The other
 * loads token-replaced HTML, optionally wrapped in a page that links event.css, resolved against
 * the app's asset folder.
 */
package com.allerio.android.ui.help;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.allerio.android.utils.Log;
import com.ixnelio.android.net.providers.UserAgentUtils;
import com.ixnelio.android.utils.string.GenieMobileTokenReplacer;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.Locale;

public class InfopageHelper {

	/**
	 * Default history URL passed to loadDataWithBaseURL when no other URL is given.
	 */
	public final static String HTTP_THIS_MEANS_LOAD_HTML = "http://this.means.load.html/";

	/**
	 * Iterates through the necessary user agent changes
	 */
	public static void changeUserAgentIfNeeded(final Context context, final String url, final WebView mWebView){
		if (StringUtils.has(url)){

			boolean needsChange = false;

			// Lowercasing with Locale.US avoids locale-specific case rules, such as the Turkish
			// dotless i, when matching the host.
			final String lcUrl = url.toLowerCase(Locale.US);

			//If we need to change for LinkedIn
			if (lcUrl.contains("www.linkedin.com")){
				needsChange = true;
			} 

			if (needsChange){
				Log.debug("^ INFO: Changing UserAgent to non-mobile");
				// The agent is only ever changed here, never restored, so later pages in the same
				// WebView keep it.
				mWebView.getSettings().setUserAgentString(UserAgentUtils.getInstance(context).getChromeBrowserUserAgent());
			}			
		}
	}

	public static void loadHtmlIntoWebview(final Activity activity, final WebView mWebView, final String htmlToLoad){
		loadHtmlIntoWebview(activity, mWebView, htmlToLoad, InfopageHelper.HTTP_THIS_MEANS_LOAD_HTML, true);
	}

	public static void loadHtmlIntoWebview(final Activity activity, final WebView mWebView, final String htmlToLoad, final String url, final boolean addWrapper){
		Log.info("^ INFO: loadHtmlIntoWebview start - Adding wrapper? " + addWrapper);

		// If any argument is null, nothing is loaded.
		if (mWebView != null && htmlToLoad != null && activity != null){
			GenieMobileTokenReplacer tokenReplacer = new GenieMobileTokenReplacer(activity);

			StringBuilder sb = new StringBuilder();
			// Tokens are replaced in both branches; the wrapper only adds the stylesheet link and
			// the htmlContainer body class.
			if (addWrapper){
				sb.append("<html><head>");
				sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"event.css\">");
				sb.append("</head><body class=\"htmlContainer\">");
				sb.append(tokenReplacer.replaceTokens(htmlToLoad));
				sb.append("</body></html>");
			} else {
				sb.append(tokenReplacer.replaceTokens(htmlToLoad));
			}

			Log.info("^ INFO: loadHtmlIntoWebview do work: file:///android_asset/" + sb.toString());

			mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			// The asset base URL lets the relative "event.css" link resolve to the app's assets.
			mWebView.loadDataWithBaseURL("file:///android_asset/", sb.toString(), "text/html", "utf-8", url);	
			// The final HTML is kept as the view's tag.
			mWebView.setTag(sb.toString());
		}
	}
}
