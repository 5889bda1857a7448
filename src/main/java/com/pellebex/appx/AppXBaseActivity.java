package com.pellebex.appx;

import android.app.Activity;
import android.view.View;

/**
 * Base of the SDK's activities (the page activity, or an app's own splash or custom activity). It
 * keeps the view that page content is added to.
 */
public class AppXBaseActivity extends Activity {

	private View contentView;

	/**
	 * Registers the view that page components are added to.
	 */
	protected void isContentView(View view) {
		// This only stores the reference; the view is not attached to the activity here.
		contentView = view;
	}

	protected View getContentView() {
		// Null until isContentView has been called.
		return contentView;
	}
}
