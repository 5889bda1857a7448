/*
 * Loads every threshold of one trophy from the local database as a list of models in cursor order.
 * The cursor is read from its current position to the end and closed before the list is returned,
 * so callers never hold a cursor. Stopping the loader cancels any load in progress.
 */
package com.ixnelio.android.db.loaders.gamification;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.net.container.gson.objects.TrophyThresholdGsonModel;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class TrophyThresholdLoader extends
		AsyncTaskLoader<List<TrophyThresholdGsonModel>> {

	private final long mTrophyId;
	private final GenieConnectDatabase mDb;

	public TrophyThresholdLoader(final Context context,
			final GenieConnectDatabase db, final long trophyId) {
		super(context);
		this.mDb = db;
		mTrophyId = trophyId;
	}

	@Override
	public List<TrophyThresholdGsonModel> loadInBackground() {
		final List<TrophyThresholdGsonModel> trophies = new ArrayList<TrophyThresholdGsonModel>();

		final EasyCursor cursor = mDb.getTrophies().getThresholdsForTrophy(
				mTrophyId);
		// Each model is built from the cursor's current row, so the cursor must be advanced only
		// after the model is constructed.
		while (!cursor.isAfterLast()) {
			final TrophyThresholdGsonModel trophy = new TrophyThresholdGsonModel(
					cursor);
			trophies.add(trophy);
			cursor.moveToNext();
		}
		DbHelper.close(cursor);
		return trophies;
	}

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}
}
