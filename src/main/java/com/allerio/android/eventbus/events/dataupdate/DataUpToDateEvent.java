package com.allerio.android.eventbus.events.dataupdate;

/**
 * Sent when the app data is up to date.
 */
public class DataUpToDateEvent {
}
