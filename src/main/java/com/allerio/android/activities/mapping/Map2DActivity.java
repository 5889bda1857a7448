package com.allerio.android.activities.mapping;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.allerio.android.R;
import com.allerio.android.activities.others.categories.TagListActivity;
import com.allerio.android.mapping.d2.Coloriser;
import com.allerio.android.mapping.d2.ZoomHelper;
import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.InteractiveHall;
import com.allerio.android.mapping.d2.containers.MapItemStore;
import com.allerio.android.mapping.d2.containers.NavigationResult;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapDrawableItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapItem;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.InterfaceMapItem;
import com.allerio.android.mapping.d2.overlaymanager.OverlayManager;
import com.allerio.android.mapping.d2.parsers.Map2dDataParser;
import com.allerio.android.mapping.navigation.NavigationHelper;
import com.allerio.android.mapping.navigation.a_star.Navigation_AStar;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.mapping2d.AbsoluteLayoutEg;
import com.allerio.android.ui.mapping2d.MapItemView;
import com.allerio.android.ui.mapping2d.TwoDScrollView;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.ValueCheck;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.emsp.EmspLocationCallbackPayload;
import com.allerio.android.utils.help.emsp.EmspManager;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.social.StatusDateUtils;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Map2DActivity extends EmspBaseActivity implements InterfaceMapItem, View.OnClickListener {



    // ======================================================== Attributes ================================================================

    // --- CONSTANTS ---

    public  static final String                         HALL_FILTER_EXTRA               = "hall_filter";
    public  static final String                         ENTITY_LOCATION_EXTRA           = "entity_location";

    private static final int                            DIALOG_LOADING_MAP              = 0;
    private static final int                            DIALOG_CALCULATING_PATH         = 1;

    private static final int                            MESSAGETYPE_PZ_SCALE_FACTOR     = 0;

    /**
     * Generated button ids start here (1000, 1001, ...), so they stay clear of small ids such as
     * 0, which findViewById treats as "no id".
     */
    private static final int                            BUTTON_ID_OFFSET                = 1000;

    public static final String                          BOOTH_LOCATION_FOCUS            = "location_focus";

    public static final String                          BOOTH_LOCATION_ROUTE_FROM       = "location_route_from";

    public static final String                          BOOTH_LOCATION_ROUTE_TO         = "location_route_to";

    public static final int                             RETURN_CODE_ROUTE               = 0;

    private static final int                            RETURN_CODE_SELECT_ENTITY       = 1;

    /**
     * Sentinel meaning "no map extent known yet". Double.MIN_VALUE is the smallest positive
     * double, not the most negative one, so any real positive coordinate beats it in Math.max.
     */
    private static final double                         UNSCALED_INVALID_COORDINATE     = Double.MIN_VALUE;

    // --- VARIABLES ---

        // general
    private InteractiveHall                             mHallFilter;
    private String                                      mLocationFocus;
    private GenieConnectDatabase                        mDb;
    private NavigationResult                            mNavigationResult;

        // map control
    private OverlayManager                              mOverlayManager;
    /**
     * Maps a trimmed mapId (or naviId for warps) to the generated view id. It is rebuilt from
     * empty on every hall load, so it only ever describes the hall currently drawn.
     */
    private Map<String, Integer>                        mMapIdToButtonIdCollection;
    private MapItemView                                 mSelectedButton               = null;

        // map metrics
    private double                                      mCurrentUnscaledMaxX          = Double.MIN_VALUE;
    private double                                      mCurrentUnscaledMaxY          = Double.MIN_VALUE;
    /**
     * Current zoom; on-screen pixels = unscaled coordinate * this factor. resetValues restores 0.6
     * before each hall load, so every hall starts at the same zoom.
     */
    private float                                       mCurrentScaleFactor           = ZoomHelper.INITIAL_ZOOM_LEVEL;

        // views
    private TwoDScrollView                              mTwoDscroller;
    private ViewGroup                                   mExibitorOverlay;
    private AbsoluteLayoutEg                            mMapLayout;
    private ZoomControls                                mZoomControls;

        // data
    private Datastore                                   mDataStore;






    // ----------------- Code for practical application visual elements ---------------------------

    /**
     * Process the ActionBar
     */
    private void actionBarProcess() {

        // force text colour
        final TextView vTitle = (TextView) findViewById(R.id.title_text);
        vTitle.setTextColor(Color.parseColor("#ffffffff")); // TODO: move to styles.xml

        // COLOURIZE THE ACTIONBAR ICONS - ONLY IF THE APP NEEDS TO CONSIDER ACTIONBAR ICONS...
        final int mTitleTextColor = getResources().getColor(R.color.title_text);
        if (mTitleTextColor != Color.parseColor("#ffffffff")) { // TODO: move to styles.xml
            getActionbar().applyActionBarButtonImageColour(Color.parseColor("#ffffffff"));
        }
    }

    /**
     * Animate a map icon (currently just spin).
     * @param mapItemView The view we want to animate.
     */
    private void animateMapItem( MapItemView mapItemView ) {
        
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.spin);        
        mapItemView.startAnimation(rotate);
    }




    // ----------------- Code for navigation ---------------------------
    /**
     * Calculate a route between the two specified locations (mapIds).
     * @param startId
     * @param endId
     * @param hallId
     * @param useMultihall
     */
    private void calculateRoute(final String startId, final String endId, final long hallId, final Boolean useMultihall) {
        
        // if neither is null, calculate the route...
        if ( startId != null && endId != null ) {
            
            // Identical endpoints skip the path search and show a toast instead.
            if (startId.equals(endId)) {
                
                // "You are already there"
                UserNotificationManager.showToast(this, R.string.toast_navigation_already_there);
                
            
            } else {
                
                // do calculation
                final AsyncRoutePlanner routePlanner = new AsyncRoutePlanner();
                routePlanner.setIsMultihall(useMultihall);
                routePlanner.setHallId(hallId);
                
                AsyncTaskUtils.execute(
                    routePlanner,
                    new String[] { startId, endId });
            }
        }
    }

    /**
     * Change the currently loaded hall ensuring to load in asynchronously...
     * @param hallName
     * @param hallId
     * @param locationFocus
     */
    private void changeHalls(final String hallName, final long hallId, final String locationFocus) {
        changeHalls(hallName, hallId, locationFocus, new AsyncMapDataLoader());
    }

    /**
     * Change the hall ensuring that the map is refreshed with a custom AsyncMapLoader
     * @param hallName The hall to switch to
     * @param hallId  The id of the hall to switch to
     * @param locationFocus The location to focus on
     * @param customLoader The custom AsyncMapLoader
     */
    private void changeHalls(final String hallName, final long hallId, final String locationFocus, final AsyncMapDataLoader customLoader) {
        Log.info("^ MAP2D: Changing hall to " + hallName);
        
        // Warps of the active route in the old hall are hidden before the filter changes, since
        // toggleWarpVisibility looks them up by the current hall id.
        toggleWarpVisibility(mNavigationResult, false);
        mHallFilter = new InteractiveHall(hallName, hallId);
        setActivityTitle(getHallFilterId());
        
        // null is normalised to "" so the loader centres the map instead of failing.
        if (locationFocus == null) {
            mLocationFocus = "";
        } else {
            mLocationFocus = locationFocus;
        }
        
        AsyncTaskUtils.execute(customLoader);
    }

    /**
     * Execute a navigation between two points (mapIds)
     * @param locationRouteFrom
     * @param locationRouteTo
     * @param hallId
     * @param multiHallNavigation
     */
    private void doNavigation(final String locationRouteFrom, final String locationRouteTo, final long hallId, final boolean multiHallNavigation) {
        
        final String log = String.format("^ MAP2D: starting %1s navigation... From '"
                + locationRouteFrom + "' to '" + locationRouteTo + ".",
                multiHallNavigation ? "MULTIHALL" : "SINGLEHALL");
        
        Log.info(log);
        
        // Both ends must exist in the store, which holds all halls, before the planner runs.
        if (mDataStore.getMapItemStore().containsMapItem(locationRouteFrom) && mDataStore.getMapItemStore().containsMapItem(locationRouteTo)) {
            
            calculateRoute(locationRouteFrom, locationRouteTo, hallId, multiHallNavigation);
        
        } else {
            
            Log.err("^ MAP2D: doNavigation(): Location(s) do not exist.");
            
            UserNotificationManager.showToast(this, R.string.toast_navigation_no_path);
        }
    }

    /**
     * Focus on the specified location (mapId)
     * @param locationFocus The location to focus on
     */
    private void focusOnLocation(final String locationFocus) {
        AbstractMapDrawableItem mapItem;
        MapItemView mapItemView;
        
        if (mDataStore.getMapItemStore() != null && !mDataStore.getMapItemStore().isMapItemsNull()) {
            
            // CHECK FOR NULL AND TRIM THE INCOMING STRING
            final String mapId = ValueCheck.checkForNull(locationFocus, "").trim();
            Log.debug("^ MAP2D: focusOnLocation('" + mapId + "')");
            
            // sometimes we want to reset the position to the flat central point
            if ( (mapId != null && mapId.length() != 0) || mCurrentUnscaledMaxX == Double.MIN_VALUE || mCurrentUnscaledMaxY == Double.MIN_VALUE ) {
                
                // get the corresponding abstractMapItem and button in the hall.
                mapItem = (AbstractMapDrawableItem) getMapItem(mapId);
                if ( mapItem != null ) {
                    
                    // if the hall is not the loaded hall, try to change halls first
                    if (mapItem.getHallId() != getHallFilterId()) {
                        
                        // change halls
                        final String hallName = mDb.getMaps().getMapName(mapItem.getHallId());
                        changeHalls(hallName, mapItem.getHallId(), mapId, new AsyncMapDataLoader());
                        
                    } else {
                        
                        // get corresponding button
                        mapItemView = getButtonFromMapId(mapId);
                        if (mapItemView != null) {
        
                            // The view scrolls to the item's top-left corner, not its centre.
                            focusOnUnscaledPoint(mapItem.getShapeBoundingBox().getMinX(), mapItem.getShapeBoundingBox().getMinY());
                            
                            // simulate click to select this button and show the tooltip!
                            mapItemView.performClick();
                            
                        } else {
                        
                            Log.warn("^ MAP2D: focusOnLocation(): Button is null");
                        }
                    }
                    
                } else {
        
                    Log.warn("^ MAP2D: focusOnLocation(): MapItem is null");
                }
                
            } else {
                
                // focus on the middle of the floorplan
                focusOnUnscaledPoint(mCurrentUnscaledMaxX / 2, mCurrentUnscaledMaxY / 2);
            }
        }
    }

    /**
     * Set the viewing frame of the ScrollView onto the specified (unscaled) point.
     * @param x In unscaled x.
     * @param y In unscaled y.
     */
    private void focusOnUnscaledPoint(final double x, final double y) {

        // calculate where on the screen the scaled point would be
        Log.debug("^ MAP2D: focusOnUnscaledPoint(" + x + "," + y + ")");
        // Converts an unscaled point to the scroll offset that puts it in the middle of the
        // viewport. Example: x=1000, scale 0.6, width 800, padding 20 gives 600 - 400 + 20 = 220.
        // The getWidth()/2 term is integer division.
        final Double scaleX = x * mCurrentScaleFactor - mTwoDscroller.getWidth() / 2 + mMapLayout.getPaddingLeft();
        final Double scaleY = y * mCurrentScaleFactor - mTwoDscroller.getHeight() / 2 + mMapLayout.getPaddingTop();
        final int intx = scaleX.intValue();
        final int inty = scaleY.intValue();
        
        // scroll
        mTwoDscroller.scrollTo(intx, inty);
    }

    /**
     * Get the button from the map Id.
     * @param mapId
     * @return
     */
    private MapItemView getButtonFromMapId(final String mapId) {
        MapItemView myButton = null;
        Integer buttonId = null;
        
        // get the ID of the button from the MapId
        final String MapID = mapId.trim();
        
        if (mMapLayout == null) {
        
            Log.warn("^ MAP2D: getButtonFromMapId(): mapAbs is null");
        
        } else if (!ValueCheck.hasContent(MapID)) {
        
            Log.warn("^ MAP2D: getButtonFromMapId(): mapId is null/blank");
        
        } else if (!ValueCheck.hasContent(mMapIdToButtonIdCollection)) {
        
            Log.warn("^ MAP2D: getButtonFromMapId(): mapIdToButtonIdCollection is null/blank");
        
        } else {
            
            // check the collection
            if (mMapIdToButtonIdCollection.containsKey(MapID)) {
                buttonId = mMapIdToButtonIdCollection.get(MapID);
            }
            
            // check the value
            if (buttonId == null) {
        
                Log.warn("^ MAP2D: getButtonFromMapId(): buttonId from mapId=" + MapID + " is null/blank");
            
            } else {
                
                // get the button that has that ID
                myButton = (MapItemView) mMapLayout.findViewById(buttonId);
            }
        }
        
        return myButton;
    }

    /**
     * Get the collection Id of the hall currently filtered
     * @return
     */
    private long getHallFilterId() {
        // -1 means no hall could be determined. setActivityTitle then keeps the generic title, and
        // multi-hall navigation is passed -1.
        long hallId = -1;
        
        
        // Lazily normalised because this getter can run before onCreate's extras or a loader have
        // set mLocationFocus.
        if (mLocationFocus == null) {
            mLocationFocus = "";
        }
        
        
        // Without an explicit hall filter, the hall is inferred from the focused location's map
        // item. A compatibility filter is skipped in both branches, so it yields -1.
        if (mHallFilter == null && mLocationFocus.length() > 0) {
            
            // we can figure it out from the location
            final AbstractMapItem mapItem = getMapItem(mLocationFocus);
            if (mapItem != null) {
                hallId = mapItem.getHallId();
            }
            
        } else if (mHallFilter != null && !mHallFilter.isCompatibility()) {
            
            // we have an incoming hall id
            hallId = mHallFilter.getId();
            
        }
        
        return hallId;
    }

    /**
     * Get the MapItem for the specified booth (or null), containing x/y, grid-Id, type, etc.
     * @param mapId The location/mapId to find. 
     */
    private AbstractMapItem getMapItem(String mapId) {
        return mDataStore.getMapItemStore().getMapItem(mapId);
    }

    /** setup the map */
    private void initMap() {
        mMapLayout.setBackgroundColor(getResources().getColor(R.color.map_background_color));
        AsyncTaskUtils.execute(new AsyncMapDataLoader());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            
            // results from back from RouteActivity - carry out navigation
            if (requestCode == RETURN_CODE_ROUTE) {
                
                // clear any existing path
                mMapLayout.setNavigationPath(null, null, mCurrentScaleFactor);
                
                final Bundle b = data.getExtras();
                if (b != null) {
                    try {
                        /* Clear the navigation path if there was one... */
                        // need to clear the colours for start & end,
                        // this is now done in the touch event but may as well keep this here... just in case...
                        setNavigationColors(mNavigationResult, true);


                        boolean callMultiHall = false;
                        boolean isMyLocation = false;


                        String locationRouteFrom = ValueCheck.checkForNull(b.getString("from"), "").trim();
                        String locationRouteTo = ValueCheck.checkForNull(b.getString("to"), "").trim();

                        
                        // ~~~ BEGIN INTEGRATION CODE ~~~
                        // check if the user has selected "MyLocation"
                        if (locationRouteFrom.equals("mylocation")) {
                            
                            // get the starting point from EMSP!
                            locationRouteFrom = getUserNavigableLocation();
                            
                            // carry on determining how we are getting to the end point (is it on the same hall as up or not...
                            isMyLocation = true;
                        }
                        // ~~~ END INTEGRATION CODE  ~~~


                        
                        // check the incoming values to ensure we have something at both ends of the journey...
                        if (ValueCheck.hasContent(locationRouteFrom) && ValueCheck.hasContent(locationRouteTo)) {

                            if (isMyLocation) {

                                // if location is equal to the system's last known position
                                // and if 'to' exists on the active hall then this does not need multihall capabilities,
                                // otherwise multihall should be set true
                                if (EmspManager.getInstance().getLastKnownHallId() == getHallFilterId()
                                    && mMapIdToButtonIdCollection.containsKey(locationRouteTo)) {
                                    callMultiHall = false;
                                } else {
                                    callMultiHall = true;
                                }

                            } else {

                                // Both ends must have a button in this hall for a single-hall
                                // search. Otherwise the search runs multi-hall, with hall id -1.
                                if ( mMapIdToButtonIdCollection.containsKey(locationRouteFrom)
                                  && mMapIdToButtonIdCollection.containsKey(locationRouteTo) ) {
                                    callMultiHall = false;
                                } else {
                                    callMultiHall = true;
                                }
                            }

                            doNavigation(locationRouteFrom, locationRouteTo,
                                            callMultiHall ? -1 : getHallFilterId(),
                                            callMultiHall);
                        }

                    } catch (Exception e) {
                        Log.err("^ MAP2D: onActivityResult(RouteActivity): " + e.getMessage(), e);
                        Log.err("^ MAP2D:                                : mapIdToButtonIdCollection content? =" + ValueCheck.hasContent(mMapIdToButtonIdCollection));
                        UserNotificationManager.showToast(this, R.string.toast_navigation_no_path);
                    }
                    
                } else {
                    
                    // not much point carrying on here.
                    Log.err("^ MAP2D: onActivityResult(RouteActivity): bundle is null");
                }
                
            // incoming results from super search
            // note that the resultCode is RESULT_OK - handled already above.
            } else if (requestCode == RETURN_CODE_SELECT_ENTITY) {
                // check the results for our constant
                final String location = data.getExtras().getString(ENTITY_LOCATION_EXTRA);
                focusOnLocation(location);
            }
            // else ignore
        }
    }
    
    
    
    /**
     *  ~~~ START INTEGRATION CODE ~~~
     *  scan through the map items in my current hall to find the one nearest to my location
     */
    private String getUserNavigableLocation() {
        Iterator<Map.Entry<String, AbstractMapItem>> iterator = mDataStore.getMapItemStore().getMapItemIterator();
        AbstractMapItem candidate = null;
        double currentMinDistanceFromMe = Double.MAX_VALUE;
        
        // get the last known position from emsp
        final double myX = EmspManager.getInstance().getLastKnownX() * mCurrentUnscaledMaxX;
        final double myY = EmspManager.getInstance().getLastKnownY() * mCurrentUnscaledMaxY;
        final long myHallId = EmspManager.getInstance().getLastKnownHallId();
        
        while (iterator.hasNext()) {
            AbstractMapItem mapItem = iterator.next().getValue();
            
            // if this item is on the same map as me and is navigable we consider it for our calculations
            if (StringUtils.has(mapItem.getMapId()) && mapItem.getHallId() == myHallId) {
                
                // use pythagoras to figure out the distance to the item
                double distanceFromMe = Math.sqrt(Math.pow(Math.abs(myX - mapItem.getNaviX()), 2) + Math.pow(Math.abs(myY - mapItem.getNaviY()), 2));
                
                // is the current item closer to me than the previous items?
                if (candidate == null || distanceFromMe < currentMinDistanceFromMe) {
                    candidate = mapItem;
                    currentMinDistanceFromMe = distanceFromMe;
                }
            }
        }
        
        // return the mapItem's id (if it exists)
        return candidate != null? candidate.getMapId(): null;
    }
    // ~~~ END INTEGRATION CODE  ~~~

    /**
     * Handle category button onClick event
     */
    public void onCategoryClick(final View v) {
        
        final Intent intent = new Intent(this, TagListActivity.class);
        final Bundle b = new Bundle();
        b.putSerializable("associated_entity_name", GenieEntity.EXHIBITOR);
        b.putBoolean("hide_actionbar", true);
        intent.putExtras(b);
        startActivityCarefully(intent);
    }

    /**
     * Handle single-click events on the map
     */
    @Override
    public void onClick(final View v) {

        /* Cast to MapItemView for our extra data */
        final MapItemView b = (MapItemView) v;

        /* Differentiate between exhibitor/facility and warp (type 51) */
        if ( b.getItemType() != InterfaceMapItem.MAP_ITEM_WARP_POINT) {

            selectButton(b);

            // display the overlay
            mOverlayManager.showOverlay( b.getTag().toString() );

        } else {
            // Warp - if we have a navigation underway, use it to calculate the new hall
            // and display a different dialog than when we are just exploring manually
            if ( mNavigationResult != null && mNavigationResult.isValid() ) {

                // get a reference to the destination and current map items
                final AbstractMapItem destinationMapItem = getMapItem(mNavigationResult.getDestination());
                final AbstractMapItem originMapItem = getMapItem(mNavigationResult.getOrigin());

                // check that both are not null
                if ( destinationMapItem != null && originMapItem != null ) {

                    // we want to use the currently loaded hall in the navigation result
                    // to help us know if we need to move to a different hall
                    final long nextHall =
                            mNavigationResult.calculateHallToLoad((String) v.getTag(), getHallFilterId());

                    if ( destinationMapItem.getHallId() == nextHall ) {

                        // the next hall in our journey is the destination
                        showDialogTargetIsNextHall(destinationMapItem);

                    } else if ( destinationMapItem.getHallId() == getHallFilterId() ) {

                        // we are already in the hall for our destination
                        showDialogWeAreThere(originMapItem, destinationMapItem);

                    } else {

                        // we need to traverse an intermediary hall to reach the next hall in our journey
                        showDialogDefault(((String) v.getTag()), originMapItem, destinationMapItem);

                    }

                }
            }
        }

        // This runs for every click, including warp clicks that did nothing.
        mOverlayManager.invalidateOverlay();
    }

    /**
     * Starts the {@link RouteActivity} allowing the user to get from the selected location
     * @param v
     */
    public void onClickDirectionsFrom(final View v) {
        startRouteActivity(0);
    }

    /**
     * Starts the {@link RouteActivity} allowing the user to plan how they want
     * to get there.
     * @param v
     */
    public void onClickDirectionsTo(final View v) {
        startRouteActivity(1);
    }

    /**
     * Shows the details of the selected entity.
     *
     * @param v
     */
    public void onClickExhibitorDetails(final View v) {
        final long id = mOverlayManager.getSelectedId();
        final GenieEntity entity = mOverlayManager.getSelectedEntityType();

        // An id of 0 is treated as "nothing selected", so no details screen is opened.
        if (id != 0L && entity != null) {
            final NavigationIntent navResult = GenieIntentFactory.getEntityDetailsIntent(this, entity, id, null);
            navigateTo(navResult);
        }
    }

    /**
     * Hides an exhibitor overlay
     */
    public void onClickHideOverlay(final View v) {
        mOverlayManager.hideOverlay();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapping2d);
        mDataStore = getDataStore();

        // parse extras
        final Intent intent = getIntent();
        final Bundle b = intent.getExtras();


        // Set the normal titlebar title
        getActionbarCommon().setTitle(
                getConfig().getNoun(Noun.NounKey.FLOORPLANS, Noun.NounType.PLURAL));


        // Handle incoming hall & location filters
        if (b != null) {
            // Extras are read before the loader starts, because getHallFilterId, called in
            // doInBackground, depends on them.
            mHallFilter = (InteractiveHall) b.getParcelable(HALL_FILTER_EXTRA);
            mLocationFocus = b.getString(BOOTH_LOCATION_FOCUS);
        }


        // setup database and other globals
        mDb = mDataStore.getDB();


        // show all actionbar buttons
        final boolean naviAvailable = NavigationHelper.isNavigationAvailable(this);
        getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);
        getActionbar().showAction(GenieActionbar.ACTION.ROUTE, naviAvailable);
        getActionbar().showAction(GenieActionbar.ACTION.MY_LOCATION, useEmsp());
        getActionbarCommon().setBackgroundToTransparent();


        // Set string on exihibitor details button
        final Button exhibitorDetails = (Button) findViewById(R.id.btn_exhibitor_details);
        exhibitorDetails.setText(getString(R.string.details_title_format, 
                getConfig().getNoun(Noun.NounKey.EXHIBITORS, Noun.NounType.SINGULAR)));
        

        // init views
        mTwoDscroller = (TwoDScrollView) findViewById(R.id.map2d_scroller);
        mExibitorOverlay = (ViewGroup) findViewById(R.id.exhibitor_overlay);
        mMapLayout = (AbsoluteLayoutEg) findViewById(R.id.map2d_absolutelayout);
        mMapLayout.setScaleFactor(mCurrentScaleFactor);
        mMapLayout.setHandler(new PinchHandler());

        // init zoom control
        mZoomControls = (ZoomControls) findViewById(R.id.map2d_zoom);
        mZoomControls.setZoomSpeed(100);
        mZoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                zoomIn();
            }
        });

        mZoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                zoomOut();
            }
        });

        // overlay manager
        mOverlayManager =
                new OverlayManager(this, mExibitorOverlay, mZoomControls, mDb, naviAvailable);

        // debug
        if (mHallFilter != null) {
            Log.info("^ MAP2D: Hallfilter: '" + mHallFilter.getName() + "' ID = " + mHallFilter.getId());
        }
        Log.info("^ MAP2D: Locationfocus: '" + mLocationFocus + "'");


        initMap();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        
        switch (id) {
        
            case DIALOG_LOADING_MAP:
                
                dialog = ProgressDialog.show(this,
                        getString(R.string.please_wait), 
                        getString(R.string.loading_map),
                        true,
                        false );
                break;
            case DIALOG_CALCULATING_PATH:
                dialog = ProgressDialog.show(this,
                        getString(R.string.please_wait), 
                        getString(R.string.calculating_route),
                        true,
                        false);
                break;
        }
        
        return dialog;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            
                case KeyEvent.KEYCODE_F:     /* focus on current location */
                    focusOnLocation(mLocationFocus);
                    break;
                    
                case KeyEvent.KEYCODE_MINUS: /* zoom out */
                    zoomOut();
                    break;
                    
                case KeyEvent.KEYCODE_EQUALS: /* zoom in */
                case KeyEvent.KEYCODE_PLUS:  /* zoom in */
                    zoomIn();
                    break;
                    
                case KeyEvent.KEYCODE_R:   /* RENEW */
                    
                    // Dropping the store forces the loader to parse again. A placeholder hall
                    // filter keeps the current hall id so the reload returns to the same floor.
                    mDataStore.setMapItemStore(null);
                    
                    // always change halls
                    if (mHallFilter == null) {
                        // If no hall is known this creates a filter with id -1, which later passes
                        // as an explicit hall id.
                        mHallFilter = new InteractiveHall("Hall", getHallFilterId());
                    }
                    AsyncTaskUtils.execute(new AsyncMapDataLoader());
                    break;
                    
                case KeyEvent.KEYCODE_BACK:
                    // Back first closes an open overlay; only a second press leaves the screen.
                    if (mOverlayManager.isOverlayVisible()) {
                        
                        // dismiss the overlay instead of going to the previous screen.
                        mOverlayManager.hideOverlay();
                        
                    } else {

                        finish();
                    }
                    break;
                    
                default:
                    handled = false;
                    break;
            }
        } else {
            handled = false;
        }
        
        return handled;
    }

    @Override
    protected void onLocationFound(final EmspLocationCallbackPayload payload) {
        
        final long myHallId = EmspManager.getInstance().getLastKnownHallId();
        
        // if we're not in the same hall, make sure we load the right hall first
        if (myHallId != getHallFilterId()) {
            
            // change hall so we can see ourselves!
            final String myHallName = mDb.getMaps().getMapName(myHallId);

            // create a custom loader so that any location will be display upon completion
            changeHalls(myHallName, myHallId, null, new AsyncMapDataLoader() {
                
                @Override
                protected void onPostExecute(
                        List<Pair<MapItemView, AbsoluteLayout.LayoutParams>> result) {
                    super.onPostExecute(result);
                    
                    // when the map has completed fully, then show my location
                    showMyLocation(payload);
                }
            });
            
            // return so we don't display the location before we're on the correct hall
            return;
        }
        
        
        // already on the right hall: show the location and focus on it
        showMyLocation(payload);
    }

    /**
     * Show the user's current location.
     * @param payload
     */
    private void showMyLocation(EmspLocationCallbackPayload payload) {
        
        final Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.holo_blue_light));

        // get a time-string for the current positioning
        final String locationTimeAgo = StatusDateUtils.getInstance(getApplicationContext()).
                getTimeDiffString(EmspManager.getInstance().getTimestampForLastKnownPosition(), true);

        UserNotificationManager.showToast(this, getString(R.string.emsp_found_location_format, locationTimeAgo));

        final double percentX = EmspManager.getInstance().getLastKnownX();
        final double percentY = EmspManager.getInstance().getLastKnownY();
        // Same fraction-to-unscaled conversion as getUserNavigableLocation; this is only correct
        // once the extents of the current hall are known.
        final double unscaledX = mCurrentUnscaledMaxX * percentX;
        final double unscaledY = mCurrentUnscaledMaxY * percentY;

        focusOnUnscaledPoint( unscaledX, unscaledY );
        mMapLayout.setVisitorCurrentLocation(unscaledX, unscaledY, paint, mCurrentScaleFactor);

    }

    /**
     * Attempt to locate the user
     */
    public void onMyLocationClick(View v) {
        super.lookupLocation();
    }

    /**
     * Start a routing activity by which the user can choose how they want to get around
     */
    public void onRouteClick(final View v) {
        startRouteActivity(-1);
    }

    /**
     * Search for exhibitors/sessions
     */
    @Override
    public void onSearchClick(final View v) {
        
        OpenEntityPicker(RETURN_CODE_SELECT_ENTITY);
    }

    @Override
    public void onStart() {
        super.onStart();
        actionBarProcess();
    }

    /** Reset all global values used to align the map on the viewport */
    private void resetValues() {
        mCurrentUnscaledMaxX = Double.MIN_VALUE;
        mCurrentUnscaledMaxY = Double.MIN_VALUE;
        mCurrentScaleFactor = ZoomHelper.INITIAL_ZOOM_LEVEL;
    }

    /**
     * Set the desired highlight state for the MapItemView
     * @param b MapItemView to modify
     */
    private void selectButton(final MapItemView b) {

        Log.debug("^ MAP2D: Selecting button '"
                + b.getId() + "' with linked MapItem '"
                + b.getTag().toString() + "'");

        // unset current selection
        if (mSelectedButton != null) {
            final String name = mSelectedButton.getTag().toString();
            
            // if we have a navigation set, set it's colours...
            if ( mNavigationResult != null && mNavigationResult.isValid() ) {

                // here we are clearing the colour of any exhibitor that is not the start or end of the current navigation...
                if ( !name.equals(mNavigationResult.getOrigin()) && !name.equals(mNavigationResult.getDestination()) ) {
                    setBoothColors( InterfaceMapItem.BOOTH_STATE_DEFAULT, name, mSelectedButton );
                } else {
                
                    // FORCE ANY NAVIGATION START/END POINTS INTO THEIR INDIVIDUAL HIGHLIGHT COLOUR (ALL THE TIME!!!)
                    setNavigationColors(mNavigationResult, false );
                    
                }
            } else {
                setBoothColors( InterfaceMapItem.BOOTH_STATE_DEFAULT, name, mSelectedButton );
            }
        }

        // set new selection
        setBoothColors( InterfaceMapItem.BOOTH_STATE_SELECTED, b.getTag().toString(), b );
        mSelectedButton = b;
    }

    /**
     * Set the application title as the DISPLAYED title in the actionbar. setTitle() (without the Common)
     * is the system title which appears at the top of the task-stack (recent tasks)
     * @param hallId
     */
    private void setActivityTitle(final long hallId) {
        
        // default to "Floorplans"
        String hallName = getConfig().getNoun(Noun.NounKey.FLOORPLANS, Noun.NounType.PLURAL);
        
        // only change the title if there is a valid hall (not showing all, and a valid name)
        if ( hallId != -1 ) {
            final String tmp = mDb.getMaps().getMapName(getHallFilterId());
            if (tmp != null && tmp.length() >= 1 && !tmp.equalsIgnoreCase("All")) {
                hallName = tmp;
            }
        }

        // finally set the title
        getActionbarCommon().setTitle(hallName);
    }

    /**
     * Apply the colours for the given state to a booth.
     * @param buttonState the desired state
     * @param mapId id of the MapItem to get fill and shape from
     * @param b MapItemView to alter
     */
    private void setBoothColors(final int buttonState, final String mapId, final MapItemView b) {
        
        Coloriser.setBoothColors(this,
                buttonState, 
                (AbstractMapDrawableItem) getMapItem(mapId),
                b,
                mHallFilter );
    }

    /**
     * Highlight the origin and destination of the path provided by the NavigationResult collection. 
     */
    public void setNavigationColors(final NavigationResult navigationResult, final boolean clearNavigationColors) {
        Integer uid = null;
        View v = null;

        /* check the collection */

        if (navigationResult != null) {

            // query the collection
            final String navStart = navigationResult.getOrigin();
            final String navEnd = navigationResult.getDestination();

            // Resets both endpoints to state 0. Used when a new route replaces the old one.
            if (clearNavigationColors) {

                // FETCH THE BUTTON
                uid = mMapIdToButtonIdCollection.get(navStart);
                if (uid != null) {
                    /* Get navigation start button */
                    v = mMapLayout.findViewById(uid);
                    if (v != null) {

                        Coloriser.setBoothColors( this,
                                InterfaceMapItem.BOOTH_STATE_DEFAULT,
                                (AbstractMapDrawableItem) getMapItem(navStart),
                                (MapItemView) v,
                                mHallFilter);
                    }
                }

                // FETCH THE BUTTON
                uid = mMapIdToButtonIdCollection.get(navEnd);
                if (uid != null) {
                    /* Get navigation end button */
                    v = mMapLayout.findViewById(uid);

                    // Unlike the start branch, there is no null check on the view here.
                    Coloriser.setBoothColors( this,
                            InterfaceMapItem.BOOTH_STATE_DEFAULT,
                            (AbstractMapDrawableItem) getMapItem(navEnd),
                            (MapItemView) v,
                            mHallFilter);
                }

            } else {

                // === Current hall === //
                uid = mMapIdToButtonIdCollection.get(navStart);
                if (uid != null) {

                    /* Get navigation start button */
                    v = mMapLayout.findViewById(uid);
                    if (v != null) {

                        Coloriser.setBoothColors(
                                this,
                                InterfaceMapItem.BOOTH_STATE_ORIGIN,
                                (AbstractMapDrawableItem) getMapItem(navStart),
                                (MapItemView) v,
                                mHallFilter);

                    }
                }

                // === Current hall === //
                uid = mMapIdToButtonIdCollection.get(navEnd);
                if (uid != null) {/* Get navigation end button */

                    v = mMapLayout.findViewById(uid);

                    Coloriser.setBoothColors(
                            this,
                            InterfaceMapItem.BOOTH_STATE_DESTINATION,
                            (AbstractMapDrawableItem) getMapItem(navEnd), 
                            (MapItemView) v,
                            mHallFilter );
                    
                }
            }

        }

    }

    /**
     * Show common multi-hall-traversal dialog that asks
     * if the user would like to arrive directly in the
     * hall the destination is in, or the next hall on their
     * journey
     */
    private void showDialogDefault(final String tag, final AbstractMapItem originMapItem, final AbstractMapItem destinationMapItem) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final String currentHallName = mDb.getMaps().getMapName(getHallFilterId());
        final String destinationHallName = mDb.getMaps().getMapName(destinationMapItem.getHallId());

        builder.setTitle(R.string.map_dialog_warp_title_exiting_hall);
        builder.setMessage(
                getString(R.string.map_dialog_warp_via_other_hall, currentHallName, destinationHallName));

        builder.setPositiveButton(R.string.map_dialog_warp_via_other_hall_button_next_hall,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // get hallId of next map to load (as dictated by the navigation collection)
                        final long hallId =
                                mNavigationResult.calculateHallToLoad(tag, getHallFilterId());

                        Log.debug("^ NAV: " + String.valueOf(mNavigationResult));
                        Log.debug("^ NAV: Warping to " + hallId + " currently in " + getHallFilterId());

                        // -1 means the route result could not name a next hall, so no change is
                        // made.
                        if (hallId != -1 && hallId != getHallFilterId()) {
                            
                            // load the hall in the navigation
                            changeHalls(
                                    mDb.getMaps().getMapName(hallId),
                                    hallId,
                                    null);
                        }
                    }

                }
                );

        builder.setNegativeButton(R.string.map_dialog_warp_via_other_hall_button_target_hall,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (destinationMapItem != null) {

                            Log.debug("^ NAV: " + String.valueOf(mNavigationResult));
                            Log.debug("^ NAV: Warping directly to " +
                                    destinationMapItem.getHallId() + " (" +
                                    destinationMapItem.getMapId() + ") currently in " +
                                    getHallFilterId()
                            );

                            if (destinationMapItem.getHallId() != getHallFilterId()) {
                                
                                // load the final hall in the navigation
                                changeHalls(
                                        destinationHallName,
                                        destinationMapItem.getHallId(),
                                        null);
                            } else {

                                // we're already there (the start hall is same as end hall.
                                UserNotificationManager.showToast(Map2DActivity.this,
                                        R.string.map_multihall_warp_you_are_already_there);
                            }
                        }
                    }
                });

        builder.create().show();
    }

    /**
     * Show warp dialog asking if the user would like to arrive in
     * their destination hall
     */
    private void showDialogTargetIsNextHall(final AbstractMapItem destinationMapItem) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final String currentHallName = mDb.getMaps().getMapName(getHallFilterId());
        final String destinationHallName = mDb.getMaps().getMapName(destinationMapItem.getHallId());

        builder.setTitle(R.string.map_dialog_warp_title_exiting_hall);
        builder.setMessage(
                getString(R.string.map_dialog_warp_to_next_hall, currentHallName, destinationHallName));

        builder.setPositiveButton(R.string.alert_dialog_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (destinationMapItem != null) {

                            Log.debug("^ NAV: " + String.valueOf(mNavigationResult));
                            Log.debug("^ NAV: Warping directly to " +
                                    destinationMapItem.getHallId() + " (" +
                                    destinationMapItem.getMapId() + ") currently in " +
                                    getHallFilterId()
                            );

                            if (destinationMapItem.getHallId() != getHallFilterId()) {

                                // load the final hall in the navigation
                                changeHalls(
                                        destinationHallName,
                                        destinationMapItem.getHallId(),
                                        null);
                            } else {

                                // we're already there (the start hall is same as end hall.
                                UserNotificationManager.showToast(Map2DActivity.this,
                                        R.string.map_multihall_warp_you_are_already_there);
                            }
                        }
                    }
                });

        builder.setNegativeButton(R.string.alert_dialog_no, null);

        builder.create().show();
    }

    /**
     * Show warp dialog asking if the user would like to go back
     * to the hall of the origin
     */
    private void showDialogWeAreThere(final AbstractMapItem originMapItem, final AbstractMapItem destinationMapItem) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final String destinationHallName = mDb.getMaps().getMapName(destinationMapItem.getHallId());
        final String originHallName = mDb.getMaps().getMapName(originMapItem.getHallId());

        builder.setTitle(R.string.map_dialog_warp_title_destination_hall);
        builder.setMessage(
                getString(R.string.map_dialog_warp_from_destination, destinationHallName, originHallName));

        builder.setPositiveButton(R.string.alert_dialog_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (destinationMapItem != null) {

                            Log.debug("^ NAV: " + String.valueOf(mNavigationResult));
                            Log.debug("^ NAV: Warping directly to " +
                                    destinationMapItem.getHallId() + " (" +
                                    destinationMapItem.getMapId() + ") currently in " +
                                    getHallFilterId()
                            );

                            // "Yes" here returns to the origin hall, so the check is against the
                            // origin, not the destination.
                            if (originMapItem.getHallId() != getHallFilterId()) {

                                // load the origin hall of the navigation
                                changeHalls(
                                        originHallName,
                                        originMapItem.getHallId(),
                                        null);
                            } else {

                                // we're already there (the start hall is same as end hall.
                                UserNotificationManager.showToast(Map2DActivity.this,
                                        R.string.map_multihall_warp_you_are_already_there);
                            }
                        }
                    }
                });

        builder.setNegativeButton(R.string.alert_dialog_no, null);

        builder.create().show();
    }

    /**
     * Show the common warp/navigation locations along the calculated path.
     * This method should be the first point of call when a navigation
     * is calculated and displayed. Relies on the hall filter.
     */
    private  void showNavigation(final NavigationResult result) {


        /* set colours for start and end of path */
        setNavigationColors(result, false);


        /* toggle visbility for intermediary warps */
        toggleWarpVisibility(result, true);

        /* show the navigation path along the calculated route */
        final Paint navigationCollor = new Paint();
        // Width is in pixels and is not scaled with zoom.
        navigationCollor.setStrokeWidth(3);
        navigationCollor.setStyle(Paint.Style.STROKE);
        navigationCollor.setAntiAlias(true);
        navigationCollor.setColor(getResources().getColor(R.color.map_navigation_line));

        mMapLayout.setNavigationPath( result, navigationCollor, mCurrentScaleFactor );

        mMapLayout.invalidate();
    }

    /**
     * Show Route Activity
     * @param toOrFrom
     */
    private void startRouteActivity(int toOrFrom) {

        final long id = mOverlayManager.getSelectedId();
        final String location = mOverlayManager.getSelectedLocation();
        final String name = mOverlayManager.getSelectedName();

        final Intent intent = new Intent(this, RouteActivity.class);
        // Negative means a bare route screen with no preselected endpoint; 0 means from, 1 means
        // to.
        if (toOrFrom >= 0) {
            final Bundle b = new Bundle();
            b.putInt("tofrom", toOrFrom);
            b.putLong("ex_id", id);
            b.putString(ENTITY_LOCATION_EXTRA, location);
            b.putString("ex_name", name);
            intent.putExtras(b);
        }

        startActivityForResult(intent, RETURN_CODE_ROUTE);

    }

    /**
     * Toggle visibility of warp ids in the given NavigationResult.
     * Set to true for initial 'discovery' upon loading a hall map
     * or calculating a navigation. Set to false when recycling...
     * @param result The collection to get mapIds from
     * @param visible Whether or not to show the warps
     */
    private void toggleWarpVisibility(final NavigationResult result, final Boolean visible) {
        MapItemView b;

        if (result != null) {

            final List<AbstractMapItem> pts = result.getNavigationPoints();
            // Computed once. Callers must invoke this before changing mHallFilter, or the wrong
            // hall's warps are touched.
            final long currentHallId = getHallFilterId(); // pass in last map loaded.

            for (AbstractMapItem mi : pts) {

                /* We show warps (type 51) only if they are on our current map */
                if (mi.getType() == InterfaceMapItem.MAP_ITEM_WARP_POINT &&
                        (mi.getHallId() == currentHallId) ) {

                    if ( mMapIdToButtonIdCollection.containsKey(mi.getNaviId())) {
                        Integer key = mMapIdToButtonIdCollection.get(mi.getNaviId());
                        // A null id falls back to 0, and findViewById(0) is expected to find
                        // nothing.
                        if (key == null) {
                            key = 0;
                        }

                        b = (MapItemView) mMapLayout.findViewById(key);
                        Log.debug("^ MAP2D: Changing Visibility of " + key + " to " + visible);

                        if (visible) {
                            b.setVisibility(View.VISIBLE);
                            animateMapItem(b);
                        } else {
                            b.clearAnimation();
                            b.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Manually modifies the size of all the map items currently visibile on a map
     * using simple mathematics
     * old value in, new value in
     */
    private void zoom(final float oldScale, final float newScale) {
        
        final Iterator<Map.Entry<String, Integer>> it = mMapIdToButtonIdCollection.entrySet().iterator();
        
        // which pixel are focused on (top left) then add half of current widow and
        // take away the padding of the map (as the layouts don't actually
        // start at coordinate 0)
        //

        final double centreX = (mTwoDscroller.getScrollX() + mTwoDscroller.getWidth() / 2) - mMapLayout.getPaddingLeft();
        final double centreY = (mTwoDscroller.getScrollY() + mTwoDscroller.getHeight() / 2) - mMapLayout.getPaddingTop();
        
        final double originalScrollX = centreX / oldScale;
        final double originalScrollY = centreY / oldScale;
        
        MapItemView b;
        AbsoluteLayout.LayoutParams lp;

        
        // is the animation running?  if so, we need to restart it.
        boolean isAnimated = false;
        
        // iterate over the map items in the collection
        final long hallId = getHallFilterId();

        // Only views for drawable items of this hall are resized. The navigation path and grid are
        // scaled separately through setScaleFactor.
        while (it.hasNext()) {
            
            final Map.Entry<String, Integer> pairs = it.next();
            final AbstractMapItem mapItem = getMapItem(pairs.getKey()); 

            if ( mapItem != null && mapItem.isDrawable() && InteractiveHall.isThisFromThisHall(mapItem, hallId) ) {
                
                final AbstractMapDrawableItem drawableItem = (AbstractMapDrawableItem) mapItem;
                // Assumes every id in the map has a live view in mMapLayout; a missing view would
                // fail at b.getAnimation().
                b = (MapItemView) mMapLayout.findViewById(pairs.getValue());

                // is the animation running?
                if (b.getAnimation() != null) {
                    isAnimated = true;
                    b.clearAnimation();
                }

                lp = (AbsoluteLayout.LayoutParams) b.getLayoutParams();

                // use the new scale to alter the width and height of the button
                lp.width = (int) (drawableItem.getShapeBoundingBox().getWidth() * newScale);
                lp.height = (int) (drawableItem.getShapeBoundingBox().getHeight() * newScale);

                // use the new scale to set the top left coordinates of the button
                lp.x = (int) (drawableItem.getShapeBoundingBox().getMinX() * newScale);
                lp.y = (int) (drawableItem.getShapeBoundingBox().getMinY() * newScale);

                // apply the LayoutParams
                b.setLayoutParams(lp);

                // restart the animation if need be
                if (isAnimated) {
                    isAnimated = false;
                    animateMapItem(b);
                }
            }
        }
        
        // all mapItems now in correct place and scaling, refocus on original coordinates
        focusOnUnscaledPoint(originalScrollX, originalScrollY);
    }

    /**
     * Increase the current zoom and display the map correctly.
     */
    private void zoomIn() {

        final float oldScale = mCurrentScaleFactor;

        // increment by 0.2
        mCurrentScaleFactor += ZoomHelper.ZOOM_INCREMENT;

        // Zoom in gracefully
        mCurrentScaleFactor = ZoomHelper.limitZoom(mCurrentScaleFactor);

        // ZoomHelper may clamp the new value back to the old one at the zoom limits; then nothing
        // is re-laid out.
        if (oldScale != mCurrentScaleFactor) {

            // invalidate layout so that we can translate points correctly
            mMapLayout.setScaleFactor( mCurrentScaleFactor );

            zoom(oldScale, mCurrentScaleFactor);
        }
    }

    /**
     * Decrease the current zoom and display the map correctly.
     */
    private void zoomOut() {

        final float oldScale = mCurrentScaleFactor;
        
        // decrement by 0.2
        mCurrentScaleFactor -= ZoomHelper.ZOOM_INCREMENT; 
        
        // Zoom out gracefully
        mCurrentScaleFactor = ZoomHelper.limitZoom(mCurrentScaleFactor);
        
        
        if (oldScale != mCurrentScaleFactor) {

            // invalidate layout so that we can translate points correctly
            mMapLayout.setScaleFactor( mCurrentScaleFactor );
            
            zoom(oldScale, mCurrentScaleFactor);
        }
    }

    /**
     * Builds one hall's views off the UI thread, then adds them on it. It also rebuilds the id map
     * and the extents, so it owns that state for the hall being shown.
     */
    private class AsyncMapDataLoader extends
        AsyncTask<Void, Object, List<Pair<MapItemView, AbsoluteLayout.LayoutParams>>> {

        private class MapItemComparator implements Comparator<Pair<MapItemView, AbsoluteLayout.LayoutParams>> {

            @Override
            public int compare(
                 final Pair<MapItemView, AbsoluteLayout.LayoutParams> lhs,
                 final Pair<MapItemView, AbsoluteLayout.LayoutParams> rhs) {

                final int z1 = lhs.first.getzOrder();
                final int z2 = rhs.first.getzOrder();

                // Written as explicit comparisons rather than z1 - z2, so extreme zOrder values
                // cannot overflow and flip the sign.
                return (z1 < z2) ? -1 : (z1 == z2) ? 0 : 1;
             }
        }

        @Override
        protected List<Pair<MapItemView, AbsoluteLayout.LayoutParams>> doInBackground(final Void... params) {
            
            final Map<String, AbstractMapItem> naviPointMap = new HashMap<String, AbstractMapItem>();
            final List<Pair<MapItemView, AbsoluteLayout.LayoutParams>> viewList = new ArrayList<Pair<MapItemView, AbsoluteLayout.LayoutParams>>();
            
            final boolean showNaviGrid = IfDefs.isShowNavigationGrid();
            int btnId = 0;
            
            
            Pair<CoordinateSet, CoordinateSet> pair;
            AbstractMapItem point;
            AbstractMapItem adjPoint;
            
            
            // The id map is replaced before the store is read, so lookups during the load see an
            // empty map rather than the previous hall's ids.
            mMapIdToButtonIdCollection = new HashMap<String, Integer>();
            // The scale must be back at its default before layout params are built below, because
            // they multiply by mCurrentScaleFactor.
            resetValues();
            
            /* Remove any stale temporary data from the previous hall */
            mDataStore.clearTemporaryData();
            
            // initiate the map object collection
            if (mDataStore.getMapItemStore() == null
                    || mDataStore.getMapItemStore().isMapItemsEmpty()) {

                mDataStore.setMapItemStore(new MapItemStore());
                
                // get data from underlying entity store
                final Map2dDataParser parser = new Map2dDataParser(Map2DActivity.this);
                mDataStore.setMapItemStore(parser.parse(mDb, String.valueOf(getConfig().getNamespace()), -1L));
            }
            
            // The parser result may be null; returning null makes onPostExecute show the failure
            // toast and finish the activity.
            if (mDataStore.getMapItemStore() == null) {
                
                return null;
            }
            
            Iterator<Map.Entry<String, AbstractMapItem>> it = mDataStore.getMapItemStore().getMapItemIterator();
            
            // Read once so that every item in this pass is filtered against the same hall, even if
            // the hall filter changes during the loop.
            final long hallFilterId = getHallFilterId();
            Log.debug(new StringBuilder()
                .append("^ Hall filterID = ").append(hallFilterId)
                .append(", collection size: ").append(mDataStore.getMapItemStore().getMapItemCount()).toString());
            
            // parse the received collection (if any) and create the working List of views and layout params
            while (it.hasNext()) {

                // get a MapItem
                final AbstractMapItem mapItem = it.next().getValue();
                
                // Navigation nodes are collected only when the debug grid is enabled, and only for
                // this hall, so adjacency lines never cross halls.
                if (showNaviGrid && InteractiveHall.isThisFromThisHall(mapItem, hallFilterId) && StringUtils.has(mapItem.getNaviId())) {
                    naviPointMap.put(mapItem.getNaviId(), mapItem);
                }
                
                // is it drawable and on the right hall
                if (mapItem.isDrawable() && InteractiveHall.isThisFromThisHall(mapItem, hallFilterId)) {
                    
                    final AbstractMapDrawableItem drawableItem = (AbstractMapDrawableItem) mapItem;
                    
                    // is it a valid shape
                    if ( drawableItem.isValidShape() ) {
                        
                        // if this is not a warp (type 51), calculate the map metrics for scaling
                        if (drawableItem.getType() != InterfaceMapItem.MAP_ITEM_WARP_POINT) {
                            
                            // sort out the map dimensions - using the bounding box
                            // TODO: Handle overflows correctly.
                            if (drawableItem.getShapeBoundingBox().getMaxX() < Double.MAX_VALUE
                                    && drawableItem.getShapeBoundingBox().getMaxX() > Double.MIN_VALUE) {
                                // Warps (type 51) are skipped above so that they do not stretch
                                // the extents. Boxes at or outside the MIN_VALUE/MAX_VALUE bounds
                                // are ignored, so the extent grows only from finite positive
                                // values. Example: boxes with maxX 300 and 850 give
                                // mCurrentUnscaledMaxX = 850.
                                mCurrentUnscaledMaxX = Math.max( mCurrentUnscaledMaxX, drawableItem.getShapeBoundingBox().getMaxX() );
                            }
                            if (drawableItem.getShapeBoundingBox().getMaxY() < Double.MAX_VALUE
                                    && drawableItem.getShapeBoundingBox().getMaxY() > Double.MIN_VALUE) {
                                mCurrentUnscaledMaxY = Math.max( mCurrentUnscaledMaxY, drawableItem.getShapeBoundingBox().getMaxY() );
                            }
                        }

                        // use it to create params for a button
                        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                                
                                // scale with the current scaling
                                (int) (drawableItem.getShapeBoundingBox().getWidth() * mCurrentScaleFactor),
                                (int) (drawableItem.getShapeBoundingBox().getHeight() * mCurrentScaleFactor),
                                (int) (drawableItem.getShapeBoundingBox().getMinX() * mCurrentScaleFactor),
                                (int) (drawableItem.getShapeBoundingBox().getMinY() * mCurrentScaleFactor)
                        );

                        // type 5 is an underlay
                        if (drawableItem.getType() == InterfaceMapItem.MAP_ITEM_UNDERLAY) {
                            Log.debug("^ MAP2D: UNDERLAY: " + drawableItem.toString());
                        }
                        
                        final MapItemView mapItemView = drawableItem.createMapItemView(Map2DActivity.this);
                        
                        // item types: 0 exhibitor, 4 facility, 51 warp
                        if ( mapItemView.getItemType() == InterfaceMapItem.MAP_ITEM_BOOTH || 
                                mapItemView.getItemType() == InterfaceMapItem.MAP_ITEM_BOOTH_WITH_ICON ) {

                            // set correct state
                            Coloriser.setBoothColors(Map2DActivity.this, InterfaceMapItem.BOOTH_STATE_DEFAULT, drawableItem, mapItemView, mHallFilter);
                            mapItemView.setOnClickListener(Map2DActivity.this);
                            
                        } else if ( mapItemView.getItemType() == InterfaceMapItem.MAP_ITEM_WARP_POINT ) {
                            
                            // warps need no color - just a listener
                            mapItemView.setOnClickListener(Map2DActivity.this);
                            
                        } else {
                            
                            // not clickable!
                            mapItemView.setFocusable(false);
                            mapItemView.setClickable(false);
                            
                        }
                        
                        // apply id to the button - this ID will be INSTEAD of the mapId which
                        // will be stored as the button's tag
                        mapItemView.setId(BUTTON_ID_OFFSET + (btnId++));

                        // to prevent id clashes we keep a collection that maps
                        // the mapId to the ID which is applied by the activity
                        if (drawableItem.getType() == InterfaceMapItem.MAP_ITEM_WARP_POINT) {
                            // Warp, get ID from Warp object (not the mapId)
                            mMapIdToButtonIdCollection.put(
                                    drawableItem.getNaviId().trim(),
                                    mapItemView.getId());
                            
                        } else {
                            
                            // Other object: We can use mapId
                            mMapIdToButtonIdCollection.put(
                                    drawableItem.getMapId().trim(),
                                    mapItemView.getId());
                        }

                        // finally put EVERYTHING into a pairing add it to the view collection (plotted to screen on UI thread)
                        viewList.add(new Pair<MapItemView, AbsoluteLayout.LayoutParams>(mapItemView, lp));
                        
                    } else {
                        
                        /* MapItem is not a valid shape */
                        Log.warn("^ Item is not a valid shape: " + drawableItem.toString());
                    }
                    
                }
            } // end of while loop

            // sort the list
            Collections.sort(viewList, new MapItemComparator());
            
            if(showNaviGrid) {

                // A HashSet, so only duplicate pairs are dropped. The reverse direction A-B versus
                // B-A is a separate Pair and is kept.
                Set<Pair<CoordinateSet, CoordinateSet>> gridLineSet = new HashSet<Pair<CoordinateSet,CoordinateSet>>();
                CoordinateSet pointCoords;

                for(String naviId: naviPointMap.keySet()) {

                    point = naviPointMap.get(naviId);
                    pointCoords = point.getNaviCoordinates();

                    for (String adjId : point.getAdjacencies()) {


                        adjPoint = naviPointMap.get(adjId);
                        // Adjacencies may point to nodes in other halls or to unknown ids; those
                        // are absent from naviPointMap and get no line.
                        if (adjPoint == null) {
                            continue;
                        }

                        pair = new Pair<CoordinateSet, CoordinateSet>(pointCoords, adjPoint.getNaviCoordinates());

                        gridLineSet.add(pair);
                    }


                }
                mMapLayout.setNavigationGrid(gridLineSet);
            }
            
            return viewList;
        }

        @Override
        protected void onPostExecute(List<Pair<MapItemView, AbsoluteLayout.LayoutParams>> result) {

            // Normalised to "" because focusOnLocation and getHallFilterId call length() on this
            // value.
            if (mLocationFocus == null) {
                mLocationFocus = "";
            }

            // A null result (no store) and an empty one (no drawable items for this hall) are both
            // treated as a failed load, and the activity closes.
            if (result != null && !result.isEmpty()) {
                
                // yeah!!!! properly constructed data!
                mMapLayout = (AbsoluteLayoutEg) findViewById(R.id.map2d_absolutelayout);

                // tell the layout which hall it is drawing
                mMapLayout.setHallId(getHallFilterId());
                mMapLayout.setScaleFactor(mCurrentScaleFactor);

                for (Pair<MapItemView, AbsoluteLayout.LayoutParams> pair : result) {
                    mMapLayout.addView(pair.first, pair.second);
                }
                
            } else {
                UserNotificationManager.showToast(Map2DActivity.this, R.string.no_map_data_found, UserNotificationManager.ToastType.FAILURE);
                Log.err("^ MAP2D: The MapItems collection is blank! Will not plot...");
                finish();
            }
            
            // update the OverlayManager with the latest collection
            mOverlayManager.setMapItemStore(mDataStore.getMapItemStore());
            
            // The loading dialog is removed only after the views are added, so the user cannot
            // interact with a half-built map.
            removeDialog(DIALOG_LOADING_MAP);
            mOverlayManager.hideOverlay();
            
            // start at the correct point on the map
            if (mHallFilter != null && mHallFilter.isCompatibility()) {
                // Compatibility - We have less precise information about the hall
                // We have no mapId to pinpoint focus with
                focusOnUnscaledPoint(mHallFilter.getX(), mHallFilter.getY());
                
            } else {
                // No compatibility - use map item as starting point
                focusOnLocation(mLocationFocus);
            }
            
            // set the actionbar correctly
            setActivityTitle(getHallFilterId());
            
            // start navigation if we need to
            showNavigation(mNavigationResult);
            
            // make sure this is drawn
            mMapLayout.invalidate();
        }

        @Override
        protected void onPreExecute() {
            // Old views are cleared on the UI thread before the background pass builds the new
            // hall's views.
            mMapLayout.removeAllViews();
            showDialog(DIALOG_LOADING_MAP);
        }
    }

    @SuppressLint("HandlerLeak")
    public class PinchHandler extends Handler {
        
        @Override
        public void handleMessage(final Message msg) {
            
            if (msg.what == MESSAGETYPE_PZ_SCALE_FACTOR) {
                
                float oldScale = mCurrentScaleFactor;
                float msg_scale = msg.getData().getFloat("scale");
                
                Log.info("^ HANDLER: " + msg_scale);
            
                // Pinch gestures scale multiplicatively, e.g. 0.6 * 1.5 = 0.9, and are clamped by
                // the same limits as the buttons.
                mCurrentScaleFactor = mCurrentScaleFactor * msg_scale;

                // Zoom in gracefully
                mCurrentScaleFactor = ZoomHelper.limitZoom(mCurrentScaleFactor);
                
                if ( oldScale != mCurrentScaleFactor ) {

                    // invalidate layout so that we can translate points correctly
                    mMapLayout.setScaleFactor( mCurrentScaleFactor );
                    
                    zoom(oldScale, mCurrentScaleFactor);
                }
            }
            
        }

        /**
         * Replaces any pending scale message with one delayed message, so a burst of calls
         * collapses into one. obtainMessage carries no data bundle, so its "scale" reads as 0.
         */
        public void sleep(final long delayMillis) {
            this.removeMessages(MESSAGETYPE_PZ_SCALE_FACTOR);
            this.sendMessageDelayed(this.obtainMessage(MESSAGETYPE_PZ_SCALE_FACTOR), delayMillis);
        }
    }

    /**
     * Async task which does in-depth route calculations in a background thread
     */
    private class AsyncRoutePlanner extends AsyncTask<String, Object, NavigationResult> {

        /**
         * Boxed Boolean: calculateRoute passes a boxed value here, and a null would fail when
         * unboxed for Navigation_AStar.
         */
        private Boolean isMultihall = false;
        /**
         * -1 is the "no hall" value used throughout, as returned by getHallFilterId when no hall
         * is known. Multi-hall requests are issued with -1.
         */
        private long hallId = -1L;

        @Override
        protected NavigationResult doInBackground(final String... params) {

            // extract the arguments
            final String from = ValueCheck.checkForNull(params[0], "");
            final String to = ValueCheck.checkForNull(params[1], "");
            
            // default null
            NavigationResult navResult = null;
            
            // if map data has loaded then start the navigation
            if (!mDataStore.getMapItemStore().isMapItemsNull()) {
                
                // fire up the navigation engine...
                final Navigation_AStar navi = new Navigation_AStar(mDataStore.getMapItemStore(), isMultihall);

                // Generate a collection which contain mapIds and warp ids along the calculated route
                final NavigationResult result = navi.calculatePath(from, to, hallId);
                navResult = result;
                
            } else {
                
                Log.err("^ MAP2D: RoutePlanner.doInBackground() - mapItemCollection is null!");
            }

            return navResult;
        }

        @Override
        protected void onPostExecute(final NavigationResult result) {

            mNavigationResult = result;

            if (result != null) {
                
                Log.debug("^ MAP2D: RoutePlanner.onPostExecute() result.size()="
                        + result.getNavigationPointsSize());

                // Found but empty or invalid paths get the same "no path" toast as a null result.
                if ( result.getNavigationPointsSize() == 0 || !result.isValid() ) {
                    
                    // no usable path between start and end
                    UserNotificationManager.showToast(Map2DActivity.this,
                            R.string.toast_navigation_no_path);
                    Log.warn("^ MAP2D: RoutePlanner.onPostExecute() Result path is null or zero");

                } else {

                    UserNotificationManager.showToast(Map2DActivity.this,
                            R.string.toast_navigation_route_found);

                    // we have successfully found a route which we can process
                    if(result.getNavigationPointsSize() > 0) {
                        // we have at least one point in our collection
                        
                        AbstractMapItem originMapItem = getMapItem(result.getOrigin());
                        
                        // When the route starts in another hall, the hall is switched first. The
                        // loader's onPostExecute then calls showNavigation for the new hall,
                        // focused on the origin.
                        if (originMapItem != null && originMapItem.getHallId() != getHallFilterId()) {
                            // start point is not in the current hall
                            
                            final String originHallName = mDb.getMaps().getMapName(originMapItem.getHallId());
                            mOverlayManager.hideOverlay();
                            changeHalls(originHallName, originMapItem.getHallId(), originMapItem.getMapId());
                            
                        } else {

                            // show the navigation on the current hall map
                            showNavigation(result);
                            mOverlayManager.hideOverlay();
                        }
                    }
                }
            } else {
                UserNotificationManager.showToast(Map2DActivity.this,
                        R.string.toast_navigation_no_path);
                Log.err("^ MAP2D: RoutePlanner.onPostExecute() The result collection is " +
                        "invalid. Will not plot...");
            }
            
            // The progress dialog is removed on every outcome, including the no-path outcome.
            removeDialog(DIALOG_CALCULATING_PATH);
        }

        @Override
        protected void onPreExecute() {
            // remove any current Navigation collection
            toggleWarpVisibility(mNavigationResult, false);
            mNavigationResult = null;
            showDialog(DIALOG_CALCULATING_PATH);
        }

        public void setHallId(final long hallId) {
            this.hallId = hallId;
        }

        public void setIsMultihall(final Boolean isMultihall) {
            this.isMultihall = isMultihall;
        }
    }
}
