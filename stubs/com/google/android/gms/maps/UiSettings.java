/*
 * Stand-in for Google Play services' UiSettings (com.google.android.gms.maps), written from this
 * app's callers; not the real library. The plain map has no controls, so it only keeps the flags.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mMyLocationButtonEnabled = true;
    private boolean mCompassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }
}
