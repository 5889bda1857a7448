package com.allerio.android.mapping.d2.containers.mapItems;

import android.graphics.Rect;

import com.allerio.android.mapping.d2.containers.CoordinateSet;

/**
 * A bounding box represents the extremities of a 2D shape.
 *
 */
public class ScalableBoundingBox extends BoundingBox {

    /**
     * Constructs a new bounding box with the indicated coordinates, with the ability to rescale.
     * @param minX
     * @param minY
     * @param maxX
     * @param maxY
     */
    public ScalableBoundingBox(final double minX, final double minY, final double maxX, final double maxY) {
        super(minX, minY, maxX, maxY);
    }

    /**
     * Builds a scalable bounding box for the supplied set of points
     *
     * @param points
     */
    public ScalableBoundingBox(final Iterable<CoordinateSet> points) {
        super(points);
    }

    public ScalableBoundingBox(final CoordinateSet[] points) {
        super(points);
    }

    /**
     * This copies the given box and adds scaling to it. The copy's height and width are the
     * source's stored values.
     */
    public ScalableBoundingBox(final BoundingBox bb) {
        super(bb);
    }

    /**
     * @return the height of the Bounding box, scaled
     */
    public double getHeight(final float scaleFactor) {
        // The float factor is widened to double before the multiply. For example, height 40 at
        // factor 1.5 gives 60.
        return getHeight() * scaleFactor;
    }

    /**
     * @return the current maximum X edge of the Bounding box
     */
    public double getMaxX(final float scaleFactor) {
        // Each scaled getter multiplies a stored value by the factor and never changes the box
        // itself.
        return getMaxX() * scaleFactor;
    }

    /**
     * @return the current maximum Y edge of the Bounding box
     */
    public double getMaxY(final float scaleFactor) {
        return getMaxY() * scaleFactor;
    }

    /**
     * @return the current minimum X of the Bounding box
     */
    public double getMinX(final float scaleFactor) {
        return getMinX() * scaleFactor;
    }

    /**
     * @return the current minimum Y of the Bounding box
     */
    public double getMinY(final float scaleFactor) {
        return getMinY() * scaleFactor;
    }

    /**
     * @return the width of the Bounding box, scaled
     */
    public double getWidth(final float scaleFactor) {
        return getWidth() * scaleFactor;
    }

    /**
     * Each edge is cast to int, which truncates toward zero. For example, minX 10.7 at factor 2
     * gives 21.4, which becomes 21.
     */
    public Rect getRectangle(final float scaleFactor) {
        return new Rect((int) getMinX(scaleFactor), (int) getMinY(scaleFactor), (int) getMaxX(scaleFactor), (int) getMaxY(scaleFactor));
    }

}
