package com.ixnelio.android.db;

/** This interface MUST be used in querying, to standardise extra data keys.
 *
 */
public interface QuerySettings {
	
	/**
	 * Controls how much location text an exhibitor entry shows, from none through a single line to
	 * expanded.
	 */
	public static enum ExhibitorLocationDisplayMode {
		NoLocation,
		SingleLineLocation,
		ExpandedLocation
	}
	
	/* The list of tag ids called */
	String BASE_SETTING_FILTER_LIST = "query_setting_filter_list";
	
	/* A string used to filter results */
	String BASE_SETTING_FILTER_TEXT = "query_setting_filter_text";
	
	/**
	 * A lookup to an integer stored in the extra.
	 * 0: All Attending
	 * 1: Custom Schedule
	 * 2: All Recommended
	 * 3: Custom Recommendation
	 * 4: My Favourites
	 * 5: Only free
	 * */
	String BASE_SETTING_IS_FAVOURITE = "query_setting_isfavourite";
	
	/**
	 *  Only return results that are featured
	 * */
	String BASE_SETTING_IS_FEATURED = "query_setting_isfeatured";
	
	/** Only return results treated according to the preferred tag tree */
	String SEARCH_SETTING_TAG_TREE = "EXTRA_SEARCH_TAG_TREE";

    /** The text to search for */
    String SEARCH_SETTING_TEXT = "EXTRA_SEARCH_TEXT";
	
	/**
	 * When showing an exhibitor list, set this setting to 
	 * 0: to show all features
	 * 1: to show only featured
	 * 2: to show only regular 
	 */
	String EXHIBITOR_SETTING_SHOW_TYPE = "query_setting_show_type";
	
	/**This to indicate if the sort will be by sequence and featured */
	String EXHIBITOR_SORT_BY_SEQUENCE = "query_setting_sort_by_sequence";
	
	/**
	 * When showing an exhibitor list, whether to exclude
	 * exhibitors with no list locations
	 */
	String EXHIBITOR_SETTING_HIDE_IF_NO_LOCATION = "query_setting_hide_if_no_location";	

	
	/**
	 * A setting to store the Location Display Mode to display the Exhibitor Locations in
	 * entry_list_location_display_mode and/or entry_details_location_display_mode
	 */
	String EXHIBITOR_SETTING_LOCATION_DISPLAY_MODE = "query_setting_loc_display_mode";
}
