package com.allerio.android.mapping.d2.containers;

import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This collection is used to provide a faster method of locating <code>MapItems</code> and
 * quickly associating <code>NaviIDs</code> with <code>MapIDs</code>. <Br>
 * MapItems themselves link to other map items (using ids) and these are cross referenced.
 * <p>
 * These cross reference links need to be established on load from the database (reLinkCollections).
 * <li>mapItemCollection: Collection with unique key = mapID and no duplicates.
 * <li>navIdToMapIdCollection : used to map navIDs to mapIDs.
 * <p>
 */
public final class MapItemStore {
    public static final int STARTING_MAP_SIZE = 1000;
    /**
     * Keyed by mapId, so adding an item with an existing key replaces the earlier item.
     */
    private final Map<String, AbstractMapItem> mapItemCollection = new HashMap<>(STARTING_MAP_SIZE);
    private final Map<String, String> navIdToMapIdCollection = new HashMap<>(MapItemStore.STARTING_MAP_SIZE);

    /**
     * @param mapID key to be looked up
     * @return the corresponding map item or if it does not exist return null
     */
    public AbstractMapItem getMapItem(final String mapID) {
        return this.mapItemCollection.get(mapID);
    }

    /**
     * @param naviID to be looked up
     * @return the mapId linked to naviID, or null if there is none
     * <p>
     */
    public String getMapIdfromNavId(final String naviID) {
        return this.navIdToMapIdCollection.get(naviID);
    }

    /**
     * @param collectionKey for the element. Should be the mapItems getMapID value
     * @param mapItem       to be added
     */
    public void addMapItem(final String collectionKey, final AbstractMapItem mapItem) {
        // Does not update navIdToMapIdCollection; call reLinkCollections after all items are
        // added.
        this.mapItemCollection.put(collectionKey, mapItem);
    }

    /**
     * Builds the cross referenced collections. mapItemCollection is the primary store
     * (with no duplicates); navIdToMapIdCollection cross refers navIds to mapIds. Walkway
     * adjacencies are then added in the reverse direction as well.
     */
    public void reLinkCollections() {
        AbstractMapItem mapItem;

        // generate reverse collections offsets
        Iterator<Map.Entry<String, AbstractMapItem>> iterator = this.getMapItemIterator();
        // Keys and naviIds are trimmed here. If two items share a trimmed naviId, the last one
        // iterated wins, and HashMap iteration order is unspecified.
        while (iterator.hasNext()) {
            final Map.Entry<String, AbstractMapItem> pairs = iterator.next();
            mapItem = pairs.getValue();
            this.navIdToMapIdCollection.put(mapItem.getNaviId().trim(), pairs.getKey().trim());
        }

        // relink adjacencies
        iterator = this.getMapItemIterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, AbstractMapItem> pairs = iterator.next();
            mapItem = pairs.getValue();
            if (mapItem.getType() == InterfaceMapItem.MAP_ITEM_WARP_POINT) {
                //We have a bidirectional join, so we need to build one the other way (up to now we only have one way joins)
                final Iterator<String> iteratorConnections = mapItem.getAdjacencies().iterator();
                while (iteratorConnections.hasNext()) {
                    final String link = iteratorConnections.next();
                    // Throws NullPointerException if a link names a naviId with no map item. Items
                    // with a null naviId already fail in the first pass.
                    final AbstractMapItem tmpMapItem = this.getMapItem(this.getMapIdfromNavId(link));
                    // Running this method twice adds the reverse adjacencies again.
                    tmpMapItem.addAdjacency(mapItem.getNaviId());
                }
            }
        }
    }

    /**
     * @return iterator to go through all mapItems
     */
    public Iterator<Map.Entry<String, AbstractMapItem>> getMapItemIterator() {
        return this.mapItemCollection.entrySet().iterator();
    }

    /**
     * @return true if there is no mapItemCollection collection
     */
    public boolean isMapItemsNull() {
        // Always false, because the field is final and initialised.
        return (this.mapItemCollection == null);
    }

    /**
     * @return true if there are no mapItemCollection or if there are no elements inside the collection
     */
    public boolean isMapItemsEmpty() {
        return (this.mapItemCollection == null || this.mapItemCollection.size() == 0);
    }

    /**
     * @return int the number of mapItems in the mapItemCollection
     */
    public int getMapItemCount() {
        return (this.mapItemCollection.size());
    }

    /**
     * @param testName the map item to look for in the mapItemCollection collection
     * @return true if mapItemCollection exists, false if not
     */
    public boolean containsMapItem(final String testName) {
        return (this.mapItemCollection.containsKey(testName));
    }
}
