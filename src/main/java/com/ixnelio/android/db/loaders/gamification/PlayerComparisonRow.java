/*
 * Holds one row of a two-player comparison: a shared title, image and featured flag, plus each
 * side's name, id, description, progress, max value and raw game model. The max getters never
 * return less than the progress value. The normalised getters scale progress onto 0–100 against
 * that max using NormUtil, and return 0 when progress is 0. Rows are filled through setters after
 * construction; only the entity and its id are fixed.
 */
package com.ixnelio.android.db.loaders.gamification;

import com.allerio.android.utils.math.NormUtil;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public class PlayerComparisonRow {

    private String mLeftPlayerName;
    /**
     * Written by setLeftPlayerId and read by getLeftPlaterId.
     */
    private long mLeftPlaterId;
    private String mRightPlayerName;
    private long mRightPlayerId;
    private long mLeftProgressValue;
    private long mRightProgressValue;
    private String mLeftDescription;
    private long mLeftMaxValue;
    private String mRightDescription;
    private long mRightMaxValue;
    /**
     * The entity type and id are set once in the constructor and identify what the row compares.
     */
    private final GenieEntity mEntity;
    private final long mEntityId;
    private PlayerGameGsonModel mLeftPlayerGameObject;
    private PlayerGameGsonModel mRightPlayerGameObject;

    private String mRowImage;
    /**
     * Left null unless setRowImageColour is called.
     */
    private String mRowImageColour;
    private String mRowTitle;
    private boolean mIsFeatured;

    public PlayerComparisonRow(final GenieEntity entity, final long entityId) {
        mEntity = entity;
        mEntityId = entityId;
    }

    public GenieEntity getEntity() {
        return mEntity;
    }

    public long getEntityId() {
        return mEntityId;
    }

    public String getLeftDescription() {
        return mLeftDescription;
    }

    public long getLeftMaxValue() {
        // Example: max 0 with progress 40 returns 40, so a side whose max was never set uses its
        // progress as the full scale.
        return mLeftMaxValue < mLeftProgressValue ? mLeftProgressValue : mLeftMaxValue;
    }

    public int getLeftNormalisedValue() {
        // Zero progress short-circuits to 0, so a blank side with max 0 never builds a 0..0 range.
        // Example: max 200 and progress 50 maps the range 0..200 onto 0..100.
        return mLeftProgressValue == 0 ? 0 :
            normalise(getLeftMaxValue(), 0L, 100L, 0L, mLeftProgressValue);
    }

    public long getLeftPlaterId() {
        return mLeftPlaterId;
    }

    public PlayerGameGsonModel getLeftPlayerGameObject() {
        return mLeftPlayerGameObject;
    }

    public String getLeftPlayerName() {
        return mLeftPlayerName;
    }

    public long getLeftProgressValue() {
        return mLeftProgressValue;
    }

    public String getRightDescription() {
        return mRightDescription;
    }

    public long getRightMaxValue() {
        // Same rule as the left side: the result is never below the right progress value.
        return mRightMaxValue < mRightProgressValue ? mRightProgressValue : mRightMaxValue;
    }

    public int getRightNormalisedValue() {
        // Same as the left side: 0 when progress is 0, otherwise progress is scaled against
        // getRightMaxValue onto 0..100.
        return mRightProgressValue == 0 ? 0 :
            normalise(getRightMaxValue(), 0L, 100L, 0L, mRightProgressValue);
    }

    public PlayerGameGsonModel getRightPlayerGameObject() {
        return mRightPlayerGameObject;
    }

    public long getRightPlayerId() {
        return mRightPlayerId;
    }

    public String getRightPlayerName() {
        return mRightPlayerName;
    }

    public long getRightProgressValue() {
        return mRightProgressValue;
    }

    public String getRowImage() {
        return mRowImage;
    }

    public String getRowImageColour() {
        return mRowImageColour;
    }

    public String getRowTitle() {
        return mRowTitle;
    }

    public boolean isFeatured() {
        return mIsFeatured;
    }

    public void setFeatured(final boolean isFeatured) {
        mIsFeatured = isFeatured;
    }

    public void setLeftDescription(final String value) {
        mLeftDescription = value;
    }

    public void setLeftMaxValue(final long value) {
        mLeftMaxValue = value;
    }

    public void setLeftPlayerGameObject(final PlayerGameGsonModel playerGame) {
        mLeftPlayerGameObject = playerGame;
    }

    /**
     * Stored in mLeftPlaterId, which getLeftPlaterId returns.
     */
    public void setLeftPlayerId(final long value) {
        mLeftPlaterId = value;
    }

    public void setLeftPlayerName(final String value) {
        mLeftPlayerName = value;
    }

    public void setLeftProgressValue(final long value) {
        mLeftProgressValue = value;
    }

    public void setRightDescription(final String value) {
        mRightDescription = value;
    }

    public void setRightMaxValue(final long value) {
        mRightMaxValue = value;
    }

    public void setRightPlayerGameObject(final PlayerGameGsonModel playerGame) {
        mRightPlayerGameObject = playerGame;
    }

    public void setRightPlayerId(final long value) {
        mRightPlayerId = value;
    }

    public void setRightPlayerName(final String value) {
        mRightPlayerName = value;
    }

    public void setRightProgressValue(final long value) {
        mRightProgressValue = value;
    }

    public void setRowImage(final String url) {
        mRowImage = url;
    }

    public void setRowImageColour(final String hexColour) {
        mRowImageColour = hexColour;
    }

    public void setRowTitle(final String title) {
        mRowTitle = title;
    }

    private static int normalise(final long upperUndeformed, final long lowerUndeformed,
            final long upperReformed, final long lowerReformed, final long value) {

        // NormUtil takes each range's upper bound before its lower bound, for the source range and
        // then the target range.
        final NormUtil norm = new NormUtil(upperUndeformed, lowerUndeformed, upperReformed,
                lowerReformed);

        // The long result is cast to int, which truncates any fraction.
        return (int) norm.normalize(value);
    }
}
