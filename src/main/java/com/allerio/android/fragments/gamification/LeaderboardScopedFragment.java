/*
 * Shows a leaderboard of player-game entries for one entity, whose type and id are passed to
 * newInstance. Each resume clears the list and refreshes a loader held on the activity's loader
 * manager. The loader is created once and restarted afterwards, and each result list becomes a new
 * adapter that is attached once the view is ready. Unlike the global variant, the entity type is
 * passed through to both the loader and the adapter.
 */
package com.allerio.android.fragments.gamification;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.ListAdapter;

import com.allerio.android.R;
import com.allerio.android.adapters.gamification.GamificationAdapterManager;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.loaders.gamification.LeaderboardScopedLoader;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;

import java.util.List;

public class LeaderboardScopedFragment extends LeaderboardBaseFragment implements LoaderManager.LoaderCallbacks<List<PlayerGameGsonModel>> {

    private ListAdapter mAdapter;
    /**
     * True until refreshList first creates the loader; it is what allows cached data only on the
     * first populate.
     */
    private boolean firstRun = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.no_data));
        initLeaderboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        populate();
    }

    @Override
    public Loader<List<PlayerGameGsonModel>> onCreateLoader(int id, Bundle args) {
        // args is the bundle built in refreshList, so the caching flag chosen there reaches the
        // loader.
        return new LeaderboardScopedLoader(getActivity(), getmNamespace(), getEntity(), getEntityId(), args.getBoolean("force_from_cache_extra",
                false));
    }

    @Override
    public void onLoaderReset(Loader<List<PlayerGameGsonModel>> loader) {
    }

    @Override
    public void onLoadFinished(Loader<List<PlayerGameGsonModel>> loader, List<PlayerGameGsonModel> playerGames) {
        mAdapter = GamificationAdapterManager.getLeaderboardScopedAdapter(getActivity(), getConfig(), playerGames, getEntity(), getEntityId());
        updateUi();
    }

    /**
     * populate the list view with data
     */
    public void populate() {
        getListView().setOnItemClickListener(this);
        // null out the list view so it doesn't show the old data whilst
        // reloading.
        getListView().setAdapter((ListAdapter) null);
        refreshList(firstRun);
    }

    /**
     * Example: on the first resume firstRun is true and no loader exists, so initLoader creates
     * one with the flag true. On the next resume the loader exists, so restartLoader builds a new
     * one with the flag false.
     */
    public void refreshList(boolean allowCaching) {
        Bundle b = new Bundle();
        b.putBoolean("force_from_cache_extra", allowCaching);

        if (((Loader<List<PlayerGameGsonModel>>) getActivity().getSupportLoaderManager().<List<PlayerGameGsonModel>>getLoader(getLoaderId())) == null) {
            Log.debug("^ LEADERBOARD: Loader does not exist. Creating it");
            // Cleared only on the create branch, so the flag passed by later populate calls is
            // false even if stopLoader destroyed the loader and it is created again.
            firstRun = false;
            getActivity().getSupportLoaderManager().initLoader(getLoaderId(), b, this).forceLoad();
        }
        else {
            Log.debug("^ LEADERBOARD: Loader exists. Restarting it");
            getActivity().getSupportLoaderManager().restartLoader(getLoaderId(), b, this).forceLoad();
        }
    }

	@Override
	protected void stopLoader() {
		getActivity().getSupportLoaderManager().destroyLoader(getLoaderId());
	}

    private void updateUi() {
        // When the view is not ready, the new adapter is kept in mAdapter and nothing on screen
        // changes.
        if (isViewReady()) {
            getListView().setAdapter(mAdapter);
            if (isResumed()) {
                setListShown(true);
            }
            else {
                setListShownNoAnimation(true);
            }
        }
    }

    /**
     * entity is stored unchanged and is passed to LeaderboardScopedLoader and to the adapter
     * factory.
     */
    public static LeaderboardScopedFragment newInstance(String entity, long fkEntity, long namespace) {
        LeaderboardScopedFragment f = new LeaderboardScopedFragment();

        Bundle args = new Bundle();

        Log.debug("^ LEADERBOARD: New Leaderboard for " + entity + "/" + fkEntity);
        args.putString(PARAM_ENTITY, entity);
        args.putLong(PARAM_ENTITY_ID, fkEntity);
        args.putLong(PARAM_NAMESPACE, namespace);
        f.setArguments(args);

        return f;
    }

}
