package com.allerio.android.activities.networking.v2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.adapters.other.MeetingTimeSlotsAdapter;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.help.CalendarGridHelper;
import com.allerio.android.ui.help.MeetingV2DetailsHelper;
import com.allerio.android.ui.help.QuotaTableHelper;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.MeetingsV2PrepTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.net.container.gson.entities.MeetingLocationGsonModel;
import com.ixnelio.android.net.container.gson.objects.TimeSlotGsonModel;
import com.ixnelio.android.net.container.gson.rpc.MeetingAvailabilityRpcModel;
import com.ixnelio.android.net.container.gson.rpc.MeetingCreditsRpcModel;
import com.ixnelio.android.net.container.gson.rpc.ShowMeetingQuotaDetailsRpcModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.container.NetworkResultGsonContent;
import com.github.ignition.core.tasks.IgnitedAsyncTaskContextHandler;

import java.util.ArrayList;

public class MeetingAvailability2Activity extends GenieBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IgnitedAsyncTaskContextHandler<Integer, Integer> {

	/*
	 * Constants & members
	 */

	/**
	 * Intent extras
	 */
	public static final String MESSAGE_TO_ID_EXTRA = "message_to_id";
	public static final String MEETING_RESCHEDULE_ID_EXTRA = "meeting_reschedule_id";
	public static final String MEETING_TYPE_EXTRA = "meeting_type";
	public static final String RESCHEDULE_MEETING_EXTRA = "RESCHEDULE_MEETING_EXTRA";

	/**
	 * Extras default values
	 */
	public static final String MEETING_LOCATION_DEFAULT = "meeting_location";
	public static final String MEETING_SUBJECT_DEFAULT = "meeting_subject";

	/**
	 * Data flipper pages
	 */
	private static final int DATA_PAGE_LIST = 1;
	private static final int DATA_PAGE_DAILY_QUOTAS = 2;
	
	private GridLayout mGridView;
	private ListView mListView;
	
	/** List adapter for the time slots ListView. */
	private ArrayAdapter<TimeSlotGsonModel> mAdapter;
	/** TextView for the text at the top of the page, over the calendar grid. */
	private TextView mTopText;
	/** TextView for the text at the bottom of the page, under the calendar grid. */
	private TextView mBottomText;
	/** Data flipper containing the {@link ListView} of time slots and the daily quotas table. */
	private ViewFlipper mDataFlipper;
	/** Content flipper containing data or progress bar. */
	private ViewFlipper mContentFlipper;
	/** Progress bar shown during initial data load. */
	private ProgressBar mProgressBar;
	/** Helper for building the calendar grid. */
	private CalendarGridHelper mCalendarHelper;

	private MeetingsV2PrepTask mPrepTask;
	private long mRescheduleMeetingId = -1;
	private long mToId;
	private boolean mRescheduleMeeting = false;

	public boolean dateValid = true;

	/** Variable recording the last button tapped on the calendar grid. */
	private Button mSelectedButton = null;
	private int mMeetingType;



	/*
	 * UI helpers
	 */

	/**
	 * Displays a given content layout page.
	 * @param page
	 */
	private void displayContentPage(int page) {
		// Skips setDisplayedChild when the page is already shown, so the fade in/out animations
		// don't replay on repeated populateUi calls.
		if (page != mContentFlipper.getDisplayedChild()) {
			mContentFlipper.setDisplayedChild(page);
		}
	}

	/**
	 * Formats the legend buttons below the calendar grid.
	 */
	private void formatLegend() {
		// The legend reuses the grid's own day formatting so its samples match the calendar; "not
		// available" is formatted as enabled first, then greyed out by formatForDisabled.
		mCalendarHelper.formatForDayDisplayButton((TextView) findViewById(R.id.day_available), null, true, false);
		mCalendarHelper.formatForDayDisplayButton((TextView) findViewById(R.id.day_non_event), null, false, false);
		mCalendarHelper.formatForDayDisplayButton((TextView) findViewById(R.id.day_not_available), null, true, false);
		mCalendarHelper.formatForDisabled((TextView) findViewById(R.id.day_not_available));
	}


	/*
	 * 	OnClickListener methods
	 */
	@Override
	public void onClick(View v) {

		if (v instanceof Button) {
			// Each day button's tag holds the day key used by the calendar helper; a day with no
			// availability entry ignores the tap and leaves the current selection unchanged.
			MeetingAvailabilityRpcModel.Availability availability = mCalendarHelper.getAvailabilityForDay((String) v.getTag());
			if(null != availability){
				mAdapter = new MeetingTimeSlotsAdapter(this, availability.getTimeSlots());
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetInvalidated();

				// Only one day stays highlighted: the old button is deselected before the new one
				// is recorded, and onItemClick later reads the recorded button's tag.
				if (mSelectedButton != null) {
					mSelectedButton.setSelected(false);
				}

				v.setSelected(true);

				mSelectedButton = (Button) v;
				// A day tap always brings back the time slot list, even if the daily quotas table
				// was showing.
				if (mDataFlipper.getDisplayedChild() != DATA_PAGE_LIST) {
					mDataFlipper.setDisplayedChild(DATA_PAGE_LIST);
				}
			}
		}
	}





	/*
	 * Lifecycle callbacks
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// finish() does not return from onCreate, so setup continues and the prep task still
		// starts; finish only takes effect after this method.
		if (!isConnected()) {
			UserNotificationManager.showToastNoNetwork(this);
			finish();
		}

		setContentView(R.layout.activity_meeting_availability_v2);

		// Set up general UI.
		mTopText = (TextView) findViewById(R.id.topText);
		String finding_availability_text = getConfig().getLabel(Label.FINDING_AVAILABILITY);
		if (StringUtils.has(finding_availability_text))
			mTopText.setText(finding_availability_text);
		mBottomText = (TextView) findViewById(R.id.bottomText);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		mGridView = (GridLayout) findViewById(R.id.grid);
		mContentFlipper = (ViewFlipper) findViewById(R.id.contentFlipper);
		mDataFlipper = (ViewFlipper) findViewById(R.id.timeViewFlipper);
		mListView = (ListView) findViewById(R.id.list);
		mListView.setOnItemClickListener(this);

		mContentFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
		mContentFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
		mDataFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
		mDataFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));

		getActionbarCommon().setTitle(getString(R.string.meeting_new));

		mCalendarHelper = new CalendarGridHelper(this, mGridView);
		formatLegend();

		Bundle extras = getIntent().getExtras();
		if(null != extras){
			mToId = extras.getLong(MESSAGE_TO_ID_EXTRA);
			mRescheduleMeeting = extras.getBoolean(RESCHEDULE_MEETING_EXTRA, false);
			// A reschedule id of -1 or any value of zero or below counts as a new meeting for the
			// title, though the task mode comes from RESCHEDULE_MEETING_EXTRA instead.
			mRescheduleMeetingId = extras.getLong(MEETING_RESCHEDULE_ID_EXTRA, -1);
			mMeetingType = extras.getInt(MEETING_TYPE_EXTRA,-1);
			if(mRescheduleMeetingId>0){
				getActionbarCommon().setTitle(getString(R.string.meeting_reschedule));
			}

		} else {
			// Finish due to invalid parameters.
			finish();
		}

		// Set up bottom Actionbar.
		getBottomActionbar().setVisibility(false);


		// Restore task reference.
		mPrepTask = (MeetingsV2PrepTask) getLastCustomNonConfigurationInstance();

		if (mPrepTask == null) {
			mPrepTask = new MeetingsV2PrepTask(this, mToId, (mRescheduleMeeting) ? MeetingsV2PrepTask.TaskMode.MODE_REARRANGE_MEETING : MeetingsV2PrepTask.TaskMode.MODE_ARRANGE_MEETING, mMeetingType);
		}

		UIUtils.setHeaderText(R.id.header_instructions, R.string.meeting_arrange_instructions, this);
		// Runs populateUi at once: a reused, finished task fills the UI straight away, otherwise
		// the loading indicator shows until onTaskCompleted.
		startPendingTask();
	}


	public void onCustomButton1Click(View v){

		// If 'Send Message' is the current value of the bottom button's tag.
		if(getString(R.string.send_message).equals(getBottomActionbar().getCustomButtonTag(GenieBottomActionbar.CUSTOM_BUTTON.ONE))){
			
			navigateTo(GenieIntentFactory.getMessageComposeIntent(this, mToId, null));
			finish();
		}
		
		// If 'Dismiss' is the current value of the bottom button's tag.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Detaches this activity from the task so a running or retained task no longer calls back
		// into a destroyed activity.
		mPrepTask.disconnect();
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Handle the time slot being chosen.

		TimeSlotGsonModel timeSlot = mAdapter.getItem(position);
		// mSelectedButton is set before the list gets an adapter in onClick, so a list item tap
		// here always follows a day tap.
		MeetingAvailabilityRpcModel.Availability availability = mCalendarHelper.getAvailabilityForDay((String) mSelectedButton.getTag());

		if (availability == null)
			return;

		if (timeSlot == null)
			return;

		// Get pretty values for date and time.
		String displayDate = MeetingV2DetailsHelper.formatDate(availability.getEventDay().getRunningTime().getFrom(), false);
		String displayTime = MeetingV2DetailsHelper.formatTime(this, timeSlot);

		// Populate labels and values to pass along to the finalise activity.
		Intent intent = null;

		// Send straight to Meeting Finalise Activity.
		intent = new Intent(this, MeetingFinaliseV2Activity.class);
		// The incoming extras (recipient, reschedule flag and so on) are passed on, with the
		// chosen slot's details added.
		Bundle extras = getIntent().getExtras();


		// Create a list of meetingLocation names and ids. Then add those to the overall bundle being passed to the MF activity.
		ArrayList<String> meetingLocationLabels = new ArrayList<String>();
		ArrayList<String> meetingLocationKeys = new ArrayList<String>();

		// Location labels and keys are filled in the same order, so index i of each list refers to
		// the same location.
		for(MeetingLocationGsonModel meetingLocation : timeSlot.getMeetingLocations()){
			meetingLocationLabels.add(meetingLocation.getName());
			meetingLocationKeys.add(meetingLocation.get_id());
		}

		extras.putString("meeting_date_label", displayDate);
		extras.putString("meeting_time_label", displayTime);
		extras.putString("meeting_date_value", availability.getEventDay().getName());
		extras.putString("meeting_time_value", timeSlot.getStartTime());
		extras.putStringArrayList("meeting_location_keys", meetingLocationKeys);
		extras.putStringArrayList("meeting_location_labels", meetingLocationLabels);
		// Always sent, with -1 when this is not a reschedule.
		extras.putLong(MEETING_RESCHEDULE_ID_EXTRA, mRescheduleMeetingId);
		extras.putInt(MEETING_TYPE_EXTRA, mMeetingType);
		// Sent as a string so that it fits in the Bundle; null when the task has no visitor
		// profile.
		extras.putString("visitor_profile", (mPrepTask.getVisitorProfile() == null) ? null : mPrepTask.getVisitorProfile().toString());


		intent.putExtras(extras);
		startActivityCarefully(intent);

		// Finish this activity.
		finish();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Hands the running task to the next instance after a configuration change; onCreate picks
		// it up with getLastCustomNonConfigurationInstance.
		return mPrepTask;
	}

	@Override
	public boolean onTaskCompleted(Integer code) {
		// Meeting data has been retrieved.
		populateUi();
		// Returns false from each task callback; only completion has work to do here.
		return false;
	}

	@Override
	public boolean onTaskFailed(Exception e) {
		return false;
	}

	@Override
	public boolean onTaskProgress(Integer... values) {
		return false;
	}

	@Override
	public boolean onTaskStarted() {
		return false;
	}

	@Override
	public boolean onTaskSuccess(Integer data) {
		return false;
	}
	
	
	/**
	 * Chooses between the loading, failure, no-credit and calendar states from the task's three
	 * network results, then shows content page 0 (status) or 1 (data).
	 */
	private void populateUi() {
		
		// Declare key variables.
		boolean isAvailabilityResultValid;
		boolean isMeetingCreditResultValid;
		boolean isMeetingQuotaTypeValid;
		// Left as 0 only on the failure branch, which finishes; every other branch sets a real
		// value before the check below.
		Integer meetingCredits = 0;
		int quotaType;
		// Content flipper page: 0 shows the status text, 1 shows the data.
		int contentPage;

		// Check if task is done.
		if (mPrepTask.isDone()) {
			
			// Hide the indicators.
			getActionbar().displayAppropriateIndicator(false, false);

			// Retrieve rpc responses and content.
			NetworkResultGsonContent meetingCreditResult = mPrepTask.getMeetingCreditsNetworkResult();
			NetworkResultGsonContent availabilityResult = mPrepTask.getAvailabilityNetworkResult();
			NetworkResultGsonContent meetingQuotaTypeResult = mPrepTask.getMeetingQuotaTypeResult();

			// Check whether result is a valid one.
			isAvailabilityResultValid = NetworkResult.isValid(availabilityResult);
			isMeetingCreditResultValid = NetworkResult.isValid(meetingCreditResult);
			isMeetingQuotaTypeValid = NetworkResult.isValid(meetingQuotaTypeResult);
			
			// Check results validity.
			if (!isMeetingCreditResultValid && !mRescheduleMeeting) {
				
				// Fail if the meeting credits cannot be retrieved.
				Log.err("^ MEETINGS2: Credit result is invalid...");
				UserNotificationManager.showToast(this, R.string.meetings_v2_generic_error, UserNotificationManager.ToastType.FAILURE);
				contentPage = 0;
				finish();

			} else {

				// Obtain meeting credits RPC model.
				MeetingCreditsRpcModel.MeetingCreditsResponseData meetingCreditsModel = mPrepTask.getMeetingCreditsObject();

				// Obtain the meeting quota type.
				if (isMeetingQuotaTypeValid) {
					
					// Read from meeting quota type object.
					quotaType = mPrepTask.getMeetingQuotaTypeObject().getMeetingQuotaType();
					
				} else {
					
					// Default quota type to credits if unable to retreive response code.
					quotaType = ShowMeetingQuotaDetailsRpcModel.MeetingQuotaType.QUOTA_CREDIT_DEBIT;
				}

				
				// Validate meeting credits.
				if (mRescheduleMeeting) {
					
					// Rescheduling meeting - cost of one meeting assumed.
					meetingCredits = 1;
					
				} else if (quotaType != ShowMeetingQuotaDetailsRpcModel.MeetingQuotaType.QUOTA_CREDIT_DEBIT) {
					
					// Daily quota debit - cost of one meeting assumed.
					meetingCredits = 1;

					// Switch data page to daily quotas page.
					mDataFlipper.setDisplayedChild(DATA_PAGE_DAILY_QUOTAS);

					// Populate the quota table.
					QuotaTableHelper helper = new QuotaTableHelper(MeetingAvailability2Activity.this);
					helper.populate(findViewById(R.id.section_daily_quotas), mPrepTask.getMeetingQuotaTypeObject());

				} else {
					
					// Standard credit cost mode.
					meetingCredits = sanitiseMeetingCredits(meetingCreditsModel);
				}
				
				
				Log.debug("^ MEETINGS2: MeetingCredits = " + meetingCredits + ", quotaType: " + quotaType);
				// The null check covers sanitiseMeetingCredits returning a null total from the
				// model; zero or negative credits lead to the "not enough credits" message.
				if (meetingCredits != null && meetingCredits > 0) {

					// Enough credits to carry out the meeting.
					if (isAvailabilityResultValid) {
						// Retrieved availability successfully.
						MeetingAvailabilityRpcModel availabilityModel = (MeetingAvailabilityRpcModel) availabilityResult.getPayload();
						// A valid response with an empty availability list is handled as "no
						// availability", not as an error.
						if (availabilityModel.isValid() && availabilityModel.getData().getAvailability().size() > 0) {
							
							// Populate grid view with days from availability.
							mCalendarHelper.populate(availabilityModel, mPrepTask.getMeetingDays());
							
							// If in credits mode - show number of credits text.
							if (!mRescheduleMeeting && quotaType == ShowMeetingQuotaDetailsRpcModel.MeetingQuotaType.QUOTA_CREDIT_DEBIT) {
								
								mCalendarHelper.addFullLengthText(meetingCreditsModel.getNumberOfCreditsAvailableText(MeetingAvailability2Activity.this),
										false,
										R.color.actionbar_gray,
										mGridView.getRowCount());
								
							}
							contentPage = 1;

						} else {

							// No availability unfortunately.
							mProgressBar.setVisibility(View.GONE);
							mTopText.setVisibility(View.GONE);
							mBottomText.setText(getConfig().getLabel(Label.FINDING_AVAILABILITY_FAILED));

							// Set bottom button to send message if messages are available to do that.
							showSendMessageButton();
							contentPage = 0;
						}
					} else {

						// Fail if availability did not return successfully.
						Log.err("^ MEETINGS2: Availability result is invalid...");
						UserNotificationManager.showToast(this, R.string.meetings_v2_generic_error, UserNotificationManager.ToastType.FAILURE);
						contentPage = 0;
						finish();
					}
				} else {

					// Not enough credits to send a meeting.
					findViewById(R.id.progress).setVisibility(View.GONE);
					mTopText.setVisibility(View.GONE);
					mBottomText.setText(getConfig().getLabel(Label.NOT_ENOUGH_MEETING_CREDITS));

					// Set bottom button to send message if messages are available to do that.
					showSendMessageButton();
					contentPage = 0;
				}
			}
		} else {
			// Not yet done, indicate still loading.
			contentPage = 0;
			getActionbar().displayAppropriateIndicator(true, false);
		}

		// Update content display view page accordingly.
		displayContentPage(contentPage);
	}

	/**
	 * Shows the bottom button, offering to send a message if possible, or to dismiss otherwise.
	 */
	private void showSendMessageButton() {

		getBottomActionbar().setVisibility(true);

		// Offer messaging only if message credits are available and messaging is enabled.
		if(mPrepTask.getMessageCreditsObject()!=null
				&& mPrepTask.getMessageCreditsObject().getTotalCreditAvailable() > 0
				&& getFeatureConfig().getNetworkingFeatures().isEnableMessages()){

			// Set behaviour when button pressed.
			getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_email, getString(R.string.send_message));
			// Indicate what button should do.
			getBottomActionbar().setCustomButtonTag(GenieBottomActionbar.CUSTOM_BUTTON.ONE, getString(R.string.send_message));
			
		} else {

			// Set behaviour when button pressed.
			getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_cancel, getString(R.string.dismiss));
			// Indicate what button should do.
			getBottomActionbar().setCustomButtonTag(GenieBottomActionbar.CUSTOM_BUTTON.ONE, getString(R.string.dismiss));
		}

		// Show button.
		getBottomActionbar().displayCustomButton1(true);
	}

	/**
	 * Connects before execute so that no callback from the task can be missed; a task that has
	 * already started or finished is not run again.
	 */
	public void startPendingTask() {


		// Attach to existing task
		mPrepTask.connect(this);

		if (mPrepTask.isPending()) {

			AsyncTaskUtils.execute(mPrepTask);
		}

		populateUi();
	}

	/**
	 * Returns 0 when the model is null, so a missing credits object reads as no credits instead of
	 * throwing.
	 */
	private static Integer sanitiseMeetingCredits(MeetingCreditsRpcModel.MeetingCreditsResponseData meetingCreditsModel) {
		Integer count = 0;

		// Check for null case.
		if (meetingCreditsModel != null) {
			count = meetingCreditsModel.getTotalCreditAvailable();
		}

		// Return value.
		return count;
	}



}
