/*
 * Streams delta files with Gson's JsonReader and applies their deletes and updates to a database
 * the caller supplies, reading one entry at a time. parse makes two passes through parseFile and
 * performAction. A counting pass tallies entries into mMaxNumberOfActions, then an applying pass
 * inside one transaction builds an EGEntity for each entry and writes it. mCurrentAction and
 * mUnknownEntities are shared by both passes and all files. The counter drives notifyProgress,
 * which posts an event and a broadcast every fifth action; read or JSON errors are logged and make
 * parse return false.
 */
package com.ixnelio.android.services.dss;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.allerio.android.eventbus.events.notification.UpdateProgressEvent;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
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

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class DeltaV2Provider extends BaseDataSyncServiceProvider {

    /**
     * Turns the reader's current element into a JsonElement tree, one entry at a time.
     */
    private final Gson mGson = new Gson();
    /**
     * Entity type names the factory could not instantiate. They are kept for the provider's
     * lifetime, so later entries of that type, in either pass or any file, are skipped without
     * asking the factory again.
     */
    private final Set<String> mUnknownEntities = new HashSet<String>();

    /**
     * Entries applied so far; parse resets it to 0 and only the applying pass increments it.
     */
    private int mCurrentAction;
    /**
     * Entry total from the counting pass, used as the progress maximum.
     */
    private int mMaxNumberOfActions;
    private final String mBaseDeltaPath;

    /**
     * COUNT is used by the counting pass; DELETE or UPDATE is chosen by the section an entry sits
     * in.
     */
    private enum Action {
        DELETE,
        UPDATE,
        COUNT
    }

    private static final String SECTION_DELETES = "deletes";
    private static final String SECTION_UPDATES = "updates";

    @Inject
    public DeltaV2Provider() {
        // Resolved once at construction; each delta file name is appended to this directory.
        mBaseDeltaPath = DeltaUtils.getFullDeltasDirectory(getContext(), getPersister().getNamespace());
    }

    /**
     * Returns true only when both passes finish without IOException or JSONException. A failure
     * while counting happens before the transaction opens; a failure while applying skips
     * setTransactionSuccessful.
     */
    public boolean parse(DeltaReturn ret, String newVersion, SQLiteDatabase db) {
        List<Pair<String, Integer>> allDeltas = ret.getDeltas();
        long startime = System.nanoTime();

        try {
            // Counting must come first so mMaxNumberOfActions is set before any progress is
            // reported.
            mMaxNumberOfActions = getNumberOfActions(allDeltas);
            mCurrentAction = 0;
            Log.info("^ DSS-DV2V2: Number of actions " + mMaxNumberOfActions);
            long res = 0;

            // now for each delta needs to parse the file
            // pulling deltas one by one and use one db transaction to update all the entities
            db.beginTransaction();
            try {
                // for each delta
                for (Pair<String, Integer> deltaPair : allDeltas) {
                    String deltaPath = mBaseDeltaPath + deltaPair.first;
                    Log.info("^ DSS-DV2V2: Starting to parse " + deltaPath);
                    res += parseFile(false, db, deltaPath, newVersion);
                }
                // Reached only when every file has been applied without an exception.
                db.setTransactionSuccessful();
            } finally {
                DbHelper.endTransaction(db);
            }

            long endTime = System.nanoTime() - startime;
            // res counts applied entries; TimeUnit.convert truncates the duration, so 2.9 s logs
            // as 2.
            Log.info("^ DSS-DV2V2: Finished Delta update. Total entities: " + res + " estimated Time: " + TimeUnit.SECONDS.convert(endTime, TimeUnit.NANOSECONDS));
            return true;
        } catch (IOException e) {
            Log.err("IO Error parsing deltas (V2)", e);
        } catch (JSONException e) {
            Log.err("Error parsing deltas (V2) - malformed JSON", e);
        }
        return false;
    }

    /**
     * parses the deltas and counts the actions
     */
    private int getNumberOfActions(List<Pair<String, Integer>> allDeltas) throws IOException, JSONException {
        int res = 0;
        for (Pair<String, Integer> deltaPair : allDeltas) {
            String deltaPath = mBaseDeltaPath + deltaPair.first;
            res += parseFile(true, null, deltaPath, null);
        }
        return res;
    }

    /**
     * Accesses the underlining file associated with this delta
     * and applies its content to the DB
     * 
     * @param countOnly whether we need to perform any I DO or we Just want to count the items from this file
     * @param filePath path to file
     * @return the number "things" processed in this file
     */
    private int parseFile(boolean countOnly, SQLiteDatabase db, String filePath, String dataversion) throws IOException, JSONException {
        JsonReader reader = null;
        int res = 0;
        try {
            reader = new JsonReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
            // Expects a top-level array whose elements are objects keyed by section name.
            reader.beginArray();
            while (reader.hasNext()) {
                if (reader.peek().equals(JsonToken.NULL)) {
                    reader.skipValue();
                    continue;
                }
                // Only the first non-null object is walked: once its names run out, hasNext turns
                // false and the loop ends, so later array elements are not read. An element that
                // is neither null nor an object makes nextName fail.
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
        } finally {
            // Closed in finally so the file is released even when a section throws.
            StreamUtils.close(reader);
        }
        return res;
    }

    /**
     * Reports only when mCurrentAction is a multiple of 5. Because performAction increments before
     * calling, reports fall on the 5th, 10th and 15th entry, and so on. The null-entity branch and
     * the COUNT label are not reached from performAction, which calls this only for DELETE or
     * UPDATE with a non-null name.
     */
    private void notifyProgress(String entity, Action action, String dataversion) {
        if ((mCurrentAction % 5) == 0) {
            mEventBus.post(new UpdateProgressEvent(mCurrentAction, mMaxNumberOfActions));
            
            if (entity == null) {
                sendSyncUpdateBroadcast(0, mCurrentAction, mMaxNumberOfActions, "Initialising...");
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
                sendSyncUpdateBroadcast(0, mCurrentAction, mMaxNumberOfActions, actionText + " " + entity);
            }
        }
    }

    /**
     * Consumes one section object that maps entity type names to arrays of entry objects. Returns
     * how many entries of known types it counted or applied. Null arrays and null entries are
     * skipped. Entries of a type the factory rejects, or already recorded in mUnknownEntities, are
     * skipped and not counted, so both passes skip the same entries over the same files.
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
                                // Counting skips the entry without building it.
                                reader.skipValue();
                                break;
                            case DELETE:
                            case UPDATE:
                                res++;
                                mCurrentAction++;
                                // The entry is read as a Gson tree and converted through its text
                                // into an org.json JSONObject, which is what
                                // GenieJsonObject.fromRaw takes.
                                JsonElement ele = mGson.fromJson(reader, JsonElement.class);
                                JSONObject jObject = new JSONObject(ele.toString());

                                egEntity.fromJSON(GenieJsonObject.fromRaw(jObject));
                                // Progress is reported after the entity is filled but before it is
                                // written.
                                notifyProgress(entityName, action, dataversion);
                                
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
                        // The first entry of an unknown type records it; later entries of that
                        // type take the outer skip branch.
                        mUnknownEntities.add(entityName);
                        reader.skipValue();
                    }
                } else {
                    reader.skipValue();
                }
            }
            // Each array is closed before the next entity name is read.
            reader.endArray();
        }
        reader.endObject();
        return res;
    }
}
