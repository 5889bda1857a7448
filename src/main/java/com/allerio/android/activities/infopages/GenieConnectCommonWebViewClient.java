/*
 * Base WebViewClient shared by the in-app browser and infopage clients. It turns the host
 * activity's action-bar loading indicator on as a page starts and off as it finishes. It replaces
 * network-failure error pages with HTML built from a raw resource template. For each link it
 * decides whether the app handles the URL itself or lets the WebView load it. The activity passed
 * in must also implement GenieActionbarControls, because the indicator calls and the subclasses
 * reach the action bar through that cast.
 */
package com.allerio.android.activities.infopages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allerio.android.R;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.ui.help.InfopageHelper;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.genieintent.GenieIntent;
import com.allerio.android.utils.genieintent.GenieIntentResolver;
import com.allerio.android.utils.genieintent.GenieIntentUtils;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.StreamUtils;

import java.io.InputStream;
import java.util.Locale;

abstract class GenieConnectCommonWebViewClient extends WebViewClient {

    private final Activity mActivity;
    private final GenieActionbarControls mActionbarControls;

    public GenieConnectCommonWebViewClient(final Activity activity) {
        mActivity = activity;
        // The cast throws ClassCastException at construction if the activity does not implement
        // GenieActionbarControls, so callers must pass such an activity.
        mActionbarControls = (GenieActionbarControls) mActivity;
    }


    protected Activity getActivity() {
        return mActivity;
    }

    protected GenieActionbarControls getControls() {
        return mActionbarControls;
    }

    /**
     * Builds a replacement page only for timeout, I/O, connect and host-lookup errors. Every other
     * code leaves the builder empty and returns an empty string, which onReceivedError checks with
     * StringUtils.has before overriding anything.
     */
    private String getErrorPageOverride(final int errorCode){
        final String iconName;
        final String title;
        final String description;
        final String buttonLabel;
        boolean createCustomWebPage = false;

        final StringBuilder builder;

        switch(errorCode){
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_IO:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
                createCustomWebPage = true;
                break;

            case WebViewClient.ERROR_AUTHENTICATION:
            case WebViewClient.ERROR_BAD_URL:
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
            case WebViewClient.ERROR_FILE_NOT_FOUND:
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
            case WebViewClient.ERROR_REDIRECT_LOOP:
            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
            case WebViewClient.ERROR_UNKNOWN:
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
            default:
                break;
        }

        if (createCustomWebPage) {
            final InputStream is = mActivity.getResources().openRawResource(R.raw.web_error_connecting);

            builder = new StringBuilder(StreamUtils.convertStreamToString(is, "UTF-8"));

            // Only the title depends on connectivity; the description is the same string in both
            // branches. For example, ERROR_HOST_LOOKUP while the device is offline yields the
            // "currently offline" title.
            if (NetworkUtils.isConnected(mActivity)) {
                title = getActivity().getString(R.string.webview_error_title_we_were_unable_to_access_the_server);
                description = getActivity().getString(R.string.webview_error_description_please_ensure_that_you_are_online_and_refresh_this_page);
            } else {
                title = getActivity().getString(R.string.webview_error_title_you_are_currently_offline);
                description = getActivity().getString(R.string.webview_error_description_please_ensure_that_you_are_online_and_refresh_this_page);
            }

            // API level 11 and above get the SVG icon; older devices get the PNG.
            if (Build.VERSION.SDK_INT >= 11) {
                iconName = "yellow_triangle.svg";
            } else {
                iconName = "yellow_triangle.png";
            }

            buttonLabel = "Refresh";

        } else {
            builder = new StringBuilder();

            title = null;
            description = null;
            iconName = null;
            buttonLabel = null;
        }


        // Each bracketed placeholder in the template text is replaced by its matching value; the
        // values stay null only on the non-custom path, which skips this block.
        if (createCustomWebPage) {
            StringUtils.replaceAll(builder, "[ERROR_ICON]", iconName);
            StringUtils.replaceAll(builder, "[ERROR_TITLE]", title);
            StringUtils.replaceAll(builder, "[ERROR_DESCRIPTION]", description);
            StringUtils.replaceAll(builder, "[BUTTON_LABEL]", buttonLabel);
        }


        return builder.toString();
    }


    /**
     * Passing false when the page finishes, and true in onPageStarted, makes the indicator follow
     * each load.
     */
    @Override
    public void onPageFinished(final WebView view, final String url) {
        mActionbarControls.getActionbar().displayAppropriateIndicator(false, false);
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        mActionbarControls.getActionbar().displayAppropriateIndicator(true, false);
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        Log.debug("^ INFO: onReceivedError: " + failingUrl + ". " + description);

        final String webResponse = getErrorPageOverride(errorCode);
        if (StringUtils.has(webResponse)) {
            Log.info("^ INFO: We will override the error page.");
            InfopageHelper.loadHtmlIntoWebview(mActivity, view, webResponse, failingUrl, false);
        }
    }

    /**
     * Returning true means the app consumed the URL, and false lets the WebView load it. Genie
     * intent URLs are tested before the scheme checks, so one that starts with "http" is still
     * handled as an intent. A null or empty URL, or an unrecognised scheme, returns false, leaving
     * the load to the WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        Log.debug("^ INFO: shouldOverrideUrlLoading(): " + url);
        if (StringUtils.has(url)) {
            // Lowercasing with Locale.US makes scheme matching case-insensitive whatever the
            // device locale, so "MailTo:" is recognised; the "http" prefix also covers https.
            final String urlInLowercase = url.toLowerCase(Locale.US);
            if (GenieIntentUtils.isThisValidGenieIntentUrl(url)) {

                final GenieIntent genieIntent = GenieIntent.fromUrl(url);
                GenieIntentUtils.processIntentResult(mActivity, GenieIntentResolver.resolveIntent(mActivity, genieIntent), false);
                return true;

            } else if (urlInLowercase.startsWith("http")) {

                // The user agent is adjusted before returning false, so the WebView's own load of
                // this URL uses it.
                InfopageHelper.changeUserAgentIfNeeded(mActivity, url, view);
                return false;

            } else if (urlInLowercase.startsWith("mailto")) {
                final NavigationIntent i = new IntentFactory(mActivity).newEmailIntent(url);
                Navigation.navigateTo(mActivity, i);
                return true;

            } else if (urlInLowercase.startsWith("tel:")) {
                final NavigationIntent i = new IntentFactory(mActivity).newDialIntent(url);
                Navigation.navigateTo(mActivity, i);
                return true;
            } else {
                Log.warn("^ INFO: Unhandled URL load: " + url);
            }
        }
        return false;
    }
}
