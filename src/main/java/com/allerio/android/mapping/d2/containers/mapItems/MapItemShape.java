/*
 * Models a plain shape map item and builds a view that carries its zero-based shape points, type
 * code, z-order and text bounding box, then passes this item and the view to
 * Coloriser.setAnnotationColors. No label text is shown: the view text is a single space, and
 * displaysText reports false.
 */
package com.allerio.android.mapping.d2.containers.mapItems;

import android.content.Context;

import com.allerio.android.mapping.d2.Coloriser;
import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;
import com.allerio.android.ui.mapping2d.MapItemView;

import java.util.HashSet;

public final class MapItemShape extends AbstractMapDrawableItem implements InterfaceMapItem {

    /**
     * Basic constructor
     *
     * @param id
     * @param label
     * @param shapePoints
     */
    public MapItemShape(final String id, final String label, final CoordinateSet[] shapePoints) {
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
        // A single space, not an empty string, keeps the view text non-empty while showing nothing
        // readable.
        view.setText(" ");

        view.setzOrder(getzOrder());
        view.setTextBoundingBox(getTextBoundingBox());

        // Colouring runs last, after the type and geometry are set on the view.
        Coloriser.setAnnotationColors(context, this, view);

        return view;
    }

    @Override
    public boolean displaysText() {
        return false;
    }

    @Override
    public int getType() {
        return MAP_ITEM_SHAPE;
    }

}
