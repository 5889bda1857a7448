/*
 * Final step of arranging or rescheduling a networking meeting: it shows the chosen date and time,
 * the other party, a location selector and name and notes fields, then sends the request. onCreate
 * reads every input from the launching intent's extras and finishes at once if there are none.
 * onItemSelected records the chosen location in mFixedLocationKey and shows or hides the free-text
 * location row. onCustomButton1Click checks that a location exists and starts SendMeetingTask. The
 * task copies the form on the UI thread, calls the networking provider in the background, writes
 * the returned meeting into the local database and reports the outcome with a toast.
 */
package com.allerio.android.activities.networking.v2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.net.providers.NetworkNetworkingV2;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.platform.json.IJsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingFinaliseV2Activity extends MeetingV2BaseActivity implements AdapterView.OnItemSelectedListener,  View.OnClickListener {

	/**
	 * Intent extra names shared with callers; onCreate reads the recipient id, location label and
	 * key lists, time and date values and labels, reschedule id, meeting type and visitor profile
	 * under them.
	 */
	public static final String MEETING_SUBJECT_DEFAULT = "meeting_subject";
	public static final String MEETING_TIME_VALUE = "meeting_time_value";
	public static final String MEETING_DATE_VALUE = "meeting_date_value";
	public static final String MEETING_TIME_STRING_TO_DISPLAY = "meeting_time_label";
	public static final String MEETING_DATE_STRING_TO_DISPLAY = "meeting_date_label";
	public static final String MEETING_LOCATION_DEFAULT = "meeting_location";
	public static final String MEETING_RESCHEDULE_ID_EXTRA = "meeting_reschedule_id";
	public static final String MEETING_LOCATION_KEY_LIST = "meeting_location_keys";
	public static final String MESSAGE_TO_ID_EXTRA = "message_to_id";
	public static final String MEETING_TIMESLOT = "meeting_timeslot";
	public static final String MEETING_TYPE_EXTRA = "meeting_type";
	public static final String VISITOR_PROFILE = "visitor_profile";
	public static final String MEETING_LOCATION_LABEL_LIST = "meeting_location_labels";

	/**
	 * Lists from the intent where spinner position i lines up with key i; when ad-hoc meetings are
	 * allowed an extra "other" label is appended, so the labels can be one longer than the keys.
	 */
	private List<String> mSpinnerLabels;
	private List<String> mSpinnerKeys;

	public boolean dateValid = true;

	private JSONObject mVisitorProfile;
	private int mMeetingType;
	private Spinner mLocationSpinner;
	private ArrayAdapter<String> mSpinnerAdapter;
	/**
	 * Set by onItemSelected to the selected spinner item's text, or to null when the appended
	 * custom entry is chosen; onCustomButton1Click treats null as no fixed location.
	 */
	private String mFixedLocationKey = null;
	private EditText mEditCustomLocation;

	private EditText mEditMeetingName;

	private EditText mEditMeetingDescription;
	/**
	 * Time and date values as passed by the caller; SendMeetingTask sends them unchanged as start
	 * time and event day.
	 */
	private String mMeetingTimeValue = null;
	private String mMeetingDateValue = null;

	/**
	 * Read with -1 as the default; a value above zero marks a reschedule of that meeting id, which
	 * changes the title and makes SendMeetingTask call meetingReArrange.
	 */
	private Long mMeetingRescheduleId;

	/**
	 * Id of the other party; used to fill the exhibitor block, as the arrange recipient, and to
	 * open visitor details when it is at least 1.
	 */
	private long mToId;
	private GenieConnectDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_finalise_v2);

		UIUtils.setHeaderText(R.id.header_meeting_date_and_time, R.string.header_meeting_date_and_time, this);
		UIUtils.setHeaderText(R.id.header_meeting_location, R.string.header_meeting_location, this);
		UIUtils.setHeaderText(R.id.header_meeting_name, R.string.header_meeting_name, this);
		UIUtils.setHeaderText(R.id.header_meeting_with, R.string.header_meeting_with, this);
		UIUtils.setHeaderText(R.id.header_meeting_notes, R.string.header_meeting_notes, this);

		mLocationSpinner = (Spinner) findViewById(R.id.fixedLocations);

		getActionbarCommon().setTitle(getString(R.string.meeting_new));

		db = getDatabase();

		// Without extras there is nothing to arrange, so the screen finishes.
		Bundle extrasA = getIntent().getExtras();
		if (extrasA != null) {

			mToId = extrasA.getLong(MESSAGE_TO_ID_EXTRA);

			// Store location list
			mSpinnerLabels = extrasA.getStringArrayList(MEETING_LOCATION_LABEL_LIST);
			mSpinnerKeys = extrasA.getStringArrayList(MEETING_LOCATION_KEY_LIST);
			mMeetingTimeValue = extrasA.getString(MEETING_TIME_VALUE);
			mMeetingDateValue = extrasA.getString(MEETING_DATE_VALUE);

			mMeetingRescheduleId = extrasA.getLong(MEETING_RESCHEDULE_ID_EXTRA, -1);


			// -1 when absent, so neither the visitor (0) nor the exhibitor (1) branch runs and the
			// profile block stays as laid out.
			mMeetingType = extrasA.getInt(MEETING_TYPE_EXTRA, -1);
			if (mMeetingRescheduleId > 0) {
				getActionbarCommon().setTitle(getString(R.string.meeting_reschedule));
			}

			if (mMeetingType == 0) {
				// The visitor profile arrives as a JSON string; a parse failure leaves
				// mVisitorProfile null, and onClick then ignores taps on the block.
				if (extrasA.getString(VISITOR_PROFILE) != null) {
					try {
						mVisitorProfile = new JSONObject(extrasA.getString(VISITOR_PROFILE));
					} catch (JSONException e) {
						mVisitorProfile = null;
					}
					populateVisitorDetailsBlock(mVisitorProfile, findViewById(R.id.visitorProfileBlock));
					findViewById(R.id.visitorProfileBlock).setOnClickListener(this);
				}
				else {
					findViewById(R.id.visitorProfileBlock).setVisibility(View.GONE);
				}
			}
			else if (mMeetingType == 1) {
				populateExhibitorDetailsBlock(mToId, findViewById(R.id.visitorProfileBlock));
			}

			((TextView) findViewById(R.id.time)).setText(extrasA.getString(MEETING_TIME_STRING_TO_DISPLAY));
			((TextView) findViewById(R.id.date)).setText(extrasA.getString(MEETING_DATE_STRING_TO_DISPLAY));

			mEditCustomLocation = ((EditText) findViewById(R.id.customLocation));

			mEditMeetingName = ((EditText) findViewById(R.id.meetingName));
			mEditMeetingDescription = ((EditText) findViewById(R.id.notes));

			// Pre-fills the default request title; onCustomButton1Click puts it back if the user
			// clears the field.
			mEditMeetingName.setText(R.string.meeting_request_title);

			boolean showSpinner = true;
			// With ad-hoc meetings enabled and no fixed locations, only the free-text row is shown
			// and the spinner is hidden. With some locations, an "other" label goes after the last
			// key so that choosing it reveals the free-text row. For example, 3 keys give 4
			// labels, and position 3 is the custom entry.
			if (getFeatureConfig().getNetworkingFeatures().isAllowAdHocMeetings()) {
				if (mSpinnerKeys == null || mSpinnerKeys.size() < 1) {
					toggleCustomLocationSelector(true);
					showSpinner = false;
				}
				else {
					mSpinnerLabels.add(getString(R.string.other));
				}
			}

			// set up the location selector
			if (showSpinner) {
				mSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mSpinnerLabels);
				mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mLocationSpinner.setAdapter(mSpinnerAdapter);
				mLocationSpinner.setOnItemSelectedListener(this);
			}
			else {
				mLocationSpinner.setVisibility(View.GONE);
			}


			// SendMeetingTask hides this button while a request is running and shows it again when
			// the request ends.
			getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_accept, getString(R.string.meetings_button_label_arrange_meeting));
			getBottomActionbar().displayCustomButton1(true);

		} else {
			finish();
		}
	}

	public void onCustomButton1Click(View v) {
		if (!StringUtils.has(mEditMeetingName)) {
			mEditMeetingName.setText(R.string.meeting_request_title);
		}

		// require either a fixed location or a visible, filled-in custom location
		if ((mFixedLocationKey == null) && !((mEditCustomLocation.getVisibility() == View.VISIBLE) && StringUtils.has(mEditCustomLocation))) {
			// Focus moves to the custom location field even when that field is hidden.
			UserNotificationManager.showToast(this, R.string.meeting_user_message_you_need_to_select_location);
			mEditCustomLocation.requestFocus();
		} else {
			Log.debug("MEETINGS2: Meeting is valid!: '" + mFixedLocationKey + "',  Custom Location: '" + mEditCustomLocation.getText() + "'");
			// The string argument is ignored by the task; every input is copied from the form in
			// onPreExecute.
			AsyncTaskUtils.execute(new SendMeetingTask(), new  String());
		}
	}

	/**
	 * Sends the arrange or rearrange request off the UI thread. Its fields are copies of form
	 * state taken in onPreExecute, so doInBackground never reads views. autoAccept is written in
	 * the background and read in onPostExecute.
	 */
	class SendMeetingTask extends AsyncTask<String, Integer, NetworkResultJsonContent> {

		private long mExistingMeetingId;
		private String mMeetingDescription;
		private String mMeetingName;
		private String mMeetingFixedLocation;
		private String mMeetingCustomLocation;
		private String mMeetingStartTime;
		private String mMeetingEventDay;
		private boolean autoAccept = false;
		private static final int SANITY_CHECK_TIMEOUT = 1;


		@Override
		protected NetworkResultJsonContent doInBackground(String... params) {
			NetworkNetworkingV2 netMeetings = new NetworkNetworkingV2(MeetingFinaliseV2Activity.this);
			NetworkResultJsonContent result;
			// A positive existing id means reschedule; the rearrange call passes that id and
			// leaves out the meeting type and recipient.
			if (mExistingMeetingId > 0) {
				result =  netMeetings.meetingReArrange(mExistingMeetingId, mMeetingName, mMeetingDescription, mMeetingFixedLocation, mMeetingCustomLocation, mMeetingStartTime, mMeetingEventDay);
			} else {
				result = netMeetings.meetingArrange(mMeetingType, mToId, mMeetingName, mMeetingDescription, mMeetingFixedLocation, mMeetingCustomLocation, mMeetingStartTime, mMeetingEventDay);
			}

			// Sanity timer
			try {
				// wait must hold the task's own monitor, hence the synchronized block; without it
				// wait throws IllegalMonitorStateException. It blocks the worker thread for up to
				// SANITY_CHECK_TIMEOUT milliseconds (1), and an interrupt just ends the wait
				// early.
				synchronized (this) {
					wait(SANITY_CHECK_TIMEOUT);
				}
			} catch (InterruptedException ie) {

			}

			// store the returned meeting in the local database
			if (result.isSuccesful()) {
				IJsonObject meetingJson = result.getJsonObject();
				if (meetingJson != null) {
					// The response JSON becomes a syncable MEETING entity, written to SQLite under
					// the configured namespace, so the meeting is stored locally before the screen
					// closes.
					EGEntity meeting =
							new EGEntityFactory().createSyncableInstance(GenieEntity.MEETING, meetingJson);
					GenieConnectDatabase _db = getDatabase();
					meeting.doSQLiteUpdates(_db.getDatabaseWrapper(), null, getConfig().getNamespace());
				}
			}
			if (result.isSuccesful()) {
				IJsonObject meetingJson = result.getJsonObject();
				if (meetingJson != null) {
					// A status of 5 in the response's data object selects the auto-accept success
					// message; a missing data object or status leaves autoAccept false.
					IJsonObject data = meetingJson.optJSONObject("data");
					if (data != null) {
						if (data.has("status")) {
							autoAccept = data.optInt("status") == 5;
						}
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(NetworkResultJsonContent result) {
			// Runs on the UI thread. The button is shown again on both outcomes; on failure the
			// screen stays open with the form filled in, so the user can try again.
			showIndicator(false, false);
			Log.largeInfoLog("^ RS Meeting request config: " + getConfig().toString());
			if (result.isSuccesful()) {

				if (autoAccept) {
					UserNotificationManager.showToast(MeetingFinaliseV2Activity.this, getConfig().getLabel(Label.AUTO_ACCEPT_MEETING_SUCCESS), UserNotificationManager.ToastType.SUCCESS);
				} else {
					UserNotificationManager.showToast(MeetingFinaliseV2Activity.this, getConfig().getLabel(Label.ARRANGE_MEETING_SUCCESS), UserNotificationManager.ToastType.SUCCESS);
				}
				finish();
			} else {
				UserNotificationManager.showToast(MeetingFinaliseV2Activity.this, getConfig().getLabel(Label.ARRANGE_MEETING_FAILED), UserNotificationManager.ToastType.FAILURE);
			}
			getBottomActionbar().displayCustomButton1(true);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground: it shows progress, hides the submit
			// button for the length of the request and copies the inputs into the task's fields.
			showIndicator(true, false);
			getBottomActionbar().displayCustomButton1(false);

			mMeetingName = mEditMeetingName.getText().toString();
			mMeetingDescription = mEditMeetingDescription.getText().toString();
			mMeetingFixedLocation = mFixedLocationKey;
			mMeetingCustomLocation = mEditCustomLocation.getText().toString();
			mMeetingStartTime = mMeetingTimeValue;
			mMeetingEventDay = mMeetingDateValue;
			// Auto-unboxes the Long reschedule id, which is -1 when no reschedule id was passed.
			mExistingMeetingId = mMeetingRescheduleId;

		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		String selectedLocation = null; // this is the label displayed to the user.
		// Positions at or beyond the key count are the appended "other" entry. For example, with
		// keys [a,b] and labels [A,B,Other], position 2 shows the custom row and leaves the
		// location null, while position 0 hides the row and stores the item text "A".
		if (position >= mSpinnerKeys.size()) {
			toggleCustomLocationSelector(true);
			// selectedLocation stays null
		} else {
			toggleCustomLocationSelector(false);
			selectedLocation = mLocationSpinner.getSelectedItem().toString();
		}

		mFixedLocationKey = selectedLocation;

		Log.debug("MEETINGS2: Location selected: " + selectedLocation);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public void onVisitorNameClick(View v) {

		// If there is a profile to show, attempt to show it.
		if (mToId >= 1) {
			NavigationIntent i = GenieIntentFactory.getEntityDetailsIntent(MeetingFinaliseV2Activity.this, GenieEntity.VISITOR, mToId, null);
			navigateTo(i);
		}
	}

	/**
	 * Shows or hides the custom location editor; the disclaimer note is shown only while the editor is hidden
	 */
	private void toggleCustomLocationSelector(boolean visible) {

		if (visible) {
			findViewById(R.id.rowLocationCustom).setVisibility(View.VISIBLE);
			findViewById(R.id.disclaimer).setVisibility(View.GONE);
		} else {
			findViewById(R.id.rowLocationCustom).setVisibility(View.GONE);
			findViewById(R.id.disclaimer).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Open the visitor details activity associated with this profile
		Log.info("^ MeetingFinalise. Visitor onClick: ");
		// Null when no profile extra was given or the extra failed to parse, so there is nothing
		// to open.
		if (mVisitorProfile == null) {
			return;
		}
		Log.info("^ " + mVisitorProfile.toString());
		openVisitorDetailsActivity(mVisitorProfile);
	}

}
