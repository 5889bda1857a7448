/*
 * Builds the exhibitor detail view in onCreateView, each time the view is created. It takes the
 * exhibitor from the hosting activity's data provider and collects that exhibitor's locations from
 * ExhibitorRepository, which the base class turns into location rows. It renders the description
 * as HTML, and PersonContactUtils fills the contact part using the base class's title colour.
 */
package com.allerio.android.fragments.entity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.PersonContactUtils;
import com.ixnelio.android.repository.ExhibitorRepository;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.model.Exhibitor;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class ExhibitorInfoFragment extends BaseInfoFragment {
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.details_exhibitor_holo, container, false);

        // Takes the first Exhibitor the hosting activity provides, at index 0.
        final Exhibitor exhibitor = getActivityAsDataProvider().getData(Exhibitor.class, 0);

        List<Pair<String, Long>> locationsList = new ArrayList<Pair<String, Long>>();

        TextView details = (TextView) mRootView.findViewById(R.id.details);

        UIUtils.setHeaderText(mRootView.findViewById(R.id.description_header), R.string.description, getActivity());

        // Each cursor row carries a "locations" text and a "mapPosition_map" value.
        EasyCursor locations = getProvider(ExhibitorRepository.class).getExhibitorLocations(exhibitor.id);

        if (locations != null) {
            if (locations.moveToFirst()) {
                do {
                    // Rows with empty location text are skipped. The map value becomes the pair's
                    // second value, which decides whether that row gets a map button.
                    if (StringUtils.has(locations.getString("locations"))){
                        locationsList.add(new Pair<String, Long>(locations.getString("locations"), 
                                locations.getLong("mapPosition_map")));
                    }
                } while (locations.moveToNext());
            }
        }
        // addMapLocations runs only when at least one location was found, so with none the
        // locations header and layout keep whatever visibility the layout file gives them.
        if (locationsList.size() > 0) {
            final boolean mapsEnabled = getConfig().getWidgets().getMapping().isInteractiveMapsAvailable();
            addMapLocations(locationsList, mapsEnabled, mRootView);
        }
        // Fill in data
        if (StringUtils.has(exhibitor.fullDescription)) {
            // Newlines become <br> because HTML rendering collapses them otherwise. ListTagHandler
            // receives any tags Html.fromHtml does not handle itself.
            details.setText(Html.fromHtml(exhibitor.fullDescription.replace("\n", "<br>"), null, new ListTagHandler()));
            // Makes the links inside the description clickable.
            details.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // With no description, both the header and its container are hidden.
            mRootView.findViewById(R.id.description_header).setVisibility(View.GONE);
            mRootView.findViewById(R.id.description_layout).setVisibility(View.GONE);
        }
        PersonContactUtils.populateContactDetails(getActivity(), mRootView, exhibitor, true, getTitleColour());

        return mRootView;
    }
}
