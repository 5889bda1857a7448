/*
 * Read-only view of a list entry that list screens use for display text, flags, styling and
 * navigation. CursorEntityWrapper implements it from a database row.
 */
package com.allerio.android.container;

import android.app.Activity;
import android.content.Intent;

import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public interface EntityWrapper {
    GenieEntity getEntityType();

    String getFullDescription();

    long getId();

    String getImageUrl();

    String getIndicatorColor();

    GmListModifier getListModifier();

    String getLocation();

    String getMiddleLeftRowValue();

    String getMiddleRightRowValue();

    String getName();

    boolean hasNote();

    boolean isFavourite();

    boolean isBookmarked();

    boolean isFeatured();

    boolean allowDelete();

    boolean limitDescription();

    /**
     * Has the same signature as Parcelable's method, so an implementer that is also Parcelable
     * satisfies both with one method.
     */
    int describeContents();

    /**
     * May return null: CursorEntityWrapper does so for entity types that have no details screen.
     */
    Intent generateDetailsIntent(Activity activity);
}
