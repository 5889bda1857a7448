/*
 * Empty marker event whose type is the whole message; it has no fields.
 */
package com.allerio.android.eventbus.events.dataupdate;

public class SyncResultSuccessEvent {
}
