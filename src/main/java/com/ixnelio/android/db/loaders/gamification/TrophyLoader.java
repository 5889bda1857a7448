/*
 * Cursor loader that returns the trophies of one game from the local database, building the cursor
 * in the loader's background load.
 */
package com.ixnelio.android.db.loaders.gamification;

import android.content.Context;
import android.database.Cursor;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.ixnelio.android.db.access.GenieConnectDatabase;

public class TrophyLoader extends AbstractCursorLoader {

	private final long mGameId;
	private final GenieConnectDatabase mDb;

	public TrophyLoader(final Context context, final GenieConnectDatabase db,
			final long gameId) {
		super(context);
		this.mDb = db;
		mGameId = gameId;
	}

	@Override
	protected Cursor buildCursor() {
		return mDb.getTrophies().getTrophiesForGame(mGameId);
	}

}
