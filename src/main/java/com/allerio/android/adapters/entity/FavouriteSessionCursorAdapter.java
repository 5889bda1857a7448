/*
 * Schedule list adapter: the base binds its column mappings, then this adapter fills name,
 * location, times, colour and day from the current cursor row. It also picks each row's icon and
 * tag by schedule item type. Meetings and ad hoc meetings get fixed tag strings and their own
 * icons. Sub-sessions and other items keep the track as the tag and get the icon UIUtils sets from
 * the agenda and note state.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.ui.help.SessionHelper;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.dateutils.ScheduleUtils;

import uk.co.alt236.easycursor.sqlcursor.EasySqlCursor;

public class FavouriteSessionCursorAdapter extends SimpleCursorAdapter{

	public FavouriteSessionCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}

	
	@Override
	public int getCount(){
		int ret = super.getCount();
		// Logs the count each time the list asks for it.
		Log.info(" ADD_TO_SCHEDULE SESSION CURSOR COUNT: "+Integer.toString(ret));
		return ret;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// The base getView moves the cursor to this position, so getCursor() below reads this row.
		View rootView =super.getView(position, convertView, parent);
        return setUpContentToView(rootView ,getCursor());
    }
	
	private View setUpContentToView(View rootView ,Cursor cursor){
		// A new wrapper is made on each call over the same cursor, so it reads whichever row that
		// cursor is on.
		EasySqlCursor easyCursor = new EasySqlCursor(cursor);
		Log.info(" FavouriteSession CURSOR setUpContentToView " +easyCursor.getString("name"));
		TextView name = (TextView) rootView.findViewById(R.id.name);
		name.setText(easyCursor.getString("name"));

		ScheduleUtils.mapListTextView(mContext, (TextView) rootView.findViewById(R.id.location), easyCursor.optString("location"));
		ScheduleUtils.mapListTextView(mContext, (TextView) rootView.findViewById(R.id.start), easyCursor.getString("runningTime_from"));
		ScheduleUtils.mapListTextView(mContext, (TextView) rootView.findViewById(R.id.end), easyCursor.getString("runningTime_to"));
		ScheduleUtils.mapListTextView(mContext, (TextView) rootView.findViewById(R.id.color_indicator), easyCursor.getString("colour"));
		ScheduleUtils.mapListTextView(mContext, (TextView) rootView.findViewById(R.id.day), easyCursor.getString("eventDay"));
		
		String track = easyCursor.getString("track");
		// The track is the default tag; the meeting and ad hoc cases overwrite it below.
		rootView.setTag(track);
		final ImageView favouriteStar = (ImageView) rootView.findViewById(R.id.favourite_star);
		final SessionHelper.ScheduleItemType itemType;

        // Cursors without an itemTypes column are treated as OTHER.
        if (easyCursor.getColumnIndex("itemTypes") != -1) { // session
            itemType = SessionHelper.getScheduleItemType(easyCursor.getString("itemTypes"));
        } else {
            itemType = SessionHelper.ScheduleItemType.OTHER;
        }
		

        switch (itemType){
        case MEETING:
            rootView.setTag("My Meetings");
            favouriteStar.setImageResource(SessionHelper.getMeetingIcon(mContext, easyCursor));
            break;
        case ADHOC:
            rootView.setTag("My Ad hoc Meetings");
            favouriteStar.setImageResource(R.drawable.meeting_adhoc);
	    	break;
        case SUBSESSION:
        // Sub-sessions share the OTHER handling.
        case OTHER:
            UIUtils.setAgendaAndNoteIcon(easyCursor, favouriteStar, true);
            break;
        default:
        	break;
        }

		return rootView;
	}
}
