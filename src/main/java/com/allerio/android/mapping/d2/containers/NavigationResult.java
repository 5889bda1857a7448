package com.allerio.android.mapping.d2.containers;

import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the result of a shortest path calculation. It is simply a list of the map items of all
 * the points in the shortest path.
 * <p>
 */
public final class NavigationResult {
    private final List<AbstractMapItem> mPoints;
    private final String mOrigin;
    private final String mDestination;

    /**
     * @param navigationPoints (a collection of at least 2 waypoints from a to b inclusive)
     */
    public NavigationResult(final List<AbstractMapItem> navigationPoints) {
        // A list with fewer than two points becomes an empty, invalid result with null origin and
        // destination.
        if (navigationPoints != null && navigationPoints.size() > 1) {
            // The caller's list is kept as given, without a copy.
            mPoints = navigationPoints;
            mOrigin = navigationPoints.get(0).getMapId();
            mDestination = navigationPoints.get(navigationPoints.size() - 1).getMapId();
        } else {
            mPoints = new ArrayList<>();
            mOrigin = null;
            mDestination = null;
        }
    }

    /**
     * Returns the size (number of waypoints) in the path.
     *
     * @return int 0 if the list is empty or null, else the no. of elements
     */
    public int getNavigationPointsSize() {
        return (this.mPoints != null) ? this.mPoints.size() : 0;
    }

    /**
     * Returns the whole path as a list of abstractMapItems.
     *
     * @return List<AbstractMapItem> the navigable points of the path, from origin to destination.
     */
    public List<AbstractMapItem> getNavigationPoints() {
        return this.mPoints;
    }

    /**
     * @return the Map ID of the first waypoint in the route.
     */
    public String getOrigin() {
        return this.mOrigin;
    }

    /**
     * @return the Map ID of the final waypoint in the route.
     */
    public String getDestination() {
        return this.mDestination;
    }

    /**
     * This method calculates which hall to load based upon the current hall and the navigationIDs within the
     * navigation result.
     *
     * @param naviID, String reference to NavID value
     * @param currentHallToLoad, id of hall currently loaded
     * @return -1 if no new hall needs to be loaded (e.g. after incomplete nav result OR all from current hall) else return id of hall otherwise
     */
    public long calculateHallToLoad(String naviID, long currentHallToLoad) {
        long toReturn = -1;

        if (currentHallToLoad == -1) {


        } else {
            // If the naviId appears more than once, the last matching type-51 item is used.
            // indexOf returns the first occurrence equal to that item.
            int found = -1;
            for (AbstractMapItem item : mPoints) {
                if (item.getType() == InterfaceMapItem.MAP_ITEM_WARP_POINT) {
                    if (item.getNaviId().equals(naviID)) {
                        found = mPoints.indexOf(item);
                    }
                }
            }

            //Get the previous and the next one anyway and use these as a basis
            if (found != -1) {
                AbstractMapItem prev = found > 0 ? mPoints.get(found - 1) : null;
                AbstractMapItem next = found < mPoints.size() - 1 ? mPoints.get(found + 1) : null;

                // The previous point's hall is checked before the next point's. This returns the
                // first neighbouring hall that differs from the current one.
                if (prev != null && prev.getHallId() != currentHallToLoad) {
                    toReturn = prev.getHallId();
                } else if (next != null && next.getHallId() != currentHallToLoad) {
                    toReturn = next.getHallId();
                }
            }

        }

        return toReturn;
    }

    @Override
    public String toString() {
        return "NavigationResult[From:" + this.mOrigin + "/ to:" + this.mDestination + " / steps: " + this.mPoints.size() + "]";
    }

    /**
     * True only when the path had at least two points.
     */
    public boolean isValid() {
        return (mOrigin != null && mDestination != null);
    }


}
