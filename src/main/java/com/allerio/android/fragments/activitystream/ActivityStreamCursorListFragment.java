/*
 * Shows activity-stream posts from the local database as cards, loaded through a cursor loader
 * whose query depends on a display mode. ENTITY mode shows one entity's posts; the other modes
 * pass the logged-in visitor's id. A flipper shows its first child while loading and its second
 * once the cursor arrives. Card clicks and pull-to-refresh are forwarded to an ActivityStreamHost,
 * which is either the parent fragment or the activity. The empty-list text is chosen per mode.
 */
package com.allerio.android.fragments.activitystream;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allerio.android.R;
import com.allerio.android.activities.activitystream.ActivityStreamAdapterCallback;
import com.allerio.android.activities.activitystream.ActivityStreamHost;
import com.allerio.android.activities.activitystream.activities.ActivitystreamActivity;
import com.allerio.android.activities.activitystream.activities.ActivitystreamActivity.DISPLAY_MODES;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.adapters.newsandsocial.CardCursorAdapter;
import com.allerio.android.fragments.base.GenieBaseListFragment;
import com.allerio.android.fragments.base.ReplacableFragment;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.db.loaders.ActivityStreamLoader;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.HeaderViewListener;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActivityStreamCursorListFragment extends GenieBaseListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, ActivityStreamAdapterCallback, OnRefreshListener, HeaderViewListener,
        ReplacableFragment {
    /**
     * Argument keys: EXTRA_MODE selects the display mode, while EXTRA_ENTITYTYPE and
     * EXTRA_ENTITYID are read only in ENTITY mode.
     */
    public static final String EXTRA_ENTITYID = "EXTRA_ENTITYID";
    public static final String EXTRA_ENTITYTYPE = "EXTRA_ENTITYTYPE";
    public static final String EXTRA_MODE = "EXTRA_MODE";
    public static final String TAG = "ActivityStreamListFragment";

    /**
     * Before the fragment is added this only stores the mode, which onActivityCreated keeps unless
     * the arguments hold EXTRA_MODE. Once added, restarting loader 0 reruns onCreateLoader with
     * the new mode, and the empty text is refreshed to match.
     */
    public void setDisplayMode(DISPLAY_MODES displayMode) {
        mDisplayMode = displayMode;
        if (isAdded()) {
            getLoaderManager().restartLoader(0, getArguments(), this);
            setEmptyText();
        }
    }

    private DISPLAY_MODES mDisplayMode;
    private ViewFlipper flipper;
    /**
     * Stays -1 when no visitor is logged in. Outside ENTITY mode it is passed to the loader as the
     * author id.
     */
    private long authorVisitorId = -1;
    private CardCursorAdapter mAdapter;

    private PullToRefreshLayout mPullToRefreshLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts without a cursor and gets this fragment as its
        // ActivityStreamAdapterCallback, which is how card, author, favourite and share actions
        // reach the methods below.
        mAdapter = new CardCursorAdapter(getActivity(), null, 0, ActivityStreamCursorListFragment.this);
        setListAdapter(mAdapter);

        // Precedence is: an EXTRA_MODE argument first, then a mode set earlier through
        // setDisplayMode, then the ALL default. For example, setDisplayMode(FAV) with no
        // EXTRA_MODE argument keeps FAV.
        if (getArguments() != null && getArguments().containsKey(EXTRA_MODE)) {
            mDisplayMode = (DISPLAY_MODES) getArguments().getSerializable(EXTRA_MODE);
        } else if (mDisplayMode == null) {
            mDisplayMode = DISPLAY_MODES.ALL;
        }
        // setEmptyText casts the list's empty view to TextView, so it relies on onViewCreated
        // having already installed that view.
        setEmptyText();
        getListView().setFastScrollEnabled(true);

        // The advert appears only when sponsor display is configured and the fragment sits
        // directly in an ActivitystreamActivity.
        if (getWidgetConfig().getActivityStream() != null
                && getWidgetConfig().getActivityStream().isSponsorDisplayed()
                && getActivity() instanceof ActivitystreamActivity) {
            ((ActivitystreamActivity) getActivity()).showAdvert();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stream_main, container, false);

        flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
        return rootView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int arg0, final Bundle arg1) {
        // The flipper shows its loading child while the loader runs; onLoadFinished switches to
        // the list child.
        flipper.setDisplayedChild(0);
        ActivityStreamLoader loader;
        // ENTITY mode requires arguments holding the entity type. getLong returns 0 if the id key
        // is absent.
        if (mDisplayMode == DISPLAY_MODES.ENTITY) {
            GenieEntity entityType = (GenieEntity) getArguments().getSerializable(EXTRA_ENTITYTYPE);
            long entityId = getArguments().getLong(EXTRA_ENTITYID);

            loader = new ActivityStreamLoader(getActivity(), getDataStore(getActivity()).getDB(), entityType, entityId);
        } else {

            // The visitor is read again each time the loader is created, so a login or logout
            // takes effect on the next restart.
            VisitorGsonModel visitorRecord = VisitorLoginManager.instance().getVisitorRecord();
            if (visitorRecord != null) {
                authorVisitorId = visitorRecord.getId();
            } else {
                authorVisitorId = -1;
            }
            loader = new ActivityStreamLoader(getActivity(), getDataStore(getActivity()).getDB(), -1L, authorVisitorId,
                    mDisplayMode);
        }

        return loader;
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> arg0) {
        // swapCursor drops the adapter's reference without closing the cursor, leaving it to the
        // loader that produced it.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // Reveals the list child once data arrives, even when the cursor is empty, in which case
        // the empty view shows.
        flipper.setDisplayedChild(1);
        mAdapter.changeCursor(cursor);

    }

    @Override
    public void onClickCard(final long cursorPosition) {

        getHostParent().openActivityStreamDetailsActivity(cursorPosition);

    }

    @Override
    public void onClickAuthor(final int cursorPosition) {

        // An author click opens the same details screen as a card click, with the int position
        // widened to long.
        getHostParent().openActivityStreamDetailsActivity(cursorPosition);
    }

    private ActivityStreamHost getHostParent() {

        // A parent fragment that implements ActivityStreamHost, such as
        // ActivityStreamHostFragment, wins. Otherwise the activity is cast and must implement the
        // interface.
        return getParentFragment() != null && getParentFragment() instanceof ActivityStreamHost ? (ActivityStreamHost) getParentFragment()
                : (ActivityStreamHost) getActivity();
    }

    @Override
    public void onClickFavourite(final boolean currentState, final long id) {
        // A favourite toggle does not patch the row; it reruns the whole query so the list shows
        // the changed state.
        reloadData();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup viewGroup = (ViewGroup) view;

        // Built here, then inserted into the fragment's root view group by the library setup
        // below, with the list and its empty view made pullable.
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());
        mPullToRefreshLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));

        // We can now setup the PullToRefreshLayout
        ActionBarPullToRefresh.from(getActivity())
                // We need to insert the PullToRefreshLayout into the Fragment's
                // ViewGroup
                .insertLayoutInto(viewGroup)
                // We need to mark the ListView and its Empty View as pullable
                .theseChildrenArePullable(getListView(), getListView().getEmptyView())
                .listener(ActivityStreamCursorListFragment.this).setup(mPullToRefreshLayout);

        // Pull header state changes are delivered to onStateChanged, which only logs them.
        mPullToRefreshLayout.setHeaderViewListener(ActivityStreamCursorListFragment.this);

        // The empty view is added as a sibling of the list, centred in its parent. Its placeholder
        // text is replaced by setEmptyText once the mode is known.
        TextView emptyView = new TextView(getActivity());
        ((ViewGroup) getListView().getParent()).addView(emptyView);
        emptyView.setText("It's empty!");
        emptyView.setPadding(15, 0, 15, 0);
        emptyView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        emptyView.setLayoutParams(params);
        getListView().setEmptyView(emptyView);

    }

    @Override
    public void reloadData() {
        // Reruns onCreateLoader with the current mode and arguments, which also re-reads the
        // visitor id.
        getLoaderManager().restartLoader(0, getArguments(), this);
    }

    @Override
    public void onResume() {
        // Reloads on every resume so that changes made elsewhere, for example on the details
        // screen, show up. The restart is issued before super.onResume.
        getLoaderManager().restartLoader(0, getArguments(), this);

        super.onResume();
    }

    @Override
    public void onShare(final long id) {
        // Requires the activity to be a GenieBaseActivity. The link combines the REST server, the
        // app namespace and the post id: for example, namespace 7 and id 12 give
        // ".../genieintents;appid=7;action=view;entitynamespace=activitystreamposts;entityId=12".
        long namespace = ((GenieBaseActivity) getActivity()).getConfig().getNamespace();
        Log.debug("^ ACTIVITYSTREAMLISTFRAGMENT onShare: " + id);

        String shareString = String
                .format("%s/genieintents;appid=%s;action=view;entitynamespace=activitystreamposts;entityId=%s", NetworkBase.getRestServer(getActivity()),
                        Long.toString(namespace), Long.toString(id));
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareString);
        startActivity(Intent.createChooser(sharingIntent, this.getResources().getString(R.string.share)));

        // Recorded once the chooser is started, whether or not the user goes on to share.
        Analytics.notifyShare(getActivity(), GenieEntity.ACTIVITYSTREAMPOST.getEntityName(), id);
    }

    @Override
    public void onStateChanged(View view, int newState) {
        Log.info("^ ACTIVITYSTREAMLISTFRAGMENT onStateChanged");

    }

    @Override
    public void onRefreshStarted(View view) {

        // A pull does no local reload. It asks the host to switch to the online list and ends the
        // refresh indicator straight away.
        getHostParent().switchToOnline();
        mPullToRefreshLayout.setRefreshComplete();
    }

    private void setEmptyText() {
        // FAV prefers a configured label and falls back to the built-in string when the label is
        // missing or empty. MINE and every other mode set plain text.
        if (mDisplayMode == DISPLAY_MODES.FAV) {
            String label = getConfig().getLabel(Label.NO_FAVOURITES_AVAILABLE);
            if (StringUtils.has(label)) {
                setupEmptyViewForNoFavs(label, (TextView) getListView().getEmptyView());
            } else {
                setupEmptyViewForNoFavs(R.string.message_you_have_not_added_any_fav_activity_stream_posts,
                        (TextView) getListView().getEmptyView());
            }
        } else if (mDisplayMode == DISPLAY_MODES.MINE) {
            ((TextView) getListView().getEmptyView())
                    .setText(getString(R.string.message_you_have_not_created_any_activity_stream_posts));
        } else {
            ((TextView) getListView().getEmptyView()).setText(getString(R.string.message_activity_stream_no_posts));
        }
    }

    /**
     * Set the empty view to display the given {@code no favourites available} message resource.
     */
    protected View setupEmptyViewForNoFavs(final int strId, final TextView view) {
        return setupEmptyViewForNoFavs(getString(strId), view);
    }

    /**
     * Set the empty view to display the given {@code no favourites available} message.
     */
    protected View setupEmptyViewForNoFavs(String text, final TextView emptyView) {
        emptyView.setVisibility(View.VISIBLE);
        // Unlike the MINE and default branches, the favourites text goes through addDrawableSpans
        // and the view is forced visible.
        emptyView.setText(StringUtils.addDrawableSpans(getActivity(), text));
        return emptyView;
    }
}
