/*
 * Lists trophies from the local database, optionally limited to one game id passed to newInstance.
 * onActivityCreated reads that id, builds an empty cursor adapter and registers the loader.
 * onResume forces a reload, and the loader callbacks swap cursors into the adapter. The callbacks
 * depend on populate having run, since they use the adapter it creates.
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
import com.ixnelio.android.db.loaders.gamification.TrophyLoader;

public class TrophyListFragment extends GenieBaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    private static final String EXTRA_TROPHIES_FOR_GAME = "trophies_for_game";

    private SimpleCursorAdapter mAdapter = null;
    /**
     * Set to -1 when no game id was passed, as with the no-argument newInstance; the value goes to
     * TrophyLoader unchanged.
     */
    private long mGameId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before populate, because the initLoader call there can call onCreateLoader at once,
        // and that passes mGameId to the loader.
        mGameId = getArguments().getLong(EXTRA_TROPHIES_FOR_GAME, -1);
        setEmptyText(getString(R.string.no_data));
        populate();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new TrophyLoader(getActivity(), getDataStore(getActivity()).getDB(), mGameId);
    }

    @Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        Navigation.onEntityItemClick(getActivity(), adapter, view, pos, id);
	}

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the old cursor when the loader is reset.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);

        if (isResumed())
            setListShown(true);
        else
            setListShownNoAnimation(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses the loader registered in populate, so forceLoad is what refreshes the
        // trophies on every resume.
        getLoaderManager().initLoader(getLoaderId(), null, this).forceLoad();
    }

    public void populate() {
        mAdapter = GamificationAdapterManager.getTrophyListAdapter(getActivity(), getConfig(), null);
        getListView().setOnItemClickListener(this);
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(getLoaderId(), null, this);
    }

    /**
     * Leaves out the game id, so onActivityCreated falls back to -1.
     */
    public static TrophyListFragment newInstance() {
        TrophyListFragment f = new TrophyListFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    public static TrophyListFragment newInstance(long gameId) {
        TrophyListFragment f = new TrophyListFragment();

        Bundle args = new Bundle();
        args.putLong(EXTRA_TROPHIES_FOR_GAME, gameId);
        f.setArguments(args);

        return f;
    }
	@Override
	protected void stopLoader() {
		getLoaderManager().destroyLoader(getLoaderId());
	}
}
