/*
 * Immutable value holding a track's name, integer priority and colour string. It has only getters,
 * and the constructor does no validation of any field.
 */
package com.allerio.android.container;

public final class Track {
    private final int mPriority;
    private final String mColour;
    private final String mName;

    public Track(final String name, final int priority, final String colour) {
        mPriority = priority;
        mColour = colour;
        mName = name;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getColour() {
        return mColour;
    }

    public String getName() {
        return mName;
    }
}
