/*
 * Holds the zoom bounds, step and start level. limitZoom clamps a value into [0.2, 3.0], e.g. 5.0
 * becomes 3.0.
 */
package com.allerio.android.mapping.d2;

public class ZoomHelper {
    public static final float ZOOM_MIN = 0.2f;
    public static final float ZOOM_MAX = 3.0f;
    public static final float ZOOM_INCREMENT = 0.2f;
    public static final float INITIAL_ZOOM_LEVEL = 0.6f;

    public static float limitZoom(float current) {
        return Math.max(ZOOM_MIN, Math.min(current, ZOOM_MAX));
    }
}
