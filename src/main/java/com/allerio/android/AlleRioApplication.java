package com.allerio.android;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.BuildInfo;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.allerio.android.utils.help.appx.AppXWrapper;
import com.allerio.android.utils.managers.GenieAssetManager;
import com.allerio.android.utils.managers.LocaleManager;
import com.allerio.android.utils.managers.TwitterManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.config.AppEntity;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.db.config.SetupConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.ioc.AndroidModule;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.container.gson.entities.EventDayGsonModel;
import com.ixnelio.android.net.container.gson.objects.RunningTimeGsonModel;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.services.ffq.FireAndForgetQueueService;
import com.ixnelio.android.services.ffq.container.FfQueueItem;
import com.ixnelio.android.utils.crypt.EgCrypt;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.platform.json.IJsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * The application: builds the object graph and holds the app-wide helpers.
 */
public class AlleRioApplication extends Application {

    private static AlleRioApplication sInstance;
    private static ObjectGraph sObjectGraph;
    private static BuildInfo sBuildInfo;
    private static DeviceInfoUtils sDeviceInformation;
    private static LocaleManager sLocaleManager;
    private static GenieAssetManager sAssetManager;

    /** Number of app screens in the foreground. */
    private static int sVisibleActivities;

    private static List<String> sBeaconIdentifiers;
    private static RunningTimeGsonModel sEventStartStopTime;

    private volatile AppEntity mAppEntity;
    private TwitterManager mTwitterManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that getAppContext already returns this application while the rest of
        // onCreate runs.
        sInstance = this;
        sBuildInfo = new BuildInfo(this);
        // Logging is set up only after BuildInfo exists, because its dev-mode flag decides how Log
        // is initialised.
        Log.init("AlleRio", sBuildInfo.isDevModeEnabled());
        IconManager.init(this);
        sObjectGraph = ObjectGraph.create(new AndroidModule());
        sDeviceInformation = new DeviceInfoUtils(this);
        sLocaleManager = new LocaleManager();
        sAssetManager = new GenieAssetManager(this);
        // The image loader must be initialised once before any screen asks it to load an image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // An install gets its session id on its first start; signOut gives it a new one.
        if (NetworkUtils.getGmUuid(this).isEmpty()) {
            // apply() writes to disk in the background, but later reads in this process see the
            // new value at once.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("user_session_uid", EgCrypt.createUID()).apply();
        }

        // A proofer may have chosen another server set before the app was last closed.
        ReachabilityManager.getInstance().useServerSet(this,
                PreferencesManager.getGlobalPreferences(this).getCurrentServerSet(ReachabilityManager.SERVER_SET_PRODUCTION));

        // The AppX client id and secret key come from the stored setup config, so the datastore is
        // read during start-up.
        final SetupConfig setup = DataStoreSingleton.getInstance(this).getConfig(this, false).getSetup();
        AppXWrapper.register(this, setup.getAppXClientId(), setup.getAppXSecretKey(), getPackageName());
    }

    public static void activityPaused() {
        // Not synchronized. It relies on every screen calling activityResumed and activityPaused
        // in pairs from its lifecycle callbacks. A pause without a resume drives the count below
        // zero.
        sVisibleActivities--;
    }

    public static void activityResumed() {
        sVisibleActivities++;
    }

    /**
     * Hands the item to the fire-and-forget queue, which sends it when the device is online.
     */
    public static void addToFFQueue(final Context context, final FfQueueItem item) {
        FireAndForgetQueueService.addToQueue(context, item);
    }

    public static AlleRioApplication getAppContext() {
        return sInstance;
    }

    public static GenieAssetManager getAssetManager() {
        return sAssetManager;
    }

    /**
     * The identifiers of the event's hotspots, which the beacon scan looks for. Read from the
     * database once and again whenever refresh is asked for, e.g. after new data.
     */
    public static synchronized List<String> getBeaconIdentifierList(final boolean refresh) {
        // Synchronized, so two callers cannot read the hotspots at the same time or replace the
        // list under each other.
        if (refresh || sBeaconIdentifiers == null) {
            final List<String> identifiers = new ArrayList<String>();
            final EasyCursor c = DataStoreSingleton.getInstance(sInstance).getDB().getHotspots().getAllHotspotIdentifiers();
            // On an empty cursor isAfterLast is true at once, so the loop is skipped. An empty
            // list is then cached, not null, and is not read again until a refresh.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                identifiers.add(c.getString("identifier"));
                c.moveToNext();
            }
            DbHelper.close(c);
            // Callers share the returned list. A refresh swaps in a new list rather than changing
            // the one they hold.
            sBeaconIdentifiers = identifiers;
        }
        return sBeaconIdentifiers;
    }

    public static BuildInfo getBuildInfo() {
        return sBuildInfo;
    }

    public static DeviceInfoUtils getDeviceInformation() {
        return sDeviceInformation;
    }

    /**
     * From the start of the first event day to the end of the last one; null while the event has
     * no days. Cached like getBeaconIdentifierList.
     */
    public static synchronized RunningTimeGsonModel getEventStartStopTime(final boolean refresh) {
        if (refresh || sEventStartStopTime == null) {
            final List<EventDayGsonModel> days = DataStoreSingleton.getInstance(sInstance).getDB().getEventDaysDb().getEventDays();
            // Takes the first day's start and the last day's end, so the days must come in date
            // order. For days 1 to 3, it runs from day 1's from to day 3's to. While null, every
            // call reads the database again.
            sEventStartStopTime = days.isEmpty() ? null
                    : new RunningTimeGsonModel(days.get(0).getRunningTime().getFrom(), days.get(days.size() - 1).getRunningTime().getTo());
        }
        return sEventStartStopTime;
    }

    public static LocaleManager getLocaleManager() {
        return sLocaleManager;
    }

    public static ObjectGraph getObjectGraph() {
        return sObjectGraph;
    }

    public static boolean isActivityVisible() {
        return sVisibleActivities > 0;
    }

    /**
     * Created on first use. Synchronized, so two threads never build two managers.
     */
    public synchronized TwitterManager getTwitterManager() {
        if (mTwitterManager == null) {
            mTwitterManager = new TwitterManager(this);
        }
        return mTwitterManager;
    }

    /**
     * Features that the event server reports for this app, from the app entity.
     */
    public boolean isAppEntityFeatureEnabled(final GenieEntity entity) {
        // False for every feature until setAppEntityFeatures has been called. The field is
        // volatile, so an entity set on one thread is seen by readers on others.
        return mAppEntity != null && mAppEntity.isFeatureEnabled(entity);
    }

    public void setAppEntityFeatures(final IJsonObject app) {
        mAppEntity = new AppEntity(app);
    }
}
