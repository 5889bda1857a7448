package com.allerio.android.mapping.d2.containers.mapItems;

import android.content.Context;

import com.allerio.android.mapping.d2.Coloriser;
import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;
import com.allerio.android.ui.mapping2d.MapItemView;

import java.util.HashSet;

/**
 * A MapItem which represents an underlay
 */
public final class MapItemUnderlay extends AbstractMapDrawableItem implements InterfaceMapItem {

    /**
     * zOrder is a signed int. Pulling this down to a large negative number will
     * ensure we appear below all other items.
     */
    private static final int BASE_ZORDER = -10000;

    /**
     * Basic constructor
     *
     * @param id
     * @param label
     * @param shapePoints
     */
    public MapItemUnderlay(final String id, final String label, final CoordinateSet[] shapePoints) {
        // The shape points go to the superclass so the underlay area can be drawn.
        super(shapePoints);
        this.mMapId = id;
        this.label = label;
        adjacencies = new HashSet<String>();
    }

    @Override
    public MapItemView createMapItemView(final Context context) {

        final MapItemView view = new MapItemView(context);
        view.setZeroBasedShapePoints(getZeroBasedPoints());
        view.setItemType(getType());
        // A single space is set as the text, so the view has text while the underlay shows no
        // label.
        view.setText(" ");

        // Here we can add to force this below our other map items
        view.setzOrder(getzOrder() + BASE_ZORDER);
        view.setTextBoundingBox(getTextBoundingBox());
        Coloriser.setAnnotationColors(context, this, view);

        return view;
    }

    @Override
    public boolean displaysText() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getType() {
        // Type 5 marks an underlay.
        return MAP_ITEM_UNDERLAY;
    }

}
