/*
 * Builds the session details screen from the session at index 0 of the activity's data provider.
 * Location rows for the session are read from the sessions database. When any of them has a name,
 * they are handed to addMapLocations along with whether interactive maps are available, and the
 * session's own location text is dropped. Track, the configured singular noun for tracks, the room
 * line and the description are then filled, with empty sections hidden.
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
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.model.Session;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class SessionInfoFragment  extends BaseInfoFragment {

	private View mRootView;

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.details_session_holo, container, false);

		final Session session = getActivityAsDataProvider().getData(Session.class, 0);
		final long sessionId = session.id;
		final String details = session.fullDescription;
		final String track = session.track;
		List<Pair<String, Long>> locationList = new ArrayList<Pair<String, Long>>();

		final boolean mapsEnabled = getConfig().getWidgets().getMapping().isInteractiveMapsAvailable();
		final String trackNoun = getConfig().getNoun(Noun.NounKey.TRACKS, Noun.NounType.SINGULAR);
		String location = session.location;
			
		UIUtils.setHeaderText(mRootView.findViewById(R.id.info_header), R.string.session_info, getActivity());

        // check for location information
		EasyCursor c = DataStoreSingleton
                .getInstance(getActivity())
                .getDB()
                .getSessionsDb().getSessionLocations(sessionId);
		// The cursor is read from its current position until after the last row; nameless rows are
		// skipped, a missing map column gives id 0, and the cursor is closed once the loop ends.
		if (c != null) {
	        while (!c.isAfterLast()) {
	            String name = c.optString("name");
	            long id = c.optLong("map", 0L);
	            if (StringUtils.has(name)) {
                    locationList.add(new Pair(name, id));
	            }                    
	            c.moveToNext();
	        }			        
	        DbHelper.close(c);
	        
	        // if we have locations, use those.
	        if (locationList.size() > 0) {
	        	// Nulling location hides the room row below, so named locations replace the plain
	        	// location text rather than appearing alongside it.
	        	location = null;
	        	addMapLocations(locationList, mapsEnabled, mRootView);
	        }
		}

		
		// add track and location data
		if (track != null) {
			TextView tv = (TextView) mRootView.findViewById(R.id.track);
			tv.setText(track);
		}
			
		if (trackNoun != null) {
			TextView tv = (TextView) mRootView.findViewById(R.id.track_label);
			tv.setText(trackNoun);
		}
			
		TextView tv = (TextView) mRootView.findViewById(R.id.location);
		if (location != null) {
			tv.setText(location);
            // The location is shown through the session_room_formatter string resource.
            tv.setText(mRootView.getContext().getString(R.string.session_room_formatter, location));
		} else {
			mRootView.findViewById(R.id.location_container).setVisibility(View.GONE);			
		}
		
		// hide all location and track info
		if (location == null && track == null) {
			// Only when both location and track are null are the location/track block and its
			// header hidden; a track alone keeps them visible.
			mRootView.findViewById(R.id.location_track_container).setVisibility(View.GONE);
			mRootView.findViewById(R.id.info_header).setVisibility(View.GONE);			
		}
		
		// description
		
		View detailsHeader =  mRootView.findViewById(R.id.details_header);
		UIUtils.setHeaderText(detailsHeader, R.string.description, getActivity());

		tv = (TextView) mRootView.findViewById(R.id.details);
		
		// The description header is always set, and an empty description is replaced by a
		// not-available message instead of being hidden. The HTML path matches the product and
		// speaker screens.
		if (StringUtils.has(details)) {
            tv.setText(Html.fromHtml(details.replace("\n", "<br>"), null, new ListTagHandler()));
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			tv.setText(R.string.description_not_available);
		}
				
		return mRootView;
	}
}
