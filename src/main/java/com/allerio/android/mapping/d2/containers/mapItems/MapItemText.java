/*
 * Models a map item that only shows a string, and builds a view with its zero-based points, type
 * code, z-order and text bounding box. The default background is cleared both through UIUtils and
 * by setting resource 0. The displayed string is shown with its text token stripped, and
 * Coloriser.setAnnotationColors runs last with this item and the view. displaysText reports true.
 */
package com.allerio.android.mapping.d2.containers.mapItems;

import android.content.Context;

import com.allerio.android.mapping.d2.Coloriser;
import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.ui.mapping2d.MapItemView;

import java.util.HashSet;

/**
 * A text label is a map item that only displays a string.
 */
public final class MapItemText extends AbstractMapDrawableItem implements InterfaceMapItem {

    /**
     * Basic constructor
     *
     * @param id
     * @param label
     * @param shapePoints
     */
    public MapItemText(final String id, final String label, final CoordinateSet[] shapePoints) {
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

        // Handle removing default background drawable
        UIUtils.setBackgroundDrawable(view, null);
        // Resource id 0 is Android's value for no resource, so the view is left with no background
        // drawable.
        view.setBackgroundResource(0);

        // For a displayed string "{ANNOT-TEXT}Hall A", the view shows "Hall A".
        view.setText(getDisplayedString().replace("{ANNOT-TEXT}", ""));

        view.setzOrder(getzOrder());

        view.setTextBoundingBox(getTextBoundingBox());
        Coloriser.setAnnotationColors(context, this, view);

        return view;
    }

    @Override
    public boolean displaysText() {
        return true;
    }

    @Override
    public int getType() {
        return MAP_ITEM_TEXT;
    }

}
