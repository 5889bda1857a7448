/*
 * Shows a centred horizontal row of round dots, one per page. setPageCount rebuilds the dots and
 * setCurrentPage repaints them: dark grey for the current page and light grey for the rest. Dot
 * size and spacing scale with the screen density.
 */
package com.allerio.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, with the current page's dot highlighted.
 */
public class PageControl extends LinearLayout {
    private int mCurrentPage = 0;

    public PageControl(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setPageCount(int pageCount) {
        removeAllViews();
        // Eight density-independent pixels. At a density of 2.0 each dot is 16 px wide with 8 px
        // margins on each side, so neighbouring dots sit 16 px apart.
        final int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            final ImageView dot = new ImageView(getContext());
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        // The remembered page is clamped into the new range, so the highlight survives a rebuild.
        // With page 4 selected and 3 pages it moves to 2. With 0 pages it becomes 0 and no dot is
        // painted.
        setCurrentPage(Math.min(mCurrentPage, Math.max(pageCount - 1, 0)));
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
        for (int i = 0; i < getChildCount(); i++) {
            final ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            // An index outside the range, such as -1, leaves every dot light grey.
            dot.getPaint().setColor(i == currentPage ? Color.DKGRAY : Color.LTGRAY);
            ((ImageView) getChildAt(i)).setImageDrawable(dot);
        }
    }
}
