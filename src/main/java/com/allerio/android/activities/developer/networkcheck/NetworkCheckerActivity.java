/*
 * Runs network diagnostics from a debug screen and emails the outcome. onCreate fills the shared
 * debug layout with the network-test title, instructions and button text. A start click first
 * checks isConnected. When connected, it starts a NetworkTestRunnerTask whose callbacks clear and
 * lock the screen, append each progress string, then restore the button and send the report
 * through sentEmail or show a failure toast. When not connected, no task is started and the
 * offline dialog is shown instead.
 */
package com.allerio.android.activities.developer.networkcheck;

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
 * An Activity which runs network tests to determine whether or not the application can use it's networking features.
 *
 */
public class NetworkCheckerActivity extends BaseDebugActivity {
    private static final String EMAIL_SUBJECT = "GenieConnect Android Tester Report - Network Check";
    private TextView mTextView;
    private Button mStartButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_base_debug);

        this.getActionbarCommon().setTitle(getString(R.string.activity_title_network_testing));

        mTextView = (TextView) this.findViewById(R.id.resultBox);
        mStartButton = (Button) this.findViewById(R.id.buttonStart);

        mTextView.setText(getString(R.string.instructions_network_test));
        mStartButton.setText(getString(R.string.label_button_start_test));

    }

    @Override
    public void onStartTestClick(final View v) {
        // The connectivity check happens before any task is created, so no background work or UI
        // locking occurs when offline.
        if (isConnected()) {
            AsyncTaskUtils.execute(new NetworkTestRunnerTask(NetworkCheckerActivity.this) {
                @Override
                protected void onPostExecute(final NetworkTestResult result) {
                    // Called on the main thread after the run finishes; the button is restored
                    // first so it is usable again on both the success and the error branch.
                    NetworkCheckerActivity.this.getActionbar().displayAppropriateIndicator(false, false);
                    NetworkCheckerActivity.this.mStartButton.setText(R.string.label_button_start_test);
                    NetworkCheckerActivity.this.mStartButton.setEnabled(true);
                    if (result != null) {
                        UserNotificationManager.showToast(NetworkCheckerActivity.this,
                                "Tests completed! Please send the pre-populated email!",
                                UserNotificationManager.ToastType.SUCCESS);
                        // The report text from toEmail goes to the addresses from
                        // DebugHelper.getEmailAddresses under this screen's subject.
                        NetworkCheckerActivity.this.sentEmail(result.toEmail(),
                                EMAIL_SUBJECT,
                                DebugHelper.getEmailAddresses(),
                                    null);
                    } else {
                        UserNotificationManager.showToast(NetworkCheckerActivity.this,
                                "ERROR: There was an error while collecting the information.\n Please try again...",
                            UserNotificationManager.ToastType.FAILURE);
                    }
                }

                @Override
                protected void onPreExecute() {
                    NetworkCheckerActivity.this.getActionbar().displayAppropriateIndicator(true, false);
                    NetworkCheckerActivity.this.setProgressBarIndeterminateVisibility(true);
                    NetworkCheckerActivity.this.mTextView.setText("");
                    // Locks the button until onPostExecute so overlapping runs cannot be started.
                    NetworkCheckerActivity.this.mStartButton.setEnabled(false);
                    NetworkCheckerActivity.this.mStartButton.setText(R.string.label_button_running_tests);
                }

                @Override
                protected void onProgressUpdate(final String... progress) {
                    if (progress != null && progress.length > 0) {
                        // Only the first string of each progress call is appended, building the
                        // transcript in publish order.
                        NetworkCheckerActivity.this.mTextView.append(progress[0]);
                    }
                }
            });
        } else {
            // Show off line dialog:
            showOfflineDialog();
        }
    }

}
