/*
 * Builds a tabbed list screen for one kind of entity: points of interest, exhibitors, products,
 * speakers or favourite sessions. onCreate reads the entity kind and a favourite flag from the
 * intent extras and calls one loader. That loader sets the action bar title and appends tab
 * fragments to the pager adapter for each configured filter that is enabled. On non-favourite
 * screens, onCreate then appends one tab per enabled tag filter before binding the adapter to the
 * view pager and tab indicator. A local broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, switches off the indicator that onRefreshClick turns on when it
 * starts a live sync on favourite screens.
 */
package com.allerio.android.activities.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.activities.others.search_ui.SearchPlusActivity;
import com.allerio.android.adapters.base.GenieFragmentPagerAdapter;
import com.allerio.android.fragments.countries.CountryEntityListFragment;
import com.allerio.android.fragments.entity.GenericEntityListFragment;
import com.allerio.android.fragments.entity.GenericTagListFragment;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.misc.TagFilter;
import com.ixnelio.android.db.config.misc.TagFilteredConfig;
import com.ixnelio.android.db.config.widgets.ExhibitorConfig;
import com.ixnelio.android.db.config.widgets.PoiConfig;
import com.ixnelio.android.db.config.widgets.ProductConfig;
import com.ixnelio.android.db.config.widgets.SpeakerConfig;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.HashMap;
import java.util.Map;

public class GenericEntityWidgetActivity extends GenieViewPagerActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra key for the boolean that selects the favourites variant of the screen; when it
     * is absent the screen is treated as non-favourite.
     */
    public static final String FILTER_FAVORITE_EXTRA = "is_favorite";
    /**
     * Holds the tabs in the order they are added, so the order of add calls in the loaders and in
     * onCreate is the left-to-right tab order.
     */
    private GenieFragmentPagerAdapter mFragmentAdapter;
    /**
     * Entity kind taken from the intent extras; it is null when the intent had no extras, in which
     * case no tabs are built and the pager gets no adapter.
     */
    private GenieEntity mAssociatedEntity;
    private boolean isFavourite;

    /**
     * Receives the live-sync-completed local broadcast that ServiceManager.doSyncLiveData leads to
     * after onRefreshClick.
     */
    private final BroadcastReceiver mLssReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered in onCreate, so the check just guards against any
            // other action reaching the handler.
            if (intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
                onLiveSyncCompleted();
            }
        }
    };

    /**
     * In favourite mode this adds a single tab titled with the favourites string. Otherwise it
     * adds up to four tabs in a fixed order: A–Z, sequence number, featured and country. Each tab
     * is added only when its filter is non-null and enabled, so a config with every filter
     * disabled adds none here.
     */
    private void loadExhibitors(boolean isFavourite) {

        if (isFavourite) {
            BaseConfig exhConfig = getWidgetConfig().getMyFavouriteExhibitors();
            getActionbarCommon().setTitle(exhConfig.getTitle());
            mFragmentAdapter.add(GenericEntityListFragment.newExhibitorListInstance(isFavourite, false, false,
                    false, false), getString(R.string.favorites_title));


        } else {

            ExhibitorConfig exhConfig = getWidgetConfig().getExhibitors();
            getActionbarCommon().setTitle(exhConfig.getTitle());

            // The search action is offered only on the non-favourite variant; the favourite branch
            // never shows it.
            getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);

            TagFilter filter = exhConfig.getAtoz();

            if (filter != null && filter.isEnabled()) {
                mFragmentAdapter.add(GenericEntityListFragment.newExhibitorListInstance(isFavourite, false, false,
                        false, false), filter.getName());
            }

            filter = exhConfig.getSeqNo();

            if (filter != null && filter.isEnabled()) {
                // The arguments are the same as for the A–Z tab except that the last flag is true,
                // which is what separates the sequence-number tab.
                mFragmentAdapter.add(GenericEntityListFragment.newExhibitorListInstance(isFavourite, false, false,
                        false, true), filter.getName());
            }

            filter = exhConfig.getFeatured();

            if (filter != null && filter.isEnabled()) {
                // isFavourite is always false in this branch, so this call differs from the A–Z
                // tab only in the second flag being true.
                mFragmentAdapter.add(GenericEntityListFragment.newExhibitorListInstance(false, true, false,
                        false, false), filter.getName());
            }

            filter = exhConfig.getCountry();

            if (filter != null && filter.isEnabled()) {

                // The country tab is a different fragment type, built with a null first argument
                // and the exhibitor entity kind.
                Fragment f = CountryEntityListFragment.newInstance(null, GenieEntity.EXHIBITOR);
                mFragmentAdapter.add(f, filter.getName());
            }
        }
    }

    /**
     * Follows the same pattern as loadExhibitors, but the non-favourite variant has only the A–Z
     * and country tabs.
     */
    private void loadPois(boolean isFavourite) {

        if (isFavourite) {
            BaseConfig poiConfig = getWidgetConfig().getMyFavouritePoi();
            getActionbarCommon().setTitle(poiConfig.getTitle());
            mFragmentAdapter.add(GenericEntityListFragment.newPoiListInstance(null,
                    isFavourite), getString(R.string.favorites_title));

        } else {
            PoiConfig poiConfig = getWidgetConfig().getPoi();
            getActionbarCommon().setTitle(poiConfig.getTitle());

            getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);
            TagFilter filter = poiConfig.getAtoz();

            if (filter != null && filter.isEnabled()) {
                mFragmentAdapter.add(GenericEntityListFragment.newPoiListInstance(null,
                        isFavourite), filter.getName());
            }

            filter = poiConfig.getCountry();

            if (filter != null && filter.isEnabled()) {
                mFragmentAdapter.add(CountryEntityListFragment.newInstance(null, GenieEntity.POI), filter.getName());
            }
        }
    }

    /**
     * The non-favourite variant has only an A–Z tab. If that filter is disabled, this method adds
     * no tab, and only tag-filter tabs from onCreate can fill the pager.
     */
    private void loadProducts(boolean isFavourite) {

        if (isFavourite) {
            BaseConfig prodConfig = getWidgetConfig().getMyFavouriteProducts();
            getActionbarCommon().setTitle(prodConfig.getTitle());
            mFragmentAdapter.add(GenericEntityListFragment.newProducListInstance(null,
                    isFavourite), getString(R.string.favorites_title));

        } else {
            ProductConfig prodConfig = getWidgetConfig().getProducts();
            getActionbarCommon().setTitle(prodConfig.getTitle());

            getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);
            TagFilter filter = prodConfig.getAtoz();

            if (filter != null && filter.isEnabled()) {
                mFragmentAdapter.add(GenericEntityListFragment.newProducListInstance(null,
                        isFavourite), filter.getName());
            }
        }

    }

    /**
     * Follows the same pattern as loadProducts: one favourites tab, or at most one A–Z tab plus
     * the search action.
     */
    private void loadSpeakers(boolean isFavourite) {

        if (isFavourite) {
            BaseConfig speakerConfig = getWidgetConfig().getMyFavouriteSpeakers();
            getActionbarCommon().setTitle(speakerConfig.getTitle());
            mFragmentAdapter.add(GenericEntityListFragment.newSpeakerListInstance(null,
                    isFavourite), getString(R.string.favorites_title));
        } else {

            SpeakerConfig speakerConfig = getWidgetConfig().getSpeakers();
            getActionbarCommon().setTitle(speakerConfig.getTitle());
            getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);

            TagFilter filter = speakerConfig.getAtoz();

            if (filter != null && filter.isEnabled()) {
                mFragmentAdapter.add(GenericEntityListFragment.newSpeakerListInstance(null,
                        isFavourite), filter.getName());
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_viewpagerindicator);


        // initialize adapter to be '*no-auto-destroy*'
        mFragmentAdapter = new GenieFragmentPagerAdapter(this, this.getSupportFragmentManager(),
                getLocaleManager().getCurrentLocaleObject());
        mFragmentAdapter.setDoNotDestroyFragments(true);

        Bundle intentBundle = getIntent().getExtras();

        IntentFilter syncFilter = new IntentFilter();
        syncFilter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");
        // Registering before the null-entity check keeps the pairing with onDestroy's
        // unconditional unregister balanced on every path.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLssReceiver, syncFilter);

        if (intentBundle != null) {
            // Callers that pass extras must put a non-empty string array under this key, because
            // the code reads element 0 directly.
            mAssociatedEntity = GenieEntity.fromString(intentBundle
                    .getStringArray("associated_entity_name")[0]);

            isFavourite = intentBundle
                    .getBoolean(FILTER_FAVORITE_EXTRA, false);

        } else {
            mAssociatedEntity = null;
            isFavourite = false;
        }

        if (mAssociatedEntity != null) {

            // The plain and FAV_ variants go to the same loader, so the favourite extra, not the
            // enum variant, picks the mode. FAV_SESSION and FAV_SUBSESSION share the session
            // loader.
            switch (mAssociatedEntity) {

                case POI:
                case FAV_POI:
                {
                    loadPois(isFavourite);
                }
                break;

                case EXHIBITOR:
                case FAV_EXHIBITOR:
                {
                    loadExhibitors(isFavourite);
                }
                break;

                case PRODUCT:
                case FAV_PRODUCT:
                {
                    loadProducts(isFavourite);
                }
                break;

                case SPEAKER:
                case FAV_SPEAKER:
                {
                    loadSpeakers(isFavourite);
                }
                break;

                case FAV_SESSION:
                case FAV_SUBSESSION:
                {
                    loadFavouriteSessions(isFavourite);
                }
                break;

                default:
                    // Any other entity kind makes onCreate throw, so the activity cannot start
                    // with it.
                    throw new IllegalStateException("^ GENERICENTITYWIDGET: Don't know what to do with: " +
                            mAssociatedEntity);
            }

            // If this screen was called from a --NON-FAVOURITE--  configuration, we load the tags filters if any.
            if (!isFavourite) {
                // Tag-filter tabs are appended after the loader's tabs, so they always sit to the
                // right of them.
                TagFilteredConfig filterConfig = getWidgetConfig()
                    .getTagFilterConfig(mAssociatedEntity);
                if ((filterConfig != null)) {
                                      Map<String, Long> tagMap = new HashMap<String,Long>();


                  // Each non-null, enabled tag filter adds one tab named after the filter, holding
                  // a fragment built from the entity kind and the filter's tag.
                  for (TagFilter exFilter: filterConfig.getTagFilters()) {
                      	if (exFilter!= null && exFilter.isEnabled()) {
                          tagMap.put("tab_cat_"+exFilter.getName(), exFilter.getTag());
                          mFragmentAdapter.add(
                          GenericTagListFragment.newInstance(mAssociatedEntity, exFilter.getTag()),
                              exFilter.getName());
                          }
                      }
                }
            }

            // The adapter is bound only after every tab has been added, so the pager and indicator
            // see the complete list at once.
            getViewPager().setAdapter(mFragmentAdapter);

            getTabPageIndicator().setViewPager(getViewPager());
            getTabPageIndicator().notifyDataSetChanged();

            getTabPageIndicator().setOnPageChangeListener(this);
            // Whether the tab strip is hidden is left to the adapter and decided only after all
            // tabs are in place.
            if (mFragmentAdapter.shouldHideIndicator()) {
                getTabPageIndicator().setVisibility(View.GONE);
            }

        } else {
            // With no entity kind the screen only logs; the pager is left without an adapter and
            // the indicator is not attached.
            Log.err("^ GENERICENTITYWIDGET: The associated Entity was null!");
        }

    }

    /**
     * In favourite mode this adds one favourite-sessions tab. The non-favourite branch only sets
     * the title and shows search, so its tabs can come only from the tag filters in onCreate.
     */
    private void loadFavouriteSessions(boolean isFavourite) {

        if (isFavourite) {

            BaseConfig speakerConfig = getWidgetConfig().getMyFavouriteSessions();
            getActionbarCommon().setTitle(speakerConfig.getTitle());

            mFragmentAdapter.add(GenericEntityListFragment.newFavouriteSessionsListInstance(null,
                    isFavourite), getString(R.string.favorites_title));

        } else {

            BaseConfig myFavouriteSessions = getWidgetConfig().getMyFavouriteSessions();

            getActionbarCommon().setTitle(
                    myFavouriteSessions
                    .getTitle());

            getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);
        }


    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no sync broadcast reaches an activity that is
        // being destroyed.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mLssReceiver);

        super.onDestroy();
    }

    /**
     * Calls showIndicator(false, true), undoing the showIndicator(true, true) call made in
     * onRefreshClick.
     */
    protected void onLiveSyncCompleted() {
        showIndicator(false, true);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Each page selection reports the fragment info at the selected position to analytics;
        // scroll callbacks above are ignored.
        Analytics.notifyEntityDetailsOpen(this, mFragmentAdapter.getEntityFragmentInfo(arg0));
    }

    /**
     * checkForUpdates runs on every refresh. A live sync of this one entity kind starts only on
     * favourite screens with a connection; it shows the indicator and a toast until the receiver
     * reports completion.
     */
    @Override
    public void onRefreshClick(View view) {
        checkForUpdates();

        if (isFavourite) {
            if (isConnected()) {
                showIndicator(true, true);
                UserNotificationManager.showToast(this,
                        R.string.message_synchronising);

                // This relies on mAssociatedEntity being non-null, which holds whenever the
                // favourite flag was read from extras.
                String[] mAssociatedEntities = new String[]{mAssociatedEntity.getEntityName()};
                ServiceManager.doSyncLiveData(this, mAssociatedEntities);
            } else {
                UserNotificationManager.showToastNoNetwork(this);
            }

        }

    }

    @Override
    public void onSearchClick(View v) {
        final Intent i = new Intent(this, SearchPlusActivity.class);
        if (mAssociatedEntity != null) {
            // This passes the enum itself under the same key that onCreate reads as a string
            // array.
            i.putExtra("associated_entity_name", mAssociatedEntity);
        }
        startActivity(i);
    }

}
