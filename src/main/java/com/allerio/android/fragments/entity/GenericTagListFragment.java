/*
 * Shows the child tags of one parent tag, followed by the entities tagged with it. A single
 * GenericTagLoader, built from the entity type and parent tag in the arguments, returns a
 * MultiCursorContainer holding category, data and sponsorship cursors. onLoadFinished turns that
 * container into a MergeAdapter while keeping the scroll position, and closes the container it
 * held before. The sponsorship cursor only triggers an advert and is closed at once.
 * alreadyLoadedCursors stops the first onResume from reloading straight after onActivityCreated
 * has started a load.
 */
package com.allerio.android.fragments.entity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.others.categories.GenieCategories;
import com.allerio.android.activities.others.categories.TagListActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.container.MultiCursorContainer;
import com.allerio.android.fragments.base.EntityFragment;
import com.allerio.android.fragments.base.GenieBaseListFragment;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.db.loaders.GenericTagLoader;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class GenericTagListFragment extends GenieBaseListFragment implements LoaderManager.LoaderCallbacks<MultiCursorContainer>,
	AdapterView.OnItemClickListener, GenieCategories, EntityFragment {

    /**
     * Indexes of the three cursors inside the loader's container.
     */
    private static final int CURSOR_CATEGORIES = 0;
    private static final int CURSOR_DATA = 1;
    private static final int CURSOR_SPONSORSHIP = 2;

    private static final String ENTITY_TYPE = "entity_type";
    private static final String PARENT_TAG = "parent_tag";

    private View emptyView;
    /**
     * The container whose cursors back the current adapter; it is closed when replaced, reset or
     * destroyed.
     */
    private MultiCursorContainer mContainer;
    private boolean isFav;
    private GenieEntity mEntity;
    private Button mTryNowButton;

    /**
     * When non-null, the no-favourites view shows a Try now button that opens this module.
     */
    protected GenieMobileModule mCorrespondingModule;

    /**
     * onActivityCreated sets this to true, so the onResume that follows skips its restart and
     * clears the flag; every later onResume sees false and reloads.
     */
    private boolean alreadyLoadedCursors = false;

    /**
     * putLong unboxes the tag, so a null tag throws NullPointerException here.
     */
    public static GenericTagListFragment newInstance(GenieEntity entity, Long tag) {
	final GenericTagListFragment frag = new GenericTagListFragment();
	final Bundle bundle = new Bundle();
	bundle.putSerializable(ENTITY_TYPE, entity);
	bundle.putLong(PARENT_TAG, tag);

	frag.setArguments(bundle);

	return frag;
    }

    @Override
    public GenieEntity getEnitity() {
	return GenieEntity.TAGSV2;
    }

    @Override
    public long getEntityId() {
	return getArguments().getLong(PARENT_TAG);
    }

    /**
     * Builds a Merge Adapter from MultiCursorContainer which contains
     * cursorCategories, cursorData, and cursorSponsorship.
     * 
     * @param container
     *        MultiCursorContainer of cursorCategories, cursorData, and
     *        cursorSponsorship.
     * @return MergeAdapter adapter for list
     */
    private ListAdapter getOwnListAdapter(MultiCursorContainer container) {
	final MergeAdapter result = new MergeAdapter();

	final EasyCursor cursorCategories = container.getCursor(CURSOR_CATEGORIES);
	final EasyCursor cursorData = container.getCursor(CURSOR_DATA);
	final EasyCursor cursorSponsorship = container.getCursor(CURSOR_SPONSORSHIP);

	if (cursorCategories == null) {
	    Log.warn("^ GenericTagListFragment: cursorCategories null");
	}
	
	if (cursorData == null) {
	    Log.warn("^ GenericTagListFragment: cursorData null");
	}   
	
	if (cursorSponsorship == null) {
	    Log.warn("^ GenericTagListFragment: cursorSponsorship null");
	} else {
	    // When DbHelper.has reports a row, the sponsorCampaign column of the sponsorship cursor
	    // selects the advert.
	    if (DbHelper.has(cursorSponsorship)) {
		showAdvert(getWidgetConfig().getAppropriateConfig(mEntity), Long.valueOf(cursorSponsorship.getLong("sponsorCampaign")));
	    }
	    DbHelper.close(cursorSponsorship);
	}

	// TODO hard coded mapping values and layout
	final ListAdapter adapterTagsV2 = new SimpleCursorAdapter(getActivity(), R.layout.list_item_tagv2, cursorCategories,
		  new String[] { "label" }, new int[] { android.R.id.text1 }, 0);
	// AdapterManager may return null, which the populated check below treats as empty.
	final ListAdapter adapterEntities = AdapterManager.getAdapter(getActivity(), mEntity, getConfig(), cursorData, null);

	final boolean isTagsAdaptorPopulated;
	if (!adapterTagsV2.isEmpty()) {
	    isTagsAdaptorPopulated = true;
	} else {
	    isTagsAdaptorPopulated = false;
	}

	final boolean isEntityAdaptorPopulated;
	if ((adapterEntities != null) && (!adapterEntities.isEmpty())) {
	    isEntityAdaptorPopulated = true;
	} else {
	    isEntityAdaptorPopulated = false;
	}

	// With tags and entities both present, tags come first and then entities; with only one
	// present, only that one is added; with neither, the empty tag adapter is used so the list
	// still has an adapter. Fast scroll is turned on only in the single-adapter branch.
	if (isTagsAdaptorPopulated && isEntityAdaptorPopulated) {

	    result.addAdapter(adapterTagsV2);
	    result.addAdapter(adapterEntities);

	    setListAdapter(result);
	} else {
	    if (isTagsAdaptorPopulated) {
		result.addAdapter(adapterTagsV2);
	    } else if (isEntityAdaptorPopulated) {
		result.addAdapter(adapterEntities);
	    } else {
		result.addAdapter(adapterTagsV2);
	    }
	    setListAdapter(result);
	    getListView().setFastScrollEnabled(true);
	}

	return result;
    }

    @Override
    public void onActivityCreated(Bundle state) {
	super.onActivityCreated(state);
	// mEntity must be set before the load starts, because getOwnListAdapter uses it to pick the
	// entity adapter.
	mEntity = (GenieEntity) getArguments().getSerializable(ENTITY_TYPE);

	// The list has no adapter until the first load finishes.
	setListAdapter(null);
	getListView().setOnItemClickListener(this);
	getListView().setFastScrollEnabled(false);

	isFav = (getArguments().getBoolean("query_setting_isfavourite"));
	// forceLoad starts a fetch even when initLoader returns a loader that already exists.
	getLoaderManager().initLoader(getLoaderId(), getArguments(), this).forceLoad();

	markLoaderAsRunning(true);

	alreadyLoadedCursors = true;
    }

    @Override
    public Loader<MultiCursorContainer> onCreateLoader(int id, Bundle args) {
	Log.info("^ GenericTagListFragment: onCreateLoader");
	// Both loader inputs come from the args bundle passed to initLoader or restartLoader, which is
	// the fragment's own arguments.
	return new GenericTagLoader(getActivity(), (GenieEntity) args.getSerializable(ENTITY_TYPE), args
		  .getLong(PARENT_TAG));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	final View view = inflater.inflate(UIUtils.getAppropriateLayoutForFragment(getActivity()), null);
	emptyView = view.findViewById(android.R.id.empty);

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
	view.findViewById(R.id.emptyViewIcon).setVisibility(View.GONE);
	view.findViewById(R.id.emptyViewMessage).setVisibility(View.GONE);
	return view;
    }

    @Override
    public void onDestroy() {
	if (mContainer != null) {
	    mContainer.closeCursors();
	}
	super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	if (v.getId() == R.id.tagv2_row) {
	    final Intent intent = new Intent(getActivity(), TagListActivity.class);
	    final Bundle b = new Bundle();
	    b.putSerializable("associated_entity_name", mEntity);
	    b.putLong("entity_id", id);
	    intent.putExtras(b);
	    Analytics.notifyEntityDetailsOpen(getActivity(), "tagsv2", id);

	    startActivityCarefully(intent);
	} else {
	    Navigation.onEntityItemClick(getActivity(), parent, v, position, id);
	}
    }

    @Override
    public void onLoaderReset(Loader<MultiCursorContainer> loader) {
	Log.info("^ GenericTagListFragment: onLoaderReset");
	if (mContainer != null) {
	    mContainer.closeCursors();
	}
    }

    @Override
    public void onLoadFinished(Loader<MultiCursorContainer> loader, MultiCursorContainer result) {
	Log.info("^ GenericTagListFragment: onLoadFinished");
	// The first visible row is saved before the adapter is replaced, and restored below so a
	// reload keeps the scroll position.
	final int position = getListView().getFirstVisiblePosition();
	getListView().setAdapter(getOwnListAdapter(result));

	// The old container is closed only when it is a different object, so a repeat delivery of the
	// same result does not close the cursors now in use.
	if (mContainer != null && mContainer != result) {
	    mContainer.closeCursors();
	}

	// Set our reference
	mContainer = result;
	getListView().setSelection(position);
	
	// An empty container shows the favourites or generic empty message; a null result leaves the
	// empty view as it is.
	if (result != null && result.getCount() == 0) {
	    if (isFav) {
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

	// Reloads on every resume except the one that directly follows onActivityCreated; the flag is
	// then cleared.
	if (!alreadyLoadedCursors) {
	    getLoaderManager().restartLoader(getLoaderId(), getArguments(), this).forceLoad();

	    markLoaderAsRunning(true);
	}
	alreadyLoadedCursors = false;
    }

    /**
     * Shows the message with drawable spans and hides the icon; Try now appears only when a module
     * was set and the layout has the button.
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
     * The generic empty state: the button is hidden, and the icon and message are shown.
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

}
