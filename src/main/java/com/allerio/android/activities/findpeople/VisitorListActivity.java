/*
 * Lists visitors from the local database through a support-library cursor loader, narrowed to
 * favourites when the launching intent sets the favourite flag. onCreate reads the flag, attaches
 * a cursor adapter to the list view and starts the loader. onCreateLoader builds a
 * FavouriteVisitorLoader from that flag, and onLoadFinished hands the cursor to the adapter and
 * picks an empty-state message. The loader is told its content changed on every resume and after
 * each live sync, so the list reloads. Tapping a visitor row opens its details online, or offline
 * from a cached profile string.
 */
package com.allerio.android.activities.findpeople;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityListActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.caching.PSCGroups;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.loaders.FavouriteVisitorLoader;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public class VisitorListActivity extends GenieEntityListActivity implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Intent extra key read in onCreate; when true, only favourites are loaded and the empty state
     * uses favourite-specific messages.
     */
    public static final String FILTER_FAVORITE_EXTRA = "is_favorite";
    public static final String FILTER_FEATURED_EXTRA = "is_featured";

    private static final Noun.NounKey NOUN_KEY = Noun.NounKey.VISITORS;

    /**
     * Stays false when the intent has no extras; otherwise set once in onCreate, then passed to
     * the loader and reported by isFavouriteList.
     */
    private boolean mIsFavorite = false;

    private SimpleCursorAdapter mAdapter = null;
    private FavouriteVisitorLoader mLoader = null;

    @Override
    protected Bundle generateLoaderBundle(final String filterText) {
        // Supplies no loader arguments for any filter text; onCreateLoader reads the favourite
        // filter from the field, not from its args.
        return null;
    }

    @Override
    protected Noun.NounKey getEntityNounKey() {
        return NOUN_KEY;
    }

    @Override
    protected boolean isFavouriteList() {
        return mIsFavorite;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.ENTITY_LIST, this));

        // Extras can be null when the activity is started without any, in which case the full
        // visitor list is shown.
        final Bundle b = getIntent().getExtras();
        if (b != null) {
            mIsFavorite = b.getBoolean(FILTER_FAVORITE_EXTRA, false);
        }

        initCommonListElements();

        if (mIsFavorite) {
            setupCommonUi(this.getWidgetConfig().getMyFavouriteVisitors());
        } else {
            setupCommonUi(this.getWidgetConfig().getMyFavouriteVisitors());
        }

        // The adapter is attached before any data exists; its cursor is supplied by onLoadFinished
        // and cleared by onLoaderReset.
        mAdapter = AdapterManager.getAdapter(this, GenieEntity.VISITOR, getConfig(), null, null);

        getListView().setAdapter(mAdapter);
        getListView().setFastScrollEnabled(true);
        getListView().setOnItemClickListener(this);
        // Until the first load finishes, the empty view shows the loading text set in
        // onCreateLoader.
        getListView().setEmptyView(getEmptyView());

        getActionbar().showAction(GenieActionbar.ACTION.SEARCH, false);

        // initLoader reuses a loader that already exists for this id, in which case onCreateLoader
        // is not called again and the existing data is delivered instead.
        getSupportLoaderManager().initLoader(getLoaderId(), null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The indicator and the "loading" text set here are replaced in onLoadFinished.
        showIndicator(true);
        setupEmptyViewTextOnly(getString(R.string.loading_format, getConfig().getNoun(NOUN_KEY, Noun.NounType.PLURAL)));
        // The args bundle is ignored, so the favourite filter depends only on mIsFavorite as read
        // in onCreate.
        mLoader = new FavouriteVisitorLoader(this, getDatabase(), -1L, null, mIsFavorite);
        return mLoader;
    }

    @Override
    protected void onFilterTextChanged(final CharSequence filtertext) {
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        // Branches on the clicked row view's id: visitor rows are handled here, and every other
        // row type goes to the shared Navigation handler.
        final int vid = v.getId();

        if (vid == R.id.visitor_row) {
            final Bundle args = new Bundle();

            // The adapter row id doubles as the cache key, so id 42 looks up "42" in the visitors
            // group of the current namespace.
            final String entityId = String.valueOf(id);
            final String group = PSCGroups.getGroupForEntity(getConfig().getNamespace(), "visitors");

            final String profile = PersistentStringCache.getInstance(this).get(group, entityId);

            NavigationIntent navResult = null;
            // Online, details open without the cached profile; offline with a non-empty cached
            // profile, it is passed as "visitor_json"; offline without one, only a toast shows and
            // navResult stays null, so no navigation happens.
            if (isConnected()) {
                navResult = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.VISITOR, id, args);
            } else if (StringUtils.has(profile)) {
                // Offline: open the details from the cached profile
                args.putString("visitor_json", profile);
                navResult = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.VISITOR, id, args);
            } else {
                UserNotificationManager.showToastNoNetwork(this);
            }

            if (navResult != null) {
                navigateTo(navResult);
            }
        } else {
            Navigation.onEntityItemClick(this, parent, v, position, id);
        }
    }

    @Override
    protected void onLiveSyncCompleted() {
        // Signals the loader for this id, if it exists, that its data changed, so it reloads and
        // onLoadFinished receives a fresh cursor.
        final Loader<?> loader = getSupportLoaderManager().getLoader(getLoaderId());
        if (loader != null) {
            loader.onContentChanged();
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        mAdapter.changeCursor(null);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        showIndicator(false);
        // A non-empty cursor leaves the empty view as it is; an empty favourite list prefers the
        // configured label and falls back to the built-in string when that label is empty.
        if (cursor.getCount() == 0) {
            if (mIsFavorite) {
                final String t = getConfig().getLabel(Label.NO_FAVOURITES_AVAILABLE);
                if (StringUtils.has(t)) {
                    setupEmptyViewForNoFavs(t);
                } else {
                    setupEmptyViewForNoFavs(R.string.message_you_have_not_added_any_favourites);
                }
            } else {
                setupEmptyViewTextOnly(R.string.no_data);
            }
        }
        // changeCursor also closes the previous cursor, so each load's cursor is released when the
        // next one replaces it.
        mAdapter.changeCursor(cursor);
    }

    @Override
    protected void onResume() {
        // Forces a reload each time the screen returns to the foreground; this relies on the
        // loader started in onCreate for this id still being present.
        getSupportLoaderManager().getLoader(getLoaderId()).onContentChanged();
        super.onResume();
    }
}
