package com.ixnelio.common.net.providers;

import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.io.FileHandler;
import com.ixnelio.common.net.OkUrlFactoryWrapper;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.container.NetworkResultGm;
import com.ixnelio.common.net.utils.HttpAction;
import com.ixnelio.common.platform.INetworkSettings;
import com.ixnelio.common.platform.INotificationHandler;
import com.ixnelio.common.utils.CommonLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Downloads batches of entities from the server and stores them as JSON files.
 */
public class CommonNetworkPersister extends CommonNetworkBase {
    private final FileHandler mFileHandler;
    private final INotificationHandler mNotificationHandler;
    private final INetworkSettings mNetworkSettings;

    /**
     * Constructs a CommonNetworkPersister instance
     */
    @Inject
    public CommonNetworkPersister(INotificationHandler notificationHandler, INetworkSettings networkSettings, OkUrlFactoryWrapper urlFactory, FileHandler fileHandler) {
        super(networkSettings, urlFactory);
        mNotificationHandler = notificationHandler;
        mNetworkSettings = networkSettings;
        mFileHandler = fileHandler;
    }

    /**
     * Downloads one batch of entities into a JSON file named after the entity and the offset.
     *
     * @param entity entity of which batch must be downloaded
     * @param dataVersion Data version
     * @param broadcastUpdate send a progress message when the batch is part of a larger set
     * @param downloadPath directory in which the file is saved
     * @param offset offset of the batch
     * @param batchSize number of entities in the batch
     * @param totalResults total number of entities available
     * @return a NetworkResult reflecting success or failure
     */
    public NetworkResult downloadEntitySetToFile(GenieEntity entity, String dataVersion, boolean broadcastUpdate, File downloadPath, int offset, int batchSize, int totalResults) {
        // A null entity still yields a usable name, so the URL and file name contain the literal
        // text "null" instead of throwing here.
        String entityName = (entity == null) ? "null" : entity.getEntityName();

        // Progress is only broadcast when the caller asks for it, both offset and total are known
        // (not -1), and the set spans more than one batch; a single-batch download stays silent.
        if (broadcastUpdate && offset != -1 && totalResults != -1 && totalResults > batchSize) {
            broadcastSyncUpdateMessage("Downloading " + entityName + " (" + offset + " / " + totalResults + ")");
        }

        // The query string carries the offset and batch size, so each call fetches exactly one
        // page of the entity set.
        String params = getUrlParams(true, offset, batchSize, null, null, null);
        String downloadurl = mNetworkSettings.getServerName() + "/secure/rest/" + entityName + params;

        // The file name combines entity and offset, e.g. offset 200 for "Exhibitor" gives
        // "Exhibitor_200.json"; two calls with the same entity and offset write to the same path.
        NetworkResultGm result = downloadGmFileV2(downloadurl, downloadPath.getAbsolutePath() + File.separator + entityName + "_" + offset + ".json", dataVersion);

        int responseCode = result.getResponseCode();
        // Success needs both a successful download and a code of exactly 200, because UNKNOWN
        // accepts only 200; any other 2xx code is treated as a failure here.
        if (result.isSuccesful() && CommonNetworkUtils.isRequestSuccessful(HttpAction.UNKNOWN, responseCode)) {
            CommonLog.info("^ NET: HTTP code " + responseCode + " for " + entityName + " (" + offset + " / " + totalResults + ")");
            // Re-marks the result as successful with a null internal error code, replacing the
            // UNKNOWN code set during the download.
            result.setIsSuccesful(true, result.getResponseCode(), null);
        } else {
            CommonLog.warn("^ NET: HTTP code " + responseCode + " for " + entityName);
            CommonLog.warn("^ NET: The URL was " + downloadurl);
        }

        return result;
    }

    /**
     * Broadcasts a sync update message through the notification handler.
     *
     * @param message Message to broadcast
     */
    private void broadcastSyncUpdateMessage(String message) {
        // The counts are fixed at 1, -1 and -1, so receivers get only the text message and no real
        // progress numbers.
        mNotificationHandler.sendSyncUpdateBroadcast(1, -1, -1, message);
    }

    /**
     * Downloads a file.
     *
     * @param urlString  String representation of download url
     * @param saveFileAs Full path (usually) whereto download must be saved.
     * @param dataVersion Data version sent in the request headers
     * @return A NetworkResult reflecting the download process.
     */
    private NetworkResultGm downloadGmFileV2(String urlString, String saveFileAs, String dataVersion) {
        CommonLog.info("^ NET: downloadFile() - downloading " + urlString);
        CommonLog.debug("^ NET: downloadFile() -          to " + saveFileAs);

        NetworkResultGm result = new NetworkResultGm(HttpAction.GET);
        // Stays -1 when the failure happens before a response arrives, so callers can tell that no
        // HTTP code was received.
        int responseCode = NetworkResult.NO_RESPONCE_CODE;

        try {
            OkUrlFactoryWrapper okF = getOkUrlFactory();
            // The long connect timeout is set on the shared factory taken from the base class, not
            // on this one connection.
            okF.setConnectTimeout(200, TimeUnit.SECONDS);
            HttpURLConnection connection = okF.open(new URL(urlString));

            // Headers must be added before connect(), since request properties cannot be changed
            // once the connection is open.
            mNetworkSettings.addRequestHeaders(connection, dataVersion);

            connection.connect();
            responseCode = connection.getResponseCode();

            // The connection's own request method decides which codes count as success.
            if (CommonNetworkUtils.isRequestSuccessful(connection, responseCode)) {
                InputStream responseBody = getResponseBody(connection);
                mFileHandler.writeToFile(responseBody, saveFileAs, true);
                // The stream is closed only after a successful write; if writeToFile throws, the
                // IOException branch runs and the stream is not closed.
                responseBody.close();
                result.setIsSuccesful(true, responseCode, NetworkResult.EgInternalErrorCode.UNKNOWN);
            } else {
                result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);
            }
        } catch (MalformedURLException e) {
            CommonLog.err("^ NET: downloadFile() - MalformedURLException: " + e.getMessage());
            e.printStackTrace();
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.MALFORMED_URL);
        } catch (IOException e) {
            CommonLog.err("^ NET: downloadFile() - IOException: " + e.getMessage());
            e.printStackTrace();
            result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
        }
        // Logged on every path, including failures, so this line does not mean the file was
        // written.
        CommonLog.info("^ NET: downloadFile() - download completed.");
        return result;
    }
}
