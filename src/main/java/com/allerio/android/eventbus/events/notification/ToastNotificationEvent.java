package com.allerio.android.eventbus.events.notification;

import com.allerio.android.utils.managers.UserNotificationManager;

/**
 * Event to cause a toast to trigger, see {@link UserNotificationManager.ToastType} for
 * the types of toast possible.
 */
public class ToastNotificationEvent {
    /**
     * Both fields are final, so a posted toast event cannot be altered by any receiver.
     */
    private final String mMessage;
    private final UserNotificationManager.ToastType mType;

    public ToastNotificationEvent(final String message, final UserNotificationManager.ToastType type) {
        this.mMessage = message;
        this.mType = type;
    }

    public String getMessage() {
        return mMessage;
    }

    public UserNotificationManager.ToastType getType() {
        return mType;
    }


}
