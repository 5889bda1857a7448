/*
 * Non-interactive calendar block whose background is one of four drawables chosen by an integer
 * type, with the first layer's bitmap tiled in both directions and the title shown in bold, white,
 * centred text.
 */
package com.allerio.android.ui.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.allerio.android.R;
import com.allerio.android.ui.help.SessionHelper;
import com.allerio.android.ui.help.UIUtils;

/**
 * Subclass of {@link BlockView} designed to represent the non-track blocks
 * (registration/coffee break/reception/lunch etc...). Differs from the base
 * view in that these blocks are expected to span multiple columns.
 */
public class BlockNonTrackView extends BlockView {

    /**
     * Background selector: 1 to 4 pick distinct drawables, and every other value falls back to the
     * same drawable as 1.
     */
    private final int mType;

    public BlockNonTrackView(Context context, long blockId, String title, long startTime, long endTime, boolean containsFavourites, boolean containsNotes,
            boolean containsThreeDots, int column, String colour, int type, boolean showWaitlist) {
        super(context, blockId, title, startTime, endTime, containsFavourites, containsNotes,
                containsThreeDots, SessionHelper.ScheduleItemType.OTHER, column, colour, null, showWaitlist);
        this.mType = type;
        // The superclass constructor already ran this override while mType was still 0, which took
        // the default branch; this second call applies the real type.
        setLookAndFeel(context);
    }

    @Override
    protected void setLookAndFeel(Context context) {
        final int textColor = Color.WHITE;
        setTextColor(textColor);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(14);

        final int backgroundResId;
        switch (mType) {
            case 1:
                backgroundResId = R.drawable.btn_block_register;
                break;
            case 2:
                backgroundResId = R.drawable.btn_block_coffee;
                break;
            case 3:
                backgroundResId = R.drawable.btn_block_reception;
                break;
            case 4:
                backgroundResId = R.drawable.btn_block_lunch;
                break;
            default:
                backgroundResId = R.drawable.btn_block_register;
                break;
        }
        final LayerDrawable buttonDrawable = (LayerDrawable) context.getResources().getDrawable(backgroundResId);
        // Only the bitmap of layer 0 is kept; the other layers of the loaded drawable are dropped,
        // and the new BitmapDrawable repeats that bitmap instead of stretching it.
        final Bitmap b = ((BitmapDrawable) buttonDrawable.getDrawable(0)).getBitmap();
        final BitmapDrawable tileMe = new BitmapDrawable(context.getResources(), b);
        tileMe.setTileModeX(Shader.TileMode.REPEAT);
        tileMe.setTileModeY(Shader.TileMode.REPEAT);
        UIUtils.setBackgroundDrawable(this, tileMe);
        // Blocks of this kind take no focus and are not enabled for taps.
        setFocusable(false);
        setEnabled(false);
    }
}
