/*
 * Base tab-host activity that, on create, applies the configured locale, reads the is_secure flag
 * and default tab tag from the launching intent's extras, and then runs an internal access-group
 * check followed by a secure check. Subclasses build their tabs with the indicator helpers. The
 * bottom-indicator overload that takes a module records a badge holder in mViewHolders, and
 * RefreshBadgeCountOnTabs later counts those badges on a background thread and renders them on the
 * UI thread. Action bars are created lazily on first request. The advert that showAdvert creates
 * is resumed, paused and clicked through the lifecycle and click handlers. Database, config and
 * device access go through shared static helpers and the application object.
 */
package com.allerio.android.activities.base;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.ui.actionbar.ActionbarTopControls;
import com.allerio.android.ui.actionbar.GenieAbc;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.actionbar.GenieBottomActionbarControls;
import com.allerio.android.ui.badgecount.BadgeViewHolder;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.advertisement.AdvertisementAbstract;
import com.allerio.android.utils.help.BuildInfo;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.allerio.android.utils.help.MultiEventHelper;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.LocaleManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.DatabaseCache;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.FeatureConfig;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.services.ServiceManager;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tab host base for the activity and both action bar contracts; subclasses must supply
 * showIndicator(boolean) and fill their tabs using the indicator builders below.
 */
public abstract class GenieTabActivity extends TabActivity implements GenieActivity, GenieActionbarControls, GenieBottomActionbarControls, ActivityFields {

    /**
     * Read from the default_tab_tag extra; stays null when the intent has no extras or lacks that
     * key, and is exposed to subclasses through getDefaultTabTag.
     */
    private String mDefaultTabTag = null;
    /**
     * Set from the is_secure extra in onCreate before doSecureCheck reads it; false when the extra
     * is absent.
     */
    private boolean mIsSecure = false;
    /**
     * Becomes true once onActivityResult accepts a login result, or when a subclass calls
     * setIsAuthenticated.
     */
    private boolean mIsAuthenticated = false;

    /**
     * Forwarded as the is_home extra by addInheritedExtras.
     */
    private boolean mIsHome = false;
    private GenieActionbar mActionBar;
    private GenieBottomActionbar mBottomActionBar;

    /**
     * Tags already reserved by uniquifyTag, which keeps tab tags distinct within one activity
     * instance.
     */
    private Set<String> mTabTags;

    /**
     * The locale is updated before anything else reads resources. Both secure checks run last,
     * after the extras have set mIsSecure.
     */
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.debug("^ " + getClass().getSimpleName() + ": onCreate()");

        Configuration configuration = getBaseContext().getResources().getConfiguration();
        final Bundle b = getIntent().getExtras();

        // Set the app locale properly
        final LocaleManager localeManager = getLocaleManager();
        localeManager.updateLocale(configuration, getConfig(), getBaseContext());

        // Fade-in animation handed to every badge holder when RefreshBadgeCountOnTabs renders
        // counts.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        mTabTags = new HashSet<String>();
        // Without extras both values keep their defaults: not secure and no default tab.
        if (b != null) {
            mIsSecure = b.getBoolean("is_secure", false);
            mDefaultTabTag = b.getString("default_tab_tag");
        }

        // Init the array
        mViewHolders = new ArrayList<BadgeViewHolder>();

        // Resolved once here and reused for every module icon built by
        // buildBottomIndicator(GenieMobileModule), so that builder depends on onCreate having run.
        mNamespaceToUseForIcons = IconManager.getNamespaceToUseForIcons(this);

        // The access-group check runs before the is_secure check; the first compares the device's
        // group with getInternalSecurityGroupRequirement.
        doInternalSecureCheck();
        doSecureCheck();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.debug("^ " + getClass().getSimpleName() + ": onStart()");
        // Calling getActionbar forces the lazily built action bar to exist before the advert bar
        // is processed.
        getActionbar();
        advertBarProcess();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app's chosen locale to the new configuration, as onCreate does for the
        // initial one.
        getLocaleManager().updateLocale(newConfig, getConfig(), getBaseContext());
    }

    @Override
    public Object getLastNonConfigurationInstance() {
        return super.getLastNonConfigurationInstance();
    }

    @Override
    public boolean isSecure() {
        return mIsSecure;
    }

    @Override
    public boolean isConnected() {
        return NetworkUtils.isConnected(this);
    }

    /**
     * Returns the direct object used to access the database. This should only be used in situations where cursor caching is not advisable.
     */
    @Override
    public GenieConnectDatabase getDatabase() {
        return getDataStore().getDB();
    }

    /**
     * Returns the direct object used to access the database's cursor cache, if cursor caching is advisable in your situation.
     */
    @Override
    public DatabaseCache getDatabaseCache() {
        return getDataStore().getDB().getDatabaseCache();
    }

    @Override
    public Datastore getDataStore() {
        // The database, cache, config and widget config accessors all resolve through this
        // datastore lookup.
        return GenieActivityStaticMethods.getDataStore(this);
    }

    /**
     * Defaults to the USER group; subclasses override this to require a different group, which
     * doInternalSecureCheck compares with the device's own group.
     */
    protected DeviceInfoUtils.InternalAccessGroup getInternalSecurityGroupRequirement() {
        return DeviceInfoUtils.InternalAccessGroup.USER;
    }

    /**
     * Hides any visible tab whose label reads "hideme", selects the first tab that is still visible
     * after hiding, and hides the whole tab bar when one tab is left. Every tab indicator must
     * contain a TextView with id tab_label, or the cast and getText fail.
     */
    protected void hideUnusedTabs() {
        int tabCount = getTabWidget().getChildCount();
        int firstVisibleTab = -1;
        int invisibleTabs = 0;
        // Run through the tabs, finding the first visible one,
        // taking the tag we put in just to look for, and hiding it
        for (int i = 0; i < tabCount; i++) {
            View v = getTabWidget().getChildAt(i);
            TextView tv = (TextView) v.findViewById(R.id.tab_label);
            String text = tv.getText().toString();
            // The first visible tab is recorded only if it is not a "hideme" tab that this same
            // loop then hides.
            if (v.getVisibility() == View.VISIBLE && firstVisibleTab == -1 && !text.equals("hideme")) {
                firstVisibleTab = i;
            }
            if (v.getVisibility() == View.VISIBLE && text.equals("hideme")) {
                v.setVisibility(View.GONE);
            }

        }

        // Count invisible tabs
        for (int i = 0; i < tabCount; i++) {
            View v = getTabWidget().getChildAt(i);
            if (v.getVisibility() != View.VISIBLE) {
                invisibleTabs++;
            }

        }

        // If we found a visible tab then select it
        if (firstVisibleTab != -1) {
            // When every tab was hidden or already invisible, the current tab is left as it was.
            getTabHost().setCurrentTab(firstVisibleTab);
        }

        // If we only have one tab we don't show anything
        if (tabCount - invisibleTabs == 1) {
            getTabHost().getTabWidget().setVisibility(View.GONE);
        } else {
            Log.info("^ TABS: Invisible tabs: " + invisibleTabs);
        }

    }

    /**
     * Subclasses return false to skip the expiry check that runs on every resume.
     */
    protected boolean shouldMakeLockoutCheck() {
        return true;
    }

    /**
     * Runs from onResume, so an event that expires while the app is in the background redirects
     * through Navigation.goToLockout when the user returns.
     */
    protected void checkForApplicationLockout() {
        if (shouldMakeLockoutCheck()) {
            if (getConfig().hasEventExpired()) {
                Navigation.goToLockout(this);
            }
        }
    }

    protected void onResume() {
        super.onResume();
        Log.debug("^ " + getClass().getSimpleName() + ": onResume()");
        checkForApplicationLockout();
        // The advert exists only after showAdvert has run, hence the null checks here, in onPause
        // and in onAdClick.
        if (mAdvertisment != null)
            mAdvertisment.resume();
    }

    protected void onPause() {
        super.onPause();
        Log.debug("^ " + getClass().getSimpleName() + ": onPause()");
        if (mAdvertisment != null)
            mAdvertisment.pause();
    }

    protected void onDestroy() {
        Log.debug("^ " + getClass().getSimpleName() + ": onDestroy()");
        super.onDestroy();
    }

    /**
     * Called upon any successful login, whether during the course of this Activity or as a direct result
     * of the GenieTabActivity issuing a request to authorize for this Activity.
     */
    protected void onLoginSuccess() {

    }

    protected void setIsAuthenticated(boolean value) {
        mIsAuthenticated = value;
    }

    @Override
    public boolean isAuthenticated() {
        return mIsAuthenticated;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login is recorded and the subclass hook fires before the superclass sees the result.
        // When the helper returns false, only the superclass handling runs.
        if (GenieActivityStaticMethods.doLoginActivityResult(this, requestCode, resultCode)) {
            mIsAuthenticated = true;
            onLoginSuccess();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tab activities always pass false as the third argument to the shared initialiser.
     */
    protected static void initialiseData(Context context, String version) {
        GenieBaseActivity.initialiseData(context, version, false);
    }

    public static boolean isDataServiceUpdating() {
        return ServiceManager.isDataSyncServiceUpdating();
    }

    /**
     * Reads mIsSecure as parsed from the extras, so it must run after the extras are read in
     * onCreate.
     */
    private void doSecureCheck() {
        GenieActivityStaticMethods.doSecureCheck(this, mIsSecure, false);
    }

    /**
     * Compares the device's internal access group with the group this class requires, and leaves
     * the outcome to the shared helper.
     */
    private void doInternalSecureCheck() {

        DeviceInfoUtils.InternalAccessGroup myGroup = getDeviceInfo().getInternalAccessGroup(this);
        DeviceInfoUtils.InternalAccessGroup targetGroup = getInternalSecurityGroupRequirement();

        GenieBaseActivity.doInternalSecureCheck(this, myGroup, targetGroup);

    }

    protected String getDefaultTabTag() {
        return mDefaultTabTag;
    }

    @Override
    public String getRestServer() {
        return ReachabilityManager.getInstance().getServer(this);
    }

    @Override
    public void requery(Cursor cursor) {
        DbHelper.requery(cursor);
    }

    @Override
    public void close(Cursor cursor) {
        DbHelper.close(cursor);
    }

    @Override
    public AppConfig getConfig() {
        // Fetches the config from the datastore on every call with false as the flag;
        // getWidgetConfig and getFeatureConfig each repeat that fetch.
        return getDataStore().getConfig(this, false);
    }

    @Override
    public WidgetConfig getWidgetConfig() {
        return getDataStore().getConfig(this, false).getWidgets();
    }

    @Override
    public LocaleManager getLocaleManager() {
        return AlleRioApplication.getLocaleManager();
    }

    // CONTEXT

    @Override
    public Activity getCurrentActivity() {
        return super.getCurrentActivity();
    }

    @Override
    public TabHost getTabHost() {
        return super.getTabHost();
    }

    /**
     * Returns whether or not we are currently inside of a TabGroup.
     */
    @Override
    public boolean isInsideTab() {
        // Decided by the shared helper from this activity alone, with no state kept here.
        return GenieActivityStaticMethods.isInsideTab(this);
    }

    protected void showAdvert() {
        showAdvert(null);
    }

    protected void showAdvert(BaseConfig cfg) {
        // Replaces any earlier advert reference with the one the sponsorship helper returns. cfg
        // may be null, as it is in the no-argument overload.
        mAdvertisment = GenieActivityStaticMethods.setupSponsorship(this, getConfig(), cfg, null, null);
    }

    @Override
    public void showIndicator(boolean show, boolean show_refresh) {
        // The two-argument form goes straight to the action bar, building it first if needed.
        getActionbar().displayAppropriateIndicator(show, show_refresh);
    }

    /**
     * Subclasses must implement this single-argument form themselves.
     */
    public abstract void showIndicator(boolean show);

    @Override
    public void hideAdvert() {
        UIUtils.displayAdvert(this, false);
    }

    public void advertBarProcess() {
        GenieBaseActivity.advertBarProcess(this);
    }

    protected void openWidget(GenieMobileModule widget) {
        Navigation.openWidget(this, widget);
    }

    public void startActivityCarefully(Intent data) {
        Navigation.startActivityCarefully(this, data);
    }

    @Override
    public void goHome() {
        Navigation.goHome(this, false);
    }

    @Override
    public ActionbarTopControls getActionbarCommon() {
        return getActionbar();
    }

    @Override
    public GenieAbc getActionbarCompat() {
        // Tab activities support only GenieActionbar, so any call to the compat accessor fails
        // immediately.
        throw new UnsupportedOperationException("This is a GenieBaseActivity, you should use getActionbar() instead!");
    }

    @Override
    public DeviceInfoUtils getDeviceInfo() {
        return GenieActivityStaticMethods.getDeviceInfo();
    }

    @Override
    public BuildInfo getBuildInfo() {
        return GenieActivityStaticMethods.getBuildInfo();
    }

    @Override
    public FeatureConfig getFeatureConfig() {
        return getConfig().getFeatureConfig();
    }

    public <T> T getProvider(Class<T> object) {
        // Looks up the instance for the requested type in the application-wide object graph.
        return AlleRioApplication.getObjectGraph().get(object);
    }


    @Override
    public GenieActionbar getActionbar() {
        // Created on first use and then reused. onStart calls this, so the bar exists by the time
        // the activity becomes visible.
        if (mActionBar == null) {
            mActionBar = new GenieActionbar(this);
        }
        return mActionBar;
    }

    @Override
    public GenieBottomActionbar getBottomActionbar() {
        // Built lazily in the same way as the top action bar, on first request.
        if (mBottomActionBar == null)
            mBottomActionBar = new GenieBottomActionbar(this);
        return mBottomActionBar;
    }

    @Override
    public PersistentStringCache getStringCache() {
        return PersistentStringCache.getInstance(this);
    }

    public void onContactItemClick(View view) {
        // The contact details intent is built from the clicked view itself before navigation.
        final NavigationIntent contactIntent = new IntentFactory(this).getContactDetailsIntent(view);
        Navigation.navigateTo(this, contactIntent);
    }

    public void onHomeClick(View v) {
        goHome();
    }

    public void onSearchClick(View v) {
        onSearchRequested();
    }

    public void onAdClick(View v) {
        if (mAdvertisment != null)
            mAdvertisment.adClick();
    }

    public void onMultiEventReturnClick(View v) {
        MultiEventHelper.onMultiEventReturnClick(this);
    }

    /**
     * Method implemented as part of the GenieActionbarControls interface.<br/>
     * <br/>
     * Child classes should override.
     *
     * @param item
     *         - The item that was clicked
     * @return boolean - True if the item was handled
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }



    /**
     * Modifies a bundle ready for passing to another activity (in order to
     * pass on inherited values from the extending class)
     */
    public Bundle addInheritedExtras(Bundle b) {
        // A null bundle is returned unchanged. Otherwise the home flag and the action bar's
        // hide-home mark are copied in, so the next activity inherits them.
        if (b != null) {
            b.putBoolean("is_home", mIsHome);
            b.putBoolean("hide_home", getActionbarCommon().isMarkedAsHideHomeButton());
        }

        return b;
    }

    /**
     * Tabs with a content view id use the fixed narrow indicator, while the content-factory
     * overload uses the scrollable one.
     */
    public void addTab(final TabHost tabHost, final String identifier, final String title, final int contentId) {
        tabHost.addTab(tabHost.newTabSpec(identifier)
                .setIndicator(buildTopNarrowIndicator(title))
                .setContent(contentId));
    }

    public void addTab(final TabHost tabHost, final String identifier,
                       final String title, final TabHost.TabContentFactory contentFactory) {
        tabHost.addTab(tabHost
                .newTabSpec(identifier)
                .setIndicator(buildTopScrollableNarrowIndicator(title))
                .setContent(contentFactory));
    }

    /**
     * The listener receives the selected tab's tag, so map keys must be tab tags. Each time a
     * mapped tab is selected, an analytics open is reported for its id; unmapped tabs report
     * nothing.
     */
    protected TabHost.OnTabChangeListener getOnTagTabChangeListener(final Map<String, Long> tags) {
        return new TabHost.OnTabChangeListener() {
            public void onTabChanged(final String tabTitle) {
                final Long tagId = tags.get(tabTitle);
                if (tagId != null) {
                    Analytics.notifyEntityDetailsOpen(GenieTabActivity.this, "tagsv2", tagId.longValue());
                }
            }
        };
    }

    protected View buildTopNarrowIndicator(final String text) {
        // Inflated with the tab widget as parent for layout params but not attached to it; TabHost
        // attaches the view when the tab is added.
        final TextView view = (TextView) getLayoutInflater().inflate(R.layout.tab_top_narrow, getTabWidget(), false);
        view.setText(text);
        view.setTextColor(getResources().getColorStateList(R.drawable.top_tab_text_selector));
        return view;
    }

    protected View buildTopScrollableNarrowIndicator(final String text) {
        final TextView view = (TextView) getLayoutInflater().inflate(R.layout.tab_top_narrow_scrollable, getTabWidget(), false);
        view.setText(text);
        view.setTextColor(getResources().getColorStateList(R.drawable.top_tab_text_selector));
        return view;
    }

    protected View buildBottomIndicator(final int resId, final String text) {
        // Icon and label come from the arguments, and unlike the module overload no badge is
        // attached.
        final LinearLayout indicator = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_bottom_icon_label_new, getTabWidget(), false);
        final ImageView iconView = (ImageView) indicator.findViewById(R.id.tab_icon);
        iconView.setImageResource(resId);
        final TextView labelView = (TextView) indicator.findViewById(R.id.tab_label);
        labelView.setText(text);
        labelView.setTextColor(getResources().getColorStateList(R.color.actionbar_gray_radu));
        return indicator;
    }

    /**
     * Shared by every holder processed in RefreshBadgeCountOnTabs.onPostExecute.
     */
    private Animation mAnimation;
    private long mNamespaceToUseForIcons;
    /**
     * Set by showAdvert and null until then.
     */
    private AdvertisementAbstract mAdvertisment;

    /**
     * Filled by buildBottomIndicator(GenieMobileModule), one holder for each module tab built.
     */
    protected List<BadgeViewHolder> mViewHolders;

    /**
     * Counts badges for each holder's module on a background thread, then renders every holder on
     * the UI thread with the fade-in animation and a flag for whether the inbox widget is on the
     * dashboard.
     */
    public class RefreshBadgeCountOnTabs extends AsyncTask<Void, Integer, List<BadgeViewHolder>> {

        final List<BadgeViewHolder> mHolders;

        public RefreshBadgeCountOnTabs(List<BadgeViewHolder> holders) {
            this.mHolders = holders;
        }
        @Override
        protected List<BadgeViewHolder> doInBackground(Void... params) {
            // Runs off the main thread, so counting must not touch views; the views change only in
            // onPostExecute.
            for (BadgeViewHolder viewHolder : mHolders) {
                viewHolder.module.performBadgeCount(GenieTabActivity.this);
            }
            return mHolders;
        }

        @Override
        protected void onPostExecute(List<BadgeViewHolder> holders) {
            // Looked up once per refresh and passed unchanged to every holder.
            boolean isOnDash = getWidgetConfig().getDashboard().hasWidget(GenieWidget.MY_INBOX);
            for (BadgeViewHolder holder : holders) {
                holder.process(GenieTabActivity.this, mAnimation, isOnDash);
            }
        }
    }

    protected View buildBottomIndicator(final GenieMobileModule event) {
        final LinearLayout indicator = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_bottom_icon_label_new, getTabWidget(), false);
        final ImageView iconView = (ImageView) indicator.findViewById(R.id.tab_icon);
        // Uses the module's TABS icon type in the namespace resolved during onCreate.
        iconView.setImageResource(event.getIcon(this, mNamespaceToUseForIcons, WidgetConfig.IconType.TABS).getDrawableId());
        final TextView labelView = (TextView) indicator.findViewById(R.id.tab_label);
        labelView.setText(event.getLabel());
        labelView.setTextColor(getResources().getColorStateList(R.color.actionbar_gray_radu));
        final FrameLayout badgeLayout = (FrameLayout) indicator.findViewById(R.id.badgeLayout);
        // The badge view starts empty inside the indicator's badge frame; its count is filled in
        // later by a RefreshBadgeCountOnTabs pass.
        final BadgeView badgeView = new BadgeView(this);
        badgeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        badgeLayout.addView(badgeView);

        final BadgeViewHolder viewHolder = new BadgeViewHolder();
        viewHolder.badge = badgeView;
        viewHolder.module = event;

        // Each call appends another holder, so every module tab built is included in later badge
        // refreshes.
        mViewHolders.add(viewHolder);
        return indicator;
    }

    /**
     * Appends a rising counter until the tag is free, then reserves it. Example: raw "news" yields
     * "news", then "news1", then "news2" on later calls, since each candidate already taken is
     * skipped.
     */
    protected String uniquifyTag(String raw) {
        String tag = raw;
        int count = 0;

        while (mTabTags.contains(tag)) {
            tag = raw + (++count);
        }

        mTabTags.add(tag);
        return tag;
    }

    /**
     * Two-line indicator with no icon and no badge.
     */
    protected View buildBottomIndicator(final String text, final String text2) {
        final LinearLayout indicator = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_bottom_new, getTabWidget(), false);

        final TextView labelView = (TextView) indicator.findViewById(R.id.tab_label);
        labelView.setText(text);
        labelView.setTextColor(getResources().getColorStateList(R.color.actionbar_gray_radu));

        final TextView labelViewTwo = (TextView) indicator.findViewById(R.id.tab_label2);
        labelViewTwo.setText(text2);
        labelViewTwo.setTextColor(getResources().getColorStateList(R.color.actionbar_gray_radu));

        return indicator;
    }

    /**
     * Marked by a grey background and the "disabled" view tag. It uses the older tab_bottom layout
     * and the selector colours rather than the gray label colour.
     */
    protected View buildBottomDisabledIndicator(final String text, final String text2) {
        final LinearLayout indicator = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_bottom, getTabWidget(), false);

        final TextView labelView = (TextView) indicator.findViewById(R.id.tab_label);
        labelView.setText(text);
        labelView.setTextColor(getResources().getColorStateList(R.drawable.tab_text_selector));

        final TextView labelViewTwo = (TextView) indicator.findViewById(R.id.tab_label2);
        labelViewTwo.setText(text2);
        labelViewTwo.setTextColor(getResources().getColorStateList(R.drawable.tab_text_selector));

        indicator.setBackgroundColor(Color.rgb(120, 120, 120));
        indicator.setTag("disabled");
        return indicator;
    }

    protected long getNamespaceToUseForIcons() {
        return mNamespaceToUseForIcons;
    }
}
