package com.allerio.android.activities.networking.v2;

import android.os.Bundle;
import android.view.View;

import com.allerio.android.R;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.help.MeetingV2DetailsHelper;
import com.allerio.android.utils.asynctasks.MeetingsV2AcceptCancelMeetingTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.managers.UserNotificationManager;

public class MeetingDetailsV2Activity extends MeetingV2BaseActivity implements View.OnClickListener {
	
	/*
	 * Constants & members
	 */
	private static final String PROGRESS_DIALOG_TAG = "progress_dialog";
	
	private long mMeetingId;

	private MeetingV2DetailsHelper mMeetingHelper;
	






	/*
	 * 	OnClickListener methods
	 */

	@Override
	public void onClick(View v) {
		// Any click here comes from the visitor details view, the only view given this listener.
		openDetailsActivity(mMeetingHelper, true);
	}




	/*
	 * Lifecycle callbacks
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_meeting_details_v2);

		getActionbarCommon().setTitle(getString(R.string.meeting_title));

		// Get current meeting id.
		Bundle extras = getIntent().getExtras();
		mMeetingId = extras.getLong("entity_id");
		// State 1 means the cancellation form is open; it is restored from the retained Bundle
		// below, which overrides the intent value after a rotation.
		mCurrentState = extras.getInt("CURRENT_STATE", 0);
		
		
		// Retrieve helper to populate views.
		mMeetingHelper = new MeetingV2DetailsHelper(this, mMeetingId);

		// Populate shared UI.
		mMeetingHelper.populateDetailsView(findViewById(R.id.meetingDetailsBlock), false);
		mMeetingHelper.getVisitorDetailsView().setOnClickListener(this);
		
		// Get meeting cancellation message from last configuration instance.
		Bundle b = (Bundle) getLastCustomNonConfigurationInstance();
		// This Bundle exists only after a configuration change, so the typed cancellation text
		// survives rotation.
		if (b != null) {
			mCurrentState = b.getInt("CURRENT_STATE");
			mMeetingHelper.getMeetingCancelationEditText().setText(b.getString("CANCELATION_MESSAGE"));
		}
		
		// Setup bottom buttons.
		setupBottomBar(mMeetingHelper);
		
		// Populate entity user image and details block.
		populateEntityDetailsBlock(mMeetingHelper, mMeetingHelper.getVisitorDetailsView());
		
	}

	public void onCustomButton1Click(View v) {
		
		// Task mode 0 sends the acceptance, without a message.
		if (isConnected()) {
			// Mode 0 accepts with no message; mode 1 below sends a cancellation with the typed
			// text.
			AsyncTaskUtils.execute(new MeetingsV2AcceptCancelMeetingTask(MeetingDetailsV2Activity.this, 0, mMeetingId, null, PROGRESS_DIALOG_TAG));
			
		} else {
			// No connection - notify user.
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	public void onCustomButton2Click(View v) {
		
		// RESCHEDULE Meeting
		if (isConnected()) {
			
			// Pass the reschedule details on to meeting composition.
			Bundle extras = new Bundle();
			extras.putLong(MeetingAvailability2Activity.MESSAGE_TO_ID_EXTRA, mMeetingHelper.getToVisitorId());
			extras.putLong(MeetingAvailability2Activity.MEETING_RESCHEDULE_ID_EXTRA, mMeetingId);
			int meetingType = mMeetingHelper.getMeetingType();
			// Left at 0 when the meeting type is neither 0 nor 1.
			long toEntityId = 0;
			// Meeting type 1 is with an exhibitor, 0 with a person.
			if(meetingType == 1){
				toEntityId = mMeetingHelper.getToExhibitorId();
			} else if (meetingType == 0){
				toEntityId = mMeetingHelper.getToVisitorId();
			}
			
			navigateTo(GenieIntentFactory.getMeetingComposeIntent(this, toEntityId, meetingType, extras));
		
		} else {
			// No connection - notify user.
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	public void onCustomButton3Click(View v) {
		
		// DECLINE or CANCEL Meeting or SEND CANCELLATION MESSAGE
		if (isConnected()) {
			
			// Obtain the current state of the button view.
			Object tag = getBottomActionbar().getCustomButtonTag(GenieBottomActionbar.CUSTOM_BUTTON.THREE);
			
			// The tag set by setupBottomBar decides which step this button is at: decline or
			// cancel first opens the form, then the next tap sends the message.
			if ("tag_decline".equals(tag)) {
				
				// Show the cancellation form since it isn't visible yet.
				mCurrentState = 1;
				mMeetingHelper.toggleMeetingCancelationSection(true);
				setupBottomBar(mMeetingHelper);
				
			} else if ("tag_cancel".equals(tag)) {
				
				// Show message composition area.
				mCurrentState = 1;
				mMeetingHelper.toggleMeetingCancelationSection(true);
				setupBottomBar(mMeetingHelper);
				
			} else if ("tag_send".equals(tag)) {
		
				// Send the cancellation message to the server.
				AsyncTaskUtils.execute(new MeetingsV2AcceptCancelMeetingTask(MeetingDetailsV2Activity.this, 1, mMeetingId, mMeetingHelper.getMeetingCancelationEditText().getText().toString(), PROGRESS_DIALOG_TAG));
			}
			
		} else {
			// No connection - notify user.
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Store current state of the cancellation field.
		Bundle b = new Bundle();
		b.putInt("CURRENT_STATE", mCurrentState);
		b.putString("CANCELATION_MESSAGE", mMeetingHelper.getMeetingCancelationEditText().getText().toString());
		return b;
	}
}
