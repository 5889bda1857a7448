/*
 * Carries one position fix to an EmspLocationCallback: map coordinates, map dimensions, map id and
 * timestamp. The setters are protected, so they are reachable from same-package code such as
 * EmspInfoStore and from subclasses. isValid rejects a fix with a negative coordinate, a
 * non-positive dimension, a timestamp below 1 or an empty map id.
 */
package com.allerio.android.utils.help.emsp;

import com.ixnelio.android.utils.string.StringUtils;

public class EmspLocationCallbackPayload {

    private double mX;
    private double mY;
    private double mMapWidth;
    private double mMapLength;
    private String mMapId;
    private long mTimestamp;

    @Override
    public String toString() {
        return "EmspLocationCallbackPayload [mX=" + mX + ", mY=" + mY +
               ",mMapWidth=" + mMapWidth + ", mMapHeight=" + mMapLength + ", mMapId=" + mMapId +
               ", mTimestamp=" + mTimestamp + "]";
    }

    public String getMapId() {
        return mMapId;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public double getMapWidth() {
        return mMapWidth;
    }

    public double getMapLength() {
        return mMapLength;
    }

    public boolean isValid() {
        // Zero coordinates pass. For example, x=0 and y=0 on a 100 by 50 map with timestamp 1 and
        // a map id is valid, while a width of 0 is not.
        boolean missingInformation = mX < 0.0 ||
                mY < 0.0 ||
                mMapWidth <= 0.0 ||
                mMapLength <= 0.0 ||
                mTimestamp < 1 ||
                !StringUtils.has(mMapId);

        return !missingInformation;
    }

    protected void setMapId(String mapId) {
        this.mMapId = mapId;
    }

    protected void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    protected void setX(double x) {
        this.mX = x;
    }

    protected void setY(double y) {
        this.mY = y;
    }

    protected void setMapWidth(double mapWidth) {
        this.mMapWidth = mapWidth;
    }

    protected void setMapLength(double mapLength) {
        this.mMapLength = mapLength;
    }

}
