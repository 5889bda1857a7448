/*
 * Full-screen page activity that, on creation, fills any unset shared globals, then either shows a
 * web view for a URL of another domain or queues a page request and waits for its callbacks. Both
 * onComplete and onFailure close the loader shown before the request. A tab bar in the page
 * refreshes the options menu, whose items open the link stored under their title in the page
 * view's tab map. Back presses notify the registered listeners before the activity closes.
 */
package com.pellebex.appx;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Full-page AppX screen. It loads the page URL given as "com.july.pageUrl", or by a push
 * notification as "APPX_PUSH_DATA", and renders the page's views into an {@link AppXPageView}; a
 * "tabbar" element becomes the options menu. A URL of another domain, given as "com.july.weburl",
 * is shown in a web view.
 */
public class AppXPageActivity extends AppXBaseActivity implements AppXRequestStateListner {

	private static final String TAG = "AppXPageActivity";

	/**
	 * Transition animation resources shared by every instance; 0 leaves the system transition, and
	 * a change applies to pages opened afterwards.
	 */
	protected static int enterAnimation = 0;
	protected static int exitAnimation = 0;
	protected static int onBackEnterAnimation = 0;
	protected static int onBackExitAnimation = 0;

	protected AppXPageData pageData;
	protected final List<AppXBackNavigationListner> backNavigationListners = new ArrayList<AppXBackNavigationListner>();

	private AppXPageView pageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here and again in onResume, so the shared current activity is the one in front even
		// after another screen has replaced it.
		AppXUtils.currentActivity = this;
		if (AppXUtils.applicationContext == null) {
			AppXUtils.applicationContext = getApplicationContext();
		}
		if (AppXConstants.appXEngine == null) {
			AppXConstants.appXEngine = new AppX();
		}
		if ("".equals(AppXConstants.drawablePackageName)) {
			AppXConstants.drawablePackageName = getPackageName();
		}
		if (AppXRenderRenderUtil.imageResources == null) {
			// the app's drawables by name, and its fonts, for menus and render blocks
			AppXRenderRenderUtil.loadImageResources(AppXConstants.drawablePackageName);
		}
		AppXConstants.dm = getResources().getDisplayMetrics();

		pageView = new AppXPageView(this);
		isContentView(pageView.linearLayout);
		setContentView(pageView);

		String webUrl = getIntent().getStringExtra("com.july.weburl");
		if (webUrl != null) {
			AppXCustomWebview webView = new AppXCustomWebview(this);
			webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			pageView.linearLayout.addView(webView);
			webView.loadUrl(webUrl);
		} else {
			String url = getIntent().getStringExtra("com.july.pageUrl");
			// A page URL given directly wins; push data is read only when no page URL was passed.
			if (url == null && getIntent().hasExtra("APPX_PUSH_DATA")) {
				// Opened from a push notification: the page it names
				url = AppXUtils.getCorrectedUrl(getIntent().getStringExtra("APPX_PUSH_DATA").replace("pageUrl://", ""));
			}
			AppXLog.i(TAG, "Loading page " + url);
			AppXUtils.showLoader(this);
			// The request is queued, not run here; its result comes back through onComplete or
			// onFailure.
			AppXPageRequest request = new AppXPageRequest(url, getIntent().getBooleanExtra("com.july.forceRequest", false));
			request.setRequestStateListner(this);
			AppXURLRequestTask.addRequest(request);
		}

		if (enterAnimation != 0 || exitAnimation != 0) {
			overridePendingTransition(enterAnimation, exitAnimation);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppXUtils.currentActivity = this;
	}

	/**
	 * Renders the loaded page: the tab bar into the menu, the views into the page view.
	 */
	@Override
	public void onComplete(Element rootElem) {
		pageView.linearLayout.removeAllViews();
		pageData.setPageView(pageView);

		Element tabbar = AppXXMLUtils.getChild(rootElem, "tabbar");
		if (tabbar != null) {
			AppXConstants.appXEngine.loadTabMap(this, tabbar, this);
			// Makes the system call onCreateOptionsMenu again now that the tab keys exist.
			invalidateOptionsMenu();
		}

		pageData.addComponents(this, pageView);
		AppXUtils.dismissLoader();
	}

	@Override
	public void onFailure() {
		AppXUtils.dismissLoader();
	}

	public AppXPageView getPageView() {
		return pageView;
	}

	protected void addBackNavigationListner(AppXBackNavigationListner listner) {
		backNavigationListners.add(listner);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Without tab keys, returning false shows no menu at all.
		if (pageView.tabKeys == null) {
			return false;
		}
		if (AppXConstants.menuIconMap == null) {
			AppXConstants.menuIconMap = new HashMap<String, Integer>();
		}

		AppXUtils.loadMenu(pageView.tabMap, pageView.tabKeys, menu, false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items are matched to links by their title, so two tabs with the same name share one
		// map entry.
		Object link = pageView.tabMap != null ? pageView.tabMap.get(item.getTitle().toString()) : null;
		if (link != null) {
			AppXUtils.loadUrl((String) link);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Listeners run in the order they were added, before the activity finishes.
		for (AppXBackNavigationListner listner : backNavigationListners) {
			listner.onBackPressed();
		}
		super.onBackPressed();
		if (onBackEnterAnimation != 0 || onBackExitAnimation != 0) {
			overridePendingTransition(onBackEnterAnimation, onBackExitAnimation);
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the loader and releases the page view and the page data's reference to it;
		// pageData is checked because it may be null.
		AppXUtils.dismissLoader();
		pageView.finish();
		if (pageData != null) {
			pageData.clearPageViewRef();
		}
		super.onDestroy();
	}
}
