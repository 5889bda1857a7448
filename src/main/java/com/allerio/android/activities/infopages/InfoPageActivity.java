/*
 * Activity that shows one infopage, described either by intent extras or by a database row looked
 * up by entity id. onCreate reads the extras, lays out and sets up the WebView, then calls
 * loadContent. That load is skipped for secure pages while the user is not yet authenticated, and
 * onLoginSuccess runs it later. loadContent picks a path by page type. Link or web pages may open
 * in an external app or browser, and otherwise load in the in-app browser. Page types render
 * stored HTML, and xmlpayload types launch another screen and close. The bottom-bar handlers then
 * drive the WebView's history, reload, cookies, cache, sharing and external viewing.
 */
package com.allerio.android.activities.infopages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.InfopageHelper;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.genieintent.GenieIntent;
import com.allerio.android.utils.genieintent.GenieIntentResolver;
import com.allerio.android.utils.genieintent.GenieIntentUtils;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.widgets.AppLaunchConfig;
import com.ixnelio.android.utils.string.GenieMobileTokenReplacer;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class InfoPageActivity extends GenieBaseActivity implements DownloadListener {

    public static final String INFOPAGE_MOBILE_APP_CUSTOM_SCHEMA_URI = "infopage_mobile_app_custom_schema_uri";
    public static final String INFOPAGE_CAN_OPEN_NATIVELY_EXTRA = "infopage_can_open_natively" ;
    public static final String INFOPAGE_TYPE_EXTRA = "infopage_type" ;
    /**
     * Key under which the link or web page URL arrives; onCreate reads it into mUrl.
     */
    public static final String REMOTE_HTML_EXTRA = "remote_html";

    private GenieConnectDatabase mDb;
    /**
     * -1 means no entity id was supplied; the page branch queries the database only when the id is
     * non-negative.
     */
    private long mInfopageId = -1;
    /**
     * Null means the extras gave no type, which makes loadContent read type, URL, HTML, name and
     * native-launch settings from the database row.
     */
    private String mInfoPageType;
    private String mUrl;
    private WebView mWebView;
    private boolean mCanOpoenNatively = false;
    private String mMobileAppCustomSchemaUri;



    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void enableAppropriateFunctionality(final String infoPageType) {
        Log.debug("^ INFO: UA: " + mWebView.getSettings().getUserAgentString());

        if ("link".equalsIgnoreCase(infoPageType) || "web".equalsIgnoreCase(mInfoPageType)) {
            mWebView.setWebViewClient(new GenieMobileInAppBrowserWebViewClient(this));
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);

            findViewById(R.id.bottom_action_bar).setVisibility(View.VISIBLE);

        } else if ("page".equalsIgnoreCase(infoPageType)) {
            mWebView.setWebViewClient(new GenieMobileInfopageWebViewClient(this));
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setDownloadListener(this);

        if (!isInsideTab()) {
            getActionbar().showAction(GenieActionbar.ACTION.CLOSE_BROWSER, true);
        }
    }


    private void loadContent(final Bundle content) {
        if (content == null) {
            Log.warn("^ INFO: Content is null");
        } else {
            // Only devices in the support access group see the reset-cache view.
            if (DeviceInfoUtils.InternalAccessGroup.canIAccess(getDeviceInfo().getInternalAccessGroup(this), DeviceInfoUtils.InternalAccessGroup.SUPPORT)) {
                final View head = findViewById(R.id.resetCache);
                head.setVisibility(View.VISIBLE);
            }

            String html = null;
            String title = null;

            mDb = getDatabase();
            // Starts from the extra, but the database value replaces it when the row is read
            // below.
            boolean openNatively = mCanOpoenNatively;

            /* If this didn't come via parcelable we need to get it from the db */
            if (mInfoPageType == null) {
                final EasyCursor dataItem = mDb.getInfopages().getById(mInfopageId);
                if (DbHelper.has(dataItem)) {
                    mInfoPageType = dataItem.getString("type");
                    mUrl = dataItem.getString("url");
                    html = dataItem.getString("html");
                    title = dataItem.getString("name");
                    openNatively = dataItem.getBoolean("openNativeAppSchema");
                    mMobileAppCustomSchemaUri = dataItem.getString("nativeAppSchemaUri");
                    close(dataItem);
                } else {
                    UserNotificationManager.showToast(this, R.string.sorry_nothing_found, UserNotificationManager.ToastType.FAILURE);
                    finish();
                }
            }

            final GenieMobileTokenReplacer tokenReplacer = new GenieMobileTokenReplacer(this);

            // A custom schema URI takes priority over the URL. If no installed app resolves it,
            // the token-replaced URL is tried in a browser. If that also fails, openNatively is
            // cleared so the WebView branch below shows the page. For example, with a schema set
            // but its app not installed, the browser opens the URL.
            if (openNatively && ("link".equalsIgnoreCase(mInfoPageType) || "web".equalsIgnoreCase(mInfoPageType))) {
                final String uri2Launch;
                String replacedToken = tokenReplacer.replaceTokens(mUrl);
                if (StringUtils.has(mMobileAppCustomSchemaUri)) {

                    uri2Launch = mMobileAppCustomSchemaUri;
                    Log.info("^ INFO: Using custom schema set ["+mMobileAppCustomSchemaUri+"] to open correspondent native app");
                } else {
                    Log.warn("^ INFO: There's no custom schema set ["+mMobileAppCustomSchemaUri+"] for opening native app, thus falling back to url [" + mUrl + "]");
                    uri2Launch = replacedToken;
                }
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri2Launch));
                final ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
                if (resolveInfo != null) {
                    startActivity(intent);
                    finish();
                } else  {
                    final String fallbackUrl = tokenReplacer.replaceTokens(mUrl);
                    final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(fallbackUrl));
                    Log.info("^ INFO: There's no default app to handle the schema ["+mMobileAppCustomSchemaUri+"], will fallback to  ul ["+fallbackUrl+"]");
                    if (getPackageManager().resolveActivity(browserIntent, 0) != null) {
                        startActivity(browserIntent);
                        finish();
                    } else {
                        Log.warn("^ INFO: There's no default browser, will fallback to webview");
                        openNatively = false;
                    }
                }
            }



            // Runs even after an external app was launched and finish() was called, since finish
            // does not return.
            enableAppropriateFunctionality(mInfoPageType);


            if (!openNatively && ("link".equalsIgnoreCase(mInfoPageType) || "web".equalsIgnoreCase(mInfoPageType))) {
                mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                if (mUrl != null) {
                    final String url = tokenReplacer.replaceTokens(mUrl);


                    /*
                     * For genieintent url just call the correct service.
                     */
                    if (GenieIntentUtils.isThisValidGenieIntentUrl(url)) {

                        // A genie intent URL is dispatched inside the app instead of loaded, and
                        // the activity then closes unless it sits inside a tab.
                        final GenieIntent genieIntent = GenieIntent.fromUrl(url);
                        GenieIntentUtils.processIntentResult(this, GenieIntentResolver.resolveIntent(this, genieIntent), false);
                        if (!isInsideTab()) {
                            finish();
                        }
                    } else {
                        // Sharing is offered only when neither this activity nor the app
                        // configuration is marked secure.
                        if (!isSecure() && !getConfig().isSecureApp()) {
                            getActionbar().showAction(GenieActionbar.ACTION.SHARE, true);
                        }

                        // The user agent is set before loadUrl so the first request uses it.
                        InfopageHelper.changeUserAgentIfNeeded(this, url, mWebView);
                        getActionbarCommon().setTitle(content.getString("window_title"));
                        mWebView.loadUrl(url);

                    }
                }
            } else if ("page".equalsIgnoreCase(mInfoPageType)) {
                // The row is queried only when no HTML was already read from it above and an id
                // was supplied; an empty cursor leaves html and title null.
                if (html == null && mInfopageId >= 0) {
                    final EasyCursor webPage = mDb.getInfopages().getById(mInfopageId);
                    if (webPage.getCount() > 0) {
                        html = webPage.optString("html");
                        title = webPage.optString("name");
                    }
                    close(webPage);
                }

                getActionbarCommon().setTitle(title);
                InfopageHelper.loadHtmlIntoWebview(this, mWebView, html);
            } else if ("xmlpayload".equals(mInfoPageType)) {
                if (html == null) {
                    final EasyCursor data = mDb.getInfopages().getById(mInfopageId);
                    if (data.getCount() > 0) {
                        html = data.getString("html");
                    }
                    close(data);
                }

                if (StringUtils.has(html)) {
                    // If the payload yields no launch configuration, the activity stays open with
                    // nothing loaded; with no HTML at all it closes.
                    final AppLaunchConfig appLaunchUrl = AppLaunchConfig.fromXmlPayloadInfopage(this, html);
                    if (appLaunchUrl != null) {
                        navigateTo(GenieIntentFactory.getIntent(this, appLaunchUrl));
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
    }

    public void onBrowserBack(final View v) {
        // Does nothing when the WebView has no history to go back to.
        if (mWebView.canGoBack()) {
            // The placeholder URL marks locally loaded HTML, so going back from it closes the activity.
            if (mWebView.getUrl().equals("http://this.means.load.html/")) {
                finish();
            } else {
                mWebView.goBack();
            }
        }
    }

    /**
     * Inside a tab the close button has no effect.
     */
    public void onBrowserCloseClick(final View v) {
        if (!isInsideTab()) {
            finish();
        }
    }

    public void onBrowserForward(final View v) {
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    public void onBrowserReload(final View v) {
        mWebView.reload();
    }

    /**
     * Removes every cookie and clears the WebView cache, including files on disk.
     * CookieSyncManager.createInstance runs first because older API levels need it before
     * CookieManager is used.
     */
    public void onClearCache(final View v) {
        UserNotificationManager.showToast(this, "Clearing Cache...");
        CookieSyncManager.createInstance(this);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        mWebView.clearCache(true);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();

        // Without extras nothing is laid out or loaded, and mWebView stays null.
        if (extras != null) {
            mInfoPageType = extras.getString(INFOPAGE_TYPE_EXTRA);
            mInfopageId = extras.getLong("entity_id", -1);
            mUrl = extras.getString(REMOTE_HTML_EXTRA);
            mCanOpoenNatively = extras.getBoolean(INFOPAGE_CAN_OPEN_NATIVELY_EXTRA, false);
            mMobileAppCustomSchemaUri = extras.getString(INFOPAGE_MOBILE_APP_CUSTOM_SCHEMA_URI, null);

            setContentView(R.layout.activity_infopage);

            mWebView = (WebView) findViewById(R.id.web_content);
            final boolean shouldShowAdverts = !extras.getBoolean("hide_advert", false);
            if (shouldShowAdverts) {
                showAdvert();
            }

            setupWebView(mWebView);

            // Secure pages load only once the user is authenticated; otherwise onLoginSuccess
            // loads them after login.
            if (isSecure() && isAuthenticated()) {
                loadContent(extras);
            } else if (!isSecure() ) {
                loadContent(extras);
            }
        }
    }



    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
        final IntentFactory factory = new IntentFactory(this);
        final NavigationIntent i = factory.getRawViewIntent(url);
        navigateTo(i);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Inside a tab, or with no WebView history, the back key falls through to the default
        // behaviour.
        if (!isInsideTab() && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                onBrowserBack(null);
                return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onHomeClick(final View v) {
        onBackPressed();
    }

    @Override
    protected void onLoginSuccess() {
        // Rereads the original intent's extras so the deferred load uses the same input onCreate
        // had.
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        loadContent(extras);
    }



    /**
     * For example, a page titled "Agenda" shares the subject "Agenda - " followed by the app name,
     * and a body of that subject, a blank line and the current URL.
     */
    public void onShareClick(final View v) {
        if (mWebView != null) {
            final String url = mWebView.getUrl();
            if (StringUtils.has(url)) {
                final String subjectLine = mWebView.getTitle() + " - " + getString(R.string.app_name);
                final String text = subjectLine + "\n\n" + mWebView.getUrl();

                final ShareManager manager = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
                manager.share(v, subjectLine, text, GenieEntity.INFOPAGE.getEntityName(), mInfopageId);
            }
        }
    }

    /**
     * Opens the WebView's current URL outside this activity through a view intent; skipped when
     * StringUtils.has rejects the URL.
     */
    public void onViewClick(final View v) {
        if (mWebView != null) {
            final String url = mWebView.getUrl();
            if (StringUtils.has(url)) {
                navigateTo(new IntentFactory(this).getViewIntent(mWebView.getUrl()));
            }
        }
    }
}
