/*
 * Passes every broadcast it receives to HotspotActionExecutor.executeViewActionForIntent, which
 * reads the intent's extras and shows its dialog in the Activity given at construction.
 */
package com.ixnelio.android.bl.hotspots;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HotspotActionBroadcastReceiver extends BroadcastReceiver {
	private Activity mActivity;

	public HotspotActionBroadcastReceiver(Activity pActivity) {
		mActivity = pActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
			HotspotActionExecutor.executeViewActionForIntent(intent, mActivity);
	}	
}
