/*
 * Searches the entity types named in its launch intent and shows the hits in one list, grouped by
 * type, in one of three modes. The static intent helpers put the mode and a target-entity array
 * into extras, and onCreate reads them back. Each edit of the filter box restarts a 250 ms timer,
 * which then restarts the single loader (id 1) on the UI thread with a bundle from
 * generateLoaderBundle. onCreateLoader picks a location or entity search loader by mode, and
 * onLoadFinished builds a MergeAdapter with a header and adapter per entity type. A click returns
 * the chosen item as the activity result in the two pick modes, or hands it to Navigation in
 * search mode.
 */
package com.allerio.android.activities.others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.container.EntityWrapper;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.QuerySettings;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.loaders.EntitySearchLoader;
import com.ixnelio.android.db.loaders.LocationPickerLoader;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class EntityPickerActivity extends GenieListActivity implements LoaderManager.LoaderCallbacks<Map<GenieEntity, List<EntityWrapper>>> {

    /**
     * Debounce delay: each keystroke cancels the pending timer, so a query runs only after 250 ms
     * with no typing.
     */
    private static final Long KEY_DELAY_MS = 250L;

    private MODE mCurrentMode;
    private GenieEntity[] mTargetEntities;
    private ListAdapter mListAdapter;

    public static final String GENERIC_ENTITY_RESULT_KEY = "result";
    private static final int LOADER_ID = 1;
    private static final String EXTRA_SEARCH_TARGET = "search_target";
    private static final String EXTRA_MODE = "extra_mode";
    /**
     * Passed unchanged as the result limit to both loader types.
     */
    private static final int RESULT_LIMT = -1;

    private String mText;
    private EditText mFilterTextBox;
    private ViewFlipper mFlipper;
    /**
     * Set by onCreateLoader and by the initLoader casts; the timer task checks its reset and
     * abandoned state to choose between initLoader and restartLoader.
     */
    private AsyncTaskLoader<Map<GenieEntity, List<EntityWrapper>>> mLoader;

    /**
     * Replaced on every text change, so at most the latest timer's task is still scheduled.
     */
    private Timer mKeyDelayTimer;

    //programmatically construct the loader bundle,allows for modifications
    protected Bundle generateLoaderBundle(String filter) {

        // Of these three entries, onCreateLoader reads only the filter text.
        Bundle b = new Bundle();
        b.putString("query_setting_filter_text", filter);
        b.putBoolean("query_setting_hide_if_no_location", true);
        b.putSerializable("query_setting_loc_display_mode", QuerySettings.ExhibitorLocationDisplayMode.ExpandedLocation);

        return b;
    }

    private void addListSection(List<EntityWrapper> list, String label, MergeAdapter mergeAdapter) {
        // A null or empty list adds nothing, so an entity type with no hits gets no header.
        if (list != null && list.size() > 0) {
            mergeAdapter.addView(UIUtils.getListSectionHeader(label, this));
            mergeAdapter.addAdapter(AdapterManager.getAdapter(this, getConfig(), list));
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_picker);

        Bundle bundle = getIntent().getExtras();
        // Both keys are the ones getIntent writes; the target array is rebuilt through
        // GenieEntity.fromArray.
        mCurrentMode = (MODE) bundle.getSerializable(EXTRA_MODE);
        mTargetEntities = GenieEntity.fromArray((Object[]) bundle.getSerializable(EXTRA_SEARCH_TARGET));

        mFlipper = (ViewFlipper) findViewById(R.id.flipper);
        mFilterTextBox = (EditText) findViewById(android.R.id.edit);

        //add the listener to the filter text box
        mFilterTextBox.addTextChangedListener(mFilterTextWatcher);

        //show the soft keyboard on the start of the activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // set the listAdapter
        mListAdapter = null;
        // The list starts with no adapter and stays empty until onLoadFinished installs a
        // MergeAdapter.
        setListAdapter(mListAdapter);

    }

    //create the loader that will return the list of search results
    @Override
    public Loader<Map<GenieEntity, List<EntityWrapper>>> onCreateLoader(int id, Bundle args) {
        // Shows flipper child 1 whenever a loader is built; onLoadFinished switches back to child
        // 0.
        mFlipper.setDisplayedChild(1);

        // args is null for the onResume restart, so that load gets a null search term.
        String searchTerm = args == null ? null : args.getString("query_setting_filter_text");

        if (mCurrentMode == MODE.PICK_LOCATION) {
            mLoader = new LocationPickerLoader(this, getDatabase(), mTargetEntities, searchTerm, RESULT_LIMT);
        } else {
            mLoader = new EntitySearchLoader(this, getDatabase(), mTargetEntities, searchTerm, RESULT_LIMT);
        }
        return mLoader;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with null args; forceLoad starts the load at once instead of
        // waiting for content changes.
        getSupportLoaderManager().restartLoader(LOADER_ID, null, this).forceLoad();
    }

    /**
     * Only afterTextChanged acts, and it passes on the whole edited text.
     */
    private final TextWatcher mFilterTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.debug("^ ENTITYPICKERACTIVITY: About to filter: '" + s + "'");
            onFilterTextChanged(s);
        }
    };

    protected void onFilterTextChanged(final CharSequence filtertext) {

        // Stored in a field so the delayed task reads the latest text, e.g. "  hall " becomes
        // "hall".
        mText = filtertext == null ? null : filtertext.toString().trim();
        // Any exception from getListView or setSelection is ignored, so filtering still goes
        // ahead.
        try {
            //jump to top of list on new filter entry
            getListView().setSelection(0);
        } catch (Exception e) {
            //do nothing.
        }

        // Dropping the earlier timer discards its pending search, so typing "abc" with gaps under
        // 250 ms sends one query for "abc".
        if (mKeyDelayTimer != null) {
            mKeyDelayTimer.cancel();
        }

        mKeyDelayTimer = new Timer(false);

        mKeyDelayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer fires on its own thread, so the loader call is posted to the main
                // thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A reset or abandoned loader is replaced through initLoader, which calls
                        // onCreateLoader; otherwise restartLoader swaps in a new one with the new
                        // filter.
                        if (mLoader.isReset() || mLoader.isAbandoned()) {
                            if (mCurrentMode == MODE.PICK_LOCATION) {
                                // The cast matches the subtype onCreateLoader builds for this
                                // mode.
                                mLoader = (LocationPickerLoader) getSupportLoaderManager().initLoader(LOADER_ID, generateLoaderBundle(mText), EntityPickerActivity.this);
                            } else {
                                mLoader = (EntitySearchLoader) getSupportLoaderManager().initLoader(LOADER_ID, generateLoaderBundle(mText), EntityPickerActivity.this);
                            }
                        } else {
                            Log.info("^ ENTITYPICKERACTIVITY: Calling restartLoader");
                            getSupportLoaderManager().restartLoader(LOADER_ID, generateLoaderBundle(mText), EntityPickerActivity.this).forceLoad();
                        }
                    }
                });
            }

        }, KEY_DELAY_MS);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        if (mCurrentMode == MODE.PICK_LOCATION) {

            // Location mode returns id, location and name as three separate extras and closes.
            final EntityWrapper wrapper = (EntityWrapper) l.getAdapter().getItem(position);
            if (wrapper != null) {
                final Intent intent = new Intent();
                final Bundle b = new Bundle();
                b.putLong("ex_id", wrapper.getId());
                b.putString("entity_location", wrapper.getLocation());
                b.putString("ex_name", wrapper.getName());
                intent.putExtras(b);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        } else if (mCurrentMode == MODE.PICK_ENTITY) {

            // Entity mode returns the whole wrapper as a Parcelable under
            // GENERIC_ENTITY_RESULT_KEY and closes.
            final CursorEntityWrapper wrapper = (CursorEntityWrapper) l.getAdapter().getItem(position);
            if (wrapper != null) {
                final Intent intent = new Intent();
                final Bundle b = new Bundle();
                b.putParcelable(GENERIC_ENTITY_RESULT_KEY, wrapper);
                intent.putExtras(b);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            // Search mode leaves the activity open and lets Navigation handle the click.
            Navigation.onEntityItemClick(this, l, v, position, id);
        }
    }

    @Override
    public void onLoaderReset(Loader<Map<GenieEntity, List<EntityWrapper>>> loader) {
        getLoaderManager().destroyLoader(LOADER_ID);
    }

    @Override
    public void onLoadFinished(Loader<Map<GenieEntity, List<EntityWrapper>>> loader, Map<GenieEntity, List<EntityWrapper>> data) {

        // A fresh adapter is built for each result; sections follow the map's key iteration order.
        final MergeAdapter adapter = new MergeAdapter();
        final Set<GenieEntity> entities = data.keySet();

        for (GenieEntity entity : entities) {
            Log.debug("^ ENTITYPICKERACTIVITY: Prepping " + data.get(entity).size() + " results for " + entity);
            addListSection(data.get(entity), createLabel(getConfig(), data.get(entity), entity), adapter);
        }

        setListAdapter(adapter);
        mFlipper.setDisplayedChild(0);
    }

    /**
     * Builds "count noun": 3 hits give "3 " plus the plural noun, 1 gives "1 " plus the singular,
     * a null list gives "".
     */
    private static String createLabel(AppConfig cfg, List<?> list, GenieEntity entity) {

        final StringBuilder sb = new StringBuilder();
        final String s;

        if (list == null) {
            s = "";
        } else {
            sb.append(list.size()).append(' ');
            if (list.size() > 1) {
                sb.append(cfg.getNoun(entity, Noun.NounType.PLURAL));
            } else {
                sb.append(cfg.getNoun(entity, Noun.NounType.SINGULAR));
            }

            s = sb.toString();
        }

        return s;
    }

    /**
     * The mode is always stored; the target array only when entities is non-null, copied from the
     * set into an array.
     */
    private static Intent getIntent(Context context, MODE mode, Set<GenieEntity> entities) {

        final Bundle bundle = new Bundle();
        final Intent intent = new Intent(context, EntityPickerActivity.class);

        bundle.putSerializable(EXTRA_MODE, mode);
        if (entities != null) {
            final GenieEntity[] array = entities.toArray(new GenieEntity[entities.size()]);
            bundle.putSerializable(EXTRA_SEARCH_TARGET, array);
        }

        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Create an intent that when started for result, and passed this activity,
     * would display the location picker.
     *
     * The picked id, location and name are returned in the result intent
     * under the keys "ex_id", "entity_location" and "ex_name".
     */
    public static Intent getIntentForLocationPicking(Context context, Set<GenieEntity> entities) {
        return getIntent(context, MODE.PICK_LOCATION, entities);
    }

    /**
     * Create an intent that when started for result, and passed this activity,
     * would display a generic entity picker. The given set contains all
     * entities that are to be searched by the picker.
     *
     * Once the picker is closed a result will be returned, there is only one
     * item contained inside its intent:
     *
     * {@link EntityPickerActivity#GENERIC_ENTITY_RESULT_KEY}
     *
     * This value is of the type {@link CursorEntityWrapper}
     */
    public static Intent getIntentForPicking(Context context, Set<GenieEntity> entities) {
        return getIntent(context, MODE.PICK_ENTITY, entities);
    }

    public static Intent getIntentForSearch(Context context, Set<GenieEntity> entities) {
        return getIntent(context, MODE.SEARCH, entities);
    }

    private enum MODE {
        PICK_ENTITY,
        PICK_LOCATION,
        SEARCH,;
    };

}
