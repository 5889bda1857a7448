package com.allerio.android.eventbus.events;

/**
 * Event that the app has been changed.
 */
public class AppChangedEvent {
}
