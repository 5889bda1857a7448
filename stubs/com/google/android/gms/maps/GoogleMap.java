/*
 * Stand-in for Google Play services' GoogleMap (com.google.android.gms.maps), written from this
 * app's callers; not the real library. Keeps the map type, camera and markers and writes them as
 * text into the plain view of its SupportMapFragment; camera moves happen at once.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private static final String[] MAP_TYPE_NAMES = {"None", "Normal", "Satellite", "Terrain", "Hybrid"};

    public interface CancelableCallback {
        void onFinish();
    }

    private final TextView mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f);
    private int mMapType = 1;
    private boolean mIndoorEnabled = true;
    private boolean mMyLocationEnabled;

    GoogleMap(TextView view) {
        mView = view;
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        mMarkers.add(marker);
        show();
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * The real GoogleMap moves the camera over time and calls onFinish only when the animation
     * ends, or onCancel if it is interrupted; in this stub the camera jumps at once and onFinish
     * runs before this method returns.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        mCamera = update.applyTo(mCamera);
        show();
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * The device's last known fix, or null while the my-location layer is off or there is none.
     */
    public Location getMyLocation() {
        if (!mMyLocationEnabled) {
            return null;
        }
        // The real method reports the position that the my-location layer tracks; this stub
        // instead reads the last known GPS fix, then the network one, so the result can be old, or
        // null even with the layer on.
        final LocationManager lm = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        final Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public boolean isIndoorEnabled() {
        return mIndoorEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        mIndoorEnabled = enabled;
        show();
    }

    public void setMapType(int type) {
        mMapType = type;
        show();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    private void show() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Map (").append(mMapType >= 0 && mMapType < MAP_TYPE_NAMES.length ? MAP_TYPE_NAMES[mMapType] : "?");
        sb.append(mIndoorEnabled ? ", indoor" : "").append(")\n");
        sb.append("Centre ").append(mCamera.target).append(", zoom ").append(mCamera.zoom);
        for (final Marker marker : mMarkers) {
            sb.append("\nMarker ").append(marker.getTitle()).append(" at ").append(marker.getPosition());
            if (marker.getSnippet() != null) {
                sb.append(": ").append(marker.getSnippet());
            }
        }
        mView.setText(sb.toString());
    }
}
