/*
 * Builds an icon view for a map item whose displayed string names an annotation image.
 * createMapItemView gives the view its zero-based points, type, z-order and text bounding box, and
 * passes this item and the view to Coloriser.setAnnotationColors. It then looks up a drawable
 * resource from the displayed string with its image token removed, and uses it as the background
 * when one is found. No text is set on the view, and displaysText reports false.
 */
package com.allerio.android.mapping.d2.containers.mapItems;

import android.content.Context;

import com.allerio.android.mapping.d2.Coloriser;
import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;
import com.allerio.android.ui.mapping2d.MapItemView;
import com.ixnelio.android.db.config.IconManager;

import java.util.HashSet;

/**
 * An icon is a small drawable that does not display text.
 */
public final class MapItemIcon extends AbstractMapDrawableItem implements InterfaceMapItem {

    /**
     * Basic constructor
     *
     * @param id
     * @param label
     * @param shapePoints
     */
    public MapItemIcon(final String id, final String label, final CoordinateSet[] shapePoints) {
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
        view.setzOrder(getzOrder());
        view.setTextBoundingBox(getTextBoundingBox());
        
        // Set the annotation colouring
        Coloriser.setAnnotationColors(context, this, view);

        // Bind the appropriate drawable resource to the mapItem, if there is one
        final Integer resID = getAnnotationResource(getDisplayedString().replace("{ANNOT-IMG}", ""));
        // A null result means no icon matched, and the view keeps whatever background it already
        // has.
        if (resID != null) {
            view.setBackgroundResource(resID);
        }

        return view;
    }

    @Override
    public boolean displaysText() {
        return false;
    }

    @Override
    public int getType() {
        return MAP_ITEM_ICON;
    }

    private static Integer getAnnotationResource(final String annotation) {
        return IconManager.getMappingIconAnnotation(annotation);
    }

}
