/*
 * Chooses the row holder for an entity type: activity-stream comments get the deletable holder,
 * sessions and sub-sessions the session holder, and every other type the common holder.
 */
package com.allerio.android.adapters.entity.genericviewholders;

import android.view.View;

import com.ixnelio.common.db.entityfactory.GenieEntity;

public class ViewHolderFactory {

    public static AbstractViewHolder getInstance(GenieEntity type, View row) {
        final AbstractViewHolder vh;
        // A null type throws here, because switching on a null enum fails.
        switch (type) {
        case ACTIVITYSTREAMCOMMENT: {
            vh = new DeletableViewHolder(row);
            break;
        }
        case SESSION:
        case SUBSESSION:
            vh = new SessionViewHolder(row);
            break;
        default:
            vh = new CommonViewHolder(row);
        }
        return vh;
    }

}
