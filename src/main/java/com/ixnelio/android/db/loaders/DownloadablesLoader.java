/*
 * Cursor loader that, on each background load, returns the downloadables accessor's full list from
 * the database supplied by the caller, with no filtering or sorting of its own.
 */
package com.ixnelio.android.db.loaders;

import android.content.Context;
import android.database.Cursor;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.ixnelio.android.db.access.GenieConnectDatabase;

public class DownloadablesLoader extends AbstractCursorLoader {
                
    private final GenieConnectDatabase mDb;

    public DownloadablesLoader(final Context context, final GenieConnectDatabase db) {
        super(context);
        mDb = db;
    }
   
    @Override
    protected Cursor buildCursor() {
        return mDb.getDownloadablesDb().getDownloadables();
    }

}
