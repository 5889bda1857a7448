package com.ixnelio.android.globalreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.Log;

/**
 * Receives a signal that some update to some package has happened. If this is
 * an update to this application then we can act. If it is an update to some other
 * application then we should ignore it.
 * 
 */
public class OnUpgradeReceiver extends BroadcastReceiver {

	/** {@inheritDoc} */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The data string has the form "package:<name>".
		final String packageThatChanged= intent.getDataString();
		Log.debug("^ ONUPGRADERECEIVER: An Application has been upgraded! " + packageThatChanged);

		final String currentEgVersion= AlleRioApplication.getBuildInfo().getPackageName(); 
		// Only logs; no upgrade work is done here even when the names match.
		if(("package:" + currentEgVersion).equals(packageThatChanged)) {
			Log.info("^ ONUPGRADERECEIVER: Our APK has been updated!");
		}
	}
}
