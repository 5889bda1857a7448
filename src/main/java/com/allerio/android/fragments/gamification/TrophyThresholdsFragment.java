/*
 * Lists trophy thresholds for one id passed to newInstance, loaded from the local database as a
 * list of models. populate clears the list and starts a loader on the activity's loader manager.
 * onResume initialises and forces a loader under the same id on the fragment's own loader manager.
 * Each result replaces the list adapter, or clears it when the result is null, and stopLoader
 * destroys the loader on both managers.
 */
package com.allerio.android.fragments.gamification;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.allerio.android.R;
import com.allerio.android.adapters.gamification.GamificationAdapterManager;
import com.allerio.android.fragments.base.GenieBaseListFragment;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.loaders.gamification.TrophyThresholdLoader;
import com.ixnelio.android.net.container.gson.objects.TrophyThresholdGsonModel;

import java.util.List;

public class TrophyThresholdsFragment extends GenieBaseListFragment implements LoaderManager.LoaderCallbacks<List<TrophyThresholdGsonModel>>,
        AdapterView.OnItemClickListener {

    private static final String PARAM_ID = "param_id";

    private long mId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.no_data));
        // Read before populate, since the loader created there passes mId to
        // TrophyThresholdLoader.
        mId = getArguments().getLong(PARAM_ID);
        populate();
    }

    @Override
    public Loader<List<TrophyThresholdGsonModel>> onCreateLoader(int id, Bundle args) {
        return new TrophyThresholdLoader(getActivity(), getDataStore(getActivity()).getDB(), mId);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        Navigation.onEntityItemClick(getActivity(), adapter, view, pos, id);
    }

    /**
     * Nothing to release here, because the adapter is built from a list and holds no cursor.
     */
    @Override
    public void onLoaderReset(Loader<List<TrophyThresholdGsonModel>> loader) {}

    @Override
    public void onLoadFinished(Loader<List<TrophyThresholdGsonModel>> loader, List<TrophyThresholdGsonModel> result) {

        // A null result clears the adapter instead of building one; the list is still shown, so
        // the empty text appears.
        if (result != null) {
            getListView().setAdapter(GamificationAdapterManager.getTrophyThresholdAdapter(getActivity(), getConfig(), result));
        }
        else {
            getListView().setAdapter(null);
        }

        if (isResumed())
            setListShown(true);
        else
            setListShownNoAnimation(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This uses the fragment's loader manager, unlike populate, so a second loader under the
        // same id is registered and forced here.
        getLoaderManager().initLoader(getLoaderId(), null, this).forceLoad();
    }

    public void populate() {
        getListView().setOnItemClickListener(this);
        // null out the list view so it doesn't show the old data whilst
        // reloading.
        getListView().setAdapter(null);
        getActivity().getSupportLoaderManager().initLoader(getLoaderId(), null, this).forceLoad();
    }
	@Override
	protected void stopLoader() {
		// Destroys both the fragment-manager loader and the one started on the activity in populate.
		getLoaderManager().destroyLoader(getLoaderId());
		if (getActivity() != null)
			getActivity().getSupportLoaderManager().destroyLoader(getLoaderId());
	}

	  /**
	   * id is stored under PARAM_ID and read back into mId in onActivityCreated.
	   */
	  public static TrophyThresholdsFragment newInstance(long id) {
	        TrophyThresholdsFragment f = new TrophyThresholdsFragment();
	        Bundle args = new Bundle();
	        args.putLong(PARAM_ID, id);
	        f.setArguments(args);
	        return f;
	    }
}
