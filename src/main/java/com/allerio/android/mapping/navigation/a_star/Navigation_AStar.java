package com.allerio.android.mapping.navigation.a_star;

import com.allerio.android.mapping.d2.containers.MapItemStore;
import com.allerio.android.mapping.d2.containers.NavigationResult;
import com.allerio.android.mapping.d2.containers.mapItems.MapPointWarp;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * A* search over the navigation graph of a {@link MapItemStore}. Nodes are the map items with a
 * valid navigation point; edges are their adjacencies (navigation ids). A step within a hall costs
 * the straight-line distance between the two points, a step between halls (through warps) costs
 * the warp's weight. The heuristic is the straight-line distance to the destination when in the
 * destination's hall, and 0 elsewhere.
 */
public class Navigation_AStar {

    private final MapItemStore mStore;
    private final boolean mIsMultihall;
    /** Navigable items by lower-cased navigation id, since adjacencies may be stored lower-cased. */
    private final Map<String, AbstractMapItem> mNodesByNaviId = new HashMap<String, AbstractMapItem>();

    public Navigation_AStar(final MapItemStore store, final boolean isMultihall) {
        mStore = store;
        mIsMultihall = isMultihall;

        // Only valid navigation points with a non-empty navi id become nodes. A later item whose
        // trimmed, lower-cased id is the same replaces the earlier one.
        final Iterator<Map.Entry<String, AbstractMapItem>> iterator = store.getMapItemIterator();
        while (iterator.hasNext()) {
            final AbstractMapItem item = iterator.next().getValue();
            if (item.isValidNavigationPoint() && item.getNaviId() != null && item.getNaviId().length() > 0) {
                // The key must be made the same way as the adjacency lookup in calculatePath.
                mNodesByNaviId.put(item.getNaviId().trim().toLowerCase(), item);
            }
        }
    }

    /**
     * Finds the cheapest route between two map items.
     *
     * @param fromMapId map id of the start
     * @param toMapId   map id of the destination
     * @param hallId    the hall to stay in for a single-hall search (-1 for any)
     * @return the route from start to destination inclusive; an invalid (empty) result when there
     *         is none
     */
    public NavigationResult calculatePath(final String fromMapId, final String toMapId, final long hallId) {
        final AbstractMapItem start = mStore.getMapItem(fromMapId);
        final AbstractMapItem goal = mStore.getMapItem(toMapId);
        // Invalid endpoints give the empty result without searching. The start is found by map id
        // and does not have to be a node.
        if (start == null || goal == null || !start.isValidNavigationPoint() || !goal.isValidNavigationPoint()) {
            return new NavigationResult(null);
        }

        final Map<AbstractMapItem, Double> costSoFar = new HashMap<AbstractMapItem, Double>();
        final Map<AbstractMapItem, AbstractMapItem> cameFrom = new HashMap<AbstractMapItem, AbstractMapItem>();
        final Map<AbstractMapItem, Double> estimate = new HashMap<AbstractMapItem, Double>();
        final Set<AbstractMapItem> closed = new HashSet<AbstractMapItem>();
        // The order reads the estimate map, so an item's estimate must not change while it is
        // queued; see the remove before the update below.
        final PriorityQueue<AbstractMapItem> open = new PriorityQueue<AbstractMapItem>(16, new Comparator<AbstractMapItem>() {
            @Override
            public int compare(final AbstractMapItem a, final AbstractMapItem b) {
                return Double.compare(estimate.get(a), estimate.get(b));
            }
        });

        // The start has no cameFrom entry, which is what ends the walk in buildPath.
        costSoFar.put(start, 0d);
        estimate.put(start, heuristic(start, goal));
        open.add(start);

        while (!open.isEmpty()) {
            final AbstractMapItem current = open.poll();
            // Compared by identity: the goal is reached only when the node found through an
            // adjacency is the very object the store returned for toMapId.
            if (current == goal) {
                return new NavigationResult(buildPath(cameFrom, goal));
            }
            // An item already expanded is not expanded again.
            if (!closed.add(current)) {
                continue;
            }
            for (final String adjacency : current.getAdjacencies()) {
                final AbstractMapItem next = mNodesByNaviId.get(adjacency.trim().toLowerCase());
                // The hall rule is applied to neighbours only, so the start may lie in another
                // hall.
                if (next == null || closed.contains(next) || !isAllowed(next, hallId)) {
                    continue;
                }
                final double cost = costSoFar.get(current) + stepCost(current, next);
                final Double known = costSoFar.get(next);
                if (known == null || cost < known) {
                    costSoFar.put(next, cost);
                    cameFrom.put(next, current);
                    // PriorityQueue does not reorder an element whose key changes, so the item is
                    // taken out and added again with its new estimate.
                    open.remove(next);
                    estimate.put(next, cost + heuristic(next, goal));
                    open.add(next);
                }
            }
        }
        return new NavigationResult(null);
    }

    private boolean isAllowed(final AbstractMapItem item, final long hallId) {
        // A multi-hall search ignores hallId entirely.
        return mIsMultihall || hallId == -1 || item.getHallId() == hallId;
    }

    private static double stepCost(final AbstractMapItem from, final AbstractMapItem to) {
        if (from.getHallId() != to.getHallId()) {
            // Crossing halls costs the weight of the warp being left; any other item crossing
            // costs DEFAULT_NAVIGATION_WEIGHT.
            return from instanceof MapPointWarp ? ((MapPointWarp) from).getWarpWeight() : MapPointWarp.DEFAULT_NAVIGATION_WEIGHT;
        }
        return distance(from, to);
    }

    private static double heuristic(final AbstractMapItem item, final AbstractMapItem goal) {
        // Across halls the straight-line distance is not comparable, so it adds nothing there.
        return item.getHallId() == goal.getHallId() ? distance(item, goal) : 0d;
    }

    private static double distance(final AbstractMapItem a, final AbstractMapItem b) {
        // For example, points (0,0) and (3,4) are 5 apart.
        return Math.hypot(a.getNaviX() - b.getNaviX(), a.getNaviY() - b.getNaviY());
    }

    private static List<AbstractMapItem> buildPath(final Map<AbstractMapItem, AbstractMapItem> cameFrom, final AbstractMapItem goal) {
        final List<AbstractMapItem> path = new ArrayList<AbstractMapItem>();
        // Walks back from the goal to the start, then reverses the list. If start and goal are the
        // same item the route holds just that item.
        for (AbstractMapItem item = goal; item != null; item = cameFrom.get(item)) {
            path.add(item);
        }
        Collections.reverse(path);
        return path;
    }
}
