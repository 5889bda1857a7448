/*
 * Holds fixed, unmodifiable lookup tables for icons, built once when the class initialises. The
 * tables give colour resources per icon set for fonts and for icon tints, underlay drawables for
 * bg_ sets, map-annotation drawables keyed by braced tokens, chunky icons that must not be tinted,
 * and the namespace ids allowed to override icons. An icon set name is a colour, optionally
 * prefixed with "line_", "chunky_" or "bg_", and every lookup uses the full string. IconManager
 * calls the protected getters to decide the grid tint, the underlay, the font colour and whether
 * to search for namespace-specific drawables. Unknown or null keys give null or false rather than
 * an exception.
 */
package com.ixnelio.android.db.config;

import android.content.Context;

import com.allerio.android.R;
import com.allerio.android.utils.help.SetUtils;
import com.ixnelio.android.db.config.widgets.WidgetConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class IconMaps {

    /**
     * Base colour names; each is also combined with the line_ and chunky_ prefixes below, giving
     * for example "line_red" and "chunky_red".
     */
    public static final String ICON_SET_BLACK = "black";
    public static final String ICON_SET_BLUE = "blue";
    public static final String ICON_SET_WHITE = "white";
    public static final String ICON_SET_ORANGE = "orange";
    public static final String ICON_SET_RED = "red";
    public static final String ICON_SET_SILVER = "silver";
    public static final String ICON_SET_GREEN = "green";
    public static final String ICON_SET_PURPLE = "purple";
    public static final String ICON_SET_LIME = "lime";

    /**
     * These sets have a font colour and an underlay but no entry in the icon tint map, so their
     * grid icons are drawn from the white set without a filter.
     */
    public static final String ICON_SET_BG_BLUE = "bg_blue";
    public static final String ICON_SET_BG_GREY = "bg_grey";
    public static final String ICON_SET_BG_NAVY = "bg_navy";
    public static final String ICON_SET_BG_CYAN = "bg_cyan";

    public static final String ICON_SET_BG_PREFIX = "bg_";
    /**
     * IconManager tests set names against these prefixes with startsWith to choose the matching
     * white set.
     */
    public static final String ICON_SET_LINE_PREFIX = "line_";
    public static final String ICON_SET_CHUNKY_PREFIX = "chunky_";

    public static final String ICON_SET_LINE_BLACK = ICON_SET_LINE_PREFIX + ICON_SET_BLACK;
    public static final String ICON_SET_LINE_SILVER = ICON_SET_LINE_PREFIX + ICON_SET_SILVER;
    public static final String ICON_SET_LINE_BLUE = ICON_SET_LINE_PREFIX + ICON_SET_BLUE;
    public static final String ICON_SET_LINE_LIME = ICON_SET_LINE_PREFIX + ICON_SET_LIME;
    public static final String ICON_SET_LINE_WHITE = ICON_SET_LINE_PREFIX + ICON_SET_WHITE;
    public static final String ICON_SET_LINE_ORANGE = ICON_SET_LINE_PREFIX + ICON_SET_ORANGE;
    public static final String ICON_SET_LINE_RED = ICON_SET_LINE_PREFIX + ICON_SET_RED;
    public static final String ICON_SET_LINE_GREEN = ICON_SET_LINE_PREFIX + ICON_SET_GREEN;
    public static final String ICON_SET_LINE_PURPLE = ICON_SET_LINE_PREFIX + ICON_SET_PURPLE;

    public static final String ICON_SET_CHUNKY_BLACK = ICON_SET_CHUNKY_PREFIX + ICON_SET_BLACK;
    public static final String ICON_SET_CHUNKY_SILVER = ICON_SET_CHUNKY_PREFIX + ICON_SET_SILVER;
    public static final String ICON_SET_CHUNKY_BLUE = ICON_SET_CHUNKY_PREFIX + ICON_SET_BLUE;
    public static final String ICON_SET_CHUNKY_LIME = ICON_SET_CHUNKY_PREFIX + ICON_SET_LIME;
    public static final String ICON_SET_CHUNKY_WHITE = ICON_SET_CHUNKY_PREFIX + ICON_SET_WHITE;
    public static final String ICON_SET_CHUNKY_ORANGE = ICON_SET_CHUNKY_PREFIX + ICON_SET_ORANGE;
    public static final String ICON_SET_CHUNKY_RED = ICON_SET_CHUNKY_PREFIX + ICON_SET_RED;
    public static final String ICON_SET_CHUNKY_GREEN = ICON_SET_CHUNKY_PREFIX + ICON_SET_GREEN;
    public static final String ICON_SET_CHUNKY_PURPLE = ICON_SET_CHUNKY_PREFIX + ICON_SET_PURPLE;

    /**
     * Initialised in textual order when the class loads. The populate methods read only the String
     * constants above and R ids, and none reads another of these tables, so their order does not
     * matter.
     */
    private static final Map<String, Integer> COLOUR_MAP_FONT = populateFontColourMap();
    private static final Map<String, Integer> COLOUR_MAP_ICONS = populateIconColourMap();
    private static final Map<String, Integer> COLOUR_MAP_UNDERLAY = populateUnderlayColourMap();

    /* Namespaces that may override their list and tab icons with namespace-specific drawables */
    private static final Set<Long> EVENTS_OVERRIDING_LIST_ICONS = populateEventsOverridingListIcons();

    /* Parent namespaces whose icons are used by their child events */
    private static final Set<Long> EVENTS_OVERRIDING_CHILD_ICONS = populateEventsOverridingChildIcons();

    /**
     * Maps braced annotation tokens to map drawables.
     */
    private static final Map<String, Integer> MAP_ICON_ANNOTATIONS = populateMapIconAnnotationMap();

    /**
     * Holds plain icon names, not set names, of chunky icons that keep their own colours.
     */
    private static final Set<String> NON_COLORISABLE_CHUCKY_ICONS =
            populateNonColourisableChynkyIcons();

    /**
     * Return a color filter ID for a given icon type and icon set.
     *
     * @param iconType
     * @param iconSet
     * @param iconName
     * @return
     */
    protected static Integer getColorFilter(final WidgetConfig.IconType iconType, final String iconSet,
            final String iconName) {
        Integer result = null;
        // Non-GRID types never get a filter. For example, ("chunky_red", "twitter") gives null,
        // ("chunky_red", "help") gives icon_set_red, and "white" or "bg_blue" give null because
        // the tint map has no entry for them.
        if (WidgetConfig.IconType.GRID == iconType) {
            // Watch out for Chunky Social Icons which have a colour associated in the Drawable
            // so performing any colour filter on them renders them funky.
            if (iconSet != null && iconSet.startsWith(ICON_SET_CHUNKY_PREFIX)) {
                // check if the current icon is one of those
                if (!NON_COLORISABLE_CHUCKY_ICONS.contains(iconName)) {
                    result = COLOUR_MAP_ICONS.get(iconSet);
                }
            } else {
                result = COLOUR_MAP_ICONS.get(iconSet);
            }
        }

        return result;
    }

    /**
     * Return the resource id for a font colour.
     *
     * @param __iconType
     * @param iconSet
     * @return
     */
    protected static Integer getFontColor(final String __iconType, final String iconSet) {
        // An absent or null set gives null. "bg_grey", for example, maps to the colour resource
        // spelled icon_set_bg_gray.
        return COLOUR_MAP_FONT.containsKey(iconSet) ? COLOUR_MAP_FONT.get(iconSet) : null;
    }

    /**
     * Get the MAP ICON Annotation for a key. Will return NULL for invalid KEYS.
     *
     * @param key
     * @return
     */
    protected static Integer getMappingIconAnnotation(final String key) {
        // Tokens keep their braces, so "{wifi}" hits and "wifi" returns null; an empty key returns
        // null without touching the map.
        return key != null && key.length() > 0 ? MAP_ICON_ANNOTATIONS.get(key) : null;
    }

    /**
     * Return a drawable (resource id) that should be used as an underlay for a given icon type and
     * icon set.
     *
     * @param iconType
     * @param iconSet
     * @return
     */
    protected static Integer getUnderlay(final WidgetConfig.IconType iconType, final String iconSet) {
        // Only the four bg_ sets have underlays, so "bg_navy" with GRID gives the navy rounded
        // rectangle, while "blue" gives null.
        return WidgetConfig.IconType.GRID == iconType ? COLOUR_MAP_UNDERLAY.get(iconSet) : null;
    }

    protected static boolean isIconSetColourisable(final Context __unused, final String iconSet) {
        // Only null and the three white sets count as not colourisable. Every other string,
        // including "bg_cyan" or an unknown name, returns true, and IconManager then remaps it to
        // a white set.
        return iconSet != null
                && !iconSet.equals(ICON_SET_WHITE)
                && !iconSet.equals(ICON_SET_LINE_WHITE)
                && !iconSet.equals(ICON_SET_CHUNKY_WHITE);
    }

    /**
     * This method will determine whether a child event should get its icons from the parent or not.
     *
     * @param namespace
     * @return
     */
    protected static boolean isNamespaceOverridingChildIcons(final long namespace) {
        // The long is boxed to a Long for the lookup. Long equality compares values, so the boxed
        // value matches a stored one with the same value.
        return EVENTS_OVERRIDING_CHILD_ICONS.contains(namespace);
    }

    /**
     * This method will determine whether the list icons for a namespace are being overriden.
     *
     * @param namespace
     * @return
     */
    protected static boolean isNamespaceOverridingListIcons(final long namespace) {
        // Used for both list and tab icons, so a namespace in this set is searched for custom
        // drawables of both kinds.
        return EVENTS_OVERRIDING_LIST_ICONS.contains(namespace);
    }

    private static Set<Long> populateEventsOverridingChildIcons() {
        final Set<Long> result = new HashSet<Long>();

        // Ids are listed literally. The first id appears in both override sets, so that namespace
        // both supplies icons to its child events and overrides its own list and tab icons.
        result.add(Long.valueOf(9100011L));

        result.add(Long.valueOf(5663351518527488L));

        return Collections.unmodifiableSet(result);
    }

    private static Set<Long> populateEventsOverridingListIcons() {
        final Set<Long> result = new HashSet<Long>();

        result.add(Long.valueOf(9100011L));

        result.add(Long.valueOf(6648695720247296L));

        return Collections.unmodifiableSet(result);
    }

    private static Map<String, Integer> populateFontColourMap() {
        final Map<String, Integer> result = new HashMap<String, Integer>();
        // Each colour maps its plain, line_ and chunky_ sets to one colour resource, so "red",
        // "line_red" and "chunky_red" share a font colour. White sets get the white font colour
        // here even though they have no tint.
        result.put(ICON_SET_BLACK, R.color.icon_set_black);
        result.put(ICON_SET_LINE_BLACK, R.color.icon_set_black);
        result.put(ICON_SET_CHUNKY_BLACK, R.color.icon_set_black);

        result.put(ICON_SET_WHITE, R.color.icon_set_white);
        result.put(ICON_SET_LINE_WHITE, R.color.icon_set_white);
        result.put(ICON_SET_CHUNKY_WHITE, R.color.icon_set_white);

        result.put(ICON_SET_RED, R.color.icon_set_red);
        result.put(ICON_SET_LINE_RED, R.color.icon_set_red);
        result.put(ICON_SET_CHUNKY_RED, R.color.icon_set_red);

        result.put(ICON_SET_BLUE, R.color.icon_set_blue);
        result.put(ICON_SET_LINE_BLUE, R.color.icon_set_blue);
        result.put(ICON_SET_CHUNKY_BLUE, R.color.icon_set_blue);

        result.put(ICON_SET_SILVER, R.color.icon_set_silver);
        result.put(ICON_SET_LINE_SILVER, R.color.icon_set_silver);
        result.put(ICON_SET_CHUNKY_SILVER, R.color.icon_set_silver);

        result.put(ICON_SET_GREEN, R.color.icon_set_green);
        result.put(ICON_SET_LINE_GREEN, R.color.icon_set_green);
        result.put(ICON_SET_CHUNKY_GREEN, R.color.icon_set_green);

        result.put(ICON_SET_PURPLE, R.color.icon_set_purple);
        result.put(ICON_SET_LINE_PURPLE, R.color.icon_set_purple);
        result.put(ICON_SET_CHUNKY_PURPLE, R.color.icon_set_purple);

        result.put(ICON_SET_LIME, R.color.icon_set_lime);
        result.put(ICON_SET_LINE_LIME, R.color.icon_set_lime);
        result.put(ICON_SET_CHUNKY_LIME, R.color.icon_set_lime);

        result.put(ICON_SET_ORANGE, R.color.icon_set_orange);
        result.put(ICON_SET_LINE_ORANGE, R.color.icon_set_orange);
        result.put(ICON_SET_CHUNKY_ORANGE, R.color.icon_set_orange);

        // bg_ sets appear in this font map and in the underlay map, but not in the icon tint map.
        result.put(ICON_SET_BG_BLUE, R.color.icon_set_bg_blue);
        result.put(ICON_SET_BG_CYAN, R.color.icon_set_bg_cyan);
        result.put(ICON_SET_BG_NAVY, R.color.icon_set_bg_navy);
        result.put(ICON_SET_BG_GREY, R.color.icon_set_bg_gray);
        return Collections.unmodifiableMap(result);
    }

    private static Map<String, Integer> populateIconColourMap() {
        final Map<String, Integer> result = new HashMap<String, Integer>();
        // Mirrors the font map without the white and bg_ sets. Their absence is what makes
        // getColorFilter return null for them, which leaves white icons untinted.
        result.put(ICON_SET_BLACK, R.color.icon_set_black);
        result.put(ICON_SET_LINE_BLACK, R.color.icon_set_black);
        result.put(ICON_SET_CHUNKY_BLACK, R.color.icon_set_black);

        result.put(ICON_SET_RED, R.color.icon_set_red);
        result.put(ICON_SET_LINE_RED, R.color.icon_set_red);
        result.put(ICON_SET_CHUNKY_RED, R.color.icon_set_red);

        result.put(ICON_SET_BLUE, R.color.icon_set_blue);
        result.put(ICON_SET_LINE_BLUE, R.color.icon_set_blue);
        result.put(ICON_SET_CHUNKY_BLUE, R.color.icon_set_blue);

        result.put(ICON_SET_GREEN, R.color.icon_set_green);
        result.put(ICON_SET_LINE_GREEN, R.color.icon_set_green);
        result.put(ICON_SET_CHUNKY_GREEN, R.color.icon_set_green);

        result.put(ICON_SET_PURPLE, R.color.icon_set_purple);
        result.put(ICON_SET_LINE_PURPLE, R.color.icon_set_purple);
        result.put(ICON_SET_CHUNKY_PURPLE, R.color.icon_set_purple);

        result.put(ICON_SET_LIME, R.color.icon_set_lime);
        result.put(ICON_SET_LINE_LIME, R.color.icon_set_lime);
        result.put(ICON_SET_CHUNKY_LIME, R.color.icon_set_lime);

        result.put(ICON_SET_ORANGE, R.color.icon_set_orange);
        result.put(ICON_SET_LINE_ORANGE, R.color.icon_set_orange);
        result.put(ICON_SET_CHUNKY_ORANGE, R.color.icon_set_orange);

        result.put(ICON_SET_SILVER, R.color.icon_set_silver);
        result.put(ICON_SET_LINE_SILVER, R.color.icon_set_silver);
        result.put(ICON_SET_CHUNKY_SILVER, R.color.icon_set_silver);
        return Collections.unmodifiableMap(result);
    }

    private static Map<String, Integer> populateMapIconAnnotationMap() {

        final Map<String, Integer> result = new HashMap<String, Integer>();

        // Eight compass arrows come first, followed by facilities. Each token maps to the drawable
        // named "ic_map_" plus the text inside the braces, such as "{atm}" to ic_map_atm.
        result.put("{arrow_n}", R.drawable.ic_map_arrow_n);
        result.put("{arrow_ne}", R.drawable.ic_map_arrow_ne);
        result.put("{arrow_e}", R.drawable.ic_map_arrow_e);
        result.put("{arrow_se}", R.drawable.ic_map_arrow_se);
        result.put("{arrow_s}", R.drawable.ic_map_arrow_s);
        result.put("{arrow_sw}", R.drawable.ic_map_arrow_sw);
        result.put("{arrow_w}", R.drawable.ic_map_arrow_w);
        result.put("{arrow_nw}", R.drawable.ic_map_arrow_nw);
        result.put("{toilet_f}", R.drawable.ic_map_toilet_f);
        result.put("{toilet_m}", R.drawable.ic_map_toilet_m);
        result.put("{toilet_u}", R.drawable.ic_map_toilet_u);
        result.put("{toilet_d}", R.drawable.ic_map_toilet_d);
        result.put("{baby_changing}", R.drawable.ic_map_baby_changing);
        result.put("{exit}", R.drawable.ic_map_exit);
        result.put("{elevator}", R.drawable.ic_map_elevator);
        result.put("{elevator_d}", R.drawable.ic_map_elevator_d);
        result.put("{escalator}", R.drawable.ic_map_escalator);
        result.put("{escalator_up}", R.drawable.ic_map_escalator_up);
        result.put("{escalator_down}", R.drawable.ic_map_escalator_down);
        result.put("{ramp_d}", R.drawable.ic_map_ramp_d);
        result.put("{fire_exit}", R.drawable.ic_map_fire_exit);
        result.put("{no_entry}", R.drawable.ic_map_no_entry);
        result.put("{info_point}", R.drawable.ic_map_info_point);
        result.put("{firstaid}", R.drawable.ic_map_firstaid);
        result.put("{dining}", R.drawable.ic_map_dining);
        result.put("{coffee}", R.drawable.ic_map_coffee);
        result.put("{bar}", R.drawable.ic_map_bar);
        result.put("{cloakroom}", R.drawable.ic_map_cloakroom);
        result.put("{water_fountain}", R.drawable.ic_map_water_fountain);
        result.put("{telephone}", R.drawable.ic_map_telephone);
        result.put("{nfc}", R.drawable.ic_map_nfc);
        result.put("{wifi}", R.drawable.ic_map_wifi);
        result.put("{atm}", R.drawable.ic_map_atm);
        result.put("{area_smoking}", R.drawable.ic_map_area_smoking);
        result.put("{area_meeting}", R.drawable.ic_map_area_meeting);
        result.put("{area_vip}", R.drawable.ic_map_area_vip);
        result.put("{area_waiting}", R.drawable.ic_map_area_waiting);
        result.put("{area_parking}", R.drawable.ic_map_area_parking);
        result.put("{point_meeting}", R.drawable.ic_map_point_meeting);

        return Collections.unmodifiableMap(result);
    }

    /**
     * This returns a String array with Keys to the map icon annotation series (e.g. {escalator})
     *
     * @return
     */
    protected static String[] getMappingAnnotationIconKeys() {

        // Extract the keys
        final Set<String> keys = MAP_ICON_ANNOTATIONS.keySet();
        // And convert to To array
        final String[] result = SetUtils.convertStringSetToArray(keys);
        // Make sure the thing is sorted properly.
        Arrays.sort(result);

        // Return the lot
        return result;
    }

    /**
     * Compared exactly and case-sensitively against the icon name passed to getColorFilter, and
     * only when the set starts with "chunky_"; a match means no tint is applied.
     */
    private static Set<String> populateNonColourisableChynkyIcons() {
        final Set<String> result = new HashSet<String>();

        // These chunky icons have a pre-defined colour and cannot be altered by a colour filter.
        result.add("facebook");
        result.add("flickr");
        result.add("linkedin");
        result.add("twitter");
        result.add("youtube");
        result.add("googleplus");
        result.add("pinterest");
        result.add("tumblr");

        return Collections.unmodifiableSet(result);
    }

    private static Map<String, Integer> populateUnderlayColourMap() {
        final Map<String, Integer> result = new HashMap<String, Integer>();
        // Keys must equal the bg_ set names exactly, because getUnderlay does a plain map lookup
        // on the full set string.
        result.put(ICON_SET_BG_BLUE, R.drawable.rounded_rect_bg_blue);
        result.put(ICON_SET_BG_GREY, R.drawable.rounded_rect_bg_gray);
        result.put(ICON_SET_BG_CYAN, R.drawable.rounded_rect_bg_cyan);
        result.put(ICON_SET_BG_NAVY, R.drawable.rounded_rect_bg_navy);

        return Collections.unmodifiableMap(result);
    }

}
