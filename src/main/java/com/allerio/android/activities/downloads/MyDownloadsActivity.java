/*
 * Lists the downloadables the user has favourited, loaded by a DownloadablesLoader from the app
 * database into an adapter built by AdapterManager. onCreate wires the list view and starts the
 * loader. onCreateLoader shows a loading indicator and text, and onLoadFinished swaps in the
 * cursor, showing a no-favourites message when it is empty. The loader is told its content changed
 * on each resume and after a live sync, so the list reloads. Tapping a row opens a dialog built by
 * DownloadAlertDialogUtils for that entity.
 */
package com.allerio.android.activities.downloads;

import android.app.AlertDialog;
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
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.DownloadAlertDialogUtils;
import com.allerio.android.utils.ValueCheck;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.loaders.DownloadablesLoader;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class MyDownloadsActivity extends GenieEntityListActivity implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    public static final String FILTER_FAVORITE_EXTRA = "is_favorite";
    public static final String FILTER_FEATURED_EXTRA = "is_featured";

    private static final Noun.NounKey NOUN_KEY = Noun.NounKey.DOWNLOADABLES;

    private SimpleCursorAdapter mAdapter = null;

    // Loader
    private DownloadablesLoader mLoader = null;

    @Override
    protected android.os.Bundle generateLoaderBundle(String filter) { return null; }

    @Override
    protected Noun.NounKey getEntityNounKey() { return NOUN_KEY; }

    @Override
    protected boolean isFavouriteList() { return true; }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup view
        setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.ENTITY_LIST, this));
        initCommonListElements();

        // Generate adapter
        mAdapter = AdapterManager.getAdapter(this, GenieEntity.DOWNLOADABLE, getConfig(), null, null);

        // Set up header and filtering
        setupCommonUi(getWidgetConfig().getMyDownloads());

        getListView().setAdapter(mAdapter);
        // For faster scrolling when there are large number of items
        getListView().setFastScrollEnabled(true);
        getListView().setOnItemClickListener(this);
        getListView().setEmptyView(getEmptyView());

        // Create the loader and load the results
        getSupportLoaderManager().initLoader(getLoaderId(), null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        showIndicator(true, false);
        setupEmptyViewTextOnly(getString(R.string.loading_format, getConfig().getNoun(NOUN_KEY, Noun.NounType.PLURAL)));
        mLoader = new DownloadablesLoader(this, getDatabase());

        return mLoader;
    }

    @Override
    protected void onFilterTextChanged(CharSequence filtertext) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
        // The entity id comes from the row view's tag; a tag that does not parse as a long gives
        // 0.
        final long entityId = ValueCheck.tryLong(v.getTag().toString(), 0L);
        // The adapter's cursor is cast to EasyCursor, so the loader must deliver one.
        final DownloadAlertDialogUtils utils = new DownloadAlertDialogUtils(entityId, this, (EasyCursor) mAdapter.getCursor());

        final AlertDialog dialog = utils.getProperAlertDialog();

        // The helper can return no dialog, in which case the tap does nothing.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected void onLiveSyncCompleted(){
        // The loader may not exist yet, so the content-changed signal is only sent when it does.
        Loader<?> loader = getSupportLoaderManager().getLoader(getLoaderId());
        if (loader != null){
            loader.onContentChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.changeCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        showIndicator(false, false);
        // The no-favourites text is set up, but the empty cursor is still swapped in, so the list
        // falls back to its empty view.
        if (cursor.getCount() == 0) {
            setupEmptyViewForNoFavs(R.string.message_you_have_not_added_any_downloadables);
        }

        mAdapter.changeCursor(cursor);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        // Forces a reload each time the screen returns, so files downloaded or deleted elsewhere
        // show up; this runs before super.onResume.
        getSupportLoaderManager().getLoader(getLoaderId()).onContentChanged();
        super.onResume();
    }
}
