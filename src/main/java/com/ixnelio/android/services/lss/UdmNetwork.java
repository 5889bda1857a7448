/*
 * Downloads the visitor's event sync data into a file. downloadMyEvent works out the server URL, a
 * JSON body that names the requested entities, and a target path in the namespace's sync
 * directory. doMyEventDownload then POSTs the body and streams a successful reply to disk. Each
 * entity is added to the body under its syncable name, camel-cased for the webservice, with the
 * value true. Both entry points return a NetworkResultUdm with success, HTTP status or an internal
 * error code; when a request runs, it also holds elapsed time and file path, and a missing
 * filename fails without any request.
 */
package com.ixnelio.android.services.lss;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.IfDefs;
import com.ixnelio.android.db.access.UdmEntityLists;
import com.ixnelio.android.net.JsonPayloadHelper;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.container.NetworkResultUdm;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.net.providers.ResponsePersister;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.utils.HttpAction;
import com.github.ignition.support.http.IgnitedHttpRequest;
import com.github.ignition.support.http.IgnitedHttpResponse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited mIgnitedHttp client, header utilities, downloadStream, getResponseBody,
 * context and namespace from NetworkBase.
 */
class UdmNetwork extends NetworkBase {

    private static final String SYNCMYEVENT_ENDPOINT = "/secure/rest/visitors/rpc/syncmyevent";

    public UdmNetwork(final Context context) {
        super(context);
    }

    /**
     * Blocking POST: only a successful status leads to streaming the reply into filePath, and a
     * false from downloadStream is recorded as a persistence error with the real status code. No
     * exception escapes; encoding, connection and other IO failures become a failed result with
     * status -1. Elapsed time covers the request and the download, and the file path is set even
     * on failure.
     */
    private NetworkResultUdm doMyEventDownload(final String url, final JSONObject jsonPostBody, final String filePath) {
        NetworkResultUdm result = new NetworkResultUdm(HttpAction.POST);

        Log.debug("^ LSS: doMyEventDownload() Payload: " + jsonPostBody.toString());
        Log.debug("^ LSS: doMyEventDownload() URL    : " + url);

        final File f = new File(filePath);
        // Parent directories are created only when the target file does not exist yet.
        if (!f.exists()) {
            final File dirs = new File(f.getParent());
            dirs.mkdirs();
        }

        final long b1 = System.currentTimeMillis();
        try {
            final String s = new String(jsonPostBody.toString().getBytes(), "UTF-8");
            final StringEntity e = new StringEntity(s, "UTF-8");
            e.setContentEncoding("UTF-8");
            e.setContentType("application/json;charset=utf-8");

            final IgnitedHttpRequest req = mIgnitedHttp.post(url, e);
            getNetworkHeaderUtils().addRequestHeaders(req, null);
            final IgnitedHttpResponse res = req.send();
            final int httpStatusCode = res.getStatusCode();

            // Success is decided by NetworkUtils from both the request and the status code, not by
            // the status alone.
            if (NetworkUtils.isRequestSuccessful(req, httpStatusCode)) {
                final boolean downloaded = downloadStream(getResponseBody(res), filePath);
                if (downloaded) {
                    Log.debug("^ LSS: doMyEventDownload() Sucessfully downloaded my event: " + filePath);
                    // UNKNOWN is the internal code passed even for a successful download.
                    result.setIsSuccesful(true, httpStatusCode, NetworkResult.EgInternalErrorCode.UNKNOWN);
                } else {
                    Log.err("^ LSS: doMyEventDownload() error downloading MyEvent");
                    result.setIsSuccesful(false, httpStatusCode,
                            NetworkResult.EgInternalErrorCode.ERROR_PERSISITNG_RESPONSE);
                }
            } else {
                result.setIsSuccesful(false, httpStatusCode, NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);
            }

        } catch (final UnsupportedEncodingException e) {
            Log.err("^ LSS: UnsupportedEncodingException() IOException.", e);
            e.printStackTrace();
            result.setIsSuccesful(false, -1,
                    NetworkResult.EgInternalErrorCode.UNKNOWN);
        } catch (final ConnectException ce) {
            // This catch has to stay before the IOException catch, because ConnectException is a
            // subclass of IOException and would otherwise be unreachable.
            Log.err("^ LSS: doMyEventDownload() ConnectException.", ce);
            result.setIsSuccesful(false, -1,
                    NetworkResult.EgInternalErrorCode.CONNECTION_EXCEPTION);
        } catch (final IOException e) {
            Log.err("^ LSS: doMyEventDownload() IOException.", e);
            result.setIsSuccesful(false, -1,
                    NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
        }

        final long b2 = System.currentTimeMillis();
        result.setTimeElapsed(b2 - b1);
        result.setFilePath(filePath);

        // When the IfDefs switch is on, the start time, URL and result go to ResponsePersister for
        // both failed and successful downloads.
        if (IfDefs.isSaveNetworkDataToSd()) {
            final ResponsePersister persister = new ResponsePersister(getContext());
            persister.saveResponse(b1, url, result);
        }

        return result;
    }

    /**
     * Single-entity form: if StringUtils.has rejects the filename, it returns a failed result with
     * status -1 and ERROR_PERSISITNG_RESPONSE without touching the network. The filename is
     * appended to the directory string with no separator added here.
     */
    public NetworkResultUdm downloadMyEvent(final String singleEntity, final String filename) {

        NetworkResultUdm result;

        if (StringUtils.has(filename)) {

            final String urlString = ReachabilityManager.getInstance().getServer(getContext()) + SYNCMYEVENT_ENDPOINT;
            final JSONObject preparePostBody = buildJSONPayload(singleEntity);
            final String fullPath = DeltaUtils.getFullSyncMyEventDirectory(getContext(), getNamespace()) + filename;

            result = doMyEventDownload(urlString, preparePostBody, fullPath);

        } else {
            result = new NetworkResultUdm(HttpAction.POST);
            result.setIsSuccesful(false, -1,
                    NetworkResult.EgInternalErrorCode.ERROR_PERSISITNG_RESPONSE);
        }

        return result;
    }

    /**
     * Multi-entity form with the same filename check and path rule. It logs each requested entity
     * first, and when a request runs, the download's result replaces the one created up front.
     */
    public NetworkResultUdm downloadMyEvent(final String[] innerEntities, final String filename) {

        for (String s : innerEntities) {
            Log.debug("^ UDM downloadMyEvent entity " + s);
        }
        Log.debug("^ UDM downloadMyEvent to" + filename);

        NetworkResultUdm result = new NetworkResultUdm(HttpAction.POST);

        if (StringUtils.has(filename)) {

            final String urlString = ReachabilityManager.getInstance().getServer(getContext()) + SYNCMYEVENT_ENDPOINT;
            final JSONObject preparePostBody = buildJSONPayload(innerEntities);
            final String fullPath = DeltaUtils.getFullSyncMyEventDirectory(getContext(), getNamespace()) + filename;

            result = doMyEventDownload(urlString, preparePostBody, fullPath);

        } else {
            result.setIsSuccesful(false, -1,
                    NetworkResult.EgInternalErrorCode.ERROR_PERSISITNG_RESPONSE);
        }
        return result;
    }

    /**
     * Builds a flat object with one key per translated entity name, each added as true through
     * JsonPayloadHelper. Names that translate to favouritespeakers and agendaitems give keys
     * favouriteSpeakers and agendaItems. The translation returns a Set, so duplicate names become
     * one key.
     */
    private static JSONObject buildJSONPayload(final String... entityNames) {

        final Set<String> camelizedEntityNameSet = UdmEntityLists.translateEntitiesToSyncables(entityNames);

        final JSONObject finalJsonPayload = new JSONObject();

        for (final String entity : camelizedEntityNameSet) {

            try {
                // Adjust the name for webservice.

                JsonPayloadHelper.add(finalJsonPayload, camelCaser(entity), true);

            } catch (final JSONException e) {
                // Should never get here
            }
        }

        return finalJsonPayload;

    }

    // Maps syncable entity names to the camel-cased keys the webservice expects
    private static String camelCaser(String realEntityName) {
        // Matches are exact and case-sensitive, and any name not listed is returned unchanged.
        // Some mappings also change the plural form, for example favouritepoi becomes
        // favouritePois and favouritesession becomes favouriteSessions.
        if ("favouriteExhibitors".equals(realEntityName)) {
            realEntityName = "favouriteExhibitors";
        } else if ("favouritespeakers".equals(realEntityName)) {
            realEntityName = "favouriteSpeakers";
        } else if ("favouriteproducts".equals(realEntityName)) {
            realEntityName = "favouriteProducts";
        } else if ("favouritedownloadables".equals(realEntityName)) {
            realEntityName = "favouriteDownloadables";
        } else if ("favouritevisitors".equals(realEntityName)) {
            realEntityName = "favouriteVisitors";
        } else if ("favouritepoi".equals(realEntityName)) {
            realEntityName = "favouritePois";
        } else if ("agendaitems".equals(realEntityName)) {
            realEntityName = "agendaItems";
        } else if ("favouritesession".equals(realEntityName)) {
            realEntityName = "favouriteSessions";
        } else if ("favouritesubsession".equals(realEntityName)) {
            realEntityName = "favouriteSubSessions";
        }
        return realEntityName;
    }

}
