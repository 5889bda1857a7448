/*
 * A list fragment that shows one entity type from a cursor, with the data source chosen from its
 * arguments bundle. The static factories fill that bundle with the entity type, a loader type,
 * query setting keys and flags. onResume restarts the loader with those arguments, onCreateLoader
 * picks the loader class from the loader type, and onLoadFinished hands the cursor to the adapter,
 * shows adverts and sets the empty view or search toasts. A local broadcast receiver, registered
 * in onActivityCreated and unregistered in onDestroy, tells the current loader its content changed
 * after a live sync. Favourite lists enable the refresh action and, when empty, may offer a button
 * that opens a related module.
 */
package com.allerio.android.fragments.entity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.adapters.entity.wrapper.CursorAdapterWrapper;
import com.allerio.android.fragments.base.GenieBaseListFragment;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.DownloadAlertDialogUtils;
import com.allerio.android.utils.ValueCheck;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.QuerySettings;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.db.loaders.GenericEntitySearchListLoader;
import com.ixnelio.android.db.loaders.GenericFullEntityListLoader;
import com.ixnelio.android.db.loaders.GenericRelatedEntityLoader;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;

/**
 * Lists entities using one of several loaders.
 * <p>
 * Provides the following extras:
 * <ul>
 * <li>EXTRA_LOADER_TYPE = the loader to use - simple list; requery on search; related entities; or external. See the LOADER_TYPE_ constants
 * <li>EXTRA_SHOW_ADVERT = show advert banners at the start of the list, if available
 * <li>EXTRA_ENTITY_TYPE = the type of entity we will be listing
 * <li>EXTRA_PARENT_ID = the ID of the parent entity that we're listing children for
 * <li>EXTRA_PARENT_TYPE = the type of the above parent entity
 * </ul>
 * </p>
 */
public class GenericEntityListFragment extends GenieBaseListFragment
implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, QuerySettings {

    /**
     * Loader type values stored under LOADER_TYPE; a bundle without that key counts as the simple
     * list both in onCreateLoader and in onLoadFinished.
     */
    private static final int LOADER_TYPE_SIMPLE_LIST = 0;

    private static final int LOADER_TYPE_SEARCH = 1;

    private static final int LOADER_TYPE_RELATED = 2;

    private static final int LOADER_TYPE_EXTERNAL = 3;

    /**
     * Keys into the arguments bundle; the factories write them and the lifecycle methods read them
     * back.
     */
    private static final String ENTITY_PARENT_ID = "EXTRA_PARENT_ID";

    private static final String ENTITY_TYPE = "EXTRA_ENTITY_TYPE";

    private static final String ENTITY_PARENT_TYPE = "EXTRA_PARENT_TYPE";

    private static final String SHOW_ADVERT = "EXTRA_SHOW_ADVERT";

    private static final String LOADER_TYPE = "EXTRA_LOADER_TYPE";

    private static final String HEADER_TEXT = "EXTRA_HEADER_TEXT";

    private static final String EXTERNAL_LOADER_ID = "EXTRA_EXTERNAL_LOADER_ID";

    /**
     * Built in onActivityCreated from the entity type and arguments; onLoadFinished gives it each
     * new cursor and onLoaderReset clears it.
     */
    private CursorAdapterWrapper mAdapter;

    /**
     * Last cursor delivered by the loader; it is requeried in onResume, closed in onDestroy and
     * passed to the download dialog on item clicks.
     */
    private Cursor mCursor;

    /**
     * Empty container of the inflated layout; the setup methods look up the message, icon and
     * button inside it.
     */
    private View emptyView;

    /**
     * Read from the hosting activity's intent extra, not from the fragment arguments; null or NONE
     * means no widget.
     */
    private GenieWidget mAssociatedNonMyEventWidget;

    /**
     * Module resolved from the associated widget; when non-null, the favourites empty view shows
     * the try-now button and clicks open this module.
     */
    private GenieMobileModule mCorrespondingModule;

    /**
     * May be null if the layout has no such button, so every use checks it first.
     */
    private Button mTryNowButton;

    /**
     * Copied from the query_setting_isfavourite argument; a missing key gives false.
     */
    private boolean isFav;

    /**
     * The loader is supplied by the hosting activity's data provider under externalLoaderId, so no
     * parent or query keys are stored.
     */
    public static GenericEntityListFragment newExternalListInstance(final GenieEntity entityType, 
            final int externalLoaderId,
            final String headerText,
            final boolean showAdvert) {

        final GenericEntityListFragment frag = new GenericEntityListFragment();
        final Bundle bundle = new Bundle();

        bundle.putSerializable(ENTITY_TYPE, entityType);
        bundle.putInt(LOADER_TYPE, LOADER_TYPE_EXTERNAL);
        bundle.putInt(EXTERNAL_LOADER_ID, externalLoaderId);
        bundle.putBoolean(SHOW_ADVERT, showAdvert);
        bundle.putString(HEADER_TEXT, headerText);

        frag.setArguments(bundle);
        return frag;
    }

    /**
     * parentId must not be null, since putLong unboxes it. Single-line location mode and a hidden
     * type are stored for the adapter, which receives these arguments.
     */
    public static GenericEntityListFragment newRelatedListInstance(final Long parentId,
            final GenieEntity parentType,
            final GenieEntity relatedType,
            final String headerText,
            final boolean showAdvert) {

        final GenericEntityListFragment frag = new GenericEntityListFragment();
        final Bundle bundle = new Bundle();

        bundle.putInt(LOADER_TYPE, LOADER_TYPE_RELATED); // what to show, etc
        bundle.putLong(ENTITY_PARENT_ID, parentId); // parent
        bundle.putSerializable(ENTITY_PARENT_TYPE, parentType);
        bundle.putSerializable(ENTITY_TYPE, relatedType);
        bundle.putBoolean(SHOW_ADVERT, showAdvert);
        bundle.putString(HEADER_TEXT, headerText);

        bundle.putSerializable("query_setting_loc_display_mode",
                QuerySettings.ExhibitorLocationDisplayMode.SingleLineLocation);
        bundle.putBoolean("query_setting_show_type", false);

        frag.setArguments(bundle);
        return frag;
    }

    /**
     * No LOADER_TYPE is stored, so this uses the simple full-list loader. For example,
     * isDisplayExpandedLocation true stores ExpandedLocation; false stores SingleLineLocation.
     */
    public static GenericEntityListFragment newExhibitorListInstance(final boolean isFav,
            final boolean isFeatured,
            final boolean isHideNoLocation,
            final boolean isDisplayExpandedLocation,
            final boolean isSortBySequence) {

        final GenericEntityListFragment frag = new GenericEntityListFragment();
        final Bundle bundle = new Bundle();

        bundle.putSerializable(ENTITY_TYPE, GenieEntity.EXHIBITOR);
        bundle.putBoolean("query_setting_isfavourite", isFav);
        bundle.putBoolean("query_setting_isfeatured", isFeatured);
        bundle.putBoolean("query_setting_sort_by_sequence", isSortBySequence);
        bundle.putBoolean("query_setting_hide_if_no_location", isHideNoLocation);
        bundle.putSerializable("query_setting_loc_display_mode", isDisplayExpandedLocation
                ? QuerySettings.ExhibitorLocationDisplayMode.ExpandedLocation
                        : QuerySettings.ExhibitorLocationDisplayMode.SingleLineLocation);
        bundle.putBoolean(SHOW_ADVERT, true);

        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Simple-list setup for POIs: the filter list and favourite flag go into the arguments handed
     * to both the adapter and the loader.
     */
    public static GenericEntityListFragment newPoiListInstance(final ArrayList<String> filterList, final boolean isFav) {

        final GenericEntityListFragment frag = new GenericEntityListFragment();
        final Bundle bundle = new Bundle();

        bundle.putSerializable(ENTITY_TYPE, GenieEntity.POI);
        bundle.putBoolean("query_setting_isfavourite", isFav);
        bundle.putStringArrayList("query_setting_filter_list", filterList);
        bundle.putBoolean(SHOW_ADVERT, true);

        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Same pattern as the POI list, but for the favourite-sessions entity type.
     */
    public static GenericEntityListFragment newFavouriteSessionsListInstance(final ArrayList<String> filterList,
            final boolean isFav) {

        final GenericEntityListFragment frag = new GenericEntityListFragment();
        final Bundle bundle = new Bundle();

        bundle.putSerializable(ENTITY_TYPE, GenieEntity.FAV_SESSION);
        bundle.putBoolean("query_setting_isfavourite", isFav);
        bundle.putStringArrayList("query_setting_filter_list", filterList);
        bundle.putBoolean(SHOW_ADVERT, true);

        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Same pattern as the POI list, for products.
     */
    public static GenericEntityListFragment newProducListInstance(final ArrayList<String> filterList, final boolean isFav) {

        final GenericEntityListFragment frag = new GenericEntityListFragment();
        final Bundle bundle = new Bundle();

        bundle.putSerializable(ENTITY_TYPE, GenieEntity.PRODUCT);
        bundle.putBoolean("query_setting_isfavourite", isFav);
        bundle.putStringArrayList("query_setting_filter_list", filterList);
        bundle.putBoolean(SHOW_ADVERT, true);

        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Uses the search loader; the text is stored under EXTRA_SEARCH_TEXT in the bundle that
     * onCreateLoader passes to it.
     */
    public static GenericEntityListFragment newSearchResultsInstance(final GenieEntity entity, final String text) {

        final GenericEntityListFragment frag = new GenericEntityListFragment();
        final Bundle bundle = new Bundle();

        bundle.putInt(LOADER_TYPE, LOADER_TYPE_SEARCH);
        bundle.putSerializable(ENTITY_TYPE, entity);
        bundle.putString("EXTRA_SEARCH_TEXT", text);
        bundle.putBoolean(SHOW_ADVERT, true);

        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Same pattern as the POI list, for speakers.
     */
    public static GenericEntityListFragment newSpeakerListInstance(final ArrayList<String> filterList, final boolean isFav) {

        final GenericEntityListFragment frag = new GenericEntityListFragment();
        final Bundle bundle = new Bundle();

        bundle.putSerializable(ENTITY_TYPE, GenieEntity.SPEAKER);
        bundle.putBoolean("query_setting_isfavourite", isFav);
        bundle.putStringArrayList("query_setting_filter_list", filterList);
        bundle.putBoolean(SHOW_ADVERT, true);

        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter must exist before the first load finishes; onActivityCreated runs before
        // onResume restarts the loader, so it does.
        mAdapter = AdapterManager.getWrappedAdapter(getActivity(), getEntityType(), getConfig(), null, getArguments());
        setListAdapter(mAdapter.getAdapter());

        getListView().setOnItemClickListener(this);
        getListView().setFastScrollEnabled(true);

        // start listening for Live Sync notifications so we can requery the list.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");
        // Read here so that the refresh action below and the empty-view choice in onLoadFinished
        // use the same flag.
        isFav = getArguments().getBoolean("query_setting_isfavourite");

        mAssociatedNonMyEventWidget = (GenieWidget) getActivity().getIntent().getSerializableExtra("associated_non_my_event_widget");

        // The module lookup runs only for a real widget, so mCorrespondingModule stays null
        // otherwise and the try-now button stays hidden.
        if (hasAssociatedNonMyEventWidget()) {
            mCorrespondingModule = getWidgetConfig().getModule(getActivity(), mAssociatedNonMyEventWidget);
        }

        if (isFav) {
            // enable refresh button
            ((GenieBaseActivity) getActivity()).getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);
        }

        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLssReceiver, filter);
    }

    private GenieEntity getEntityType() {
        // Returns null if the arguments lack the entity type key.
        return (GenieEntity) getArguments().getSerializable(ENTITY_TYPE);
    }

    private boolean hasAssociatedNonMyEventWidget() {
        return mAssociatedNonMyEventWidget != null && mAssociatedNonMyEventWidget != GenieWidget.NONE;
    }

    /**
     * Common point of entry for all loaders used by this fragment.
     */
    @Override
    public Loader<Cursor> onCreateLoader(final int arg0, final Bundle args) {

        Loader loader = null;
        // onResume passes getArguments() here, so args is the same bundle the factories filled.
        final int type = args.getInt(LOADER_TYPE, LOADER_TYPE_SIMPLE_LIST); // default to simple list

        // An unknown type leaves loader null and returns it as-is.
        switch (type) {
            case LOADER_TYPE_SIMPLE_LIST:
                loader = new GenericFullEntityListLoader(getActivity(), getDataStore(getActivity()).getDB(), (GenieEntity) args
                        .getSerializable(ENTITY_TYPE), args);
                break;
            case LOADER_TYPE_SEARCH:
                loader = new GenericEntitySearchListLoader(getActivity(), getDataStore(getActivity()).getDB(), (GenieEntity) args
                        .getSerializable(ENTITY_TYPE), args);
                break;
            case LOADER_TYPE_RELATED:
                // The related loader gets only the parent id and the two types; the query setting
                // keys reach only the adapter.
                loader = new GenericRelatedEntityLoader(getActivity(), args.getLong(ENTITY_PARENT_ID), (GenieEntity) args
                        .getSerializable(ENTITY_PARENT_TYPE), (GenieEntity) args.getSerializable(ENTITY_TYPE));
                break;
            case LOADER_TYPE_EXTERNAL:
                // Reads the id from getArguments(), which is the same bundle as args when started
                // from onResume.
                loader = getActivityAsDataProvider().getData(Loader.class, getArguments().getInt(EXTERNAL_LOADER_ID));
                break;
        }

        return loader;
    }

    /**
     * Inflate the correct layout.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflated with a null parent, so it is not attached to the container here.
        final View view = inflater.inflate(UIUtils.getAppropriateLayoutForFragment(getActivity()), null);

        emptyView = view.findViewById(android.R.id.empty);
        mTryNowButton = (Button) view.findViewById(R.id.emptyViewButton);
        // The button starts hidden; only setupEmptyViewForNoFavs shows it, and clicks do nothing
        // until a module has been resolved.
        if (mTryNowButton != null) {
            mTryNowButton.setVisibility(View.GONE);
            mTryNowButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mCorrespondingModule != null) {
                        ((GenieBaseActivity) getActivity()).openWidget(mCorrespondingModule);
                    }
                }
            });
        }

        // Icon and message stay hidden until a load returns zero rows, so the list shows no empty
        // message while the loader runs.
        view.findViewById(R.id.emptyViewIcon).setVisibility(View.GONE);
        view.findViewById(R.id.emptyViewMessage).setVisibility(View.GONE);

        final String headerText = getArguments().getString(HEADER_TEXT);

        // Only factories that take header text can show a header; the others leave it hidden.
        if (StringUtils.has(headerText)) {
            final View header = view.findViewById(R.id.list_header);
            header.setVisibility(View.VISIBLE);
            UIUtils.setHeaderText(header, headerText, getActivity());
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops live-sync callbacks before the cursor they would trigger reloads for is closed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLssReceiver);
        close(mCursor);

        super.onDestroy();
    }

    /**
     * Shows the download dialog for legacy downloadable rows, otherwise navigates to the clicked entity.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {

        // Legacy downloadable rows carry their download id in the view tag; a tag that does not
        // parse becomes 0. Other rows, and all rows when new downloadables are enabled, go through
        // entity navigation.
        if (v.getId() == R.id.downloadable_row && !IfDefs.isUseNewDownloadables()) {
            final long dlId = ValueCheck.tryLong(v.getTag().toString(), 0);

            final DownloadAlertDialogUtils utils = new DownloadAlertDialogUtils(dlId, getActivity(), mCursor);
            // The helper may return no dialog, in which case the click has no effect.
            final AlertDialog dialog = utils.getProperAlertDialog();
            if (dialog != null) {
                dialog.show();
            }
        } else {
            Navigation.onEntityItemClick(getActivity(), parent, v, position, id);
        }

    }

    /**
     * Handle notifications from Live Sync that data has been updated
     */
    protected void onLiveSyncCompleted() {
        // Looks the loader up by the id used in onResume; if none is active, nothing happens.
        // onContentChanged asks the loader to reload its data.
        final Loader<?> loader = getLoaderManager().getLoader(getLoaderId());
        if (loader != null) {
            loader.onContentChanged();
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // do nothing, just unset the cursor
        mAdapter.swapCursor(null);
    }

    /**
     * Delivers a Cursor into the list adapter.
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {

        final GenieEntity entity = (GenieEntity) getArguments().getSerializable(ENTITY_TYPE);
        // Kept for requery, closing and the download dialog.
        mCursor = cursor;

        // check if we need to show adverts
        if (getArguments().getBoolean(SHOW_ADVERT)) {
            showAdvert(getWidgetConfig().getAppropriateConfig(entity));
        }

        // Adverts are set up before the new cursor reaches the adapter.
        mAdapter.changeCursor(cursor);

        // A null cursor skips this, so the empty view is configured only for a real result with
        // zero rows. For favourites, a configured NO_FAVOURITES_AVAILABLE label wins; otherwise
        // the built-in string is used.
        if ((cursor != null) && (cursor.getCount() == 0)) {
            if (isFav) {
                final String value = getConfig().getLabel(Label.NO_FAVOURITES_AVAILABLE);
                if (StringUtils.has(value)) {
                    setupEmptyViewForNoFavs(value, emptyView);
                } else {
                    setupEmptyViewForNoFavs(R.string.message_you_have_not_added_any_favourites, emptyView);
                }
            } else {
                setupEmptyViewTextOnly(R.string.no_data, emptyView);
            }
        }
        // output specific search messages
        if (getArguments().getInt(LOADER_TYPE, LOADER_TYPE_SIMPLE_LIST) == LOADER_TYPE_SEARCH) {

            if ((cursor != null) && (cursor.getCount() > 0)) {
                UserNotificationManager.showToast(getActivity(), String.format("%s " + getString(R.string.search_results), cursor
                        .getCount()));
            } else {
                UserNotificationManager.showToast(getActivity(), getString(R.string.no_results));
            }
        }

        // Clears the running flag set in onResume once data arrives.
        markLoaderAsRunning(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requery any existing cursor before restarting the loader.
        requery(mCursor);

        markLoaderAsRunning(true);

        // restartLoader drops any existing loader with this id and calls onCreateLoader again with
        // the arguments.
        getLoaderManager().restartLoader(getLoaderId(), getArguments(), this);
    }

    /**
     * Shows the message with drawable spans added and hides the icon; the try-now button appears
     * only when a module was resolved and the button exists.
     */
    protected View setupEmptyViewForNoFavs(final int resId, final View view) {
        final TextView emtpyText = (TextView) view.findViewById(R.id.emptyViewMessage);
        emtpyText.setVisibility(View.VISIBLE);

        emtpyText.setText(StringUtils.addDrawableSpans(getActivity(), getString(resId)));
        view.findViewById(R.id.emptyViewIcon).setVisibility(View.GONE);

        // Set up the `try now' button if enabled
        if (mCorrespondingModule != null && mTryNowButton != null) {
            mTryNowButton.setText(R.string.button_try_now);
            mTryNowButton.setVisibility(View.VISIBLE);
        } else if (mTryNowButton != null) {
            mTryNowButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * String variant of the method above, used when the config supplies the label text.
     */
    protected View setupEmptyViewForNoFavs(final String text, final View view) {
        final TextView emtpyText = (TextView) view.findViewById(R.id.emptyViewMessage);
        emtpyText.setVisibility(View.VISIBLE);

        emtpyText.setText(StringUtils.addDrawableSpans(getActivity(), text));
        view.findViewById(R.id.emptyViewIcon).setVisibility(View.GONE);

        // Set up the `try now' button if enabled
        if (mCorrespondingModule != null && mTryNowButton != null) {
            mTryNowButton.setText(R.string.button_try_now);
            mTryNowButton.setVisibility(View.VISIBLE);
        } else if (mTryNowButton != null) {
            mTryNowButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Resolves the resource string and defers to the String overload.
     */
    protected void setupEmptyViewTextOnly(final int resId, final View view) {
        final String message = getString(resId);

        setupEmptyViewTextOnly(message, view);
    }

    /**
     * Unlike the favourites view, this hides the button and shows the icon next to the message.
     */
    protected void setupEmptyViewTextOnly(final String text, final View view) {
        final View emptyButton = view.findViewById(R.id.emptyViewButton);
        if (emptyButton != null) {
            emptyButton.setVisibility(View.GONE);
        }
        view.findViewById(R.id.emptyViewIcon).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.emptyViewMessage)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.emptyViewMessage)).setText(text);
    }

    /**
     * Destroys the loader by the same id that onResume restarts.
     */
    @Override
    protected void stopLoader() {
        getLoaderManager().destroyLoader(getLoaderId());
    }

    /**
     * The isAdded check skips reloads while the fragment is not attached to an activity, because
     * getLoaderManager needs one.
     */
    private final BroadcastReceiver mLssReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (isAdded() && intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
                onLiveSyncCompleted();
            }
        }
    };

}
