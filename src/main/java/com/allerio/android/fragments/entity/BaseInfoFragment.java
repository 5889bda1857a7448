/*
 * Shared base for entity detail screens. It fills the locations section, one row per location with
 * an optional map button, and looks up the details title colour from the hosting activity's action
 * bar. That colour is cached after the first successful lookup.
 */
package com.allerio.android.fragments.entity;

import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.fragments.base.GenieBaseFragment;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.ui.help.UIUtils;

import java.util.List;

/**
 * Base class for the entity detail fragments. Provides the location list
 * and the details title colour.
 */
public abstract class BaseInfoFragment extends GenieBaseFragment {

    /**
     * Null until a lookup succeeds, so getTitleColour keeps retrying until then.
     */
    private Integer mTitleColour;

    /**
     * Each pair holds the location text first and a map value second. The second value only
     * decides whether that row's map button stays visible.
     */
    protected void addMapLocations(List<Pair<String, Long>> locations, boolean interactiveMapsAvailable, View rootView) {
        final View locationHeaderView = rootView.findViewById(R.id.locations_header);
        final LinearLayout locationLayoutView = (LinearLayout)rootView.findViewById(R.id.locations_layout);
        // An empty list hides both the header and the row container instead of showing an empty
        // section.
        if (locations.size() > 0) {
            locationHeaderView.setVisibility(View.VISIBLE);
            locationLayoutView.setVisibility(View.VISIBLE);
            UIUtils.setHeaderText(locationHeaderView, R.string.exhibitor_location, getActivity());

            for (Pair<String, Long> pair : locations) {
                final View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_location, null);
                TextView tLocation = (TextView) v.findViewById(R.id.location);
                Button button = (Button) v.findViewById(R.id.btn_map);
                // The location text is set as the tag on both the row and its button, so a click
                // handler can tell which location was chosen.
                button.setTag(pair.first);
                v.setTag(pair.first);
                tLocation.setText(pair.first);

                // Example: with interactive maps on, ("Hall 3", 0) shows the text but no map
                // button, while ("Hall 3", 5) keeps it. With maps off, no row has a button.
                if (!interactiveMapsAvailable || pair.second < 1) {
                    //Hide unnecesary buttons that don't lead anywhere
                    button.setEnabled(false);
                    button.setVisibility(View.GONE);
                }
                locationLayoutView.addView(v);
            }
        } else {
            locationHeaderView.setVisibility(View.GONE);
            locationLayoutView.setVisibility(View.GONE);
        }
    }

    public Integer getTitleColour() {
        if (mTitleColour == null) {
            // If the activity does not implement GenieActionbarControls the colour stays null and
            // null is returned.
            if (getActivity() instanceof GenieActionbarControls) {
                mTitleColour = ((GenieActionbarControls) getActivity()).getActionbar().getDetailsTitleColour();
            }
        }
        return mTitleColour;
    }
}
