/*
 * Infopage client that reacts when a load starts at the placeholder URL: it replaces that load
 * with HTML kept in the WebView's tag, resolved against the app's asset folder. In every case it
 * then turns the action-bar loading indicator on.
 */
package com.allerio.android.activities.infopages;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.allerio.android.utils.Log;

public class GenieMobileInfopageWebViewClient extends GenieConnectCommonWebViewClient {

    public GenieMobileInfopageWebViewClient(final Activity activity)  {
        super(activity);
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        Log.debug("^ INFOWEBVIEWCLIENT: onPageStarted: " + url);

        if (url.equals("http://this.means.load.html/")) {
            // The tag must hold a String here, or this cast throws.
            final String html = (String) view.getTag();
            Log.info("^ INFOWEBVIEWCLIENT onPageStarted load HTML from tag: " + html);
            view.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "http://this.means.load.html/");
        }

        getControls().getActionbar().displayAppropriateIndicator(true, false);
    }
}
