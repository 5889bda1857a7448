package com.allerio.android.ui.other;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.allerio.android.R;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.DeviceInfoUtils;

/**
 * Custom version of ProgressBar which displays text in the center of the
 * progress display.
 * 
 */
public class TextProgressBar extends ProgressBar {
    private static final float MINIMUM_WIDTH_TO_DIPLAY_TEXT = 20;

    private static final int ANIMATION_DURATION = 250;

    private static final float MAX_TEXT_WIDTH_THRESHOLD = 0.5f;

    private static final float MAX_TEXT_HEIGHT_THRESHOLD = 0.5f;

    private int mViewHeight;
    // Any changes to the text or text size or text color should end up forcing
    // a redraw
    // anyway.
    private int mTextColor = 0xff000000;
    private float mTextSize = 15;
    private String mText = "";
    private final Paint mTextPaint = new Paint();

    private int mViewWidth;
    private final Rect mTextBounds = new Rect();
    private RectF mTextBounds2;
    private int mProgressbarColour;

    public TextProgressBar(Context context) {
        super(context);
        mTextPaint.setAntiAlias(true);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setAntiAlias(true);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setAntiAlias(true);
    }

    /**
     * Increase/decrease text size until it fits inside the progress bar.
     */
    private void adjustTextSize() {
        String text = mText;
        // The paint is measured at size 100 so the fitted size can be scaled linearly; at 100 the
        // text is h px tall, so a 40 px view (target 20) gives a size of 20/h*100.
        mTextPaint.setTextSize(100);
        mTextPaint.setTextScaleX(1.0f);
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // ideal text height
        int h = mTextBounds.bottom - mTextBounds.top;
        float targetH = mViewHeight * MAX_TEXT_HEIGHT_THRESHOLD;
        float sizeh = (targetH / h) * 100;

        // ideal text width
        int w = mTextBounds.right - mTextBounds.left;
        float targetW = mViewWidth * MAX_TEXT_WIDTH_THRESHOLD;
        float sizew = (targetW / w) * 100;

        // choose the most restrictive option
        mTextPaint.setTextSize(Math.min(sizeh, sizew));
    }

    public synchronized String getText() {
        return mText;
    }

    public synchronized int getTextColor() {
        return mTextColor;
    }

    /**
     * Gets the current text size.
     * 
     * @return the current text size
     */
    public synchronized float getTextSize() {
        return mTextSize;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mTextPaint.setColor(mTextColor);
        // Draw in the middle of the progress bar
        float textOffset = (mTextPaint.descent() - mTextPaint.ascent()) / 2 - mTextPaint.descent();

        // The whole view's bounds are used, so the text stays centered in the view whatever the
        // progress value.
        mTextBounds2 = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawText(
                getText().toString(),
                mTextBounds2.centerX(),
                mTextBounds2.centerY() + textOffset,
                mTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;

        // Resizing to the same dimensions skips the costly measuring pass.
        if (w != oldw || h != oldh) {
            // Check the width is over the limit
            if (w < MINIMUM_WIDTH_TO_DIPLAY_TEXT) {
                return;
            }

            // This runs on size changes; setText refits the size for new text.
            adjustTextSize();
        }
    }

    @SuppressLint("NewApi")
    public void setProgressAnimated(int progress) {
        // ObjectAnimator exists from Honeycomb on; older devices jump straight to the value. The
        // animator calls setProgress through the "progress" property name.
        if (DeviceInfoUtils.isAtLeastApiLevel(Build.VERSION_CODES.HONEYCOMB)) {
            ObjectAnimator animation = ObjectAnimator.ofInt(this, "progress", progress);
            animation.setDuration(ANIMATION_DURATION);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        } else {
            setProgress(progress);
        }

    }

    // Have to remind ourselves to synchronize!
    /**
     * Sets the color of the progress bar and the background drawable.
     * 
     * @param colorval
     *            Color value (with alpha)
     */
    public synchronized void setProgressbarColour(int colorval) {
        // The same colour as last time is ignored, so the drawables are not rebuilt. The field
        // starts at 0, so a first call with 0 (transparent) has no effect.
        if (mProgressbarColour != colorval) {
            mProgressbarColour = colorval;
            // mutate() keeps the colour filter off the shared drawable state, so other users of
            // the same resource are not tinted.
            Drawable pgDrawable = getResources().getDrawable(
                    R.drawable.text_progressbar_foreground).mutate();
            pgDrawable.setColorFilter(colorval, PorterDuff.Mode.MULTIPLY);

            UIUtils
                    .setBackgroundDrawable(this, getResources().getDrawable(
                            R.drawable.text_progressbar_background));
            // The ClipDrawable shows only the left part of the tinted drawable, in proportion to
            // the progress level.
            ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);

            setProgressDrawable(progress);
            invalidate();
        }
    }

    // Have to remind ourselves to synchronize!
    /**
     * Sets the color of the progress bar and the background drawable.
     * 
     * @param color
     *            String color such as "#ff00ffff"
     */
    public synchronized void setProgressbarColour(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and the
        // colour is then left unchanged.
        int newColour = Color.parseColor(color);
        setProgressbarColour(newColour);
    }

    /**
     * Sets the text to display.
     * 
     * @param text
     *            the text to display
     */
    public synchronized void setText(String text) {
        // null is stored as "" so getText and onDraw never see null.
        if (text != null) {
            mText = text;
        } else {
            mText = "";
        }

        // Refit the text size to the new text once the view has been laid out.
        if (mViewWidth >= MINIMUM_WIDTH_TO_DIPLAY_TEXT) {
            adjustTextSize();
        }

        // Request redraw eventually.
        postInvalidate();
    }

    /**
     * Sets the color of the text.
     * 
     * @param color
     *            the color value to set
     */
    public synchronized void setTextColor(int color) {
        mTextColor = color;
        // Request redraw
        postInvalidate();
    }

    /**
     * Set the text size.
     * 
     * @param size
     *            the size to set
     */
    public synchronized void setTextSize(float size) {
        mTextSize = size;
        // Request redraw
        postInvalidate();
    }

}
