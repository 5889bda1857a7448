/*
 * Shows a global leaderboard of visitors for one app, loaded as a list of models rather than a
 * cursor. Every resume clears the list and calls refreshList. The first time, refreshList creates
 * a loader on the activity's loader manager; after that it restarts the loader, passing a caching
 * flag through the loader arguments. onLoadFinished builds a fresh adapter from the returned list
 * and attaches it only once the view is ready. stopLoader destroys that same activity-level
 * loader.
 */
package com.allerio.android.fragments.gamification;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.ListAdapter;

import com.allerio.android.R;
import com.allerio.android.adapters.gamification.GamificationAdapterManager;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.loaders.gamification.LeaderboardGlobalLoader;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;

import java.util.List;

public class LeaderboardGlobalFragment extends LeaderboardBaseFragment implements LoaderManager.LoaderCallbacks<List<VisitorGsonModel>> {

    private ListAdapter mAdapter;
    /**
     * True until refreshList first creates the loader, so the first populate passes true and every
     * later one passes false.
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
    public Loader<List<VisitorGsonModel>> onCreateLoader(int id, Bundle args) {
        // args is the bundle built in refreshList, which carries the caching flag under this key.
        return new LeaderboardGlobalLoader(getActivity(), getmNamespace(), getEntityId(), args.getBoolean("force_from_cache_extra", false));
    }

    @Override
    public void onLoaderReset(Loader<List<VisitorGsonModel>> loader) {
    }

    @Override
    public void onLoadFinished(Loader<List<VisitorGsonModel>> loader, List<VisitorGsonModel> visitors) {
        // A new adapter is built for each result instead of updating the old one, so the whole
        // list is replaced.
        mAdapter = GamificationAdapterManager.getLeaderboardGlobalAdapter(getActivity(), getConfig(), visitors, getEntity(), getEntityId());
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
     * Example: on the first resume firstRun is true and no loader exists, so the loader is created
     * with the flag true and firstRun becomes false. On the next resume the loader exists, so it
     * is restarted with the flag false.
     */
    public void refreshList(boolean allowCaching) {
        Bundle b = new Bundle();
        b.putBoolean("force_from_cache_extra", allowCaching);

        // The loader is looked up on the activity's loader manager, which is also where it is
        // created and where stopLoader destroys it.
        if (((Loader<List<VisitorGsonModel>>) getActivity().getSupportLoaderManager().<List<VisitorGsonModel>>getLoader(getLoaderId())) == null) {
            Log.debug("^ LEADERBOARD: Loader does not exist. Creating it");
            firstRun = false;
            getActivity().getSupportLoaderManager().initLoader(getLoaderId(), b, this).forceLoad();
        }
        else {
            Log.debug("^ LEADERBOARD: Loader exists. Restarting it");
            // restartLoader discards the old loader and calls onCreateLoader again with the new
            // bundle, so the changed flag reaches the loader; forceLoad then starts the load.
            getActivity().getSupportLoaderManager().restartLoader(getLoaderId(), b, this).forceLoad();
        }
    }
    
	@Override
	protected void stopLoader() {
		getActivity().getSupportLoaderManager().destroyLoader(getLoaderId());
	}

    private void updateUi() {
        // When the view is not ready, the new adapter stays in mAdapter and the list is left as it
        // was.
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
     * The entity is always apps here, so fkApp becomes the entity id that initLeaderboard reads
     * and that later goes to the loader and the comparison intent.
     */
    public static LeaderboardGlobalFragment newInstance(long fkApp, long namespace) {
        LeaderboardGlobalFragment f = new LeaderboardGlobalFragment();

        Bundle args = new Bundle();

        Log.debug("^ LEADERBOARD: New Leaderboard for apps/" + fkApp);
        args.putString(PARAM_ENTITY, "apps");
        args.putLong(PARAM_ENTITY_ID, fkApp);
        args.putLong(PARAM_NAMESPACE, namespace);
        f.setArguments(args);

        return f;
    }
	/** Puts a placeholder value into the saved state so it is never empty. */
	@Override
	public void onSaveInstanceState (Bundle outState){
		outState.putString("fixForBug#19211", "possibleFixForBug#19211");
	    super.onSaveInstanceState(outState);
	}
}
