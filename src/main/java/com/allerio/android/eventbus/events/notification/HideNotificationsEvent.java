package com.allerio.android.eventbus.events.notification;

/**
 * Event to notify the system that any notifications being displayed
 * should now be hidden.
 */
public class HideNotificationsEvent {
}
