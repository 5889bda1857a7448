/*
 * Callback contract for page loads: success with the parsed root element, or failure.
 */
package com.pellebex.appx;

import org.w3c.dom.Element;

public interface AppXDataRequestListener
{
	void onRequestComplete(Element rootElem, AppXPageData pd, boolean isRefreshRequest);

	void onRequestFailure();
}
