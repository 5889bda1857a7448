package com.allerio.android.ui.mapping2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.allerio.android.R;
import com.allerio.android.mapping.d2.ZoomHelper;
import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.InteractiveHall;
import com.allerio.android.mapping.d2.containers.NavigationResult;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapItem;
import com.allerio.android.ui.util.WrapMotionEvent;
import com.allerio.android.utils.constants.IfDefs;

import java.util.List;
import java.util.Set;

/**
 *
 * View to hold the map and markers for the vector map
 *
 */
public class AbsoluteLayoutEg extends AbsoluteLayout {

    /**
     * Gesture state. ZOOM is entered only when a second finger lands more than 10 px from the
     * first. While in ZOOM, neither the navigation path nor the grid is drawn.
     */
    private static final int ZOOM = 2;
    private static final int NONE = 0;
    /**
     * number of steps the navigation marker animation along the navigation
     * path is divided into
     */
    private static final int PATH_ANIMATION_STEPS = 100;
    /**
     * pixels per meter
     */
    private static final float PIXELS_PER_METER = 100f;
    /**
     * radius of the circle that will be drawn to represent the visitor's
     * current location
     */
    private static final float VISITOR_LOCATION_RADIUS = 2.5f * PIXELS_PER_METER;
    private static final float VISITOR_LOCATION_CENTER_DOT_RADIUS = 0.1f * PIXELS_PER_METER;
    private static final int VISITOR_LOCATION_FILL_COLOR = Color.parseColor("#60B1D3FF");
    private static final int VISITOR_LOCATION_STROKE_COLOR = Color.BLUE;
    private static final int NAVIGATION_GRID_COLOUR = Color.parseColor("#FFFFEF00");
    private Set<Pair<CoordinateSet, CoordinateSet>> mNaviGridCoordinates;
    private Paint mNaviGridPaint;
    private Paint mNaviPaint;
    private Path mNaviPath;
    /**
     * Scale from map coordinates to view pixels. Child MapItemViews read it through getScaleFactor
     * and rebuild their cached geometry when it differs from the value they last used. Holding
     * null makes getScaleFactor throw on unboxing.
     */
    private Float mScaleFactor = 1f;
    private Path mTmpPath;
    private NavigationResult mNavigationResult;
    private List<AbstractMapItem> mTmpPoints;
    private TwoDScrollView mTwoDscroller;
    /**
     * -1 marks "no location". The marker is drawn only while both coordinates are greater than -1.
     */
    private double mVisitorCurrentX = -1d;
    private double mVisitorCurrentY = -1d;
    private Paint mVisitorLocationPaint;
    private int mode = NONE;
    // touch state used for the pinch zoom
    private PointF mTouch_start = new PointF();
    private PointF mtouch_mid = new PointF();
    private float mTouch_oldDist = 1f;
    /**
     * Pinch scale, applied in onDraw around the visible centre. It is reported to the handler when
     * the gesture ends and then reset to 1.
     */
    private float mPz_scale = 1f;
    private Bitmap bmImage;
    private PathMeasure mNavigationPathmeasure;
    private Handler mHandler;
    /**
     * a flag to determine if the navigation grid should also be painted
     */
    private final boolean mPlotNaviGrid;
    /**
     * the id of the hall on which the current path needs to be displayed
     */
    private long mHallId;
    /**
     * Animation step in the range 0..PATH_ANIMATION_STEPS. It is advanced once per drawn frame.
     */
    private int miCurStep;

    public AbsoluteLayoutEg(Context context) {
        super(context);
        mHallId = -1L;
        mTmpPath = new Path();
        miCurStep = 0;
        mPlotNaviGrid = IfDefs.isShowNavigationGrid();
        init(context);
    }

    public AbsoluteLayoutEg(Context c, AttributeSet attrs) {
        super(c, attrs);
        mHallId = -1L;
        mTmpPath = new Path();
        miCurStep = 0;
        mPlotNaviGrid = IfDefs.isShowNavigationGrid();
        init(c);
    }

    public AbsoluteLayoutEg(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        mHallId = -1L;
        mTmpPath = new Path();
        miCurStep = 0;
        mPlotNaviGrid = IfDefs.isShowNavigationGrid();
        init(c);
    }

    /**
     * call this method to allow the view to calculate the path the visitor
     * needs to take to get from their current location to the location of the
     * map item
     */
    private void calculatePath() {
        // During a pinch the path is dropped so it is not drawn at a stale scale.
        if (ZOOM == mode) {
            mNaviPath = null;
        } else {
            final float draw_scale = mScaleFactor;
            final int padding_top = getPaddingTop();
            final int padding_left = getPaddingLeft();

            // At least two points are needed to form a line segment.
            if (null != mNavigationResult && null != mNaviPaint && mNavigationResult.getNavigationPointsSize() >= 2) {
                // mTmpPath is reused, so mNaviPath always refers to this same object once a path
                // has been built.
                mTmpPath.rewind();

                // loop the near best path returned and create a path that
                // will be printed to the screen
                boolean firstSet = true;
                mTmpPoints = mNavigationResult.getNavigationPoints();
                for (final AbstractMapItem mapItem : mTmpPoints) {
                    // verify the hall with that of the path matches before
                    // plotting
                    // the points
                    if (InteractiveHall.isThisFromThisHall(mapItem, this.mHallId) && mapItem.getNaviX() != Double.MIN_VALUE
                            && mapItem.getNaviY() != Double.MIN_VALUE) {
                        if (firstSet) {
                            // Map to view pixels, e.g. naviX 12.5 at scale 2 with 10 px left
                            // padding gives 35.
                            mTmpPath.moveTo((float) (mapItem.getNaviX() * draw_scale) + padding_left,
                                    (float) (mapItem.getNaviY() * draw_scale) + padding_top);
                            firstSet = false;
                        } else {
                            mTmpPath.lineTo((float) (mapItem.getNaviX() * draw_scale) + padding_left,
                                    (float) (mapItem.getNaviY() * draw_scale) + padding_top);
                        }
                    }
                }
                mNaviPath = mTmpPath;
            } else {
                mNaviPath = null;
            }
        }
    }

    public void clearNavigationPath() {
        mNavigationResult = null;
    }

    /**
     * indicate that the visitor's current location should no longer be drawn on
     * the map
     */
    public void clearVisitorCurrentLocation() {
        mVisitorCurrentX = -1d;
        mVisitorCurrentY = -1d;
    }

    private boolean dispachClickToChildren(MotionEvent ev) {
        final Rect frame = new Rect();
        // since there might be objects belonging to the layout, get around the
        // autoclick that happens by doing a second check to see if the click
        // belongs to any of the children and trigger that if it exists
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View v = getChildAt(i);
            // A child that is animating counts even when it is not visible.
            if (v.getVisibility() == View.VISIBLE || v.getAnimation() != null) {
                v.getHitRect(frame);
                frame.set(frame.left, frame.top, frame.right, frame.bottom);
                if (frame.contains((int) mTouch_start.x, (int) mTouch_start.y)) {
                    if (v.performClick()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas c) {
        // The children are drawn within a saved canvas state. Restoring it before the overlays
        // keeps the path and markers in this layout's own coordinates and above the children.
        c.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.dispatchDraw(c);
        c.restore();
        // Draw order sets stacking: the path, then the moving marker, then the visitor location on
        // top.
        drawNavigationPath(c);
        drawNavigationMarker(c);
        drawCurrentLocationMarker(c);
    }

    private void drawCurrentLocationMarker(Canvas c) {
        if (mVisitorCurrentX > -1 && mVisitorCurrentY > -1) {
            mVisitorLocationPaint.setAntiAlias(true);

            final float draw_scale = mScaleFactor;
            final int padding_top = getPaddingTop();
            final int padding_left = getPaddingLeft();

            final float actualX = (float) (mVisitorCurrentX * draw_scale) + padding_left;
            final float actualY = (float) (mVisitorCurrentY * draw_scale) + padding_top;
            // At scale 1 this is 250 px (2.5 m at 100 px per metre); at scale 0.5 it is 125 px.
            final float outerRadius = (VISITOR_LOCATION_RADIUS * draw_scale);
            final float innerRadius = (VISITOR_LOCATION_CENTER_DOT_RADIUS * draw_scale);

            // the fill of the circle
            mVisitorLocationPaint.setStyle(Paint.Style.FILL);
            mVisitorLocationPaint.setColor(VISITOR_LOCATION_FILL_COLOR);
            c.drawCircle(actualX, actualY, outerRadius, mVisitorLocationPaint);

            // the outer stroke
            mVisitorLocationPaint.setStyle(Paint.Style.STROKE);
            mVisitorLocationPaint.setColor(VISITOR_LOCATION_STROKE_COLOR);
            c.drawCircle(actualX, actualY, outerRadius, mVisitorLocationPaint);

            // the inner blob
            mVisitorLocationPaint.setStyle(Paint.Style.FILL);
            // Still uses the stroke colour set above, so the centre dot matches the outline.
            c.drawCircle(actualX, actualY, innerRadius, mVisitorLocationPaint);
        }
    }

    private void drawNavigationGrid(Canvas c) {
        if (ZOOM != mode) {
            if (mPlotNaviGrid && null != mNaviGridCoordinates && mNaviGridCoordinates.size() >= 1) {
                final float draw_scale = mScaleFactor;
                final int padding_top = getPaddingTop();
                final int padding_left = getPaddingLeft();
                for (final Pair<CoordinateSet, CoordinateSet> lineCoords : mNaviGridCoordinates) {
                    c.drawLine(padding_left + (float) (lineCoords.first.getX() * draw_scale),
                            padding_top + (float) (lineCoords.first.getY() * draw_scale),
                            padding_left + (float) (lineCoords.second.getX() * draw_scale),
                            padding_top + (float) (lineCoords.second.getY() * draw_scale), mNaviGridPaint);
                }
            }
        }
    }

    /**
     * draw the marker that is animated along the navigation path
     *
     * @param c
     *            canvas to draw onto
     */
    private void drawNavigationMarker(Canvas c) {
        if (null != mNaviPath) {
            final Matrix mxTransform = new Matrix();
            mNavigationPathmeasure = new PathMeasure(mNaviPath, false);
            // Splits the path into equal lengths, e.g. a 1000 px path gives 10 px per step.
            final float fSegmentLen = mNavigationPathmeasure.getLength() / PATH_ANIMATION_STEPS;
            // Steps 0 through 100 inclusive each draw a frame. The step after that draws nothing,
            // resets to 0 and redraws, so the animation loops for as long as a path exists.
            if (miCurStep <= PATH_ANIMATION_STEPS) {
                // determine the position in the path
                mNavigationPathmeasure.getMatrix(miCurStep * fSegmentLen, mxTransform, PathMeasure.POSITION_MATRIX_FLAG);

                // Shift the image
                mxTransform.preTranslate(-bmImage.getWidth() / 2, -bmImage.getHeight() / 2);

                // draw image
                c.drawBitmap(bmImage, mxTransform, null);

                // increment the iterator for the position
                miCurStep++;

                invalidate();
            } else {
                miCurStep = 0;
                invalidate();
            }
        }
    }

    /**
     * draw the map item's navigation path onto the illustration
     *
     * @param c
     *            canvas to draw onto
     */
    private void drawNavigationPath(Canvas c) {
        // Rebuilt on every draw so changes to the scale, the hall or the navigation result show up
        // without extra calls.
        calculatePath();
        // draw the navigation path
        if (null != mNaviPath) {
            c.drawPath(mNaviPath, mNaviPaint);
        }
    }

    @Override
    public Handler getHandler() {
        // Returns the handler given to setHandler rather than the view's own. It is null until
        // setHandler is called.
        return mHandler;
    }

    /**
     * get the latest scale factor of this view
     *
     * @return the scale factor
     */
    public float getScaleFactor() {
        return mScaleFactor;
    }

    /**
     * calculate the center of the screen that the user is viewing. This center
     * will change subject to where the user has scrolled
     *
     * @return a point offset representing the location of the user's center
     */
    private PointF getVisibleCentre() {
        if (mTwoDscroller == null) {
            // The parent is assumed to be a TwoDScrollView; any other parent makes this cast
            // throw.
            mTwoDscroller = (TwoDScrollView) this.getParent();
        }
        final float centreX, centreY;
        centreX = mTwoDscroller.getScrollX() + mTwoDscroller.getWidth() / 2;
        centreY = mTwoDscroller.getScrollY() + mTwoDscroller.getHeight() / 2;
        return new PointF(centreX, centreY);
    }

    private void init(Context context) {
        bmImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.star_gold);

        // set up the paints that willbe used in the program
        mNaviGridPaint = new Paint();
        mNaviGridPaint.setColor(NAVIGATION_GRID_COLOUR);
        mVisitorLocationPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawNavigationGrid(canvas);
        // The scale is applied after the grid has been drawn, so it affects only what is drawn
        // afterwards on this canvas in this pass.
        canvas.scale(mPz_scale, mPz_scale, getVisibleCentre().x, getVisibleCentre().y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken by this layout so it can handle both pinches and taps. Taps reach
        // children only through dispachClickToChildren.
        return true;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent rawEv) {
        final WrapMotionEvent wev = WrapMotionEvent.wrap(rawEv);

        switch (wev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mTouch_start.set(wev.getX(), wev.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Keeps ancestors such as the scroller from taking over the gesture while two
                // fingers are down.
                requestDisallowInterceptTouchEvent(true);

                mTouch_oldDist = spacing(wev);
                // The 10 px minimum keeps the later ratio newDist / mTouch_oldDist away from a
                // near-zero divisor.
                if (mTouch_oldDist > 10f) {
                    midPoint(mtouch_mid, wev);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP: {
                final int xDiff = (int) Math.abs(wev.getX() - mTouch_start.x);
                final int yDiff = (int) Math.abs(wev.getY() - mTouch_start.y);
                // Movement under 8 px on both axes counts as a tap and not a drag.
                if (xDiff < 8 && yDiff < 8) {
                    // if there is a clickevent on the child view this will
                    // intercept the click and pass onto the child view
                    dispachClickToChildren(rawEv);
                }
            }
                // falls through to reset the zoom state
            case MotionEvent.ACTION_POINTER_UP:
                requestDisallowInterceptTouchEvent(false);
                // Sends the final scale under the key "scale". mHandler must be set before any
                // pinch ends, or this throws.
                if (mode == ZOOM) {
                    // update the children that the scale factor has changed
                    Message msg = new Message();
                    Bundle bundl = new Bundle();
                    bundl.putFloat("scale", mPz_scale);
                    msg.setData(bundl);
                    // notify the handler so that the screen can be redrawn as
                    // the handler will be out on the message bus
                    this.mHandler.sendMessage(msg);
                }
                mode = NONE;
                mPz_scale = 1f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    final float newDist = spacing(wev);
                    if (newDist > 10f) {
                        // Scale is relative to the starting spacing, e.g. 100 px growing to 150 px
                        // gives 1.5 before limitZoom.
                        mPz_scale = ZoomHelper.limitZoom(newDist / mTouch_oldDist);
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * indicate what ID the hall has. this way only the points on that map will
     * be displayed
     *
     * @param hallId
     *            a long representing the hall ID
     */
    public void setHallId(long hallId) {
        mHallId = hallId;
    }

    public void setHandler(Handler h) {
        mHandler = h;
    }

    /**
     * sets the navigation grid that can be displayed on the application
     *
     * @param naviGridCoordinates
     *            a set of pairs of coordinates. each pair will represent a line
     *            that will be drawn represented by the start and ending
     *            coordinates
     */
    public void setNavigationGrid(Set<Pair<CoordinateSet, CoordinateSet>> naviGridCoordinates) {
        mNaviGridCoordinates = naviGridCoordinates;
    }

    /**
     * The scale set here also applies to the grid, the visitor marker and the children's geometry.
     */
    public void setNavigationPath(NavigationResult navigationResult, Paint naviPaint, Float scaleFactor) {
        mNavigationResult = navigationResult;
        mNaviPaint = naviPaint;
        mScaleFactor = scaleFactor;
    }

    /**
     * update the scale for the process
     *
     * @param scaleFactor
     *            the new scale factor
     */
    public void setScaleFactor(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    /**
     * set the state that determines that the user's current location shall be
     * displayed on the map
     *
     * @param realLifeX
     *            the x coordinate on the map plane
     * @param realLifeY
     *            the y coordinate on the map plane
     * @param visitorLocationPaint
     *            the paint object that the x and y coordinate will be plotted
     *            in which represents the user's current location
     */
    public void setVisitorCurrentLocation(double realLifeX, double realLifeY, Paint visitorLocationPaint,
            Float scaleFactor) {
        mVisitorLocationPaint = visitorLocationPaint;
        // This overwrites the scale shared with the path and the children.
        mScaleFactor = scaleFactor;
        mVisitorCurrentX = realLifeX;
        mVisitorCurrentY = realLifeY;
    }

    /**
     * calculate the center between the 2 fingers that have touched the screen
     *
     * @param point
     *            the starting point of the 2 fingers
     * @param event
     *            the move event
     */
    private static void midPoint(PointF point, WrapMotionEvent event) {
        // Uses pointers 0 and 1 only, so the event must hold at least two pointers.
        final float x = event.getX(0) + event.getX(1);
        final float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * calculate the new pinchzoom scale factor of the view by finding the
     * distance between the first and second finger touched on the screen
     *
     * @param event
     *            the pointer_down or pointer_move event on the surface
     * @return the distance between the 2 fingers
     */
    private static float spacing(WrapMotionEvent event) {
        // Uses pointers 0 and 1 only; additional fingers are ignored.
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
