/*
 * A blocking progress screen that ignores the back key and is kept to one instance through the
 * static field. A launch with DISMISS_KEY true finishes it, either via onNewIntent on the running
 * instance or by a new instance finishing itself and the stored one. Other repeat launches finish
 * at once unless the activity is being restored from saved state.
 */
package com.allerio.android.activities.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.allerio.android.R;

public class ProgressBarBlockingActivity extends Activity {

	public static final String DISMISS_KEY = "dismissProgressBar";

	public static Activity instance;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isDismissAction(getIntent())) {
			finish();
			if (instance != null && instance != this) {
				instance.finish();
				instance = null;
			}
		} else if (instance != null && savedInstanceState == null) {
			finish();
			return;
		} else {
			setContentView(R.layout.activity_progresbar_blocking);
			instance = this;
		}
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		if (isDismissAction(intent)) {
			this.finish();
			instance = null;
		} else {
			super.onNewIntent(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back means only a dismiss intent can close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isDismissAction(Intent intent) {
		return intent.getBooleanExtra(DISMISS_KEY, false);
	}
}
