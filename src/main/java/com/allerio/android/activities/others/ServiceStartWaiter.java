package com.allerio.android.activities.others;

import com.ixnelio.android.services.dss.DataSyncService;

// Waits until the data sync service runs, then marks the activity's service as started
class ServiceStartWaiter implements Runnable {
	final DataUpdateWaitActivity activity;

	ServiceStartWaiter(final DataUpdateWaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Busy-waits with no sleep, keeping the thread spinning until the service reports it is
		// running.
		while(!DataSyncService.isRunning()) {
		}
		
		DataUpdateWaitActivity.setServiceStarted(activity, true);
	}
}
