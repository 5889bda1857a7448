package com.pellebex.appx;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layer laid over the page (for example a web view); dismissing it removes it from its parent.
 */
class AppXOverlay extends FrameLayout {

	public AppXOverlay(Context context) {
		super(context);
	}

	/**
	 * Does nothing when the overlay is not attached to a view group.
	 */
	public void dismiss() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
