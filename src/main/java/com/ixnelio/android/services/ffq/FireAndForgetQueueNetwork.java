package com.ixnelio.android.services.ffq;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.favqueue.FavQueueNetwork;
import com.ixnelio.android.db.favqueue.container.FavQueueItem;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.services.ffq.container.FfQueueItem;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Sends fire-and-forget queue items. REST items (type 2) go out like favourites-queue items, with
 * their stored headers; web items (type 1) are a plain request to url + data.
 */
public class FireAndForgetQueueNetwork {

    private final Context mContext;

    public FireAndForgetQueueNetwork(final Context context) {
        mContext = context;
    }

    /**
     * True when the item was delivered (or, for REST items, refused for good), so it can leave the
     * queue.
     */
    public boolean send(final FfQueueItem item) {
        // Only type 2 takes the REST path. Every other type, not just 1, falls through to the
        // plain request below.
        if (item.getType() == 2) {
            final FavQueueItem restItem = FavQueueItem.getGenericPostInstance(item.getUrl(), item.getData());
            // The generic instance is built from url and data alone, so the item's stored headers
            // have to be set on it here.
            restItem.setRequestHeaders(item.getRequestHeaders());
            return new FavQueueNetwork(mContext, restItem).send();
        }

        try {
            final HttpURLConnection conn = (HttpURLConnection) NetworkUtils.getUrl(item.getUrl() + item.getData()).openConnection();
            conn.setRequestMethod(item.getMethod());
            // getResponseCode sends the request and waits for the status. The response body is
            // never read.
            final int responseCode = conn.getResponseCode();
            conn.disconnect();
            Log.debug("^ FFQ: " + item.getUrl() + " : " + responseCode);
            return NetworkUtils.isRequestSuccessful(conn, responseCode);
        } catch (IOException e) {
            Log.err("^ FFQ: send() " + e.getMessage());
            // An IO failure counts as not delivered, so the item stays queued while it has
            // attempts left.
            return false;
        }
    }

    /**
     * The stored header block for REST items, in the favourites-queue format.
     */
    public static String getHeaders(final Context context, final long namespace) {
        return FavQueueNetwork.getHeaders(context, namespace);
    }

    public static boolean isConnected(final Context context) {
        return NetworkUtils.isConnected(context);
    }
}
