package com.allerio.android.ui.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper that survives being detached after its internal receiver was already unregistered,
 * which throws IllegalArgumentException on some platform versions.
 */
public class CustomViewFlipper extends ViewFlipper {

    public CustomViewFlipper(Context context) {
        super(context);
    }

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // The super call threw part way through, so flipping is stopped here and the exception
            // does not end the detach.
            stopFlipping();
        }
    }
}
