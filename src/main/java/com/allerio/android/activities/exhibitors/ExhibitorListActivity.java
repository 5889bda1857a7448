/*
 * Lists exhibitors through a cursor loader. Intent extras read in onCreate can filter the list by
 * featured, favourite and location presence, and search text narrows it further.
 * generateLoaderBundle packs these settings into a bundle that onCreateLoader unpacks into an
 * ExhibitorLoader. Filter changes restart the same loader id, while resume and live sync mark its
 * content changed. A tap does one of three things: opens the map location, returns the exhibitor
 * to the caller as a result, or navigates to its details. The favourite flag also picks the widget
 * config and the empty-view wording.
 */
package com.allerio.android.activities.exhibitors;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityListActivity;
import com.allerio.android.activities.others.SearchResultsListActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.asynctasks.OpenMapLocationTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.QuerySettings;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.loaders.ExhibitorLoader;
import com.ixnelio.android.utils.string.StringUtils;

public class ExhibitorListActivity extends GenieEntityListActivity implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {
	private static final Noun.NounKey NOUN_KEY = Noun.NounKey.EXHIBITORS;
	public static final String REQUEST_SEARCH_EXTRA = "request_search";
	public static final String ROUTE_RESULT_EXTRA = "route_result";
	public static final String FILTER_FEATURED_EXTRA = "is_featured";
	public static final String FILTER_FAVORITE_EXTRA = "is_favorite";
	public static final String HIDE_EXHIBITORS_WITHOUT_LOCATIONS = "extra_hide_exhibitors_without_locations";
	public static final String OPEN_MAPPING_ON_ITEM_CLICK = "open_mapping_on_item_click";
	public static final String DISPLAY_EXPANDED_LOCATION =  "expanded_location";
	
	private boolean searchRequested = false;
	/**
	 * -1 means no caller expects a result; any value of 0 or more makes item taps return the
	 * exhibitor and close.
	 */
	private int routeResult = -1;
	private boolean openMappingDetails = false;
	private boolean mDisplayExpandedLocation = false;
	private boolean isFeatured = false;
	private boolean isFavorite = false;
	private boolean mHideExhibitorsWithNoLocations = false;
	private SimpleCursorAdapter mAdapter = null;
	private ExhibitorLoader mLoader = null;
	
	@Override
	protected Bundle generateLoaderBundle(String filterText) {
		Bundle b = new Bundle();
		b.putString("query_setting_filter_text", filterText);
		b.putBoolean("query_setting_isfeatured", isFeatured);
		b.putBoolean("query_setting_isfavourite", isFavorite);
		b.putBoolean("query_setting_hide_if_no_location", mHideExhibitorsWithNoLocations);
		b.putSerializable("query_setting_loc_display_mode",
				getLocationDisplayMode());
		return b;
	}

	/**
	 * The same mode drives both the adapter's row layout and the loader's expanded-location flag,
	 * so both must stay consistent.
	 */
	public QuerySettings.ExhibitorLocationDisplayMode getLocationDisplayMode() {
		return mDisplayExpandedLocation ? 
				QuerySettings.ExhibitorLocationDisplayMode.ExpandedLocation :
					QuerySettings.ExhibitorLocationDisplayMode.SingleLineLocation;
	}

	@Override
	protected Noun.NounKey getEntityNounKey() {
		return NOUN_KEY;
	}
	
	@Override
	protected boolean isFavouriteList() {
		return isFavorite;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.ENTITY_LIST, this));

		// Without extras, every filter keeps its false or -1 default and the list shows all
		// exhibitors.
		Bundle b = getIntent().getExtras();
		if(b != null){
			isFeatured = b.getBoolean(FILTER_FEATURED_EXTRA, false);
			isFavorite = b.getBoolean(FILTER_FAVORITE_EXTRA, false);
			searchRequested = b.getBoolean(REQUEST_SEARCH_EXTRA, false);
			mHideExhibitorsWithNoLocations = b.getBoolean(HIDE_EXHIBITORS_WITHOUT_LOCATIONS, false);
			
			//used to see if the user should get a result back
			routeResult = b.getInt(ROUTE_RESULT_EXTRA, -1);
			
			// should we open the mapping details on click?
			this.openMappingDetails = b.getBoolean(OPEN_MAPPING_ON_ITEM_CLICK, false);
			
			this.mDisplayExpandedLocation   = b.getBoolean(DISPLAY_EXPANDED_LOCATION, false);
		}
		
		getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);
		
		//setup the common stuff
		initCommonListElements();
		
		if(isFavorite){
			setupCommonUi(getWidgetConfig().getMyFavouriteExhibitors());
		}
		else{
			setupCommonUi(getWidgetConfig().getExhibitors());
		}
		
		//If non favourites list then only show sponsors when routing
		if(!isFavorite && routeResult < 0){
			hideAdvert();
		}
		
		// The adapter starts with no cursor; onLoadFinished supplies one, and onLoaderReset clears
		// it.
		mAdapter = AdapterManager.getExhibitorListAdapter(this, getConfig(), null,
				getLocationDisplayMode());
		
		getListView().setAdapter(mAdapter);
		getListView().setFastScrollEnabled(true);
		getListView().setOnItemClickListener(this);
		// the empty view gets its loading text in onCreateLoader
		getListView().setEmptyView(getEmptyView());

		// The first load uses no filter text; initLoader reuses an existing loader with this id
		// instead of creating a new one.
		getSupportLoaderManager().initLoader(getLoaderId(), generateLoaderBundle(null), this);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle extras) {
		showIndicator(true);
		setupEmptyViewTextOnly(getString(R.string.loading_format, getConfig().getNoun(NOUN_KEY, Noun.NounType.PLURAL)));
		QuerySettings.ExhibitorLocationDisplayMode locDisplayMode = (QuerySettings.ExhibitorLocationDisplayMode) extras
	                                .getSerializable("query_setting_loc_display_mode");
		mLoader = new ExhibitorLoader(this, getDatabase(),
							extras.getString("query_setting_filter_text"), 
							locDisplayMode == QuerySettings.ExhibitorLocationDisplayMode.ExpandedLocation,
							extras.getBoolean("query_setting_isfeatured", false),
							extras.getBoolean("query_setting_isfavourite", false),
							extras.getBoolean("query_setting_hide_if_no_location", false),
							extras.getBoolean("query_setting_sort_by_sequence",false)
						);
		return mLoader;
	}

	@Override
	protected void onFilterTextChanged(CharSequence filtertext) {
		// Example: "  acme " becomes "acme"; null text stays null, which the loader receives as no
		// filter.
		String text = (filtertext == null) ? null : filtertext.toString().trim();

		// scroll the list to the top
		try{
			// Any exception from scrolling is ignored so that the reload below still happens.
			getListView().setSelection(0);
		} catch(Exception e){ }
		getSupportLoaderManager().restartLoader(getLoaderId(), generateLoaderBundle(text), this); 
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Cursor cursor = mAdapter.getCursor();
		if(cursor != null) {
			// The tapped position is used directly as the cursor row before columns are read.
			cursor.moveToPosition(position);
			if(openMappingDetails) {
				// The map location opens only when the maps query returns rows; otherwise the tap
				// does nothing.
				boolean mapExists = getDatabase().getMaps().getMaps(1).getCount() > 0;
				if(mapExists) {
					AsyncTaskUtils.execute(new OpenMapLocationTask(this, cursor.getString(cursor.getColumnIndexOrThrow("locations"))));
				}
			} else if(routeResult>=0) {
				//pull out the information and send it back to the requester
				Intent intent = new Intent();
				Bundle b = new Bundle();
				// The caller reads the exhibitor id, location and name under these three keys.
				b.putLong("ex_id", cursor.getLong(cursor.getColumnIndexOrThrow("id")));
				b.putString("entity_location", cursor.getString(cursor.getColumnIndexOrThrow("locations")));
				b.putString("ex_name", cursor.getString(cursor.getColumnIndexOrThrow("name")));
				
				intent.putExtras(b);
				
				setResult(RESULT_OK, intent);
				finish();
			} else{
				Navigation.onEntityItemClick(this, parent, v, position, id);
			}
		}
	}
	
	@Override
	protected void onLiveSyncCompleted() {
		// Content has been changed due to a live sync - need to refresh any
		// loaders
		Loader<?> loader = getSupportLoaderManager().getLoader(getLoaderId());
		if (loader != null) {
			loader.onContentChanged();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor so the reset loader's data is no longer referenced.
		mAdapter.changeCursor(null);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Loading is done, hide the indicator
		showIndicator(false);
		
		// IF we have no exhibitors, then update the empty view info 
		if(cursor.getCount() == 0){
			if(isFavorite){
				String noFav = getConfig().getLabel(Label.NO_FAVOURITES_AVAILABLE);
				// if we have no favourites show it in the empty view
				if(StringUtils.has(noFav)) {
					setupEmptyViewForNoFavs(noFav);
				} else {
					setupEmptyViewForNoFavs(R.string.message_you_have_not_added_any_favourites);
				}
			} else {
				setupEmptyViewTextOnly(R.string.no_data);
			}
		}
		
		// Finally update the cursor for the adapter
		mAdapter.changeCursor(cursor);
	}
	
	@Override
	protected void onResume() {
		// Assumes the loader from onCreate exists, and forces a reload on each resume.
		// searchRequested is cleared only by onSearchClick, so a search requested by the intent
		// reopens on every resume until then.
		getSupportLoaderManager().getLoader(getLoaderId()).onContentChanged();
		
		if(searchRequested){
			onSearchRequested();
		}
		
		super.onResume();
	}
	
	@Override
	public void onSearchClick(View v){
		searchRequested = false;
		onSearchRequested();
	}
	
	@Override
	public boolean onSearchRequested() {
		// Set our specific start data.
        Bundle appDataBundle = new Bundle();
        appDataBundle.putInt("search_target", SearchResultsListActivity.TARGET_EXHIBITORS);
		// The search is tagged with the exhibitor target through the app-data bundle, with no
		// initial query and no global search.
		startSearch(null, false, appDataBundle, false);
		return true;
	}
}
