/*
 * Shows several configured child lists as one scrolling list, built from the child elements stored
 * in the fragment arguments. Each child adds an optional section header, and an entity-list child
 * also adds a wrapped cursor adapter, stored in a map by its loader id. Loaders are started in
 * onActivityCreated, restarted in onResume, and told their content changed when a live-sync local
 * broadcast arrives. onLoadFinished uses the loader id to find the sub-adapter that gets the
 * cursor, and shows an empty message when that cursor has no rows. onDestroy closes the
 * sub-adapters' cursors through the same map.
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
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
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
import com.allerio.android.viewconfig.base.ViewConfigurationElement;
import com.ixnelio.android.db.QuerySettings;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.utils.string.StringUtils;
import com.twotoasters.sectioncursoradapter.SectionCursorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Simple fragment to present a combination of listviews.
 * 
 */
public class GenericEntityMultiListFragment extends GenieBaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener, QuerySettings {

	/**
	 * Argument keys written by newExternalListInstance; the child list is read back through
	 * getChildren.
	 */
	private static final String EXTRA_CHILDREN = "EXTRA_CHILDREN";
	private static final String SHOW_ADVERT = "EXTRA_SHOW_ADVERT";

	/**
	 * Read from the "query_setting_isfavourite" argument; it chooses the favourites empty message
	 * over the generic one and shows the refresh action.
	 */
	private boolean isFav;
	private MergeAdapter mAdapter;
	private Button mTryNowButton;
	private View emptyView;
	/**
	 * Taken from the hosting activity's intent, not the fragment arguments; when set and not NONE
	 * it is resolved into mCorrespondingModule, which the Try now button opens.
	 */
	private GenieWidget mAssociatedNonMyEventWidget;
	private GenieMobileModule mCorrespondingModule;
	/**
	 * Loader callbacks only know the loader id, so this map finds the adapter that should receive
	 * each cursor; only EntityList children get an entry.
	 */
	private HashMap<Integer, CursorAdapterWrapper> mSubAdapters;

	/**
	 * Bundle only stores parcelable lists as ArrayList, so an ArrayList is stored directly and any
	 * other List is first copied into a new ArrayList.
	 */
	public static GenericEntityMultiListFragment newExternalListInstance(List<ViewConfigurationElement> childElements,
			boolean showAdvert) {
		final GenericEntityMultiListFragment frag = new GenericEntityMultiListFragment();
		final Bundle bundle = new Bundle();

		// Safe copy... abstractity at it's finest!
		if (childElements instanceof ArrayList) {
			bundle.putParcelableArrayList(EXTRA_CHILDREN, (ArrayList<ViewConfigurationElement>) childElements);
		} else {
			bundle.putParcelableArrayList(EXTRA_CHILDREN, new ArrayList<ViewConfigurationElement>(childElements));
		}
		bundle.putBoolean(SHOW_ADVERT, showAdvert);

		frag.setArguments(bundle);

		return frag;
	}

	/**
	 * False for both a missing widget and the NONE marker, so only a real widget triggers the
	 * module lookup.
	 */
	private boolean hasAssociatedNonMyEventWidget() {
		return mAssociatedNonMyEventWidget != null && mAssociatedNonMyEventWidget != GenieWidget.NONE;
	}

	/**
	 * Every loop over children depends on the arguments created by newExternalListInstance; a
	 * fragment built another way has no list here.
	 */
	private List<ViewConfigurationElement> getChildren() {
		return getArguments().getParcelableArrayList(EXTRA_CHILDREN);
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);

		// Builds the merged adapter and starts one loader per entity-list child, with this
		// fragment as the callbacks.
		setupAdapterForConfig();

		getListView().setOnItemClickListener(this);
		getListView().setFastScrollEnabled(true);

		isFav = getArguments().getBoolean("query_setting_isfavourite");
		mAssociatedNonMyEventWidget = (GenieWidget) getActivity().getIntent().getSerializableExtra("associated_non_my_event_widget");
		if (hasAssociatedNonMyEventWidget()) {
			mCorrespondingModule = getWidgetConfig().getModule(getActivity(), mAssociatedNonMyEventWidget);
		}
		if (isFav) {
			((GenieBaseActivity) getActivity()).getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);
		}

		// Local Broadcast Manager for live sync
		final IntentFilter syncFilter = new IntentFilter();
		syncFilter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");

		// Unregistered in onDestroy; the receiver ignores broadcasts once the fragment is no
		// longer added.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLssReceiver, syncFilter);
	}

	/**
	 * Children are walked in order, so the merged list keeps their order. For example, [titled
	 * EntityList A, untitled child of another type] gives a header view, then A's adapter, and
	 * nothing for the second child, because the switch only handles EntityList. If two children
	 * share a loader id, the later wrapper replaces the earlier one in the map, so only it
	 * receives cursors.
	 */
	private void setupAdapterForConfig() {
		mAdapter = new MergeAdapter();
		mSubAdapters = new HashMap<Integer, CursorAdapterWrapper>();

		final List<ViewConfigurationElement> children = getChildren();
		for (ViewConfigurationElement child : children) {
			if (StringUtils.has(child.getTitle())) {
				final View v = UIUtils.getListSectionHeader(child.getTitle(), getActivity());
				mAdapter.addView(v);
			}
			switch (child.getType()) {
			case EntityList:
				final CursorAdapterWrapper subAdapter = AdapterManager.getWrappedAdapter(getActivity(), child.getEntityType(),
						getConfig(), null, getArguments());
				mAdapter.addAdapter(subAdapter.getAdapter());
				mSubAdapters.put(child.getLoaderIdentifer(), subAdapter);
				getLoaderManager().initLoader(child.getLoaderIdentifer(), getArguments(), this);
				break;
			}
		}
		// Set once here; the sub-adapters stay empty until their loaders deliver cursors.
		setListAdapter(mAdapter);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int,
	 * android.os.Bundle)
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The loader comes from the activity's data provider, keyed only by id; the args bundle is
		// not used here.
		return getActivityAsDataProvider().getData(Loader.class, id);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is chosen by UIUtils; the empty view is kept so onLoadFinished can fill it
		// later.
		final View view = inflater.inflate(UIUtils.getAppropriateLayoutForFragment(getActivity()), null);
		emptyView = view.findViewById(android.R.id.empty);

		// The button may be absent from the chosen layout, so every use checks for null; it stays
		// hidden until the no-favourites view shows it.
		mTryNowButton = (Button) view.findViewById(R.id.emptyViewButton);
		if (mTryNowButton != null) {
			mTryNowButton.setVisibility(View.GONE);
			mTryNowButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCorrespondingModule != null) {
						((GenieBaseActivity) getActivity()).openWidget(mCorrespondingModule);
					}
				}
			});
		}
		// Icon and message stay hidden until a load comes back empty.
		view.findViewById(R.id.emptyViewIcon).setVisibility(View.GONE);
		view.findViewById(R.id.emptyViewMessage).setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLssReceiver);
		// The map is null if onActivityCreated never ran, for example when the fragment is
		// destroyed before its activity is created.
		if (mSubAdapters != null) {
			for (CursorAdapterWrapper wrapper : mSubAdapters.values()) {
				close(wrapper.getCursor());
			}
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// Download rows open a dialog only while the new-downloadables flag is off; the row tag is
		// parsed as the download id, with 0 when it cannot be parsed.
		if (v.getId() == R.id.downloadable_row && !IfDefs.isUseNewDownloadables()) {
			final long dlId = ValueCheck.tryLong(v.getTag().toString(), 0L);
			// The dialog gets the cursor of the child adapter that owns the clicked position.
			final DownloadAlertDialogUtils utils = new DownloadAlertDialogUtils(dlId, getActivity(), getCursorForAdapterView(position));
			final AlertDialog dialog = utils.getProperAlertDialog();

			// The dialog can be null, and then the click does nothing.
			if (dialog != null) {
				dialog.show();
			}
		} else {
			Navigation.onEntityItemClick(getActivity(), parent, v, position, id);
		}
	}

	/**
	 * Returns the cursor behind the child adapter that holds the clicked position in the merged
	 * list, or null for any adapter type other than the two cursor adapters checked here.
	 */
	private Cursor getCursorForAdapterView(int position) {
		final Cursor result;

		// MergeAdapter maps a position in the combined list to the child adapter that covers it.
		final Adapter adapter = mAdapter.getAdapter(position);

		if (adapter instanceof SimpleCursorAdapter) {
			final SimpleCursorAdapter cursorAdapter = (SimpleCursorAdapter) adapter;
			result = cursorAdapter.getCursor();
		} else if (adapter instanceof SectionCursorAdapter) {
			final SectionCursorAdapter cursorAdapter = (SectionCursorAdapter) adapter;
			result = cursorAdapter.getCursor();
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * A child with no live loader, such as a non-EntityList child or one destroyed by stopLoader,
	 * returns null and is skipped; onContentChanged makes a started loader reload, and its result
	 * comes back through onLoadFinished.
	 */
	protected void onLiveSyncCompleted() {
		for (ViewConfigurationElement child : getChildren()) {
			final Loader<?> loader = getLoaderManager().getLoader(child.getLoaderIdentifer());
			if (loader != null) {
				loader.onContentChanged();
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clears the wrapper's cursor so the list stops using data whose loader has been reset.
		mSubAdapters.get(loader.getId()).swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		final CursorAdapterWrapper subAdapter = mSubAdapters.get(loader.getId());
		subAdapter.changeCursor(cursor);

		// The check is per loader, so one empty child cursor brings up the empty view even if
		// other children have rows; a null cursor leaves the empty view as it is.
		if (cursor != null && cursor.getCount() == 0) {
			if (isFav) {
				// A configured label wins; without one, the built-in favourites message is used.
				final String label = getConfig().getLabel(Label.NO_FAVOURITES_AVAILABLE);

				if (StringUtils.has(label)) {
					setupEmptyViewForNoFavs(label, emptyView);
				} else {
					setupEmptyViewForNoFavs(R.string.message_you_have_not_added_any_favourites, emptyView);
				}
			} else {
				setupEmptyViewTextOnly(R.string.no_data, emptyView);
			}
		}

		markLoaderAsRunning(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Marks loading as running, then restarts every child's loader so data is fetched again on
		// each resume.
		markLoaderAsRunning(true);
		for (ViewConfigurationElement child : getChildren()) {
			getLoaderManager().restartLoader(child.getLoaderIdentifer(), getArguments(), this);
		}
	}

	/**
	 * Shows the message with drawable spans and hides the icon; Try now appears only when a module
	 * was resolved and the layout has the button.
	 */
	protected View setupEmptyViewForNoFavs(int resId, View view) {

		TextView emtpyText = (TextView) view.findViewById(R.id.emptyViewMessage);
		emtpyText.setVisibility(View.VISIBLE);
		emtpyText.setText(StringUtils.addDrawableSpans(getActivity(), getString(resId)));
		view.findViewById(R.id.emptyViewIcon).setVisibility(View.GONE);

		if (mCorrespondingModule != null && mTryNowButton != null) {
			mTryNowButton.setText(R.string.button_try_now);
			mTryNowButton.setVisibility(View.VISIBLE);
		} else if (mTryNowButton != null) {
			// This branch is skipped when mTryNowButton is null.
			mTryNowButton.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Same as the resource version, but with text that is already resolved, such as the configured
	 * label.
	 */
	protected View setupEmptyViewForNoFavs(String label, View view) {

		TextView emtpyText = (TextView) view.findViewById(R.id.emptyViewMessage);
		emtpyText.setVisibility(View.VISIBLE);
		emtpyText.setText(StringUtils.addDrawableSpans(getActivity(), label));
		view.findViewById(R.id.emptyViewIcon).setVisibility(View.GONE);

		if (mCorrespondingModule != null && mTryNowButton != null) {
			mTryNowButton.setText(R.string.button_try_now);
			mTryNowButton.setVisibility(View.VISIBLE);
		} else if (mTryNowButton != null) {
			mTryNowButton.setVisibility(View.GONE);
		}

		return view;
	}

	protected void setupEmptyViewTextOnly(int resId, View view) {
		setupEmptyViewTextOnly(getString(resId), view);
	}

	/**
	 * The generic empty state: the button is hidden, and the icon and message are both shown.
	 */
	protected void setupEmptyViewTextOnly(String text, View view) {
		final View emptyButton = view.findViewById(R.id.emptyViewButton);
		if (emptyButton != null) {
			emptyButton.setVisibility(View.GONE);
		}
		view.findViewById(R.id.emptyViewIcon).setVisibility(View.VISIBLE);

		((TextView) view.findViewById(R.id.emptyViewMessage)).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.emptyViewMessage)).setText(text);
	}

	/**
	 * Destroys each child's loader; afterwards onLiveSyncCompleted finds none and does nothing.
	 */
	@Override
	protected void stopLoader() {
		for (ViewConfigurationElement child : getChildren()) {
			getLoaderManager().destroyLoader(child.getLoaderIdentifer());
		}
	}

	private final BroadcastReceiver mLssReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The isAdded check keeps a late broadcast from touching the loader manager after the
			// fragment is detached.
			if (isAdded() && intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
				onLiveSyncCompleted();
			}
		}
	};
}
