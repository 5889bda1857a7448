/*
 * Adapts an ActivityStreamComment to the EntityWrapper interface so a list row can show the
 * comment's author name, author image, message and relative time. The one per-viewer decision is
 * ownership. The constructor works it out once by comparing ids, and it decides whether deletion
 * is offered. The remaining hooks return fixed null, false or zero values, so the row gets no
 * location, colour, note, favourite, bookmark or details screen.
 */
package com.allerio.android.container.typed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.allerio.android.container.EntityWrapper;
import com.allerio.android.utils.social.StatusDateUtils;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.ActivityStreamComment;

public class ActivityStreamCommentWrapper implements EntityWrapper
{
    private final ActivityStreamComment mEntity;
    private final Context mContext;
    /**
     * Fixed at construction and never recomputed. A comment built before the visitor logs in keeps
     * false even after login.
     */
    private final boolean mOwnedByCurrentUser;

    public ActivityStreamCommentWrapper( ActivityStreamComment entity, VisitorGsonModel currentVisitor, Context context )
    {
        this.mEntity = entity;
        this.mContext = context;
        // Both null checks guard the longValue() unboxing of author_visitor. For example, visitor
        // id 42 with author_visitor 42 gives true, while author_visitor null or a null visitor
        // gives false.
        if ( currentVisitor != null && mEntity.author_visitor != null )
            this.mOwnedByCurrentUser = currentVisitor.getId() == mEntity.author_visitor.longValue();
        else
            this.mOwnedByCurrentUser = false;
    }

    @Override
    public GenieEntity getEntityType()
    {
        return GenieEntity.ACTIVITYSTREAMCOMMENT;
    }

    @Override
    public String getFullDescription()
    {
        return mEntity.message;
    }

    @Override
    public boolean allowDelete()
    {
        return mOwnedByCurrentUser;
    }

    @Override
    public long getId()
    {
        return mEntity.getId();
    }

    @Override
    public String getImageUrl()
    {
        return mEntity.author_imageUrl;
    }

    @Override
    public String getIndicatorColor()
    {
        return null;
    }

    @Override
    public String getLocation()
    {
        return null;
    }

    @Override
    public GmListModifier getListModifier()
    {
        // Each call builds a new anonymous modifier. It asks for a thumbnail but supplies no
        // default thumbnail url, and returns zero for both the placeholder asset id and the
        // version.
        return new GmListModifier()
        {
            @Override
            public String getDefaultThumbnailUrl()
            {
                return null;
            }

            @Override
            public boolean showThumbnail()
            {
                return true;
            }

            @Override
            public int getPlaceholderAssetId()
            {
                return 0;
            }

            @Override
            public int getVersion()
            {
                return 0;
            }
        };
    }

    @Override
    public String getMiddleLeftRowValue()
    {
        // A comment without a timestamp gets no middle-left text. Otherwise the timestamp's
        // milliseconds go to the StatusDateUtils instance for this context, which produces the
        // time-difference string.
        return mEntity.timestamp != null ? StatusDateUtils.getInstance( mContext ).getTimeDiffString( mEntity.timestamp
                .getTime() ) : null;
    }

    @Override
    public String getMiddleRightRowValue()
    {
        return null;
    }

    @Override
    public String getName()
    {
        return mEntity.author_name;
    }

    @Override
    public boolean hasNote()
    {
        return false;
    }

    @Override
    public boolean isFavourite()
    {
        return false;
    }

    @Override
    public Intent generateDetailsIntent( Activity activity )
    {
        return null;
    }

    @Override
    public boolean isBookmarked()
    {
        return false;
    }

    @Override
    public boolean isFeatured()
    {
        return false;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean limitDescription()
    {
        return false;
    }

}
