/*
 * Shows a login screen for either visitors or CMS users and reports the outcome to whoever opened
 * it. onCreate reads the intent extras and picks one of two paths. On the single sign-on path, a
 * WebView loads the configured URL and watches cookies after each page load. On the native path,
 * populateUI builds a form that onLoginClick checks and sends to a whoami endpoint through
 * AttemptLoginTask. Both paths end in doSuccessfulAuthentication and/or doRedirect, which either
 * restart the parent tab activity or return a result code with a matching local broadcast.
 * Event-bus and broadcast registrations made in onCreate are released in onDestroy, and in between
 * the bus delivers data-update events.
 */
package com.allerio.android.activities.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.base.GenieSimpleActionbarActivity;
import com.allerio.android.activities.base.GenieTabActivity;
import com.allerio.android.activities.dashboard.DashboardCommonFunctions;
import com.allerio.android.activities.multievent.HolderPageActivity;
import com.allerio.android.container.TextItemPair;
import com.allerio.android.eventbus.events.LoginLogoutEvent;
import com.allerio.android.eventbus.events.dataupdate.DataUpToDateEvent;
import com.allerio.android.eventbus.events.dataupdate.DataUpdateAvailableEvent;
import com.allerio.android.eventbus.events.dataupdate.DataUpdateWaitActivityCloseEvent;
import com.allerio.android.eventbus.events.dataupdate.UpdateApplyErrorEvent;
import com.allerio.android.eventbus.events.dataupdate.UpdateApplySuccessEvent;
import com.allerio.android.push.UrbanAirshipControl;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.AttemptLoginTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.MultiEventHelper;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.net.NetworkHelper;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.LoginCredentials;
import com.ixnelio.android.net.container.NetworkResultAuth;
import com.ixnelio.android.net.container.gson.entities.AppGsonModel;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.providers.UserAgentUtils;
import com.ixnelio.android.security.CmsLoginManager;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.android.services.lss.LiveSyncService;
import com.ixnelio.android.utils.string.StringUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the spinner listener for the server selector, which only the CMS login form fills
 * and shows.
 */
public class LoginActivity extends GenieSimpleActionbarActivity implements AdapterView.OnItemSelectedListener {

    public static final String LOGTAG = "^ LOGIN: ";
    private static final int LOGIN_ACTIVITY_DATA_UPDATE = 1;
    public static final int LOGIN_REQUEST_ACTIVITY = 5001;
    public static final int LOGIN_REQUEST_FUNCTION = 5002;
    /**
     * doRedirect passes this code to setResult and at the same time broadcasts
     * LOGIN_RESULT_AUTHENTICATED_MSG as a local intent action, so callers waiting for a result and
     * broadcast listeners both hear of the login.
     */
    public static final int LOGIN_RESULT_AUTHENTICATED = 6001;

    public static final String LOGIN_RESULT_AUTHENTICATED_MSG = "LOGIN_RESULT_AUTHENTICATED_MSG";
    /**
     * onBackPressed uses this code together with the LOGIN_RESULT_CANCELLED_MSG local broadcast,
     * the cancel counterpart of the authenticated pair above.
     */
    public static final int LOGIN_RESULT_CANCELLED = 6002;
    public static final String LOGIN_RESULT_CANCELLED_MSG = "LOGIN_RESULT_CANCELLED_MSG";
    /**
     * Key for the int extra read in onCreate; it carries LOGIN_TYPE_CMS_USER or
     * LOGIN_TYPE_VISITOR, and a missing value falls back to visitor.
     */
    public static final String LOGIN_TYPE_EXTRA = "login_type";
    public static final int LOGIN_TYPE_CMS_USER = 7001;
    public static final int LOGIN_TYPE_VISITOR  = 7002;
    public static final String TARGET_TAB_EXTRA = "target_intent";
    public static final String INSIDE_TAB_EXTRA = "inside_tab";
    /**
     * The trailing '=' lets startsWith match the cookie name together with its separator, and lets
     * replace strip the whole prefix so only the encoded value is left.
     */
    public static final String COOKIE_NAME = "com.lanyon.mobile.lm_sso_data=";
    public UserNotificationManager mUserNotificationManager;
    private EventBus mEventBus;

    /** Whether this activity has been bounced to this activity from a tab. */
    private boolean mInsideTab = false;
    /**
     * Set from the "is_home" extra; it decides whether the multi-event return action and the
     * guest-login section can be shown.
     */
    private boolean mIsForHomeActivity = false;
    /** The type of login to display, default is to display regular login */
    private int mLoginType = LOGIN_TYPE_VISITOR;

    //UI Elements.
    private EditText mEditUsername;
    private EditText mEditPassword;
    private CheckBox mShowPassword;
    private Button mBtnLogin;
    private TextView mTvForgotPassword;
    private Datastore mDataStore;
    private Spinner mServerSpinner;
    /**
     * Built only by populateServerList, which runs only for CMS logins; getServerIndex searches
     * it.
     */
    private List<TextItemPair<Integer>> mServerList;
    /** The tab to redirect to after login has been authenticated. */
    private String mTargetTab;
    /**
     * Stays null unless the SSO layout was chosen in onCreate.
     */
    private WebView mWebView = null;

    /**
     * Both success paths and guest login end here, so the progress indicator and refresh action
     * are hidden first in every case.
     */
    private void doRedirect() {
        getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, false);
        getActionbar().showAction(GenieActionbar.ACTION.REFRESH,         false);
        if (mInsideTab) {
            // Restart the parent tab activity on the target tab.
            GenieTabActivity parentActivity = (GenieTabActivity) getParent();

            final Intent intent = new Intent(LoginActivity.this, parentActivity.getClass());
            final Bundle extras = new Bundle();
            extras.putString("default_tab_tag", mTargetTab);
            intent.putExtras(extras);
            // CLEAR_TOP brings an existing parent instance to the front and drops the activities
            // above it, and default_tab_tag tells that instance which tab to open.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityCarefully(intent);
        } else {
            // Report the successful login to the caller.
            final Intent intent = new Intent();
            setResult(LOGIN_RESULT_AUTHENTICATED, intent);
            final Intent intentBroadcast = new Intent(LOGIN_RESULT_AUTHENTICATED_MSG);
            LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intentBroadcast);
            finish();
        }
    }

    /**
     * Linear search for the list position of a server set id, or -1 if it is absent; with ids [3,
     * 1, 2] and serverValue 1 it returns 1.
     */
    private int getServerIndex(int serverValue){
        for (int i=0;i<mServerList.size();i++)
            if (mServerList.get(i).getItem()==serverValue)
                return i;
        return -1;
    }

    @Override
    public void onBackPressed() {
        
        // Mirrors the non-tab branch of doRedirect with the cancelled code and message, and always
        // finishes, even when shown inside a tab.
        final Intent intent = new Intent();
        setResult(LOGIN_RESULT_CANCELLED, intent);
        final Intent intentBroadcast = new Intent(LOGIN_RESULT_CANCELLED_MSG);
        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intentBroadcast);
        finish();
    }

    /**
     * SSO needs all three: the enabled flag, a non-empty SSO URL, and a visitor login; CMS logins
     * therefore always get the native form.
     */
    private boolean isToDisplaySsoLogin() {
        return getConfig().getSetup().getSsoConfig().getSsoEnabled() && StringUtils.has(getConfig().getSetup().getSsoConfig().getSsoUrl())  &&
                mLoginType == LOGIN_TYPE_VISITOR;
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.debug("^ LoginActivity: onCreate");

        // The notification manager is pointed at this activity before anything can show toasts or
        // progress through it.
        mUserNotificationManager = AlleRioApplication.getObjectGraph().get(UserNotificationManager.class);
        mUserNotificationManager.updateActivityContext(this);

        mEventBus = AlleRioApplication.getObjectGraph().get(EventBus.class);
        // Registration here is paired with unregister in onDestroy; until then every onEvent
        // overload below receives bus events.
        mEventBus.register(this);

        IntentFilter intentFilter = new IntentFilter();
        // finish this activity when the Home activity restarts
        intentFilter.addAction("com.allerio.android.FINISH_HOME");
        // A regular, non-local receiver registration, so FINISH_HOME broadcasts sent through the
        // system reach it; onDestroy unregisters it.
        this.registerReceiver(mReceiverFinishHomeAction, intentFilter);

        final boolean proofer = AlleRioApplication.getBuildInfo().isProoferAvailable();
        mDataStore = DataStoreSingleton.getInstance(this);

        /* Get the intent extras out! */
        final Bundle extras = getIntent().getExtras();
        // Extras must be read before isToDisplaySsoLogin and populateUI, because both depend on
        // mLoginType; with no extras the defaults stay visitor, outside a tab, not for home.
        if (extras != null) {
            mTargetTab = extras.getString(TARGET_TAB_EXTRA);
            mInsideTab = extras.getBoolean(INSIDE_TAB_EXTRA, false);
            mLoginType = extras.getInt(LOGIN_TYPE_EXTRA, LOGIN_TYPE_VISITOR);
            mIsForHomeActivity = extras.getBoolean("is_home", false);

        }

        // 1st lets check if we displaying SSO lof in or normal
        if (isToDisplaySsoLogin()) {
            setContentView(R.layout.activity_login_sso);
            final String ssoUrl = getConfig().getSetup().getSsoConfig().getSsoUrl();
            mWebView = (WebView) findViewById(R.id.login_webview);

            // Fits the SSO page to the screen width, allows pinch zoom without on-screen buttons,
            // and turns on JavaScript and DOM storage for the loaded pages.
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.debug(LOGTAG + " onPageStarted: " + url);
                }

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    Log.debug(LOGTAG + " onPageCommitVisible: " + url);

                }

                // Runs after every page the WebView finishes loading and scans that URL's cookies
                // for the SSO cookie; the first page load without it simply does nothing.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    Log.debug(LOGTAG + " loaded finished: " + url);
                    String cookies = CookieManager.getInstance().getCookie(url);
                    if (cookies != null) {
                        // Cookie strings come as "a=1; b=2", so entries after the first start with
                        // a space, which is why the name test trims first.
                        String[] cookieList = cookies.split(";");
                        if (cookieList != null) {
                            for ( String cookie : cookieList ) {
                                // Only the part before the first '=' is logged, so cookie values
                                // stay out of the log.
                                Log.debug(LOGTAG + " Cookie: " + cookie.split("=", 2)[0]);
                                if (cookie.trim().startsWith(COOKIE_NAME)) {
                                    // As soon as the SSO cookie is found, the WebView's session
                                    // cookies are cleared, before its value is decoded.
                                    CookieManager.getInstance().removeSessionCookie();

                                    String encodedCookie = cookie.replace(COOKIE_NAME, "");
                                    // The value is Base64 text holding a JSON object; a missing
                                    // username or password field makes getString throw, and the
                                    // catch below handles it.
                                    String decodedCookie = new String(Base64.decode(encodedCookie, Base64.DEFAULT));
                                    try {
                                        JSONObject jCookie = new JSONObject(decodedCookie);
                                        final String decodedUsername = jCookie.getString("username");
                                        final String decodedPassword = jCookie.getString("password");

                                        Gson gson = new Gson();
                                        VisitorGsonModel visitor = gson.fromJson(decodedCookie, VisitorGsonModel.class);
                                        Log.debug(LOGTAG + " Username:  " + decodedUsername);
                                        final String auth = NetworkHelper.generateBasicAuthString(decodedUsername, decodedPassword);
                                        // Checks the decoded credentials against the same visitor
                                        // whoami endpoint the native form uses, scoped to the
                                        // current config namespace.
                                        final String url2 = getRestServer() + "/secure/rest/visitors/rpc/whoami";
                                        final long namespace = mDataStore.getConfig(LoginActivity.this, false).getNamespace();
                                        AsyncTaskUtils.execute(new AttemptLoginTask(LoginActivity.this, auth, url2, namespace) {

                                            @Override
                                            protected void onPostExecute(NetworkResultAuth result) {
                                                if (result.isSuccesful()) {
                                                    Log.debug(LOGTAG + " The user also exists on the GC domain");
                                                    doSuccessfulAuthentication(decodedUsername, decodedPassword, result.getVisitor());
                                                } else {
                                                    Log.debug(LOGTAG + " The user does NOT exist on the GC domain");
                                                }
                                            }

                                        });
                                        // Stops scanning cookies after the first match, so only
                                        // one login task starts per page load.
                                        break;

                                    } catch (JSONException exc) {
                                        Log.warn(LOGTAG + " some issue decoding the cookie ", exc);
                                        // A cookie that won't parse ends handling for this page,
                                        // and no login is attempted.
                                        return;
                                    }

                                }
                            }
                        }
                    }
                }
            });
            // The user agent is set before loadUrl so the very first request already carries it.
            mWebView.getSettings().setUserAgentString(UserAgentUtils.getInstance(LoginActivity.this).getChromeBrowserUserAgent());
            mWebView.loadUrl(ssoUrl);

        } else {
            setContentView(R.layout.activity_login);
            populateUI();
        }


        // CMS logins get a fixed colour and logo. Visitors get the event name in a multi-event
        // setup, the custom logo only when that artwork exists and this isn't a proofer build, and
        // the event name otherwise.
        if (mLoginType == LOGIN_TYPE_CMS_USER) {
            getActionbarCommon().setBackgroundColor(getResources().getColor(R.color.lanyon_blue));
            getActionbar().setLogo(R.drawable.proofer_screen_navbar_logo);
            getActionbar().showRightLogo();
        } else {
            final boolean hasNavBarLogo = getConfig().getArtwork().hasNavBarLogoArtwork();

            if (getDataStore().isMultiEventActive()) {
                getActionbarCommon().setTitle(getConfig().getEventName());
            } else if (hasNavBarLogo && !proofer) {
                getActionbar().setLogo(R.drawable.custom_logo);
            } else {
                getActionbarCommon().setTitle(getConfig().getEventName());
            }
        }
        Log.debug("^ Login: is from home? " + mIsForHomeActivity);
        GenieBaseActivity.advertBarProcess(this);
    }

    /**
     * Forgot Password clicked.
     * @param v The view clicked.
     */
    public void onForgotPasswordClick(final View v) {
        // When the forgotten-password flow is turned off in config, a holder page shows the
        // configured label as HTML instead.
        if (getConfig().isForgottenPasswordEnabled()) {
            final Intent intent = new Intent(this, ForgottenPasswordActivity.class);
            startActivityCarefully(intent);
        } else {
            final Intent intent = new Intent(this, HolderPageActivity.class);
            final String msg =  getConfig().getLabel(Label.FORGOTTEN_PASSWORD_DISABLED_MESSAGE);
            intent.putExtra("extra_html", msg);
            startActivityCarefully(intent);
        }
    }

    /**
     * Guest login makes no network call: it sets guest mode, rebuilds the ACL, broadcasts
     * USER_LOGIN and redirects like a real login.
     */
    public void onGuestLoginClick(View v) {
        VisitorLoginManager.instance().setGuestModeEnabled(true);
        Acl.getInstance().buildAclManager();
        final Intent intentUserLogin = new Intent("com.allerio.android.USER_LOGIN");
        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intentUserLogin);

        doRedirect();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Item selected by the user.
        int serverId =  ((TextItemPair<Integer>) mServerSpinner.getItemAtPosition(pos)).getItem();

        Log.debug(LOGTAG + "Switching server to " + serverId);

        if (serverId >= 0) {
            ReachabilityManager.getInstance().useServerSet(this, serverId);
        }
    }

    /**
     * Order matters: credentials are stored first and the ACL is rebuilt after them, then caches,
     * analytics, a full live-data sync and the push alias follow, and redirect comes last because
     * it may finish the activity.
     */
    private void doSuccessfulAuthentication(String uname, String pass, VisitorGsonModel visitor) {
        LoginCredentials credentials = new LoginCredentials(uname, pass, visitor);
        VisitorLoginManager.instance().setVisitorCredentials(credentials);
        Acl.getInstance().buildAclManager();
        // Widget caches are cleared so they are rebuilt for the logged-in user.
        getConfig().getWidgets().clearCaches();
        Analytics.notifyLoginStateChange(this, true);

        ServiceManager.doSyncLiveDataFull(this, null);
        UrbanAirshipControl.updateUrbanAirshipAlias(this, "Login");

        // The bus is fetched again from the object graph into a local variable that hides the
        // field of the same name.
        EventBus mEventBus = AlleRioApplication.getObjectGraph().get(EventBus.class);
        mEventBus.post(new LoginLogoutEvent());
        
        // A static flag on LiveSyncService; the CMS branch of onLoginClick sets it too.
        LiveSyncService.cleanAllNotifications = true;
        doRedirect();
    }

    /**
     * Checks run in order: the fields must be valid, then there must be a network connection, and
     * only then is a request built; either failure stops before any network call.
     */
    public void onLoginClick(final View v) {

        if (validateInput()) {
            if (!isConnected()) {
                UserNotificationManager.showToastNoNetwork(this);
            } else {
                // Both values are trimmed, so leading or trailing spaces in a password are dropped
                // before the Basic auth string is built.
                final String uname       = mEditUsername.getText().toString().trim();
                final String pass        = mEditPassword.getText().toString().trim();
                final String auth        = NetworkHelper.generateBasicAuthString(uname, pass);
                final String url;
                
                final AppConfig cfg = mDataStore.getConfig(this, false);
                // Only visitor logins are scoped to the config namespace; CMS logins send 0.
                final long namespace = (mLoginType == LOGIN_TYPE_VISITOR ? cfg.getNamespace() : 0);
                
                switch (mLoginType) {
                    case LOGIN_TYPE_CMS_USER:
                        url = getRestServer() + "/secure/rest/users/rpc/whoami";
                        break;
                    case LOGIN_TYPE_VISITOR:
                        url = getRestServer() + "/secure/rest/visitors/rpc/whoami";
                        break;
                    default:
                        // Any login type other than the two constants leaves url null, and the
                        // task still runs with it.
                        url = null;
                        break;
                }
                getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, true);
                final Button loginButton = (Button) v;
                // The button stays disabled while the task runs so repeated taps can't start
                // parallel logins; only the failure branch turns it back on.
                loginButton.setEnabled(false);
                
                AsyncTaskUtils.execute(new AttemptLoginTask(this, auth, url, namespace) {
                    @Override
                    protected void onPostExecute(final NetworkResultAuth result) {

                        // USER_LOGIN is broadcast for both login types before the type-specific
                        // handling.
                        if (result.isSuccesful()) {
                            final Intent intent = new Intent("com.allerio.android.USER_LOGIN");
                            LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);

                            switch (mLoginType) {
                                case LOGIN_TYPE_CMS_USER:
                                    LoginCredentials credentials = new LoginCredentials(uname, pass);
                                    final CmsLoginManager cmsLogin = CmsLoginManager.getCurrentCmsLoginManager(LoginActivity.this);
                                    cmsLogin.setCMSUserCredentials(credentials);
                                    // finish inside doRedirect does not stop this method, so the
                                    // sync flag on the next line is still set.
                                    doRedirect();
                                    LiveSyncService.cleanAllNotifications = true;
                                    break;
                                case LOGIN_TYPE_VISITOR:
                                    final VisitorGsonModel visitor = result.getVisitor();
                                    doSuccessfulAuthentication(uname, pass, visitor);
                                    break;
                                default:
                                    break;

                            }
                        } else {
                            // Failure undoes the UI changes made before the task started and shows
                            // a failure toast; the typed credentials stay in the fields.
                            getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_RIGHT, false);
                            getActionbar().showAction(GenieActionbar.ACTION.REFRESH,         false);
                            loginButton.setEnabled(true);
                            UserNotificationManager.showToast(LoginActivity.this, R.string.login_failed, UserNotificationManager.ToastType.FAILURE);
                        }
                    }
                });
            }
        }
    }
    
    
    /**
     * Return to the last event clicked.
     * 
     * @param v The view clicked.
     */
    public void onMultiEventReturnClick(final View v) {
        MultiEventHelper.onMultiEventReturnClick(this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // Do nothing;
    }

    /**
     * The spinner follows ReachabilityManager's fixed order; each id is paired with its display
     * name, and the current server set is preselected.
     */
    private void populateServerList() {
        mServerList = new ArrayList<TextItemPair<Integer>>();

        for (int i=0;i<ReachabilityManager.getServerListOrder().length;i++) {
            // Add each server from the ordered list
            int serverSetId = ReachabilityManager.getServerListOrder()[i];
            String serverSetName = ReachabilityManager.getInstance().getServerName(serverSetId);
            mServerList.add(new TextItemPair<Integer>(serverSetName, serverSetId));
        }

        final ArrayAdapter<TextItemPair<Integer>> serverAdapter = new ArrayAdapter<TextItemPair<Integer>>(this,
                android.R.layout.simple_spinner_item, mServerList);
        serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mServerSpinner.setAdapter(serverAdapter);
        // If the selected server set isn't in the list, getServerIndex gives -1 and that value
        // goes straight to setSelection.
        mServerSpinner.setSelection(getServerIndex(ReachabilityManager.getInstance().getSelectedServerSet()));
    }

    /**
     * Binds the login form views and fills in labels and stored credentials.
     */
    public void populateUI() {
        // Only runs for the native layout, since it looks up views that exist only in
        // activity_login; it binds views, sets listeners, applies labels for the login type, and
        // finally pre-fills any stored credentials.
        LoginCredentials cred;
        final AppConfig cfg = getConfig();

        // ---------------------------------------------------------------------
        // UI Handles.
        // ---------------------------------------------------------------------
        mShowPassword       = (CheckBox) findViewById(R.id.show_password);
        mEditPassword       = (EditText) findViewById(R.id.password);

        mEditUsername       = (EditText) findViewById(R.id.username);
        // Stops the keyboard from offering suggestions for the username.
        mEditUsername.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mBtnLogin           = (Button)   findViewById(R.id.login_button);
        mTvForgotPassword   = (TextView) findViewById(R.id.forgot_password);
        mServerSpinner      = (Spinner) findViewById(R.id.server_spinner);
        mServerSpinner.setOnItemSelectedListener(this);

        // Toggle password visibility
        mShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEditPassword.setSelection(mEditPassword.getText().length());

                } else {
                    mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditPassword.setSelection(mEditPassword.getText().length());
                }
            }
        });

        // Any editor action on the password field, such as Done on the keyboard, acts like tapping
        // the login button, and returning true marks the action as handled.
        mEditPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onLoginClick(mBtnLogin);
                return true;
            }
        });

        // Visibility is set before the type-specific labels; for CMS it also fills the server
        // spinner, which needs mServerSpinner bound above.
        setOptionalPartsVisibility();

        switch (mLoginType) {
            case LOGIN_TYPE_CMS_USER:
                final TextView signin = (TextView) findViewById(R.id.label_signin);
                signin.setText(getString(R.string.login_signin_cms_user));
                // INVISIBLE rather than GONE, so the hidden link still takes up its space in the
                // layout.
                mTvForgotPassword.setVisibility(View.INVISIBLE);
                // Set the title.
                
                getActionbarCommon().setTitle("");

                final CmsLoginManager cmsLogin = CmsLoginManager.getCurrentCmsLoginManager(this);
                cred = cmsLogin.getCMSUserCredentials();
                break;
            case LOGIN_TYPE_VISITOR:
                // Each config label replaces the layout's default text only when it is non-empty;
                // see setTextViewLabel.
                setTextViewLabel(R.id.label_signin, cfg.getLabel(Label.PLEASE_LOGIN));
                setTextViewLabel(R.id.label_continueAsGuest, cfg.getLabel(Label.CONTINUE_AS_GUEST));
                setTextViewLabel(R.id.label_pleaseRegister, cfg.getLabel(Label.PLEASE_REGISTER));
                setTextViewLabel(R.id.label_registrationUrl, cfg.getRegistrationUrl());


                // Set labels
                setTextViewHint(R.id.username, cfg.getLabel(Label.USERNAME));
                setTextViewHint(R.id.password, cfg.getLabel(Label.PASSWORD));
                // The forgot-password text is a string resource with the configured password label
                // filled in.
                mTvForgotPassword.setText(getString(R.string.login_forgot_password, cfg.getLabel(Label.PASSWORD)));

                cred = VisitorLoginManager.instance().getVisitorCredentials();
                break;
                
                default:
                    // An unknown login type pre-fills nothing.
                    cred = null;
                    break;
        }

        if (cred != null){
            mEditUsername.setText(cred.getUsername());
            mEditPassword.setText(cred.getPassword());
        }
    }

    /**
     * Toggle optional elements.
     */
    private void setOptionalPartsVisibility() {

        // Both headers are hidden first, so each branch below only has to turn on what it needs.
        if (mDataStore.isMultiEventActive() && mIsForHomeActivity) {
            // Show the multi-event return action.
            getActionbar().showAction(GenieActionbar.ACTION.MULTIEVENT_RETURN, true);
        }

        final View headerLogin = findViewById(R.id.headerLogin);
        final View headerGuestLogin = findViewById(R.id.headerGuestLogin);

        UIUtils.setHeaderVisibility(headerLogin, View.GONE, this);
        UIUtils.setHeaderVisibility(headerGuestLogin, View.GONE, this);

        UIUtils.setHeaderText(headerLogin, getConfig().getLabel(Label.PLEASE_LOGIN_TITLE), this);
        UIUtils.setHeaderText(headerGuestLogin, getConfig().getLabel(Label.PLEASE_REGISTER_TITLE), this);

        switch (mLoginType) {
            case LOGIN_TYPE_CMS_USER:
                findViewById(R.id.server_selection_container).setVisibility(View.VISIBLE);
                populateServerList();
                
                break;
            case LOGIN_TYPE_VISITOR:

                // On the home screen, guest and register sections each follow their own config
                // flag, and the headers appear if either is on; elsewhere only registering can be
                // offered, so guest login is never shown there.
                boolean guestEnabled = getConfig().isContinueAsGuestEnabled();
                boolean pleaseRegisterEnabled = getConfig().isPleaseRegisterEnabled();

                if (mIsForHomeActivity) {

                    if (guestEnabled || pleaseRegisterEnabled) {
                        UIUtils.setHeaderVisibility(headerLogin, View.VISIBLE, this);
                        UIUtils.setHeaderVisibility(headerGuestLogin, View.VISIBLE, this);
                    }

                    if (guestEnabled) {
                        final View v = findViewById(R.id.section_continoueAsGuest);
                        v.setVisibility(View.VISIBLE);
                    }

                    if (pleaseRegisterEnabled) {
                        final View v = findViewById(R.id.section_pleaseRegister);
                        v.setVisibility(View.VISIBLE);
                    }
                } else {

                    if ( pleaseRegisterEnabled ) {
                        UIUtils.setHeaderVisibility(headerLogin, View.VISIBLE, this);
                        UIUtils.setHeaderVisibility(headerGuestLogin, View.VISIBLE, this);

                        final View v = findViewById(R.id.section_pleaseRegister);
                        v.setVisibility(View.VISIBLE);
                        
                    }
                }
                break;
                
                default:
                    // do nothing.
                    break;
        }
    }

    /**
     * A null or empty hint leaves the layout's own hint in place.
     */
    private void setTextViewHint(int tvId, String text) {
        if (StringUtils.has(text)) {
            TextView t = (TextView) findViewById(tvId);
            t.setHint(text);
        }
    }

    /**
     * Same rule for text: a blank config value leaves the layout text unchanged.
     */
    private void setTextViewLabel(int tvId, String text) {
        if (StringUtils.has(text)) {
            final TextView t = (TextView) findViewById(tvId);
            t.setText(text);
        }
    }

    /**
     * Validates the input and notifies user of any errors.
     * @return <code>true</code> if input is valid, otherwise <code>false</code>.
     */
    private boolean validateInput() {
        // The username is checked first, so with both fields empty only the username toast appears
        // and focus goes there; text made only of whitespace counts as empty because both values
        // are trimmed.
        boolean valid = false;

        final String uname = mEditUsername.getText().toString().trim();
        final String pass = mEditPassword.getText().toString().trim();
        if (uname.length() <= 0) {
            // Display invalid username toast.
            UserNotificationManager.showToast(LoginActivity.this, getString(R.string.login_invalid_username));
            mEditUsername.requestFocus();
        } else if (pass.length() <= 0) {
            // Display invalid password toast.
            UserNotificationManager.showToast(LoginActivity.this, getString(R.string.login_invalid_password));
            mEditPassword.requestFocus();
        } else {
            valid = true;
        }

        return valid;
    }


    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {
        Log.debug("^ LoginActivity: onDestroy()");
        // Undoes both registrations from onCreate, so no bus event or FINISH_HOME broadcast
        // reaches a destroyed activity.
        mEventBus.unregister(this);
        this.unregisterReceiver(mReceiverFinishHomeAction);
        super.onDestroy();
    }

    /**
     * Finishes this screen when the home activity restarts, as set up by the filter in onCreate.
     */
    protected final BroadcastReceiver mReceiverFinishHomeAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            Log.debug("^ LoginActivity: mReceiverFinishHomeAction()");
            finish();
        }
    };


    /**
     * Blocks the UI with a progress bar and starts a data-sync apply to the announced version;
     * whether a multi-event selector widget exists is passed along.
     */
    public void onEvent(final DataUpdateAvailableEvent event) {
        Log.debug("^ LoginActivity: DataUpdateAvailableEvent triggered with the newVersion =  " + event.getNewVersion());

        mUserNotificationManager.showBlockingProgressBar(this);

        final boolean hasMultiEventSelector = getConfig().getWidgets().getMultiEventSelector() != null;
        ServiceManager.startDataSyncService(this, DataSyncService.ACTION_APPLY, event.getNewVersion(), hasMultiEventSelector, null, true);
    }

    public void onEvent(final DataUpdateWaitActivityCloseEvent event) {
        Log.debug("^ LoginActivity: DataUpdateWaitActivityCloseEvent Action= " + event.getAction());
    }

    public void onEvent(final DataUpToDateEvent event) {
        Log.debug("^ LoginActivity: DataUpToDateEvent ");
    }

    /**
     * runOnUiThread makes sure the restart happens on the UI thread whatever thread posted the
     * event; restarting with getIntent keeps the same extras, so the login type and redirect
     * target survive.
     */
    public void onEvent(final UpdateApplySuccessEvent event) {
        Log.info("^ LoginActivity: got  UpdateApplySuccessEvent ");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(getIntent());
            }
        });
    }

    /**
     * After a failed apply, sync is started again with ACTION_INIT at the live version of the full
     * event for the current namespace.
     */
    public void onEvent(final UpdateApplyErrorEvent event) {
        Log.warn("^ LoginActivity: UpdateApplyErrorEvent " + event.getException());

        final boolean hasMultiEventSelector = getConfig().getWidgets().getMultiEventSelector() != null;
        final DashboardCommonFunctions dashFunctions = new DashboardCommonFunctions();
        final AppGsonModel fullEvent = dashFunctions.getFullEvent(LoginActivity.this, getConfig().getNamespace());
        final String liveDataVersion = fullEvent.getLiveVersion();

        ServiceManager.startDataSyncService(this, DataSyncService.ACTION_INIT, liveDataVersion, hasMultiEventSelector, null, true);
    }

}
