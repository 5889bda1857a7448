/*
 * Base activity that lazily creates a single GenieActionbar and returns it from both action bar
 * accessors, along with thin wrappers for config, datastore, connectivity, REST server lookup and
 * navigation. getActionbarCompat always throws, so callers must use getActionbar. onStart calls
 * getActionbar so the bar exists before the activity becomes visible.
 */
package com.allerio.android.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.allerio.android.ui.actionbar.ActionbarTopControls;
import com.allerio.android.ui.actionbar.GenieAbc;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.FeatureConfig;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.providers.NetworkUtils;

public abstract class GenieSimpleActionbarActivity extends Activity implements
        GenieActionbarControls, ActivityFields {

    private GenieActionbar mActionBar;

    @Override
    public GenieActionbar getActionbar() {
        // Created on the first call; every later call returns the same instance.
        if (mActionBar == null) {
            mActionBar = new GenieActionbar(this);
        }
        return mActionBar;
    }

    @Override
    public ActionbarTopControls getActionbarCommon() {
        return getActionbar();
    }

    @Override
    public GenieAbc getActionbarCompat() {
        // Throws on every call because this activity has no compat action bar.
        throw new UnsupportedOperationException(
                "This is a GenieBaseActivity, you should use getActionbar() instead!");
    }

    public AppConfig getConfig() {
        // Reads the app config from the shared datastore on each call.
        return getDataStore().getConfig(this, false);
    }

    public Datastore getDataStore() {
        return GenieActivityStaticMethods.getDataStore(this);
    }

    public FeatureConfig getFeatureConfig() {
        // Goes through getConfig, so every call fetches the app config again from the datastore.
        return getConfig().getFeatureConfig();
    }

    @Override
    public Object getLastNonConfigurationInstance() {
        return super.getLastNonConfigurationInstance();
    }

    public String getRestServer() {
        return ReachabilityManager.getInstance().getServer(this);
    }

    public boolean isConnected() {
        return NetworkUtils.isConnected(this);
    }

    /**
     * Opens the contact details for the clicked view.
     */
    public void onContactItemClick(View v) {
        Navigation.navigateTo(this, new IntentFactory(this).getContactDetailsIntent(v));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false marks the menu item as not handled here; subclasses override this to
        // handle items.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forces the bar to be created by onStart even if nothing requested it earlier.
        getActionbar();
    }

    public void startActivityCarefully(Intent intent) {
        // Delegates the start to Navigation.startActivityCarefully instead of calling
        // startActivity directly.
        Navigation.startActivityCarefully(this, intent);
    }

}
