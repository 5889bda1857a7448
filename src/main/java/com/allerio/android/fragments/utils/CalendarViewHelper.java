/*
 * Builds and refreshes the schedule screens. It produces either a flat session list or an
 * expandable list grouped by track, whose children are queried per track on demand. Day, favourite
 * flag, search keyword and filter list are kept in fields because the inner adapter reads them
 * each time it queries children. The update methods change these fields and then swap cursors, so
 * later queries use the new values. The favourite flag switches child queries from the full
 * session schedule to the personal agenda repository.
 */
package com.allerio.android.fragments.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.adapters.entity.ScheduleCursorAdapter;
import com.allerio.android.ui.help.SessionHelper;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.dateutils.ScheduleUtils;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.repository.SessionRepository;

import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class CalendarViewHelper extends BaseViewHelper {
	/**
	 * Read by the inner adapter; while null, groups report no children.
	 */
	private String day;
	private boolean isFavourite;
	private String mSearchKeyword;
	private List<String> mFilterList;
	
	public CalendarViewHelper(FragmentActivity activity){
		super(activity);
	}

	/**
	 * Returns null when day is null, and also when the cursor has no groups. The filter list is
	 * stored even when no view is built.
	 */
	public View getScheduleExpandableListView(EasyCursor cursor, String day, boolean isFavourite, List<String> filterList) {
		mFilterList = filterList;
		final View view;
		if(day != null) {
			this.day = day;
			this.isFavourite = isFavourite;

			// Group rows show the track column. Child rows bind name, start and end times, colour
			// and location to their views, and setViewText below can take over each text.
			CategoryExpandableListAdapter sdla = new CategoryExpandableListAdapter(
							cursor, getActivity(),
							R.layout.list_item_session_track,
							R.layout.list_item_session, new String[] {
									"track" }, new int[] { android.R.id.text1 },
							new String[] { "name", "runningTime_from",
									"runningTime_to", "colour", "location" },
							new int[] { R.id.name, R.id.start, R.id.end,
									R.id.color_indicator, R.id.location });
			
			view = createExpandableListView(sdla, "ExpandableList");
		}else{
			view = null;	
		}
				
		return view;
	}
	
	/**
	 * The view must come from getScheduleExpandableListView. Fields are set before setGroupCursor
	 * so child queries made for the new groups use the new filters and keyword.
	 */
	public void updateScheduleExpandableListView(View view, EasyCursor cursor, List<String>filterList, String searchKeyword) {
		final ExpandableListView list = ((ExpandableListView)view.findViewById(R.id.list)); 
		CategoryExpandableListAdapter adapter = (CategoryExpandableListAdapter) list.getExpandableListAdapter();
		mFilterList = filterList;
		mSearchKeyword = searchKeyword;
		adapter.setGroupCursor(cursor);
	}

	public View getScheduleListView(EasyCursor cursor, boolean includeDayInfo){
		
		ListAdapter adapter = AdapterManager.getSessionListAdapter(getActivity(), getConfig(), cursor, true, includeDayInfo);
		
		return createListView(adapter, "SessionsList");
	}

	/**
	 * The list's adapter must be a ScheduleCursorAdapter; swapCursor does not close the previous
	 * cursor.
	 */
	public void updateScheduleListView(View view, EasyCursor cursor) {
		final ListView list = ((ListView)view.findViewById(R.id.list)); 
		ScheduleCursorAdapter adapter = (ScheduleCursorAdapter) list.getAdapter();
		adapter.swapCursor(cursor);
	}

    /**
     * Centred text sized to fill its parent on both axes.
     */
    public View getTextView(CharSequence text) {

        TextView v = new TextView(getActivity());
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        return v;
    }



	/**
	 * Groups are tracks. mTracks mirrors the current group cursor so getChildView can look up a
	 * track name by group position.
	 */
	private class CategoryExpandableListAdapter extends SimpleCursorTreeAdapter {
		private EasyCursor mSessionsCursor;
		private EasyCursor mTracks;

		public CategoryExpandableListAdapter(EasyCursor cursor, Context context, int groupLayout, 
				int childLayout, String[] groupFrom, int[] groupTo, String[] childrenFrom, 
				int[] childrenTo) {
			super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childrenFrom, childrenTo);
			
			mTracks = cursor;
		}

		@Override
		public void setGroupCursor(Cursor newCursor) {
			super.setGroupCursor(newCursor);
			
			// Keeps mTracks in step with the new group cursor; callers must pass an EasyCursor or
			// this cast fails.
			mTracks =  (EasyCursor) newCursor;			
		}
		
		@Override
	    protected Cursor getChildrenCursor(Cursor groupCursor) {
			
			// Without a day no child query is made.
			if(day == null)
				return null;	
			// The group's track name is the query key, so each group lists only that day's
			// sessions in its own track.
			final String groupName = groupCursor.getString(groupCursor.getColumnIndex("track"));

			if(isFavourite)
				mSessionsCursor = AlleRioApplication.getObjectGraph().get(AgendaItemRepository.class).getMyAgenda(day, groupName, mFilterList);
			else
				mSessionsCursor = AlleRioApplication.getObjectGraph().get(SessionRepository.class).getSchedule(day, groupName, mSearchKeyword, mFilterList);
						
			return mSessionsCursor;
	    }
		
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// Re-query the sessions of this group so mSessionsCursor matches the group position
			mTracks.moveToPosition(groupPosition);
			
			// A fresh query runs for every child view so mSessionsCursor can be positioned at
			// childPosition; that cursor is closed before returning.
			if(isFavourite)
				mSessionsCursor = AlleRioApplication.getObjectGraph().get(AgendaItemRepository.class).getMyAgenda(day, mTracks.getString("track"), mFilterList);
			else
				mSessionsCursor = AlleRioApplication.getObjectGraph().get(SessionRepository.class).getSchedule(day, mTracks.getString("track"), mSearchKeyword, mFilterList);
						
			// The base class binds columns from its own children cursor. The new query is used
			// only for tag, icon and waitlist label.
			View layout = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			mSessionsCursor.moveToPosition(childPosition);
			// Rows are tagged with their itemTypes value, except "My Meetings" rows, which get a
			// fixed tag below.
			layout.setTag(mSessionsCursor.getString("itemTypes"));

			
			//Set the agenda icon if required
			final ImageView iv = (ImageView) layout.findViewById(R.id.favourite_star);
			
			final String groupName = mSessionsCursor.getString("track");
			// "My Meetings" rows get a meeting icon that is always visible; other rows go through
			// the generic agenda and note icon logic.
			if (groupName!=null && groupName.equals("My Meetings")){
				iv.setImageResource(SessionHelper.getMeetingIcon(getActivity(), mSessionsCursor));
				layout.setTag("My Meetings");
				iv.setVisibility(View.VISIBLE);
			}else{
				UIUtils.setAgendaAndNoteIcon(mSessionsCursor, iv, !isFavourite);
			}
			
			TextView waitlistLabel = (TextView) layout.findViewById(R.id.waitlist_label);
			UIUtils.setWaitlistLabel(getActivity(), mSessionsCursor, waitlistLabel);
			mSessionsCursor.close();
			
			return layout;
		}
		
		@Override
		public void setViewText(TextView v, String text) {
			// The plain text is set only when mapListTextView returns false.
			if(!ScheduleUtils.mapListTextView(getActivity(), v, text)){
				super.setViewText(v, text);
			}
		}
	}
	
}
