/*
 * Works out the fill, outline and text colours for a MapItemView and passes them to its setColors.
 * Annotations are coloured by item type and booths by selection or navigation state. Colour
 * strings from the map item go through tryColour, where "-1" means no colour was supplied. A booth
 * with no favourite flag and no fill colour of its own takes its hall's colour, found by matching
 * its mapId prefix through InteractiveHall.getDefaultColor under the configured namespace.
 */
package com.allerio.android.mapping.d2;

import android.content.Context;
import android.graphics.Color;

import com.allerio.android.R;
import com.allerio.android.mapping.d2.containers.InteractiveHall;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;
import com.allerio.android.ui.mapping2d.MapItemView;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.ValueCheck;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

public class Coloriser implements InterfaceMapItem {

    // Allows a button's colors to be set based on a passed in MapItem
    public static void setAnnotationColors(Context context, AbstractMapDrawableItem drawable, MapItemView button) {
        // Pick colours by annotation type
        int outline = 0;
        int fill = 0;
        int text = 0;
        // doit stays false for any item type not handled below, so such a button keeps whatever
        // colours it already had.
        boolean doit = false;
        switch (button.getItemType()) {
            case MAP_ITEM_TEXT:
                // Text annotations show only their label, so fill and outline are both made
                // transparent.
                fill = outline = context.getResources().getColor(android.R.color.transparent);
                text = tryColour(context, drawable.getTextColor(), R.color.map_annotation_text_color);
                doit = true;
                break;
            case MAP_ITEM_SHAPE:
            // Shapes and underlays share one colouring: the default booth outline, their own fill
            // colour or a default, and a hidden label.
            case MAP_ITEM_UNDERLAY:
                outline = context.getResources().getColor(R.color.map_booth_outline_default);
                fill = tryColour(context, drawable.getFillColor(), R.color.map_annotation_shape_fill);
                text = context.getResources().getColor(android.R.color.transparent);
                doit = true;
                break;
            case MAP_ITEM_ICON:
                // Icons get all three colours transparent.
                fill = outline = text = context.getResources().getColor(android.R.color.transparent);
                doit = true;
                break;
        }

        if (doit) {
            button.setColors(fill, outline, text);
        }

    }

    /**
     * "-1" means no colour was set, so the resource default is returned. Any other string is
     * parsed, e.g. "#FF0000" is returned as red, while "#000000" parses to exactly Color.BLACK and
     * is swapped for the default. Only exact black or white is replaced, so "#010101" passes
     * through.
     */
    private static int tryColour(Context context, String colour, int defaultColor) {
        if (! "-1".equals(colour)) {
            int def = Color.parseColor(colour);
            //Special Case: Don't allow black or white (Will not look right on map)
            if (def == Color.BLACK || def == Color.WHITE) {
                def = context.getResources().getColor(defaultColor);
            }
            return def;

        }

        return context.getResources().getColor(defaultColor);
    }

    // Returns the hall colour for a MapItem, based on its mapId prefix in compatibility halls
    public static int getHallColor(Context context, AbstractMapItem mapItem, InteractiveHall currentHall) {
        // The default booth fill is returned unless the hall is a compatibility hall and the item
        // has a non-empty mapId.
        int toReturn = context.getResources().getColor(R.color.map_booth_fill_default);

        if (currentHall == null || !currentHall.isCompatibility() || !ValueCheck.hasContent(mapItem.getMapId())) {
            return toReturn;
        }

        // The mapId is lowercased because getDefaultColor matches lowercase prefixes such as "vs"
        // and "n" exactly.
        String mapId = mapItem.getMapId().toLowerCase();
        long namespace = DataStoreSingleton.getInstance(context).getConfig(context, false).getNamespace();
        int tmpColor = -1;

        // The two-character prefix is tried first, so a longer prefix wins. For "vs12", "vs"
        // matches. For "n5", "n5" gives -1 and the one-character "n" is tried next. A
        // one-character mapId skips this step, where substring(0, 2) would throw.
        if (mapId.length() > 1) {
            //2 Digit Check First
            tmpColor = InteractiveHall.getDefaultColor(context, namespace,mapId.substring(0, 2));
        }

        if (tmpColor == -1) {
            tmpColor = InteractiveHall.getDefaultColor(context, namespace,mapId.substring(0, 1));
        }

        // -1 from getDefaultColor means no prefix matched, so the default fill stays.
        if (tmpColor != -1) {
            toReturn = tmpColor;
        }

        return toReturn;
    }

    // Allows a button's colors to be set based on a passed in MapItem
    public static void setBoothColors(Context context, int type, AbstractMapDrawableItem drawable, MapItemView button, InteractiveHall currentHall) {
        int outline = 0;
        int fill = 0;
        int text = 0;

        // A null drawable or button is logged and the method returns without changing any colours.
        if (drawable == null) {
            Log.err("^ MAP2D: setColors() MapItem is null...");
            return;
        }

        if (button == null) {
            Log.err("^ MAP2D: setColors() button is null. Text=" + drawable.getDisplayedString() + ", mapId=" + drawable.getMapId());
            return;
        }

        // Pick colours by booth state
        outline = context.getResources().getColor(R.color.map_booth_outline_default);

        // Only the selected state replaces the default outline and ignores the item's own colours.
        // Origin and destination replace the fill but keep the item's text colour. Otherwise the
        // fill comes from favourite status first, then the item's fill colour, then the hall
        // colour.
        switch (type) {
            case BOOTH_STATE_SELECTED:
                fill = context.getResources().getColor(R.color.map_booth_fill_selected);
                outline = context.getResources().getColor(R.color.map_booth_outline_selected);
                text = context.getResources().getColor(R.color.map_booth_label_selected);
                break;
            case BOOTH_STATE_ORIGIN:
                fill = context.getResources().getColor(R.color.map_booth_fill_nav_origin);
                text = tryColour(context, drawable.getTextColor(), R.color.map_booth_label_default);
                break;
            case BOOTH_STATE_DESTINATION:
                fill = context.getResources().getColor(R.color.map_booth_fill_nav_destination);
                text = tryColour(context, drawable.getTextColor(), R.color.map_booth_label_default);
                break;
            default:
                text = tryColour(context, drawable.getTextColor(), R.color.map_booth_label_default);
                //Favourite
                if (drawable.isFavourite()) {
                    fill = context.getResources().getColor(R.color.map_booth_fill_favourite);
                } else if (!"-1".equals(drawable.getFillColor())) {
                    //Use Server Defined Colour
                    fill = tryColour(context, drawable.getFillColor(), R.color.map_booth_fill_default);
                } else {
                    //Hall Colours
                    fill = getHallColor(context, drawable, currentHall);
                }
                break;
        }

        button.setColors(fill, outline, text);
        // invalidate makes the view redraw with the new colours. setAnnotationColors does not
        // invalidate.
        button.invalidate();
        return;
    }
}
