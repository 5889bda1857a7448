package com.allerio.android.eventbus.events.notification;

/**
 * Event carrying the progress of a data update; it is finished once the progress reaches the
 * maximum.
 */
public class UpdateProgressEvent {

    private final int mProgress;
    private final int mMaxProgress;

    public UpdateProgressEvent(final int progress, final int maxProgress) {
        mProgress = progress;
        mMaxProgress = maxProgress;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public boolean isUpdateFinished() {
        // With >= a progress beyond the maximum also counts, and a maximum of 0 is finished at
        // once (0 of 0).
        return mProgress >= mMaxProgress;
    }
}
