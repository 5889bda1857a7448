package com.allerio.android.activities.developer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.utils.string.StringUtils;

/**
 * Abstract activity with base stuff for Debugging
 */
public abstract class BaseDebugActivity extends GenieBaseActivity {

	/**
	 * Each report subject starts with this prefix, so the text that callers append after it should
	 * identify the particular report.
	 */
	protected static final String EMAIL_SUBJECT_PREFIX = "GenieConnect Android Tester Report - ";

	protected static final String MESSAGE_TESTS_COMPLETED = "Tests completed! Please send the pre-populated email!";

	protected static final String MESSAGE_THERE_WAS_AN_ERROR = "ERROR: There was an error while collecting the information.\n Please try again...";

	/**
	 * Layouts bind their start button to this method by name, so it must stay public and keep the
	 * View parameter.
	 */
	public abstract void onStartTestClick(View v);

	/**
	 * Opens a chooser to send an email from an app on the phone.
	 * 
	 * @param body
	 *            Body message of the email.
	 * @param subject
	 *            subject of the email.
	 * @param recipients
	 *            recipients of the email.
	 * @param attachmentUri
	 *            uri of an attachment. Could be null or empty.
	 */
	protected void sentEmail(String body, String subject, String[] recipients,
			String attachmentUri) {

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/html");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);

		// The stream extra is added only when a URI string is present, so a null or empty
		// attachment sends a mail with only the body text.
		if (StringUtils.has(attachmentUri)) {
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse(attachmentUri));
		}

		// The chooser lets the user pick a mail app each time instead of binding the send to a
		// default handler.
		startActivityCarefully(Intent.createChooser(sendIntent, "Send Email"));
	}

	@Override
	protected boolean shouldMakeLockoutCheck() {
		return false;
	}

	protected void showOfflineDialog() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("Device Offline");
		dlg.setMessage("You are currently offline.\nPlease make sure that your device is connecte to a network and try again.");
		dlg.setPositiveButton("Settings", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// If the Settings screen cannot be launched, a toast asks the user to open it
				// manually instead of letting the dialog fail.
				try {
					startActivityCarefully(new Intent(Settings.ACTION_SETTINGS));
				} catch (Exception e) {
					UserNotificationManager
							.showToast(
									BaseDebugActivity.this,
									"There was an error opening the Settings page. Please try manually.");
				}
			}
		});
		// A null listener means the Dismiss button only closes the dialog.
		dlg.setNegativeButton("Dismiss", null);

		dlg.show();
	}
}
