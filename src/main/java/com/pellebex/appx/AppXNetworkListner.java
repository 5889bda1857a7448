package com.pellebex.appx;

/**
 * Told when a page could not be loaded, with the message shown to the user.
 */
public interface AppXNetworkListner {
	/**
	 * Called with the message meant for the user, not a technical error.
	 */
	public void onNetworkError(String error);
}
