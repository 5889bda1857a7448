/*
 * Gives a screen its shared services (build and device info, config, database and caches,
 * datastore, locale, string cache, REST server), reports its state (signed in, connected, inside a
 * tab, secure), and carries its cursor, navigation, advert and progress indicator actions.
 */
package com.allerio.android.activities.base;

import android.database.Cursor;

import com.allerio.android.utils.help.BuildInfo;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.allerio.android.utils.managers.LocaleManager;
import com.ixnelio.android.db.access.DatabaseCache;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.FeatureConfig;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.db.datastore.Datastore;

/**
 * What every app screen offers, whichever Android base class it extends.
 */
public interface GenieActivity {

    public void close(Cursor c);

    public BuildInfo getBuildInfo();

    public AppConfig getConfig();

    public GenieConnectDatabase getDatabase();

    public DatabaseCache getDatabaseCache();

    public Datastore getDataStore();

    public DeviceInfoUtils getDeviceInfo();

    public FeatureConfig getFeatureConfig();

    public LocaleManager getLocaleManager();

    public String getRestServer();

    public PersistentStringCache getStringCache();

    public WidgetConfig getWidgetConfig();

    public void goHome();

    public void hideAdvert();

    public boolean isAuthenticated();

    public boolean isConnected();

    /**
     * GenieActivityStaticMethods.isInsideTab answers this by whether the activity's parent is a
     * TabActivity.
     */
    public boolean isInsideTab();

    public boolean isSecure();

    public void requery(Cursor c);

    public void showIndicator(boolean show, boolean hasRefresh);
}
