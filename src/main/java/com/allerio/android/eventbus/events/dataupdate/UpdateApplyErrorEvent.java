package com.allerio.android.eventbus.events.dataupdate;

/**
 * This event is sent when applying an update failed, with the exception that stopped it.
 */
public class UpdateApplyErrorEvent {

    private final Exception mException;

    public UpdateApplyErrorEvent(final Exception exception) {
        // Kept as given, for the receiver to report.
        mException = exception;
    }

    public Exception getException() {
        return mException;
    }
}
