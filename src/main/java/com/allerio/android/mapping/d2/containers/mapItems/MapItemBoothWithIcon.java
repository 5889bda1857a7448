/*
 * Models a booth whose label carries annotation markers, and builds a focusable MapItemView for
 * it. The view shows the stored label with two annotation tokens stripped, while displaysText
 * reports false for this type. The view also gets the zero-based shape points, type code, map id
 * tag, z-order and text bounding box, all read through inherited getters after the constructor has
 * set the id, label and an empty adjacency set.
 */
package com.allerio.android.mapping.d2.containers.mapItems;

import android.content.Context;

import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;
import com.allerio.android.ui.mapping2d.MapItemView;
import com.ixnelio.android.db.config.IconManager;

import java.util.HashSet;

public final class MapItemBoothWithIcon extends AbstractMapDrawableItem implements InterfaceMapItem {

    /**
     * Basic constructor
     *
     * @param id
     * @param label
     * @param shapePoints
     */
    public MapItemBoothWithIcon(final String id, final String label, final CoordinateSet[] shapePoints) {
        super(shapePoints);

        this.mMapId = id;
        this.label = label;
        this.adjacencies = new HashSet<String>();
    }

    @Override
    public MapItemView createMapItemView(final Context context) {

        final MapItemView view = new MapItemView(context);
        view.setZeroBasedShapePoints(getZeroBasedPoints());
        view.setItemType(getType());
        view.setFocusable(true);
        // Uses the raw label, not the displayed string, and removes every occurrence of both
        // tokens; for example, "{ANNOT-IMG}Cafe" is shown as "Cafe".
        view.setText(getLabel().replace("{ANNOT-FCL}", "").replace("{ANNOT-IMG}", ""));
        view.setTag(getMapId());

        view.setzOrder(getzOrder());

        view.setTextBoundingBox(getTextBoundingBox());
        return view;
    }

    @Override
    public boolean displaysText() {
        return false;
    }

    @Override
    public int getType() {
        return MAP_ITEM_BOOTH_WITH_ICON;
    }

    private static Integer getAnnotationResource(final String annotation) {
        return IconManager.getMappingIconAnnotation(annotation);
    }

}
