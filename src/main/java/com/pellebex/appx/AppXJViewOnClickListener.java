/*
 * Loads a fixed URL through AppXUtils.loadUrl on each click, doing nothing when the URL is null.
 */
package com.pellebex.appx;

import android.view.View;

class AppXJViewOnClickListener implements View.OnClickListener {

	String url;

	public AppXJViewOnClickListener(String url) {
		this.url = url;
	}

	public void onClick(View arg0) {
		if (url != null) {
			AppXUtils.loadUrl(url);
		}
	}
}
