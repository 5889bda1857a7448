/*
 * Shows one info page loaded from the database in a WebView. onCreate reads the page id from the
 * arguments, onCreateView inflates the WebView and the bottom bar and starts the loader, and
 * onLoadFinished copies type, html, name and url from the cursor into fields before calling
 * loadContent. loadContent configures the WebView and then opens the token-replaced URL, hands a
 * genie intent URL to the resolver, or renders the stored HTML. Bottom bar taps go through onClick
 * to back, forward, reload and cache clearing, and downloads are passed on as a view intent.
 */
package com.allerio.android.fragments.infopages;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieActivity;
import com.allerio.android.activities.infopages.GenieMobileInAppBrowserWebViewClient;
import com.allerio.android.fragments.base.EntityFragment;
import com.allerio.android.fragments.base.GenieBaseFragment;
import com.allerio.android.ui.help.InfopageHelper;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.genieintent.GenieIntent;
import com.allerio.android.utils.genieintent.GenieIntentResolver;
import com.allerio.android.utils.genieintent.GenieIntentUtils;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.loaders.InfoPageLoader;
import com.ixnelio.android.utils.string.GenieMobileTokenReplacer;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

/**
 * Fragment used by GenieMobile to display an info page.
 * 
 * A page is either HTML content shown directly, or a link / web page
 * opened in an in-app browser with back, forward, reload and clear cache controls.
 * 
 */
@SuppressLint("NewApi")
public class InfopageFragment extends GenieBaseFragment implements EntityFragment, LoaderManager.LoaderCallbacks<Cursor>, DownloadListener, View.OnClickListener {
    /**
     * Argument key under which newInstance stores the page id; getEntityId, onCreate and
     * onCreateLoader read it back, defaulting to 0.
     */
    private static final String ENTITY_ID = "ENTITY_ID";
    
    private View mBottomActionbar;
	private WebView mWebView;
	/**
	 * Copied from the arguments in onCreate; loadContent renders stored HTML only when this is
	 * zero or more.
	 */
	private long mInfopageID = 0;
	/**
	 * Compared case-insensitively with "link", "web" and "page"; any other value, or null, makes
	 * loadContent show nothing.
	 */
	private String mInfoPageType;
	private String mHtmlToDisplay;
	private String mInfoPageName;
	private String mUrl;

    /**
	 * Enable InfoPage WebView features.
	 */
	@SuppressLint("SetJavaScriptEnabled")
    private void enabledAppropriateFunctionality() {
		if("link".equalsIgnoreCase(mInfoPageType) || "web".equalsIgnoreCase(mInfoPageType)) {
			
			mWebView.setWebViewClient(new GenieMobileInAppBrowserWebViewClient(getActivity()));
			mWebView.getSettings().setJavaScriptEnabled(true);
	        mWebView.getSettings().setDomStorageEnabled(true); 
	        
	        Log.debug("^ INFOFrag: UA: " + mWebView.getSettings().getUserAgentString());
		
	        // Without a listener the WebView ignores downloads; with it, a download link reaches
	        // onDownloadStart.
	        mWebView.setDownloadListener(this);

	        // Together with a wide viewport, this lays out desktop-width pages at their own width
	        // and zooms out so the whole page fits the screen.
	        mWebView.getSettings().setLoadWithOverviewMode(true);
		    mWebView.getSettings().setUseWideViewPort(true);

		    // offer pinch to zoom without the on-screen zoom controls
	        mWebView.getSettings().setBuiltInZoomControls(true);
	    	mWebView.getSettings().setDisplayZoomControls(false);
	        // The navigation bar is made visible only for link and web pages, the only types that
	        // get browser history.
	        mBottomActionbar.setVisibility(View.VISIBLE);
		} 
	}

	@Override
	public GenieEntity getEnitity() {
		return GenieEntity.INFOPAGE;
	}

	@Override
	public long getEntityId() {
		// Reads the arguments instead of mInfopageID, so it returns the right id even before
		// onCreate has run.
		return getArguments().getLong(ENTITY_ID, 0);
	}

	public String getHtmlToDisplay() {
		return mHtmlToDisplay;
	}

	public String getInfoPageName() {		
		return mInfoPageName;
	}
	
	public String getInfoPageType() {
		
		return mInfoPageType;
	}
	
	public String getUrl() {
		return mUrl ;
	}

	/**
	 * Use the page data to load the content into the WebView.
	 */
	private void loadContent(){
		Log.debug("^ INFOFRAG: Loading page: '" + mInfopageID + "', type: " + mInfoPageType + "', hasUrl: " + (mUrl != null));
		// Runs first so the client, JavaScript and zoom settings are already in place for the
		// first load.
		enabledAppropriateFunctionality();
		
		if("link".equalsIgnoreCase(mInfoPageType) || "web".equalsIgnoreCase(mInfoPageType)) {
			mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			// A link or web page without a URL leaves the WebView empty.
			if(mUrl != null) {
				
				GenieMobileTokenReplacer tokenReplacer = new GenieMobileTokenReplacer(getActivity());
				// Both the genie intent check and the load see the URL after token substitution.
				String url = tokenReplacer.replaceTokens(mUrl);
				
				// Genie intent URLs are resolved into app actions instead of being loaded, so the
				// WebView stays empty for them.
				if(GenieIntentUtils.isThisValidGenieIntentUrl(url)) {
					GenieIntent genieIntent = GenieIntent.fromUrl(url);
					GenieIntentUtils.processIntentResult(getActivity(),
							GenieIntentResolver.resolveIntent(getActivity(), genieIntent), false);	
				}else{
					Log.debug("^ INFOFRAG: Loading URL: " + url);
					// The user agent is adjusted before loadUrl so the first request already sends
					// it.
					InfopageHelper.changeUserAgentIfNeeded(getActivity(), url, mWebView);
					mWebView.loadUrl(url);	
				}
			} 
		} else if("page".equalsIgnoreCase(mInfoPageType)) {
			if (mInfopageID >= 0 && StringUtils.has(mHtmlToDisplay)) {
				InfopageHelper.loadHtmlIntoWebview(getActivity(), mWebView, mHtmlToDisplay);
			}
		} 
	}
	

	
	//Browser Control Area Start
	public void onBrowserBack(View view) {
		Log.debug("^ INFOFRAG: onBrowserBack");
		// The check turns a back tap at the start of the history into a no-op; forward works the
		// same way.
		if( mWebView.canGoBack() == true){
			mWebView.goBack();
		}
	} 
	
	public void onBrowserCloseClick(View v) {
		Log.debug("^ INFOFRAG: onBrowserCloseClick");
		// Finishes the activity only when it is not hosted inside a tab; the cast assumes the host
		// activity is a GenieActivity.
		if(!((GenieActivity) getActivity()).isInsideTab()){
			getActivity().finish();
		}		 
	}
	 
	
	public void onBrowserForward(View view) {
		Log.debug("^ INFOFRAG: onBrowserForward");
		if(mWebView.canGoForward() == true){
			mWebView.goForward();
		}
	} 
	
	public void onBrowserReload(View view) {
		Log.debug("^ INFOFRAG: onBrowserReload");
	    mWebView.reload(); 
	}
	
	public void onClearCache(View v){
		Log.debug("^ INFOFRAG: onClearCache");
		
		UserNotificationManager.showToast(getActivity(), "Clearing Cache...");
		
		// The sync manager instance is created before CookieManager is used, which older platform
		// versions require.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.removeAllCookie();
		
	    
	    // Passing true also deletes the cached files on disk, not just the in-memory cache.
	    mWebView.clearCache(true);
	}
	//Browser Control Area Stop


	@Override
    public void onClick(View v) {
    	Log.debug("^ INFOFRAG: onClick: " + Integer.toString(v.getId()));
    	
    	// View ids are compared in order; ids that are not on the bottom bar are ignored.
    	if(R.id.resetCache == v.getId()){
    		onClearCache(v);
    	} else if(R.id.forward == v.getId()){
    		onBrowserForward(v);
    	} else if(R.id.back == v.getId()){
    		onBrowserBack(v);
    		
    	} else if(R.id.reload == v.getId()){
    		onBrowserReload(v);
    	}
    }
    
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Log.debug("^ INFOFrag: InfoPageFragment onCreate");
	    // Retaining the instance keeps the loaded page fields across configuration changes, while
	    // onCreateView still builds a new WebView each time.
	    setRetainInstance(true);
		mInfopageID = getArguments().getLong(ENTITY_ID, 0);
	}
    
	@Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Queries the page row by the argument id through the data store's database.
		InfoPageLoader cl = new InfoPageLoader(getActivity(), 
				getDataStore(getActivity()).getDB(),
				getArguments().getLong(ENTITY_ID, 0));
		
	    return cl;
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    Log.debug("^ INFOFRAG: InfoPageFragment on Create View");
	    
	    View mainView = inflater.inflate(R.layout.fragment_webview, container, false);
		mWebView = (WebView) mainView.findViewById(R.id.webview);
		// Get Bottom Action Bar
		mBottomActionbar = mainView.findViewById(R.id.bottom_action_bar);
		// Set Listeners for Bottom Action Bar
		mBottomActionbar.findViewById(R.id.resetCache).setOnClickListener(this);
		mBottomActionbar.findViewById(R.id.forward).setOnClickListener(this);
		mBottomActionbar.findViewById(R.id.back).setOnClickListener(this);
		mBottomActionbar.findViewById(R.id.reload).setOnClickListener(this);
		
		//thru the loader load up the infopage data
	    getActivity().getSupportLoaderManager().initLoader(getLoaderId(), null, this);
	    
	    return mainView;
    }
    
	/**
	 * Implementation of download listener
	 * 
	 */
	@Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {		
		Log.debug("^ INFOFRAG: Starting download");
		// Only the URL is used: it opens in an external viewer through a raw view intent, and user
		// agent, MIME type and length are ignored.
		Navigation.navigateTo(getActivity(), new IntentFactory(getActivity()).getRawViewIntent(url));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    	// If there is something to show!
		if(DbHelper.has(cursor)){
			// Columns are read by name; a missing type leaves loadContent with nothing to show.
			mInfoPageType = DbHelper.getStringFromCursor(cursor, "type");
			mHtmlToDisplay = DbHelper.getStringFromCursor(cursor, "html");
			mInfoPageName = DbHelper.getStringFromCursor(cursor, "name");
			mUrl = DbHelper.getStringFromCursor(cursor, "url");
			
			// Called only when the cursor has a row, so an empty result leaves the WebView blank.
			loadContent();
		} 
    }

    /**
	 * Creates and returns a new InfoPage
	 * Use this method to create a new page to ensure correct initialisation.
	 * @param infoPageId
	 * @return the created info page
	 */
	public static InfopageFragment newInstance(long infoPageId) {
	    Log.debug("^ INFOFRAG: new InfoPageFragment");
	    
		InfopageFragment frag = new InfopageFragment();
		Bundle args = new Bundle();
		// The id is kept in the arguments so the framework can recreate the fragment with the same
		// page.
		args.putLong(ENTITY_ID, infoPageId);
		frag.setArguments(args);
		return frag;
	}
}
