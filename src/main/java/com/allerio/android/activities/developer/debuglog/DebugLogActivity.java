/*
 * Collects a debug report in the background and hands it to an email. onCreate wires the result
 * box and start button. Each start click runs a DebugLogCollectorTask, whose overridden callbacks
 * update this screen on the main thread. Before the work they clear the text and lock the button,
 * and during it they append each progress string. On completion they restore the button and pass
 * the report's email text to sentEmail, or show an error toast.
 */
package com.allerio.android.activities.developer.debuglog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.developer.BaseDebugActivity;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.DebugHelper;
import com.allerio.android.utils.managers.UserNotificationManager;

/**
 * An activity that pulls out debugging information for debugging purposes
 *
 */
public class DebugLogActivity extends BaseDebugActivity {
    private static final String EMAIL_SUBJECT = "GenieConnect Android Tester Report - Debug Log";
    private TextView mTextView;
    private Button mStartButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_base_debug);

        this.getActionbarCommon().setTitle(getString(R.string.activity_title_collect_debug_log));

        mTextView = (TextView) this.findViewById(R.id.resultBox);
        mStartButton = (Button) this.findViewById(R.id.buttonStart);

        mTextView.setText(getString(R.string.instructions_collect_log));
        mStartButton.setText(getString(R.string.label_button_collect_log));
    }

    @Override
    public void onStartTestClick(final View v) { 
        // DebugLogCollectorTask builds its DebugHelper from this activity; the anonymous subclass
        // adds only the UI callbacks, while the collection steps come from the task's
        // doInBackground.
        AsyncTaskUtils.execute(new DebugLogCollectorTask(DebugLogActivity.this) {

            @Override
            protected void onPostExecute(final DebugLogResult result) {
                // Runs after doInBackground returns; the indicator is switched off and the button
                // restored first, so another run can be started whether or not a report was
                // produced.
                DebugLogActivity.this.getActionbar().displayAppropriateIndicator(false, false);
                DebugLogActivity.this.mStartButton.setText(R.string.label_button_collect_log);
                DebugLogActivity.this.mStartButton.setEnabled(true);
                if (result != null) {
                    UserNotificationManager.showToast(DebugLogActivity.this,
                            "Tests completed! Please send the pre-populated email!");
                    DebugLogActivity.this.sentEmail(result.toEmail(), EMAIL_SUBJECT,
                            DebugHelper.getEmailAddresses(), null);
                } else {
                    UserNotificationManager.showToast(DebugLogActivity.this,
                            "ERROR: There was an error while collecting the information.\n Please try again...",
                                UserNotificationManager.ToastType.FAILURE);
                }
            }

            @Override
            protected void onPreExecute() {
                DebugLogActivity.this.getActionbar().displayAppropriateIndicator(true, false);
                DebugLogActivity.this.setProgressBarIndeterminateVisibility(true);
                DebugLogActivity.this.mTextView.setText("");
                // Disabling the button keeps a second click from starting another task while this
                // one is still collecting.
                DebugLogActivity.this.mStartButton.setEnabled(false);
                DebugLogActivity.this.mStartButton.setText(R.string.label_button_collecting_log);
            }

            @Override
            protected void onProgressUpdate(final String... progress) {
                if (progress != null && progress.length > 0) {
                    // Only the first string of each publishProgress call is appended, so the box
                    // grows section by section in the order the task publishes them.
                    DebugLogActivity.this.mTextView.append(progress[0]);
                }
            }

        });

    }
}
