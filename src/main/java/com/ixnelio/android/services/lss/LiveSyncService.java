/*
 * Runs a one-shot background sync of named entity groups and then rebuilds the reminder alarms for
 * sessions. onHandleIntent checks event expiry and server connectivity. It syncs articles, app
 * references, visitor groups and visitor surveys through the transaction helpers below, and passes
 * the requested names that appear in the UDM list to UdmSyncManager. A local cancel broadcast sets
 * a flag that is checked before each group, and each group's outcome goes out as a local
 * broadcast. Finally it reloads UDM, broadcasts completion and calls
 * resetNotificationsForSessions, which cancels earlier alarms using state kept across runs and
 * schedules new ones from the user's agenda.
 */
package com.ixnelio.android.services.lss;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.allerio.android.AlleRioApplication;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.UdmEntityLists;
import com.ixnelio.android.db.config.features.MyEventFeatures;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.globalreceivers.AlarmReceiver;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.platform.json.GenieJsonArray;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.repository.MeetingRepository;
import com.ixnelio.android.services.BaseDataIntentService;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Meeting;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;

import uk.co.alt236.easycursor.EasyCursor;

public class LiveSyncService extends BaseDataIntentService {
    
    //-----------------------------------------------------
    // Data
    //-----------------------------------------------------

    public static final String EXTRA_ENTITIES_TO_SYNC = "com.allerio.android.EXTRA_ENTITIES_TO_SYNC";
    /**
     * Local broadcast action sent once per handled group, with the group name under LSS_ENTITY_KEY
     * and a boolean result under LSS_RESULT_KEY.
     */
    public static final String LSS_BROADCAST = "LSS_BROADCAST";
    public static final String LSS_ENTITY_KEY = "LSS_ENTITY_KEY";
    public static final String LSS_RESULT_KEY = "LSS_RESULT_KEY";
    /**
     * 900,000 ms is 15 minutes.
     */
    static final int REMINDER_TIME_DEFAULT = 900000;

    /**
     * Static, so callers can read it through isRunning() without a service instance. It is set at
     * the start of a non-expired run and cleared at its end and in onDestroy.
     */
    private static boolean isRunning = false;
    /**
     * Alarm intents by entity id from the last scheduling run in this process. It is null until
     * the first run; in that case the ids saved in preferences are used to rebuild intents for
     * cancelling.
     */
    private static Map<Long, PendingIntent> sMapOfIntents = null;
    /**
     * One-shot flag: when set, the next reset cancels existing alarms but schedules none, then
     * clears the flag.
     */
    public static boolean cleanAllNotifications = false;


    //-----------------------------------------------------
    // Methods - Public
    //-----------------------------------------------------
    
    public LiveSyncService() {
        super("Genie-Connect-LSS");
    }

    /**
     * Set only by mCancelReceiver; nothing in this class clears it.
     */
    private boolean mUserCancelled = false;

    @Override
    protected void onHandleIntent(final Intent intent) {

        // An expired event skips the whole run, including registering the cancel receiver and
        // resetting alarms.
        if (mConfig.hasEventExpired()) {

            Log.info("^ LSS: LiveSyncService not started as the event has expired");
        } else {

            Log.info("^ LSS: LiveSyncService started");
            isRunning = true;

            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.allerio.android.BROADCAST_LSS_CANCEL");
            // Registered before any sync so that a cancel sent during the run is seen; it is
            // unregistered in onDestroy.
            LocalBroadcastManager.getInstance(this).registerReceiver(mCancelReceiver, filter);


            // The stored server set defaults to 0. Syncing goes ahead only when it equals the set
            // chosen by ReachabilityManager, tryCurrentServer succeeds and there is connectivity.
            final int currentAppServerSet = PreferencesManager.getGlobalPreferences(this).getCurrentServerSet(0);
            final int currentlySelectedServerSet = ReachabilityManager.getInstance().getSelectedServerSet();
            final boolean ready = ReachabilityManager.getInstance().tryCurrentServer();
            final boolean correctServerSet;

            if (currentAppServerSet == currentlySelectedServerSet) {
                correctServerSet = true;
            } else {
                correctServerSet = false;
            }
            final Bundle extras = intent.getExtras();

            if (isConnected() && ready && correctServerSet) {
                List<String> entitiesToSync = null;
                final Set<String> entitiesToSyncViaUdm = new HashSet<String>();

                // With no extras the list is empty, so every group is skipped but the reload,
                // completion broadcast and alarm reset still run. Extras without the key give
                // null, which leads to the abort branch below.
                if (extras != null) {
                    entitiesToSync = extras.getStringArrayList(EXTRA_ENTITIES_TO_SYNC);
                } else {
                    entitiesToSync = new ArrayList<String>();
                }

                if (entitiesToSync != null) {
                    Log.debug("^ LSS: Number of things to sync: " + entitiesToSync.size() + " - " + StringUtils.collectionToCSV(entitiesToSync, true));


                    // A name that is both handled by a block below and in the UDM list is synced
                    // both ways.
                    for (final String entity : entitiesToSync) {
                        if (UdmEntityLists.getUdmSyncableEntities().contains(entity)) {
                            entitiesToSyncViaUdm.add(entity);
                        }
                    }

                    Log.debug("^ LSS: Entities to sync via UDM: "
                            + entitiesToSyncViaUdm.size()
                            + " - "
                            + StringUtils.collectionToCSV(entitiesToSyncViaUdm, true));


                    // Articles
                    if (entitiesToSync.contains("articles")) {
                        
                        // Each group follows the same pattern: the cancel flag is checked only
                        // before the group starts, a sync already running is not interrupted, and
                        // false is broadcast when the group was skipped.
                        Boolean result = false;

                        if (!hasUserCancelled()) {
                            // A null date makes doEntitySync delete all stored articles before
                            // downloading, so the sync replaces them fully.
                            final String latestArticleUpdate = null;
                            doEntitySync(GenieEntity.ARTICLE, latestArticleUpdate);
                            result = true;
                        } else {
                            Log.warn("^ LSS: Service run has been canceled - skipping ARTICLES");
                        }

                        LiveSyncService.notifyActivity(result, "articles");
                    }

                    // AppRefs
                    if (entitiesToSync.contains("apprefs")) {
                        boolean result = false;

                        if (!hasUserCancelled()) {
                            doAppRefsSync();
                            result = true;
                        } else {
                            Log.warn("^ LSS: Service run has been canceled - skipping APPREFS");
                        }

                        LiveSyncService.notifyActivity(result, "apprefs");
                    }

                    // VisitorGroups
                    if (entitiesToSync.contains("visitorgroups")) {
                        boolean result = false;

                        if (!hasUserCancelled()) {
                            doEntitySync(GenieEntity.VISITORGROUP, null);
                            result = true;
                        } else {
                            Log.warn("^ LSS: Service run has been canceled - skipping VISITOR GROUPS");
                        }

                        LiveSyncService.notifyActivity(result, "visitorgroups");
                    }

                    // VisitorSurveys
                    if (entitiesToSync.contains("visitorsurveys")) {
                        boolean result = false;

                        if (!hasUserCancelled()) {
                            doEntitySync(GenieEntity.VISITORSURVEYS, null);
                            result = true;
                        } else {
                            Log.warn("^ LSS: Service run has been canceled - skipping VISITOR SURVEYS");
                        }

                        // The badge count is refreshed whether or not the surveys were synced.
                        Datastore.updateBadgeCount(LiveSyncService.this);
                        LiveSyncService.notifyActivity(result, "visitorsurveys");
                    }


                    if (!hasUserCancelled()) {
                        UdmSyncManager mSyncHelper = null;
                        // UdmSyncManager is created only when at least one requested name is in
                        // the UDM list.
                        if (entitiesToSyncViaUdm.size() > 0) {

                            mSyncHelper = new UdmSyncManager(LiveSyncService.this, mPersister.getNamespace());
                            mSyncHelper.sync(entitiesToSyncViaUdm);
                        }

                    } else {
                        Log.warn("^ LSS: Service run has been canceled - skipping FAVOURITES");
                    }



                } else {
                    Log.warn("^ LSS: Aborting as the list of syncable entities was null!");
                }
            } else {
                Log.warn("^ LSS: Aborting as there is no valid connectivity - " + ready + " - " + currentAppServerSet + " / " + currentlySelectedServerSet);
            }

            // Runs even when the sync was aborted. A missing-table SQLiteException is only logged,
            // so the run still broadcasts and resets alarms; any other exception propagates.
            try {
                mDatastore.getDB().getUdm().reload();
            } catch (final SQLiteException ex) {
                if (ex.getMessage()
                        .startsWith("no such table")) {
                    Log.err("^ LSS : Did not found a table : ", ex);
                } else {
                    throw ex;
                }
            } catch (final Exception e) {
                throw e;
            }

            // Send the latest data
            final Intent updateIntent = new Intent("com.allerio.android.LIVE_SYNC_COMPLETED");
            // Echoes the requested list so receivers can tell which groups this run covered.
            if (extras != null) {
                updateIntent.putExtra(LiveSyncService.EXTRA_ENTITIES_TO_SYNC,
                        extras.getStringArrayList(EXTRA_ENTITIES_TO_SYNC));
            }

            LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);

            // Cleared before the alarm reset, so isRunning() already reads false while reminders
            // are rebuilt.
            isRunning = false;
            Log.info("^ LSS: LiveSyncService done");


            Log.info("^ LSS: Reset the notifications for sessions");
            // Runs after every non-expired pass, whether or not the sync took place.
            resetNotificationsForSessions();
            Log.info("^ LSS: Notifications ready!");
        }
    }


    // LIVESYNC METHODS

    private void resetNotificationsForSessions() {


        final AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);

        // Cancelling needs a PendingIntent that matches the one set earlier. Within the process
        // these come from the static map; otherwise they are rebuilt from the ids saved in
        // preferences at the end of the last scheduling run.
        if (sMapOfIntents != null) {
            Iterator<Entry<Long, PendingIntent>> it = sMapOfIntents.entrySet().iterator();

            while (it.hasNext()) {
                final Entry<Long, PendingIntent> pairs = it.next();
                alarmManager.cancel(pairs.getValue());

            }
        } else {

            final List<Long> listOfSessionIDToNotify = PreferencesManager.getNamespacedPreferences(getApplicationContext(), mPersister.getNamespace()).getSessionReminders();

            if (listOfSessionIDToNotify != null) {

                for (final Long session : listOfSessionIDToNotify) {
                    // AlarmManager cancel matches on the Intent's data URI, which is built from the
                    // session id, so the rebuilt intent matches the alarm set earlier.
                    PendingIntent intent = getPendingIntentLaunchingNotificationForSession(session, null, null);
                    alarmManager.cancel(intent);
                }
            }
        }

        // A fresh map replaces the old one even when nothing will be scheduled, so the next reset
        // cancels only what this run adds.
        sMapOfIntents = new HashMap<Long, PendingIntent>();

        // When the flag is set, preferences keep the old id list, and nothing new is scheduled.
        if (cleanAllNotifications) {
            cleanAllNotifications = false;

        } else {

            final Datastore dataStore = GenieActivityStaticMethods.getDataStore(this);




            final MyEventFeatures myEventFeatures = dataStore.getConfig(this, false).getFeatureConfig().getMyEventFeatures();
            if (myEventFeatures.isEnableSessionReminder()) {

                // Config time is in minutes; for example 15 becomes 15 × 60,000 = 900,000 ms
                // before the session start.
                final int reminderInMs = 60 * 1000;
                final int timeReminderFromConfig = myEventFeatures.getSessionReminderTime();

                sMapOfIntents.putAll(getMapOfIntentsForNotifications(getApplicationContext(), alarmManager, timeReminderFromConfig * reminderInMs));

                // Only items that received a PendingIntent are saved, replacing the previous list,
                // so a later process can cancel their alarms.
                final List<Long> listOfIdsWithNotifications = new ArrayList<Long>();
                for (final Long sessionId : sMapOfIntents.keySet()) {
                    listOfIdsWithNotifications.add(sessionId);
                }

                PreferencesManager.getNamespacedPreferences(getApplicationContext(), mPersister.getNamespace()).edit()
                        .setSessionReminders(listOfIdsWithNotifications)
                        .commit();
                Log.debug("^ LSS: Number of Alarms for notifications: " + sMapOfIntents.size());
            } else {

                Log.debug("^ LSS: The Sessions reminder is not enabled at CMS");
            }
        }

    }

    /**
     * Walks the user's agenda and builds one PendingIntent per upcoming session, subsession or
     * meeting with a matching status, returning them keyed by entity id. reminderTime is in
     * milliseconds.
     */
    private Map<Long, PendingIntent> getMapOfIntentsForNotifications(final Context context, AlarmManager alarmManager, final int reminderTime) {

        final Map<Long, PendingIntent> mapOfIntents = new HashMap<Long, PendingIntent>();


        final AgendaItemRepository agendaItems = AlleRioApplication.getObjectGraph().get(AgendaItemRepository.class);
        final EasyCursor schedule = agendaItems.getMyAgenda(null,null,null);

        // Get Timezone for event
        final TimeZone timeZone = DataStoreSingleton.getInstance(context)
                .getConfig(context)
                .getTimeZoneOfEvent();


        final long nowMillis = System.currentTimeMillis();
        // The current instant is shifted by the event zone's offset, for comparison with stored
        // start times in setNotification; for example, a +2 h offset adds 7,200,000 ms.
        final long now = nowMillis + timeZone.getOffset(nowMillis);

        // An empty agenda returns an empty map.
        if (schedule.moveToFirst()) {
            do {
                String sessionStartTime = schedule.getString(schedule.getColumnIndex("runningTime_from"));
                String agendaItemType = schedule.getString("itemTypes");
                Long entityId = schedule.getLong(schedule.getColumnIndex("id"));
                String location = schedule.getString(schedule.getColumnIndex(Session.Properties.Location.columnName));

                // Meetings get an alarm only when their status is 2 or 5. Item types other than
                // meeting, session and subsession get none.
                if ("meeting".equals(agendaItemType)) {

                    MeetingRepository meetingRepository = AlleRioApplication
                            .getObjectGraph()
                            .get(MeetingRepository.class);
                    final Meeting meeting = meetingRepository.getById(entityId);
                    if (meeting
                            .status
                            .longValue() == 2L || meeting
                            .status
                            .longValue() == 5L) {

                        setNotification(alarmManager, reminderTime, mapOfIntents, timeZone, now, sessionStartTime,
                                entityId, agendaItemType, location);
                    }
                } else if ("session".equals(agendaItemType) || "subsession".equals(agendaItemType)) {
                    setNotification(alarmManager, reminderTime, mapOfIntents, timeZone, now, sessionStartTime, entityId, agendaItemType,
                                    location);
                }


            } while (schedule.moveToNext());
        }
        return mapOfIntents;
    }


    /**
     * Sets one RTC alarm for an upcoming item and records its PendingIntent in mapOfIntents under
     * entityId; a later row with the same id overwrites the map entry.
     */
    private void setNotification(AlarmManager alarmManager, final int reminderTime,
            final Map<Long, PendingIntent> mapOfIntents, final TimeZone timeZone, long now, String sessionStartTime, Long entityId,
            String agendaItemType, String location) {
        final Date sessionStartDate = TimeFormatter.convertSqliteStringToDate(sessionStartTime);
        // Turns the stored start into an absolute instant by subtracting the event zone offset;
        // for example, 10:00 with a +2 h offset becomes 08:00 UTC.
        final Date sessionStartDateUTC = new Date(sessionStartDate.getTime() - timeZone
                .getOffset(sessionStartDate.getTime()));

        // Items whose start is not after the shifted now get no alarm and are left out of the map.
        if (sessionStartDate.getTime() > now) {

            final PendingIntent pendingIntentLaunchingNotificationForSession = getPendingIntentLaunchingNotificationForSession(entityId, agendaItemType, location);
            mapOfIntents.put(entityId, pendingIntentLaunchingNotificationForSession);

            // Usual case: the reminder instant, start minus reminderTime, is still ahead, so the
            // alarm is set there. RTC alarms do not wake the device and are delivered when it next
            // wakes.
            if (sessionStartDateUTC.getTime() - reminderTime > System.currentTimeMillis()) {


                // A SecurityException from the alarm service is logged, and the item stays in the
                // map without an alarm.
                try {

                    alarmManager
                            .set(AlarmManager.RTC,
                                    sessionStartDateUTC.getTime()
                                            - reminderTime,
                                    pendingIntentLaunchingNotificationForSession);

                    Log.debug("^ LSS: Set alarm for id " + entityId + " at " + sessionStartDateUTC.getTime() + " (ms) "
                            + new Date((sessionStartDateUTC.getTime() - reminderTime)).toString() + " , now: " + new Date(now).toString());
                } catch (SecurityException ex) {
                    Log.warn("Coud not set alarm for id " + entityId + ": " + ex.toString());
                }

            } else {

                // Reminder time already passed: fire within the next 30 seconds
                final Random random = new Random(System.nanoTime());
                // nextInt(30) gives 0 to 29, so the alarm falls 0 to 29 seconds from now,
                // spreading several late reminders apart.
                final long triggerAt = System.currentTimeMillis() + random.nextInt(30) * 1000;
                try {

                    alarmManager.set(AlarmManager.RTC, triggerAt, pendingIntentLaunchingNotificationForSession);
                    Log.debug("^ LSS:. Set alarm for id " + entityId + " at " + triggerAt + " (ms) "
                            + new Date(triggerAt).toString() + " , now: " + now);
                } catch (SecurityException ex) {
                    Log.warn("Coud not set alarm for id " + entityId + ": " + ex.toString());
                    Crashlytics.log(android.util.Log.WARN, "^ LSS", "Coud not set alarm for id " + entityId + ": " + ex.toString());
                }
            }
        }
    }

    /**
     * The request code is the id truncated to int; the data URI holds the full id, so ids with the
     * same low 32 bits still get separate PendingIntents.
     */
    private PendingIntent getPendingIntentLaunchingNotificationForSession(Long sessionId, String agendaItemType, String location) {
        final Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        alarmIntent.putExtra("session_id", sessionId);
        alarmIntent.putExtra("agenda_item_type", agendaItemType);
        alarmIntent.putExtra("location", location);

        // A per-session data URI keeps Intents with the same request code from being treated as one
        // PendingIntent, and lets a rebuilt Intent match the same session's alarm.
        alarmIntent.setData(Uri.parse("custom://" + sessionId));

        // FLAG_UPDATE_CURRENT keeps one PendingIntent per session and replaces its extras with
        // these values each time it is requested.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                sessionId.intValue(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private void doAppRefsSync() {
        Log.info("^ LSS: starting doAppRefsSync...");

        // Uses database index 0, whereas doEntitySync uses getDB() with no argument.
        final SQLiteDatabase db = mDatastore.getDB(0).getWritableDatabase();

        // When another thread holds the database lock, the whole download is skipped and only a
        // warning is logged.
        if (!DbHelper.isDbLockedByOtherThreads(db)) {
            final NetworkDownloader downloader = new NetworkDownloader(getApplicationContext(), "Basic YW5vbnltb3VzOmd1ZXN0", mPersister.getNamespace());
            final NetworkResultJsonContent appRefsRes = downloader.getEntityCollection(GenieEntity.APPREF, true);

            // A failed request or a null array is only logged, and existing app references are
            // kept.
            if (appRefsRes.isSuccesful()) {
                final JSONArray appRefs = ((GenieJsonArray) appRefsRes.getJsonArray()).getRawArray();
                if (appRefs != null) {
                    // Persisting runs in one transaction. On an exception it is logged and the
                    // transaction is not marked successful, so nothing from this batch is
                    // committed.
                    db.beginTransaction();

                    try {
                        LiveSyncServiceStaticMethods.persistJsonArray(db, LiveSyncService.this, GenieEntity.APPREF, appRefs, true, mPersister.getNamespace());
                        db.setTransactionSuccessful();

                    } catch (final Exception e) {
                        Log.warn("^ LSS: doAppRefsSync() Transaction Error: " + e.getMessage());
                    } finally {
                        DbHelper.endTransaction(db);
                    }
                } else {
                    Log.warn("^ LSS: doAppRefsSync() Transaction Error: JSONArray invalid");
                }

            } else {
                Log.warn("^ LSS: doAppRefsSync() Transaction Error: NetResult invalid");

            }

        } else {
            Log.warn("^ LSS: UpdateAppRefsTask: database locked!");
        }
    }

    /**
     * Syncs one entity type inside a single transaction. Exceptions are not caught here, so they
     * propagate after the transaction is ended.
     */
    private void doEntitySync(final GenieEntity entityType, final String latestArticleUpdate) {
        Log.info("^ LSS: starting sync entity: " + entityType.getEntityName());
        final SQLiteDatabase db = mDatastore.getDB().getWritableDatabase();

        if (!DbHelper.isDbLockedByOtherThreads(db)) {
            db.beginTransaction();
            try {

                // With no date the old rows are deleted first, inside the same transaction, so a
                // download that throws leaves the previous rows in place.
                if (latestArticleUpdate == null) {
                    final EGEntity entity = new EGEntityFactory().createSyncableInstance(entityType);
                    entity.doSQLiteDeleteAll(mDatastore.getDB().getDatabaseWrapper());
                }

                mPersister.downloadEntities(entityType, null, null, latestArticleUpdate, db, false);
                db.setTransactionSuccessful();
            } finally {
                DbHelper.endTransaction(db);
            }
        } else {
            Log.warn("^ LSS: Updating " + entityType.getEntityName() + ": database locked!");

        }
    }

    private boolean hasUserCancelled() {
        return mUserCancelled;
    }

    @Override
    public void onDestroy() {
        Log.warn("^ LSS: Destroying !");
        // Cleared here too, so isRunning() reads false once the service is destroyed, even if a
        // run did not reach its end.
        isRunning = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCancelReceiver);
        super.onDestroy();
    }

    public static boolean isRunning() {
        return isRunning;
    }

    /**
     * Sent through the application context so the static method can broadcast; LSS_BROADCAST
     * receivers read the group name and the result.
     */
    private static void notifyActivity(boolean result, String entity) {


        final Intent intent = new Intent(LSS_BROADCAST);
        intent.putExtra(LSS_ENTITY_KEY, entity);
        intent.putExtra(LSS_RESULT_KEY, result);
        LocalBroadcastManager.getInstance(AlleRioApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Only sets the flag. Work already in progress finishes, and later groups see the flag and are
     * skipped.
     */
    private BroadcastReceiver mCancelReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.warn("^ LSS: Received cancellation request");
            mUserCancelled = true;
        }
    };
}
