/*
 * Callbacks reporting that a child view finished or failed to load.
 */
package com.pellebex.appx;

interface AppXViewUpdateListner {
    public void onViewFinishedLoading();
    public void onViewFailedToLoad();
}
