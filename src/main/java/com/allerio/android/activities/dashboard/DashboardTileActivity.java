/*
 * Builds one tile view per dashboard module into a single container and maps a tile tap back to
 * its module by the index stored on the tile image. The screen registers with the EventBus in
 * onCreate and unregisters in onDestroy. While registered, a login or logout rebuilds the tiles,
 * and an applied update relaunches the screen. The options menu adds developer entries when a
 * proofer is available, and search is started with the global target.
 */
package com.allerio.android.activities.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.others.SearchResultsListActivity;
import com.allerio.android.eventbus.events.LoginLogoutEvent;
import com.allerio.android.eventbus.events.dataupdate.UpdateApplySuccessEvent;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.tiledashboard.DashboardTileView;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.services.lss.LiveSyncService;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Home screen of layout 1007: one tile per dashboard widget, each showing the widget's icon with
 * its name beneath.
 */
public class DashboardTileActivity extends GenieBaseActivity implements View.OnClickListener {

    /**
     * Tile container; it must be looked up before the first refreshModules call, which empties and
     * refills it.
     */
    private LinearLayout mTiles;
    /**
     * Modules in tile order; the index stored on each tile points into this list, so
     * refreshModules replaces the list and the tiles together.
     */
    private List<GenieMobileModule> mModules;

    /**
     * Rebuilds the tiles; a tile's image keeps the index of its module, which a tap on the tile opens.
     */
    private void refreshModules() {
        mModules = getWidgetConfig().getModules(this, getWidgetConfig().getDashboard().getWidgets(),
                getConfig().getArtwork().getPrimaryIconSet());
        final int textColour = getConfig().getArtwork().getDashboardWidgetFontColour(this, getConfig().getArtwork().getPrimaryIconSet());
        final long namespace = IconManager.getNamespaceToUseForIcons(this);
        final LayoutInflater inflater = getLayoutInflater();

        // Clearing first keeps a rebuild after login or logout from adding a second set of tiles.
        mTiles.removeAllViews();
        for (int i = 0; i < mModules.size(); i++) {
            final GenieMobileModule module = mModules.get(i);
            final View tile = inflater.inflate(R.layout.dashboard_tile, mTiles, false);
            final DashboardTileView image = (DashboardTileView) tile.findViewById(R.id.tile_image);
            image.setBackgroundDrawable(getResources().getDrawable(
                    module.getIcon(this, namespace, WidgetConfig.IconType.GRID).getDrawableId()));
            // The tap handler reads this index back, so the third tile (i = 2) opens
            // mModules.get(2).
            image.setModuleIndex(i);
            tile.setOnClickListener(this);
            final TextView label = (TextView) tile.findViewById(R.id.tile_text);
            label.setText(module.getLabel());
            label.setTextColor(textColour);
            mTiles.addView(tile);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_tile);
        LiveSyncService.cleanAllNotifications = false;

        getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);
        getActionbarCommon().setTitle(getConfig().getEventName());
        findViewById(R.id.dashboard_window).setBackgroundColor(getConfig().getArtwork().getBackgroundColour().getColour());
        // Looked up before refreshModules, which adds the tiles to this container.
        mTiles = (LinearLayout) findViewById(R.id.dashboard_tiles);

        getProvider(EventBus.class).register(this);

        refreshModules();
        // Takes the freshly built module list, so it must follow refreshModules.
        jumpToMultiEventSelector(mModules);

        new DashboardCommonFunctions().downloadDataIfNecessary(this, getConfig());
    }

    @Override
    public void onClick(final View v) {
        // The listener is set on the whole tile, so v is the tile and its tile_image child carries
        // the module index.
        openWidget(mModules.get(((DashboardTileView) v.findViewById(R.id.tile_image)).getModuleIndex()));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // With a proofer available the home_dev menu is inflated, otherwise the home menu.
        new MenuInflater(this).inflate(getBuildInfo().isProoferAvailable() ? R.menu.home_dev : R.menu.home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in onCreate, so no more events reach this finished screen.
        getProvider(EventBus.class).unregister(this);
        super.onDestroy();
    }

    /**
     * Login state can change which widgets are visible, so the tiles are rebuilt.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final LoginLogoutEvent event) {
        // Delivered on the main thread, as refreshModules changes views.
        refreshModules();
    }

    /**
     * After an update is applied the dashboard restarts itself to show the new data.
     */
    public void onEvent(final UpdateApplySuccessEvent event) {
        Log.debug(getClass().getSimpleName() + ": UpdateApplySuccessEvent");
        // Finishing and then starting the same intent relaunches the dashboard, which rebuilds it
        // from the new data.
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return Navigation.onMenuItemClick(this, item);
    }

    @Override
    public boolean onSearchRequested() {
        final Bundle appDataBundle = new Bundle();
        appDataBundle.putInt("search_target", SearchResultsListActivity.TARGET_GLOBAL);
        // No initial query and no preselection; the bundle carries the global target, and the last
        // argument keeps this the app's own search rather than a global search.
        startSearch(null, false, appDataBundle, false);
        return true;
    }

    @Override
    protected boolean isBackgroundUpdateApplicable() {
        return true;
    }
}
