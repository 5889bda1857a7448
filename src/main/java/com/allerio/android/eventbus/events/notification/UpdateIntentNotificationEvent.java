package com.allerio.android.eventbus.events.notification;

/**
 * Asks for the "update available" notification, titled with the given text, that opens the update
 * of the given data version.
 */
public class UpdateIntentNotificationEvent {
    private final String mTitle;
    private final String mVersion;

    /**
     * The version picks which data update the notification opens; the title is only displayed.
     */
    public UpdateIntentNotificationEvent(final String title, final String version) {
        this.mTitle = title;
        this.mVersion = version;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVersion() {
        return mVersion;
    }
}
