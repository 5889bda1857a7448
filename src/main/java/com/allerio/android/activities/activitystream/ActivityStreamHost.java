package com.allerio.android.activities.activitystream;

/**
 * Holder of the activity stream lists: switches between the online and offline list and opens a
 * post's details.
 */
public interface ActivityStreamHost {

    void switchToOffline();

    void switchToOnline();

    /**
     * id is the post's id, used to open its details.
     */
    void openActivityStreamDetailsActivity(long id);
}
