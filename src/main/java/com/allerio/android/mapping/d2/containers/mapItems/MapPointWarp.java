package com.allerio.android.mapping.d2.containers.mapItems;

import android.content.Context;
import android.view.View;

import com.allerio.android.R;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.ui.mapping2d.MapItemView;

import java.util.HashSet;

/**
 * A navigation point of type "warp".
 *
 * Warps represent the entry or exit of a transportation point that connects maps.
 */
public final class MapPointWarp extends AbstractMapDrawableItem {

    /**
     * Default drawable size for a warp.
     */
    private static final int DEFAULT_DIMENSIONS = 60;

    /**
     * Default weight of a warp connection.
     */
    public static final long DEFAULT_NAVIGATION_WEIGHT = 10;

    /**
     * The nominal weight of a warp connection.
     */
    private final long mWarpWeight;

    /**
     * Using a scaleable bounding box allows us to also calculate the zoom factor and scale it with the image.
     */
    private final ScalableBoundingBox mShapeBoundingBox;

    /**
     * Construct a new warp point
     * @param id         Map id of this point
     * @param navId      Navigation id
     * @param hallId     ID of the hall associated with this point
     * @param warpWeight The warp weight
     * @param x          X coordinate of the point (center)
     * @param y          Y coordinate of the point (center)
     */
    public MapPointWarp(final String id, final String navId, final long hallId, final long warpWeight, final double x, final double y) {
        // The shape points are null because a warp has no outline. Its box is built below from the
        // navigation point.
        super(null);

        this.mMapId = id;
        this.mNaviId = navId;
        this.mHallId = hallId;
        // The weight is fixed when the warp is built, because the field is final.
        this.mWarpWeight = warpWeight;

        adjacencies = new HashSet<String>();
        // The navigation point must be set before the box is built, because the box reads
        // getNaviX() and getNaviY().
        navigationPoint.setX(x);
        navigationPoint.setY(y);

        // We override this, centred on the navigation point.
        mShapeBoundingBox = new ScalableBoundingBox(getNaviX() - DEFAULT_DIMENSIONS / 2, getNaviY() - DEFAULT_DIMENSIONS / 2, getNaviX() + DEFAULT_DIMENSIONS / 2, getNaviY() + DEFAULT_DIMENSIONS / 2);
    }

    @Override
    public MapItemView createMapItemView(final Context context) {

        final MapItemView view = new MapItemView(context);
        view.setItemType(getType());
        // The view has no shape points, so its look comes only from this drawable.
        view.setBackgroundResource(R.drawable.mapping_icons_map_vortex);
        view.setFocusable(true);
        // The navigation id is used as the tag, not the map id, unlike the drawable map items.
        view.setTag(getNaviId());
        // The view starts out invisible.
        view.setVisibility(View.INVISIBLE);

        view.setzOrder(getzOrder());

        view.setTextBoundingBox(getTextBoundingBox());
        return view;
    }

    @Override
    public boolean displaysText() {
        return false;
    }

    @Override
    public boolean isDrawable() {
        return true;
    }

    /**
     * Warps are symbols and are always valid.
     */
    @Override
    public boolean isValidShape() {
        // assume all MapPointWarps are valid.
        return true;
    }

    @Override
    public ScalableBoundingBox getShapeBoundingBox() {
        return mShapeBoundingBox;
    }

    /**
     * Warps do not display text.
     */
    @Override
    public ScalableBoundingBox getTextBoundingBox() {
        // The same box object is returned as for the shape, so changes to one affect both.
        return mShapeBoundingBox;
    }

    @Override
    public int getType() {
        // Type 51 is a warp, kept next to the navigation point type 50.
        return MAP_ITEM_WARP_POINT;
    }

    /**
     * Gets the warp weight.
     *
     * @return The weight of this warp connection.
     */
    public long getWarpWeight() {
        return mWarpWeight;
    }

    @Override
    public String toString() {

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MapWarpPoint" + "[mapId=" + getMapId() + "/ naviId=" + getNaviId() + " / hallId=" + getHallId() + " / x=" + getNaviX() + " / y=" + getNaviY());
        stringBuilder.append(" / Adj: ");

        for (final String adj : adjacencies) {
            stringBuilder.append(adj + " ");
        }

        stringBuilder.append(']');
        return stringBuilder.toString();
    }
}
