/*
 * Fetches lists of entities from a REST server and wraps them in NetworkResultEntityContent. The
 * shorter getEntityCollection overloads pass false for full and -1 for offset and limit into the
 * full overload. That overload reads the entity's static ENTITY_NAME by reflection, builds the
 * query URL on the server chosen by ReachabilityManager, and hands it to getEntityData.
 * getEntityData opens the connection through the inherited URL factory, adds headers from
 * mSettings, deserializes the body with mJsonManager, and records the status, range values and
 * elapsed time. Reflection failures are logged and give a null result, while network failures give
 * a result marked unsuccessful.
 */
package com.ixnelio.android.net.providers;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.container.gson.NetworkResultEntityContent;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.net.OkUrlFactoryWrapper;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.providers.CommonNetworkDownloader;
import com.ixnelio.common.net.utils.HttpAction;
import com.ixnelio.common.platform.INetworkSettings;
import com.ixnelio.common.platform.json.IJsonManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.http.NameValuePair;

/**
 * Download entity data from the WebService. Failures are reported through the returned result
 * rather than thrown.
 */
public class NetworkDownloaderV2 extends CommonNetworkDownloader {

    private ReachabilityManager mReachabilityManager;
    private Context mAppContext;

    @Inject
    public NetworkDownloaderV2(
            @Named("appContext") Context appContext,
            ReachabilityManager reachabilityManager,
            INetworkSettings networkDownloaderSettings, IJsonManager jsonManager,
            OkUrlFactoryWrapper okUrlFactoryWrapper) {
        super(networkDownloaderSettings, jsonManager, okUrlFactoryWrapper);

        mAppContext = appContext;
        mReachabilityManager = reachabilityManager;
    }

    private String getRestServer() {
        // The server is looked up on every request and not cached, so each call uses whatever
        // server the reachability manager returns at that moment.
        return mReachabilityManager.getServer(mAppContext);
    }

    public <T extends EGEntity> NetworkResultEntityContent<List<T>> getEntityCollection(
            Class<T> entityClass,
            NameValuePair... params) {
        // Passing -1 for offset and limit means neither parameter is added, because only positive
        // values are appended.
        return getEntityCollection(entityClass, false, -1, -1, params);
    }

    public <T extends EGEntity> NetworkResultEntityContent<List<T>> getEntityCollection(
            Class<T> entityClass, boolean full, NameValuePair... params) {
        return getEntityCollection(entityClass, full, -1, -1, params);
    }

    public <T extends EGEntity> NetworkResultEntityContent<List<T>> getEntityCollection(
            Class<T> entityClass, boolean full, int offset, int limit, NameValuePair... params) {
        // Stays null when ENTITY_NAME cannot be read, so callers have to check for null as well as
        // for the success flag.
        NetworkResultEntityContent<List<T>> result = null;
        try {
            // getField only finds public fields, and passing null to get reads the static value
            // shared by the class.
            String entityName = (String) entityClass.getField("ENTITY_NAME").get(null);
            StringBuilder url = new StringBuilder();
            url.append(this.getRestServer() + "/secure/rest/");
            url.append(entityName);
            // liveStatus=4 is always the first query parameter, so every later parameter can start
            // with an ampersand.
            url.append("?liveStatus=4");
            url.append((full) ? "&_full" : "");
            // For example, offset 0 and limit 20 produce "?liveStatus=4&_limit=20": the zero
            // offset is dropped because only values above 0 are added.
            url.append((offset > 0) ? "&_offset=" + Integer.toString(offset) : "");
            url.append((limit > 0) ? "&_limit=" + Integer.toString(limit) : "");

            // Each pair is appended as name=value in the given order, so a pair ("a", "1") adds
            // "&a=1".
            if (params != null) {
                for (NameValuePair param : params) {
                    url.append("&");
                    url.append(param.getName());
                    url.append("=");
                    url.append(param.getValue());
                }
            }

            result = getEntityData(entityClass, url.toString());
        } catch (NoSuchFieldException ex) {
            // Reflection failures are logged rather than thrown, and the method then returns the
            // null result.
            Log.err("entity class " + entityClass + " does not have an ENTITY_NAME field", ex);
        } catch (IllegalAccessException ex) {
            Log.err("entity class " + entityClass + " does not have an accessible ENTITY_NAME field", ex);
        }

        return result;
    }

    /**
     * Gets the data pointed to by the url. On success sets the values of content and the range.
     * A failure is indicated by successful being set to false.
     * 
     * @param entityClass the entity type to deserialize
     * @param url the url to request
     * @return the result of the request
     */
    private <T extends EGEntity> NetworkResultEntityContent<List<T>> getEntityData(Class<T> entityClass, String url) {
        // The result starts out unset with the GET action; the steps below fill in either the
        // content or the failure details.
        NetworkResultEntityContent<List<T>> result = new NetworkResultEntityContent<>(HttpAction.GET);
        // now connect to the HTTPs server
        HttpURLConnection con = getOkUrlFactory().open(NetworkUtils.getUrl(url));
        mSettings.addRequestHeaders(con, null);
        Log.info("^ NET: getStringData() - " + url);

        // Stays -1 when connect or getResponseCode throws, so results for connection and I/O
        // failures carry -1 as their code.
        int responseCode = -1;
        // Timing starts before connect, so the elapsed time covers the connection, the transfer
        // and the deserialization.
        long startTime = System.currentTimeMillis();
        try {
            con.connect();

            responseCode = con.getResponseCode();
            if (NetworkUtils.isRequestSuccessful(con, responseCode)) {
                InputStream res = getResponseBody(con);
                List<T> entity;
                try {
                    entity = mJsonManager.deserializeListOfEntities(res, entityClass);
                } finally {
                    if (res != null) {
                        res.close();
                    }
                }

                result.setContent(entity);
                // Range values are read from the response before the finally block disconnects the
                // connection.
                result.setNextRangeStart(getNextRangeStart(con));
                result.setRangeMax(getRangeMax(con));

                result.setIsSuccesful(true, responseCode, null);
                Log.debug("^ NET: HTTP code: " + responseCode + " (" + result.getNextRangeStart() + " / " + result.getRangeMax() + ")");
            } else {
                Log.warn("^ NET: HTTP code: " + responseCode);
                result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);
            }
        } catch (ConnectException e1) {
            // ConnectException is a subclass of IOException, so its catch must come first to be
            // reported with its own error code.
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.CONNECTION_EXCEPTION);
            e1.printStackTrace();
        } catch (IOException e) {
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
            e.printStackTrace();
        } finally {
            // Disconnects on the success, HTTP error and exception paths alike.
            con.disconnect();
        }
        // Elapsed time is recorded whether or not the request succeeded.
        result.setTimeElapsed(System.currentTimeMillis() - startTime);
        return result;
    }
}
