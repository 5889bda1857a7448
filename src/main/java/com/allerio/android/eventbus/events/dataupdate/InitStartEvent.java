package com.allerio.android.eventbus.events.dataupdate;

/**
 * Event for when the data initialisation starts.
 */
public class InitStartEvent {
}
