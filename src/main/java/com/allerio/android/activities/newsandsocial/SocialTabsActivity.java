/*
 * Builds a bottom tab bar of activities for the News & Social widget from the widget
 * configuration: an optional featured-articles tab, then one tab for each configured module whose
 * intent can be resolved, then an optional "more" tab that groups the overflow modules. Each
 * module tab's tag is mapped to its module in mModuleWidgets, and onTabChanged later reads that
 * map to report analytics for the selected tab. A module tab flagged secure shows a login screen
 * instead when the visitor is not authenticated. The default tab is chosen only after every tab
 * has been added.
 */
package com.allerio.android.activities.newsandsocial;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieTabActivity;
import com.allerio.android.activities.others.LoginActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Displays News & Social widget, made up of several tabs: News, Tweets...
 */
public class SocialTabsActivity extends GenieTabActivity implements TabHost.OnTabChangeListener {

    /**
     * Maps each module tab's tag, as returned by uniquifyTag, to its module. It is filled by
     * addTab and read by onTabChanged. The "tab_home" and "tab_more" tabs are never put in it.
     */
    private Map<String, GenieMobileModule> mModuleWidgets;

    /**
     * Does nothing when the module has no valid intent or its navigation intent is null, so such
     * modules simply get no tab.
     */
    private void addTab(GenieMobileModule module) {
        if (module.hasValidIntent()) {
            Bundle b = new Bundle();
            Intent intent = module.getNavigationIntent().getIntent();
            if (intent != null) {
                // add the intent and tab indicator to our tabhost
                String tag = uniquifyTag(module.getKey());
                // The module is registered before the security check. A tab that ends up showing
                // the login screen is still reported under its module's widget in onTabChanged.
                mModuleWidgets.put(tag, module);
                Log.debug("^ SocialTabsActivity add to mModuleWidgets:" + tag + ". Intent: " + intent.toString());

                // Reads the "is_secure" flag from the module's own intent extras and treats a
                // missing flag as false.
                boolean isSecure = intent.getExtras().getBoolean("is_secure", false);
                boolean isVistorAuthenticated = VisitorLoginManager
                .instance().isVisitorAuthenticated();

                // The module intent is replaced by LoginActivity, which receives inside_tab and
                // the module key as target_intent. The display extras below are still added, so
                // the login screen carries the module's window title.
                if (isSecure && !isVistorAuthenticated) {

                    intent = new Intent(this, LoginActivity.class);
                    b.putBoolean("inside_tab", true);
                    b.putString("target_intent",
                                module.getKey());
                }

                // These display extras go onto whichever intent the tab will host, whether the
                // module's own intent or the login intent.
                b.putBoolean("hide_home", false);
                b.putBoolean("hide_advert", true);
                b.putString("window_title", module.getLabel());
                intent.putExtras(b);

                TabHost tabHost = this.getTabHost();
                tabHost.getTabWidget().setDividerDrawable(null);
                // The indicator uses the module's TABS icon from the namespace given by
                // getNamespaceToUseForIcons, together with the module label.
                this.getTabHost().addTab(
                    this.getTabHost().newTabSpec(tag)
                    .setIndicator(buildBottomIndicator(module.getIcon(this, getNamespaceToUseForIcons(), WidgetConfig.IconType.TABS).getDrawableId(), module.getLabel()))
                    .setContent(intent));
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before the tab host is fetched, so the tabs are placed in the
        // generic_tabs_bottom layout.
        this.setContentView(R.layout.generic_tabs_bottom);
        getActionbarCommon().setVisibility(false);


        // Setup a tabhost
        TabHost tabHost = this.getTabHost();
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.setOnTabChangedListener(this);


        // Created before any addTab call, because addTab writes into it.
        mModuleWidgets = new HashMap<String, GenieMobileModule>();

        ArrayList<GenieMobileModule> modules = getWidgetConfig().getModules(this,
            getWidgetConfig().getNewsAndSocial().getTabWidgets());

        // Featured intent
        if (getWidgetConfig().getNewsAndSocial().showFeatured()) {
            // The featured tab uses the tag "tab_home", which onTabChanged reports as the NEWS
            // widget.
            Intent intent = new Intent(this, FeaturedArticlesActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("is_home", false);
            b.putString("window_title", this.getString(R.string.news_title));
            intent.putExtras(b);
            tabHost.addTab(tabHost.newTabSpec("tab_home")
                .setIndicator(buildBottomIndicator(R.drawable.ic_gm_tab_featured,
                                        this.getString(R.string.tab_featured)))
                                        .setContent(intent));
        }

        // Module tabs follow the featured tab, in the order getModules returns them.
        for (GenieMobileModule m : modules) {
            addTab(m);
        }

        // All overflow modules are folded into one navigation intent titled with more_tab_title.
        // Its tag "tab_more" is not in mModuleWidgets, so selecting it reports no analytics.
        if (getWidgetConfig().getNewsAndSocial().requiresTabOverflow()) {
            NavigationIntent navIntent = WidgetConfig.getNavIntent(
                this,
                getWidgetConfig().getModules(this,
                    getWidgetConfig().getNewsAndSocial().getTabOverflowWidgets()),
                    this.getString(R.string.more_tab_title));
            Bundle b = new Bundle();
            b.putBoolean("hide_home", false);
            b.putBoolean("hide_advert", true);
            navIntent.putExtras(b);
            tabHost.addTab(tabHost.newTabSpec("tab_more")
                .setIndicator(buildBottomIndicator(R.drawable.ic_gm_tab_more, getString(R.string.more_tab_title)))
                .setContent(navIntent.getIntent()));
        }

        // Runs after all tabs exist so that the default tag can be matched to a tab.
        if (getDefaultTabTag() != null) {
            tabHost.setCurrentTabByTag(getDefaultTabTag());
        }
    }

    /**
     * For an INFO module, reports an info-page detail view only when its intent has a positive
     * entity_id; a missing id defaults to -1 and nothing is sent. Every other module reports a
     * widget open. Tags that are not in the map report nothing.
     */
    @Override
    public void onTabChanged(String tabId) {

        if ("tab_home".equals(tabId)) {
            Analytics.notifyWidgetOpen(this, GenieWidget.NEWS);
        } else {
            final GenieMobileModule module = mModuleWidgets.get(tabId);
            if (module != null && module.hasValidIntent()) {
                Intent intent = module.getNavigationIntent().getIntent();

                if (intent != null) {
                    if (module.getWidget() == GenieWidget.INFO && intent.getExtras() != null) {
                        // report the opened info page
                        long id = intent.getExtras().getLong("entity_id", -1);
                        if (id > 0)
                            Analytics.notifyEntityDetailsOpen(this, GenieEntity.INFOPAGE.getEntityName(), id);
                    } else {
                        Analytics.notifyWidgetOpen(this, module.getWidget());
                    }
                }
            }
        }
    }

    @Override
    public void showIndicator(boolean show) {
        // Shows or hides the left indicator action on the action bar.
        getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_LEFT, show);
    }
}
