/*
 * Static helpers that read list-row values from an EasyCursor by column name and apply the
 * matching visuals. Image URL and display-name lookups pick the column from the entity type. Flag
 * readers turn the featured, favourite, note and bookmark columns into booleans. setFavourite and
 * setFeatured set the star icon and the row background from those flags.
 */
package com.allerio.android.adapters.base;

import android.view.View;
import android.widget.ImageView;

import com.allerio.android.R;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class EntityAdaptorUtils {
    private static final String ID_AND_ENTITY_NAME_FORMAT = "ID: %s, %s";
    private static final String COLUMN_IS_FEATURED = "featured";
    private static final String ID_AND_ENTITY_NAME_FORMAT_NEW_LINE = "ID: %s\n%s";
    private static final String COLUMN_IS_FAVOURITE = "isFavourite";
    private static final String COLUMN_HAS_NOTE = "hasNote";

    /**
     * Picks the image column by entity type; for example, SPEAKER and VISITOR read "mugShotUrl",
     * and any type not listed returns null.
     */
    public static String getImageUrl(final GenieEntity entity, final EasyCursor cursor) {
        String result = null;

        switch (entity) {
            case PRODUCT:
                result = cursor.optString("mainImageUrl");
                break;

            case SPEAKER:
            case VISITOR:
                result = cursor.optString("mugShotUrl");
                break;

            case DOWNLOADABLE:
            case GAME:
                result = cursor.optString("thumbnailUrl");
                break;

            case EXHIBITOR:
            case MAPZONE:
            case MAPFACILITY:
                    result = cursor.optString("logoUrl");
                break;

            case APPREF:
                    result = cursor.optString("iconUrl");
                break;

            case POI:
                result = cursor.optString("thumbUrl");
                break;

            default:
                // Do nothing
        }

        return result;
    }

    public static String getName(final GenieEntity entity, final EasyCursor cursor) {
        String result;

        switch (entity) {
            case SPEAKER:
            case VISITOR:
                // When the cursor reports fullTitleNames at an index above 0, that column is used.
                // Otherwise first and last names are joined with a space and trimmed, so "Ada" and
                // null give "Ada", and two nulls give "".
                if (cursor.getColumnIndex("fullTitleNames") > 0){
                    result = cursor.optString("fullTitleNames");
                }else{
                    final String firstName = cursor.optString("firstNames");
                    final String lastName = cursor.optString("lastNames");
                    result = ((firstName != null) ? firstName : "") + " " + ((lastName != null) ? lastName : "");
                    result = result.trim();
                }
                break;

            default:
                // Every other entity type reads the "name" column.
                result = cursor.optString("name");
        }

        return result;
    }

    public static boolean hasNote(final EasyCursor c) {
        return c.optBoolean(COLUMN_HAS_NOTE);
    }

    public static boolean isFavoute(final EasyCursor c) {
        return c.optBoolean(COLUMN_IS_FAVOURITE);
    }

    public static boolean isBookmarked(final EasyCursor c) {
        // Returns false when the cursor has no "isBookmarked" column, instead of reading it.
        return (c.getColumnIndex("isBookmarked") > -1)
                ? c.optBoolean("isBookmarked")
                : false;
    }

    public static boolean isFeatured(final EasyCursor c) {
        return c.optBoolean(COLUMN_IS_FEATURED);
    }

    public static String joinIdAndName(final long id, final String name){
        return joinIdAndName(id, name, false);
    }

    public static String joinIdAndName(final long id, final String name, final boolean newLine) {
        final String format = newLine ? ID_AND_ENTITY_NAME_FORMAT_NEW_LINE : ID_AND_ENTITY_NAME_FORMAT;
        // For example, id 42 and name " Hall " give "ID: 42, Hall", or "ID: 42\nHall" with
        // newLine; a null name gives "ID: 42, ".
        return String.format(format, id, (name != null) ? name.trim() : "");
    }

    /**
     * A note takes precedence: favourite plus note shows the combined icon, and a note alone shows
     * the note icon. A favourite alone shows defaultFavDrawable, and neither hides the star. A
     * null star is ignored, and a non-null star must be an ImageView.
     */
    public static void setFavourite(final View star, final boolean isFav, final boolean hasNote, final int defaultFavDrawable) {
        if (star != null) {
            if (hasNote) {
                if (isFav) {
                    ((ImageView) star).setImageResource(R.drawable.ic_action_blue_important_with_note);
                } else {
                    ((ImageView) star).setImageResource(R.drawable.ic_action_blue_note);
                }
                star.setVisibility(View.VISIBLE);
            } else if (isFav) {
                ((ImageView) star).setImageResource(defaultFavDrawable);
                star.setVisibility(View.VISIBLE);
            } else {
                star.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both branches set a background, so a recycled row never keeps the featured look from its
     * previous item.
     */
    public static void setFeatured(final View view, final boolean isFeatured){
        if (isFeatured){
            view.setBackgroundResource(R.drawable.list_item_background_selector_featured);
        } else {
            view.setBackgroundResource(R.drawable.list_item_background_selector);
        }
    }
}
