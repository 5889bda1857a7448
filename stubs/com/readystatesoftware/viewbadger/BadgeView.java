/*
 * Stand-in for android-viewbadger's BadgeView (com.readystatesoftware.viewbadger), written from
 * this app's callers; not the real library. A small rounded TextView that counts something on top
 * of a target view: given a target, it wraps the target in a FrameLayout in place and sits in one
 * of its corners, hidden until show().
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int mBadgePosition = POSITION_TOP_RIGHT;

    public BadgeView(final Context context) {
        this(context, null);
    }

    public BadgeView(final Context context, final View target) {
        super(context);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        final int pad = dip(5);
        setPadding(pad, 0, pad, 0);
        final float r = dip(8);
        final ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[] { r, r, r, r, r, r, r, r }, null, null));
        background.getPaint().setColor(Color.parseColor("#CCFF0000"));
        setBackgroundDrawable(background);

        if (target != null) {
            applyTo(target);
        } else {
            show();
        }
    }

    private int dip(final int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Puts a FrameLayout holding the target and this badge where the target was. */
    private void applyTo(final View target) {
        // The real badge treats a target inside a TabWidget specially and badges the tab itself;
        // this stub always wraps the target alone, whatever its parent.
        final ViewGroup parent = (ViewGroup) target.getParent();
        final FrameLayout container = new FrameLayout(getContext());
        if (parent != null) {
            final int index = parent.indexOfChild(target);
            final ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, lp);
        }
        container.addView(target);
        setVisibility(View.GONE);
        container.addView(this);
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (mBadgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        setLayoutParams(lp);
    }

    public void setBadgePosition(final int position) {
        mBadgePosition = position;
        if (getParent() instanceof FrameLayout) {
            applyLayoutParams();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
