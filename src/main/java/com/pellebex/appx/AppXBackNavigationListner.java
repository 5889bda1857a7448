package com.pellebex.appx;

/**
 * Told when the user navigates back or away from the current page.
 */
interface AppXBackNavigationListner {
	/**
	 * Called when the page is left, whether by the back button or otherwise.
	 */
	public void onBackPressed();
}
