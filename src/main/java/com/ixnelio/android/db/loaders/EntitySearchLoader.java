/*
 * Searches several entity types in the background and groups the matches by type. loadInBackground
 * queries the database once per type in mEntities, turns each cursor into wrapper objects via
 * convertToList, puts that list in the map under its type and then closes the cursor. When
 * StringUtils.has rejects the search term, no query runs and the result is an empty map, not null.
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

/**
 * Loads data required for the EntityPickerFragment's search feature
 * 
 */
public class EntitySearchLoader extends AsyncTaskLoader<Map<GenieEntity, List<EntityWrapper>>> {

    private final String mSearchTerm;
    private final int mLimit;
    private final GenieConnectDatabase mDb;
    private final GenieEntity[] mEntities;

    /**
     * @param context
     * @param db
     * @param entities
     *            List of entity types to search including
     * @param searchTerm
     *            The word/phrase to use in a search eg "bob" or "computer vision"
     * @param limit
     *            Limit the number of returned records if you wish to reduce RAM usage
     */
    public EntitySearchLoader(Context context, GenieConnectDatabase db, GenieEntity[] entities, String searchTerm, int limit) {
        super(context);
        mDb = db;
        mEntities = entities;
        mSearchTerm = searchTerm;
        mLimit = limit;
    }

    @Override
    public Map<GenieEntity, List<EntityWrapper>> loadInBackground() {
        Log.debug("^ ENTITYPICKERLOADER: loading.... Term='" + mSearchTerm + "', limit=" + mLimit);
        final Map<GenieEntity, List<EntityWrapper>> methodResult = new HashMap<GenieEntity, List<EntityWrapper>>();

        if (StringUtils.has(mSearchTerm)) {
            for (final GenieEntity entity : mEntities) {
                final EasyCursor cursor = mDb.search(entity, mSearchTerm, mLimit);
                final List<EntityWrapper> entityList = convertToList(entity, cursor);
                Log.debug("^ ENTITYPICKERLOADER Loaded " + entityList.size() + " for " + entity.toString());
                // If mEntities lists the same type twice, the later list replaces the earlier one
                // in the map.
                methodResult.put(entity, entityList);

                // Closed only after convertToList has walked every row. It is closed inside the
                // loop, so each type's cursor is released before the next query runs.
                DbHelper.close(cursor);
            }
        }

        return methodResult;
    }

    /**
     * Walks from the cursor's current position until it is past the last row, without calling
     * moveToFirst, so rows before the current one are skipped. A null cursor gives an empty list.
     */
    private List<EntityWrapper> convertToList(final GenieEntity entity, final EasyCursor cursor) {
        final List<EntityWrapper> methodResult = new ArrayList<EntityWrapper>();
        if (cursor != null) {
            while (cursor.isAfterLast() == false) {
                // One wrapper is built per row while the cursor sits on that row.
                final EntityWrapper wrapper = new CursorEntityWrapper(getContext(), entity, cursor);
                methodResult.add(wrapper);

                cursor.moveToNext();
            }
        }

        return methodResult;
    }

}
