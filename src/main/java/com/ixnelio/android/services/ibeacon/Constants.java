/*
 * Shared string keys for beacon broadcasts, plus the table, column and join names and the
 * projections used to query museum items together with their artist details.
 */
package com.ixnelio.android.services.ibeacon;

public class Constants {
    public static final String BEACON_DEVICE_EXTRA = "BEACON_DEVICE_EXTRA";
    public static final String BEACON_FOUND = "BEACON_FOUND";

    // Connect to the museum_items and the artists on the author name
    // Linking the museum_items.* and artists.link and artists.fullImage
    public static final String MUSEUM_ITEMS_JOIN_ITEMS_WITH_LOCATIONS =
            "museum_item INNER JOIN artists ON author=name";

    public static final String MUSEUM_ITEM_DESCRIPTION = "description";
    public static final String MUSEUM_ITEM_ID = "id";
    public static final String MUSEUM_ITEM_PAINTING_NAME = "paintingname";
    public static final String MUSEUM_ITEM_AUTHOR = "author";
    public static final String MUSEUM_ITEM_TABLE_NAME = "museum_item";
    public static final String MUSEUM_ITEM_SMALL_IMAGE = "image";
    public static final String MUSEUM_ITEM_LOCATION = "location";

    public static final String MUSEUM_ITEM_FULL_IMAGE = "fullImage";
    public static final String MUSEUM_ITEM_LINK = "link";

    public static final String SQL_MUSEUM_ITEMS_TABLE_NAME = "museum_item";

    /**
     * The whole column list is one array element, with id aliased to _id as Android cursor
     * adapters require, and description qualified by museum_item so it names that table's column.
     */
    public static final String[] SQL_SELECT = new String[]{MUSEUM_ITEM_ID + " as _id, " +
            MUSEUM_ITEM_ID + ", " +
            MUSEUM_ITEM_PAINTING_NAME + ", " +
            SQL_MUSEUM_ITEMS_TABLE_NAME + "." + MUSEUM_ITEM_DESCRIPTION + ", " +
            MUSEUM_ITEM_AUTHOR + ", " +
            MUSEUM_ITEM_SMALL_IMAGE + ", " +
            MUSEUM_ITEM_LOCATION};

    /**
     * Appends the link and fullImage columns to the same single string, so it needs a query source
     * that has them, such as the join string above.
     */
    public static final String[] SQL_SELECT_WITH_AUTHOR_DETAILS = new String[]{
            SQL_SELECT[0]
                    + ", " + MUSEUM_ITEM_LINK
                    + ", " + MUSEUM_ITEM_FULL_IMAGE};
}
