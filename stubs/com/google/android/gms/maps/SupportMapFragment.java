/*
 * Stand-in for Google Play services' SupportMapFragment (com.google.android.gms.maps, the older
 * API on a v4 Fragment with getMap()), written from this app's callers; not the real library. No
 * map tiles: the fragment shows a plain text view that its GoogleMap fills with the map type, the
 * camera and the markers it keeps.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView view = new TextView(getActivity());
        mMap = new GoogleMap(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        mMap = null;
        super.onDestroyView();
    }

    /**
     * @return the map, or null while the fragment has no view
     */
    public final GoogleMap getMap() {
        return mMap;
    }
}
