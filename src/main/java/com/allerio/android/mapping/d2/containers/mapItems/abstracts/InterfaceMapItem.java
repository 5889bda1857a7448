/*
 * Holds constants shared by map item classes: annotation string prefixes, integer codes for item
 * types and booth states, a vector format code and an unset-coordinate sentinel.
 */
package com.allerio.android.mapping.d2.containers.mapItems.abstracts;

/**
 * Marker interface for use with mapping things like navigation maps and navi nodes
 * 
 */
public interface InterfaceMapItem {
	/**
	 * Each of the four more specific annotation prefixes below begins with this one.
	 */
	public final static String MAP_ANNOTATION_PREFIX = "{ANNOT-";
	public final static String MAP_ANNOTATION_TEXT_PREFIX = "{ANNOT-TEXT}";
	public final static String MAP_ANNOTATION_SHAPE_PREFIX = "{ANNOT-SHP}";
	public final static String MAP_ANNOTATION_IMAGE_PREFIX = "{ANNOT-IMG}";
	public final static String MAP_ANNOTATION_BOOTH_WITH_ICON_PREFIX = "{ANNOT-FCL}";

	public final static String MAP_ANNOTATION_ID_PREFIX = "ANNOT_";

	public static final int MAP_ITEM_BOOTH = 0;
	public static final int MAP_ITEM_TEXT = 1;
	public static final int MAP_ITEM_SHAPE = 2;
	public static final int MAP_ITEM_ICON = 3;
	public static final int MAP_ITEM_BOOTH_WITH_ICON = 4;

	public static final int MAP_ITEM_UNDERLAY = 5;

	/**
	 * Navigation codes start at 50, apart from the drawable item codes 0 to 5.
	 */
	public static final int MAP_ITEM_NAVI_POINT = 50;
	public static final int MAP_ITEM_WARP_POINT = 51;

	public static final int BOOTH_STATE_DEFAULT = 0;
	public static final int BOOTH_STATE_SELECTED = 1;
	public static final int BOOTH_STATE_ORIGIN = 2;
	public static final int BOOTH_STATE_DESTINATION = 3;

	public static final int VECTOR_FORMAT_POLY = 0;

	/**
	 * Matches the Double.MIN_VALUE sentinel AbstractMapItem uses for unset navigation coordinates;
	 * it is the smallest positive double, not a negative one.
	 */
	public static final double INVALID_COORDINATE = Double.MIN_VALUE;
}
