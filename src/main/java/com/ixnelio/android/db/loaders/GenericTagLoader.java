/*
 * Loads, in the background, everything a tag screen needs for one tag id and one entity type: the
 * tag's own row, the child tags that are relevant to that entity type, and the entities of that
 * type that are found by searching on the tag id. The three cursors are packed into a
 * MultiCursorContainer under fixed labels that the consumer reads back by name. The lifecycle
 * overrides only log and defer to AsyncTaskLoader, except onStopLoading, which cancels any
 * in-flight load.
 */
package com.ixnelio.android.db.loaders;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.allerio.android.container.MultiCursorContainer;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class GenericTagLoader extends AsyncTaskLoader<MultiCursorContainer> {
    private final Activity mActivity;
    private final GenieEntity mEntity;
    private final Long mTagId;

    public GenericTagLoader(Activity activity, GenieEntity entity, Long tag) {
        super(activity);
        
        Log.debug(" ^ GENERICTAGLOADER new instance tag: " + tag + " Entity: " + entity);
        mActivity = activity;
        mEntity = entity;
        mTagId = tag;
    }

    @Override
    public MultiCursorContainer loadInBackground() {
        Log.debug("^ GENERICTAGLOADER: loadinBackbround start");
        // The container is built with the activity itself, not the loader's application context.
        MultiCursorContainer result = new MultiCursorContainer(mActivity);

        final GenieConnectDatabase db = DataStoreSingleton.getInstance(getContext()).getDB();
        
        // Fetched before the switch, so the tag's own row is queried for every entity type,
        // including unhandled ones.
        final EasyCursor mThisTagCursor = db.getTagsV2().getById(mTagId);

        final EasyCursor mEntityCursor;
        final EasyCursor mTagsCursor;
        Log.debug(" ^ GENERICTAGLOADER: getRelevantChildTagsForEntity TagID: " + mTagId + " Entity: " + mEntity);
        // Each handled case pairs the tag table's child-tag query for this entity with that
        // entity's own table searched by the same tag id.
        switch (mEntity) {
            case EXHIBITOR:
                mTagsCursor = db.getTagsV2().getRelevantChildTagsForEntity(mTagId, mEntity);
                Log.debug(" ^ GENERICTAGLOADER: getRelevantChildTagsForEntity mTagsCursor count: " + mTagsCursor.getCount());
                // The first row is read only when the cursor has rows, since reading a column from
                // an empty cursor would fail.
                if(mTagsCursor.getCount()>0){
                    Log.debug(" ^ GENERICTAGLOADER: getRelevantChildTagsForEntity mTagsCursor first element label: " 
                            + mTagsCursor.getString(mTagsCursor.getColumnIndex("label")) 
                            + " ^ GENERICTAGLOADER: getRelevantChildTagsForEntity mTagsCursor first element id: " 
                            + mTagsCursor.getString(mTagsCursor.getColumnIndex("id")));
                }
                mEntityCursor = db.getExhibitorsDb().search(mTagId);
                break;

            case PRODUCT:
                mTagsCursor = db.getTagsV2().getRelevantChildTagsForEntity(mTagId, mEntity);
                mEntityCursor = db.getProductsDb().search(mTagId);
                break;
            case POI:
                mTagsCursor = db.getTagsV2().getRelevantChildTagsForEntity(mTagId, mEntity);
                mEntityCursor = db.getPoisDb().search(mTagId);
                break;

            case APPREF:
                mTagsCursor = db.getTagsV2().getRelevantChildTagsForEntity(mTagId, mEntity);
                mEntityCursor = db.getApprefs().search(mTagId);
                break;

            case SPEAKER:
                mTagsCursor = db.getTagsV2().getRelevantChildTagsForEntity(mTagId, mEntity);
                mEntityCursor = db.getSpeakersDb().search(mTagId);
                break;

            // For an unhandled entity type both cursors stay null and are handed on as null, which
            // the list fragment checks for.
            default:
                mTagsCursor = null;
                mEntityCursor = null;
                Log.err("^ TAGLIST: No idea what to do with: " + mEntity);
        }//end SWITCH case GenieEntity

        // These counts are null-guarded because the default branch leaves both cursors null.
        Log.debug(" ^ GENERICTAGLOADER: getRelevantChildTagsForEntity mTagsCursor count: " + (mTagsCursor == null ? "null" : mTagsCursor.getCount()));
        Log.debug(" ^ GENERICTAGLOADER: getRelevantChildTagsForEntity mEntityCursor count: " + (mEntityCursor == null ? "null" : mEntityCursor.getCount()));
        Log.debug(" ^ GENERICTAGLOADER: getRelevantChildTagsForEntity mThisTagCursor count: " + mThisTagCursor.getCount());
        
        // No cursor is closed here; all three go out with the container, and a null cursor is
        // stored as is.
        result.addCursor(mTagsCursor, "Tags");
        result.addCursor(mEntityCursor,"Data");
        result.addCursor(mThisTagCursor, "This Tag");
         
        Log.debug("^ GENERICTAGLOADER: loadinBackbround stop");


        return result;
    }

    /**
     * Cancelling on stop means a load that finishes afterwards goes to onCanceled instead of being
     * delivered.
     */
    @Override
    protected void onStopLoading() {
        Log.debug("^ GENERICTAGLOADER: onStopLoading");
        // Make sure we have no pending loadInBackgroundLoad
        cancelLoad();
    }

    /**
     * Only logs before the base class starts a new background load.
     */
    @Override
    protected void onForceLoad() {
        Log.debug("^ GENERICTAGLOADER: onForceLoad");
        super.onForceLoad();

    }

    /**
     * Receives the container from a cancelled load; nothing beyond the base call is done with its
     * cursors here.
     */
    @Override
    public void onCanceled(MultiCursorContainer data) {
        Log.debug("^ GENERICTAGLOADER: onCanceled");

        super.onCanceled(data);
    }

    /**
     * Logging hook; abandon and reset behaviour comes entirely from the base class.
     */
    @Override
    protected void onAbandon() {
        Log.debug("^ GENERICTAGLOADER: onAbandon");
        super.onAbandon();
    }

    @Override
    protected void onReset() {
        Log.debug("^ GENERICTAGLOADER: onReset");
        super.onReset();
    }
}
