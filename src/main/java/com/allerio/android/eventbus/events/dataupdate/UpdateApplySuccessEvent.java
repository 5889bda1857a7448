package com.allerio.android.eventbus.events.dataupdate;

/**
 * This event is sent when an update has been applied successfully.
 */
public class UpdateApplySuccessEvent {
}
