/*
 * Builds debug list views of the app's resources: drawables and strings listed by IconManager,
 * theme icons by name with and without overrides, map and trophy drawables, and the activities
 * declared in the package manifest. Each add method builds one adapter and passes it to
 * createListView under a fixed tag. The constructor sorts the two public static icon name arrays
 * in place, so they stay sorted for every later reader.
 */
package com.allerio.android.fragments.utils;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.adapters.reflection.ActivityInfoResourceAdapter;
import com.allerio.android.adapters.reflection.DrawableResourceAdapter;
import com.allerio.android.adapters.reflection.StringResourceAdapter;
import com.allerio.android.ui.help.UIUtils;
import com.ixnelio.android.db.config.GenieThemeImagesArrayAdapter;
import com.ixnelio.android.db.config.IconManager;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ResourceCheckViewHelper extends BaseViewHelper {

    /**
     * Orders activities by their class name string, so the manifest list reads alphabetically.
     */
    private static class ActivityInfoComparator implements Comparator<ActivityInfo> {

        @Override
        public int compare(final ActivityInfo first, final ActivityInfo second) {
            return first.name.compareTo(second.name);
        }

    }

    // @formatter:off
    public static final String[] NORMAL_ICONS_ARRAY = new String[] {
            "agenda",   
            "atoz1",
            "atoz2",
            "attendee",
            "barcode",
            "breakout",
            "bus",
            "car",
            "checkin",
            "chair_lift",
            "cityguide",
            "contact",
            "coupons",
            "directions",
            "download",
            "exhibitor",
            "event",
            "facebook",
            "favourites",
            "faq",
            "featured",
            "feedback",
            "flag",
            "floorplan",
            "flickr",
            "food",
            "folder",               
            "googleplus",
            "info",
            "linkedin",
            "maps",
            "meeting",
            "messages",
            "multieventgoback",
            "multieventselector",   
            "myagenda",   
            "mydownloads",
            "myevent",
            "mynetwork",
            "favexhibitor",   
            "favspeaker", 
            "mynotes",
            "myprivacy",
            "myproducts",
            "myqrcodes",
            "myschedule",
            "networking",
            "news",
            "news_social",
            "newspaper",
            "notes",
            "opening",
            "pinterest",
            "product",
            "profile",
            "photo",
            "qrreader",
            "recommendation",
            "register1",
            "register2",
            "route",
            "schedule",
            "search",
            "sector",
            "settings",
            "share",
            "share2",
            "ski_lift",
            "snapshot",
            "social",
            "speakers",
            "ticket",
            "train",
            "tram",
            "travel",
            "travel_accom",
            "topic",
            "tumblr",
            "twitter",
            "upload",
            "venue",
            "video",
            "wine",
            "wifi1", 
            "workshop",
            "youtube"
    };
    // @formatter:on
    
    public static final String[] TROPHY_ICONS = new String[] {
        "ic_trophy_upload",
        "ic_trophy_trophy",
        "ic_trophy_treasurehunt",
        "ic_trophy_time",
        "ic_trophy_social",
        "ic_trophy_sessions",
        "ic_trophy_search",
        "ic_trophy_schedule",
        "ic_trophy_scanning",
        "ic_trophy_pictures",
        "ic_trophy_networking",
        "ic_trophy_medal",
        "ic_trophy_location",
        "ic_trophy_connections"
    };
    
    /**
     * Arrays.sort reorders the shared static arrays themselves, not copies, so constructing any
     * instance changes the order every reader sees; sorting arrays that are already sorted leaves
     * them as they are.
     */
    public ResourceCheckViewHelper(final FragmentActivity activity) {
        super(activity);
        Arrays.sort(NORMAL_ICONS_ARRAY);
        Arrays.sort(TROPHY_ICONS);
    }

    /**
     * Passes empty strings for both filter arguments, while the mapping and trophy views pass a
     * name prefix such as "ic_map_".
     */
    public View addAllDrawablesView() {
        final List<Pair<String, Integer>> list = IconManager.getDrawables("", "");
        final DrawableResourceAdapter adapter = new DrawableResourceAdapter(getActivity(),
                R.id.line1,
                list);
        return createListView(adapter, "All");
    }

    /**
     * Uses the same empty filter arguments as addAllDrawablesView, but lists string resources
     * through a string adapter.
     */
    public View addAllStringsView() {
        final List<Pair<String, Integer>> list = IconManager.getStrings("", "");
        final StringResourceAdapter adapter = new StringResourceAdapter(getActivity(),
                R.id.line1,
                list);
        return createListView(adapter, "Strings");
    }

    /**
     * Shows NORMAL_ICONS_ARRAY with the adapter's last flag false; addGenieDrawablesViewOverriden
     * differs only in passing true and in its tag.
     */
    public View addGenieDrawablesView() {
        final GenieThemeImagesArrayAdapter adapter = new GenieThemeImagesArrayAdapter(getActivity(), NORMAL_ICONS_ARRAY, false);
        
        return createListView(adapter, "GMICONS");
    }
    
    public View addGenieDrawablesViewOverriden() {
        final GenieThemeImagesArrayAdapter adapter = new GenieThemeImagesArrayAdapter(getActivity(), NORMAL_ICONS_ARRAY, true);
        
        return createListView(adapter, "GMICONS-OV");
    }

    /**
     * Reads the activities declared for the package named by the build info. Any exception from
     * the lookup, such as the package not being found, yields an Activities list with no rows
     * rather than propagating.
     */
    public View addManifestActivitiesView() {
        final ActivityInfo[] list;
        try {
            final PackageInfo packageInfo =
                    getActivity().getPackageManager().getPackageInfo(
                            AlleRioApplication.getBuildInfo().getPackageName(),
                            PackageManager.GET_ACTIVITIES);
            list = packageInfo.activities;
        } catch (final Exception e) {
            final ActivityInfo[] empty = {};
            return createListView(new ActivityInfoResourceAdapter(getActivity(), R.id.line1, empty), "Activities");
        }

        // Sorts the array from PackageInfo in place by class name before it is shown.
        Arrays.sort(list, new ActivityInfoComparator());

        final ActivityInfoResourceAdapter adapter = new ActivityInfoResourceAdapter(getActivity(),
                R.id.line1,
                list);
        return createListView(adapter, "Activities");
    }

    public View addMappingIconsView() {
        final List<Pair<String, Integer>> list = IconManager.getDrawables(
                "ic_map_",
                "");
        final DrawableResourceAdapter adapter = new DrawableResourceAdapter(getActivity(),
                R.id.line1,
                list);
        return createListView(adapter, "Mapping");
    }
    
    /**
     * Lists drawables whose names start with "ic_trophy_", and only this view also passes the
     * adapter a color filter derived from the title colour, so each icon is tinted with it.
     */
    public View addTrophyIcons() {
        final List<Pair<String, Integer>> list = IconManager.getDrawables(
                "ic_trophy_",
                "");
        final DrawableResourceAdapter adapter = new DrawableResourceAdapter(getActivity(),
                R.id.line1,
                list,
                UIUtils.calculateOverridingColorFilter(getTitleColour()));
        return createListView(adapter, "Trophy");
    }
}
