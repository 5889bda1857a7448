/*
 * Returns one of five location-validation cursors, chosen by matching a string option against the
 * values of LocationValidatorActivity.OPTIONS. Location options go to the locations table, and the
 * exhibitor and session options go to those tables.
 */
package com.ixnelio.android.db.loaders;

import android.content.Context;
import android.database.Cursor;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.allerio.android.activities.developer.LocationValidatorActivity;
import com.ixnelio.android.db.access.GenieConnectDatabase;

public class InvalidLocationsLoader extends AbstractCursorLoader{
	
	private final GenieConnectDatabase mDb;
	private final String mOption;
	public InvalidLocationsLoader(Context context, GenieConnectDatabase db, String option) {
		super(context);
		mDb = db;
		mOption = option;
	}

	@Override
	protected Cursor buildCursor() {
		
		Cursor cursor = null;
		// The option is compared by its string value; a null option throws NullPointerException,
		// and an option that matches none of the five leaves the cursor null.
		if(mOption.equals(LocationValidatorActivity.OPTIONS.ALL_INVALID_LOCATIONS_WITH_ATTACHED_EXHIBITOR.getValue())){
			cursor = mDb.getLocations().getInvalidLocationsWithExhibitorsAttached();
		} else if (mOption.equals(LocationValidatorActivity.OPTIONS.ALL_INVALID_LOCATIONS.getValue())){
			cursor = mDb.getLocations().getInvalidLocations();
		} else if (mOption.equals(LocationValidatorActivity.OPTIONS.ALL_VALID_BOOTHS_WITH_NO_EXHIBITOR.getValue())){
			cursor = mDb.getLocations().getValidBoothsWithNoExhibitor();
		} else if (mOption.equals(LocationValidatorActivity.OPTIONS.ALL_EXHIBITORS_WITH_INVALID_LOCATIONS.getValue())){
			cursor = mDb.getExhibitorsDb().getExhibitorsWithAtLeastOneInvalidLocation();
		} else if (mOption.equals(LocationValidatorActivity.OPTIONS.ALL_SESSIONS_WITH_INVALID_LOCATIONS.getValue())){
			cursor = mDb.getSessionsDb().getSessionsWithoutLocation();
		}
		return cursor;
	}

}
