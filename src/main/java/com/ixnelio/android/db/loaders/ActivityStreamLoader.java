package com.ixnelio.android.db.loaders;

import android.content.Context;
import android.database.Cursor;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.allerio.android.AlleRioApplication;
import com.allerio.android.activities.activitystream.activities.ActivitystreamActivity;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Creates a cursor containing data for the ActivityStreamListFragment
 *  You can specify which type of display data (DISPLAY_MODES) and an id to filter the data further 
 *  eg. A single post, a user's posts, favourite posts
 */
public class ActivityStreamLoader extends AbstractCursorLoader {
    private final GenieConnectDatabase mDb;
    private final long mFilter;
    private long mMyVisitorId;
    private ActivitystreamActivity.DISPLAY_MODES mDisplayMode;
    private long mEntityId;
    private GenieEntity mEntityType;
 
    /**
     * @param context
     * @param db
     * @param id id of a single post to display, -1 for no selection
     * @param myVisitorId id of the current conference user
     * @param displayMode which set of posts to a load eg, all posts, myposts, favourites
     */
    public ActivityStreamLoader(Context context, GenieConnectDatabase db, long id, long myVisitorId, ActivitystreamActivity.DISPLAY_MODES displayMode) {
        super(context);
        mDb = db;
        mFilter = id;
        mMyVisitorId = myVisitorId;
        mDisplayMode = displayMode;
    }

    /**
     * @param context
     * @param db
     * @param id id of a single post to display, -1 for no selection
     */
    public ActivityStreamLoader(Context context, GenieConnectDatabase db, long id) {
        super(context);
        mDb = db;
        mFilter = id;
        mMyVisitorId = -1;
        mDisplayMode = ActivitystreamActivity.DISPLAY_MODES.ALL;
    }
    
    /**
     * Instead of displayModes ... pass in the type of object that the post is associated with (entityType)
     * @param context
     * @param db
     * @param entityType
     * @param entityId
     */
    public ActivityStreamLoader(Context context, GenieConnectDatabase db, GenieEntity entityType, long entityId) {
        super(context);
        mDb = db;
        mDisplayMode = ActivitystreamActivity.DISPLAY_MODES.ENTITY;
        mEntityId = entityId;
        mEntityType = entityType;
        mFilter = -1;
        mMyVisitorId = -1;
    }
    
    @Override
    protected Cursor buildCursor() {
        final EasyCursor dataCursor;

        // -1 means no single post was picked, so the display mode decides which posts are loaded.
        if(mFilter == -1) {        
            // This setting only affects the ALL list; favourites, own posts and entity posts
            // ignore it.
            boolean mHidePosts = AlleRioApplication.getObjectGraph().get(AppConfig.class).getWidgets().getActivityStream().hideEntityRelatedPosts();
            // A null mode is treated the same as ALL.
            if(mDisplayMode == null) {
                dataCursor = mDb.getActivityStreamPosts().getAll(mHidePosts);
            } else {
                switch (mDisplayMode) {
                    case ALL:
                       dataCursor = mDb.getActivityStreamPosts().getAll(mHidePosts);
                       break;
                    case FAV:
                        dataCursor = mDb.getActivityStreamPosts().getFavs();
                        break;
                    case MINE:
                        dataCursor = mDb.getActivityStreamPosts().getMyPosts(mMyVisitorId);
                        break;
                    case ENTITY:
                        dataCursor = mDb.getActivityStreamPosts().getForEntity(mEntityType, mEntityId);
                        break;
                    // An unhandled mode gives a null cursor, which the loader passes back as no
                    // data.
                    default:
                        dataCursor = null;
                } 
            }
        } else {
            // A specific post id takes priority over the display mode.
            dataCursor = mDb.getActivityStreamPosts().getById(mFilter);
        }
        return dataCursor;
    }

}
