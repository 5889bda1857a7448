package com.ixnelio.common.services.dss;

import com.ixnelio.common.db.entityfactory.GenieEntity;

/**
 * A class used for communicating how a data initialisation strategy can be broken down into
 * work that downloading threads can handle.
 * <p>
 * Work items should be retrieved from the strategy manager in order, hence the overall logic of
 * retrieval should be coordinated by that.
 * </p>
 */
public class DataInitialisationStrategyItem {

    /**
     * The entity type for which data should be downloaded.
     */
    private GenieEntity mEntity;

    /**
     * The data source item offset of the page that should be downloaded.
     */
    private int mOffset;

    /**
     * The page size specified on the service call.
     */
    private int mSize;

    /**
     * The overall data source count for the entity.
     */
    private int mTotalAvailable;

    /**
     * True only for the page at offset 0 of an entity; that page triggers the DOWNLOAD
     * notification.
     */
    private boolean mStartingNewEntity;

    /**
     * Default constructor using fields listed in this class.
     *
     * @param entity
     *            The entity type for which data should be downloaded.
     * @param offset
     *            The data source item offset of the page that should be downloaded.
     * @param size
     *            The page size specified on the service call.
     * @param totalAvailable
     *            The overall data source count for the entity.
     * @param startingNewEntity
     *            Whether or not downloading this work item will be the first for the entity it
     *            covers.
     */
    public DataInitialisationStrategyItem(
        final GenieEntity entity,
        final int offset,
        final int size,
        final int totalAvailable,
        final boolean startingNewEntity) {
        // Values are stored unchanged; the strategy manager ensures offset plus size never exceeds
        // totalAvailable.
        mEntity = entity;
        mOffset = offset;
        mSize = size;
        mTotalAvailable = totalAvailable;
        mStartingNewEntity = startingNewEntity;
    }

    public boolean isStartingNewEntity() {
        return mStartingNewEntity;
    }

    public GenieEntity getEntity() {
        return mEntity;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getSize() {
        return mSize;
    }

    public int getTotalAvailable() {

        return mTotalAvailable;
    }
}
