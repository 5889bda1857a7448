/*
 * Cursor loader that delivers every row of the games table from the given database, with no
 * filtering or sorting applied here.
 */
package com.ixnelio.android.db.loaders.gamification;

import android.content.Context;
import android.database.Cursor;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.ixnelio.android.db.access.GenieConnectDatabase;

public class GameLoader extends AbstractCursorLoader {

    private final GenieConnectDatabase mDb;

    public GameLoader(final Context context, final GenieConnectDatabase db) {
        super(context);

        mDb = db;
    }

    @Override
    /** {@inheritDoc} */
    protected Cursor buildCursor() {
        return mDb.getGames().getAll();
    }

}
