/*
 * Shows one Twitter timeline in a pull-to-refresh list, loaded through a TwitterLoader whose id is
 * the FRAGMENT_NUMBER argument. The arguments read in onCreateView set the mode and query
 * parameters. onStart loads with the cache flag on, while pull-to-refresh loads with it off. A
 * usable result becomes a TwitterAdapter; anything else hides the list and shows a no-network
 * message. updateUi only touches the views while mIsViewReady is set, which happens in onStart and
 * is cleared in onDestroy.
 */
package com.allerio.android.activities.newsandsocial;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.adapters.newsandsocial.TwitterAdapter;
import com.allerio.android.fragments.base.GenieBaseFragment;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.social.NetworkResultSocial;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.loaders.TwitterLoader;
import com.markupartist.android.widget.PullToRefreshListView;

/**
 * Displays Twitter timeline.
 */
public class TwitterListFragment extends GenieBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, LoaderManager.LoaderCallbacks<NetworkResultSocial> {

    /**
     * Argument keys and mode values are set by the hosting activity and read in onCreateView. The
     * mode value is passed unchanged to TwitterLoader.
     */
    public static final String MODE_EXTRA = "mode";
    public static final String PARAM_EXTRA = "param";
    public static final String PARAM_EXTRA_2 = "param2";
    public static final int MODE_USER = 0;
    public static final int MODE_SEARCH = 1;
    public static final int MODE_BOTH = 2;
    public static final String FRAGMENT_NUMBER = "FRAGMENT_NUMBER";

    private PullToRefreshListView mListView;
    private TextView mErrorTextView;
    private TwitterLoader mLoader;
    private ListAdapter mAdapter;
    /**
     * These defaults apply only when there are no arguments. Once arguments exist, any missing
     * string becomes null, and a missing FRAGMENT_NUMBER becomes 0, which is also the loader id.
     */
    private String param = "";
    private String param2 = "";
    private int mode = MODE_USER;
    private boolean mIsViewReady;
    private int _id;

    /**
     * Fixed answers: no entity noun, not a favourites list, and no filter bundle for the loader.
     */
    protected Noun.NounKey getEntityNounKey() {
        return Noun.NounKey.NONE;
    }

    private boolean isViewReady() {
        return this.mIsViewReady;
    }

    protected boolean isFavouriteList() {
        return false;
    }

    protected Bundle generateLoaderBundle(String filterQuery) {
        // No filtering
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<NetworkResultSocial> onCreateLoader(int arg0, Bundle args) {
        // The cache flag comes from the bundle built in refreshTweets. When there is no bundle,
        // the loader fetches from the network.
        boolean preferCache = args != null ? args.getBoolean("force_from_cache_extra", false) : false;
        // Uses the mode and params read in onCreateView. The loader is kept in mLoader.
        mLoader = new TwitterLoader(this.getActivity(), mode, param, param2, preferCache, this._id);
        return mLoader;
    }

    protected void onLiveSyncCompleted() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Bundle b = this.getArguments();
        if (b != null) {
            this.mode = b.getInt(MODE_EXTRA, MODE_USER);
            this.param2 = b.getString(PARAM_EXTRA_2);
            this.param = b.getString(PARAM_EXTRA);
            this._id = b.getInt(FRAGMENT_NUMBER);
        }

        // The views are built in code rather than inflated, and they are kept for updateUi.
        mListView = new PullToRefreshListView(getActivity());
        mErrorTextView = createErrorTextView();

        // ListView and TextView need to be inside a common ViewGroup
        // That way we can display one or the other, depending
        // on if there's an error
        FrameLayout parentLayout = new FrameLayout(getActivity());
        // The error text is added after the list so it sits on top. updateUi keeps exactly one of
        // the two visible.
        parentLayout.addView(mListView);
        parentLayout.addView(mErrorTextView);
        return parentLayout;
    }

    private TextView createErrorTextView() {
        TextView tv = new TextView(getActivity());
        tv.setText(R.string.msg_no_network);
        tv.setGravity(Gravity.CENTER);
        // Stays hidden until a failed or reset load.
        tv.setVisibility(View.GONE);
        return tv;
    }

    @Override
    public void onDestroy() {
        // The loader is abandoned and then destroyed so that a late result is not delivered. The
        // ready flag is cleared so any further updateUi call does nothing.
        Loader<?> previousLoader = this.getLoaderManager().getLoader(_id);
        if (previousLoader != null) {
            previousLoader.abandon();
            getLoaderManager().destroyLoader(_id);
        }
        this.mIsViewReady = false;

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long rowId) {
        // The tweet URL is read from the row view's tag, cast to TimelineEntryWrapper, and opened
        // as a raw view intent.
        String uri = ((TwitterAdapter.TimelineEntryWrapper)v.getTag()).getUrlForTweet();
        Navigation.navigateTo(getActivity(), new IntentFactory(getActivity()).getRawViewIntent(uri));
    }

    @Override
    public void onLoaderReset(Loader<NetworkResultSocial> loader) {
        // Dropping the adapter makes updateUi show the error text.
        mAdapter = null;
        updateUi();
    }

    @Override
    public void onLoadFinished(Loader<NetworkResultSocial> loader, NetworkResultSocial result) {
        // A result counts as usable only when it is non-null, successful and has a non-null tweet
        // list. An empty list still builds an adapter and shows an empty timeline instead of the
        // error.
        if (result != null && result.isSuccess() && result.getTweets() != null) {
            mAdapter = new TwitterAdapter(getActivity(), result.getTweets(), getConfig().getNamespace());
        } else {
            //error message displays in case adapter is null
            mAdapter = null;
        }
        updateUi();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes false, so the latest tweets are fetched from the network.
        refreshTweets(false);
    }

    @Override
    public void onStart() {
        // The flag is set before the load starts so that updateUi accepts its result. Every start
        // reloads from the cache.
        this.mIsViewReady = true;
        refreshTweets(true);
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are attached here because mListView only exists once onCreateView has run.
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);;
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Refresh the Twitter list as required.
     *
     * @param forceFromCache if true, data will be loaded from the cache, which
     *            is much quicker. If false, the latest Twitter updates will be
     *            loaded from the web.
     */
    public void refreshTweets(boolean forceFromCache) {
        Bundle b = new Bundle();
        b.putBoolean("force_from_cache_extra", forceFromCache);
        // If a live loader already uses this id, it is restarted so that onCreateLoader builds a
        // new TwitterLoader with the new cache flag; otherwise it is initialised. forceLoad then
        // starts loading at once. For example, onStart first inits with true, and a later pull
        // restarts with false.
        Loader<?> previousLoader = this.getLoaderManager().getLoader(_id);
        if (previousLoader != null && !previousLoader.isReset()) {
            getLoaderManager().restartLoader(_id, b, this).forceLoad();
        } else {
            getLoaderManager().initLoader(_id, b, this).forceLoad();
        }
    }

    private void updateUi() {
        // Results that arrive while the view is not ready are only logged.
        if (this.isViewReady()) {
            if (mListView == null){
                Log.err(String.format("^ TwitterListFragment[%s] getListView null", _id));
            } else {
                if (mAdapter == null) {
                    mErrorTextView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    Log.err(String.format("^ TwitterListFragment[%s] mAdapter null", _id));
                } else {
                    mErrorTextView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                // The adapter is set even when it is null, which clears stale rows.
                // onRefreshComplete ends the pull-to-refresh state on both success and error.
                mListView.setAdapter(mAdapter);
                mListView.onRefreshComplete();
            }
        } else {
            Log.err(String.format("^ TwitterListFragment[%s] updateUI view not ready", _id));
        }
    }
}
