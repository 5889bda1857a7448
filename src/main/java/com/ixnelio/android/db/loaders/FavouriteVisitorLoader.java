/*
 * Cursor loader that passes its visitor id, search filter and favourite flag unchanged to the
 * visitors accessor's getVisitors on each background load, with a fixed -1 as the last argument.
 */
package com.ixnelio.android.db.loaders;

import android.content.Context;
import android.database.Cursor;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.ixnelio.android.db.access.GenieConnectDatabase;

public class FavouriteVisitorLoader extends AbstractCursorLoader {
    
    private final GenieConnectDatabase mDb;
    private final long mVisitorId;
    private final String mSearchFilter;
    private final boolean mIsFavourite;

    public FavouriteVisitorLoader(Context context, GenieConnectDatabase genieConnectDb, long visitorId, String searchFilter, boolean isFavourite) {
        super(context);
        mDb = genieConnectDb;
        mVisitorId = visitorId;
        mSearchFilter = searchFilter;
        mIsFavourite = isFavourite;
    }

    @Override
    protected Cursor buildCursor() {
        return mDb.getVisitorsDb().getVisitors(mVisitorId, mSearchFilter, mIsFavourite, -1);
    }
}
