/*
 * Central data access for two event data instances, primary and secondary, each with its own
 * database pair and app config. An int pointer, stored in preferences, selects which instance
 * getDB and getConfig serve. setActiveDataInstance moves the pointer, posts an app-changed event
 * and refreshes the DAO provider. Configs are loaded lazily from local JSON into the shared
 * ConfigManager and can be reloaded in place. After a data delta is applied,
 * performPostDeltaApplyJobs records the version, refreshes the config, files and icon cache, and
 * reports the version.
 */
package com.ixnelio.android.db.datastore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.eventbus.events.AppChangedEvent;
import com.allerio.android.mapping.d2.containers.MapItemStore;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.MultiEventHelper;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.DaoProvider;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.net.updaters.FeedbackFormUpdater;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.common.services.dss.Version;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.alt236.easycursor.EasyCursor;

public class Datastore {


    /**
     * The only valid pointer values; any other value makes getDB and getConfig throw
     * IllegalStateException.
     */
    public static final int DATA_INSTANCE_PRIMARY = 0;
    public static final int DATA_INSTANCE_SECONDARY = 1;

    /**
     * Written by setActiveDataInstance and read by the constructor, so the chosen instance
     * outlasts a restart.
     */
    public static final String PREF_ACTIVE_INSTANCE_KEY = "active_data_instance";

    private final GenieConnectDatabase mDbPrimary;
    private final GenieConnectDatabase mDbSecondary;
    private final EventBus mEventBus;
    private final SharedPreferences mPrefs;

    private volatile int mCurrentInstance = DATA_INSTANCE_PRIMARY;

    private boolean mApplyingUpdate;
    private volatile MapItemStore mMapItemStore;

    private Context mContext;

    /**
     * Taken from ConfigManagerSingleton, so every Datastore in the process shares the same two
     * config slots.
     */
    private volatile ConfigManager mConfigManager;

    /**
     * The no-argument constructor always throws UnsupportedOperationException; only the injected
     * constructor yields an instance.
     */
    protected Datastore() {
        this.mDbPrimary = null;
        this.mDbSecondary = null;
        throw new UnsupportedOperationException();
    }

    @Inject
    public Datastore(@Named("appContext") final Context appContext,
                     @Named("defaultPrefs") final SharedPreferences preferences,
                     final EventBus eventBus) {
        Log.info("^ DATA: new Datastore");
        mContext = appContext;
        mPrefs = preferences;
        mConfigManager = ConfigManagerSingleton.getInstance();
        mEventBus = eventBus;

        // The two instances use different database file names, so their data is kept apart.
        mDbPrimary = new GenieConnectDatabase(appContext, "allerio.db", "allerio_s.db");
        mDbSecondary = new GenieConnectDatabase(appContext, "allerio_secondary.db", "allerio_secondary_s.db");

        // Restores the instance chosen earlier, or primary if none is stored. The stored value is
        // not range-checked here; an unexpected one surfaces later as IllegalStateException from
        // getDB or getConfig.
        setCurrentInstancePointer(preferences.getInt(PREF_ACTIVE_INSTANCE_KEY, DATA_INSTANCE_PRIMARY));
    }

    public synchronized void clearTemporaryData() {
        Log.info("^ APP: Deleting application cache");
        // Reading the active config first makes sure the deltas and feedback form directories of
        // the active event's namespace are deleted. It also loads the config if none is cached
        // yet.
        final long namespace = getConfig(mContext).getNamespace();
        setMapItemStore(null);
        DeltaUtils.clearDeltasDirectory(mContext, namespace);
        FeedbackFormUpdater.clearDirectory(mContext, namespace);
        System.gc();
    }

    public synchronized int getActiveDataInstance() {
        return mCurrentInstance;
    }

    public synchronized AppConfig getConfig(final Context context) {
        return getConfig(context, false);
    }

    /**
     * Dispatches on the active pointer. With reloadConfig true, the chosen config is re-read from
     * local JSON and badge counts are refreshed.
     */
    public synchronized AppConfig getConfig(final Context context, final boolean reloadConfig) {
        final int thisInstance = getActiveDataInstance();

        switch (thisInstance) {
            case DATA_INSTANCE_PRIMARY:
                return getPrimaryConfig(context, reloadConfig);
            case DATA_INSTANCE_SECONDARY:
                return getSecondaryConfig(context, reloadConfig);
            default:
                throw new IllegalStateException("Datastore getConfig() requested instance " + thisInstance);
        }
    }

    public synchronized GenieConnectDatabase getDB() {
        return getDB(getActiveDataInstance());
    }

    public synchronized GenieConnectDatabase getDB(final int instance) {
        switch (instance) {
            case DATA_INSTANCE_PRIMARY:
                return mDbPrimary;
            case DATA_INSTANCE_SECONDARY:
                return mDbSecondary;
            default:
                throw new IllegalStateException("Datastore getDB() requested instance " + instance);
        }
    }

    /**
     * Null until set, and reset to null by clearTemporaryData.
     */
    public synchronized MapItemStore getMapItemStore() {
        return mMapItemStore;
    }


    /**
     * Creates the config on first use. With reloadConfig, it re-initialises that same object in
     * place, so references callers already hold see the new values.
     */
    public synchronized AppConfig getPrimaryConfig(final Context context, final boolean reloadConfig) {
        if (mConfigManager.getConfigPrimary() == null) {
            mConfigManager.setConfigPrimary(new AppConfig(loadConfig(context, DATA_INSTANCE_PRIMARY)));
        }

        if (reloadConfig) {
            mConfigManager.getConfigPrimary().initFromJson(loadConfig(context, DATA_INSTANCE_PRIMARY));
            // The broadcast lets badge listeners recount after the config changes.
            updateBadgeCount(context);
        }

        return mConfigManager.getConfigPrimary();
    }

    public synchronized AppConfig getSecondaryConfig(final Context context, final boolean reloadConfig) {
        if (mConfigManager.getConfigSecondary() == null) {
            mConfigManager.setConfigSecondary(new AppConfig(loadConfig(context, DATA_INSTANCE_SECONDARY)));
        }

        if (reloadConfig) {
            mConfigManager.getConfigSecondary().initFromJson(loadConfig(context, DATA_INSTANCE_SECONDARY));
            updateBadgeCount(context);
        }

        return mConfigManager.getConfigSecondary();
    }

    /**
     * A non-null secondary config means a second event is loaded. It goes back to null when
     * setActiveDataInstance switches to primary with clearSecondEvent.
     */
    public synchronized boolean isMultiEventActive() {
        Log.debug("^ DATA: isMultieventActive: " + (mConfigManager.getConfigSecondary() != null));
        return mConfigManager.getConfigSecondary() != null;
    }

    /**
     * Reads the stored config JSON for the given instance, which need not be the active one. A
     * parse failure is logged and yields null.
     */
    private synchronized JSONObject loadConfig(final Context context, final int dataInstance) {
        Log.info("^ CONFIG: loadConfig() " + dataInstance + " / " + getActiveDataInstance());
        JSONObject result;
        try {
            result = new JSONObject(AppConfig.getLocalConfigJSON(context, dataInstance));
        } catch (final JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public synchronized void setActiveDataInstance(final Context context, final int instance, final boolean clearSecondEvent) {
        Log.info("^ DATA: setActiveInstance: " + instance);

        // The change event goes out before the pointer moves, and only on a real change. The rest
        // of the method runs either way.
        if (getActiveDataInstance() != instance) {
            mEventBus.post(new AppChangedEvent());
        }

        setCurrentInstancePointer(instance);
        // Writes through the default preferences of the given context, not the injected mPrefs.
        // Switching also clears the pending update flag and version.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_ACTIVE_INSTANCE_KEY, instance);
        editor.putBoolean("data_update_available", false);
        editor.putString("data_update_version", null);
        editor.apply();

        // Asks the DAO provider from the object graph to refresh its database once the pointer has
        // moved.
        AlleRioApplication.getObjectGraph().get(DaoProvider.class).refreshDatabase();

        // The secondary config is dropped only when returning to primary, which makes
        // isMultiEventActive false.
        if (clearSecondEvent && instance == DATA_INSTANCE_PRIMARY) {
            mConfigManager.setConfigSecondary(null);
        }
    }

    private synchronized void setCurrentInstancePointer(final int instance) {
        mCurrentInstance = instance;
    }

    public synchronized void setMapItemStore(final MapItemStore mapItemStore) {
        this.mMapItemStore = mapItemStore;
    }

    /**
     * Static, so callers need no Datastore instance. The local broadcast stays within this app's
     * process.
     */
    public static void updateBadgeCount(final Context appContext) {
        // Ask listeners to refresh their badge counts
        final Intent cleanIntent = new Intent("com.allerio.android.REFRESH_BADGES");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(cleanIntent);
    }

    /**
     * The version name comes from preferences under the per-event key, falling back to the version
     * packaged in resources. Its adjusted timestamp is read from the active database. Any failure,
     * such as no row for that version, closes the cursor and returns null.
     */
    public Version getCurrentDataVersion() {
        final String version = mPrefs.getString(MultiEventHelper.getCurrentVersionPrefsKey(mContext), mContext.getString(R.string.event_packaged_data_version));

        final GenieConnectDatabase db = getDB();
        EasyCursor exportedData = null;

        try {
            exportedData = db.getDataversions().getDataVersion(version);

            final Version result = new Version(
                    version,
                    exportedData.getString("timestamp_adjusted"));

            DbHelper.close(exportedData);
            return result;

        } catch (Exception e) {
            DbHelper.close(exportedData);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Steps run in order: store the version, update the remote config for it, reload the config if
     * it changed, run file updates and clear the icon cache against the now current config, then
     * report the stored version.
     */
    public void performPostDeltaApplyJobs(String version) {
        final long startTime = System.nanoTime();

        updateCurrentVersion(version);
        final boolean configChanged = AppConfig.updateRemoteConfig(mContext, version,
                getConfig(mContext).getNamespace());

        if (configChanged) {
            // reload the config
            DataStoreSingleton.getInstance(mContext).getConfig(mContext, true);
        }

        DataSyncService.performFileUpdates(mContext, getDB(), getConfig(mContext));

        // clear icon override cache as it may have changed
        IconManager.clearIconOverridesCache(mContext, getConfig(mContext).getNamespace());

        final long endTime = System.nanoTime();
        final long time = endTime - startTime;

        // The elapsed time is truncated to whole seconds, so 1,800,000,000 ns logs 1.
        Log.info("^ DSS-D: Finished post Delta Jobs. Estimated Time: " + TimeUnit.SECONDS.convert(time, TimeUnit.NANOSECONDS));

        Version v = getCurrentDataVersion();
        
        // No analytics notice is sent when the version cannot be read back.
        if (v != null) {
            Analytics.notifyDataVersionUpdated(mContext, v.getName());
        }
    }

    /**
     * Besides storing the version under the per-event key, this clears the pending update flag and
     * version. apply writes asynchronously.
     */
    public void updateCurrentVersion(final String newVersion) {
        final SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(MultiEventHelper.getCurrentVersionPrefsKey(mContext), newVersion);
        editor.putBoolean("data_update_available", false);
        editor.putString("data_update_version", null);
        editor.apply();

        Log.info("^ DSS: UPDATED TO VERSION " + newVersion);
    }

    /**
     * Stores the check time as a locale-formatted string. An update counts as available whenever
     * upToDate is false, and latest becomes the pending version.
     */
    public void updateLastCheckedPreference(final boolean upToDate, final String latest) {
        // Create a Date/Time stamp of this check
        final String lastChecked = new Date().toLocaleString();
        // Put the Date/Time stamp into the user-preferences database
        final SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("last_checked", lastChecked);
        editor.putBoolean("data_update_available", !upToDate);
        editor.putString("data_update_version", latest);
        editor.apply();
    }

    public boolean isApplyingUpdate() {
        return mApplyingUpdate;
    }

    public void setApplyingUpdate(boolean applyingUpdate) {
        this.mApplyingUpdate = applyingUpdate;
    }
}
