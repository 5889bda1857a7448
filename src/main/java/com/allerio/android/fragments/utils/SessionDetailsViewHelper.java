/*
 * Fills a caller-supplied MergeAdapter with session content and wraps it in a list view. The
 * content is either session and subsession lists with optional section headers, or a details block
 * for one session or subsession. The details path reads one cursor row and looks up that entity's
 * locations. It lists them through addMapLocations or shows a single room line, then sets the
 * track, the track noun and an HTML description. The caller owns the passed cursors and merge
 * adapter; only the location cursor opened here is closed here.
 */
package com.allerio.android.fragments.utils;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class SessionDetailsViewHelper extends BaseViewHelper {
    
    public SessionDetailsViewHelper(final FragmentActivity activity) {
        super(activity);
    }

    /**
     * Adds a sessions section, then a subsessions section. Each is skipped with a debug log when
     * its cursor is empty and gets a header only when its label is non-empty. The view is tagged
     * with labelSessions even when the sessions section was skipped.
     */
    public View addSessionAndSubsessionList(final EasyCursor sessions,
            final EasyCursor subsessions,
            final String labelSessions,
            final String labelSubSessions,
            final MergeAdapter mergeAdapter) {

        // Session Adapter
        if (sessions.getCount() > 0) {
            // The false and true flags go to the adapter factory as given; addSessionList passes
            // the same pair.
            final ListAdapter adapter = AdapterManager.getSessionListAdapter(getActivity(),
                    getConfig(),
                    sessions,
                    false, 
                    true);
            if (labelSessions.length() > 0) {
                final View v = UIUtils.getListSectionHeader(labelSessions, getActivity());
                mergeAdapter.addView(v);
            }
            mergeAdapter.addAdapter(adapter);
        } else {
            Log.debug("^ DETAILSVIEWHELPER: No " + labelSessions);
        }

        if (subsessions.getCount() > 0) {
            final ListAdapter adapter = AdapterManager.getSubsessionListAdapter(getActivity(),
                    getConfig(),
                    subsessions,
                    true);
            if (labelSubSessions.length() > 0) {
                final View v = UIUtils.getListSectionHeader(labelSubSessions, getActivity());
                mergeAdapter.addView(v);
            }
            mergeAdapter.addAdapter(adapter);
        } else {
            Log.debug("^ DETAILSVIEWHELPER: No " + labelSubSessions);
        }

        return createListView(mergeAdapter, labelSessions);
    }

    /**
     * Details for a session row, with locations looked up in the sessions table.
     */
    public View addSessionDetailsScreen(final EasyCursor cursor, final String tag, final MergeAdapter mergeAdapter) {
        return addSessionDetailsView(GenieEntity.SESSION, cursor, tag, mergeAdapter);
    }

    /**
     * Reads id, fullDescription and the optional track and location columns from the cursor's
     * current row, so the caller must position the cursor first. The inflated info view is added
     * to the merge adapter last, after anything addMapLocations adds.
     */
    private View addSessionDetailsView(final GenieEntity entity, final EasyCursor cursor, final String tag, final MergeAdapter mergeAdapter) {
        final long id;
        final String details;
        final String track;
        String location;
        final List<Pair<String, Long>> locationList = new ArrayList<Pair<String, Long>>();

        id = cursor.getLong("id");
        details = cursor.getString("fullDescription");
        track = cursor.optString("track");

        final View infoView = getActivity().getLayoutInflater().inflate(R.layout.details_session_holo, null);

        // Passed on to addMapLocations along with the collected locations.
        boolean mapsEnabled = getConfig().getWidgets().getMapping().isInteractiveMapsAvailable();
        
        final String trackLabel = getConfig().getNoun(Noun.NounKey.TRACKS, Noun.NounType.SINGULAR);
        location = cursor.optString("location");
        
        UIUtils.setHeaderText(infoView.findViewById(R.id.info_header), R.string.session_info, getActivity());
        
        final EasyCursor locationCursor;
        // Only SESSION and SUBSESSION have location queries; any other entity skips the lookup and
        // keeps the location column text.
        if (entity == GenieEntity.SESSION) {
            locationCursor = getDatabase().getSessionsDb().getSessionLocations(id);
        } else if (entity == GenieEntity.SUBSESSION) {
            locationCursor = getDatabase().getSubSessions().getSubsessionLocations(id);
        } else {
            locationCursor = null;
        }
        
        if (locationCursor != null) {
            // Walks from the cursor's current position to its end, keeping only rows with a name;
            // a missing map column gives hall id 0.
            while (!locationCursor.isAfterLast()) {
                final String locationName = locationCursor.optString("name");
                final long hallId = locationCursor.optLong("map", 0);

                if (StringUtils.has(locationName)) {
                    locationList.add(new Pair<String, Long>(locationName, hallId));
                }

                locationCursor.moveToNext();
            }

            DbHelper.close(locationCursor);
            // When at least one named location exists, the location column text is dropped, hiding
            // the room line in favour of the location list. If no row had a name, the column text
            // is still shown.
            if (locationList.size() > 0) {
                location = null;
                addMapLocations(locationList, mapsEnabled, mergeAdapter);
            }
        }

        if (track != null) {
            final TextView tv = (TextView) infoView.findViewById(R.id.track);
            tv.setText(track);
        }

        if (trackLabel != null) {
            final TextView tv = (TextView) infoView.findViewById(R.id.track_label);
            tv.setText(trackLabel);
        }

        final TextView tv = (TextView) infoView.findViewById(R.id.location);
        // The room line ends up showing the location through the session room format string.
        if (location != null) {
            tv.setText(location);
            tv.setText(infoView.getContext().getString(R.string.session_room_formatter, location));
        } else {
            infoView.findViewById(R.id.location_container).setVisibility(View.GONE);
        }

        if (location == null && track == null) {
            // If both are empty, hide the location/track container and its header.
            infoView.findViewById(R.id.location_track_container).setVisibility(View.GONE);
            infoView.findViewById(R.id.info_header).setVisibility(View.GONE);
        }

        final View detailsHeader = infoView.findViewById(R.id.details_header);
        UIUtils.setHeaderText(detailsHeader, R.string.description, getActivity());

        final TextView tv1 = (TextView) infoView.findViewById(R.id.details);
        // Newlines become <br> before HTML parsing, since HTML treats plain newlines as spaces;
        // LinkMovementMethod makes links in the description clickable.
        if (StringUtils.has(details)) {
            tv1.setText(Html.fromHtml(details.replace("\n", "<br>"), null, new ListTagHandler()));
            tv1.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tv1.setText(R.string.description_not_available);
        }

        mergeAdapter.addView(infoView);

        return createListView(mergeAdapter, tag);
    }

    /**
     * Matches the sessions half of addSessionAndSubsessionList: an empty cursor adds nothing, an
     * empty label adds no header, and the view is tagged with the label either way.
     */
    public View addSessionList(final EasyCursor c,
            final String label,
            final MergeAdapter mergeAdapter) {
        if (c.getCount() > 0) {
            final ListAdapter adapter = AdapterManager.getSessionListAdapter(getActivity(),
                    getConfig(),
                    c,
                    false, 
                    true);
            if (label.length() > 0) {
                final View v = UIUtils.getListSectionHeader(label, getActivity());
                mergeAdapter.addView(v);
            }
            mergeAdapter.addAdapter(adapter);
        } else {
            Log.debug("^ DETAILSVIEWHELPER: No " + label);
        }

        return createListView(mergeAdapter, label);
    }

    /**
     * Details for a subsession row, with locations looked up in the subsessions table.
     */
    public View addSubSessionDetailsView(final EasyCursor cursor, final String tag, final MergeAdapter mergeAdapter) {
        return addSessionDetailsView(GenieEntity.SUBSESSION, cursor, tag, mergeAdapter);
    }
    
}
