package com.allerio.android.activities.base;

/**
 * Marks the classes that build or read the extras of the app's screens.
 */
public interface ActivityFields {
}
