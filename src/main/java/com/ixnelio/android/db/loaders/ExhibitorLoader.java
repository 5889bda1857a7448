/*
 * Loads the exhibitor cursor in the background, choosing one of two exhibitor queries by the
 * displayExpandedLocation flag. All filter flags are fixed when the loader is built, so changing a
 * filter needs a new loader.
 */
package com.ixnelio.android.db.loaders;

import android.content.Context;
import android.database.Cursor;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.ixnelio.android.db.access.GenieConnectDatabase;

public class ExhibitorLoader extends AbstractCursorLoader {
    private final GenieConnectDatabase mDb;
    private final String mFilter;
    private final boolean mIsFavourite;
    private final boolean mIsFeatured;
    private final boolean mHideLocation;
    private final boolean mDisplayExpandedLocation;
    private final boolean mIsSortBySequence;
    
    public ExhibitorLoader(final Context context, final GenieConnectDatabase db, final String filter, final boolean displayExpandedLocation, final boolean isFeatured, final boolean isFavorite, final boolean hideLocation, final boolean isSortBySequence) {
        super(context);
        mDb = db;
        mFilter = filter;
        mIsFavourite = isFavorite;
        mIsFeatured = isFeatured;
        mHideLocation = hideLocation;
        mDisplayExpandedLocation = displayExpandedLocation;
        mIsSortBySequence = isSortBySequence;
    }

    @Override
    protected Cursor buildCursor() {
        // In the expanded branch, hideLocation is passed and isSortBySequence is ignored. In the
        // single-line branch, it is the other way round, and every argument apart from the filter,
        // featured, favourite and sort flags is a fixed null or false.
        return mDisplayExpandedLocation ?
                mDb.getExhibitorsDb().getExhibitors(mFilter, mIsFeatured, mIsFavourite, mHideLocation, 0) :
            // NB. This call needs a cleanup - too many parameters!
            mDb.getExhibitorsDb().getExhibitorsWithSingleLineLocations(null, null, null, false, mFilter, null, null, mIsFeatured, mIsFavourite, mIsSortBySequence, 0);
    }
}
