/*
 * Shows games from the local database in a list and opens the clicked entity. onActivityCreated
 * builds an empty cursor adapter and registers a loader. onResume then forces that loader to query
 * again, and onLoadFinished swaps the new cursor into the adapter and reveals the list. The loader
 * callbacks use the adapter that populate creates, so populate has to run before any of them.
 */
package com.allerio.android.fragments.gamification;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;

import com.allerio.android.R;
import com.allerio.android.adapters.gamification.GamificationAdapterManager;
import com.allerio.android.fragments.base.GenieBaseListFragment;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.loaders.gamification.GameLoader;

public class GameListFragment extends GenieBaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Created once in populate with no cursor; the loader callbacks swap cursors into it rather
     * than building a new adapter.
     */
    private SimpleCursorAdapter mAdapter = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.no_data));
        populate();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new GameLoader(getActivity(), getDataStore(getActivity()).getDB());
    }

    @Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        Navigation.onEntityItemClick(getActivity(), adapter, view, pos, id);
	}

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader returns the loader already registered under this id, so forceLoad is what
        // makes each resume query the database again.
        getLoaderManager().initLoader(getLoaderId(), null, this).forceLoad();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);

        // Animate the list in only while the fragment is resumed; otherwise show it at once.
        if (isResumed())
            setListShown(true);
        else
            setListShownNoAnimation(true);
    }

    public void populate() {
        mAdapter = GamificationAdapterManager.getGameListAdapter(getActivity(), getConfig(), null);
        getListView().setOnItemClickListener(this);
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(getLoaderId(), null, this);
    }

    /**
     * The bundle is empty, but setting it means getArguments returns a bundle rather than null for
     * this fragment.
     */
    public static GameListFragment newInstance() {
        GameListFragment f = new GameListFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }
	@Override
	protected void stopLoader() {
		// Removes the loader on the fragment's own loader manager, where populate and onResume
		// register it.
		getLoaderManager().destroyLoader(getLoaderId());
		
	}
}
