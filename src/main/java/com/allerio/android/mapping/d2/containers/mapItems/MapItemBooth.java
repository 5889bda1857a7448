/*
 * Models a booth map item built from an array of shape points, and turns it into a focusable
 * MapItemView that shows the item's displayed string. The constructor passes the points to the
 * superclass, then sets the map id, label and an empty adjacency set. createMapItemView reads that
 * state back through inherited getters, so it depends on the constructor having run first.
 */
package com.allerio.android.mapping.d2.containers.mapItems;

import android.content.Context;

import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;
import com.allerio.android.ui.mapping2d.MapItemView;

import java.util.HashSet;

/**
 * A booth is rendered from its shape points and displays its label.
 */
public final class MapItemBooth extends AbstractMapDrawableItem implements InterfaceMapItem {

    /**
     * Basic constructor.
     *
     * @param id
     * @param text
     * @param shapePoints
     */
    public MapItemBooth(final String id, final String text, final CoordinateSet[] shapePoints) {
        super(shapePoints);
        this.mMapId = id;
        this.label = text;
        // Each booth gets its own new set, so adjacencies added to one item never appear on
        // another.
        this.adjacencies = new HashSet<String>();
    }

    @Override
    public MapItemView createMapItemView(final Context context) {

        final MapItemView view = new MapItemView(context);
        view.setZeroBasedShapePoints(getZeroBasedPoints());
        view.setItemType(getType());
        view.setFocusable(true);
        view.setText(getDisplayedString());
        // The tag carries the map id set in the constructor, so a view can be matched back to its
        // item by id.
        view.setTag(getMapId());

        view.setzOrder(getzOrder());

        view.setTextBoundingBox(getTextBoundingBox());
        return view;
    }

    @Override
    public boolean displaysText() {
        return true;
    }

    @Override
    public int getType() {
        return MAP_ITEM_BOOTH;
    }

}
