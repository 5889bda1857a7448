/*
 * Scrolls one inner horizontal row of pages, sized by setPageWidth, and snaps to the nearest page
 * when a touch ends. The current page index drives an optional PageControl and an optional
 * OnPageChangedListener. The PageControl is also refreshed whenever a page is added. Flinging is
 * disabled, so the snap is the only motion after release. Snapping needs a positive page width,
 * and scrollToPage reaches the right offset only once the width is set.
 */
package com.allerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontally scrolling row of pages of equal width that snaps to whole pages, reports page
 * changes and scroll positions, and keeps a {@link PageControl} in step.
 */
public class SwipeView extends HorizontalScrollView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPage, int newPage);
    }

    private final LinearLayout mLinearLayout;
    private int mPageWidth = 0;
    private int mCurrentPage = 0;
    private PageControl mPageControl;
    private OnPageChangedListener mOnPageChangedListener;
    private ScrollViewListener mScrollViewListener;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // super.addView is used because this class's addView redirects children into the inner
        // row. Index -1 appends the row as the scroll view's only direct child.
        super.addView(mLinearLayout, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Pages are added to the inner row, each as wide as the page width.
     */
    @Override
    public void addView(View child) {
        // Before a page width is set, each page takes its own width; setPageWidth later rewrites
        // the width of every page.
        mLinearLayout.addView(child, new LinearLayout.LayoutParams(mPageWidth > 0 ? mPageWidth
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mPageControl != null) {
            mPageControl.setPageCount(getPageCount());
        }
    }

    public void setPageWidth(int pageWidth) {
        mPageWidth = pageWidth;
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            mLinearLayout.getChildAt(i).getLayoutParams().width = pageWidth;
        }
        // Changing layout params directly does not start a layout pass, so the row is asked to
        // relayout.
        mLinearLayout.requestLayout();
    }

    public int getPageCount() {
        return mLinearLayout.getChildCount();
    }

    public void setPageControl(PageControl pageControl) {
        mPageControl = pageControl;
        // The control is brought up to date at once with the current count and page. The argument
        // must not be null.
        pageControl.setPageCount(getPageCount());
        pageControl.setCurrentPage(mCurrentPage);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    public void scrollToPage(int page) {
        // The target offset is page times page width. The index is recorded at once, before the
        // smooth scroll finishes.
        smoothScrollTo(page * mPageWidth, 0);
        setCurrentPage(page);
    }

    private void setCurrentPage(int page) {
        // An unchanged or out-of-range index changes nothing and notifies no one.
        if (page != mCurrentPage && page >= 0 && page < getPageCount()) {
            final int oldPage = mCurrentPage;
            mCurrentPage = page;
            if (mPageControl != null) {
                mPageControl.setCurrentPage(page);
            }
            if (mOnPageChangedListener != null) {
                mOnPageChangedListener.onPageChanged(oldPage, page);
            }
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final boolean handled = super.onTouchEvent(ev);
        final int action = ev.getActionMasked();
        // On release the row settles on the page that shows most.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPageWidth > 0) {
            // Adding half a page before dividing rounds to the nearest page. With a width of 300
            // and scrollX 460, (460 + 150) / 300 = 2; at scrollX 440, 590 / 300 = 1.
            scrollToPage((getScrollX() + mPageWidth / 2) / mPageWidth);
        }
        return handled;
    }

    @Override
    public void fling(int velocityX) {
        // Flings are replaced by the snap in onTouchEvent.
    }
}
