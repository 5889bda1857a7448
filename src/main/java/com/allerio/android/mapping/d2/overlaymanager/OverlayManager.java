/*
 * Shows what lies at a tapped map location in an overlay panel. showOverlay runs five location
 * queries (exhibitors, sessions, subsessions, facilities, zones) into one shared item list. It
 * then shows a detail view for a single item, a pickable list for several, or a no-info message
 * for none. Picking a list row selects that item and switches the same panel to its detail view.
 * The two favourite checkboxes share one listener that checks permission, updates the map marker
 * and records the change in the database. All view changes are posted with runOnUiThread, so the
 * context passed in must be an Activity.
 */
package com.allerio.android.mapping.d2.overlaymanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.allerio.android.R;
import com.allerio.android.mapping.d2.containers.MapItemStore;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapItem;
import com.allerio.android.utils.FractionalTouchDelegate;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class OverlayManager {

	/**
	 * Items for the last location shown, in query order. populateList rebuilds this list, and the
	 * list adapter wraps the same list, so a row position is also an index into this list.
	 */
	private final List<OverlayManagerListItem> mItemList = new ArrayList<OverlayManagerListItem>();

	private final Context mContext;

	private final ViewGroup mOverlay;

	/**
	 * Hidden whenever the overlay is shown, and shown again by hideOverlay.
	 */
	private final ZoomControls mZoomControls;

	private TextView mExhibitorLocation;
	private TextView mExhibitorName;
	private TextView mDescription;
	private ListView mListView;
	private Button mGoToDetailsButton;
	private CheckBox mFavCheckbox;
	private CheckBox mAgendaCheckbox;

	private final GenieConnectDatabase mDb;

	/**
	 * Location of the last showOverlay call, set in all three branches. The favourite listener
	 * also uses it as the key for the map item in mMapItemStore.
	 */
	private String mSelectedLocation;

	/**
	 * Item in the detail view, set by a single-item showOverlay or a row click. A multi-item or
	 * empty showOverlay leaves it unchanged.
	 */
	private OverlayManagerListItem mSelectedItem;

	/**
	 * Optional. While null, favourite changes go only to the database and no map marker is
	 * updated.
	 */
	private MapItemStore mMapItemStore;

	private final AppConfig mConfig;

	private final long mNamespace;

	/**
	 * When false, hideAppropriateFunctionality always hides the route buttons.
	 */
	private final boolean mShowNaviButtons;

	private View mRouteButtonContainer;

	/**
	 * Reads the app config once for the namespace and noun lookups, then binds the child views.
	 * The overlay must already contain every view that initUI looks up.
	 */
	public OverlayManager(final Context context , final ViewGroup overlay, final ZoomControls zoomControls , final GenieConnectDatabase database , final boolean showNaviButtons) {
		mContext = context;
		mOverlay = overlay;
		mZoomControls = zoomControls;
		mDb = database;
		mShowNaviButtons = showNaviButtons;

		mConfig = DataStoreSingleton.getInstance(context).getConfig(context, false);
		mNamespace = mConfig.getNamespace();

		initUI();
	}

	/**
	 * The label is details_title_format filled with the singular noun configured for the item's
	 * entity type.
	 */
	private String getButtonText(final OverlayManagerListItem item) {
		return mContext.getString(R.string.details_title_format , mConfig.getNoun(item.getEntity(), Noun.NounType.SINGULAR));
	}

	public GenieEntity getSelectedEntityType() {		
		return mSelectedItem == null ? null : mSelectedItem.getEntity();
	}

	/**
	 * Returns 0 when nothing is selected.
	 */
	public long getSelectedId() {
		return mSelectedItem == null ? 0 : mSelectedItem.getId();
	}

	public String getSelectedLocation() {
		return mSelectedLocation;
	}

	public String getSelectedName() {
		return mSelectedItem == null ? null : mSelectedItem.getName();
	}


	/**
	 * The branch depends on mSelectedItem, not on the argument, so callers assign mSelectedItem
	 * first. Exhibitors get the favourite box, sessions and subsessions get the agenda box, and
	 * all other types show the description with no details button.
	 */
	private void hideAppropriateFunctionality(final OverlayManagerListItem item) {

		if(!mShowNaviButtons){
			mRouteButtonContainer.setVisibility(View.GONE);
		}else{
			mRouteButtonContainer.setVisibility(View.VISIBLE);
		}

		if(getSelectedEntityType() == GenieEntity.EXHIBITOR){
			mExhibitorLocation.setVisibility(View.VISIBLE);
			mGoToDetailsButton.setVisibility(View.VISIBLE);
			mFavCheckbox.setVisibility(View.VISIBLE);
			mAgendaCheckbox.setVisibility(View.GONE);
			mDescription.setVisibility(View.GONE);
		}else if(getSelectedEntityType() == GenieEntity.SESSION || getSelectedEntityType() == GenieEntity.SUBSESSION){
			mExhibitorLocation.setVisibility(View.VISIBLE);
			mGoToDetailsButton.setVisibility(View.VISIBLE);
			mFavCheckbox.setVisibility(View.GONE);
			mAgendaCheckbox.setVisibility(View.VISIBLE);
			mDescription.setVisibility(View.GONE);
		}else{
			// INVISIBLE keeps the layout space of these views, while GONE would collapse it.
			mExhibitorLocation.setVisibility(View.INVISIBLE);
			mGoToDetailsButton.setVisibility(View.GONE);
			mDescription.setVisibility(View.VISIBLE);
			mFavCheckbox.setVisibility(View.INVISIBLE);
			mAgendaCheckbox.setVisibility(View.GONE);
		}	
	}


	/**
	 * The visibility swap happens only when the overlay is showing, but the invalidate runs either
	 * way.
	 */
	public void hideOverlay() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isOverlayVisible()){
					mZoomControls.setVisibility(View.VISIBLE);
					mOverlay.setVisibility(View.INVISIBLE);
				}
				invalidateOverlay();
			}
		});
	}

	private void initUI() {
		mExhibitorLocation = (TextView) mOverlay.findViewById(R.id.exhibitor_location);

		mExhibitorName = (TextView) mOverlay.findViewById(R.id.exhibitor_name);

		mGoToDetailsButton = (Button) mOverlay.findViewById(R.id.btn_exhibitor_details);

		mDescription = (TextView) mOverlay.findViewById(R.id.entity_description);

		mListView = (ListView) mOverlay.findViewById(R.id.list_exhibitor_details);

		mRouteButtonContainer = mOverlay.findViewById(R.id.route_buttons);

		// A transparent cache colour hint lets the overlay background show through while the list
		// scrolls.
		mListView.setCacheColorHint(0x00000000);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent , final View v, final int position, final long id){
				// The row position indexes mItemList directly, because the adapter serves that
				// same list.
				final OverlayManagerListItem item = mItemList.get(position);

				mSelectedItem = item;

				// These values are read before posting, so the runnable uses fixed copies.
				final String name = item.getName();
				final boolean fav = item.isFavourite();
				final String description = item.getDescription();
				final String buttonText = getButtonText(item);

				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mExhibitorName.setText(name);
						// setChecked fires the shared check listener whenever the state changes.
						// With mSelectedItem already set, that runs the favourite path for the
						// newly picked item.
						mFavCheckbox.setChecked(fav);
						mAgendaCheckbox.setChecked(fav);

						// For types other than exhibitors, hideAppropriateFunctionality below
						// overrides these visibilities.
						mFavCheckbox.setVisibility(View.VISIBLE);
						mGoToDetailsButton.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mExhibitorName.setVisibility(View.VISIBLE);
						mGoToDetailsButton.setText(buttonText);
						mDescription.setText(description);

						hideAppropriateFunctionality(item);

						mExhibitorName.setSelected(true);
					}
				});				
			}
		});

		// One listener serves both checkboxes, so either box records a favourite for the current
		// selection.
		final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

				boolean shouldPerformFav = false;

				// Favouriting runs only for a selected exhibitor, session or subsession.
				// Facilities and zones fall through with no effect.
				if(mSelectedItem != null){
					if(mSelectedItem == null || (mSelectedItem.getEntity() == GenieEntity.EXHIBITOR || mSelectedItem.getEntity() == GenieEntity.SESSION || mSelectedItem.getEntity() == GenieEntity.SUBSESSION) ){
						shouldPerformFav = true;
					}else{
						shouldPerformFav = false;
					}
				}

				if(shouldPerformFav){
					final boolean allowedToFavourite = VisitorLoginManager.instance().doCheckFavouriteSecurity((Activity)mContext, mSelectedItem.getEntity());
					if(!allowedToFavourite){
						// The revert calls setChecked, which fires this listener again with the
						// opposite value.
						mFavCheckbox.setChecked(!isChecked);
						mAgendaCheckbox.setChecked(!isChecked);
					}else{

						if(mMapItemStore != null){
							// This keeps the marker's favourite state in line with the database.
							// The cast requires the stored item to be an AbstractMapDrawableItem.
							final AbstractMapItem mi = mMapItemStore.getMapItem(mSelectedLocation);
							if(mi != null){
								((AbstractMapDrawableItem)mi).setFavourite(isChecked);
							}
						}

						// Checked maps to ADD and unchecked to REMOVE. The namespace is read from
						// config again here rather than taken from mNamespace.
						mDb.getUdm().favorite(mContext, mSelectedItem.getEntity().getEntityName(), mSelectedItem.getId(), DataStoreSingleton.getInstance(mContext).getConfig(mContext, false).getNamespace() , isChecked ? Udm.FavouriteAction.ADD : Udm.FavouriteAction.REMOVE);
					}

				}
			}
		};

		mFavCheckbox = (CheckBox) mOverlay.findViewById(R.id.exhibitor_fav);
		mAgendaCheckbox = (CheckBox) mOverlay.findViewById(R.id.session_fav);

		mFavCheckbox.setOnCheckedChangeListener(checkListener);
		mAgendaCheckbox.setOnCheckedChangeListener(checkListener);


		final View touchDelegateView = mOverlay.findViewById(R.id.exhibitor_overlay);
		// Both checkboxes get the same RectF delegate on the exhibitor_overlay view.
		FractionalTouchDelegate.setupDelegate(touchDelegateView, mFavCheckbox, new RectF(0.6f, 0.0f, 1.0f, 0.8f));
		FractionalTouchDelegate.setupDelegate(touchDelegateView, mAgendaCheckbox, new RectF(0.6f, 0.0f, 1.0f, 0.8f));
	}

	/**
	 * Does nothing below API 16. Otherwise it invalidates the overlay, its parent and the
	 * map2d_absolutelayout view. This needs the overlay's parent to be a View and its context to
	 * be the Activity holding that layout.
	 */
	public void invalidateOverlay() {

		final int sdkVersion = Build.VERSION.SDK_INT; 

		if (sdkVersion < 16){
			return;
		}				

		Log.debug("^ OVRL: Invalidating! - " + isOverlayVisible());
		mOverlay.invalidate();
		((View) mOverlay.getParent()).invalidate();
		((Activity) mOverlay.getContext()).findViewById(R.id.map2d_absolutelayout).invalidate();
	}

	public boolean isOverlayVisible() {
		return mOverlay.getVisibility() == View.VISIBLE;
	}

	/**
	 * Clears and refills mItemList in a fixed order: exhibitors, sessions, subsessions,
	 * facilities, then zones. That order is also the list order on screen.
	 */
	private void populateList(final String location) {	
		mItemList.clear();

		final EasyCursor cursorExhibitors 	= mDb.getExhibitorsDb().getByLocation(location);
		final EasyCursor cursorSessions 	= mDb.getSessionsDb().getByLocation(location);
		final EasyCursor cursorSubsessions 	= mDb.getSubSessions().getByLocation(location);
		final EasyCursor cursorFacilities 	= mDb.getMapFacilities().getByLocation(location);
		final EasyCursor cursorZones 		= mDb.getMapZones().getByLocation(location);

		Log.debug("^ OV: EXHIBITORS: " + cursorExhibitors.getCount());
		Log.debug("^ OV: FACILITIES: " + cursorFacilities.getCount());
		Log.debug("^ OV: SESSIONS  : " + cursorSessions.getCount());
		Log.debug("^ OV: SUBSESSIONS  : " + cursorSubsessions.getCount());
		Log.debug("^ OV: ZONES  : " + cursorZones.getCount());

		OverlayManagerListItem item;

		// Exhibitors
		while(!cursorExhibitors.isAfterLast()){
			item = new OverlayManagerListItem(
					GenieEntity.EXHIBITOR,
					cursorExhibitors.getString("name"),
					cursorExhibitors.getString("fullDescription"),
					cursorExhibitors.getLong("id"),
					cursorExhibitors.getBoolean("isFavourite"),
					cursorExhibitors.getBoolean("featured"),
					cursorExhibitors.getString("logoUrl")
					);

			mItemList.add(item);
			cursorExhibitors.moveToNext();
		}

		// Sessions
		while(!cursorSessions.isAfterLast()){
			// A session counts as a favourite if it is either favourited or bookmarked. Sessions
			// carry no featured flag and no image.
			item = new OverlayManagerListItem(
					GenieEntity.SESSION,
					cursorSessions.getString("name"),
					cursorSessions.getString("fullDescription"),
					cursorSessions.getLong("id"),
					cursorSessions.getBoolean("isFavourite") || cursorSessions.getBoolean("isBookmarked"),
					false,
					null
					);

			mItemList.add(item);
			cursorSessions.moveToNext();
		}

		// Subsessions
		while(!cursorSubsessions.isAfterLast()){
			item = new OverlayManagerListItem(
					GenieEntity.SUBSESSION,
					cursorSubsessions.getString("name"),
					cursorSubsessions.getString("fullDescription"),
					cursorSubsessions.getLong("id"),
					cursorSubsessions.getBoolean("isFavourite") || cursorSubsessions.getBoolean("isBookmarked"),
					false,
					null
					);

			mItemList.add(item);
			cursorSubsessions.moveToNext();
		}

		// Facilities
		while(!cursorFacilities.isAfterLast()){
			// Facilities and zones are never favourites, so the adapter never shows a marker icon
			// for them.
			item = new OverlayManagerListItem(
					GenieEntity.MAPFACILITY,
					cursorFacilities.getString("name"),
					cursorFacilities.getString("fullDescription"),
					cursorFacilities.getLong("id"),
					false,
					false,
					cursorFacilities.getString("logoUrl")
					);

			mItemList.add(item);
			cursorFacilities.moveToNext();
		}

		// Zones
		while(!cursorZones.isAfterLast()){
			item = new OverlayManagerListItem(
					GenieEntity.MAPZONE,
					cursorZones.getString("name"),
					cursorZones.getString("fullDescription"),
					cursorZones.getLong("id"),
					false,
					false,
					cursorZones.getString("logoUrl")
					);

			mItemList.add(item);
			cursorZones.moveToNext();
		}
		// All five cursors are closed only after every row has been copied into items.
		DbHelper.close(cursorExhibitors);
		DbHelper.close(cursorSessions);
		DbHelper.close(cursorSubsessions);
		DbHelper.close(cursorFacilities);
		DbHelper.close(cursorZones);

	}

	public void setMapItemStore(final MapItemStore mis){
		mMapItemStore = mis;
	}

	/**
	 * Runs populateList on the calling thread and posts the view changes. For example, 1 exhibitor
	 * gives the detail view, 1 exhibitor plus 2 zones gives a 3-row list, and 0 rows gives the
	 * no-info message.
	 */
	public void showOverlay(final String location) {

		populateList(location);

		// A single match is selected automatically, so the getters and the favourite listener act
		// on it at once.
		if(mItemList.size() == 1){
			// just one item at this location

			final OverlayManagerListItem item = mItemList.get(0);

			final String name = item.getName();
			final String description = item.getDescription();
			final boolean fav = item.isFavourite();
			mSelectedLocation = location;
			mSelectedItem = item;
			final String buttonText = getButtonText(item);

			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mExhibitorLocation.setText(location);
					mExhibitorName.setText(name);
					mFavCheckbox.setChecked(fav);
					mAgendaCheckbox.setChecked(fav);
					mDescription.setText(description);

					mFavCheckbox.setVisibility(View.VISIBLE);
					mGoToDetailsButton.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mExhibitorName.setVisibility(View.VISIBLE);
					mGoToDetailsButton.setText(buttonText);

					hideAppropriateFunctionality(item);

					mZoomControls.setVisibility(View.INVISIBLE);
					mOverlay.setVisibility(View.VISIBLE);
					mExhibitorName.setSelected(true);
				}
			});
		}else if(mItemList.size() > 1){
			// multiple items are located here
			mSelectedLocation = location;
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A new adapter is made on every show. It wraps the live mItemList.
					final ListAdapter boothAdapter = new OverlayManagerListAdapter(mContext, mItemList , mNamespace);
					mExhibitorLocation.setText(location);
					mExhibitorName.setVisibility(View.GONE);
					mFavCheckbox.setVisibility(View.INVISIBLE);
					mAgendaCheckbox.setVisibility(View.GONE);
					mGoToDetailsButton.setVisibility(View.GONE);
					mDescription.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// The route buttons stay hidden until a row click runs
					// hideAppropriateFunctionality.
					mRouteButtonContainer.setVisibility(View.GONE);
					mListView.setAdapter(boothAdapter);

					mZoomControls.setVisibility(View.INVISIBLE);
					mOverlay.setVisibility(View.VISIBLE);
				}
			});
		}else{
			// nothing is located here, show this message
			mSelectedLocation = location;
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mExhibitorLocation.setText(location);
					// The name view is reused to show the no-info string.
					mExhibitorName.setText(mContext.getString(R.string.map_no_booth_info));
					mFavCheckbox.setVisibility(View.INVISIBLE);
					mAgendaCheckbox.setVisibility(View.GONE);
					mGoToDetailsButton.setVisibility(View.INVISIBLE);
					mRouteButtonContainer.setVisibility(View.GONE);
					mDescription.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mExhibitorName.setVisibility(View.VISIBLE);

					mZoomControls.setVisibility(View.INVISIBLE);
					mOverlay.setVisibility(View.VISIBLE);
				}
			});
		}

		// Runs after posting, on the caller's thread.
		invalidateOverlay();
	}
}
