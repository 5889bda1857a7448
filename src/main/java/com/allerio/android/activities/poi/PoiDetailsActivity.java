/*
 * Shows one POI, loaded by the id in the launching intent, as a header with logo and name above a
 * tabbed pager whose pages come from a view configuration built for that POI. Every page change
 * runs toggleActionBarButtons, which swaps the bottom bar between map controls and the share,
 * favourite and note actions, depending on whether the current page is a Map element. The map
 * handlers look up the fragment the pager stores for position 1 and do nothing but log when it or
 * its map is missing. The address is built in setupTabs and geocoded lazily the first time a
 * marker is requested.
 */
package com.allerio.android.activities.poi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityDetailsActivity;
import com.allerio.android.adapters.fragment.ViewConfigurationPagerAdapter;
import com.allerio.android.fragments.base.FragmentDataProvider;
import com.allerio.android.fragments.factory.EntityDetailsFragmentFactory;
import com.allerio.android.fragments.mapping.GmMapFragment;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.other.CustomViewPager;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.GetLatLongFromAddressTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.PersonContactUtils;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.viewconfig.PoiDetailViewConfiguration;
import com.allerio.android.viewconfig.ViewConfigurationFactory;
import com.allerio.android.viewconfig.base.ConfigElementType;
import com.allerio.android.viewconfig.base.ViewConfigurationElement;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.WidgetLink;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.config.widgets.PoiConfig;
import com.ixnelio.android.repository.PoiRepository;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Poi;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * POI Details Activity
 * 
 */
public class PoiDetailsActivity extends GenieEntityDetailsActivity implements ViewPager.OnPageChangeListener, FragmentDataProvider {

	public static final String ENTITY_KIND = "poi";
        public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.POIS;
	public static final GenieWidget ENTITY_WIDGET = GenieWidget.POI;
	public static final GenieWidget ENTITY_WIDGET_FAV = GenieWidget.MY_POI;
	public static final GenieWidget ANALYTICS_WIDGET = GenieWidget.POI;
	public static final GenieWidget ANALYTICS_WIDGET_FAV = GenieWidget.MY_POI;

	/**
	 * Menu ids for the indoor toggle sit at 5000 and above, so onContextItemSelected can treat any
	 * smaller id, the layer items 1 to 4, as a map type.
	 */
	private static final int INDOOR_MAPS_ENABLE = 5000;
	private static final int INDOOR_MAPS_DISABLE = 5001;

	/**
	 * Set in onCreate; when it is null the activity finishes and populateUI and setupTabs never
	 * run, so the UI fields and mAddress stay null.
	 */
	private Poi mPoi;

	// UI Elements
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mIndicator;
	private ImageView mImageViewLogo;
	private TextView mTextViewName;

	private ViewConfigurationPagerAdapter mFragmentAdapter;
	private PoiDetailViewConfiguration mViewConfig;
	private EntityDetailsFragmentFactory mFragmentFactory;

	/**
	 * Copied from the POI widget config; the share action is shown only when this is true and a
	 * share URL exists.
	 */
	private boolean mShowShareUrl;
	private String mAddress;
	/**
	 * Geocoded position of mAddress, null until a lookup succeeds; onPlaceMarkerClick uses it to
	 * choose between refocusing and geocoding.
	 */
	private LatLng mAddressLatLng;

	/**
	 * Full-screen state is read from the header's visibility rather than kept in a flag, so only
	 * toggleFullScreen and the return button change it.
	 */
	private boolean areWeFullScreen() {
		return findViewById(R.id.header_logo).getVisibility() == View.GONE;
	}

	@Override
	public String getEntityKind() {
	    return ENTITY_KIND;
	}

        @Override
        public Noun.NounKey getEntityNounKey() {
            return ENTITY_NOUN_KEY;
        }
        
	private GmMapFragment getMap() {
        	Fragment f = null;
            final FragmentManager fragMan = getSupportFragmentManager();
        	// The tag follows the pager adapter's naming pattern for the fragment at position 1 of
        	// R.id.pager; a map at any other position is not found.
        	f = fragMan.findFragmentByTag("android:switcher:" + R.id.pager + ":" + 1);
        	// Yields null when the fragment under that tag is missing or is not a GmMapFragment.
        	f = (f != null && f instanceof GmMapFragment) ? (GmMapFragment) f : null;
        	return (GmMapFragment) f;
        }
        
        @Override
        public boolean onContextItemSelected(MenuItem item) {
		boolean ok = true;
        	GmMapFragment frag = getMap();
        	if (frag != null && frag.getMap() != null) {
            	// Layer ids pass straight through as the map type, e.g. "Satellite" has id 2, so
            	// setMapType(2) is called.
            	if (item.getItemId() < INDOOR_MAPS_ENABLE)
            		frag.setMapType(item.getItemId());
            	else if (item.getItemId() == INDOOR_MAPS_ENABLE)
            		frag.setIndoorEnabled(true);
            	else if (item.getItemId() == INDOOR_MAPS_DISABLE)
            		frag.setIndoorEnabled(false);
        	} else {
			// Returning false tells the framework the item was not handled.
			ok = false;
			Log.warn("^ POI: Map not ready!");
		}
		return ok;
        }

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                
                // Inflate view.
        	setContentView(R.layout.activity_details_entity);

                // Get id from extras.
		setEntityId(this.getIntent().getExtras().getLong("entity_id"));
                
                getActionbarCommon().setTitle(getString(R.string.details_title_format,
                            getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR)));

                // Load entity and view configuration.
		mPoi = getProvider(PoiRepository.class).getById(getEntityId());
                mViewConfig = getProvider(ViewConfigurationFactory.class).createPoiDetailViewConfiguration(mPoi);
                mFragmentFactory = new EntityDetailsFragmentFactory(this, getEntityId(), GenieEntity.POI);
		
                // With no POI for the id the activity finishes, but the activity stream check
                // below still runs.
                if (mPoi == null) {
			finish();
		} else {
		    populateUI();
		}

		// The post action is shown only when the POI config enables the stream and the dashboard
		// lists an ACTIVITYSTREAM widget; several such widgets just repeat the same call.
		if (getConfig().getWidgets().getPoi().showActivityStream()) {
			for (WidgetLink listItem : getWidgetConfig().getDashboard().getWidgets()) {
				if (listItem.getType() == GenieWidget.ACTIVITYSTREAM) {
					getActionbar().showAction(GenieActionbar.ACTION.ACTIVITYSTREAM_POST, true);
				}
			}
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only the layers button builds the layer menu; the indoor item is added only when the map
		// is ready and offers the opposite of its current state.
		if (v.getId() == R.id.btn_title_layers) {
			menu.setHeaderTitle("Map Layer");
			menu.add(0, 1, 0, "Normal");
			menu.add(0, 2, 0, "Satellite");
			menu.add(0, 3, 0, "Terrain");
			menu.add(0, 4, 0, "Hybrid");
			GmMapFragment frag = getMap();
			if (frag != null && frag.getMap() != null) {
				if (frag.getMap().isIndoorEnabled())
					menu.add(0, INDOOR_MAPS_DISABLE, 0, "Disable Indoor Maps");
				else
					menu.add(0, INDOOR_MAPS_ENABLE, 0, "Enable Indoor Maps");
			}
			super.onCreateContextMenu(menu, v, menuInfo);
		}
		// Repeats the activity stream check from onCreate each time any context menu is created.
		if (getConfig().getWidgets().getPoi().showActivityStream()) {
	        for (WidgetLink listItem : getWidgetConfig().getDashboard().getWidgets()) {
	        	if (listItem.getType() == GenieWidget.ACTIVITYSTREAM) {
	        		getActionbar().showAction(GenieActionbar.ACTION.ACTIVITYSTREAM_POST, true);
	        	}
	        }			
		}
	}

	/**
	 * Toggle Full Screen Clicked
	 * 
	 * @param v
	 */
	public void onFullScreenToggle(final View v) {
		// The full-screen button hides the header; the return button shows it again through
		// toggleFullScreen(false).
		if (v.getId() == R.id.btn_title_full_screen) {
			toggleFullScreen(true);
		} else if (v.getId() == R.id.btn_title_full_screen_return) {
			findViewById(R.id.header_logo).setVisibility(View.VISIBLE);
			toggleFullScreen(false);
		}
	}

	/**
	 * Layers Map Type Clicked
	 * 
	 * @param v
	 */
	public void onLayersClick(final View v) {
		// Opens the menu registered for this button in populateUI; its items come from
		// onCreateContextMenu.
		openContextMenu(v);
	}

	/**
	 * My Location Clicked
	 * 
	 * @param v
	 */
	public void onMyLocationClick(final View v) {
		GmMapFragment frag = getMap();
		if (frag != null && frag.getMap() != null)
			frag.focusOnMyLocationAndCentreMarker();
		else
			Log.warn("^ POI: Map not ready!");
	}

	/**
	 * View Changed
	 */
	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
		// Not used.
	}

	/**
	 * View Changed
	 */
	@Override
	public void onPageScrollStateChanged(final int arg0) {
		// Not Used.
	}

	/**
	 * View Changed
	 */
	@Override
	public void onPageSelected(final int arg0) {
		// Only page selection matters; the actions are recomputed for the new page.
		toggleActionBarButtons();
	}

	/**
	 * Place Marker Clicked
	 * 
	 * @param v
	 */
	public void onPlaceMarkerClick(final View v) {
		GmMapFragment frag = getMap();
		if (frag != null && frag.getMap() != null) {
			// With a known position the map only refocuses; otherwise mAddress is geocoded in the
			// background, and on success the result is cached, the marker added and focused.
			if (mAddressLatLng != null) {
				frag.focusOnMarker();
			} else {
				AsyncTaskUtils.execute(new GetLatLongFromAddressTask(this, mAddress) {
					@Override
					protected void onPostExecute(final LatLng result) {
						// A failed lookup leaves mAddressLatLng null, so the next request geocodes
						// again.
						if (result != null) {
							mAddressLatLng = result;
							cacheWrite(mAddress, result);
							// The map is fetched again because the fragment found before the task
							// ran may no longer be present or ready.
							GmMapFragment frag = getMap();
							if (frag != null && frag.getMap() != null) {
								frag.addMainMarker(mAddressLatLng, getEntityName(), null);
								frag.focusOnMarker();
							} else
								Log.warn("^ POI: Map not ready!");
						}
					}
				});
			}
		} else
			Log.warn("^ POI: Map not ready!");
	}

	/**
	 * Open Directions in Maps / Nav Clicked
	 * 
	 * @param v
	 */
	public void onRouteClick(final View v) {
		// Directions are built from the address text, not the geocoded position, so this works
		// before any lookup.
		navigateTo(new IntentFactory(this).getMapDirectionsIntent(mAddress));
	}

	/**
	 * Share button Clicked
	 * @param v
	 */
	public void onShareClick(final View v) {
		// The title is the formatted entity name plus the short event name; the message adds a
		// blank line and the share URL.
		String shareTitle = getString(R.string.share_exhibitor_format, getEntityName());
		shareTitle += " " + getConfig().getEventNameShort();

		String shareMessage = shareTitle + "\n\n";
		shareMessage += getShareUrl();

		ShareManager share = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
		share.share(v, shareTitle, shareMessage, getEntityKind(), getEntityId());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void populateUI() {
		// Header.
		ViewGroup headerLogo = (ViewGroup) findViewById(R.id.header_logo);
		setHeader(headerLogo);
		getHeader().setVisibility(View.VISIBLE);

		mImageViewLogo = (ImageView) getHeader().findViewById(R.id.logo);
		mTextViewName  = (TextView) getHeader().findViewById(R.id.title);

		// Takes the POI's own thumbnail, or the default POI thumbnail from the feature config when
		// that is empty.
		String logoUrl = StringUtils.pickFirstNonEmpty(mPoi.thumbUrl, getFeatureConfig().getPoiFeatures().getDefaultThumbnailUrl());

		setShareUrl(mPoi.shareUrl);
		setEntityName(mPoi.name);
                setLogoUrl(logoUrl);
                
		PoiConfig cfg = getWidgetConfig().getPoi();
		mShowShareUrl = cfg.enableSharing();

		// Logo.
		if (StringUtils.has(getLogoUrl())) {
			// Universal Image Loader fetches and sets the image asynchronously.
			ImageLoader.getInstance().displayImage(getLogoUrl(), mImageViewLogo);
		} else {
			// Hide views.
			mImageViewLogo.setVisibility(View.GONE);
			((View) mImageViewLogo.getParent()).setVisibility(View.GONE);

			// Clear the logo URL.
			setLogoUrl(null);
		}

		// Name.
		PersonContactUtils.setText(mTextViewName, getEntityName());

		// Context menu.
		registerForContextMenu(getBottomActionbar().getView(R.id.btn_title_layers));

		setupCommonUi(getConfig(), cfg.enableSharing(), mPoi);

		// Set up tabs.
		setupTabs();
	}

	/**
	 * Returns false and logs when the map fragment or its map is not available yet;
	 * toggleActionBarButtons ignores the result.
	 */
	private boolean setupMapIfNeeded() {
		boolean ok = true;
    	GmMapFragment frag = getMap();
    	if (frag != null && frag.getMap() != null)
    		frag.setup();
    	else {
			ok = false;
			Log.warn("^ POI: Map not ready!");
		}
		return ok;
	}

	protected void setupTabs() {
		// Builds the adapter from the view configuration and fragment factory that onCreate
		// created.
		mFragmentAdapter = new ViewConfigurationPagerAdapter(getSupportFragmentManager(), mViewConfig, mFragmentFactory);

		mViewPager = getViewPager();
		mIndicator = getTabPageIndicator();

		// Built before the toggleActionBarButtons call at the end, because a map on the first page
		// triggers onPlaceMarkerClick, which geocodes this address.
		mAddress = PersonContactUtils.buildAddressStringForDecoding(mPoi);

		mViewPager.setAdapter(mFragmentAdapter);
		mIndicator.setViewPager(getViewPager());
		// Makes the strip redraw its tabs from the adapter it was just bound to.
		mIndicator.notifyDataSetChanged();

		if (mFragmentAdapter.shouldHideIndicator()) {
			mIndicator.setVisibility(View.GONE);
		}

		// The strip takes the pager's page change listener and forwards pager events to it, so
		// this is what drives onPageSelected.
		mIndicator.setOnPageChangeListener(this);

		toggleActionBarButtons();
	}

	private void toggleActionBarButtons() {
		// Nothing is changed when the adapter has no pages.
		if (mFragmentAdapter.getCount() >= 1) {
			boolean hideMapOptions = true;
			boolean isFullScreen = areWeFullScreen();

			int i = mViewPager.getCurrentItem();
			ViewConfigurationElement elem = mFragmentAdapter.getItemConfig(i);
			if (elem != null && elem.getType() == ConfigElementType.Map) {
				// On a Map page, paging is disabled further down, the map is set up and the marker
				// placed (geocoding on the first visit); onPlaceMarkerClick ignores its null view.
				hideMapOptions = false;
				setupMapIfNeeded();
				onPlaceMarkerClick(null);
			}

			((CustomViewPager) mViewPager).setPagingEnabled(hideMapOptions);

			// Routing.
			getBottomActionbar().showAction(GenieBottomActionbar.ACTION.ROUTE, !hideMapOptions);

			// Map.
			getBottomActionbar().showAction(GenieBottomActionbar.ACTION.LAYERS, !hideMapOptions);
			getBottomActionbar().showAction(GenieBottomActionbar.ACTION.PLACEMARKER, !hideMapOptions);
			getBottomActionbar().showAction(GenieBottomActionbar.ACTION.MY_LOCATION, !hideMapOptions);
			// The full-screen button is shown only on map pages, in the state matching the header.
			getBottomActionbar().showActionFullScreen(!hideMapOptions, isFullScreen);
			// Any page change while in full screen restores the header, so full screen lasts only
			// until the next page change.
			if (isFullScreen) {
				toggleFullScreen(false);
			}

			// Text.
			if (StringUtils.has(getShareUrl()) && mShowShareUrl) {
				// Share shows only on non-map pages; when the URL or the flag is missing the
				// action is left as it is.
				getActionbar().showAction(GenieActionbar.ACTION.SHARE, hideMapOptions);
			}

			// The favourite and note buttons follow the same rule, shown only away from map pages.
			displayFavButtonIfApplicable(hideMapOptions);

			displayNoteButtonIfApplicable(hideMapOptions);
		}
	}

	/**
	 * The header's visibility is the state that areWeFullScreen reads back.
	 */
	private void toggleFullScreen(final boolean fullScreen) {
		if (fullScreen) {
			findViewById(R.id.header_logo).setVisibility(View.GONE);
			getBottomActionbar().toggleFullscreen(true);
		} else {
			findViewById(R.id.header_logo).setVisibility(View.VISIBLE);
			getBottomActionbar().toggleFullscreen(false);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getData(final Class<T> dataClass, final int identifier) {
		// Only Poi requests are answered, whatever the identifier; any other class gets null.
		if (dataClass == Poi.class) {
			return (T) mPoi;
		}
		return null;
	}
}
