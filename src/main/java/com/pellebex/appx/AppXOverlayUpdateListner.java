package com.pellebex.appx;

/**
 * Registered with {@link AppXWebView#setOverLayUpdateListener} to follow overlay changes.
 */
public interface AppXOverlayUpdateListner {
}
