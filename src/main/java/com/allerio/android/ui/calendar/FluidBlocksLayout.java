/*
 * Lays out calendar blocks so that blocks overlapping in time share the width side by side.
 * onLayout walks the visible BlockView children in child order and keeps a row of overlapping
 * blocks; each time a block joins the row, the whole row is laid out again with one more column. A
 * block that starts at or after the row's latest end starts a new row at full width. Vertical
 * positions come from the ruler view's time offsets.
 */
package com.allerio.android.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.ui.help.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FluidBlocksLayout extends BlocksLayout {

    public FluidBlocksLayout(Context context) {
        super(context);
    }

    public FluidBlocksLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FluidBlocksLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private void layoutBlock(final BlockView child, final int totalColumns, final int column, final int timeWidth, final int blocksContainerWidth) {

        // Integer division: for example, 320 px over 3 columns gives 106 px each, leaving 2 px
        // unused at the right.
        final int layoutBlockWidth = blocksContainerWidth / totalColumns;

        final int startTop = mRulerView.getTimeVerticalOffset(child.getStartTime(), "");
        final int endTop = mRulerView.getTimeVerticalOffset(child.getEndTime(), "");

        // Example: timeWidth 40, block width 160 and column 1 give a left edge of 200 and a right
        // edge of 360.
        final int startLeft = timeWidth + (layoutBlockWidth * column);
        final int endLeft = startLeft + layoutBlockWidth;

        child.layout(startLeft, startTop, endLeft, endTop);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureChildren();

        TimeRulerView rulerView = mRulerView;

        final int totalViewWidth;

        // Width is taken from the device's smallest display width
        int layoutWidth = AlleRioApplication.getDeviceInformation().getDisplaySmallestWidth();

        totalViewWidth = layoutWidth;


        final int timeWidth = rulerView.getHeaderWidth();

        // 46 dp is taken off the blocks area, which is measured separately from the ruler header
        // width used as the left offset.
        final int additionalTimeWidth = UIUtils.dipToPixels(46, getContext());

        final int blocksContainerWidth = totalViewWidth - additionalTimeWidth;

        rulerView.layout(0, 0, totalViewWidth, getHeight());

        final int childCount = getChildCount();
        List<BlockView> blockViewRow = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Don't count invisible children, they aren't laid out
            if (child.getVisibility() != GONE) {
                if ((child instanceof BlockView)) {
                    final BlockView blockView = (BlockView) child;

                    // Overlapping blocks share the row width; otherwise start a new row
                    if (blockViewRow.isEmpty() || blockView.getStartTime() < getMaxEndTime(blockViewRow)) {
                        int column = 0;
                        for (BlockView colidingBlockView : blockViewRow) {
                            layoutBlock(colidingBlockView, blockViewRow.size()+1, column, timeWidth, blocksContainerWidth);
                            column = column+1;
                        }
                        layoutBlock(blockView, blockViewRow.size()+1, column, timeWidth, blocksContainerWidth);
                    } else {
                        blockViewRow = new ArrayList<BlockView>();
                        layoutBlock(blockView, 1, 0, timeWidth, blocksContainerWidth);
                    }
                    blockViewRow.add(blockView);
                }
            }

        }


        layoutNowView();
    }

    private static long getMaxEndTime(List<BlockView> blockViewRow) {
        long maxEndTime = 0l;
        for (BlockView blockView: blockViewRow) {
            if (blockView.getEndTime() > maxEndTime) {
                maxEndTime = blockView.getEndTime();
            }
        }
        return maxEndTime;
    }

    private static long getMinStartTime(ArrayList<BlockView> blockViewRow) {
        long minStartTime = Long.MAX_VALUE;
        for (BlockView blockView: blockViewRow) {
            if (blockView.getStartTime() < minStartTime) {
                minStartTime = blockView.getStartTime();
            }
        }
        return minStartTime;
    }
}
