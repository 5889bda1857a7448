/*
 * Header block for the calendar that tints one layer of the track-header drawable with the block's
 * colour and hides three others, while its own text stays white, left aligned, at most two lines,
 * with an end ellipsis.
 */
package com.allerio.android.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;

import com.allerio.android.R;
import com.allerio.android.ui.help.SessionHelper;
import com.allerio.android.ui.help.UIUtils;

/**
 * Subclass of {@link BlockView} designed to represent a header for either a
 * single track or the start time of a non-track block.
 */
public class BlockHeaderView extends BlockView {

    /**
     * No status is passed and the item type is always OTHER; the superclass constructor calls
     * setLookAndFeel, so the override below runs during construction.
     */
    public BlockHeaderView(Context context, long blockId, String title, long startTime, long endTime, boolean containsFavourites, boolean containsNotes,
            boolean containsThreeDots, int column, String colour) {
        super(context, blockId, title, startTime, endTime, containsFavourites, containsNotes,
                containsThreeDots, SessionHelper.ScheduleItemType.OTHER, column, colour, null, false);
    }

    @Override
    protected void setLookAndFeel(Context context) {
        final int defaultColor = Color.WHITE;
        final int textColor;
        // Only a seven-character string such as "#FF8800" is parsed; anything else, including
        // null, keeps white.
        if (mColour != null && mColour.length() == 7) {
            textColor = Color.parseColor(mColour);
        } else {
            textColor = defaultColor;
        }

        final int backgroundResId = R.drawable.btn_block_track_header;
        final LayerDrawable buttonDrawable = (LayerDrawable) context.getResources().getDrawable(backgroundResId);
        // SRC_ATOP keeps layer 1's shape but gives it the block colour; layers 0, 2 and 3 get
        // alpha 0, so they do not draw.
        buttonDrawable.getDrawable(1).setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        buttonDrawable.getDrawable(2).setAlpha(BlockView.ALPHA_GONE);
        buttonDrawable.getDrawable(0).setAlpha(BlockView.ALPHA_GONE);
        buttonDrawable.getDrawable(3).setAlpha(BlockView.ALPHA_GONE);
        setTextColor(defaultColor);
        setGravity(Gravity.LEFT);
        setTextSize(12);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
        UIUtils.setBackgroundDrawable(this, buttonDrawable);
    }
}
