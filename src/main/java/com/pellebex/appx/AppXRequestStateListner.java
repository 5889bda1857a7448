/*
 * Callback for a request: the root element on completion, or a failure.
 */
package com.pellebex.appx;

import org.w3c.dom.Element;

public interface AppXRequestStateListner{
	void onComplete(Element rootElem);
	void onFailure();
}
