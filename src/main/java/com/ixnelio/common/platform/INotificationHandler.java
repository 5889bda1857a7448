package com.ixnelio.common.platform;

import com.ixnelio.common.services.dss.DataInitialisationOperation;

/**
 * The main receiver of notification from common code to native code for the database intialisation.
 */
public interface INotificationHandler {
    /**
     * Invoked to notify that the initialisation is cancelled.
     *
     * @param isDsInitialAndCritical Whether the cancelled operation is critical
     */
    void notifyCancelled(boolean isDsInitialAndCritical);

    /**
     * Invoked to notify when an entity changes.
     *
     * @param action       The action to perform
     * @param groupName    The group name
     * @param count        The count
     * @param totalEntries The total number of entries
     */
    void notifyEntityAction(DataInitialisationOperation.Action action, String groupName, int count, int totalEntries);

    /**
     * Sends the sync update broadcast with pertaining info.
     * @param totalEntities The total number of entities
     * @param downloadedEntities The number of entities that have been downloaded
     * @param processedEntities The number of entities that have been processed
     * @param message The message associated with the update
     */
    void sendSyncUpdateBroadcast(int totalEntities, int downloadedEntities, int processedEntities, String message);

}
