/*
 * Shows the user's notes in a list fed by a NotesLoader cursor through the support LoaderManager,
 * and fills in visitor records that notes point to but the local database lacks. onCreate builds
 * the adapter and starts the loader, and onCreateLoader shows a loading message. onLoadFinished
 * hands the cursor to the adapter and scans it for notes whose visitor entity is missing. Those
 * ids go to GetVisitorsTask, which downloads and stores each visitor, sets mVisitorsDownloaded
 * and, on success, restarts the loader so the list reloads with the visitors present. onResume and
 * live sync completion tell the loader its content changed so the list refreshes.
 */
package com.allerio.android.activities.notes;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityListActivity;
import com.allerio.android.activities.others.SearchResultsListActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.caching.PSCGroups;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.loaders.NotesLoader;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import uk.co.alt236.easycursor.EasyCursor;

public class NotesActivity extends GenieEntityListActivity implements AdapterView.OnItemClickListener ,LoaderManager.LoaderCallbacks<Cursor>{
    public static final String FILTER_FAVORITE_EXTRA = "is_favorite";
    public static final String FILTER_FEATURED_EXTRA = "is_featured";
    private static final Noun.NounKey NOUN_KEY = Noun.NounKey.NOTES;
    
    private SimpleCursorAdapter mAdapter = null;
    private NotesLoader mLoader = null;
    /**
     * Set by GetVisitorsTask only after every requested visitor was fetched and stored; once true,
     * later cursors are not scanned again, while a failed download leaves it false so the next
     * load retries.
     */
    private boolean mVisitorsDownloaded ;


    @Override
    protected Bundle generateLoaderBundle(final String filter) {
        // The loader is always created with a null args bundle, so the filter text plays no part
        // in loading.
        return null;
    }

    @Override
    protected Noun.NounKey getEntityNounKey() {
        return NOUN_KEY;
    }

    @Override
    protected boolean isFavouriteList() {
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.ENTITY_LIST, this));
        
        initCommonListElements();
        setupCommonUi(getWidgetConfig().getMyNotes());
        mAdapter = AdapterManager.getAdapter(this, GenieEntity.NOTE, getConfig(), null, null);

        getListView().setAdapter(mAdapter);
        getListView().setFastScrollEnabled(true);
        getListView().setOnItemClickListener(this);
        getListView().setEmptyView(getEmptyView());
        // Passing this activity as the callbacks routes loader creation, results and reset to the
        // methods below; args are null because NotesLoader is built without them.
        getSupportLoaderManager().initLoader(getLoaderId(), null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int loaderId,
                                         final Bundle args) {
        // The indicator turned on here is turned off again in onLoadFinished.
        showIndicator(true);
        
        setupEmptyViewTextOnly( getString(R.string.loading_format,
                                    getConfig().getNoun(NOUN_KEY,
                                                        Noun.NounType.PLURAL)));
        
        mLoader = new NotesLoader(this, getDatabase(), null, null);
        
        return mLoader;
    }

    @Override
    protected void onFilterTextChanged(final CharSequence filtertext) {
        // does nothing
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View v,
                            final int position,
                            final long id) {
        Navigation.onEntityItemClick(this, parent, v, position, id);
    }

    @Override
    protected void onLiveSyncCompleted() {
        final Loader<?> loader = getSupportLoaderManager()
                                        .getLoader(getLoaderId());
        // The loader is null if it was never initialised under this id; onContentChanged makes an
        // existing loader reload its cursor.
        if (loader != null) {
            loader.onContentChanged();
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // changeCursor closes the adapter's previous cursor, so the list holds no cursor once the
        // loader's data is gone.
        mAdapter.changeCursor(null);
    }
    
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        showIndicator(false);
        // An empty cursor swaps the loading text for the no-notes message; the empty view itself
        // is shown by the list.
        if (cursor.getCount() == 0) {
            setupEmptyViewForNoFavs(R.string.message_you_have_not_added_any_notes);
        }
        
        // The cast assumes NotesLoader delivers an EasyCursor. The cursor is shown even while
        // visitors are downloading; the loader restart after a successful download delivers a
        // fresh cursor that is shown instead.
        downloadVisitorsIfNecessary((EasyCursor) cursor);
        // changeCursor closes the cursor the adapter held before, so each reload replaces the old
        // one.
        mAdapter.changeCursor(cursor);
    }
    
    /**
     * Walks every row and collects the entityId of each note whose entity is "visitors" and
     * flagged isEntityMissing; for example three notes, two of them on missing visitors 5 and 9,
     * start one task for [5, 9]. Returns true only when such a task was started.
     */
    private boolean downloadVisitorsIfNecessary(final EasyCursor notesCursor) {
        boolean downloading = false;
        // A null cursor or visitors already downloaded make this a no-op that returns false.
        if (notesCursor != null && !mVisitorsDownloaded){
            final List<Long> requiredVisitorIds = new ArrayList<Long>();
            if (notesCursor.getCount() > 0) {
                // Moving the cursor here is harmless to the adapter, which positions the cursor
                // itself for each row it binds.
                notesCursor.moveToFirst();
                do {
                    final String entityType = notesCursor.optString("entity");
                    final boolean entityMissing = notesCursor.optBoolean("isEntityMissing");
                    if (entityMissing && (entityType != null && entityType.equals("visitors"))) {
                        requiredVisitorIds.add(notesCursor.optLong("entityId"));
                    }
                } while(notesCursor.moveToNext());
            }
    
            if (requiredVisitorIds.size() > 0) {
                // All ids go to a single task, so one background pass fetches every missing
                // visitor in turn.
                AsyncTaskUtils.execute(new GetVisitorsTask(), requiredVisitorIds.toArray(new Long[requiredVisitorIds.size()]));
                downloading = true;
            }
        }
        return downloading;
    }
    
    @Override
    protected void onResume() {
        // Forces a reload each time the activity returns to the front, so notes changed elsewhere
        // show up.
        getSupportLoaderManager().getLoader(getLoaderId()).onContentChanged();
        super.onResume();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onSearchRequested() {
        final Bundle appDataBundle = new Bundle();
        // The app data bundle tells the search results screen to search notes.
        appDataBundle.putInt("search_target", SearchResultsListActivity.TARGET_NOTES);
        startSearch(null, false, appDataBundle, false);
        return true;
    }
    
    /**
     * Downloads the given visitors off the main thread, stores them in the database and the string
     * cache, and on full success reloads the notes list.
     */
    class GetVisitorsTask extends AsyncTask<Long, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(final Long... visitorIds) {

            NetworkDownloader net = new NetworkDownloader(NotesActivity.this);

            for (Long visitorId : visitorIds) {
                // One network request per id, made one after another.
                NetworkResultJsonContent visitorResult = net.getEntity(GenieEntity.VISITOR, visitorId);

                if (!visitorResult.isSuccesful()) {
                    // Stops at the first failed request: visitors stored before it stay stored,
                    // the flag stays false and onPostExecute does not restart the loader.
                    return false;
                } else {
                    // The cast assumes the downloader returns a GenieJsonObject, whose raw JSON is
                    // what gets stored.
                    JSONObject jsonObj = ((GenieJsonObject)visitorResult.getJsonObject()).getRawObject();
                    persistVisitor(visitorId, jsonObj);
                }

            }
           
            // Reached only when every id was fetched and stored.
            mVisitorsDownloaded = true;
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // Restarting delivers a fresh cursor to onLoadFinished; because the flag is now
                // true, that cursor is shown without another scan.
                getSupportLoaderManager().restartLoader(getLoaderId(), null, NotesActivity.this);
            }
        }
        
        /**
         * Parse decoded JSON object, updating DB and PSC
         * 
         * @param visitorId - ID of the visitor, used as the cache key
         * @param object - raw JSON of the visitor
         */
        private void persistVisitor(Long visitorId, JSONObject object) {
            // Builds a syncable visitor from the JSON and writes it to the database under the
            // config namespace.
            final EGEntity entity = new EGEntityFactory().createSyncableInstance(GenieEntity.VISITOR, GenieJsonObject.fromRaw(object));

            entity.doSQLiteUpdates(getDatabase().getDatabaseWrapper(), null, getConfig().getNamespace());

            final PersistentStringCache psc = PersistentStringCache.getInstance(NotesActivity.this);
            final String cacheKey = String.valueOf(visitorId);
            // The cache key is the id as text, so visitor 42 is stored under "42" in the visitors
            // group for the current namespace.
            psc.put(PSCGroups.getGroupForEntity(getConfig().getNamespace() , "visitors"), cacheKey, object);
        }
    }
}
