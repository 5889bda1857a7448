/*
 * Searches each requested entity type for locations that match a term, capped at a limit per type,
 * and returns a map from entity type to wrapped result rows. loadInBackground runs one search per
 * type, converts the cursor to a list of CursorEntityWrapper objects, and then closes the cursor,
 * so conversion must be complete before the close.
 */
package com.ixnelio.android.db.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.container.EntityWrapper;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.alt236.easycursor.EasyCursor;

public class LocationPickerLoader extends AsyncTaskLoader<Map<GenieEntity, List<EntityWrapper>>> {

	private final GenieConnectDatabase mDb;
    private final GenieEntity[] mEntities;
    private final String mSearchTerm;
    private final int mLimit;
    
	public LocationPickerLoader(Context context, GenieConnectDatabase db, GenieEntity[] entities, String searchTerm, int limit) {
		super(context);
		mDb = db;
		mEntities = entities;
		mSearchTerm = searchTerm;
		mLimit = limit;
	}

	@Override
	public Map<GenieEntity, List<EntityWrapper>> loadInBackground() {
        Log.debug("^ LOCATIONPICKERLOADER: loading.... Term='" + mSearchTerm + "', limit=" + mLimit);
        final Map<GenieEntity, List<EntityWrapper>> methodResult = new HashMap<GenieEntity, List<EntityWrapper>>();

        // When StringUtils.has rejects the term, no query runs and the map is returned empty.
        if (StringUtils.has(mSearchTerm)) {
            // If an entity type appears twice in the array, the later search replaces the earlier
            // list in the map.
            for (GenieEntity entity : mEntities) {
                EasyCursor cur = mDb.searchForLocation(entity, mSearchTerm, mLimit);
                methodResult.put(entity, convertToList(entity, cur));
                DbHelper.close(cur);
            }
        }

        return methodResult;
	}
	
	/**
	 * A null cursor yields an empty list rather than null, so every searched entity type maps to a
	 * list.
	 */
	private List<EntityWrapper> convertToList(GenieEntity entity, final EasyCursor cursor) {
        List<EntityWrapper> methodResult = new ArrayList<EntityWrapper>();
        if (cursor != null) {
            // Iteration starts at the cursor's current position without moving to the first row,
            // so it expects searchForLocation to return a cursor already on its first row; each
            // wrapper is built from the current row before advancing.
            while (!cursor.isAfterLast()) {
                methodResult.add(new CursorEntityWrapper(getContext(), entity, cursor));
                cursor.moveToNext();
            }
        }

        return methodResult;
    }

}
