/*
 * Runnable that keeps a DataSyncService and, each time it runs, shows a failure toast through that
 * service's application context.
 */
package com.ixnelio.android.services.dss;

import com.allerio.android.R;
import com.allerio.android.utils.managers.UserNotificationManager;

/**
 * Shows a failure toast.
 */
class ToastFailureRunnable implements Runnable {
  
  final DataSyncService service;
  
  ToastFailureRunnable(DataSyncService service) {
    this.service = service;
  }

  @Override
  public void run() {
    UserNotificationManager.showToast(this.service.getApplicationContext(), R.string.notify_fail_title, UserNotificationManager.ToastType.FAILURE);
  }

}
