package com.allerio.android.fragments.mapping;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class GmMapFragment extends SupportMapFragment {

    private Marker mMainMarker;

    /**
     * Adds a marker to the google maps API V2.
     * <p>
     * - Try/Catch error checking used for situations where the GPS was
     * receiving invalid co-ordinates.
     *
     *
     * @param address
     * @param title
     * @param snippet
     * @return a marker, or null if it could not be added
     */
    public Marker addMainMarker(Address address, String title, String snippet) {
        Marker marker = null;
        if (getMap() != null) {
            try {
                // Marker placement fails silently; on any exception mMainMarker keeps its earlier
                // value and null is returned.
                mMainMarker = getMap()
                        .addMarker(
                                new MarkerOptions()
                                        .position(
                                                new LatLng(address.getLatitude(), address
                                                        .getLongitude())).title(title)
                                        .snippet(snippet));
                marker = mMainMarker;
            } catch (Exception e) {}
        }
        return marker;
    }

    /**
     * Adds a marker to the google maps API V2.
     * <p>
     * - Try/Catch error checking used for situations where the GPS was
     * receiving invalid co-ordinates.
     *
     * @param position
     * @param title
     * @param snippet
     * @return a marker, or null if it could not be added
     */
    public Marker addMainMarker(LatLng position, String title, String snippet) {
        Marker marker = null;
        if (getMap() != null) {
            try {
                // A failed addMarker leaves the previous main marker in mMainMarker while this
                // call returns null.
                mMainMarker = getMap().addMarker(new MarkerOptions().position(position).title(title)
                        .snippet(snippet));
                marker = mMainMarker;
            } catch (Exception e) {}
        }
        return marker;
    }

    /**
     * <p>
     * Null pointer exception protected method to animate you to a location
     * </p>
     *
     * @param loc
     */
    public void animateTo(Location loc) {
        if (loc != null) {
            CameraPosition cp = getCamera(loc);
            // Only the location is checked for null; getMap() is assumed non-null here, unlike in
            // addMainMarker.
            getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cp), null);
        } else {
            Log.warn("^ GMMAP: Location is Null!");
        }
    }

    /**
     * Animates the camera so that all the given points are visible.
     *
     * @param coordArray
     */
    public void ensurePointVisibility(ArrayList<LatLng> coordArray) {
        if (coordArray != null) {
            Log.warn("^ GMMAP: ensurePointVisibility() " + coordArray.size());
            // An empty list is skipped, since building bounds with no included points would throw.
            if (coordArray.size() >= 1) {
                LatLngBounds.Builder builder = LatLngBounds.builder();

                for (LatLng latlng : coordArray) {
                    builder.include(latlng);
                }

                // The 50dp padding keeps points off the screen edge; a single point gives
                // zero-size bounds, zoomed as far as the bounds allow.
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(),
                        UIUtils.dipToPixels(50, getActivity()));
                getMap().animateCamera(update);
            }
        }
    }

    /**
     * <p>
     * Focus onto the lat/lng of the loaded marker
     * </p>
     */
    public void focusOnMarker() {
        if (mMainMarker == null) {
            Log.debug("^ GMMAP: focusOnMarker() Marker is Null!");
        } else {
            CameraPosition cp = getCamera(mMainMarker.getPosition());
            getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cp), null);
        }
    }

    /**
     * <p>
     * Focus onto your current location
     * </p>
     */
    public void focusOnMyLocation() {
        Location loc = getMap().getMyLocation();
        animateTo(loc);
    }

    /**
     * <p>
     * Focus so you and the loaded marker are visible on screen together.
     * Null pointer exception protected
     * </p>
     */
    public void focusOnMyLocationAndCentreMarker() {
        Location loc = getMap().getMyLocation();
        ArrayList<LatLng> coordArray = new ArrayList<LatLng>();

        if (loc != null) {
            coordArray.add(new LatLng(loc.getLatitude(), loc.getLongitude()));
        }

        if (mMainMarker != null && mMainMarker.getPosition() != null) {
            // The marker is added only when a user location is already present, so with no
            // location the list is empty and the camera does not move.
            if (coordArray.size() > 0) {
                coordArray.add(new LatLng(mMainMarker.getPosition().latitude,
                        mMainMarker.getPosition().longitude));
            }
        }
        ensurePointVisibility(coordArray);
    }

    /**
     * <p>
     * Returns a Cameraposition item from the address loaded.
     * Error protection for null GPS co-ordinates applied.
     * </p>
     *
     * @param address
     * @return CameraPosition
     */
    public CameraPosition getCamera(Address address) {
        CameraPosition camera = null;
        try {
            camera = new CameraPosition.Builder().target(
                    new LatLng(address.getLatitude(), address.getLongitude())).zoom(15.5f).build();
        } catch (Exception e) {
            // Any failure reading the address falls back to latitude 0, longitude 0 at the same
            // zoom, so the method never returns null.
            camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(15.5f).build();
        }
        return camera;
    }

    /**
     * <p>
     * Returns a Cameraposition item from the given co-ordinates.
     * </p>
     *
     * @param lat
     * @param lng
     * @return CameraPosition
     */
    public CameraPosition getCamera(Double lat, Double lng) {
        // The boxed Double values are unboxed here, so a null lat or lng throws
        // NullPointerException.
        return new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(15.5f).build();
    }

    /**
     * Convert to GM Latitide and Longitude
     *
     * @param loc
     * @return CameraPosition
     */
    public CameraPosition getCamera(Location loc) {
        // Unlike animateTo, this does not check for null, so a null location throws.
        return new CameraPosition.Builder().target(
                new LatLng(loc.getLatitude(), loc.getLongitude()))
                .zoom(15.5f).build();
    }

    private static CameraPosition getCamera(LatLng latlng) {
        return new CameraPosition.Builder().target(latlng).zoom(15.5f).build();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        /*
         * Workaround for a map fragment issue on Android
         * that gives an illegal argument exception.
         */
        savedInstanceState.putString("fixForBug#19211", "possibleFixForBug#19211");

        super.onSaveInstanceState(savedInstanceState);
    }

    public void setIndoorEnabled(boolean b) {
        getMap().setIndoorEnabled(b);
    }

    public void setMapType(int type) {
        getMap().setMapType(type);
    }

    /**
     * Setup the map
     */
    public void setup() {
        // Requires location permission; the built-in my-location button is hidden, so
        // focusOnMyLocation must be called to recentre.
        getMap().setMyLocationEnabled(true);
        getMap().getUiSettings().setMyLocationButtonEnabled(false);
        getMap().getUiSettings().setCompassEnabled(true);
    }
}
