/*
 * Stand-in for Google Play services' CameraUpdate (com.google.android.gms.maps), written from this
 * app's callers; not the real library. Either a new camera position or bounds to centre on.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition mPosition;
    private final LatLngBounds mBounds;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        mPosition = position;
        mBounds = bounds;
    }

    /**
     * Bounds centre the camera and keep its zoom: the plain map has no tiles to fit.
     */
    CameraPosition applyTo(CameraPosition current) {
        return mPosition != null ? mPosition : new CameraPosition(mBounds.getCenter(), current.zoom);
    }
}
