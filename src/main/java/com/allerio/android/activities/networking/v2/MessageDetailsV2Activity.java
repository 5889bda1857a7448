/*
 * Shows one stored message, chosen by the "entity_id" extra, and marks it read. onCreate reads the
 * message row once and picks a layout by message type and by whether the message links to a
 * meeting. It then fills the subject, body, time and author views and closes the cursor. For
 * meeting messages the meeting block is filled from the local database, or, when the meeting row
 * is missing, GetMeetingTask downloads it and fills the block when it finishes. The bottom bar's
 * custom buttons accept, reschedule, cancel or decline the meeting, and mCurrentState switches
 * button three into a send step; the reply action opens the compose screen with prefilled fields.
 */
package com.allerio.android.activities.networking.v2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.help.MeetingV2DetailsHelper;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.MeetingsV2AcceptCancelMeetingTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.GCLinkMovementMethod;
import com.allerio.android.utils.help.dateutils.AndroidTimeFormatter;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.utils.date.TimeFormatter;

import uk.co.alt236.easycursor.EasyCursor;

public class MessageDetailsV2Activity extends MeetingV2BaseActivity implements View.OnClickListener {
	private static final String	PROGRESS_DIALOG_TAG = "progress_dialog";

    /**
     * Values of the message row's "type" column; only TYPE_ALERT is tested here, and any other
     * value goes through the default branch in onCreate.
     */
    public static final int     TYPE_ALERT          = 1;
    public static final int     TYPE_DIRECT         = 2;

	private int 				mMessageType;
	private int					mMeetingType;
	private long 				mMessageId;
	/**
	 * True only when a visitor is logged in and is the sender; it hides the bottom bar, rules out
	 * reply and makes the author line show the recipient instead.
	 */
	private boolean				mIsFromMe = false;
	private EasyCursor			mMessageCursor;
	private String 				mBody;
	private String 				mBodyHtml;
	private TextView 			mMessageSubject;
	private TextView 			mMessageTime;
	private TextView 			mMessageBody;
	private TextView 			mMessageAuthor;
	private long 				mFromVisitorId;
	private String 				mFromVisitorName;
	private String 				mSubject;

	/**
	 * Boxed id read from "associatedMeeting"; isMeeting treats null, zero or negative as no linked
	 * meeting.
	 */
	private Long				mMeetingId;
	private MeetingV2DetailsHelper mMeetingHelper;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMessageId = getIntent().getExtras().getLong("entity_id");
		// 0 is the normal button set; 1 is the cancellation step, where button three becomes Send
		// (see setupBottomBar and onCustomButton3Click).
		mCurrentState = getIntent().getExtras().getInt("CURRENT_STATE", 0);

		// The columns are read right after this call without moving the cursor, and the cursor is
		// closed only at the end of the isValid branch.
		mMessageCursor = getDatabase().getUdm().messagesGet(mMessageId, null);
		
		if(VisitorLoginManager.instance().isVisitorAuthenticated()){
			// getColumnIndexOrThrow makes a missing "fromVisitor" column throw here instead of
			// returning a bad index.
			final long msgFrom = mMessageCursor.getLong(mMessageCursor.getColumnIndexOrThrow("fromVisitor"));
			if (VisitorLoginManager.instance().getVisitorRecord().getId() == msgFrom) {
				mIsFromMe = true;
			}

		}
		
		
		mMessageType = mMessageCursor.getInt("type");
		mMeetingId = mMessageCursor.getLong("associatedMeeting");

		// Every branch below sets this to true, so the view setup after the switch always runs.
		boolean isValid;
		switch (mMessageType) {
		case TYPE_ALERT:
			Log.debug("^ MESSAGE: TYPE ALERT!");
			
			isValid = true;
			setContentView(R.layout.activity_message_v2);
			getActionbarCommon().setTitle(getString(R.string.messages_title));
			getBottomActionbar().setVisibility(false);
			break;

		default:
			// A non-alert message with a linked meeting gets the meeting layout; its bottom bar is
			// set up only once the meeting data is available.
			if (isMeeting()) {
				Log.debug("^ MESSAGE: TYPE MEETING!");
				
				isValid = true;
				setContentView(R.layout.activity_message_meeting_v2);
				getActionbarCommon().setTitle(getString(R.string.messages_title));
			} else {
				Log.debug("^ MESSAGE: TYPE MESSAGE!");
				
				isValid = true;
				setContentView(R.layout.activity_message_v2);

				if (mIsFromMe) {
					getBottomActionbar().setVisibility(false);
				}
				getActionbarCommon().setTitle(getString(R.string.messages_title));
			}
			break;
		}


		if (isValid) {
			mMessageSubject = (TextView) findViewById(R.id.message_subject);
			mMessageTime = (TextView) findViewById(R.id.message_timestamp);
			mMessageBody = (TextView) findViewById(R.id.message_body);
			mMessageAuthor = (TextView) findViewById(R.id.message_author);

			mSubject = mMessageCursor.getString("subject");
			mFromVisitorId = mMessageCursor.getLong("fromVisitor");
			mFromVisitorName = mMessageCursor.getString("author");

			mMessageSubject.setText(mSubject);

			mBody = mMessageCursor.getString("body");
			mBodyHtml = mMessageCursor.getString("bodyHtml");

			// The HTML body takes precedence over the plain body. Autolinking is turned off so
			// only the HTML's own links stay active, and newlines become <br> because HTML parsing
			// collapses them; for example "a\nb" becomes "a<br>b" and shows on two lines.
			if (StringUtils.has(mBodyHtml)) {
				mMessageBody.setAutoLinkMask(0);
				final Spanned spanned = Html.fromHtml(mBodyHtml.replace("\n", "<br>"), null, new ListTagHandler());
				mMessageBody.setText(spanned);

				// Make sure that any links work
				mMessageBody.setMovementMethod(GCLinkMovementMethod.getInstance(this));
			} else {
				mMessageBody.setText(mBody);
			}

			if (isMeeting()) {
				// The helper is created even when the meeting row is missing, because
				// GetMeetingTask.onPostExecute uses it after the download.
				final EasyCursor meetingCursor = getDatabase().getUdm().meetingsGet(mMeetingId);
				mMeetingHelper = new MeetingV2DetailsHelper(this, mMeetingId);
				if (DbHelper.has(meetingCursor)) {
					mMeetingType = meetingCursor.optInt("meetingType");
					mMeetingHelper.populateDetailsView(findViewById(R.id.meetingDetailsBlock), true);
					mMeetingHelper.getVisitorDetailsView().setOnClickListener(this);
					setupBottomBar(mMeetingHelper);
					
					populateEntityDetailsBlock(mMeetingHelper, mMeetingHelper.getVisitorDetailsView());
				} else {
					Log.warn("^ MESSAGE: MeetingId not found!");
					findViewById(R.id.meetingDetailsBlock).setVisibility(View.GONE);
					// The block stays hidden until the download finishes and onPostExecute shows
					// it again.
					downloadMeeting(mMeetingId);
				}
				close(meetingCursor);


			} else {
				final String time = AndroidTimeFormatter.formatDateTimeWithMediumFormat(this.getApplicationContext(), TimeFormatter.INPUT.SQLITE, mMessageCursor.getString("timestamp"), getConfig().getSetup().getManageTimeFormat());
				mMessageTime.setText(time);

				// Reply is offered only for a known sender (id above zero) who is not the current
				// user, on a non-alert message; an alert from visitor 42 still hides the bar.
				if (mFromVisitorId > 0 && !mIsFromMe && mMessageType != TYPE_ALERT) {
					getBottomActionbar().setVisibility(true);
					getBottomActionbar().showAction(GenieBottomActionbar.ACTION.REPLY, true);
				} else {
					getBottomActionbar().setVisibility(false);
				}
			}

			// For the user's own messages the label changes to "to" and the recipient column is
			// shown in place of the author.
			if (mIsFromMe) {
				final TextView tv = (TextView) findViewById(R.id.message_author_label);
				tv.setText(R.string.to_label);
				mMessageAuthor.setText(mMessageCursor.getString(mMessageCursor.getColumnIndexOrThrow("recipient")));
			} else {
				mMessageAuthor.setText(mFromVisitorName);
			}
			// The cursor is closed before setIsRead, so nothing after this point may read it.
			close(mMessageCursor);
			setIsRead(true);
		}
	}

	private void downloadMeeting(long meetingId) {
		AsyncTaskUtils.execute(new GetMeetingTask(meetingId));
	}

	//downloads a meeting from the server. 
	class GetMeetingTask extends AsyncTask<Void, Integer, Boolean> {
		private final long meetingId;

		public GetMeetingTask(long meetingId) {
			super();
			this.meetingId = meetingId;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

			NetworkDownloader net = new NetworkDownloader(MessageDetailsV2Activity.this);
			NetworkResultJsonContent res = net.getEntity(GenieEntity.MEETING,
					meetingId);
			Boolean b;
			try {
				if (res.isSuccesful()) {
					// If another thread holds the database lock, the write is skipped and the task
					// reports failure instead of waiting. Any exception from the download, the
					// entity creation or the SQL update also yields false.
					if (DbHelper.isDbLockedByOtherThreads(getDatabase().getWritableDatabase())) {
						b = false;
					} else {
						final EGEntity meeting = new EGEntityFactory().createSyncableInstance(
								GenieEntity.MEETING, res.getJsonObject());
						meeting.doSQLiteUpdates(getDatabase().getDatabaseWrapper(), null, getConfig()
								.getNamespace());
						b = true;
					}
				} else {
					b = false;
				}
			} catch (Exception e) {
				Log.err("^ MESSAGE: Error while downloading meeting: " + e.getMessage(), e);
				e.printStackTrace();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean res) {
			showIndicator(false, false);
			// On failure only the progress indicator is cleared, and the meeting block stays
			// hidden as set in onCreate.
			if (res) {
				final EasyCursor meetingCursor = getDatabase().getUdm().meetingsGet(mMeetingId);
				if (DbHelper.has(meetingCursor)) {
					mMeetingType = meetingCursor.optInt("meetingType");
					mMeetingHelper.populateDetailsView(findViewById(R.id.meetingDetailsBlock), false);
					mMeetingHelper.getVisitorDetailsView().setOnClickListener(MessageDetailsV2Activity.this);
					findViewById(R.id.meetingDetailsBlock).setVisibility(View.VISIBLE);
					setupBottomBar(mMeetingHelper);
					
					populateEntityDetailsBlock(mMeetingHelper, mMeetingHelper.getVisitorDetailsView());
				} else {
					Log.warn("^ MESSAGE: PostDL not found!");
					findViewById(R.id.meetingDetailsBlock).setVisibility(View.GONE);
				}
				close(meetingCursor);
			}
		}

		@Override
		protected void onPreExecute() {
			showIndicator(true, false);
		}
	}

	@Override
	public void onClick(View v) {
		// This listener is registered only on the helper's visitor details view, so every click
		// opens the meeting's detail screen.
		openDetailsActivity(mMeetingHelper, true);
	}


	/**
	 * Button one is shown only for a pending meeting the user has not approved. It passes 0 and no
	 * text to the task, while the send path in onCustomButton3Click passes 1 with the cancellation
	 * text.
	 */
	public void onCustomButton1Click(View v) {
		// Accepting a meeting
		if (isConnected()) {
			AsyncTaskUtils.execute(new MeetingsV2AcceptCancelMeetingTask(MessageDetailsV2Activity.this, 0, mMeetingId, null, PROGRESS_DIALOG_TAG));
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	public void onCustomButton2Click(View v) {
		// Rescheduling a meeting
		if (isConnected()) {
            final Bundle b = new Bundle();
            // The compose screen gets the original sender as recipient, the meeting id to
            // reschedule and the stored meeting type.
            b.putLong("message_to_id", mFromVisitorId);
            b.putLong("meeting_reschedule_id", mMeetingId);
			final NavigationIntent intent = GenieIntentFactory.getMeetingComposeIntent(this, mFromVisitorId, mMeetingType, b);
			navigateTo(intent);
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	public void onCustomButton3Click(View v) {
		if (isConnected()) {
			// Canceling or Declining a meeting
			final Object tag = getBottomActionbar().getCustomButtonTag(GenieBottomActionbar.CUSTOM_BUTTON.THREE);
			if ("tag_decline".equals(tag)) {
				mCurrentState = 1;
				mMeetingHelper.toggleMeetingCancelationSection(true);
				setupBottomBar();
			} else if ("tag_cancel".equals(tag)) {
				mCurrentState = 1;
				mMeetingHelper.toggleMeetingCancelationSection(true);
				setupBottomBar();
			} else if ("tag_send".equals(tag)) {
				AsyncTaskUtils.execute(new MeetingsV2AcceptCancelMeetingTask(MessageDetailsV2Activity.this, 1, mMeetingId, mMeetingHelper.getMeetingCancelationEditText().getText().toString(), PROGRESS_DIALOG_TAG));
			}
		} else {
			UserNotificationManager.showToastNoNetwork(this);
		}
	}


	public void onReplyClick(View v) {
		Intent intent = new Intent(this, MessageComposeV2Activity.class);
		Bundle b = new Bundle();
		b.putLong("message_to_id", mFromVisitorId);
		b.putLong("message_reply_to", mMessageId);
		b.putString("message_to_name", mFromVisitorName);
		b.putString("message_default_subject", getString(R.string.message_reply_prefix) + " " + mSubject);
		// Two blank lines for the new text, then a dotted separator and the original plain body;
		// the plain body is used even when the message was shown from HTML.
		b.putString("message_default_body", "\n\n............................................\n" + mBody);
		intent.putExtras(b);
		startActivityCarefully(intent);
	}

	/**
	 * Broadcasts a badge refresh before the database update and returns messageSetRead's result.
	 */
	private Boolean setIsRead(boolean b) {
		final Intent intent = new Intent("com.allerio.android.REFRESH_BADGES");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		return getDatabase().getUdm().messageSetRead(mMessageId, b);
	}

	private boolean isMeeting() {
		return mMeetingId != null && mMeetingId > 0;
	}

	/**
	 * Shows the meeting actions in the bottom bar that fit the meeting's status
	 * and whether the user has already approved it.
	 */
	private void setupBottomBar() {
		boolean isSomethingVisible = false;

		if (isMeeting()) {
			final Integer status = mMeetingHelper.getMeetingStatus();
			if (status != null && mMeetingHelper.isMeetingCancelable()) {
				// Status 2 or 5 counts as confirmed and 0 as pending. For example, status 0 not
				// yet approved shows accept, reschedule and decline; status 0 approved shows
				// reschedule and cancel; status 2 shows reschedule and cancel; any other status
				// shows nothing.
				final boolean isConfirmed = (status == 2 || status == 5);
				final boolean isPending;
				if (status == 0) {
					isPending = true;
				} else {
					isPending = false;
				}
				final boolean hasApproved = mMeetingHelper.isUserInTheApprovedList();

				// State 1 is the cancellation-text step, so only Send on button three is shown.
				if (mCurrentState == 1) {
					isSomethingVisible = true;
					getBottomActionbar().displayCustomButton1(false);
					getBottomActionbar().displayCustomButton2(false);
					getBottomActionbar().setupCustomButton3(R.drawable.ic_action_light_accept, getString(R.string.send));
					getBottomActionbar().displayCustomButton3(true);
					getBottomActionbar().setCustomButtonTag(GenieBottomActionbar.CUSTOM_BUTTON.THREE, "tag_send");
				} else {
					if (isConfirmed || isPending) {
						// Can reschedule
						getBottomActionbar().setupCustomButton2(R.drawable.ic_action_light_edit, getString(R.string.meeting_action_rearange));
						getBottomActionbar().displayCustomButton2(true);
						isSomethingVisible = true;
					}

					// Blocks below can overwrite button three; for a pending meeting the user has
					// not approved, only the decline block sets it.
					if (isConfirmed || (hasApproved && isPending)) {
						// Can cancel
						getBottomActionbar().setupCustomButton3(R.drawable.ic_action_light_discard, getString(R.string.meeting_action_cancel));
						getBottomActionbar().displayCustomButton3(true);
						getBottomActionbar().setCustomButtonTag(GenieBottomActionbar.CUSTOM_BUTTON.THREE, "tag_cancel");
						isSomethingVisible = true;
					}

					if (!hasApproved && isPending) {
						// Can accept and can decline
						getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_accept, getString(R.string.meeting_action_accept));
						getBottomActionbar().displayCustomButton1(true);
						getBottomActionbar().setupCustomButton3(R.drawable.ic_action_light_cancel, getString(R.string.meeting_action_decline));
						getBottomActionbar().displayCustomButton3(true);
						getBottomActionbar().setCustomButtonTag(GenieBottomActionbar.CUSTOM_BUTTON.THREE, "tag_decline");
						isSomethingVisible = true;
					}
				}
			} else {
				isSomethingVisible = false;
			}
		}
		// Hidden when there is no meeting, the status is null, the meeting is not cancelable, or
		// no action applies.
		getBottomActionbar().setVisibility(isSomethingVisible);
	}

}
