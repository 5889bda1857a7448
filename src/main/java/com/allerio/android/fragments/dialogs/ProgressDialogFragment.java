package com.allerio.android.fragments.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A progress dialog kept in a fragment, so it survives configuration changes; its title and
 * progress can be updated while it shows.
 */
public class ProgressDialogFragment extends DialogFragment {

	private static final String ARG_TITLE = "title";
	private static final String ARG_MESSAGE = "message";
	private static final String ARG_INDETERMINATE = "indeterminate";

	/**
	 * The title and message may be null and are passed to the dialog unchanged; the flag picks the
	 * style in onCreateDialog.
	 */
	public static ProgressDialogFragment newInstance(String title, String message, boolean indeterminate) {
		final ProgressDialogFragment fragment = new ProgressDialogFragment();
		final Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putString(ARG_MESSAGE, message);
		args.putBoolean(ARG_INDETERMINATE, indeterminate);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		// A missing flag reads as indeterminate, so a spinner is the fallback.
		final boolean indeterminate = args.getBoolean(ARG_INDETERMINATE, true);

		final ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle(args.getString(ARG_TITLE));
		dialog.setMessage(args.getString(ARG_MESSAGE));
		// A determinate dialog shows a bar that setProgress moves; an indeterminate one a spinner.
		dialog.setProgressStyle(indeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
		dialog.setIndeterminate(indeterminate);
		return dialog;
	}

	/**
	 * Before the dialog is created the call is dropped and the dialog keeps the title from the
	 * arguments.
	 */
	public void setTitle(String title) {
		if (getDialog() != null) {
			getDialog().setTitle(title);
		}
	}

	/**
	 * Dropped before the dialog exists. The cast holds because onCreateDialog always builds a
	 * ProgressDialog; the bar moves only when the fragment was created determinate.
	 */
	public void setProgress(int progress) {
		if (getDialog() != null) {
			((ProgressDialog) getDialog()).setProgress(progress);
		}
	}
}
