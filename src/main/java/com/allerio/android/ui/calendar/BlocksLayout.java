package com.allerio.android.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.allerio.android.R;
import com.allerio.android.activities.sessions.CalendarActivity;

/**
 * Lays out {@link BlockView}s over a {@link TimeRulerView} (R.id.blocks_ruler): each block runs
 * from its start to its end time down the ruler, in its own column of equal width; a block in
 * {@link BlockView#SPANNING_COLUMN} spans all columns and a {@link BlockHeaderView} fills the
 * height. The "now" marker (R.id.blocks_now) is placed at the current event time.
 */
public class BlocksLayout extends ViewGroup {

    /**
     * Three columns unless setColumns says otherwise.
     */
    private int mColumns = 3;

    protected TimeRulerView mRulerView;
    protected View mNowView;

    public BlocksLayout(Context context) {
        this(context, null);
    }

    public BlocksLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlocksLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Looked up again on every measure and layout, and throws if either view is missing, so the
     * layout cannot run without them.
     */
    protected void ensureChildren() {
        mRulerView = (TimeRulerView) findViewById(R.id.blocks_ruler);
        if (mRulerView == null) {
            throw new IllegalStateException("Must include a R.id.blocks_ruler view.");
        }
        mRulerView.setDrawingCacheEnabled(true);

        mNowView = findViewById(R.id.blocks_now);
        if (mNowView == null) {
            throw new IllegalStateException("Must include a R.id.blocks_now view.");
        }
        mNowView.setDrawingCacheEnabled(true);
    }

    /**
     * Remove any {@link BlockView} instances, leaving only the ruler and the now marker.
     */
    public void removeAllBlocks() {
        // Goes backwards so each removal does not shift the indexes still to visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof BlockView) {
                removeViewAt(i);
            }
        }
    }

    /**
     * Blocks keep the order they are added in (FluidBlocksLayout relies on it), under the now marker.
     */
    public void addBlock(BlockView blockView) {
        // Inserting at the marker's index puts each block after the earlier ones. Later children
        // draw on top, so the marker stays over every block.
        addView(blockView, indexOfChild(findViewById(R.id.blocks_now)));
    }

    public void setColumns(int columns) {
        mColumns = columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureChildren();

        // Only the ruler decides this view's size. Blocks are measured later in onLayout, at exact
        // sizes.
        mRulerView.measure(widthMeasureSpec, heightMeasureSpec);
        measureChild(mNowView, widthMeasureSpec, heightMeasureSpec);

        final int width = mRulerView.getMeasuredWidth();
        final int height = mRulerView.getMeasuredHeight();

        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureChildren();

        final TimeRulerView rulerView = mRulerView;
        final int headerWidth = rulerView.getHeaderWidth();
        // Math.max keeps a zero column count from dividing by zero. For example, width 1000,
        // header 100 and 3 columns give 300 each; pixels left over by the division stay empty at
        // the right.
        final int columnWidth = (getWidth() - headerWidth) / Math.max(mColumns, 1);

        // The ruler spans the whole view, under the blocks.
        rulerView.layout(0, 0, getWidth(), getHeight());

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // The ruler and the marker are not blocks; blocks that are gone take no space.
            if (child.getVisibility() == GONE || !(child instanceof BlockView)) {
                continue;
            }
            final BlockView blockView = (BlockView) child;
            // A track header has no times: it fills the header strip.
            final boolean isHeader = blockView instanceof BlockHeaderView;
            final int top = isHeader ? 0 : rulerView.getTimeVerticalOffset(blockView.getStartTime(), "");
            final int bottom = isHeader ? getHeight() : rulerView.getTimeVerticalOffset(blockView.getEndTime(), "");
            final int left;
            final int right;
            // A spanning block runs from the header strip to the right edge.
            if (blockView.getColumn() == BlockView.SPANNING_COLUMN) {
                left = headerWidth;
                right = getWidth();
            } else {
                // Columns count from 0, starting right after the header strip.
                left = headerWidth + (blockView.getColumn() * columnWidth);
                right = left + columnWidth;
            }
            // Measured here at the exact cell size, since onMeasure left the blocks unmeasured.
            child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            child.layout(left, top, right, bottom);
        }

        // Laid out last, with the height onMeasure gave it.
        layoutNowView();
    }

    /**
     * Places the now marker across the full width at the current event time.
     */
    protected void layoutNowView() {
        final int top = mRulerView.getTimeVerticalOffset(CalendarActivity.getNowEventTime(getContext()), "");
        mNowView.layout(0, top, getWidth(), top + mNowView.getMeasuredHeight());
    }
}
