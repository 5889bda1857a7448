/*
 * Loads one meeting from the local database by id, fills a detail view with its title, notes,
 * location, date, time range and a status banner, and records the meeting's status, type,
 * exhibitor id, cancellability, the other participant's id and whether the logged-in visitor is
 * approved. populateDetailsView must run before the getters and toggleMeetingCancelationSection,
 * because only it sets those fields; until then they hold 0, false or null. Participant data is
 * gathered by reading the approvedVisitors, visitorNames and visitors columns from every row the
 * cursor returns. The static format helpers send SQLite or JSON timestamps through TimeFormatter
 * or AndroidTimeFormatter, with the configured time-format setting applied to times.
 */
package com.allerio.android.ui.help;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.dateutils.AndroidTimeFormatter;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.objects.TimeSlotGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class MeetingV2DetailsHelper {

	private final Activity mActivity;
	private EditText mMeetingCancellationEditText;
	private final long mMeetingId;
	/**
	 * The logged-in visitor's id, used to find the other participant and to test approval.
	 */
	private final long mMyId;

	private long mExhibitorId;
	/**
	 * The first visitor id in the cursor rows that differs from mMyId; stays 0 when no such row
	 * exists.
	 */
	private long mToId;
	private int mStatus;
	private int mMeetingType;


	private View mMeetingCancellationBlock;
	private View mVisitorDetailsView;

	private boolean mIsMeetingCancelable = false;
	private boolean mIsUserInTheApprovedList = false;

	public MeetingV2DetailsHelper(Activity activity, long meetingId){
		this.mActivity  = activity;
		this.mMeetingId = meetingId;
		// The visitor id is read once here, so a later change of login is not seen by this
		// instance.
		this.mMyId      = VisitorLoginManager.instance().getVisitorRecord().getId();
	}

	public EditText getMeetingCancelationEditText() {
		return mMeetingCancellationEditText;
	}

	public int getMeetingStatus() {
		return mStatus;
	}

	public int getMeetingType() {
		return mMeetingType;
	}

	public long getToExhibitorId() {
		return mExhibitorId;
	}

	public long getToVisitorId() {
		return mToId;
	}

	public View getVisitorDetailsView() {
		return mVisitorDetailsView;
	}

	public boolean isMeetingCancelable() {
		return mIsMeetingCancelable;
	}

	public boolean isUserInTheApprovedList() {
		return mIsUserInTheApprovedList;
	}



	/**
	 * Finds the child views, reads the meeting cursor, fills text and status, then walks every row
	 * to collect participants before closing the cursor.
	 */
	@SuppressWarnings("deprecation")
	public void populateDetailsView(View view, boolean populateVisitorNames){
		// A null view leaves every field at its earlier value.
		if(view == null){
			Log.warn("^ MEETINGV2HELPER: The view is invalid!");
			return;
		}

		Log.info("^ MEETINGV2HELPER: Got meeting ="+this.mMeetingId);

		final TextView meetingTitle = (TextView) view.findViewById(R.id.meetingTitle);
		final TextView meetingDetails = (TextView) view.findViewById(R.id.meetingDetails);
		final TextView meetingLocation = (TextView) view.findViewById(R.id.meetingLocation);
		final TextView meetingTime = (TextView) view.findViewById(R.id.time);
		final TextView meetingDate = (TextView) view.findViewById(R.id.date);

		mMeetingCancellationBlock = view.findViewById(R.id.section_cancel_meeting);
		mMeetingCancellationEditText = (EditText) view.findViewById(R.id.meeting_cancelation_reason);


		// The visitor block is looked up before the query, so it must exist in the layout even
		// when the meeting is missing; its favourite star is always hidden.
		mVisitorDetailsView = view.findViewById(R.id.visitorProfileBlock);
		final TextView personName = (TextView) mVisitorDetailsView.findViewById(R.id.name);

		mVisitorDetailsView.findViewById(R.id.favourite_star).setVisibility(View.GONE);


		final GenieConnectDatabase db = DataStoreSingleton.getInstance(mActivity).getDB();

		final EasyCursor cursor = db.getUdm().meetingsGet(mMeetingId);

		// When no meeting row comes back, the whole view is hidden and the status, ids and flags
		// keep their earlier values.
		if(DbHelper.has(cursor)){
			UIUtils.setHeaderText(view.findViewById(R.id.header_meeting_with),             R.string.header_meeting_with,            mActivity);
			UIUtils.setHeaderText(view.findViewById(R.id.header_meeting_date_and_time),    R.string.header_meeting_date_and_time,   mActivity);
			UIUtils.setHeaderText(view.findViewById(R.id.header_meeting_location),         R.string.header_meeting_location,        mActivity);
			UIUtils.setHeaderText(view.findViewById(R.id.header_meeting_notes),            R.string.header_meeting_notes,           mActivity);
			UIUtils.setHeaderText(view.findViewById(R.id.header_meeting_cancelation),      R.string.header_meeting_cancelation,     mActivity);

			final String meetingName = cursor.optString("name");
			final int deletable = cursor.getInt("isDeletable");

			meetingTitle.setText(meetingName);
			meetingDetails.setText(cursor.getString("fullDescription"));
			meetingLocation.setText(cursor.getString("location"));
			mStatus = cursor.getInt("status");
			mMeetingType = cursor.getInt("meetingType");
			mExhibitorId = cursor.getLong("exhibitor");
			// Only an isDeletable value of exactly 1 makes the meeting cancelable.
			mIsMeetingCancelable = deletable == 1;

			// Both the date and the start of the time range come from runningTime_from, parsed as
			// SQLite text.
			meetingDate.setText(formatDate(cursor.optString("runningTime_from"), true));
			meetingTime.setText(formatTime(mActivity, cursor.optString("runningTime_from"), cursor.optString("runningTime_to"), true));

			Log.debug("^ MEETING: Displaying meeting: Name: "+meetingName+", Id: "+mMeetingId+", Status: "+ mStatus + ", Type: " + mMeetingType + ", ExhibitorId: " + mExhibitorId);
			setupMeetingStatus(view);

			// check if the visitor is in the approved list

			List<Long> approved = new ArrayList<Long>();
			List<String> names = new ArrayList<String>();
			List<Long> visitorIds = new ArrayList<Long>();

			boolean hasData = true;
			// The do-while reads the current row before advancing, so the row the cursor already
			// sits on is included; the loop ends when moveToNext returns false.
			do{

				long tmpApprovedId = cursor.getLong("approvedVisitors");
				String tmpName = cursor.getString("visitorNames");

				long tmpVisitorId = cursor.getLong("visitors");

				approved.add(tmpApprovedId);
				names.add(tmpName);
				visitorIds.add(tmpVisitorId);

				hasData = cursor.moveToNext();
			}
			while(hasData);


			// check if the visitorId is not mine, so I can set the first correct id
			int namesCounter = -1;
			// namesCounter tracks the index reached so the matching name can be picked. Example:
			// with mMyId 12 and ids [12, 40, 55], it stops at index 1, so mToId is 40 and names[1]
			// is shown. If every id equals mMyId, no break happens, namesCounter ends on the last
			// index and mToId is left unchanged.
			for(Long tmpToId: visitorIds){
				namesCounter += 1;
				// The Long is unboxed against the primitive mMyId, so this compares values, not
				// references.
				if (tmpToId != mMyId){
					mToId = tmpToId;
					break;
				}
			}

			// check if my id is among the approved visitors
			for(Long tmpVisitorId: approved){
				// One match anywhere among the approved ids sets the flag; it is never cleared
				// here.
				if(tmpVisitorId == mMyId){
					mIsUserInTheApprovedList = true;
					break;
				}
			}

			if(populateVisitorNames) {
				String otherPerson = "";
				if (namesCounter != -1){
					otherPerson = names.get(namesCounter);
				}
				// A null name becomes empty text; any other name is trimmed.
				if(otherPerson == null){
					otherPerson = "";
				}else{
					otherPerson = otherPerson.trim();
				}

				personName  .setText(otherPerson);
			}

			// The cursor is closed only on this found path.
			DbHelper.close(cursor);
		}else{
			Log.warn("^ MEETINGV2HELPER: Could not retrieve meeting with id="+mMeetingId);
			view.setVisibility(View.GONE);
		}
	}


	/**
	 * Maps status codes to the banner: 0 shows the query icon and awaiting text, 2 or 5 the tick
	 * and confirmed text, 1, 3 or 4 hide the icon and show cancelled text. Any other code hides
	 * the status section.
	 */
	private void setupMeetingStatus(View view){
		if(mStatus == 0) {
			((ImageView) view.findViewById(R.id.meeting_status_icon)).setVisibility(View.VISIBLE);

			((ImageView) view.findViewById(R.id.meeting_status_icon)).setImageResource(R.drawable.meeting_query_icon);
			((TextView) view.findViewById(R.id.meeting_status_label)).setText(R.string.meeting_this_meeting_is_awaiting_confirmation);

		}
		else if(mStatus == 2 || mStatus == 5 ) {
			((ImageView) view.findViewById(R.id.meeting_status_icon)).setVisibility(View.VISIBLE);

			((ImageView) view.findViewById(R.id.meeting_status_icon)).setImageResource(R.drawable.meeting_ticked_icon);
			((TextView) view.findViewById(R.id.meeting_status_label)).setText(R.string.meeting_this_meeting_is_confirmed);

		}
		else if(mStatus == 3 || mStatus == 1 || mStatus == 4) {
			((ImageView) view.findViewById(R.id.meeting_status_icon)).setVisibility(View.GONE );

			((TextView) view.findViewById(R.id.meeting_status_label)).setText(R.string.meeting_this_meeting_has_been_cancelled);
		}

		else {
			view.findViewById(R.id.section_meeting_status).setVisibility(View.GONE );
		}
	}


	/**
	 * Requires populateDetailsView to have run first, since the block is looked up there.
	 */
	public void toggleMeetingCancelationSection(boolean show) {
		if(show) {
			mMeetingCancellationBlock.setVisibility(View.VISIBLE);

		}
		else{
			mMeetingCancellationBlock.setVisibility(View.GONE);
		}

	}


	/**
	 * The flag picks the parser: true reads SQLite text, false reads JSON text. Both use the full
	 * date format.
	 */
	public static String formatDate(String runningTime, boolean isItFromSqLite) {

		if(isItFromSqLite){

			return TimeFormatter.doFormatFromSqlite(TimeFormatter.sJavaDateFullFormat, runningTime);
		}
		// else, is from Json
		return TimeFormatter.doFormatFromJson(TimeFormatter.sJavaDateFullFormat, runningTime);
	}

	/**
	 * Formats the start and end with the same parser and time-format setting and joins them as
	 * "start - end".
	 */
	public static String formatTime(Context context, String fromTime, String toTime, boolean isItFromSqLite){

		int manageTimeFormat =  DataStoreSingleton.getInstance(context).getConfig(context).getSetup().getManageTimeFormat();
		if(isItFromSqLite){

			return AndroidTimeFormatter.getTimeFromSqliteDate(context, fromTime, manageTimeFormat) + " - " + AndroidTimeFormatter.getTimeFromSqliteDate(context, toTime, manageTimeFormat);
		}
		// else, is from Json
		return AndroidTimeFormatter.getTimeFromJsonDate(context, fromTime, manageTimeFormat) + " - " + AndroidTimeFormatter.getTimeFromJsonDate(context, toTime, manageTimeFormat);
	}

	/**
	 * Slot times are always parsed as JSON text.
	 */
	public static String formatTime(Context context, TimeSlotGsonModel timeSlot){

		int manageTimeFormat =  DataStoreSingleton.getInstance(context).getConfig(context).getSetup().getManageTimeFormat();

		return AndroidTimeFormatter.getTimeFromJsonDate(context, timeSlot.getStartTime(), manageTimeFormat) + " - " + AndroidTimeFormatter.getTimeFromJsonDate(context, timeSlot.getEndTime(), manageTimeFormat);
	}
}
