/*
 * Resolves Android resource ids for widget icons, trophy icons and map annotations, and fetches
 * bitmaps that override icons for a namespace. Most lookups build a drawable name from a prefix,
 * an icon set, a namespace and an icon name. They then resolve that name through the shared
 * ReflectiveDrawableLoader, passing a default id that comes back when no drawable has that name.
 * IconMaps supplies the fixed tables for colours, underlays and which namespaces may override
 * icons, and getIcon combines them into a WidgetIcon. init must run before any lookup that reaches
 * reflectDrawable, because sDrawableLoader is assigned only there.
 */
package com.ixnelio.android.db.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Pair;

import co.uk.alt236.reflectivedrawableloader.ReflectiveDrawableLoader;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.UrlUtils;
import com.ixnelio.android.db.caching.imageloader.GenieImageLoader;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.utils.delegates.Delegates;
import com.ixnelio.android.utils.string.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class IconManager {

    /**
     * Prefixes put in front of an icon or trophy key to form a drawable name; for example
     * ICON_GM_PREFIX_LIST plus "info" gives "ic_gm_list_info", which is the drawable behind
     * DEFAULT_LIST_ICON.
     */
    public static final String ICOM_GM_MAP_ANNOTATION =
            "ic_map_";
    public static final String ICON_GM_PREFIX_LIST =
            "ic_gm_list_";
    public static final String ICON_GM_PREFIX_TAB =
            "ic_gm_tab_";
    public static final String ICON_GM_TROPHY_PREFIX =
            "ic_trophy_";

    /**
     * Fallback ids returned when no drawable matches a built name. getCustomIcon also uses
     * DEFAULT_GRID_ICON as its not-found marker, so a custom drawable that resolves to this exact
     * id is treated as absent.
     */
    public static final int DEFAULT_GRID_ICON =
            R.drawable.grid_icon_default;
    public static final int DEFAULT_LIST_ICON =
            R.drawable.ic_gm_list_info;
    public static final int DEFAULT_TAB_ICON =
            R.drawable.ic_gm_tab_info;

    /**
     * Shared loader, assigned by init and read by reflectDrawable; it stays null until init has
     * been called.
     */
    private static ReflectiveDrawableLoader sDrawableLoader;

    /**
     * Get an icon for a custom Grid Icon in a customer project.
     *
     * @param ctx
     * @param name
     * @param namespace
     * @return the drawable id, or null if there is no custom icon
     */
    private static Integer getCustomIcon(final Context ctx,
            final String name,
            final long namespace) {

        // The name is "app", the namespace, an underscore and the icon name, so namespace 42 with
        // name "help" looks up "app42_help".
        final String drawableName = "app" + String.valueOf(namespace) + "_"
                + name;

        // The default is passed in and then compared against the result; only an id different from
        // the default counts as a custom icon, and otherwise null is returned.
        final int iconId = reflectDrawable(drawableName, DEFAULT_GRID_ICON);

        return iconId != DEFAULT_GRID_ICON ? iconId : null;
    }

    /**
     * Scans the fields of the app's R.drawable class and returns each one whose name has both the
     * given prefix and the given suffix, paired with its id. An empty suffix matches every name,
     * so ("ic_trophy_", "") lists all trophy drawables.
     */
    public static List<Pair<String, Integer>> getDrawables(
            final String startsWith,
            final String endsWith) {

        final List<Pair<String, Integer>> result =
                new ArrayList<Pair<String, Integer>>();

        final Class<?> rClassDrawable = IconManager.getResourceClass(".R.drawable");
        final Field[] drawableArray = rClassDrawable.getFields();

        for (final Field dr : drawableArray) {
            try {
                final String name = dr.getName();

                if (name.startsWith(startsWith) && name.endsWith(endsWith)) {

                    // getInt(null) is enough because R fields are static, so no instance is needed
                    // to read them.
                    final Pair<String, Integer> pair = new Pair<String, Integer>(
                            dr.getName(),
                            dr.getInt(null));

                    result.add(pair);
                }
            } catch (final IllegalArgumentException e) {
                // Fields that cannot be read are skipped
            } catch (final IllegalAccessException e) {
                // Fields that cannot be read are skipped
            }
        }
        return result;
    }

    /**
     * Get the font colour for an icon.
     *
     * @param iconSet
     * @param defaultId
     * @return
     */
    protected static int getFontColourColourId(final String iconSet, final int defaultId) {
        // getFontColor receives null as its first argument. A set missing from the font map yields
        // defaultId, and the value returned is a colour resource id, not a resolved colour.
        final Integer col = IconMaps.getFontColor(null, iconSet);
        return col != null ? col.intValue() : defaultId;
    }

    /**
     * Get an Icon. This method will check for custom Grid Icons uploaded via the
     * asset publisher, otherwise the appropriate icon based on the set, icon type and icon name.
     * The default list icon is used for unknown icon types.
     *
     * @param ctx
     * @param namespace
     * @param iconName
     * @param iconSet
     * @param iconType
     * @return
     */
    public static WidgetIcon getIcon(final Context ctx,
            final long namespace,
            final String iconName,
            final String iconSet,
            final WidgetConfig.IconType iconType) {

        final WidgetIcon icon;
        // For GRID, a namespace-specific drawable wins over the set-based one. Otherwise the icon
        // combines the remapped set drawable, an underlay and a colour filter; for example, set
        // "bg_blue" gives the white icon on the blue rounded underlay, with no filter.
        if (WidgetConfig.IconType.GRID.equals(iconType)) {
            final Integer customIcon = getCustomIcon(ctx, iconName, namespace);
            if (customIcon != null) {
                icon = new WidgetIcon(customIcon);
            } else {
                icon = new WidgetIcon(
                        getIconGrid(ctx, iconSet, iconName), getIconUnderlay(ctx, iconType,
                                iconSet),
                        getIconDrawableColourFilter(ctx, iconType, iconSet, iconName));
            }
        } else if (WidgetConfig.IconType.LIST.equals(iconType)) {
            // LIST and TABS both consult the list-override set. Only namespaces in it are searched
            // for a custom drawable built with the list or tab prefix, such as
            // "app42_ic_gm_list_info".
            if (IconMaps.isNamespaceOverridingListIcons(namespace)) {
                final Integer customIcon = getCustomIcon(
                        ctx,
                        ICON_GM_PREFIX_LIST + iconName,
                        namespace);
                if (customIcon != null) {
                    icon = new WidgetIcon(customIcon);
                } else {
                    icon = new WidgetIcon(getIconList(ctx, iconSet, iconName));
                }
            } else {
                icon = new WidgetIcon(getIconList(ctx, iconSet, iconName));
            }
        } else if (WidgetConfig.IconType.TABS.equals(iconType)) {
            if (IconMaps.isNamespaceOverridingListIcons(namespace)) {
                final Integer customIcon = getCustomIcon(ctx, ICON_GM_PREFIX_TAB + iconName,
                        namespace);
                if (customIcon != null) {
                    icon = new WidgetIcon(customIcon);
                } else {
                    icon = new WidgetIcon(getIconTab(ctx, iconSet, iconName));
                }
            } else {
                icon = new WidgetIcon(getIconTab(ctx, iconSet, iconName));
            }
        } else {
            // Any other type, including a null iconType (the equals calls on the constants return
            // false), gets the list default with no underlay or filter.
            icon = new WidgetIcon(DEFAULT_LIST_ICON);
        }

        return icon;
    }

    private static int getIconDrawableColourFilter(final Context ctx, final WidgetConfig.IconType iconType,
            final String iconSet, final String iconName) {
        // IconMaps returns a colour resource id, which is turned into an actual colour value
        // through the context's resources. When there is no colour, the WidgetIcon sentinel is
        // returned instead.
        final Integer col = IconMaps.getColorFilter(iconType, iconSet, iconName);
        return col != null ? ctx.getResources().getColor(col.intValue()) : WidgetIcon.NO_COLOUR_FILTER;
    }

    private static int getIconGrid(final Context ctx, final String set, final String icon) {
        return getIconGrid(ctx, set, icon, DEFAULT_GRID_ICON);
    }

    protected static int getIconGrid(final Context ctx, final String set,
            final String icon, final int defaultIconId) {

        // Only non-white sets are remapped. Plain colours and bg_ sets both fall to "white", so
        // "bg_navy" with icon "help" looks up "white_help", while "line_blue" looks up
        // "line_white_help".
        String newSet = set;
        // If the iconSet in the config toolbar is in line_xxxx we remap it to
        // line_white. If in Chunky we remap it to chunky_white, otherwise to white
        if (IconMaps.isIconSetColourisable(ctx, newSet)) {
            if (newSet.startsWith(IconMaps.ICON_SET_LINE_PREFIX)) {
                newSet = IconMaps.ICON_SET_LINE_WHITE;
            } else if (newSet.startsWith(IconMaps.ICON_SET_CHUNKY_PREFIX)) {
                newSet = IconMaps.ICON_SET_CHUNKY_WHITE;
            } else {
                newSet = IconMaps.ICON_SET_WHITE;
            }
        }
        final String iconString = newSet + "_" + icon;
        // E.g. "chunky_white_help"
        final int iconId = reflectDrawable(iconString, defaultIconId);

        return iconId;
    }

    protected static int getIconList(final Context ctx, final String set, final String icon) {
        return getIconList(ctx, set, icon, DEFAULT_LIST_ICON);
    }

    protected static int getIconList(final Context ctx, final String __unused, final String icon,
            final int defaultIconId) {

        // The set argument plays no part, so "info" resolves to "ic_gm_list_info" whatever the set
        // is.
        final String iconString = ICON_GM_PREFIX_LIST + icon;
        final Integer iconId = reflectDrawable(iconString, defaultIconId);

        return iconId != null ? iconId.intValue() : defaultIconId;
    }

    protected static int getIconTab(final Context ctx, final String set, final String icon) {
        return getIconTab(ctx, set, icon, DEFAULT_TAB_ICON);
    }

    protected static int getIconTab(final Context ctx, final String __unused, final String icon,
            final int defaultIconId) {

        // As with list icons, only the tab prefix and the icon name form the lookup, for example
        // "ic_gm_tab_info".
        final String iconString = ICON_GM_PREFIX_TAB + icon;
        final Integer iconId = reflectDrawable(iconString, defaultIconId);

        return iconId != null ? iconId.intValue() : defaultIconId;
    }

    /**
     * Get the drawble/resource ID of the underlay at the back of the icon.
     *
     * @param ctx
     * @param iconType
     * @param iconSet
     * @return
     */
    private static int getIconUnderlay(final Context ctx, final WidgetConfig.IconType iconType,
            final String iconSet) {

        // Only GRID icons whose set has an entry in the underlay map get an underlay; every other
        // case yields NO_UNDERLAY.
        final Integer res = IconMaps.getUnderlay(iconType, iconSet);

        return res != null ? res.intValue() : WidgetIcon.NO_UNDERLAY;
    }

    /**
     * Returns a list of keys for the Map Icon annotation hashmap.
     *
     * @return
     */
    public static String[] getMappingAnnotationIconKeys() {
        return IconMaps.getMappingAnnotationIconKeys();
    }

    /**
     * Gets an icon resource annotation from the map icon annotation key (e.g. {escalator} etc)
     *
     * @param key
     * @return
     */
    public static Integer getMappingIconAnnotation(final String key) {
        // Keys keep their braces, so "{wifi}" matches; a null or empty key returns null.
        return IconMaps.getMappingIconAnnotation(key);
    }

    /**
     * Picks the namespace whose drawables are searched for custom icons. Without multi-event, this
     * is always the current config's namespace.
     */
    public static long getNamespaceToUseForIcons(final Context ctx) {
        final long result;

        final boolean isMultiEventActive = DataStoreSingleton.getInstance(ctx).isMultiEventActive();
        if (isMultiEventActive) {
            // In a multi-event setup the parent namespace is used for icons only if
            // the parent is a known icon override; otherwise the current event's namespace is used.
            final long parentNamespace = DataStoreSingleton.getInstance(ctx)
                    .getPrimaryConfig(ctx, false).getNamespace();
            if (IconMaps.isNamespaceOverridingChildIcons(parentNamespace)) {
                result = parentNamespace;
            } else {
                result = DataStoreSingleton.getInstance(ctx)
                        .getConfig(ctx, false).getNamespace();
            }
        } else {
            result = DataStoreSingleton.getInstance(ctx)
                    .getConfig(ctx, false).getNamespace();
        }

        return result;
    }

    /**
     * Loads the class "<package>.R", using the package name from the build info, and returns the
     * first nested class whose canonical name ends with the suffix, such as ".R.drawable". It logs
     * and returns null when either class cannot be found.
     */
    private static Class<?> getResourceClass(final String endsWith) {
        try {
            final Class<?> rClassBase = Class.forName(AlleRioApplication.getBuildInfo()
                    .getPackageName() + ".R");
            final Class<?>[] subClassTable = rClassBase.getDeclaredClasses();
            for (final Class<?> c : subClassTable) {
                final String name = c.getCanonicalName();
                if (name.endsWith(endsWith)) {
                    return c;
                }
            }
        } catch (final ClassNotFoundException e) {
            Log.err("^ ICON: getResourceClass() ClassNotFoundException: " + e.getMessage(), e);
        }

        Log.err("^ ICON: getResourceClass() Unable to find Sublass: " + endsWith);
        return null;
    }

    /**
     * Uses the same name filter as getDrawables, but over R.string fields, so the returned ids are
     * string resource ids.
     */
    public static List<Pair<String, Integer>> getStrings(
            final String startsWith,
            final String endsWith) {

        final List<Pair<String, Integer>> result =
                new ArrayList<Pair<String, Integer>>();

        final Class<?> rBaseCLass = IconManager.getResourceClass(".R.string");
        final Field[] strings = rBaseCLass.getFields();

        for (final Field dr : strings) {
            try {
                final String name = dr.getName();

                if (name.startsWith(startsWith) && name.endsWith(endsWith)) {
                    final Pair<String, Integer> pair = new Pair<String, Integer>(dr.getName(),
                            dr.getInt(null));
                    result.add(pair);
                }
            } catch (final IllegalArgumentException e) {
                // Fields that cannot be read are skipped
            } catch (final IllegalAccessException e) {
                // Fields that cannot be read are skipped
            }
        }
        return result;
    }

    /**
     * Get a trophy icon resource. Expects the key of the trophy, does not need the prefix.
     *
     * @param trophyKey
     * @return
     */
    public static Integer getTrophyIconResource(final String trophyKey) {
        // -1 is the not-found marker here. For example, "gold" looks up "ic_trophy_gold" and
        // returns null when no such drawable exists.
        final int iconId = IconManager.reflectDrawable(ICON_GM_TROPHY_PREFIX + trophyKey, -1);
        return iconId != -1 ? Integer.valueOf(iconId) : null;
    }

    public static void init(final Context ctx) {
        // Must be called before any icon, trophy or custom-icon lookup.
        sDrawableLoader = ReflectiveDrawableLoader.getInstance(ctx);
    }

    /**
     * Debug aid that logs the canonical name of each nested class of the named class. Any failure,
     * including an unknown class name, is logged rather than thrown.
     */
    public static void logSubClasses(final String base) {
        Log.debug("^ ICON: getSubClasses() Getting subclasses for " + base + " ============= ");
        try {
            final Class<?> rClass = Class.forName(base);

            final Class<?>[] subClassTable = rClass.getDeclaredClasses();

            for (final Class<?> subclass : subClassTable) {
                Log.debug("^ ICON: getSubClasses() Class: " + subclass.getCanonicalName());
            }
        } catch (final Exception e) {
            Log.err("^ ICON: getSubClasses() Error: " + e.getMessage(), e);
        }
    }

    private static int reflectDrawable(final String drawableName, final int defaultValue) {
        // Every name-based drawable lookup in this class goes through this method.
        return sDrawableLoader.getDrawableId(drawableName, defaultValue);
    }

    private static String getIconOverrideCacheKey(final long namespace) {
        // Namespace 42 gives "DL_42". Fetching and clearing both use this key, which ties them to
        // the same cache.
        return "DL_" + String.valueOf(namespace);
    }

    public static void getIconOverrideBitmap(final Context ctx,
            final String url,
            final long namespace,
            final Delegates.Action<Bitmap> callback) {

        // The fetch runs in doInBackground, off the main thread, and onPostExecute hands the
        // result to the callback on the main thread. The result is null when StringUtils.has
        // rejects the url or the loader returns no bitmap.
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(final String... params) {
                String url = params[0];
                Bitmap imageBitmap;
                if (StringUtils.has(url)) {
                    // The url is sanitised before it is logged and fetched, so the log shows the
                    // exact string that is requested.
                    url = UrlUtils.sanitiseUrl(url);
                    Log.debug("^ BITMAP: fetching '" + url + "'");
                    // A new loader is built for each call, keyed by namespace, so all bitmaps for
                    // one namespace share the cache that clearIconOverridesCache empties.
                    final GenieImageLoader imageLoader = new GenieImageLoader(
                            ctx.getApplicationContext(), true,
                            getIconOverrideCacheKey(namespace));
                    imageBitmap = imageLoader.getImageBitmap(url);
                } else {
                    Log.warn("^ BITMAP: Invalid URL '" + url + "'");
                    imageBitmap = null;
                }
                return imageBitmap;
            }

            @Override
            protected void onPostExecute(final Bitmap result) {
                // A null callback is allowed; the fetch still runs and the bitmap is dropped.
                if (callback != null) {
                    callback.execute(result);
                }
            }

        }.execute(url);
    }

    /**
     * This method will clear all icon overrides for the specified namespace
     *
     * @param ctx
     * @param namespace
     */
    public static void clearIconOverridesCache(final Context ctx, final long namespace) {
        // Builds its loader with the same application context and the same cache key as
        // getIconOverrideBitmap, so it empties the cache those fetches filled.
        final GenieImageLoader imageLoader = new GenieImageLoader(ctx.getApplicationContext(), true,
                IconManager.getIconOverrideCacheKey(namespace));
        imageLoader.clearCache();
    }

}
