/*
 * Integer codes for the kinds of category lists by entity type, grouped by tag or by country; no
 * constant uses the value 3.
 */
package com.allerio.android.activities.others.categories;

public interface GenieCategories {
    public static final int EXHIBITOR_CATEGORY = 0;
    public static final int EXHIBITOR_COUNTRY = 1;
    public static final int PRODUCT_CATEGORY = 2;
    public static final int APPREF_CATEGORY = 4;
    public static final int POI_CATEGORY = 5;
    public static final int POI_COUNTRY = 6;
}
