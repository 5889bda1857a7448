package com.ixnelio.common.services.dss;

/**
 * Contains codes used for messages sent between external controllers and the data sync process.
 */
public interface DataSyncServiceFields {

    // Update check.
    public static final int RESPONSE_UPDATE_AVAILABLE = 1;
    /**
     * Values are distinct because results from different groups travel through the same message
     * channel.
     */
    public static final int RESPONSE_UP_TO_DATE = 2;
    public static final int UPDATE_CHECK_COMPLETED = 3;

    // Data sync result.
    public static final int SYNC_RESULT_SUCCESSFUL = 4;
    /**
     * Any value other than SYNC_RESULT_SUCCESSFUL counts as failure for setStatus and the download
     * loop.
     */
    public static final int SYNC_RESULT_ABORTED = 5;
    public static final int SYNC_RESULT_ERROR_SERVER = 6;
    public static final int SYNC_RESULT_ERROR_NETWORK = 7;
    public static final int SYNC_RESULT_ERROR_STORING = 8;
}
