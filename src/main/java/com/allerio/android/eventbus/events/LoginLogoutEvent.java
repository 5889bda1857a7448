package com.allerio.android.eventbus.events;

/**
 * Reported when a login or logout occurs.
 */
public class LoginLogoutEvent {
}
