/*
 * Runs a login check off the UI thread by sending a GET to the given URL with login headers built
 * from the auth string and namespace. A successful response is parsed with Gson into a profile
 * model whose data becomes the visitor in a NetworkResultAuth. That result also carries the HTTP
 * code and, on failure, an internal error code. With a non-zero namespace, a successful login then
 * uploads favourites for each favouritable entity type and afterwards notables through the
 * datastore's Udm. Connection, JSON and I/O failures are caught and recorded in the result rather
 * than thrown.
 */
package com.allerio.android.utils.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.access.UdmEntityLists;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.NetworkResultAuth;
import com.ixnelio.android.net.container.gson.rpc.WhoamiRpcModel;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.common.net.NetworkHeaders;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.utils.HttpAction;
import com.github.ignition.support.http.IgnitedHttp;
import com.github.ignition.support.http.IgnitedHttpRequest;
import com.github.ignition.support.http.IgnitedHttpResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.ConnectException;

public class AttemptLoginTask extends AsyncTask<String, Void, NetworkResultAuth> implements NetworkHeaders{

    // ==========================================================================
    // Private Members
    // ==========================================================================

    private final Context mContext;
    private final String mAuthString;
    private final String mUrl;
    /**
     * A value of 0 selects the branch that marks the login successful without uploading favourites
     * or notables.
     */
    private long mNamespace;

    // ==========================================================================
    // Constructor
    // ==========================================================================

    public AttemptLoginTask(Context context, String authString, String url, Long namespace) {
        mContext = context;
        mAuthString = authString;
        mUrl = url;
        // The Long argument is unboxed into the primitive field here, so passing null throws
        // NullPointerException.
        mNamespace = namespace;
    }

    // ==========================================================================
    // Protected Methods
    // ==========================================================================

    @Override
    protected NetworkResultAuth doInBackground(String... arg0) {
        final NetworkResultAuth netResult = new NetworkResultAuth(HttpAction.GET);

        final IgnitedHttp http = NetworkDownloader.getHttpClient(null, false);
        final IgnitedHttpRequest req = http.get(mUrl);

        final NetworkDownloader dl = new NetworkDownloader(mContext, mAuthString);
        // Headers must be added before send(); only the request built from the http client is
        // sent, and the downloader is used here just for its header utilities.
        dl.getNetworkHeaderUtils().addRequestHeadersForLogin(req, null, mNamespace);

        // Stays -1 when send() throws, so the catch blocks record -1 as the HTTP code in that
        // case.
        int responseCode = -1;

        try {
            final IgnitedHttpResponse res = req.send();
            responseCode = res.getStatusCode();
            Log.debug("^ LOGINTASK: res "+res.toString());
            Log.debug("^ LOGINTASK: HTTP code         : " + responseCode);

            // When this check fails, the result is marked unsuccessful with HTTP_NOT_2xx and no
            // body is read.
            final boolean reqSuccess = NetworkUtils.isRequestSuccessful(req, responseCode);
            if (reqSuccess) {
                // Download success: parse the response into a fancy GSON object
                final Gson gson = new Gson();
                // Malformed JSON makes Gson throw JsonSyntaxException, which the catch below turns
                // into JSON_EXCEPTION with the real HTTP code kept.
                final WhoamiRpcModel userProfile = gson.fromJson(
                                                        NetworkBase.getResponseBodyAsString(res),
                                                        WhoamiRpcModel.class);
                if (userProfile == null) {
                    // Gson returns null for an empty body, so throwing here sends that case down
                    // the same JSON_EXCEPTION path as malformed JSON.
                    throw new JsonSyntaxException("Empty or null response body");
                }

                if (mNamespace == 0) {
                    netResult.setIsSuccesful(true, responseCode, null);
                    // A body that parses to JSON null is rejected above and handled by the
                    // JsonSyntaxException catch block below.
                    netResult.setVisitor(userProfile.getData());
                }
                else {
                    netResult.setIsSuccesful(true, responseCode, null);
                    netResult.setVisitor(userProfile.getData());
                    // Favourites are uploaded once per entity type in the array, and notables only
                    // after all of them.
                    if (netResult.isSuccesful()) {
                        final GenieConnectDatabase egdb = DataStoreSingleton.getInstance(mContext).getDB();
                        final String[] arrayFavs = UdmEntityLists.getFavouritableEntities();
                        for (String entity : arrayFavs) {
                            egdb.getUdm().favouritesUpload(entity);
                        }
                        egdb.getUdm().notablesUpload();
                    }
                }
            }
            else {
                // Non-2xx HTTP code
                netResult.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);

            }

        } catch (ConnectException e) {
            // ConnectException is a subclass of IOException, so its catch must come before the
            // IOException one to be reachable and to get its own error code.
            Log.err("^ LOGINTASK: attemptUserLogin(): ConnectException: " + e.getMessage());
            netResult.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.CONNECTION_EXCEPTION);
            e.printStackTrace();

        } catch (JsonSyntaxException e) {
            Log.err("^ LOGINTASK: attemptUserLogin(): JsonSyntaxException: " + e.getMessage());
            netResult.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            e.printStackTrace();

        } catch (IOException e) {
            Log.err("^ LOGINTASK: attemptUserLogin(): IOException:" + e.getMessage());
            netResult.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
            e.printStackTrace();
        }

        // Always a non-null result, whether the call succeeded or failed.
        return netResult;
    }

}
