/*
 * Holds a mutable pair of double coordinates whose equality and hash code follow the two values.
 * Instances therefore work as hash keys, as long as they are not changed while they are stored.
 */
package com.allerio.android.mapping.d2.containers;

/**
 * A point on the map plane. Equal coordinates make equal sets, so sets can be used as keys.
 */
public class CoordinateSet {
    private double mX;
    private double mY;

    /**
     * Leaves both coordinates at 0.0.
     */
    public CoordinateSet() {
    }

    public CoordinateSet(final double x, final double y) {
        mX = x;
        mY = y;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public void setX(final double x) {
        mX = x;
    }

    public void setY(final double y) {
        mY = y;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof CoordinateSet)) {
            return false;
        }
        final CoordinateSet other = (CoordinateSet) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // This matches Double.hashCode, so equal sets always hash alike.
        return Double.compare(mX, other.mX) == 0 && Double.compare(mY, other.mY) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(mX).hashCode() + Double.valueOf(mY).hashCode();
    }

    @Override
    public String toString() {
        return "CoordinateSet[x=" + mX + ", y=" + mY + "]";
    }
}
