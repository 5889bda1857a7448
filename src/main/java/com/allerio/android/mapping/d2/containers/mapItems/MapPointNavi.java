package com.allerio.android.mapping.d2.containers.mapItems;

import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;

import java.util.HashSet;

/**
 * A navigation point. These are coordinates that make up the routing of accessible navigation points.
 */
public final class MapPointNavi extends AbstractMapItem implements InterfaceMapItem {
    private static final String NEW_LINE = "\n";

    /**
     * Constructs a navigation point.
     *
     * @param id     Navigation id of this point
     * @param hallId ID of the hall associated with this point
     * @param x      X coordinate of the point (center)
     * @param y      Y coordinate of the point (center)
     */
    public MapPointNavi(final String id, final long hallId, final double x, final double y) {
        // Navigation points have no shape, so only the navigation coordinates are set.
        super();
        mNaviId = id;
        mHallId = hallId;
        adjacencies = new HashSet<String>();
        // The x and y values are the centre of the point and are stored on the shared navigation
        // point, not as shape points.
        navigationPoint.setX(x);
        navigationPoint.setY(y);
    }

    @Override
    public boolean isDrawable() {
        // Navigation points are routing data only and are never turned into views.
        return false;
    }

    @Override
    public int getType() {
        // Type 50 is kept separate from the drawable item codes, 0 to 5.
        return MAP_ITEM_NAVI_POINT;
    }

    /**
     * This is a multi-line dump for reading, while toString gives the same details on a single
     * line.
     */
    public String toHumanString() {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("MapNaviPoint Details - " + NEW_LINE);
        stringBuilder.append("  HallID  :" + getHallId() + NEW_LINE);
        stringBuilder.append("  MapID   :" + getMapId() + NEW_LINE);
        stringBuilder.append("  NaviID  :" + getNaviId() + NEW_LINE);

        stringBuilder.append("   ");
        stringBuilder.append("  NavigationPoint:" + NEW_LINE);
        stringBuilder.append("   X: " + navigationPoint.getX() + NEW_LINE);
        stringBuilder.append("   Y: " + navigationPoint.getY() + NEW_LINE);

        stringBuilder.append("  Adjacancies:" + NEW_LINE);
        stringBuilder.append("   ");

        // Adjacency ids are printed in HashSet order, which is not stable between runs.
        for (final String adj : adjacencies) {
            stringBuilder.append(adj + " ");
        }

        // The output ends with a line break followed by a period.
        stringBuilder.append(NEW_LINE + ".");
        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MapNaviPoint" + "[mapId=" + getMapId() + "/ naviId=" + getNaviId() + " / hallId=" + getHallId() + " / x=" + getNaviX() + " / y=" + getNaviY());
        stringBuilder.append(" / Adj: ");

        for (final String adj : adjacencies) {
            stringBuilder.append(adj + " ");
        }

        stringBuilder.append(']');
        return stringBuilder.toString();
    }
}
