package com.allerio.android.utils;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Touch delegate that hands the touches on a fraction of a source view to a target view, for
 * example to give a small checkbox a larger touch area. The fraction is given as a RectF of
 * fractions of the source's width and height.
 */
public class FractionalTouchDelegate extends TouchDelegate {
	private final View mSource;
	private final View mTarget;
	private final RectF mSourcePartial;
	private final Rect mTargetBounds = new Rect();
	private boolean mDelegateTargeted;

	public FractionalTouchDelegate(final View source, final View target, final RectF sourcePartial) {
		// The base class gets empty bounds; hits are tested against mTargetBounds instead.
		super(new Rect(0, 0, 0, 0), target);
		mSource = source;
		mTarget = target;
		mSourcePartial = sourcePartial;
	}

	/**
	 * Installs the delegate on the source view, replacing any delegate it had.
	 */
	public static void setupDelegate(final View source, final View target, final RectF sourcePartial) {
		source.setTouchDelegate(new FractionalTouchDelegate(source, target, sourcePartial));
	}

	/**
	 * For example fractions (0, 0, 0.5, 1) on a 200 x 100 source give bounds (0, 0, 100, 100).
	 */
	private void updateTargetBounds() {
		// Worked out on every touch, because the source may have been resized since the last one.
		mTargetBounds.set(
				(int) (mSourcePartial.left * mSource.getWidth()),
				(int) (mSourcePartial.top * mSource.getHeight()),
				(int) (mSourcePartial.right * mSource.getWidth()),
				(int) (mSourcePartial.bottom * mSource.getHeight()));
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		updateTargetBounds();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		boolean sendToDelegate = false;
		boolean hit = true;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The choice made on the down holds for the whole gesture, so a drag that starts
				// outside never reaches the target.
				mDelegateTargeted = mTargetBounds.contains(x, y);
				sendToDelegate = mDelegateTargeted;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				sendToDelegate = mDelegateTargeted;
				if (sendToDelegate && !mTargetBounds.contains(x, y)) {
					hit = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				sendToDelegate = mDelegateTargeted;
				// A cancel still goes to a target that got the down, then the gesture is
				// forgotten.
				mDelegateTargeted = false;
				break;
			default:
				break;
		}

		boolean handled = false;
		if (sendToDelegate) {
			// A touch inside the area lands on the middle of the target; one that left the area is
			// moved outside the target so it is not taken as a click.
			if (hit) {
				event.setLocation(mTarget.getWidth() / 2, mTarget.getHeight() / 2);
			} else {
				event.setLocation(-1, -1);
			}
			handled = mTarget.dispatchTouchEvent(event);
		}
		// False when nothing went to the target, so the source handles the touch itself.
		return handled;
	}
}
