/*
 * Streams delta files with Gson's JsonReader and applies their deletes and updates to the writable
 * database it opens itself, in two passes through parseFile and performAction. A counting pass
 * sets mMaxNumberOfActions, and an applying pass inside one transaction builds and writes an
 * EGEntity for each entry. mCurrentAction and mUnknownEntities are shared by both passes and all
 * files. Every fifth applied entry rebuilds notification 1338 and sends a sync broadcast. Counting
 * errors are absorbed file by file, while any Exception in the applying pass makes parse return
 * false and skip the post-delta jobs.
 */
package com.ixnelio.android.services.dss;

import android.app.Notification;
import android.app.NotificationManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.DeltaReturn;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.platform.DatabaseWrapper;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.utils.StreamUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class DeltaV2ProviderV2 extends BaseDataSyncServiceProvider {

    private final Gson mGson = new Gson();
    /**
     * Entity type names the factory could not instantiate, kept for the provider's lifetime so
     * later entries of that type are skipped at once.
     */
    private final Set<String> mUnknownEntities = new HashSet<String>();

    /**
     * Applied entries in the current parse, reset by parse and incremented only while applying.
     */
    private int mCurrentAction;
    /**
     * Total from the counting pass, used as the progress maximum and as the value passed to the
     * post-delta jobs.
     */
    private int mMaxNumberOfActions;
    private final String mBaseDeltaPath;

    private enum Action {
        DELETE,
        UPDATE,
        COUNT
    }

    private static final String SECTION_DELETES = "deletes";
    private static final String SECTION_UPDATES = "updates";

    public DeltaV2ProviderV2(DataSyncService context, NotificationManager notificationManager) {
        super(context, notificationManager);
        // Computed after super so the base class's context and persister are available.
        mBaseDeltaPath = DeltaUtils.getFullDeltasDirectory(getContext(), getPersister().getNamespace());
    }
    
    /**
     * Returns true when every file applied; only then are the post-delta jobs run. note is used
     * only for those jobs, since progress notifications are built fresh.
     */
    public boolean parse(Notification note, DeltaReturn ret, String newVersion) {
        List<Pair<String, Integer>> allDeltas = ret.getDeltas();
        GenieConnectDatabase egdb = DataStoreSingleton.getInstance(this.getApplicationContext()).getDB();
        SQLiteDatabase db = egdb.getWritableDatabase();
        long startime = System.nanoTime();

        // Counting sits outside the try, but getNumberOfActions catches its own errors, so it
        // cannot end parse early.
        mMaxNumberOfActions = getNumberOfActions(allDeltas);
        mCurrentAction = 0;
        Log.info("^ DSS-DV2V2: Number of actions " + mMaxNumberOfActions);
        long res = 0;
        boolean resultSuccessful = true;
        try {
            // now for each delta needs to parse the file
            // pulling deltas one by one and use one db transaction to update all the entities
            db.beginTransaction();
            // for each delta
            for (Pair<String, Integer> deltaPair : allDeltas) {
                String deltaPath = mBaseDeltaPath + deltaPair.first;
                Log.info("^ DSS-DV2V2: Starting to parse " + deltaPath);
                res += parseFile(false, db, deltaPath, newVersion);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            resultSuccessful = false;
            e.printStackTrace();
        } finally {
            DbHelper.endTransaction(db);
        }

        // Logged on both outcomes; after a failure, res holds only the entries from files that
        // finished.
        long endTime = System.nanoTime() - startime;
        Log.info("^ DSS-DV2V2: Finished Delta update. Total entities: " + res + " estimated Time: " + TimeUnit.SECONDS.convert(endTime, TimeUnit.NANOSECONDS));
        if (resultSuccessful) {
            performPostDeltaApplyJobs(getNotificationManager(), note, ret, newVersion, mMaxNumberOfActions);
        }
        return resultSuccessful;
    }

    /**
     * parses the deltas and counts the actions
     */
    private int getNumberOfActions(List<Pair<String, Integer>> allDeltas) {
        int res = 0;
        for (Pair<String, Integer> deltaPair : allDeltas) {
            String deltaPath = mBaseDeltaPath + deltaPair.first;
            try {
                res += parseFile(true, null, deltaPath, null);
            } catch (Exception e) {
                res += 0;
            }
        }
        return res;
    }

    /**
     * Accesses the underlining file associated with this delta
     * and applies its content to the DB
     * 
     * @param countOnly 
     *          whether we need to perform any I DO or we Just want to count the items from this file
     * @return the number "things" processed in this file
     */
    private int parseFile(boolean countOnly, SQLiteDatabase db, String filePath, String dataversion) throws Exception {
        int res = 0;
        JsonReader reader = null;
        try {
            reader = new JsonReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
            // Expects a top-level array of objects keyed by section name.
            reader.beginArray();
            while (reader.hasNext()) {
                if (reader.peek().equals(JsonToken.NULL)) {
                    reader.skipValue();
                    continue;
                }
                // Only the first non-null object is walked: when its names run out, hasNext turns
                // false and the loop ends, leaving later array elements unread.
                if (reader.peek().equals(JsonToken.BEGIN_OBJECT)) {
                    reader.beginObject();
                }
                String sectionName = reader.nextName();
                Log.info("^ DSS-DV2V2: Reading section : '" + sectionName + "'");
                if (SECTION_DELETES.equals(sectionName)) {
                    res += performAction(countOnly ? Action.COUNT : Action.DELETE, reader, db, dataversion);
                } else if (SECTION_UPDATES.equals(sectionName)) {
                    res += performAction(countOnly ? Action.COUNT : Action.UPDATE, reader, db, dataversion);
                } else {
                    // skipValue consumes the whole unknown section so the reader lands on the next
                    // name.
                    reader.skipValue();
                    Log.warn("^ DSS-DV2V2: Unknown section : '" + sectionName + "' will not act!");
                }
            }
            // Returning inside try still runs the close in finally.
            return res;
        } finally {
            StreamUtils.close(reader);
        }
    }

    /**
     * Fires when mCurrentAction is a multiple of 5, that is on the 5th, 10th and later applied
     * entries, because performAction increments first. Each time, a new progress notification is
     * built and posted under id 1338, replacing the one shown before, alongside a broadcast naming
     * the action and entity.
     */
    private void notifyProgress(String entity, Action action) {
        if ((mCurrentAction % 5) == 0) {
            Notification note = getProgressUpdateNotification(mMaxNumberOfActions);
            note.contentView.setProgressBar(R.id.progress, mMaxNumberOfActions, mCurrentAction, false);
            getNotificationManager().notify(1338, note);
            
            if (entity == null) {
                sendSyncUpdateBroacast(0, mCurrentAction, mMaxNumberOfActions, "Initialising...");
            } else {
                String actionText;
                switch (action) {
                    case COUNT:
                        actionText = "Counting";
                        break;
                    case DELETE:
                        actionText = "Deleting";
                        break;
                    case UPDATE:
                        actionText = "Updating";
                        break;
                    default:
                        actionText = "Testing";
                        break;
                }
                sendSyncUpdateBroacast(0, mCurrentAction, mMaxNumberOfActions, actionText + " " + entity);
            }
        }
    }
    
    /**
     * Consumes one section object that maps entity type names to arrays of entry objects, and
     * returns how many entries of known types it counted or applied. Null arrays and null entries
     * are skipped. Entries of a rejected or already-recorded unknown type are skipped and not
     * counted.
     */
    private long performAction(Action action, JsonReader reader, SQLiteDatabase db, String dataversion) throws IOException, JSONException {
        long res = 0;
        reader.beginObject();
        while (reader.hasNext()) {
            String entityName = reader.nextName();
            if (reader.peek().equals(JsonToken.NULL)) {
                reader.skipValue();
                continue;
            }
            reader.beginArray();
            while (reader.hasNext()) {
                if (reader.peek().equals(JsonToken.NULL)) {
                    reader.skipValue();
                    continue;
                }
                if ((entityName != null) && !mUnknownEntities.contains(entityName)) {
                    // A fresh instance for each entry, so fields filled by fromJSON never carry
                    // over between entries.
                    EGEntity egEntity = new EGEntityFactory().createSyncableInstance(GenieEntity.fromString(entityName));
                    if (egEntity != null) {
                        switch (action) {
                            case COUNT:
                                res++;
                                reader.skipValue();
                                break;
                            case DELETE:
                            case UPDATE:
                                res++;
                                mCurrentAction++;
                                // The entry is read as a Gson tree and converted through its text
                                // into the org.json form GenieJsonObject.fromRaw takes.
                                JsonElement ele = mGson.fromJson(reader, JsonElement.class);
                                JSONObject jObject = new JSONObject(ele.toString());

                                egEntity.fromJSON(GenieJsonObject.fromRaw(jObject));
                                notifyProgress(entityName, action);
                                
                                // A new wrapper is built around the same db for every entry.
                                final DatabaseWrapper wrapper = new DatabaseWrapper(db);
                                if (action == Action.DELETE) {
                                    egEntity.doSQLiteDeletes(wrapper);
                                } else if (action == Action.UPDATE) {
                                    egEntity.doSQLiteUpdates(wrapper, dataversion, getPersister().getNamespace());
                                }
                                break;
                            default:
                                reader.skipValue();
                        }
                    } else {
                        // The first entry of an unknown type records it; later ones take the outer
                        // skip branch.
                        mUnknownEntities.add(entityName);
                        reader.skipValue();
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endArray();
        }
        reader.endObject();
        return res;
    }
}
