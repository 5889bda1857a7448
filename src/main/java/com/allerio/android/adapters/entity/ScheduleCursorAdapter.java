/*
 * Lists schedule items under day headings. sectionNames keeps the distinct day labels of the
 * current cursor and is rebuilt on construction, changeCursor and swapCursor; headings are drawn
 * only when it holds more than one day, and otherwise an empty View stands in. Both newItemView
 * and bindItemView fill a row through setUpContentToView, which tags the row with its track or
 * meeting label and then sets the background from that tag and the "status" column. getItemId maps
 * list positions, which include headings, back to cursor rows to return the "_id" value.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.ui.help.SessionHelper;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.dateutils.ScheduleUtils;
import com.twotoasters.sectioncursoradapter.SectionCursorAdapter;

import java.sql.Date;
import java.util.ArrayList;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlCursor;

/**
 * CursorAdapter for schedule view, sectioned by day.
 */
public class ScheduleCursorAdapter extends SectionCursorAdapter {
	private final Context mContext;
	private final int mItemLayout;
	private final boolean mDisplayFav;
	private final LayoutInflater mInflater;
	private final boolean mShowEntityId;
	public static final String IS_SECTION_VIEW="IS_SECTION_VIEW";
	
	private final boolean mIsScheduleView;
	
	/**
	 * Distinct day labels in the order they first appear in the cursor; its size decides whether
	 * headings are shown.
	 */
	ArrayList<String> sectionNames;


	public ScheduleCursorAdapter(Context context, Cursor cursor, int noDefine, boolean displayFav, boolean isSchedule, final int lItemLayout) {
		super(context, cursor, noDefine);

		if (cursor != null) {
			Log.info(" SCH CURSOR COUNT" + Integer.toString(cursor.getCount()));
		}

		mIsScheduleView=isSchedule;
		
		mDisplayFav = displayFav;
		mContext = context;
		mItemLayout = lItemLayout;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mShowEntityId = IfDefs.isShowEntityIdsEnabled();

		sectionNames = new ArrayList<String>();
		
		populateSectionNames(cursor);

	}
	
	/**
	 * An empty cursor clears the list and a null cursor leaves it as it was; otherwise it is
	 * refilled from the first row onward, skipping labels already present. The walk ends with the
	 * cursor past its last row.
	 */
	private void populateSectionNames(Cursor cursor) {
		if (cursor != null) {
			cursor.moveToFirst();
			sectionNames.clear();
			String section;
			if (cursor.getCount() > 0) {
				do {
					section = getSectionFromCursor(cursor);

					if (!sectionNames.contains(section)) {
						sectionNames.add(section);
					}
				} while (cursor.moveToNext());
			}
		}
	}
	
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		// Runs after the base class has taken the new cursor so sectionNames matches it;
		// swapCursor below computes the labels before handing the cursor on.
		populateSectionNames(cursor);
	}
	
	public Cursor swapCursor(Cursor newCursor) {
		populateSectionNames(newCursor);
		
		return super.swapCursor(newCursor);
	}
	
	/**
	 * Get id for list at position, mapping the list position to the cursor position without sections.
	 * 
	 * @param listPosition
	 *            , position in the list including sections.
	 * @return id of object.
	 */
	@Override
	public long getItemId(int listPosition) {
	
		if (mCursor != null) {
			// Heading positions are removed from the index; a negative result or a cursor without
			// an "_id" column falls back to the base class id.
			int cursorPos = getCursorPositionWithoutSections(listPosition);
			int columnPos = mCursor.getColumnIndex("_id");
			if (cursorPos >= 0 && columnPos >= 0) {
				mCursor.moveToPosition(cursorPos);
				return mCursor.getLong(columnPos);
			}

		}
		
		return super.getItemId(listPosition);
	
		
	}

	/**
	 * Sets background based on the status of the meeting
	 * 
	 * @param view
	 * @param cursor
	 */
	public void setMeetingBackground(View view, EasyCursor cursor) {
		int bg = R.drawable.list_item_background_selector;

		// The tag must already be set (setUpContentToView does this before calling here); only
		// tags that SessionHelper classes as MEETING get status colours.
		String tag = (String) view.getTag();
		
		if (SessionHelper.getScheduleItemType(tag) != SessionHelper.ScheduleItemType.MEETING) {
			bg = R.drawable.list_item_background_selector;
		} else {

			Integer meetingStatus = cursor.optIntAsWrapperType("status");

			if (meetingStatus != null) {
				// Status 2 or 5 gives the confirmed background and 0 gives the pending one; for
				// example, status 5 is confirmed, while status 3 or a null status gets the plain
				// selector.
				switch (meetingStatus) {
				// confirmed statuses
				case 2:
				case 5:
					bg = R.drawable.list_item_background_meeting_confirmed;
					break;

				// pending status
				case 0:
					bg = R.drawable.list_item_background_meeting_pending;
					break;
				default:
					bg = R.drawable.list_item_background_selector;
				}
			} else {
				bg = R.drawable.list_item_background_selector;
			}
		}

		view.setBackgroundResource(bg);

	}
	
	protected void bindItemView(View convertView, Context context, Cursor cursor) {
		Log.info(" SCH CURSOR bindItemView");
		// Sharing setUpContentToView with newItemView means new and recycled rows are filled
		// identically.
		setUpContentToView(convertView, cursor);

	}
	
	protected void bindSectionView(View view, Context context, int position, Object sectionName) {
		Log.info(" SCH CURSOR bindSectionView");
		// With a single day the section view is a bare View from newSectionView, so the text is
		// set only when there are several days.
		if (sectionNames.size()>1){
			TextView tv = (TextView) view.findViewById(R.id.tvSection);
			if (tv != null) {
				tv.setText((String) sectionName);
				tv.setClickable(false);
			}
		}

	}
	/**
	 * Takes the part of "runningTime_from" before the first space, which Date.valueOf must parse
	 * as yyyy-mm-dd, and renders it as full weekday name, two-digit day, short month and
	 * four-digit year; rows on the same day get equal labels and so share a section.
	 */
	protected String getSectionFromCursor(Cursor cursor) {
		Log.info(" SCH CURSOR getSectionFromCursor");
		// using sqldate now
		String temp =  new EasySqlCursor(cursor).getString("runningTime_from");
		String []splitDateTime= temp.split(" ");
		Date inputDate = Date.valueOf(splitDateTime[0]);
		
		String format = "EEEE, dd MMM, yyyy";
		String date =  (String) DateFormat.format(format, inputDate);
		return date;
	}
	
	protected View newItemView(Context context, Cursor cursor, ViewGroup root) {
		Log.info(" SCH CURSOR newItemView");

		View convertView = mInflater.inflate(mItemLayout, null);
		setUpContentToView(convertView, cursor);
		return convertView;
	}
	
	private View setUpContentToView(View convertView, Cursor cursor) {

		EasySqlCursor ec = new EasySqlCursor(cursor);
		Log.info(" SCH CURSOR setUpContentToView "+ec.getString("name"));
		// When the entity-id flag from IfDefs is on, the name is shown joined with the row's "id".
		if (mShowEntityId) {
			((TextView) convertView.findViewById(R.id.name)).setText(EntityAdaptorUtils.joinIdAndName(ec.getLong("id"), ec.getString("name")));
		} else {
			((TextView) convertView.findViewById(R.id.name)).setText(ec.getString("name"));
		}

		UIUtils.setWaitlistLabel(mContext, ec, (TextView) convertView.findViewById(R.id.waitlist_label));
		
		// Location is read with optString, unlike the other columns, so a cursor without it still
		// binds.
		ScheduleUtils.mapListTextView(mContext, (TextView) convertView.findViewById(R.id.location), ec.optString("location"));
		ScheduleUtils.mapListTextView(mContext, (TextView) convertView.findViewById(R.id.start), ec.getString("runningTime_from"));
		ScheduleUtils.mapListTextView(mContext, (TextView) convertView.findViewById(R.id.end), ec.getString("runningTime_to"));
		ScheduleUtils.mapListTextView(mContext, (TextView) convertView.findViewById(R.id.color_indicator), ec.getString("colour"));

		String track = ec.getString("track");
		// The track name is the default tag; meeting and ad hoc rows overwrite it below, and
		// setMeetingBackground reads whichever value is left.
		convertView.setTag(track);
		
		ImageView favContainer = (ImageView) convertView.findViewById(R.id.favourite_star);

		SessionHelper.ScheduleItemType type = SessionHelper.ScheduleItemType.OTHER;

		// A cursor without an "itemTypes" column treats every row as OTHER.
		if (ec.getColumnIndex("itemTypes") != -1) {
			type = SessionHelper.getScheduleItemType(ec.getString("itemTypes"));
		}

		switch (type) {
		case MEETING:
			// Change track group name for meetings
			convertView.setTag("My Meetings");
			// Set the GM specific image for the status and type of meeting
			favContainer.setImageResource(SessionHelper.getMeetingIcon(mContext, ec));
			break;
		case ADHOC:
			// Change track group name for meetings
			convertView.setTag("My Ad hoc Meetings");
			//change icon for adhoc
			favContainer.setImageResource(R.drawable.meeting_adhoc);
			break;
		case SUBSESSION:
		case OTHER:
			// Sub-sessions and other items show the agenda or note icon only when favourites are
			// enabled; otherwise the icon view is removed from the layout.
			if (mDisplayFav) {
				UIUtils.setAgendaAndNoteIcon(ec, favContainer,mIsScheduleView);
			} else {
				favContainer.setVisibility(View.GONE);
			}
			break;
		}

		// Must come after the tag is final, because the background is chosen from it.
		setMeetingBackground(convertView, ec);
		

		
		return convertView;
	}
	
	protected View newSectionView(Context context, Object section, ViewGroup parent){
		View view;
		// A single day gets an empty View in place of a heading, so no header is visible; real
		// headings are made non-clickable.
		if (sectionNames.size()>1){
		Log.info(" SCH CURSOR newSectionView");
		view = mInflater.inflate(R.layout.section_layout, parent, false);
		view.setClickable(false);
		}else {
			view =new View(context);
		}
		return view;
	}
	
    public int getCount() {
              int ret = super.getCount();
              Log.info(" SCH CURSOR COUNT: "+ Integer.toString(ret));
              return ret;
        
}
}
