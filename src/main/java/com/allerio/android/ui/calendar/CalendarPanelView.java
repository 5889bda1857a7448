/*
 * Inflates one of three panel layouts into this frame and keeps references to its scroll view,
 * blocks layout and now marker for callers. The fluid flag overrides the header flag when the
 * layout is chosen, and a header panel hides its now marker.
 */
package com.allerio.android.ui.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.allerio.android.R;
import com.allerio.android.ui.ObservableScrollView;

/**
 * Panel holding a scrollable blocks layout and a "now" marker.
 */
public class CalendarPanelView extends FrameLayout {
    private ObservableScrollView mScrollView;
    private BlocksLayout mBlocksView;
    private View mNowView;

    public CalendarPanelView(Context ctx) {
        this(ctx, false, false);
    }

    public CalendarPanelView(Context ctx, boolean isHeader, boolean isFluidBlocks) {
        super(ctx);
        int layout;
        if(isHeader) {
            layout = R.layout.calendar_header;
        }else{
            layout = R.layout.calendar_panel;
        }
        // With both flags true, the fluid layout is used, but the now marker is still hidden
        // because isHeader is checked again below.
        if(isFluidBlocks){
            layout = R.layout.my_agenda_calendar_panel;
        }

        final LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(layout, this, true);
        mScrollView = (ObservableScrollView) findViewById(R.id.blocks_scroll);
        if(isFluidBlocks){
            // In the fluid layout the blocks view must be a FluidBlocksLayout, or this cast throws
            // ClassCastException.
            mBlocksView = (FluidBlocksLayout) findViewById(R.id.blocks);
        }else{
            mBlocksView = (BlocksLayout) findViewById(R.id.blocks);
        }

        mBlocksView.setDrawingCacheEnabled(true);
        mBlocksView.setAlwaysDrawnWithCacheEnabled(true);
        mNowView = findViewById(R.id.blocks_now);
        if (isHeader) {
            mNowView.setVisibility(GONE);
        }
    }

    public ObservableScrollView getScrollView() {
        return mScrollView;
    }

    public BlocksLayout getBlocksView() {
        return mBlocksView;
    }

    public View getNowView() {
        return mNowView;
    }
}
