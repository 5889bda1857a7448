package com.ixnelio.common.services.dss;

import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.net.providers.CommonNetworkDownloader;
import com.ixnelio.common.platform.json.IJsonObject;
import com.ixnelio.common.utils.CommonLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.inject.Inject;

/**
 * The Data Sync Strategy contains a queue of work items.
 * The {@link #createStrategy} method asks the web service for the count of every requested
 * entity and splits each entity into pages no larger than the downloader's offset limit.
 * Queue members are accessible via the {@link #getNextWorkItem()} method, and are single pages
 * of data per entity.
 * Both methods are synchronized, so the queue can be shared between threads.
 */
public class DataInitialisationStrategyManager {

    /**
     * Not thread-safe itself; every access goes through the synchronized methods.
     */
    private LinkedList<DataInitialisationStrategyItem> mQueue;
    private CommonNetworkDownloader mDownloader;

    /**
     * Dependency-injectable constructor. All class variables are initialised.
     */
    @Inject
    public DataInitialisationStrategyManager(final CommonNetworkDownloader downloader) {
        mDownloader = downloader;
        mQueue = new LinkedList<DataInitialisationStrategyItem>();
    }

    /**
     * Creates a kind of to-do list of which entity to download from which offset, with what page
     * size.
     *
     * @throws StrategyCreationException
     *             if no entities are given or the entity counts could not be retrieved.
     */
    public synchronized void createStrategy(final GenieEntity[] entities, final String dataversion,
        final Long namespaceId) throws StrategyCreationException {
        // entities must not be null; an empty array is refused before the queue is cleared or any
        // network call is made.
        if (entities.length == 0) {
            throw new StrategyCreationException(
                "Tried to create a data init strategy with no types.");
        }

        // Clearing here lets one manager be reused; any items still queued from an earlier run are
        // discarded.
        mQueue.clear();

        final Map<GenieEntity, Integer> totalAvailableCounts = getCounts(namespaceId, entities,
            dataversion);

        // Page size is the server offset limit; a limit of zero or less would loop forever once
        // any entity has records.
        final int itemMaxDataSize = mDownloader.getOffsetLimit(namespaceId, true);

        int currentOffset;
        int itemDataSize;
        int remaining;
        int totalAvailable;
        boolean firstOfType;
        for (final GenieEntity type : entities) {
            // Unboxing is safe because getCounts puts an entry for every entity passed in.
            totalAvailable = totalAvailableCounts.get(type);

            // Add as many queue items as needed to cover the entire size of the current entity.
            currentOffset = 0;
            firstOfType = true;
            // An entity with a count of 0 adds no items and therefore never gets a DOWNLOAD
            // notification.
            while (currentOffset < totalAvailable) {
                // If the remaining number of items is smaller than the max page size,
                // only download that many remaining items.
                itemDataSize = itemMaxDataSize;
                remaining = totalAvailable - currentOffset;
                // Only the last page is shortened, e.g. 250 records with limit 100 give pages
                // 0/100, 100/100, 200/50.
                if (remaining < itemMaxDataSize) {
                    itemDataSize = remaining;
                }

                mQueue.add(new DataInitialisationStrategyItem(type, currentOffset, itemDataSize,
                    totalAvailable, firstOfType));

                currentOffset += itemDataSize;
                firstOfType = false;
            }
        }
    }

    /**
     * Gets the next queue item and removes it from the queue.
     *
     * @return A work item containing information about entity, offset and size. When the queue has
     *         run out of items, returns {@code null}. That means if the last item has been returned
     *         but not downloaded yet, this method can't be used to determine when the final
     *         download has completed - it will return {@code null} even though downloading of the
     *         final item hasn't finished yet.
     */
    public synchronized DataInitialisationStrategyItem getNextWorkItem() {
        // Returns null instead of throwing when the queue is empty, which is the signal that ends
        // each downloader.
        return mQueue.size() > 0
            ? mQueue.remove()
            : null;
    }

    /**
     * Used to retrieve information about the number of available records per entity.
     *
     * @throws StrategyCreationException
     *             if the counts could not be retrieved.
     */
    private Map<GenieEntity, Integer> getCounts(final Long namespaceId,
        final GenieEntity[] entities, final String dataversion) throws StrategyCreationException {
        final HashMap<GenieEntity, Integer> counts = new HashMap<GenieEntity, Integer>();

        NetworkResultJsonContent result;
        try {
            // Retrieve counts using download function.
            result = mDownloader.getEntityCounts(namespaceId, entities, dataversion);

            // Check for success, then assign the count to the relevant entity.
            if (!result.isSuccesful()) {
                CommonLog.err("^STRATEGY: Error retrieving entity counts. Server returned code %s",
                    result.getResponseCode());
                throw new StrategyCreationException();
            }

            // Both a missing body and a body without "data" are treated as a failed count request.
            if ((result.getJsonObject() == null) || !result.getJsonObject().has("data")) {
                CommonLog
                    .err("^STRATEGY: Error retrieving entity counts. Server returned response %s",
                        result.getJsonObject() == null
                            ? "<null>"
                            : result.getJsonObject().toString());
                throw new StrategyCreationException();
            }

            // Copy counts into map.
            final IJsonObject dataObject = result.getJsonObject().optJSONObject("data");
            for (final GenieEntity type : entities) {
                // optInt gives 0 for an entity absent from the response, so it is silently skipped
                // rather than failing.
                counts.put(type, dataObject.optInt(type.getEntityName()));
            }
        }
        catch (IOException e) {
            CommonLog.err("^STRATEGY: Network error retrieving entity counts");
            throw new StrategyCreationException();
        }

        return counts;
    }

}
