/*
 * Adapts the data initialisation callbacks for Android: progress calls become sync update
 * broadcasts sent through DataSyncService with the stored context, and a cancellation becomes an
 * event on the injected bus.
 */
package com.ixnelio.android.services.dss;

import android.content.Context;

import com.allerio.android.eventbus.events.notification.HideNotificationsEvent;
import com.ixnelio.common.platform.INotificationHandler;
import com.ixnelio.common.services.dss.DataInitialisationOperation;

import de.greenrobot.event.EventBus;

/**
 * Passes the progress of a data initialisation on as sync progress broadcasts, and clears the
 * progress notification when the initialisation is cancelled.
 */
public class NotificationHandler implements INotificationHandler {

    private final Context mContext;
    private final EventBus mEventBus;

    public NotificationHandler(Context context, EventBus eventBus) {
        mContext = context;
        mEventBus = eventBus;
    }

    @Override
    public void notifyCancelled(boolean isDsInitialAndCritical) {
        // The hide event is posted whatever the flag says; isDsInitialAndCritical is not read.
        mEventBus.post(new HideNotificationsEvent());
    }

    @Override
    public void notifyEntityAction(DataInitialisationOperation.Action action, String groupName, int count,
            int totalEntries) {
        // E.g. a DOWNLOAD of group "sessions" gives the message "Downloading sessions"; any other
        // action gives "Saving sessions".
        final String verb = (action == DataInitialisationOperation.Action.DOWNLOAD) ? "Downloading " : "Saving ";
        DataSyncService.sendSyncUpdateBroadcast(mContext, 0, count, totalEntries, verb + groupName);
    }

    @Override
    public void sendSyncUpdateBroadcast(int totalEntities, int downloadedEntities, int processedEntities,
            String message) {
        // Forwarded unchanged, with the context given at construction.
        DataSyncService.sendSyncUpdateBroadcast(mContext, totalEntities, downloadedEntities, processedEntities,
                message);
    }
}
