/*
 * Thin wrapper that forwards action and coordinate queries straight to the held MotionEvent.
 * Instances come only from wrap, because the constructor is private.
 */
package com.allerio.android.ui.util;

import android.view.MotionEvent;

/**
 * Gives single- and multi-touch access to a MotionEvent's action and pointer coordinates.
 */
public class WrapMotionEvent {
    private final MotionEvent mEvent;

    private WrapMotionEvent(final MotionEvent event) {
        mEvent = event;
    }

    public static WrapMotionEvent wrap(final MotionEvent event) {
        return new WrapMotionEvent(event);
    }

    public int getAction() {
        return mEvent.getAction();
    }

    public float getX() {
        return mEvent.getX();
    }

    public float getY() {
        return mEvent.getY();
    }

    /**
     * pointerIndex is an index into the event's current pointers, from 0 to the pointer count
     * minus one, not a pointer id.
     */
    public float getX(final int pointerIndex) {
        return mEvent.getX(pointerIndex);
    }

    public float getY(final int pointerIndex) {
        return mEvent.getY(pointerIndex);
    }
}
