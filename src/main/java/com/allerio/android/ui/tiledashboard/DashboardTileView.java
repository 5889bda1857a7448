/*
 * Shows a dashboard tile image whose background reacts to its own state. Any background drawable
 * passed to this view is wrapped in a TileStateDrawable, which holds it as a single layer and
 * keeps the wrapped drawable's intrinsic size. When the view's state changes, the wrapper applies
 * a darkening filter while the tile is enabled and pressed, and drops the opacity to 100 of 255
 * while it is disabled. Backgrounds can only be set as drawables, because the resource-id setter
 * throws.
 */
package com.allerio.android.ui.tiledashboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DashboardTileView extends ImageView {

    public static final int INVALID_INDEX = -1;

    /**
     * Stays INVALID_INDEX (-1) until setModuleIndex is called; the view itself never reads it.
     */
    private int mModuleIndex = INVALID_INDEX;

    public DashboardTileView(Context context) {
        super(context);
    }

    public DashboardTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardTileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public int getModuleIndex() {
    	return mModuleIndex;
    }
    
    public void setModuleIndex(int moduleIndex) {
    	mModuleIndex = moduleIndex;
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        // Null clears the background and is not wrapped, so getBackground then returns null
        // instead of a wrapper.
        super.setBackgroundDrawable(d == null ? null : new TileStateDrawable(d));
    }
    
    @TargetApi(16)
    @Override
    public void setBackground(Drawable d) {
        super.setBackground(d == null ? null : new TileStateDrawable(d));
    }
    
    @Override
    public void setBackgroundResource(int resid) { 
        // Rejecting resource ids makes the two drawable setters the only route, and those setters
        // always install the state wrapper.
        throw new UnsupportedOperationException("UnsupportedOperationException: Please use setBackgroundDrawable() or setBackground()");      
    }
    
    
    protected static class TileStateDrawable extends LayerDrawable {
        
        /**
         * The size is fixed at construction, so later size changes in the wrapped drawable are not
         * reported.
         */
        final int mMyWidth, mMyHeight;
        
        public TileStateDrawable(Drawable d) {
            super(new Drawable[] { d });
            mMyWidth = d.getIntrinsicWidth();
            mMyHeight = d.getIntrinsicHeight();
        }

        @Override
        public int getIntrinsicWidth() {
            return mMyWidth;
        }

        @Override
        public int getIntrinsicHeight() {
            return mMyHeight;
        }
        
        @Override
        protected boolean onStateChange(int[] states) {
            boolean enabledState = false, pressedState = false;
            // A state list without state_enabled counts as disabled, even if state_pressed is
            // present.
            for (int state : states) {
                if (state == android.R.attr.state_enabled) {
                    enabledState = true;
                } else if (state == android.R.attr.state_pressed) {
                    pressedState = true;
                }
            }
            // Mutating first lets the filter and alpha below change only this instance, not other
            // drawables that share its constant state.
            this.mutate();
            if (enabledState && pressedState) {
                // Each channel is scaled by 0xCC/0xFF and blue gets 1 added, so a white pixel
                // becomes 0xCCCCCD.
                setColorFilter(_pressedFilter);
                setAlpha(255);
            } else if (!enabledState) {
                setColorFilter(null);
                setAlpha(_disabledAlpha);
            } else {
                setColorFilter(null);
                setAlpha(255);
            }
            invalidateSelf();
            // The states are still passed to the base class so the wrapped layer gets them as
            // well.
            return super.onStateChange(states);
        }
        
        @Override
        public boolean isStateful() {
            // Returning true makes the view push its drawable state here, which is what triggers
            // onStateChange.
            return true;
        }
    }

    
    protected static final ColorFilter _pressedFilter = new LightingColorFilter(0xFFcccccc, 0x000001);
    protected static final int _disabledAlpha = 100;

}
