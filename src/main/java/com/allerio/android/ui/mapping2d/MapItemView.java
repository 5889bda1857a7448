package com.allerio.android.ui.mapping2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.mapItems.ScalableBoundingBox;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.IfDefs;
import com.ixnelio.android.db.config.IconManager;

/**
 * the View that represents a map item
 */
public class MapItemView extends TextView implements InterfaceMapItem {

    /**
     * Minimum text box length in pixels, measured along the text direction, below which the text
     * is not drawn.
     */
    private static final float MINIMUM_WIDTH_TO_DISPLAY_TEXT = 20;
    /**
     * The text is sized to fill 80% of the text box in each direction.
     */
    private static final float TEXT_BOX_COVERAGE = 0.8f;

    private static final int DEFAULT_FILL_COLOUR = Color.parseColor("#FFFFFFFF");
    private static final int DEFAULT_TEXT_COLOUR = Color.parseColor("#FF000000");
    private static final int DEFAULT_OUTLINE_COLOUR = Color.parseColor("#FFC0C0C0");

    private static final int TEXT_BOUNDING_BOX_COLOUR = Color.parseColor("#AA00FF00");

    private AbsoluteLayoutEg mAbsLayout;
    private int mFillColor;
    private int mTextColor;
    private int mOutlineColor;

    private float mBgStartX;
    private float mBgStartY;
    private float mBgX;
    private float mBgY;
    /**
     * the scale factor the cached geometry was last calculated for
     */
    private float mScaleFactor;
    /**
     * the z order of this map item
     */
    private int mZOrder;
    private Paint mShapePaint;
    private Path mShapePath;
    /**
     * the path that this item represents relative to the 0,0 starting point
     */
    private CoordinateSet[] mZeroBasedShapePoints;
    private ValueCache mValueCache;
    private Paint mTextPaint;
    private Paint mTextBoundingPaint;
    private boolean mRotateText;
    private ScalableBoundingBox mTextBoundingBox;
    private Rect mTextBoundingRect;
    private int mItemType;
    private boolean hasTextAdjustmentRun;

    /**
     * Captured once at construction and restored on every shape draw.
     */
    private final float DEFAULT_TEXT_SIZE;

    public MapItemView(Context c) {
        super(c);
        mValueCache = new ValueCache();
        mFillColor = DEFAULT_FILL_COLOUR;
        mTextColor = DEFAULT_TEXT_COLOUR;
        mOutlineColor = DEFAULT_OUTLINE_COLOUR;
        mZOrder = 0;
        mRotateText = false;
        mItemType = MAP_ITEM_BOOTH;
        hasTextAdjustmentRun = false;
        DEFAULT_TEXT_SIZE = this.getTextSize();
        init();
    }

    public MapItemView(Context c, AttributeSet attrs) {
        super(c, attrs);
        mValueCache = new ValueCache();
        mFillColor = DEFAULT_FILL_COLOUR;
        mTextColor = DEFAULT_TEXT_COLOUR;
        mOutlineColor = DEFAULT_OUTLINE_COLOUR;
        mZOrder = 0;
        mRotateText = false;
        mItemType = MAP_ITEM_BOOTH;
        hasTextAdjustmentRun = false;
        DEFAULT_TEXT_SIZE = this.getTextSize();
        init();
    }

    public MapItemView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        mValueCache = new ValueCache();
        mFillColor = DEFAULT_FILL_COLOUR;
        mTextColor = DEFAULT_TEXT_COLOUR;
        mOutlineColor = DEFAULT_OUTLINE_COLOUR;
        mZOrder = 0;
        mRotateText = false;
        mItemType = MAP_ITEM_BOOTH;
        hasTextAdjustmentRun = false;
        DEFAULT_TEXT_SIZE = this.getTextSize();
        init();
    }

    /**
     * dynamically modify the size of the text annotation so that it fits within
     * the bounding box arbitrarily given
     */
    private void adjustTextAnnotationTextSize() {
        hasTextAdjustmentRun = true;
        final String text = getText().toString();
        // Measures at size 100, then scales linearly. For example, a 200x50 box targets 160x40.
        // Text measuring 400x70 at size 100 gives sizeh 57.1 and sizew 40, so the size becomes 40.
        mTextPaint.setTextSize(100f);
        mTextBoundingRect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBoundingRect);

        final float targetH;
        final float targetW;
        // A box more than twice as tall as it is wide gets vertical text, so its width and height
        // swap roles.
        if (mValueCache.textBoxHeight > mValueCache.textBoxWidth * 2) {
            mRotateText = true;
            // NOTE: deliberately using width here, the text is rotated.
            targetH = MapItemView.TEXT_BOX_COVERAGE * mValueCache.textBoxWidth;
            // NOTE: deliberately using height here, the text is rotated.
            targetW = MapItemView.TEXT_BOX_COVERAGE * mValueCache.textBoxHeight;
        } else {
            mRotateText = false;
            targetH =  MapItemView.TEXT_BOX_COVERAGE * mValueCache.textBoxHeight;
            targetW =  MapItemView.TEXT_BOX_COVERAGE * mValueCache.textBoxWidth;
        }
        final int h = mTextBoundingRect.bottom - mTextBoundingRect.top;
        final float sizeh = targetH / h * 100f;
        final int w = mTextBoundingRect.right - mTextBoundingRect.left;
        final float sizew = targetW / w * 100f;

        mTextPaint.setTextSize(Math.min(sizeh, sizew));

        mTextPaint.getTextBounds(text, 0, text.length(), mTextBoundingRect);
        // vertically centre the text within the text box
        mValueCache.textBaseline = mTextBoundingRect.bottom + (mValueCache.textBoxHeight - (mTextBoundingRect.bottom - mTextBoundingRect.top)) / 2;
    }

    /**
     * calculate the optimised text size so that it fits in the box
     */
    private void adjustTextSize() {
        if (isItemWithText()) {
            adjustTextAnnotationTextSize();
        }
    }

    private void drawMapItemImage(Canvas c) {
        // item type 4 is an image annotation
        if (mItemType == MAP_ITEM_BOOTH_WITH_ICON && mTextBoundingBox != null) {
            Log.debug("^ MAPVIEW: IconName = "+getText().toString());
            final Integer resId = IconManager.getMappingIconAnnotation(getText().toString());
            if (resId != null) {
                Log.debug("^ MAPVIEW: resId = "+resId);
                final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                c.drawBitmap(bitmap, null, mTextBoundingBox.getRectangle(mScaleFactor), mTextPaint);
                bitmap.recycle();
            }
        }
    }

    /**
     * update the bitmap canvas with the outline and fills required to describe
     * this shape of the map item
     */
    private void drawMapItemShape(Canvas c) {
        mShapePath.rewind();
        // Float.MIN_VALUE is a sentinel marking that the first point has not yet been seen.
        mBgStartX = Float.MIN_VALUE;
        mBgStartY = Float.MIN_VALUE;

        for (final CoordinateSet set : mZeroBasedShapePoints) {
            mBgX = (float) (set.getX() * mScaleFactor);
            mBgY = (float) (set.getY() * mScaleFactor);
            if (mBgStartX == Float.MIN_VALUE) {
                mBgStartX = mBgX;
                mBgStartY = mBgY;
                mShapePath.moveTo(mBgStartX, mBgStartY);
            } else {
                mShapePath.lineTo(mBgX, mBgY);
            }
        }
        // Closes the outline by returning to the first point.
        mShapePath.lineTo(mBgStartX, mBgStartY);
        this.setTextSize(DEFAULT_TEXT_SIZE);
        drawPath(c);
    }

    /**
     * draw the text that describes the map item
     *
     * @param c
     *            the canvas to draw the text onto
     */
    private void drawMapItemText(Canvas c) {
        if (isItemWithText()) {
            if (!hasTextAdjustmentRun) {
                adjustTextSize();
            }
            if (isTextDisplayable()) {
                mTextPaint.setColor(mTextColor);
                if (mRotateText) {
                    // Rotates 90° anticlockwise about the view centre to match the swapped text
                    // box.
                    c.rotate(-90f, mValueCache.viewWidth / 2f, mValueCache.viewHeight / 2f);
                }
                c.drawText(getText().toString(), mValueCache.textBoxTextStartX, mValueCache.textBoxTextStartY,
                        mTextPaint);
            }
        }
    }

    /**
     * draw the path onto the bitmap provided with the fill and outline from the
     * private members of this class
     */
    private void drawPath(Canvas c) {
        // the fill of the shape
        mShapePaint.setStyle(Paint.Style.FILL);
        mShapePaint.setColor(mFillColor);
        c.drawPath(mShapePath, mShapePaint);

        // the outer stroke
        mShapePaint.setStyle(Paint.Style.STROKE);
        mShapePaint.setColor(mOutlineColor);
        c.drawPath(mShapePath, mShapePaint);
    }

    private void drawTextBoundingBox(Canvas c) {
        if (IfDefs.isDebugBoundingBoxes()) {
            if (isItemWithText() && isTextDisplayable()) {
                if (mTextBoundingBox != null) {
                    // NOTE: geometry needs to be scaled for bitmap magnification.
                    c.drawRect((int)mTextBoundingBox.getMinX(mScaleFactor),
                            (int)mTextBoundingBox.getMinY(mScaleFactor),
                            (int)mTextBoundingBox.getMaxX(mScaleFactor),
                            (int)mTextBoundingBox.getMaxY(mScaleFactor),
                            mTextBoundingPaint);
                }
            }
        }
    }

    public int getItemType() {
        return mItemType;
    }

    public int getzOrder() {
        return mZOrder;
    }

    /**
     * initialise the new objects required for the members of this view
     * to write onto
     */
    private void init() {
        mItemType = MAP_ITEM_BOOTH;
        mTextPaint = new Paint();
        mTextBoundingPaint = new Paint();
        mTextBoundingPaint.setColor(TEXT_BOUNDING_BOX_COLOUR);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShapePath = new Path();
    }

    /**
     * determine if the item needs to display text on the map
     *
     * @return true if it should display the text on the map
     */
    private boolean isItemWithText() {
        // Only types 0 and 1 carry text; type 4 draws an icon instead.
        return (mItemType == MAP_ITEM_BOOTH) || (mItemType == MAP_ITEM_TEXT);
    }

    /**
     * based on the height and width of the text, check if the text can be
     * reasonably displayed
     *
     * @return true if the text is displayable
     */
    private boolean isTextDisplayable() {
        final boolean isDisplayable;

        // A zero-sized box never shows text, whatever the orientation.
        if (0 == mValueCache.textBoxHeight || 0 == mValueCache.textBoxWidth) {
            isDisplayable = false;
        } else {
            if (mRotateText) {
                isDisplayable = mValueCache.textBoxHeight > MapItemView.MINIMUM_WIDTH_TO_DISPLAY_TEXT;
            } else {
                isDisplayable = mValueCache.textBoxWidth > MapItemView.MINIMUM_WIDTH_TO_DISPLAY_TEXT;
            }
        }
        return isDisplayable;
    }

    @Override
    protected void onDraw(Canvas c) {
        // Fewer than three points enclose no area, so nothing is drawn.
        if (null != mZeroBasedShapePoints && mZeroBasedShapePoints.length >= 3) {
            if (mAbsLayout == null) {
                mAbsLayout = (AbsoluteLayoutEg) this.getParent();
            }
            // Cached text metrics are reused while the parent scale is unchanged and the path has
            // been built once. Otherwise they are recomputed for the new scale.
            if (mScaleFactor == mAbsLayout.getScaleFactor() && !mShapePath.isEmpty()) {
                drawPath(c);
            } else {
                mScaleFactor = mAbsLayout.getScaleFactor();
                // The text bounding box must have been set before the first draw.
                mValueCache.textBoxWidth = (int) mTextBoundingBox.getWidth(mScaleFactor);
                mValueCache.textBoxHeight = (int) mTextBoundingBox.getHeight(mScaleFactor);
                adjustTextSize();
                mValueCache.textBoxTextStartX = (int) mTextBoundingBox.getMinX(mScaleFactor)
                        + mValueCache.textBoxWidth / 2;
                mValueCache.textBoxTextStartY = (int) mTextBoundingBox.getMinY(mScaleFactor)
                        + (mValueCache.textBoxHeight - mValueCache.textBaseline);
            }
            drawMapItemShape(c);
            drawTextBoundingBox(c);
            drawMapItemImage(c);
            drawMapItemText(c);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mValueCache.viewWidth = w;
        mValueCache.viewHeight = h;
    }

    /**
     * set the fill and outline colours of the path for the map item
     *
     * @param fillColor
     *            the integer that represents the colour using an 0xARGB format
     * @param outlineColor
     *            the integer that represents the colour using an 0xARGB format
     * @param textColor
     *            the integer that represents the colour using an 0xARGB format
     */
    public void setColors(int fillColor, int outlineColor, int textColor) {
        mFillColor = fillColor;
        mOutlineColor = outlineColor;
        mTextColor = textColor;
    }

    public void setItemType(int annotationType) {
        mItemType = annotationType;
    }

    /**
     * setup the text bounding box.
     */
    public void setTextBoundingBox(ScalableBoundingBox boundingBox) {
        mTextBoundingBox = boundingBox;
    }

    /**
     * indicate what the z order of this map item is in the foreground. This
     * value will be used as a position to order the arrangement of annotations
     * above the map items.
     *
     * @param order
     *            the z order of this item
     */
    public void setzOrder(int order) {
        this.mZOrder = order;
    }

    /**
     * set the local path of this class so that it can be drawn onto the canvas
     *
     * @param zeroBasedShapePoints
     *            the array value which defines the coordinates of the path that
     *            makes up the item, relative to 0,0 starting point
     */
    public void setZeroBasedShapePoints(CoordinateSet[] zeroBasedShapePoints) {
        mZeroBasedShapePoints = zeroBasedShapePoints;
    }

    /**
     * Pixel values computed at mScaleFactor, except the view size, which comes from onSizeChanged.
     */
    private static class ValueCache {
        public int textBoxHeight;
        public int textBoxTextStartX;
        public int textBoxTextStartY;
        public int textBoxWidth;
        public int viewHeight;
        public int viewWidth;
        public int textBaseline;
    }
}
