/*
 * Lets the user compose a message to a visitor, closing at once if offline or if started without
 * extras. It reads the recipient id, an optional reply-to id and default subject and body, then
 * runs MeetingsV2PrepTask, which is retained across configuration changes. When the task reports
 * completion, populateUi shows the compose form with the recipient's profile block and
 * send/discard buttons if credits are positive. Otherwise it shows a no-credits text, or finishes
 * when the credit result is invalid. Custom button 1 validates and starts MessagesSendMessageTask;
 * button 2 discards, asking first when text was entered.
 */
package com.allerio.android.activities.networking.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allerio.android.R;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.MeetingsV2PrepTask;
import com.allerio.android.utils.asynctasks.MessagesSendMessageTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.net.container.gson.rpc.MessageCreditsRpcModel;
import com.github.ignition.core.tasks.IgnitedAsyncTaskContextHandler;

public class MessageComposeV2Activity extends MeetingV2BaseActivity implements View.OnClickListener, IgnitedAsyncTaskContextHandler<Integer, Integer> {

	//General
	private ViewFlipper mContentFlipper;
	
	/**
	 * Intent extra keys; of these, only the id, reply-to, default subject and default body keys
	 * are read here.
	 */
	public static final String MESSAGE_TO_COMPANY_EXTRA = "message_to_company";
	public static final String MESSAGE_TO_PHOTO_EXTRA = "message_to_photo";
	public static final String MESSAGE_TO_NAME_EXTRA = "message_to_name";
	public static final String MESSAGE_TO_ID_EXTRA = "message_to_id";
	
	public static final String MESSAGE_DEFAULT_SUBJECT_EXTRA = "message_default_subject";
	public static final String MESSAGE_DEFAULT_BODY_EXTRA = "message_default_body";
    public static final String MESSAGE_REPLY_TO_EXTRA = "message_reply_to";
	
	//Send Message Data
	private long mToId;
	/**
	 * -1 when no reply-to extra was given; any value of 0 or more marks the message as a reply.
	 */
	private long mReplyToId;
    private boolean mIsReply = false;
	
	private EditText subject;
	private EditText body;
	
	//Async Task
	private MeetingsV2PrepTask mPrepTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The screen cannot work offline, so it closes before any layout is set.
		if(!isConnected()){
			UserNotificationManager.showToastNetworkRequired(this);
			finish();
			return;
		}
		
		setContentView(R.layout.activity_message_compose_v2);
		getActionbarCommon().setTitle(getString(R.string.message_new));
		
		mContentFlipper = (ViewFlipper) findViewById(R.id.contentFlipper);
		final Bundle b = getIntent().getExtras();

		if(b != null){
			
			UIUtils.setHeaderText(R.id.header_sending_to, R.string.to_label, this);
			
			mToId = b.getLong(MESSAGE_TO_ID_EXTRA);
			// Example: with no reply extra the value is -1, mIsReply stays false and null is sent
			// as the reply id; an extra of 42 sends Long 42.
			mReplyToId = b.getLong(MESSAGE_REPLY_TO_EXTRA, -1);

            if(mReplyToId >= 0){
                mIsReply = true;
            }
			
			final String defaultSubject = b.getString(MESSAGE_DEFAULT_SUBJECT_EXTRA);
			subject = (EditText) findViewById(R.id.edit_subject);
			
			if(defaultSubject != null){
				subject.setText(defaultSubject);
			}

			final String defaultBody = b.getString(MESSAGE_DEFAULT_BODY_EXTRA);
			body = (EditText) findViewById(R.id.edit_body);
			
			if(defaultBody != null){
				body.setText(defaultBody);
			}
			
			getBottomActionbar().setVisibility(false);

			// After a configuration change the task is taken back from the previous instance, so
			// the prep work is not started twice.
			mPrepTask = (MeetingsV2PrepTask) getLastCustomNonConfigurationInstance();
			
			if(mPrepTask == null){
				mPrepTask = new MeetingsV2PrepTask(this, mToId, MeetingsV2PrepTask.TaskMode.MODE_SEND_MESSAGE, -1);
			}
			
			startPendingTask();
			
		} else {
			finish();
		}
	}
	
	/**
	 * Hands the prep task to the next instance of this activity across configuration changes.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return mPrepTask;
	}

	@Override
	public boolean onTaskCompleted(Integer result) {
		Log.debug("^ MEETINGS2: Task completed");
		// Rebuilds the screen from the finished task's credit data and profile.
		populateUi();
		return false;
	}

	@Override
	public boolean onTaskFailed(Exception exception) {return false;}

	@Override
	public boolean onTaskProgress(Integer... values) {return false;}

	@Override
	public boolean onTaskStarted() {return false;}

	@Override
	public boolean onTaskSuccess(Integer result) {return false;}

	
	/**
	 * Page 0 holds the loading, no-credits and error texts; page 1 holds the compose form and is
	 * chosen only when the task is done with a positive credit total.
	 */
	private void populateUi(){
		boolean isCreditResultValid = true;
		int pageTodisplay = 0; //this should be 0 as there is an error message on that page
		
		if(mPrepTask.isDone()){
			getActionbar().displayAppropriateIndicator(false, false);
			final MessageCreditsRpcModel.MessageCreditsResponseData messageCreditsData = mPrepTask.getMessageCreditsObject();
			
			// A missing response or a null total counts as invalid, which closes the screen with
			// an error toast.
			if(messageCreditsData == null || messageCreditsData.getTotalCreditAvailable() == null){
				isCreditResultValid = false;
			}
			
			Log.debug("^ MESSAGE2: MessageCreditsResponseData = "+messageCreditsData);
			
			if(isCreditResultValid){
				
				final Integer creditAmount = messageCreditsData.getTotalCreditAvailable();
				Log.debug("^ MESSAGE2: MeetingCredits = "+creditAmount);
				
				// Zero or negative credits keep page 0 and replace its loading text with the
				// configured not-enough-credits label.
				if(creditAmount != null && creditAmount > 0){
					populateVisitorDetailsBlock(mPrepTask.getVisitorProfile(), findViewById(R.id.visitorProfileBlock));
					findViewById(R.id.visitorProfileBlock).setOnClickListener(this);
					
					findViewById(R.id.section_divider).setBackgroundColor(getActionbarCommon().getDetailsTitleColour());
					((TextView)findViewById(R.id.message_credits_label)).setText(messageCreditsData.getNumberOfCreditsAvailableText(this));
					
					pageTodisplay = 1;
					
					showSendMessageButton();
					
				} else {
					//We have fetched the info, and there are NO credits available.
					findViewById(R.id.progress).setVisibility(View.GONE);
					findViewById(R.id.topText).setVisibility(View.GONE);
					((TextView)findViewById(R.id.bottomText)).setText(getConfig().getLabel(Label.NOT_ENOUGH_MESSAGE_CREDITS));
				}
				
			} else {
				
				//Show an ERROR view here.
				Log.err("^ MESSAGE2: Availability result is invalid...");
				UserNotificationManager.showToast(this, getString(R.string.meetings_v2_generic_error), UserNotificationManager.ToastType.FAILURE);
				pageTodisplay = 0;
				finish();
			}
		}else{
			//Loading
			pageTodisplay = 0;
			getActionbar().displayAppropriateIndicator(true, false);
		}
		
		displayContentPage(pageTodisplay);
	}
	
	
	/**
	 * Display the page based on the status results, either the main content, or the error
	 */
	private void displayContentPage(int page){
		//Only change the state if it's different from the current one
		if(page != mContentFlipper.getDisplayedChild()){
			mContentFlipper.setDisplayedChild(page);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the profile block has this listener, so a click here opens the recipient's profile.
		openVisitorDetailsActivity(mPrepTask.getVisitorProfile());
	}
	
	public void onCustomButton1Click(View v) {
		
		// Both fields must hold non-blank text; the reply id is passed only when this is a reply.
		if(validate(subject) && validate(body)){
			if (isConnected()) {
                AsyncTaskUtils.execute(new MessagesSendMessageTask(this, mToId, subject.getText().toString(), body.getText().toString(), (mIsReply ? Long.valueOf(mReplyToId) : null)));
			} else {
				UserNotificationManager.showToastNoNetwork(this);	
			}
		} else{
			UserNotificationManager.showToast(this, getString(R.string.message_invalid));
		}
		
	}
	
	
	
	
	/**
	 * Whitespace-only text counts as empty, e.g. "  " trims to length 0 and fails.
	 */
	private static boolean validate(EditText field){
		
		final String value = field.getText().toString();
		
		if(value != null && value.trim().length() != 0){
			return true;
		}else{
			return false;
		}
	}
	
	public void onCustomButton2Click(View view) {
		
		// Confirmation is asked only when either field holds non-blank text; otherwise the draft
		// is dropped at once.
		if(validate(subject) || validate(body)){
			
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_launcher)
			.setTitle(R.string.message_discard_title)
			.setMessage(R.string.message_discard_msg)
			.setNegativeButton(R.string.alert_dialog_no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							//do nothing
						}
					}
					)
					.setPositiveButton(R.string.alert_dialog_yes,
							new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UserNotificationManager.showToast(MessageComposeV2Activity.this, R.string.message_discarded);
							MessageComposeV2Activity.this.finish();
						}
					}
							).create()
							.show();
		} else{
			//No need to ask if its empty
			UserNotificationManager.showToast(this, R.string.message_discarded);
			finish();
		}
	}

	/**
	 * Button 1 sends and button 2 discards, matching onCustomButton1Click and
	 * onCustomButton2Click.
	 */
	private void showSendMessageButton(){

		getBottomActionbar().setVisibility(true);
		getBottomActionbar().setVisibility(true);
		
		getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_accept, getString(R.string.send));
		getBottomActionbar().setupCustomButton2(R.drawable.ic_action_light_discard, getString(R.string.discard));
		getBottomActionbar().displayCustomButton1(true);
		getBottomActionbar().displayCustomButton2(true);
	}
	
	public void startPendingTask(){
		//TASK
		mPrepTask.connect(this);
		if (mPrepTask.isPending()) {
			AsyncTaskUtils.execute(mPrepTask);
		}
		
		populateUi();
	}
}
