/*
 * Applies a list of downloaded delta files to the local SQLite database in two passes over the
 * files. The first pass reads each file with org.json, builds its entities through getEntities and
 * only adds up how many deletes and updates there are. The second pass reads and builds them again
 * and hands each file's lists to apply inside one transaction. A running progress counter is
 * carried from file to file so notification 1338 and the sync broadcast show one continuous bar.
 * When the delta list is null, the progress notification is cancelled and an update-available
 * notification with the failure title is shown instead.
 */
package com.ixnelio.android.services.dss;

import android.app.Notification;
import android.app.NotificationManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.allerio.android.R;
import com.allerio.android.utils.FileIoUtil;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.DeltaReturn;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.platform.DatabaseWrapper;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.android.services.SyncUpdateCheckHandler;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeltaV1Provider extends BaseDataSyncServiceProvider {

    public DeltaV1Provider(DataSyncService context, NotificationManager notificationManager) {
        super(context, notificationManager);
    }

    /**
     * Runs every delete of one file, then every update, and returns the progress counter advanced
     * by one per entity. Progress is pushed only when the counter before an entity is a multiple
     * of 10, and it shows counter+1. With progressStart 1, the first push comes at the tenth
     * entity and shows 11 of progressMax. The returned value must be passed back as progressStart
     * for the next file so the bar keeps climbing.
     */
    private int apply(List<? extends EGEntity> updates, List<? extends EGEntity> deletes, int progressMax, Notification note, SQLiteDatabase db, int progressStart, String dataversion) {
        int count = progressStart;
        DatabaseWrapper wrapper = new DatabaseWrapper(db);
        int i;
        for (i = 0; i < deletes.size(); i++) {
            EGEntity entity = deletes.get(i);
            entity.doSQLiteDeletes(wrapper);
            if ((count % 10) == 0) {
                note.contentView.setProgressBar(R.id.progress, progressMax, count+1, false);
                getNotificationManager().notify(1338, note);
                sendSyncUpdateBroacast(0, count+1, progressMax, entity.getTableName());
            }
            count++;
        }
        for (i = 0; i < updates.size(); i++) {
            EGEntity entity = updates.get(i);
            // Updates receive the new data version and the persister's namespace.
            entity.doSQLiteUpdates(wrapper, dataversion, getPersister().getNamespace());
            if ((count % 10) == 0) {
                note.contentView.setProgressBar(R.id.progress, progressMax, count+1, false);
                getNotificationManager().notify(1338, note);
                sendSyncUpdateBroacast(0, count+1, progressMax, entity.getTableName());
            }
            count++;
        }
        return count;
    }

    /**
     * progressMax is used only when the files hold no entities; otherwise the bar's maximum is the
     * counted total.
     */
    public void parse(Notification note, DeltaReturn ret, String newVersion, int progressMax) {
        long startTime = System.nanoTime();

        List<Pair<String, Integer>> allDeltas = ret.getDeltas();
        GenieConnectDatabase egdb = DataStoreSingleton.getInstance(this.getApplicationContext()).getDB();
        SQLiteDatabase db = egdb.getWritableDatabase();

        int count = 0;
        if (allDeltas == null) {
            getNotificationManager().cancel(1338);
            SyncUpdateCheckHandler.notifyUpdateAvailable(getContext(), getNotificationManager(), getString(R.string.notify_fail_title), newVersion);
        } else {
			// The first pass only counts: entities are built and thrown away so the bar's maximum
			// is known before any row changes.
			for (Pair<String, Integer> deltaPair : allDeltas) {
                Log.info("^ DSS: Parsing delta '" + deltaPair.first + "' which is v" + deltaPair.second);
                JSONArray ja = FileIoUtil.readFileAsJsonArray(DeltaUtils.getFullDeltasDirectory(getContext(), getPersister().getNamespace()) + deltaPair.first);

                JSONObject deltas = ja.optJSONObject(0);
                List<? extends EGEntity> deletes = getEntities(deltas, "deletes");
                List<? extends EGEntity> updates = getEntities(deltas, "updates");
                count += updates.size() + deletes.size();
            }
            // With nothing to apply, no transaction is opened, and the post-delta jobs still run
            // with the caller's progressMax.
            if (count > 0) {
                // One transaction spans all files. setTransactionSuccessful is reached only when
                // every apply call returns, so an exception in any file leaves the transaction
                // unmarked.
                db.beginTransaction();
                try {
                note.contentView.setProgressBar(R.id.progress, count, 1, false);
                getNotificationManager().notify(1338, note);
                sendSyncUpdateBroacast(1, 0, count, "");

                Log.info("^ DSS: size=" + count);

                // Starts at 1 to match the bar just set to 1 of count.
                int progress = 1;
                for (Pair<String, Integer> deltaPair : allDeltas) {
                    String filename = DeltaUtils.getFullDeltasDirectory(getContext(), getPersister().getNamespace()) + deltaPair.first;
                    Log.debug("^ DSS: Parsing delta " + filename);
                    // Each file is read and parsed again here; the lists from the counting pass
                    // are not kept.
                    JSONArray ja = FileIoUtil.readFileAsJsonArray(filename);

                    JSONObject deltas = ja.optJSONObject(0);
                    List<? extends EGEntity> deletes = getEntities(deltas, "deletes");
                    List<? extends EGEntity> updates = getEntities(deltas, "updates");
                    progress = apply(updates, deletes, count, note, db, progress, newVersion);
                }
                db.setTransactionSuccessful();
                } finally {
                DbHelper.endTransaction(db);
                }

                long endTime = System.nanoTime() - startTime;
                // TimeUnit.convert truncates to whole seconds, so a run of 2.9 s logs 2.
                Log.info("^ DSS-DV1: Finished Delta update. Total entities: " + count + " estimated Time: " + TimeUnit.SECONDS.convert(endTime, TimeUnit.NANOSECONDS));
                // On this path the counted total, not progressMax, is passed on.
                performPostDeltaApplyJobs(getNotificationManager(), note, ret, newVersion, count);
            } else {
                long endTime = System.nanoTime() - startTime;
                Log.info("^ DSS-DV1: Finished Delta update. Total entities: " + count + " estimated Time: " + TimeUnit.SECONDS.convert(endTime, TimeUnit.NANOSECONDS));
                performPostDeltaApplyJobs(getNotificationManager(), note, ret, newVersion, progressMax);
            }
        }
    }

    /**
     * Builds entities from the object under key, which maps an entity type name to an array of
     * JSON objects. A probe instance is made for each type name; if the factory returns null, that
     * type's whole array is skipped without a log. A missing key makes getJSONObject throw
     * JSONException, which is printed and ends the scan. The caller then gets whatever was
     * collected so far, possibly an empty list.
     */
    private static List<? extends EGEntity> getEntities(JSONObject deltas, String key) {
        List<EGEntity> entities = new ArrayList<EGEntity>();
        try {
            JSONObject sdeltas = deltas.getJSONObject(key);
            for (Iterator<String> iterator = sdeltas.keys(); iterator.hasNext();) {
                String attr = iterator.next();
                EGEntityFactory factory = new EGEntityFactory();
                EGEntity egEntity = factory.createSyncableInstance(GenieEntity.fromString(attr));
                if (egEntity != null) {
                    JSONArray array = sdeltas.getJSONArray(attr);
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject object = array.optJSONObject(i);
                        // Null array elements are skipped one by one.
                        if (object != null) {
                            // A fresh factory builds each entity from its own JSON; a null result
                            // is logged and dropped.
                            EGEntity newEntity = new EGEntityFactory().createSyncableInstance(GenieEntity.fromString(attr), GenieJsonObject.fromRaw(object));
                            if (newEntity != null) {
                                entities.add(newEntity);
                            } else {
                                Log.info("^ DSS: +++ unknown entity for " + attr);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entities;
    }

}
