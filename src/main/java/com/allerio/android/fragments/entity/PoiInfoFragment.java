/*
 * Fills an exhibitor-style detail screen for one Poi taken from the hosting activity's data
 * provider. It shows the POI's HTML description, or hides the description section when there is no
 * text, and then fills the contact details.
 */
package com.allerio.android.fragments.entity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.PersonContactUtils;
import com.ixnelio.common.db.model.Poi;

public class PoiInfoFragment extends BaseInfoFragment {

    private View mRootView;

    public PoiInfoFragment() {
	super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
     * , android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Inflated with the container for layout parameters but not attached, as onCreateView
	// requires.
	mRootView = inflater.inflate(R.layout.details_exhibitor_holo, container, false);

	// The Poi is requested from the activity's data provider at index 0.
	final Poi poi = getActivityAsDataProvider().getData(Poi.class, 0);

	TextView details = (TextView) mRootView.findViewById(R.id.details);

	UIUtils.setHeaderText(mRootView.findViewById(R.id.description_header), R.string.description, getActivity());
	final String detailsString = poi.fullDescription;
	// A null or whitespace-only description hides both the header and the description layout.
	if (detailsString != null && detailsString.trim().length() > 0) {
	    // Newlines become <br> because HTML ignores raw line breaks; ListTagHandler renders list
	    // tags, and LinkMovementMethod makes links tappable.
	    details.setText(Html.fromHtml(detailsString.replace("\n", "<br>"), null, new ListTagHandler()));
	    details.setMovementMethod(LinkMovementMethod.getInstance());
	} else {
	    mRootView.findViewById(R.id.description_header).setVisibility(View.GONE);
	    mRootView.findViewById(R.id.description_layout).setVisibility(View.GONE);
	}

	// Contact Details
	PersonContactUtils.populateContactDetails(getActivity(), mRootView, poi, true, getTitleColour());

	return mRootView;
    }
}
