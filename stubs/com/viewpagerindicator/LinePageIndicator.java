/*
 * Stand-in for ViewPagerIndicator's LinePageIndicator (com.viewpagerindicator), written from this
 * app's callers; not the real library. Draws one short line per page of a ViewPager, the current
 * page's line in the selected colour.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class LinePageIndicator extends View {

    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private float mLineWidth = 30;
    private float mGapWidth = 10;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintSelected.setColor(0xFF33B5E5);
        mPaintUnselected.setColor(0xFFBBBBBB);
        setStrokeWidth(4);
    }

    /**
     * The real indicator throws IllegalStateException for a pager without an adapter; this stub
     * accepts one and draws nothing until the pager has an adapter with pages.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public void setSelectedColor(int color) {
        mPaintSelected.setColor(color);
        invalidate();
    }

    public void setUnselectedColor(int color) {
        mPaintUnselected.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mPaintSelected.setStrokeWidth(width);
        mPaintUnselected.setStrokeWidth(width);
        invalidate();
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(mPaintSelected.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        final int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        final float total = count * mLineWidth + (count - 1) * mGapWidth;
        final float y = getHeight() / 2f;
        float x = (getWidth() - total) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawLine(x, y, x + mLineWidth, y, i == mViewPager.getCurrentItem() ? mPaintSelected : mPaintUnselected);
            x += mLineWidth + mGapWidth;
        }
    }
}
