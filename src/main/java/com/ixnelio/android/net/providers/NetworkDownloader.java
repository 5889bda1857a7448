package com.ixnelio.android.net.providers;

import android.content.Context;
import android.util.Pair;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.GsonHelper;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.NetworkResultStringContent;
import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.ixnelio.android.net.container.gson.entities.AppGsonModel;
import com.ixnelio.android.platform.json.GenieJsonArray;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.NetConstants;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.container.NetworkResultGsonContent;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.net.utils.HttpAction;
import com.ixnelio.common.utils.StreamUtils;
import com.github.ignition.support.http.IgnitedHttpRequest;
import com.github.ignition.support.http.IgnitedHttpResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches entities, app lists, config and data versions from the REST server under
 * "/secure/rest/". The methods that return a result object report connection, IO and parse
 * failures through it instead of throwing; its HTTP code stays -1 when no response arrived.
 */
public class NetworkDownloader extends NetworkBase {
    /**
     * These values pick the filter in getApps. Live is 1 and archived is 2, so the numbers do not
     * follow the order the constants are declared in.
     */
    public static final int REQUEST_CMS_ALL_APPS = 0;
    public static final int REQUEST_CMS_ARCHIVED_APPS = 2;
    public static final int REQUEST_CMS_LIVE_APPS = 1;

    /**
     * The access token is the visitor auth string taken from the context.
     */
    public NetworkDownloader(Context context, long namespace) {
        super(context, getVisitorAuthString(context), namespace);
    }

    public NetworkDownloader(Context context, String accessToken) {
        // The namespace is read from the stored config only once, here. Later config changes do
        // not reach this instance.
        this(context, accessToken, DataStoreSingleton.getInstance(context).getConfig(context, false).getNamespace());
    }


    public NetworkDownloader(Context context, String accessToken, long namespace) {
        super(context, accessToken, namespace);
    }

    /**
     * For Dagger DI.
     */
    @Inject
    public NetworkDownloader(@Named("appContext") Context context) {
        // Both the auth string and the namespace are fixed when the object is built, as in the
        // constructors above.
        this(context,
                getVisitorAuthString(context),
                DataStoreSingleton.getInstance(context).getConfig(context, false).getNamespace()
        );
    }



    // -------------------------------------------------------------------------------------------------------------------------->
    // ------------------------------------------- REQUEST METHODS FOR ENTITY ACCESS -------------------------------------------->
    // -------------------------------------------------------------------------------------------------------------------------->

    /**
     * Sends a HEAD request for a single entity. Any body that comes back is parsed as a JSON object, or failing that as a
     * JSON array; the range values of the result are always -1.
     */
    public NetworkResultJsonContent doHeadRequestForEntity(GenieEntity entity, String parentId) {
        final StringBuilder sb = new StringBuilder();
        // This gives "<rest server>/secure/rest/<entity name>/<parentId>". parentId is appended as
        // given, so a null id becomes the text "null".
        sb.append(getRestServer(getContext())).append("/secure/rest/").append(entity.getEntityName()).append("/").append(parentId);

        String url = sb.toString();
        NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.HEAD);
        int responseCode = -1;

        Log.info("^ NET: doHeadRequestForEntity() - " + entity.getEntityName() + "/" + parentId);

        final long startTime = System.currentTimeMillis();

        // ConnectException is a subclass of IOException, so its catch must come first to keep its
        // own error code.
        try {
            /*
             * Create the URLConnection
             */


            HttpURLConnection httpUrlConn = getOkUrlFactory().open(NetworkUtils.getUrl(url));
            httpUrlConn.setRequestMethod("HEAD");

            // Connecting and reading each get their own 5000 ms limit.
            final int timeout = 5000;
            httpUrlConn.setConnectTimeout(timeout);
            httpUrlConn.setReadTimeout(timeout);

            // Headers go out with no data version and a namespace of -1.
            getNetworkHeaderUtils().addRequestHeaders(httpUrlConn, null, -1L);

            /*
             * Connect it and get response code
             */
            responseCode = httpUrlConn.getResponseCode();

            if (NetworkUtils.isRequestSuccessful(httpUrlConn, responseCode)) {

                // Read the body as a string
                BufferedReader in = new BufferedReader(new InputStreamReader(httpUrlConn.getInputStream()), 4800);
                StringBuilder responseBuffer = new StringBuilder();
                String line;

                while ((line = in.readLine()) != null) {
                    responseBuffer.append(line);
                }
                StreamUtils.close(in);

                // An empty body leaves both the object and the array unset, yet the result below
                // is still successful.
                if (responseBuffer.length() > 0) {
                    try {
                        result.setJsonObject(GenieJsonObject.fromRaw(new JSONObject(responseBuffer.toString())));
                    } catch (JSONException e) {
                        try {
                            result.setJsonArray(GenieJsonArray.fromRaw(new JSONArray(responseBuffer.toString())));
                        } catch (JSONException e2) {
                            // Body is neither a JSON object nor a JSON array; ignore it
                        }
                    }
                }


                result.setNextRangeStart(-1);
                result.setRangeMax(-1);
                result.setIsSuccesful(true, responseCode, null);

                Log.debug("^ NET: HTTP code: " + responseCode + " (" + result.getNextRangeStart() + " / " + result.getRangeMax()
                        + ")");
            } else {
                // FAIL: STATUS NOT 2XX
                Log.warn("^ NET: HTTP code: " + responseCode);
                result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);
            }

        } catch (ConnectException e) {
            // FAIL: CONNECTION EXCEPTION
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.CONNECTION_EXCEPTION);
            e.printStackTrace();
        } catch (IOException e) {
            // FAIL: UNKNOWN IO EXCEPTION
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
            e.printStackTrace();
        }

        final long endTime = System.currentTimeMillis();
        // This runs after the catch blocks, so the elapsed time also counts failed attempts.
        result.setTimeElapsed(endTime - startTime);

        return result;
    }

    /**
     * @param mode one of the REQUEST_CMS types: 0 gives all apps, 1 gives live apps only and 2 gives archived apps only. Any
     *        other value gives all apps.
     */

    public NetworkResultGsonContent getApps(int mode) {
        Log.info("^ NET: Getting apps... Mode: " + mode);
        String additionalParams = null;
        switch (mode) {
            case REQUEST_CMS_ALL_APPS:
                additionalParams = null;
                break;
            case REQUEST_CMS_LIVE_APPS:
                additionalParams = "isArchived=false";
                break;
            case REQUEST_CMS_ARCHIVED_APPS:
                additionalParams = "isArchived=true";
                break;
        }
        return getLiveDataArray(AppGsonModel.class, GenieEntity.APP, false, null, null, additionalParams);
    }



    /**
     * Returns the raw config body. It returns null for any non-2xx code or failed request. The
     * useDefaultHeaders false path sends the given data version and namespace as headers.
     */
    public String getConfig(long namespace, String dataversion) {

        final StringBuilder sb = new StringBuilder();
        sb.append(getRestServer(getContext())).append("/secure/rest/configs/1");
        String url = sb.toString();

        NetworkResultStringContent tmp = getHttpBodyAsString(url, false, namespace, dataversion);

        Log.info(String.format("^ NET: Getting app config ... URL: %s", url));

        int responseCode = tmp.getResponseCode();
        String response = null;
        if (NetworkUtils.isRequestSuccessful(HttpAction.GET, responseCode)) {
            Log.info("^ NET: Got app config.");
            response = tmp.getContent();
        }

        return response;
    }



    /**
     * Downloads a single entity as JSON.
     */
    public NetworkResultJsonContent getEntity(GenieEntity entity, long id) {
        final String url = contructEntityUrl(entity, id, true);
        Log.info("^ NET: getting " + entity.getEntityName() + "/" + id);
        return getLiveData(url);
    }

    /**
     * Downloads a single entity from the REST API and deserializes it with GSON into the given model class.
     * 
     * @param entity an individual entity to download
     * @param id the id number to download
     */
    public NetworkResultGsonContent getEntityAsGson(final Class<? extends BaseGsonModel> clazz, final GenieEntity entity,
            final long id, final String dataversion) {
        final String url = contructEntityUrl(entity, id, true);
        Log.info("^ NET: getEntityAsGson() - " + url);

        final long startTime = System.currentTimeMillis();

        // This is a default Gson, so the model's field names must match the JSON keys unless the
        // model annotates them.
        Gson gson = new GsonBuilder().create();
        NetworkResultGsonContent result = new NetworkResultGsonContent(HttpAction.GET);

        NetworkResultStringContent resTmp = getHttpBodyAsString(url, true, getNamespace(), dataversion);

        int responseCode = resTmp.getResponseCode();

        // Serialize JSON to Object
        try {

            // Success comes from the string request's own flag. On failure, its HTTP code and
            // internal error code are passed through unchanged.
            if (resTmp.isSuccesful()) {
                // An empty body makes Gson return null, which then becomes the payload of a
                // successful result.
                BaseGsonModel o = gson.fromJson(resTmp.getContent(), clazz);
                result.setPayload(o, entity.getEntityName());
                result.setIsSuccesful(true, responseCode, null);
            } else {
                result.setIsSuccesful(false, resTmp.getResponseCode(), resTmp.getInternalErrorCode());
            }

        } catch (JsonSyntaxException e) {
            // The HTTP code stored here is the successful one. Callers have to check the internal
            // error code, not the HTTP code, to spot a parse failure.
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            e.printStackTrace();
        }

        final long endTime = System.currentTimeMillis();
        result.setTimeElapsed(endTime - startTime);

        return result;
    }

    /**
     * Gets all the comments that are registered against the given activity stream post.
     * 
     * @param id the ID of the post
     */
    public NetworkResultJsonContent getActivityStreamComments(Long id) {
        // For example, id 42 gives "activityStreamPost=42". A null id gives
        // "activityStreamPost=null".
        String activityStreamPost = String.format("activityStreamPost=%s", id);
        return getEntityCollection(GenieEntity.ACTIVITYSTREAMPOST, false, activityStreamPost);
    }

    /**
     * Get an entityCollection with the given query parameters added to the REST URL, no sort, limit or offset.
     */
    public NetworkResultJsonContent getEntityCollection(final GenieEntity entity, final boolean isProfileRequest,
            String query) {
        // -1 for limit and offset means neither parameter is sent.
        return getEntityCollection(entity, isProfileRequest, false, -1, -1, query);
    }

    /**
     * Get an entityCollection with no sort, limit, offset or query.
     */
    public NetworkResultJsonContent getEntityCollection(final GenieEntity entity, final boolean isProfileRequest) {
        return getEntityCollection(entity, isProfileRequest, false, -1, -1);
    }

    /**
     * Get an entityCollection with no additional query.
     */
    public NetworkResultJsonContent getEntityCollection(final GenieEntity entity, final boolean isProfileRequest,
            final boolean isTimeStampRequest, final int limit, final int offset) {
        return getEntityCollection(entity, isProfileRequest, isTimeStampRequest, limit, offset, null);
    }

    /**
     * Get an entityCollection of live entities. Limit and offset are only added when greater than 0.
     */
    public NetworkResultJsonContent getEntityCollection(final GenieEntity entity, final boolean isProfileRequest,
            final boolean isTimeStampRequest, final int limit, final int offset, String query) {

        final StringBuilder sb = new StringBuilder();

        // For example, limit 20, offset 40, both flags set and query "a=b" give
        // "...?liveStatus=4&sort(-timestamp)&_full&_offset=40&_limit=20&a=b". The query must not
        // start with "&", because one is added here.
        sb.append(getRestServer(getContext()))
                .append("/secure/rest/")
                .append(entity.getEntityName())
                .append("?liveStatus=")
                .append(NetConstants.DATA_LIVE_STATUS)
                .append(isTimeStampRequest ? "&sort(-timestamp)" : "")
                .append(isProfileRequest ? "&_full" : "")
                .append(offset > 0 ? "&_offset=" + Integer.toString(offset) : "")
                .append(limit > 0 ? "&_limit=" + Integer.toString(limit) : "")
                .append(StringUtils.has(query) ? "&" + query : "");

        String url = sb.toString();

        Log.info("^ NET: getting EntityCollection2: " + entity.getEntityName());
        Log.info("^ NET: getting EntityCollection2 url - " + url);

        return getLiveData(url);
    }


    public NetworkResultStringContent getHttpBodyAsString(final String url, final boolean useDefaultHeaders) {
        return getHttpBodyAsString(url, true, 0L, null);
    }

    /**
     * Sends a GET and, on 2xx, returns the body as text; otherwise the content is null. With
     * useDefaultHeaders true, the headers carry no data version, and the namespace and dataversion
     * arguments go unused. With false, both are sent.
     */
    public NetworkResultStringContent getHttpBodyAsString(final String url, final boolean useDefaultHeaders, final long namespace, final String dataversion) {
        Log.debug(String.format("^ NET: getHttpBodyAsString(%s , %s , %s , %s )", url, useDefaultHeaders, namespace + "", dataversion));

        NetworkResultStringContent result = new NetworkResultStringContent(HttpAction.GET);

        int responseCode = -1;

        final long startTime = System.currentTimeMillis();
        // ClientProtocolException extends IOException, so it must be caught first. It is reported
        // as UNKNOWN, not IO_EXCEPTION.
        try {

            HttpURLConnection conn = getOkUrlFactory().open(NetworkUtils.getUrl(url));

            if (useDefaultHeaders)
                getNetworkHeaderUtils().addRequestHeaders(conn, (String) null);
            else
                getNetworkHeaderUtils().addRequestHeaders(conn, dataversion, namespace);

            if (getNetworkHeaderUtils() != null && getNetworkHeaderUtils().getHeaderList() != null) {
                Log.debug("^ NET: request Headers:");
                for (Pair<String, String> p : getNetworkHeaderUtils().getHeaderList()) {
                    // Header values may carry credentials, so only the names are logged
                    Log.debug("^ NET: Header: " + p.first);
                }
            }

            Log.info(String.format("^ NET: URL: %s", conn.getURL()));

            conn.connect();

            responseCode = conn.getResponseCode();

            if (NetworkUtils.isRequestSuccessful(conn, responseCode)) {
                result.setIsSuccesful(true, responseCode, NetworkResult.EgInternalErrorCode.UNKNOWN);
                result.setContent(NetworkBase.getResponseBodyAsString(conn));
            } else {
                result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);
                result.setContent(null);
            }

        } catch (ClientProtocolException ex) {
            Log.warn("^ NET: Exception: " + ex);
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.UNKNOWN);
        } catch (IOException ex) {
            Log.warn("^ NET: Exception: " + ex);
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
        }

        final long endTime = System.currentTimeMillis();
        result.setTimeElapsed(endTime - startTime);

        return result;
    }

    public String getLatestDataVersion(String dataversion) {

        final StringBuilder sb = new StringBuilder();
        // "%3E" is the percent-encoded '>'. The query asks for data versions whose timestamp is
        // greater than the given value, sorted by timestamp. The value itself is appended without
        // encoding.
        sb.append(getRestServer(getContext()))
                .append("/secure/rest/dataversions?liveStatus=")
                .append(NetConstants.DATA_LIVE_STATUS)
                .append("&timestamp=%3E")
                .append(dataversion)
                .append("&sort(timestamp)");
        String url = sb.toString();

        Log.info("^ NET: Getting dataversions since " + dataversion + "...");

        try {
            NetworkResultStringContent tmp = getHttpBodyAsString(url, true);
            int responseCode = tmp.getResponseCode();

            // Null is returned when the request fails, when the list is empty, or when the body is
            // not a JSON array.
            if (NetworkUtils.isRequestSuccessful(HttpAction.GET, responseCode)) {

                JSONArray ja = new JSONArray(tmp.getContent());

                if (ja.length() > 0) {
                    // The list is sorted by timestamp, so the last entry is the latest
                    JSONObject latest = ja.getJSONObject(ja.length() - 1);
                    // optString gives "" rather than null when the entry has no "name", so callers
                    // may receive an empty version string.
                    String v = latest.optString("name");

                    Log.info("^ NET: Got dataversion=" + v);

                    return v;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Gets a single {@link GenieJsonObject} or a {@link GenieJsonArray} via HTTP url connect. The task may take a long time.
     * 
     * @param url the url to get
     */
    private NetworkResultJsonContent getLiveData(String url) {

        NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.GET);

        HttpURLConnection con = getOkUrlFactory().open(NetworkUtils.getUrl(url));

        getNetworkHeaderUtils().addRequestHeaders(con, (String) null);

        Log.info("^ NET: getLiveData() - " + url);

        int responseCode = -1;

        final long startTime = System.currentTimeMillis();

        // ConnectException must stay ahead of IOException, its superclass. JSONException is
        // checked separately so parse failures get their own code.
        try {

            con.connect();

            responseCode = con.getResponseCode();

            if (NetworkUtils.isRequestSuccessful(con, responseCode)) {

                final String res = getResponseBodyAsString(con);

                try {
                    // An array is tried first. If it is not an array, a JSONException from the
                    // object parse reaches the outer catch and the result fails with
                    // JSON_EXCEPTION. The HEAD request behaves differently: it keeps an unparsable
                    // body as a success.
                    result.setJsonArray(GenieJsonArray.fromRaw(new JSONArray(res)));
                } catch (JSONException e) {
                    result.setJsonObject(GenieJsonObject.fromRaw(new JSONObject(res)));
                }

                // The range values are read from the response so callers can page further.
                result.setNextRangeStart(getNextRangeStart(con));
                result.setRangeMax(getRangeMax(con));
                result.setIsSuccesful(true, responseCode, null);

                Log.debug("^ NET: HTTP code: " + responseCode + " (" + result.getNextRangeStart() + " / " + result.getRangeMax()
                        + ")");

            } else {
                // FAIL! STATUS NOT 2XX
                Log.warn("^ NET: HTTP code: " + responseCode);
                result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);
            }

        } catch (ConnectException e) {
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.CONNECTION_EXCEPTION);
            e.printStackTrace();
        } catch (JSONException e) {
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            e.printStackTrace();
        } catch (IOException e) {
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
            e.printStackTrace();
        }

        final long endTime = System.currentTimeMillis();
        result.setTimeElapsed(endTime - startTime);

        return result;
    }

    /**
     * Get a list from the API and convert it into GSON objects.
     * 
     * @param clazz The model to map the json array to.
     * @param entity The entity we want to retrieve
     * @param useProfileFields whether or not we want a full download
     * @return the result of the API query
     */
    public NetworkResultGsonContent getLiveDataArray(final Class<? extends BaseGsonModel> clazz, final GenieEntity entity,
            final boolean useProfileFields) {
        // Sends no data version, modified-since value or extra parameters.
        return getLiveDataArray(clazz, entity, useProfileFields, null, null, null);
    }


    /**
     * Get a list from the API page by page (till the data runs out) and convert it into GSON objects.
     * 
     * @param clazz The model to map the json array to.
     * @param entity The entity we want to retrieve
     * @param useProfileFields whether or not we want a full download
     * @param versionName The data version sent in the request headers
     * @param modifiedSince Used when returning modified records
     * @param additionalParams Additional query parameters
     * 
     * @return the result of the API query
     */
    public NetworkResultGsonContent getLiveDataArray(final Class<? extends BaseGsonModel> clazz, final GenieEntity entity,
            final boolean useProfileFields, final String versionName, final String modifiedSince, final String additionalParams) {

        long time1 = System.currentTimeMillis();

        String entityName = entity.getEntityName();
        Log.info("^ NET: Getting Live Data Array of " + entityName + " for app (" + getNamespace() + ")...");

        // Sets the page size for every request in the loop. getVisitors uses getOffsetLimit(true)
        // instead.
        int offsetLimit = getOffsetLimit(false);

        Gson gson = new GsonBuilder().create();
        NetworkResultGsonContent result = new NetworkResultGsonContent(HttpAction.GET);
        int responseCode = -1;
        boolean runOk = true;
        int nextOffset = 0;
        List<Object> resultList = new ArrayList<Object>();
        result.setIsSuccesful(runOk, responseCode, null);
        final long startTime = System.currentTimeMillis();
        // The first page always requests offset 0. Each later offset is the next range start
        // reported by the previous response. The loop ends once that value is negative or any
        // request fails.
        while (runOk && (nextOffset >= 0)) {
            /*
             * Add params to to the entity string
             */
            final String urlParams = getUrlParams(useProfileFields, nextOffset, offsetLimit, modifiedSince, null, additionalParams);
            final String url = getRestServer(getContext()) + "/secure/rest/" + entityName + urlParams;
            IgnitedHttpRequest req = mIgnitedHttp.get(url);

            /*
             * Add headers to the request
             */
            getNetworkHeaderUtils().addRequestHeaders(req, versionName);

            try {
                IgnitedHttpResponse res = req.send();
                responseCode = res.getStatusCode();
                if (NetworkUtils.isRequestSuccessful(req, responseCode)) {
                    nextOffset = getNextRangeStart(res);
                    int maxOffet = getRangeMax(res);
                    // typed JSON from HTTP response
                    Log.info("^ NET: HTTP code " + responseCode + " for " + entityName + " (" + nextOffset + " / " + maxOffet
                            + ")");
                    // Each page must be a JSON array of clazz. Any other shape throws
                    // JsonSyntaxException and stops the loop.
                    resultList.addAll((Collection<? extends Object>) gson.fromJson(new InputStreamReader(getResponseBody(res)),
                            GsonHelper.getListTypeForClass(clazz)));
                    // The payload is the same list that grows page by page. After a later failure,
                    // the result still holds the pages already read while reporting unsuccessful.
                    result.setPayload(resultList);
                    // The range values always describe the last page that succeeded.
                    result.setNextRangeStart(getNextRangeStart(res));
                    result.setRangeMax(getRangeMax(res));

                    result.setIsSuccesful(runOk, responseCode, null);
                } else {
                    Log.warn("^ NET: HTTP code " + responseCode + " for " + entityName);
                    Log.warn("^ NET: The URL was " + url);
                    runOk = false;
                    result.setIsSuccesful(runOk, responseCode, NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);
                }
            } catch (ConnectException e) {
                Log.err("^ NET: getLiveDataArray() for '" + entityName + "' ConnectException: " + e.getMessage());
                Log.err("^ NET: The URL was " + url);
                e.printStackTrace();
                runOk = false;
                result.setIsSuccesful(runOk, responseCode, NetworkResult.EgInternalErrorCode.CONNECTION_EXCEPTION);
            } catch (IOException e) {
                Log.err("^ NET: getLiveDataArray() for '" + entityName + "' IOException: " + e.getMessage());
                Log.err("^ NET: The URL was " + url);
                e.printStackTrace();
                runOk = false;
                result.setIsSuccesful(runOk, responseCode, NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
            } catch (JsonSyntaxException e) {
                Log.err("^ NET: getLiveDataArray() for '" + entityName + "' JsonSyntaxException: " + e.getMessage());
                Log.err("^ NET: The URL was " + url);
                e.printStackTrace();
                runOk = false;
                result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            }
        }
        long time2 = System.currentTimeMillis();
        Log.debug("^ NET: getLiveDataArray() - '" + entityName + "' Time taken: "
                + StringUtils.getHumanReadableTime((time2 - time1)));
        final long endTime = System.currentTimeMillis();
        result.setTimeElapsed(endTime - startTime);
        return result;
    }

    public NetworkResultJsonContent getRecommendedVisitors() {
        final String url = getRestServer(getContext()) + "/secure/rest/visitors/rpc/recommend"
                + "?_full";

        Log.info("^ NET: recommendedvisitors...");
        return getLiveData(url);
    }

    public NetworkResultJsonContent getUserMugshotUpload(final long genieVisitorId) {
        final String url = getRestServer(getContext()) + "/secure/rest/visitors/" + genieVisitorId
                + "/rpc/getmugshotuploadurl";
        Log.info("^ NET: Getting image upload path: " + url);
        return getLiveData(url);
    }

    public NetworkResultJsonContent getUserProfile() {
        final String url = getRestServer(getContext()) + "/secure/rest/visitors/rpc/whoami";
        Log.info("^ NET: whoami?...");
        return getLiveData(url);
    }

    public NetworkResultJsonContent getVisitors(String query, int offset) {
        // Unlike getEntityCollection, the offset is always sent, even when it is 0. For example,
        // query "q=x" with offset 0 gives
        // "...search?_full&q=x&_offset=0&_limit=<getOffsetLimit(true)>".
        final String url = getRestServer(getContext()) + "/secure/rest/visitors/rpc/search"
                + "?_full"
                + (StringUtils.has(query) ? ("&" + query) : "") + "&_offset=" + offset + "&"
                + "_limit=" + getOffsetLimit(true);
        Log.info("^ NET: searching visitors...");
        return getLiveData(url);
    }

}
