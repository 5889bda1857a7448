/*
 * Downloads a user's event data to a temporary JSON file and writes it into the local SQLite
 * database in one transaction. sync decides which entities to request, and without an
 * authenticated visitor it requests only messages. performSyncEvent first flushes the queued user
 * data, and it goes on only when that returns 0. It then streams the file's "data" object and
 * passes each entity name either to a dedicated handler or to a generic delete-then-insert loop.
 * Most handlers wipe their table before writing, so the downloaded copy replaces local rows, while
 * messages keep their read flags and lose rows that are absent from the download.
 */
package com.ixnelio.android.services.lss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.SetUtils;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.BaseDb;
import com.ixnelio.android.db.access.UdmEntityLists;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.favqueue.FavQueueDatabase;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.NetworkResultUdm;
import com.ixnelio.android.platform.DatabaseWrapper;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.android.prefs.NamespacedPreferencesEditor;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.utils.StreamUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UdmSyncManager
{

    /**
     * Reads one array element at a time from the streaming JsonReader into a JsonElement tree,
     * which is then reparsed as an org.json JSONObject for the entity classes.
     */
    private final Gson mGson;
    private final Context mContext;
    /**
     * Entity names handled by the generic branch of performSyncEvent; they are compared against
     * names already passed through sanitiseEntityName.
     */
    private final Set<String> SYNCABLE_ENTITIES;
    /**
     * Downloads the event data and also supplies the namespace that persistGameScore writes under.
     */
    private final UdmNetwork mUdmNetwork;
    /**
     * Passed to every doSQLiteUpdates call, so all rows written by this manager are stored under
     * this namespace.
     */
    private Long mNamespace;

    public UdmSyncManager(Context context, Long namespace)
    {
        mContext = context;
        // Computed once per instance, so any change to the syncable entity lists needs a new
        // manager before it takes effect.
        SYNCABLE_ENTITIES = UdmEntityLists.translateEntitiesToSyncables(UdmEntityLists.getUdmSyncableEntities());
        mGson = new Gson();
        mUdmNetwork = new UdmNetwork(mContext);
        mNamespace = namespace;

    }

    /**
     * Expects an object whose "games" key holds an array, and skips every other key. A single
     * playergame entity is reused: each element overwrites its fields through fromJSON before it
     * is written. The return value is the number of games written, which is counted only when db
     * is non-null.
     */
    private long doGamificationSync(final JsonReader jr, final SQLiteDatabase db)
    {
        long itemCount = 0;
        final EGEntity playergame = new EGEntityFactory().createSyncableInstance(GenieEntity.PLAYERGAME);
        // Every existing player-game row is removed before any of the download is read, so the
        // download fully replaces them.
        doDeletes(playergame, db);
        try
        {
            // Running total across all games, for example game A with trophies worth 10 and game B
            // with trophies worth 5 and 20 gives 35.
            long gamescore = 0;
            jr.beginObject();
            while (jr.hasNext())
            {
                final String name = jr.nextName();
                if ("games".equals(name))
                {
                    jr.beginArray();
                    while (jr.hasNext())
                    {
                        final JsonElement ele = mGson.fromJson(jr, JsonElement.class);

                        JSONObject jsonObject = new JSONObject(ele.toString());

                        playergame.fromJSON(GenieJsonObject.fromRaw(jsonObject));

                        JSONArray playerTrophies = jsonObject.optJSONArray("playerTrophies");

                        if (playerTrophies != null)
                        {
                            final int max = playerTrophies.length();
                            for (int i = 0; i < max; i++)
                            {
                                JSONObject achievement = playerTrophies.getJSONObject(i);
                                // A trophy without totalTrophyPoints adds 0 rather than failing
                                // the loop.
                                long points = achievement.optLong("totalTrophyPoints", 0);
                                gamescore += points;
                            }
                        }

                        if (db != null)
                        {
                            itemCount++;
                            final DatabaseWrapper databaseWrapper = new DatabaseWrapper(db);
                            playergame.doSQLiteUpdates(databaseWrapper, null, mNamespace);
                        }
                    }
                    jr.endArray();
                    // The score is saved only after the whole games array has been read, so an
                    // exception inside the array leaves the stored score unchanged.
                    persistGameScore(gamescore);
                } else
                {
                    jr.skipValue();
                }
            }
            jr.endObject();

        }
        catch (IOException e)
        {
            Log.err("^ LSS: doGamificationSync Error: " + e.getMessage(), e);

        }
        catch (JSONException e)
        {
            Log.err("^ LSS: doGamificationSync Error: " + e.getMessage(), e);
        }
        catch (IllegalStateException e)
        {
            Log.err("^ LSS: doGamificationSync Error: " + e.getMessage(), e);
        }
        catch (JsonSyntaxException e)
        {
            Log.err("^ LSS: doGamificationSync Error: " + e.getMessage(), e);
        }
        catch (NullPointerException e)
        {
            Log.err("^ LSS: doGamificationSync Error: " + e.getMessage(), e);
        }

        return itemCount;
    }

    /**
     * Rewrites the messages table from a downloaded array while keeping read state. The IDs of
     * read messages are collected before any row is touched, because the downloaded JSON replaces
     * each row. db must be non-null here since it is queried straight away. Returns the number of
     * messages with a non-zero id that were written.
     */
    private long doMessageSync(final JsonReader jr, final SQLiteDatabase db)
    {
        long itemCount = 0;
        final EGEntity message = new EGEntityFactory().createSyncableInstance(GenieEntity.MESSAGE);
        final Set<Long> messageSet = new HashSet<Long>();
        final Set<Long> currentlyReadMessages = new HashSet<Long>();

        // The snapshot has to come before the loop, because once the rows are rewritten their
        // local isRead values can no longer be recovered.
        final Cursor cursorRead = db.query("messages", new String[] {"id"}, "isRead=?", new String[] { "1" }, null, null, null);

        if (DbHelper.has(cursorRead))
        {
            cursorRead.moveToFirst();

            while (!cursorRead.isAfterLast())
            {
                currentlyReadMessages.add(DbHelper.getLongFromCursor(cursorRead, "id"));
                cursorRead.moveToNext();
            }
        }
        DbHelper.close(cursorRead);

        Log.debug("^ LSS: messages READ # " + currentlyReadMessages.size());
        try
        {
            jr.beginArray();
            while (jr.hasNext())
            {

                final JsonElement ele = mGson.fromJson(jr, JsonElement.class);

                JSONObject jsonObject = new JSONObject(ele.toString());

                // optLong gives 0 when "id" is missing or not numeric, and such elements are
                // skipped entirely: they are not written, not counted and not added to messageSet.
                long idMess = jsonObject.optLong("id");

                if (idMess != 0)
                {
                    itemCount++;

                    message.fromJSON(GenieJsonObject.fromRaw(jsonObject));

                    final DatabaseWrapper databaseWrapper = new DatabaseWrapper(db);

                    message.doSQLiteUpdates(databaseWrapper, null, mNamespace);

                    // Only IDs added here survive deleteMessagesNotInSet after the loop.
                    messageSet.add(idMess);

                    //If the message was read then ensure it remains marked as read
                    if (currentlyReadMessages.contains(idMess))
                    {
                        setMessageRead(db, idMess, true);
                    }

                }
            }
        }
        catch (IOException e)
        {
            Log.err("^ LSS: doMessageSync Error: " + e.getMessage(), e);
        }
        catch (JSONException e)
        {
            Log.err("^ LSS: doMessageSync Error: " + e.getMessage(), e);
        }
        catch (IllegalStateException e)
        {
            Log.err("^ LSS: doMessageSync Error: " + e.getMessage(), e);
        }
        catch (JsonSyntaxException e)
        {
            Log.err("^ LSS: doMessageSync Error: " + e.getMessage(), e);
        }
        catch (NullPointerException e)
        {
            Log.err("^ LSS: doMessageSync Error: " + e.getMessage(), e);
        }
        finally
        {
            // Closes the array even after a caught error, so the outer reader in performSyncEvent
            // can move on to the next entity name; an IOException from this close is ignored.
            try
            {
                jr.endArray();
            }
            catch (IOException e)
            {
                // silently do nothing.
            }
        }

        // Runs even after a parse error, so any stored message not reached before the error is
        // deleted. An empty set deletes every message.
        deleteMessagesNotInSet(db, messageSet);

        Log.debug("^ LSS: messages # " + itemCount);

        return itemCount;

    }

    /**
     * Each array element is a favourite-visitor record with an embedded "relatedVisitor" object,
     * and both are written for every element. Visitors without notes and all favourite-visitor
     * rows are cleared first. The related visitor IDs collected along the way become the favourite
     * cache. Returns the number of elements written, counted only when db is non-null.
     */
    private long doVisitorSync(final JsonReader jr, final SQLiteDatabase db)
    {

        long itemCount = 0;
        final EGEntity favVisitor = new EGEntityFactory().createSyncableInstance(GenieEntity.FAV_VISITOR);
        final EGEntity visitor = new EGEntityFactory().createSyncableInstance(GenieEntity.VISITOR);

        // Visitors with notes are kept, so a visitor that is no longer a favourite still stays
        // stored if it has notes.
        DataStoreSingleton.getInstance(mContext).getDB().getVisitorsDb().deleteVisitorsWithoutNotes();
        doDeletes(favVisitor, db);
        final Set<Long> visitorSet = new HashSet<Long>();

        try
        {
            jr.beginArray();

            while (jr.hasNext())
            {
                final JsonElement ele = mGson.fromJson(jr, JsonElement.class);

                JSONObject jsonObject = new JSONObject(ele.toString());

                favVisitor.fromJSON(GenieJsonObject.fromRaw(jsonObject));

                JSONObject jsonRelVisiotr = jsonObject.optJSONObject("relatedVisitor");

                if (jsonRelVisiotr != null)
                {

                    // optLong returns a primitive 0 when "id" is absent, and that boxed 0 is what
                    // gets added to visitorSet.
                    Long visitorId = jsonRelVisiotr.optLong("id");
                    if (visitorId != null)
                    {

                        visitorSet.add(visitorId);
                    }

                }

                visitor.fromJSON(GenieJsonObject.fromRaw(jsonRelVisiotr));

                if (db != null)
                {
                    itemCount++;
                    final DatabaseWrapper databaseWrapper = new DatabaseWrapper(db);
                    visitor.doSQLiteUpdates(databaseWrapper, null, mNamespace);
                    // The related visitor is written before the favourite record that points to
                    // it.
                    favVisitor.doSQLiteUpdates(databaseWrapper, null, mNamespace);

                }
            }

        }
        catch (IOException e)
        {
            Log.err("^ LSS: doVisitorSync Error: " + e.getMessage(), e);
        }
        catch (JSONException e)
        {
            Log.err("^ LSS: doVisitorSync Error: " + e.getMessage(), e);
        }
        catch (IllegalStateException e)
        {
            Log.err("^ LSS: doVisitorSync Error: " + e.getMessage(), e);
        }
        catch (JsonSyntaxException e)
        {
            Log.err("^ LSS: doVisitorSync Error: " + e.getMessage(), e);
        }
        catch (NullPointerException e)
        {
            Log.err("^ LSS: doVisitorSync Error: " + e.getMessage(), e);
        }
        finally
        {
            try
            {
                jr.endArray();
            }
            catch (IOException e)
            {
                //silently move on
            }
        }

        // The cache is replaced even when the loop stopped early, holding only the IDs read before
        // the error.
        DataStoreSingleton.getInstance(mContext).getDB().getUdm().setVisitorFavCache(visitorSet);
        Log.debug("^ LSS: favouritevisitors # " + itemCount);

        return itemCount;
    }

    /**
     * Returns true only when the queued user data was sent, the database was not locked, and the
     * whole file parsed without an exception reaching this method. Only in that case is the
     * transaction committed; otherwise endTransaction rolls back every delete and insert. Errors
     * caught inside doVisitorSync, doMessageSync and doGamificationSync do not reach here, so they
     * do not block the commit.
     */
    private boolean performSyncEvent(final String filePath)
    {
        boolean res = false;

        // Pending user data is sent before the downloaded data is applied
        boolean isSentOk = (sendUserData() == 0);

        if (isSentOk == true)
        {
            final SQLiteDatabase db = DataStoreSingleton.getInstance(mContext).getDB().getWritableDatabase();

            // A locked database ends the sync without reading the file, and the file is still
            // deleted by sync afterwards.
            if (DbHelper.isDbLockedByOtherThreads(db) == true)
            {
                res = false;
                Log.warn("^ LSS: DoSyncMyEvent: database locked!");
            } else
            {
                db.beginTransaction();
                JsonReader jr = null;
                boolean haveDeletedAgendaItems = false;

                try
                {

                    jr = new JsonReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
                    // The file is a top-level object, and only its "data" key is processed. Inside
                    // it each key is an entity name whose value is normally an array, or an object
                    // for gamesRecords.
                    jr.beginObject();
                    while (jr.hasNext())
                    {
                        final String name = jr.nextName();
                        if (name.equals("data"))
                        {
                            jr.beginObject();
                            while (jr.hasNext())
                            {

                                // After sanitising, most names are lower-case, so the exact-match
                                // comparisons below use lower-case literals.
                                String entityName = sanitiseEntityName(jr.nextName());

                                Log.info("^ LSS: DoSyncMyEvent Got: " + entityName);

                                if (entityName.equalsIgnoreCase("adhocagendaitems"))
                                {
                                    //Adhoc items are stored as agenda items,
                                    //so agenda items are only deleted once before either is written.
                                    entityName = "agendaitems";
                                }

                                if ("favouritesessions".equals(entityName))
                                {
                                    doFavouriteSessionsSync(jr, db);
                                } else if ("favouritesubsessions".equals(entityName))
                                {
                                    doFavouriteSubSessionsSync(jr, db);
                                } else if ("favouritevisitors".equals(entityName))
                                {
                                    doVisitorSync(jr, db);
                                } else if ("failurenotifications".equals(entityName))
                                {
                                    //We do not want to do anything with failure notifications that come down
                                    jr.skipValue();
                                } else if ("messages".equals(entityName))
                                {
                                    doMessageSync(jr, db);
                                } else if ("gamesRecords".equalsIgnoreCase(entityName))
                                {
                                    doGamificationSync(jr, db);
                                } else if (SYNCABLE_ENTITIES.contains(entityName))
                                {
                                    // The sanitised name must also be accepted by
                                    // GenieEntity.fromString, otherwise no entity can be created
                                    // for it.
                                    final EGEntity entity = new EGEntityFactory().createSyncableInstance(GenieEntity.fromString(entityName));

                                    if ("agendaitems".equals(entityName))
                                    {
                                        // Example: agendaitems followed by adhocagendaitems, where
                                        // the first deletes and inserts, and the second, renamed
                                        // to agendaitems, only inserts, so both sets of rows
                                        // remain.
                                        if (haveDeletedAgendaItems == false)
                                        {
                                            doDeletes(entity, db);
                                            haveDeletedAgendaItems = true;
                                        }
                                    } else
                                    {
                                        doDeletes(entity, db);
                                    }

                                    jr.beginArray();
                                    long itemCount = 0;
                                    while (jr.hasNext())
                                    {
                                        final JsonElement ele = mGson.fromJson(jr, JsonElement.class);
                                        entity.fromJSON(GenieJsonObject.fromRaw(new JSONObject(ele.toString())));

                                        if (db != null)
                                        {
                                            itemCount++;
                                            entity.doSQLiteUpdates(new DatabaseWrapper((db)), null, mNamespace);
                                        }
                                    }
                                    jr.endArray();

                                    Log.debug("^ LSS: " + entityName + " # " + itemCount);

                                } else
                                {
                                    Log.warn("^ LSS: DoSyncMyEvent Unknown Entity: " + entityName);
                                    jr.skipValue();
                                }
                            }
                            jr.endObject();

                        } else
                        {
                            jr.skipValue();
                        }
                    }
                    jr.endObject();

                    res = true;
                }
                catch (FileNotFoundException e)
                {
                    Log.err("^ LSS: DoSyncMyEvent Error: " + e.getMessage(), e);
                    res = false;
                }
                catch (UnsupportedEncodingException e)
                {
                    Log.err("^ LSS: DoSyncMyEvent Error: " + e.getMessage(), e);
                    res = false;
                }
                catch (NullPointerException e)
                {
                    Log.err("^ LSS: DoSyncMyEvent Error: " + e.getMessage(), e);
                    res = false;
                }
                catch (JSONException e)
                {
                    Log.err("^ LSS: DoSyncMyEvent Error: " + e.getMessage(), e);
                    res = false;
                }
                catch (IllegalStateException e)
                {
                    Log.err("^ LSS: DoSyncMyEvent Error: " + e.getMessage(), e);
                    res = false;
                }
                catch (JsonSyntaxException e)
                {
                    Log.err("^ LSS: DoSyncMyEvent Error: " + e.getMessage(), e);
                    res = false;
                }
                catch (IOException e)
                {
                    Log.err("^ LSS: DoSyncMyEvent Error: " + e.getMessage(), e);
                    res = false;
                }
                finally
                {
                    // The reader is closed before the transaction ends, whether parsing succeeded
                    // or not.
                    StreamUtils.close(jr);
                    if (res == true)
                    {
                        db.setTransactionSuccessful();
                    }
                    DbHelper.endTransaction(db);
                }
            }
        }

        else
        {
            Log.warn("^ LSS: doSyncMyEvent() Sync aborted!");
            res = false;
        }
        return res;

    }

    /**
     * Replaces all favourite sub-session rows with the downloaded array. beginArray comes before
     * doDeletes, so a value that is not an array throws before anything is deleted. Only
     * IOException and JSONException are caught here. An IllegalStateException or
     * JsonSyntaxException reaches performSyncEvent, which then rolls the transaction back.
     */
    private void doFavouriteSubSessionsSync(final JsonReader jr, final SQLiteDatabase db)
    {
        final EGEntity subsession = new EGEntityFactory().createSyncableInstance(GenieEntity.FAV_SUBSESSION);
        try
        {
            jr.beginArray();
            doDeletes(subsession, db);

            long itemCount = 0;
            while (jr.hasNext())
            {
                JsonElement ele = mGson.fromJson(jr, JsonElement.class);
                JSONObject favSubSessionJson = new JSONObject(ele.toString());
                subsession.fromJSON(GenieJsonObject.fromRaw(favSubSessionJson));

                if (db != null)
                {
                    itemCount++;
                    subsession.doSQLiteUpdates(new DatabaseWrapper(db), null, mNamespace);
                }
            }

            jr.endArray();

            Log.debug("^ LSS: FAV_SUBSESSIONS # " + itemCount);

            // Analytics hears about the sync only after the whole array was read and written.
            Analytics.notifySubSessionsSynced(mContext);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the sub-session sync: the array is opened before the rows are wiped, and
     * exceptions other than IOException and JSONException reach performSyncEvent and cancel the
     * commit.
     */
    private void doFavouriteSessionsSync(final JsonReader jr, final SQLiteDatabase db)
    {

        final EGEntity session = new EGEntityFactory().createSyncableInstance(GenieEntity.FAV_SESSION);
        try
        {
            jr.beginArray();
            doDeletes(session, db);
            long itemCount = 0;

            while (jr.hasNext())
            {

                final JsonElement ele = mGson.fromJson(jr, JsonElement.class);
                final JSONObject favSessionJson = new JSONObject(ele.toString());
                session.fromJSON(GenieJsonObject.fromRaw(favSessionJson));

                if (db != null)
                {
                    itemCount++;
                    session.doSQLiteUpdates(new DatabaseWrapper(db), null, mNamespace);
                }

            }

            jr.endArray();

            Log.debug("^ LSS: FAV_SESSIONS # " + itemCount);

            Analytics.notifySessionsSynced(mContext);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Joins the file's lines with no separator between them and logs them as one string, for
     * example lines "{" and "}" become "{}".
     */
    private void printOutJson(String filePath)
    {
        Scanner scanner;
        try
        {
            scanner = new Scanner(new File(filePath));
            String json = "";
            while (scanner.hasNextLine())
            {
                json += scanner.nextLine();
            }
            Log.debug(json);

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Stores the summed trophy points in the preferences of the namespace reported by mUdmNetwork,
     * and apply() writes them without blocking.
     */
    private void persistGameScore(final long score)
    {
        NamespacedPreferencesEditor preferencesEditor = PreferencesManager.getNamespacedPreferences(
                mContext, mUdmNetwork.getNamespace()).edit();
        preferencesEditor.setVisitorGameScore(score);
        preferencesEditor.apply();
        Log.debug("^ LSS: playerEventScore: " + score);

    }

    /**
     * The result of flushing the queue; performSyncEvent treats 0 as success and any other value
     * as a reason to abort.
     */
    private int sendUserData()
    {
        return FavQueueDatabase.getInstance(mContext).fireQueue(mContext);
    }

    /**
     * Downloads the requested entities and applies them. A null or empty set does nothing. The
     * timestamped file name gives each call its own temporary file.
     */
    public void sync(Set<String> entities)
    {

        if (entities != null && entities.size() > 0)
        {
            final boolean isUserLoggedIn = VisitorLoginManager.instance().isVisitorAuthenticated();
            String tempFileName = "udm_" + System.currentTimeMillis() + ".json";
            NetworkResultUdm res = null;

            if (isUserLoggedIn == false)
            {
                //Without a logged in user only messages are downloaded
                Log.warn("^ LSS: No logged in user - Skipping Fav Syncing");

                // Without authentication every requested name other than "messages" is dropped,
                // and a request with no "messages" returns before any download or file cleanup.
                if (entities.contains("messages"))
                {
                    res = mUdmNetwork.downloadMyEvent("messages", tempFileName);
                } else
                {

                    return;
                }

            } else
            {
                res = mUdmNetwork.downloadMyEvent(SetUtils.convertStringSetToArray(entities), tempFileName);
            }

            if (res != null && res.isSuccesful())
            {
                performSyncEvent(res.getFilePath());
            } else
            {
                // When res is null the message logs the word null.
                Log.warn("^ LSS: There was an error getting MyEvent: " + res);
            }

            // Called after both success and failure, so the downloaded file never outlives the
            // call unless File.delete fails.
            deleteTempFile(res);
        }

    }

    /**
     * This method deletes the messages that are stored in the database which no longer exist in the UDM.
     * @param toBeKept
     */
    @SuppressWarnings("boxing")
    private static void deleteMessagesNotInSet(final SQLiteDatabase db, final Set<Long> toBeKept) {
        // Keeps only messages whose id is in toBeKept, and rows with a NULL id are deleted as
        // well. The id list is written straight into the where clause through
        // BaseDb.makeStringFromArray. An empty set falls through to the "1" clause, which matches
        // every row, so the whole table is cleared.
        int res;
        if (toBeKept.size() > 0)
        {
            Long[] ids = SetUtils.convertLongSetToArray(toBeKept);

            res = db.delete("messages", "id NOT IN (" + BaseDb.makeStringFromArray(ids) + ") OR id IS NULL",
                    null);
        }
        else
        {
            res = db.delete("messages", "1", null);
        }
        Log.debug("^ LSS: messages DELETED # " + res);
    }

    /**
     * A null result or an empty file path means there is nothing to delete, and a failed delete is
     * only logged.
     */
    private static void deleteTempFile(final NetworkResultUdm res)
    {
        if (res != null && StringUtils.has(res.getFilePath()))
        {
            File tempFile = new File(res.getFilePath());
            boolean result = tempFile.delete();
            if (result == false)
            {
                Log.warn("^ LSS: Unable to delete: " + res.getFilePath());
            } else
            {
                Log.debug("^ LSS: Deleted: " + res.getFilePath());
            }
        }
    }

    /**
     * A null entity is ignored; otherwise every row the entity type owns is removed through a
     * wrapper around the given database.
     */
    private static void doDeletes(final EGEntity entityModelData, final SQLiteDatabase db)
    {
        if (entityModelData != null)
        {
            entityModelData.doSQLiteDeleteAll(new DatabaseWrapper(db));
        }
    }

    /**
     * Maps server entity names onto the keys used by performSyncEvent and the syncable set. Two
     * names are returned unchanged with their case kept. Any case of favouritepois becomes
     * "favouritepoi", and any case of favouriteexhibitors becomes "favouriteExhibitors".
     * Everything else is lower-cased with Locale.US so the result does not depend on the device
     * locale, for example "FavouriteSessions" becomes "favouritesessions".
     */
    private static String sanitiseEntityName(final String entityName)
    {

        if ("favouriteActivityStreamPosts".equals(entityName) || "visitorsurveys".equals(entityName))
        {
            return entityName;
        }
        String lowerCased = entityName.toLowerCase(Locale.US);

        // Accept plural and singular forms.
        if ("favouritepois".equalsIgnoreCase(entityName))
        {
            return "favouritepoi";
        }
        else if ("favouriteexhibitors".equalsIgnoreCase(entityName))
        {
            return "favouriteExhibitors";
        }
        else
        {
            return lowerCased;
        }
    }

    /**
     * @param id
     *            Of message to mark as read
     * @param isRead
     *            Boolean saying whether to mark as read or unread
     * @return True on success, false if an error occurred
     */
    private static boolean setMessageRead(final SQLiteDatabase db, final long id, final Boolean isRead)
    {
        // The numeric id is concatenated straight into the filter, so no selection arguments are
        // needed.
        String filter = "id = " + id;
        ContentValues args = new ContentValues();
        args.put("isRead", isRead);
        // res counts the rows changed, and it is 0 when no stored message has this id, which is
        // the only case that returns false.
        int res = db.update("messages", args, filter, null);
        if (res > 0)
        {
            return true;
        }
        else
        {
            Log.warn("^ LSS: Error while setting message " + id + " to read ");
            return false;
        }

    }

}
