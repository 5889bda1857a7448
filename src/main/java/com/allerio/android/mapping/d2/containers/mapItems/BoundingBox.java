package com.allerio.android.mapping.d2.containers.mapItems;

import com.allerio.android.mapping.d2.containers.CoordinateSet;

/**
 * A bounding box represents the extremities of a 2D shape.
 *
 */
public class BoundingBox {
    /**
     * The start values are meant to be replaced by the first point in the point-based
     * constructors. Any coordinate below MAX_VALUE becomes the new minimum.
     */
    protected double mMinX = Double.MAX_VALUE;
    protected double mMinY = Double.MAX_VALUE;
    protected double mMaxX = -Double.MAX_VALUE;
    protected double mMaxY = -Double.MAX_VALUE;
    protected double mHeight = Double.MIN_VALUE;
    protected double mWidth = Double.MIN_VALUE;

    /**
     * Constructs a new bounding box with the indicated coordinates
     * @param minX
     * @param minY
     * @param maxX
     * @param maxY
     */
    public BoundingBox(final double minX, final double minY, final double maxX, final double maxY) {
        // Values are stored as given, and the order is not checked. If min is greater than max,
        // height or width comes out negative.
        this.mMinX = minX;
        this.mMinY = minY;
        this.mMaxX = maxX;
        this.mMaxY = maxY;
        // Height and width are worked out once here and never updated afterwards. For example,
        // minY 10 and maxY 50 give height 40.
        this.mHeight = mMaxY - mMinY;
        this.mWidth = mMaxX - mMinX;
    }

    /**
     * Builds a duplicate of the given BoundingBox.
     * @param bounds The BoundingBox that will be copied
     */
    public BoundingBox(final BoundingBox bounds) {
        // This copies the stored height and width directly instead of working them out again, so
        // the copy matches the source exactly.
        this.mMinX = bounds.getMinX();
        this.mMaxX = bounds.getMaxX();
        this.mMaxY = bounds.getMaxY();
        this.mMinY = bounds.getMinY();
        this.mHeight = bounds.getHeight();
        this.mWidth = bounds.getWidth();
    }

    /**
     * Builds a bounding box for the supplied set of points
     *
     * @param points
     */
    public BoundingBox(final Iterable<CoordinateSet> points) {
       // Every point is checked against both bounds on each axis, so a single point sets the
       // minimum and maximum to the same value. With no points, the extremes keep their start
       // values.
       for (final CoordinateSet p : points) {
            if (p.getX() > mMaxX) {
                mMaxX = p.getX();
            }
            if (p.getX() < mMinX) {
                mMinX = p.getX();
            }
            if (p.getY() > mMaxY) {
                mMaxY = p.getY();
            }
            if (p.getY() < mMinY) {
                mMinY = p.getY();
            }
        }
        // The size comes from the final extremes. For example, x values 5, 2 and 9 give width 9 -
        // 2 = 7.
        mHeight = mMaxY - mMinY;
        mWidth = mMaxX - mMinX;
    }

    /**
     * This is the array form of the Iterable constructor and uses the same scan. A null array
     * throws before any field is changed.
     */
    public BoundingBox(final CoordinateSet[] points) {
        for (final CoordinateSet p : points) {
            if (p.getX() > mMaxX) {
                mMaxX = p.getX();
            }
            if (p.getX() < mMinX) {
                mMinX = p.getX();
            }
            if (p.getY() > mMaxY) {
                mMaxY = p.getY();
            }
            if (p.getY() < mMinY) {
                mMinY = p.getY();
            }
        }
        mHeight = mMaxY - mMinY;
        mWidth = mMaxX - mMinX;
    }

    /**
     * @return the mHeight
     */
    public double getHeight() {
        return mHeight;
    }

    /**
     * @return the mMaxX
     */
    public double getMaxX() {
        return mMaxX;
    }

    /**
     * @return the mMaxY
     */
    public double getMaxY() {
        return mMaxY;
    }

    /**
     * @return the mMinX
     */
    public double getMinX() {
        return mMinX;
    }

    /**
     * @return the mMinY
     */
    public double getMinY() {
        return mMinY;
    }

    /**
     * @return the mWidth
     */
    public double getWidth() {
        return mWidth;
    }

    @Override
    public String toString() {
        return "BoundingBox [mMinX=" + mMinX + ", mMinY=" + mMinY + ", mMaxX=" + mMaxX + ", mMaxY="
                + mMaxY + ", mHeight=" + mHeight + ", mWidth=" + mWidth + "]";
    }
}
