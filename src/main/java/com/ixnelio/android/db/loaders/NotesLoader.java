/*
 * Loads notes for the given entity type names, narrowed by a search filter, through the notes
 * table's getNotes query.
 */
package com.ixnelio.android.db.loaders;

import android.content.Context;
import android.database.Cursor;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.ixnelio.android.db.access.GenieConnectDatabase;

public class NotesLoader extends AbstractCursorLoader  {

    private final GenieConnectDatabase mDb;
    private final String[] mEntities;
    private final String mSearchFilter;

    public NotesLoader(final Context context, final GenieConnectDatabase db, 
    					final String[] entities, final String searchFilter) {
        super(context);
        mDb = db;
        mEntities = entities;
        mSearchFilter = searchFilter;
    }

    @Override
    protected Cursor buildCursor() {
        // The first argument is always -1L for this loader; only the entity names and the filter
        // vary.
        return mDb.getNotes().getNotes(-1L, mEntities, mSearchFilter);
    }
}
