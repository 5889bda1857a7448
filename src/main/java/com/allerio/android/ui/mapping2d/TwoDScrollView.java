/*
 * Pans a single child that is larger than this frame, in both axes. The child is measured without
 * limits. Touches are intercepted once one finger has moved beyond the touch slop, and each later
 * move scrolls by the finger's movement. scrollTo clamps every scroll to the child's bounds,
 * including those that come through View.scrollBy. A second finger going down ends the
 * interception, so pinch gestures reach the child.
 */
package com.allerio.android.ui.mapping2d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame holding one child larger than itself, scrolled both horizontally and vertically by
 * dragging with one finger. Multi-touch gestures are left to the child (the map's pinch zoom).
 */
public class TwoDScrollView extends FrameLayout {

    /**
     * The platform's distance in pixels that a finger must move before a gesture counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * The last pointer position, updated on down and on each applied move, so each scroll uses
     * only the movement since the previous event.
     */
    private float mLastX;
    private float mLastY;
    private boolean mIsBeingDragged;

    public TwoDScrollView(Context context) {
        this(context, null);
    }

    public TwoDScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoDScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The child takes the size it wants in both directions, not the size of this view.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // UNSPECIFIED lets the child be wider and taller than this frame, which is what makes
        // scrolling possible.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        // FrameLayout measures its children through this method, so the override sends that path
        // to the unconstrained measure as well; margins are not applied.
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                // Each gesture starts out belonging to the child, which keeps the events until a
                // drag is recognised.
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only single-finger movement past the slop in either axis starts a drag. The
                // position is reset here so the first scroll does not jump by the slop distance.
                if (ev.getPointerCount() == 1
                        && (Math.abs(ev.getX() - mLastX) > mTouchSlop || Math.abs(ev.getY() - mLastY) > mTouchSlop)) {
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                // Claiming the down event keeps the gesture coming here when no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1) {
                    // The delta is old minus new position. Dragging the finger 20 px left gives
                    // deltaX = 20, which scrolls the view right so the content follows the finger.
                    // The cast drops fractions of a pixel.
                    final int deltaX = (int) (mLastX - ev.getX());
                    final int deltaY = (int) (mLastY - ev.getY());
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                    scrollBy(deltaX, deltaY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Keeps the scroll position within the child, so that no space beyond it is shown.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            // The visible size excludes padding.
            x = clamp(x, getWidth() - getPaddingLeft() - getPaddingRight(), child.getWidth());
            y = clamp(y, getHeight() - getPaddingTop() - getPaddingBottom(), child.getHeight());
        }
        // An unchanged position is skipped, so no redundant scroll callback or redraw happens.
        if (x != getScrollX() || y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Returns 0 when the child fits or n is negative; otherwise it limits n to child - my. With a
     * view 400 wide and a child 1000 wide, 700 becomes 600 and 250 stays 250.
     */
    private static int clamp(int n, int my, int child) {
        if (my >= child || n < 0) {
            return 0;
        }
        if (my + n > child) {
            return child - my;
        }
        return n;
    }
}
