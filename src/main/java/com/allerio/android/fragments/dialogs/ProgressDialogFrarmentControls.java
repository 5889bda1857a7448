/*
 * Manages one progress dialog fragment in the activity's support fragment manager, found by a
 * fixed tag. dialogFragmentShow swaps any dialog already under that tag for a new one in a single
 * transaction, and dialogFragmentDismiss finds and dismisses it. dialogFragmentUpdate changes the
 * title and progress of whatever ProgressDialogFragment sits under a tag the caller supplies. Both
 * commit and dismiss allow state loss, so they do not throw after the activity has saved its
 * state.
 */
package com.allerio.android.fragments.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.allerio.android.utils.Log;

public class ProgressDialogFrarmentControls {

	/**
	 * Shared by show and dismiss, so at most one managed dialog exists under this tag at a time.
	 */
	private static final String DIALOG_FRAGMENT_TAG = "MANAGED_DIALOG_FRAGMENT";
	private final FragmentManager mFaragmentManager;

	public ProgressDialogFrarmentControls(FragmentActivity mActivity) {
		super();
		this.mFaragmentManager = mActivity.getSupportFragmentManager();
	}

	public void dialogFragmentDismiss(){
		Log.debug("^ Dimissing Fragment : " + DIALOG_FRAGMENT_TAG);
		DialogFragment dialog = (DialogFragment) mFaragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG);
		// When no fragment has this tag the call does nothing.
		if (dialog != null) {
			 ((ProgressDialogFragment) dialog).dismissAllowingStateLoss();
		}
	}

	public void dialogFragmentShow(String title, String message, boolean indeterminate) {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		
		FragmentTransaction ft = mFaragmentManager.beginTransaction();
		Fragment prev = mFaragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG);
		// Removing the old dialog and adding the new one in the same transaction means there is
		// never a moment with two dialogs under the tag.
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// Create and show the dialog.
		DialogFragment newFragment = ProgressDialogFragment.newInstance(title, message, indeterminate);

		ft.add(newFragment, DIALOG_FRAGMENT_TAG);
		
		// Committing with state loss allowed avoids an exception after onSaveInstanceState, at the
		// risk that this transaction is not restored.
		ft.commitAllowingStateLoss();
	}

	public void dialogFragmentUpdate(String tag, String title, String message, Integer progress) {
		DialogFragment dialogFragment = (DialogFragment) mFaragmentManager.findFragmentByTag(tag);
		
		if (dialogFragment != null){
			// A null title or progress keeps the current value.
			if (title != null){
				((ProgressDialogFragment) dialogFragment).setTitle(title);
			}
			
			if (progress != null){
				((ProgressDialogFragment) dialogFragment).setProgress(progress);
			}
		}
	}

}
