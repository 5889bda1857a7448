/*
 * Fetches data from the REST server and writes it into SQLite or onto disk, using the auth string
 * and namespace held by NetworkBase for every request. downloadDeltasSince lists the data versions
 * newer than a timestamp and records each one in the DataVersion table inside one transaction. It
 * then saves each delta file to the namespace's delta directory through downloadDeltaFile and
 * returns the saved filenames with their file format versions. downloadEntities pages through an
 * entity list, streaming each JSON array into per-entity database updates. downloadLiveDeletes
 * fetches the deletion log and either applies it or returns it. Progress goes out through
 * DataSyncService broadcasts.
 */
package com.ixnelio.android.net.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.DeltaReturn;
import com.ixnelio.android.platform.DatabaseWrapper;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.DataVersion;
import com.ixnelio.common.net.NetConstants;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.utils.HttpAction;
import com.ixnelio.common.utils.StreamUtils;
import com.github.ignition.support.http.IgnitedHttpRequest;
import com.github.ignition.support.http.IgnitedHttpResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The NetworkPersister contains code to work with databases, peristing stuff to
 * disk and the like.
 */
public class NetworkPersister extends NetworkBase {

	/**
	 * Injected constructor: the auth string comes from getVisitorAuthString and the namespace from
	 * the stored config. The other constructors let a caller override either value or both.
	 */
	@Inject
	public NetworkPersister(@Named("appContext") final Context c) {
		super(c, getVisitorAuthString(c),
				DataStoreSingleton.getInstance(c).getConfig(c, false).getNamespace());
	}

	public NetworkPersister(final Context c, final long namespace) {
		super(c, getVisitorAuthString(c), namespace);
	}

	public NetworkPersister(final Context c, final String authString) {
		super(c, authString,
				DataStoreSingleton.getInstance(c).getConfig(c, false).getNamespace());
	}

	public NetworkPersister(final Context c, final String authString,
			final long namespace) {
		super(c, authString, namespace);
	}

    /**
     * Progress broadcast that carries a position and a total, used for delta downloads.
     */
    private void broadcastSyncUpdateMessage(final int current, final int max,
            final String message) {
        DataSyncService.sendSyncUpdateBroadcast(getContext(),
                0,
                current, max, message);
    }

    /**
     * Text-only progress broadcast, sending -1 in place of both counts.
     */
    private void broadcastSyncUpdateMessage(final String message) {
        DataSyncService.sendSyncUpdateBroadcast(getContext(),
                1,
                -1, -1, message);
    }

    /**
     * Returns true only when the request succeeds and downloadStream reports that the body was
     * written to the delta directory under filename. A non-success code, a failed write or a
     * connection or IO error all return false. count and max only feed the progress broadcast.
     */
    private boolean downloadDeltaFile(final int count, final int max,
            final String dataversionName, final String filename) {
        final String url = getRestServer(getContext())
                + "/secure/rest/dataversions/" + dataversionName
                + "/rpc/delta";

        final IgnitedHttpRequest req = mIgnitedHttp.get(url);

        getNetworkHeaderUtils().addRequestHeaders(req, null);
        Log.info("^ NET: Getting delta " + dataversionName + "...");
        broadcastSyncUpdateMessage(count, max, "Downloading update "
                + dataversionName);

        try {
            final IgnitedHttpResponse res = req.send();
            final int responseCode = res.getStatusCode();

            if (NetworkUtils.isRequestSuccessful(req, responseCode)) {
                final String filePath = DeltaUtils.getFullDeltasDirectory(
                        getContext(), getNamespace())
                        + filename;

                final boolean ok = downloadStream(this.getResponseBody(res),
                        filePath);

                if (ok) {
                    Log.info("^ NET: getDelta() Got delta "
                            + dataversionName + "( " + filename + ")");
                    return true;
                }
                Log.err("^ NET: getDelta() error getting " + dataversionName);
            }

        } catch (final ConnectException e) {
            Log.err("^ NET: getDelta( " + dataversionName
                    + ") ConnectException.", e);
        } catch (final IOException e) {
            Log.err("^ NET: getDelta( " + dataversionName + ") IOException.", e);
        }

        return false;
    }

    /**
     * Returns null on connection, JSON, IO or SQLite failure. On a non-success HTTP code it
     * returns an empty delta list with the parser version unset. When one delta file fails it
     * returns null deltas with parser version 0. Otherwise it returns the list of (filename,
     * format version) pairs in server order.
     */
    public DeltaReturn downloadDeltasSince(final String timestamp, final SQLiteDatabase db) {
        final DeltaReturn returnValue = new DeltaReturn();
        final List<Pair<String, Integer>> deltas = new ArrayList<Pair<String, Integer>>();
        DataVersion data;
        // The directory must exist before it is cleared and the files are written into it.
        if (!new File(DeltaUtils.getFullDeltasDirectory(getContext(),
                getNamespace())).exists()) {
            new File(DeltaUtils.getFullDeltasDirectory(getContext(),
                    getNamespace())).mkdirs();
        }

        logMemClass();

        String url = getRestServer(getContext());
        url += "/secure/rest/";
        url += "dataversions?liveStatus=" + NetConstants.DATA_LIVE_STATUS;
        // %3E is the URL-encoded '>', so only versions strictly newer than timestamp are
        // requested, sorted by timestamp.
        url += "&timestamp=%3E" + timestamp;
        url += "&sort(timestamp)";

        Log.debug("^ NET: getDeltasSince(): " + url);

        // False stops ignitedHttp caching this
        final IgnitedHttpRequest req = mIgnitedHttp.get(url, false);

        getNetworkHeaderUtils().addRequestHeaders(req, null);
        Log.info("^ NET: Getting deltas since " + timestamp + "...");
        // Old delta files are removed before the request is sent, so a failed call still leaves
        // the directory empty.
        NetworkUtils.clearDirectory(getContext(),
                DeltaUtils.getFullDeltasDirectory(getContext(), getNamespace()));

        String dataVersionName = null;

        try {
            final IgnitedHttpResponse res = req.send();
            final int responseCode = res.getStatusCode();

            if (NetworkUtils.isRequestSuccessful(req, responseCode)) {
                final JSONArray jsonArray = new JSONArray(
                        getResponseBodyAsString(res));
                // The live and don't-parse choices return before any DataVersion row is written or
                // file downloaded, leaving deltas unset.
                int parserToUse = DeltaUtils.getDeltaParserToUse(jsonArray, getMemClass());

                if (parserToUse == DeltaReturn.DELTA_PARSER_LIVE) {
                    Log.warn("^ NET: Using Live Parser");
                    returnValue.setDeltaParserVersion(parserToUse);
                    return returnValue;
                } else if (parserToUse == DeltaReturn.DELTA_PARSER_DONT_PARSE) {
                    Log.err("^ NET: SHOULD NOT PARSE!");
                    returnValue.setDeltaParserVersion(parserToUse);
                    return returnValue;
                } else {
                    // Populate the DataVersion table with all the objects
                    try {
                        // Every DataVersion row goes into one transaction, which is marked
                        // successful only after each delta file has downloaded. An early return on
                        // a failed file skips setTransactionSuccessful, so the finally block ends
                        // the transaction without marking it successful.
                        db.beginTransaction();

                        final int max = jsonArray.length();
                        for (int i = 0; i < max; i++) {
                            final JSONObject object = jsonArray.getJSONObject(i);

                            data = new DataVersion();
                            data.fromJSON(GenieJsonObject.fromRaw(object));

                            data.doSQLiteUpdates(new DatabaseWrapper(db), null,
                                    mNamespace);

                            dataVersionName = object.optString("name");
                            final String deltaTimestamp = object.optString("timestamp",
                                    "");
                            // When the field is absent, the pair stored for this file carries
                            // -555.
                            final int fileFormatversion = object.optInt(
                                    "fileFormatVersionJson",
                                    -555);

                            if (dataVersionName != null && deltaTimestamp != null) {
                                // Spaces and colons become underscores, and the name follows a
                                // "%%%" separator. For example, timestamp "a b:c" with name "v1"
                                // gives "a_b_c%%%v1".
                                final String filename = deltaTimestamp
                                        .replace(" ", "_").replace(":", "_").trim()
                                        + "%%%" + dataVersionName;

                                // i is zero-based, so progress runs from 0 to max-1.
                                final boolean ok = downloadDeltaFile(i, max,
                                        dataVersionName, filename);

                                if (ok) {
                                    deltas.add(new Pair<String, Integer>(filename,
                                            fileFormatversion));
                                    // Overwritten after each success, so it ends as the last
                                    // version name in response order.
                                    returnValue
                                            .setLatestVersionName(dataVersionName);
                                } else {
                                    // Errored - return without deltas as we cant
                                    // populate the returnValue properly
                                    returnValue.setDeltas(null);
                                    returnValue
                                            .setDeltaParserVersion(0);

                                    return returnValue;
                                }
                            }
                        }
                        db.setTransactionSuccessful();
                    } catch (final SQLiteException e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        DbHelper.endTransaction(db);
                    }
                    // Reached only after the loop finished and the transaction ended, so the
                    // parser version marks a complete run.
                    returnValue.setDeltaParserVersion(parserToUse);
                }

                Log.info("^ NET: Got deltas.");
            }

        } catch (final ConnectException e) {
            Log.err("^ NET: getDeltasSince( " + timestamp
                    + ") ConnectException.", e);
            return null;
        } catch (JSONException e) {
            Log.err("^ NET: getDeltasSince( " + timestamp + ") JSONException.",
                    e);
            return null;
        } catch (IOException e) {
            Log.err("^ NET: getDeltasSince( " + timestamp + ") IOException.", e);
            return null;
        }

        returnValue.setDeltas(deltas);

        return returnValue;
    }

    /**
     * @param entity
     *            The GenieEntity you wish to get
     * @param uuid
     *            If you dont pass this, code will iterate over the list of
     *            entities. If this is passed this single record is returned
     * @param dataversion
     *            If you want a snaphost, this is the dataversion to select. If
     *            null, selects live
     * @return The NetworkResult - you can query this for:
     *         NetworkResult.EgInternalErrorCode and also the HTTP response
     *         code
     */
    public NetworkResult downloadEntities(final GenieEntity entity,
            final String uuid, final String dataversion,
            final String modifiedSince, final SQLiteDatabase db) {
        // Same download without progress broadcasts.
        return downloadEntities(entity, uuid, dataversion,
                modifiedSince, db, false);
    }

    /**
     * @param entity
     *            The GenieEntity you wish to get
     * @param uuid
     *            If you dont pass this, code will iterate over the list of
     *            entities. If this is passed this single record is returned
     * @param dataversion
     *            If you want a snaphost, this is the dataversion to select. If
     *            null, selects live
     * @return The NetworkResult - you can query this for:
     *         NetworkResult.EgInternalErrorCode and also the HTTP response
     *         code
     */
    public NetworkResult downloadEntities(final GenieEntity entity,
            final String uuid, final String dataversion,
            final String modifiedSince, final SQLiteDatabase db,
            final boolean broadCastUpdate) {
        // A null entity still builds a URL, with the literal "null" as the path segment.
        final String entityName = (entity == null ? "null" : entity
                .getEntityName());

        Log.info("^ NET: Getting Live '"
                + entityName
                + "' for app ("
                + getNamespace()
                + "), version ("
                + (dataversion == null ? "LIVE"
                        : dataversion) + ")...");
        int nextRangeStart = 0;
        int rangeMax = -1;
        boolean didProcessFinish = true;
        InputStream response = null;
        EGEntity egEntity;
        // Page size; each request asks for at most this many entries starting at nextRangeStart.
        final int limit = getOffsetLimit(false);
        int responseCode = -1;
        JsonReader jsonReader = null;
        String allParams;

        final DatabaseWrapper database = new DatabaseWrapper(db);
        final NetworkResult nrg = new NetworkResult(HttpAction.GET);

        final Gson gson = new GsonBuilder().create(); // used in the
                                                      // JsonReader method
        nrg.setIsSuccesful(didProcessFinish, responseCode, null);
        final long startTimeMillis = System.currentTimeMillis();

        // Process in chunks of limit entries, until there is no next range
        // or a request fails
        while (didProcessFinish && nextRangeStart >= 0) {
            allParams = getUrlParams(true, nextRangeStart, limit, modifiedSince, null, null);
            String url = getRestServer(getContext());
            url += "/secure/rest/";
            url += entityName;
            // With a uuid the single record path is used and the range parameters are ignored.
            // Otherwise the query string carries the range start, limit and modifiedSince.
            url += (uuid != null ? "/" + uuid : allParams);
            final HttpURLConnection req = getOkUrlFactory().open(
                    NetworkUtils.getUrl(url));

            getNetworkHeaderUtils().addRequestHeaders(req, dataversion);

            try {
                req.connect();
                responseCode = req.getResponseCode();

                if (!NetworkUtils.isRequestSuccessful(req, responseCode)) {
                    Log.warn("^ NET: HTTP code " + responseCode + " for "
                            + entityName);
                    Log.warn("^ NET: The URL was " + url);
                    didProcessFinish = false;
                    nrg.setIsSuccesful(didProcessFinish, responseCode,
                            NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);
                } else {
                    // The next page start and the total count are read from the response, and the
                    // next loop iteration uses them.
                    nextRangeStart = getNextRangeStart(req);
                    rangeMax = getRangeMax(req);

                    // Progress is broadcast only when both the position and the total are known.
                    if (broadCastUpdate && nextRangeStart != -1 && rangeMax != -1) {
                        broadcastSyncUpdateMessage("Downloading " + entityName 
                                + " (" + nextRangeStart + " / " + rangeMax + ")");
                    }

                    Log.info("^ NET: HTTP code " + responseCode + " for "
                            + entityName + " (" + nextRangeStart + " / "
                            + rangeMax + ")");

                    // The result is refreshed with this page's code, so after a full run it holds
                    // the last page's HTTP code.
                    nrg.setIsSuccesful(didProcessFinish, responseCode, null);

                    // A single record is parsed whole. A list is streamed instead: each array
                    // element is read as a Gson JsonElement, turned back into text and reparsed as
                    // a JSONObject for the entity factory.
                    if (uuid != null) {
                        // Return a single item
                        final JSONObject jsonObject = new JSONObject(
                                getResponseBodyAsString(req));

                        egEntity = new EGEntityFactory().createSyncableInstance(
                                entity, GenieJsonObject.fromRaw(jsonObject));

                        // With a null db, records are parsed but nothing is stored.
                        if (db != null) {
                            egEntity.doSQLiteUpdates(database, dataversion,
                                    mNamespace);
                        }
                    } else {
                        // Returns a list of items - use jsonReader so we
                        // dont
                        // flood the heap
                        response = this.getResponseBody(req);
                        jsonReader = new JsonReader(new InputStreamReader(
                                response));

                        jsonReader.beginArray();

                        while (jsonReader.hasNext()) {
                            final JsonElement ele = gson.fromJson(jsonReader,
                                    JsonElement.class);
                            egEntity = new EGEntityFactory().createSyncableInstance(
                                    entity, GenieJsonObject.fromRaw(new JSONObject(
                                            ele.toString())));

                            if (db != null) {
                                egEntity.doSQLiteUpdates(database, dataversion,
                                        mNamespace);
                            }
                        }

                        jsonReader.endArray();
                        StreamUtils.close(jsonReader);
                    }
                }
            } catch (final ConnectException e) {
                Log.err("^ NET: downloadLiveData() for '" + entityName
                        + "' ConnectException: " + e.getMessage());
                Log.err("^ NET: The URL was " + url);
                e.printStackTrace();
                didProcessFinish = false;
                nrg.setIsSuccesful(didProcessFinish, responseCode,
                        NetworkResult.EgInternalErrorCode.CONNECTION_EXCEPTION);
            } catch (final JSONException e) {
                Log.err("^ NET: downloadLiveData() for '" + entityName
                        + "' JSONException: " + e.getMessage());
                Log.err("^ NET: The URL was " + url);
                e.printStackTrace();
                didProcessFinish = false;
                nrg.setIsSuccesful(didProcessFinish, responseCode,
                        NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            } catch (final IOException e) {
                Log.err("^ NET: downloadLiveData() for '" + entityName
                        + "' IOException: " + e.getMessage());
                Log.err("^ NET: The URL was " + url);
                e.printStackTrace();
                didProcessFinish = false;
                nrg.setIsSuccesful(didProcessFinish, responseCode,
                        NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
            } catch (final JsonSyntaxException e) {
                Log.err("^ NET: downloadLiveData() for '" + entityName
                        + "' JsonSyntaxException: " + e.getMessage());
                Log.err("^ NET: The URL was " + url);
                e.printStackTrace();
                didProcessFinish = false;
                nrg.setIsSuccesful(false, responseCode,
                        NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            } finally {
                StreamUtils.close(jsonReader);
            }
        }

        final long endTimeMillis = System.currentTimeMillis();

        // Timing is logged only for list downloads.
        if (uuid == null) {
            Log.debug("^ NET: downloadLiveData() - '" + entityName
                    + "' Time taken: "
                    + StringUtils.getHumanReadableTime(endTimeMillis - startTimeMillis));
        }

        return nrg;
    }

    /**
     * Builds the download URL for the file id and saves the file through downloadGmFile.
     */
    public boolean downloadFileByFileId(final String fileId,
            final String saveFileAs) {
        String url = getRestServer(getContext());
        url += "/secure/download/?dataFileId=" + fileId;
        boolean ok = downloadGmFile(url, saveFileAs);

        return ok;
    }

	@Deprecated // use downloadFileByFileId()
	public boolean downloadGmFile(final String _url, final String saveFileAs) {
		Log.info("^ NET: downloadFile() - donwloading " + _url);

		try {
			final URL url = new URL(_url);
			final URLConnection uc = url.openConnection();
			uc.setRequestProperty("AUTHORIZATION", getAuthString());
			uc.setRequestProperty("EGNAMESPACE", String.valueOf(getNamespace()));
			uc.setRequestProperty("X-GC-PLATFORM-VERSION",
					"2.70");

			final InputStream in = uc.getInputStream();

			// Chek if folder exists. if not create it.
			final File f = new File(saveFileAs);

			// Parent might be null

			if (f.getParent() != null) {
				final File d = new File(f.getParent());
				d.mkdirs();
			}
			// Create Write File
			final FileOutputStream fos = new FileOutputStream(f);
			final BufferedOutputStream bout = new BufferedOutputStream(fos,
					1024);
			final byte[] data = new byte[1024];
			int x = 0;

			// read returns -1 at end of stream, which ends the copy. Each chunk holds at most 1024
			// bytes.
			while ((x = in.read(data, 0, 1024)) >= 0) {
				bout.write(data, 0, x);
			}

			bout.close();
			in.close();

		} catch (final MalformedURLException e) {
			Log.err("^ NET: downloadFile() - MalformedURLException: "
					+ e.getMessage());
			e.printStackTrace();
			return false;
		} catch (final IOException e) {
			Log.err("^ NET: downloadFile() - IOException: " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		Log.info("^ NET: downloadFile() - download completed.");
		return true;
	}

    /**
     * if db is not null, will apply the deletions and return an empty list,
     * otherwise will return a list of deletions desired by the server
     */
    public List<EGEntity> downloadLiveDeletes(final GenieEntity entity,
            final String timestamp, final SQLiteDatabase db) {
        final List<EGEntity> entities = new ArrayList<EGEntity>();

        final String entityName = entity.getEntityName();

        final String params = "?entityName="
                + entityName
                + (timestamp != null ? "&timestamp=%3E" + timestamp
                        : "");
        String url = getRestServer(getContext());
        url += "/secure/rest/logdelete" + params;

        final IgnitedHttpRequest req = mIgnitedHttp.get(url);
        getNetworkHeaderUtils().addRequestHeaders(req, null);
        Log.info("^ NET: Getting deletions for " + entityName + "...");

        try {
            final IgnitedHttpResponse res = req.send();
            final int responseCode = res.getStatusCode();

            if (NetworkUtils.isRequestSuccessful(req, responseCode)) {
                final JSONArray jsonArray = new JSONArray(
                        getResponseBodyAsString(res));
                final int length = jsonArray.length();

                EGEntity e = null;

                for (int i = 0; i < length; i++) {
                    // The entity type is resolved again from its name for each record.
                    e = new EGEntityFactory().createSyncableInstance(
                            GenieEntity.fromString(entityName),
                            GenieJsonObject.fromRaw(jsonArray.getJSONObject(i)));

                    if (db != null) {
                        e.doSQLiteDeletes(new DatabaseWrapper(db));
                    } else {
                        entities.add(e);
                    }
                }

                Log.info("^ NET: Got deletions for " + entityName + ".");
            }
        } catch (final ConnectException e) {
            e.printStackTrace();
        } catch (final JSONException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return entities;
    }
}
