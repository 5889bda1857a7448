/*
 * Debug screen that gathers database, device and package information in the background and opens a
 * pre-filled report email. A click on start runs an anonymous DbInfoCollectorTask subclass. Before
 * it runs, the screen clears the output and disables the button. While it runs, each progress
 * chunk is appended to the text view. When it finishes, the button comes back and either the
 * result's email text goes to the DebugHelper addresses or, for a null result, a failure toast is
 * shown.
 */
package com.allerio.android.activities.developer.dbinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.developer.BaseDebugActivity;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.DebugHelper;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.managers.UserNotificationManager.ToastType;

public class DbInfoActivity extends BaseDebugActivity {
	private static final String EMAIL_SUBJECT = "GenieConnect Android Tester Report - Database Log";
	private TextView mTextView;
	private Button mStartButton;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_debug);
		
		getActionbarCommon().setTitle(getString(R.string.activity_title_collect_debug_log));
		mTextView = (TextView) findViewById(R.id.resultBox);
		mStartButton = (Button) this.findViewById(R.id.buttonStart);
		
		mTextView.setText(getString(R.string.instructions_collect_log));
		mStartButton.setText(getString(R.string.label_button_collect_log));
	}

	@Override
	public void onStartTestClick(View v) {
		// The anonymous subclass adds the UI steps around the collector's background work, and the
		// button stays disabled while a run is in progress.
		AsyncTaskUtils.execute(new DbInfoCollectorTask(this){
			
			@Override
			protected void onPostExecute(final DbInfoResult result) {
				getActionbar().displayAppropriateIndicator(false, false);
				mStartButton.setText(R.string.label_button_collect_log);
				mStartButton.setEnabled(true);

				// A null result takes the failure path, and no email is sent.
				if(result != null){
					UserNotificationManager.showToast(DbInfoActivity.this, "Tests completed! Please send the pre-populated email!");
					sentEmail(result.toEmail(), EMAIL_SUBJECT, DebugHelper.getEmailAddresses(), null);
				} else {
					UserNotificationManager.showToast(DbInfoActivity.this, "ERROR: There was an error while collecting the information.\n Please try again...", ToastType.FAILURE);
				}
			}
			
			@Override
			protected void onPreExecute(){
				getActionbar().displayAppropriateIndicator(true, false);
				setProgressBarIndeterminateVisibility(true);
				
				mTextView.setText("");
				mStartButton.setEnabled(false); 
				mStartButton.setText(R.string.label_button_collecting_log);
			}
			
			@Override
			protected void onProgressUpdate(final String...progress) {
				// Only the first string of each update is appended, which matches the collector
				// publishing one string per call.
				if(progress != null && progress.length > 0){
					mTextView.append(progress[0]);
				}
			}
			
		});
	}
}
