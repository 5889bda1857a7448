/*
 * Asks the server for entity record counts. Each public method builds a URL from the settings'
 * server name and a NetConstants endpoint, then opens it through the inherited
 * OkUrlFactoryWrapper. It adds headers for the given data version and, on success, parses the body
 * into a JSON object on the returned result. A non-success status does not throw; the result then
 * carries the response code and no JSON, while I/O errors propagate as IOException.
 */
package com.ixnelio.common.net.providers;

import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.NetConstants;
import com.ixnelio.common.net.OkUrlFactoryWrapper;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.net.utils.HttpAction;
import com.ixnelio.common.platform.INetworkSettings;
import com.ixnelio.common.platform.json.IJsonManager;
import com.ixnelio.common.platform.json.IJsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.inject.Inject;

public class CommonNetworkDownloader extends CommonNetworkBase {

    /**
     * Same settings object given to the superclass, kept here for the server name and request
     * headers.
     */
    protected INetworkSettings mSettings;
    /** Used to create JSON objects */
    protected IJsonManager mJsonManager;

    @Inject
    public CommonNetworkDownloader(INetworkSettings networkSettings, IJsonManager jsonManager, OkUrlFactoryWrapper urlFactory) {
        super(networkSettings, urlFactory);
        this.mSettings = networkSettings;
        this.mJsonManager = jsonManager;
    }

    public NetworkResultJsonContent getEntityCounts(Long appBucket, GenieEntity[] entities, String dataVersion) throws IOException {
        NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.GET);

        // For appBucket 7 and entities named "a" and "b", the server name is followed by
        // /secure/rest/apps/7/rpc/dataCounts?entities=a,b.
        String serverURL = mSettings.getServerName() + String.format(NetConstants.REST_ENTITY_COUNTS_ENDPOINT, appBucket, getEntityNamesCSV(entities));
        HttpURLConnection netConnection = getOkUrlFactory().open(CommonNetworkUtils.getUrl(serverURL));

        mSettings.addRequestHeaders(netConnection, dataVersion);

        netConnection.connect();

        int responseCode = netConnection.getResponseCode();
        // Passing null as the internal error code makes getInternalErrorCode return null, not
        // UNKNOWN, for this result.
        result.setIsSuccesful(CommonNetworkUtils.isRequestSuccessful(netConnection, responseCode), responseCode, null);

        if (result.isSuccesful()) {
            // get the response
            String jsonString = getResponseBodyAsString(netConnection);
            // The body is read only after a successful status, so an error response never reaches
            // the JSON parser.
            IJsonObject jsonObj = mJsonManager.createJsonObject(jsonString);
            result.setJsonObject(jsonObj);
        }
        return result;
    }

    /**
     * Joins entity names with commas. The array must hold at least one entity, since
     * deleteCharAt(-1) on an empty builder throws StringIndexOutOfBoundsException.
     */
    private String getEntityNamesCSV(GenieEntity[] entities) {
        StringBuilder builder = new StringBuilder();

        for (GenieEntity entity : entities) {
            builder.append(entity.getEntityName());
            builder.append(",");
        }
        // Drops the comma added after the last name, so names "a" and "b" give "a,b".
        builder.deleteCharAt(builder.length() - 1);

        return builder.toString();
    }

    public NetworkResultJsonContent getEntityCount(GenieEntity entity, String dataVersion) throws IOException {
        NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.GET);

        // Same request flow as getEntityCounts for a single entity; for entity "a" the path is
        // /secure/rest/a/rpc/count.
        String serverURL = mSettings.getServerName() + String.format(NetConstants.REST_ENTITY_COUNT_ENDPOINT, entity.getEntityName());
        HttpURLConnection netConnection = getOkUrlFactory().open(CommonNetworkUtils.getUrl(serverURL));

        mSettings.addRequestHeaders(netConnection, dataVersion);

        netConnection.connect();

        int responseCode = netConnection.getResponseCode();
        result.setIsSuccesful(CommonNetworkUtils.isRequestSuccessful(netConnection, responseCode), responseCode, null);

        if (result.isSuccesful()) {
            // get the response
            String jsonString = getResponseBodyAsString(netConnection);
            IJsonObject jsonObj = mJsonManager.createJsonObject(jsonString);
            result.setJsonObject(jsonObj);
        }
        return result;
    }
}
