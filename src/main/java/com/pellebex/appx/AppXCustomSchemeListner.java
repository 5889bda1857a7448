/*
 * Callback that asks whether a URL, optionally with its view, can be handled.
 */
package com.pellebex.appx;

import android.view.View;

public interface AppXCustomSchemeListner {
	boolean canHandleUrl(String url);
	boolean canHandleUrl(String url, View webView);
}
