/*
 * Runs as an IntentService, so intents are handled one at a time on its worker thread and one
 * run's read, update and rewrite of the queue file never overlaps another's. A run loads the
 * stored JSON array, may append the new item, sends the items when online and writes back what is
 * left; the file is the only state carried between runs.
 */
package com.ixnelio.android.services.ffq;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.allerio.android.utils.FileIoUtil;
import com.allerio.android.utils.Log;
import com.ixnelio.android.services.ffq.container.FfQueueItem;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the fire-and-forget queue in a file and sends it. EXTRA_ACTION 0 adds the item in
 * EXTRA_ITEM, then fires; 1 only fires. Firing needs a connection and sends every item in order;
 * items that fail stay queued until their attempts run out.
 */
public class FireAndForgetQueueService extends IntentService {

    public static final String EXTRA_ACTION = "com.allerio.android.EXTRA_ACTION";
    public static final String EXTRA_ITEM = "com.allerio.android.EXTRA_ITEM";

    public static final int ACTION_ADD = 0;
    public static final int ACTION_FIRE = 1;

    private static final String QUEUE_FILE = "ffqueue.json";

    public FireAndForgetQueueService() {
        super("Genie-Connect-FFQ");
    }

    /**
     * Queues the item through the service, which sends it at once when online.
     */
    public static void addToQueue(final Context context, final FfQueueItem item) {
        try {
            final Intent intent = new Intent(context, FireAndForgetQueueService.class);
            intent.putExtra(EXTRA_ACTION, ACTION_ADD);
            intent.putExtra(EXTRA_ITEM, item.toJson().toString());
            context.startService(intent);
        } catch (JSONException e) {
            Log.err("^ FFQ: addToQueue() " + e.getMessage());
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final String queueFile = new File(getFilesDir(), QUEUE_FILE).getPath();
        // A missing file, or a read that gives null, starts an empty queue.
        final JSONArray stored = new File(queueFile).exists() ? FileIoUtil.readFileAsJsonArray(queueFile) : null;
        final JSONArray queue = stored == null ? new JSONArray() : stored;

        try {
            // An intent without an action is treated as a fire.
            if (intent.getIntExtra(EXTRA_ACTION, ACTION_FIRE) == ACTION_ADD) {
                queue.put(new JSONObject(intent.getStringExtra(EXTRA_ITEM)));
            }

            // Offline, the whole queue, new item included, is written back with no attempts used.
            JSONArray remaining = queue;
            if (FireAndForgetQueueNetwork.isConnected(this)) {
                final FireAndForgetQueueNetwork network = new FireAndForgetQueueNetwork(this);
                remaining = new JSONArray();
                for (int i = 0; i < queue.length(); i++) {
                    try {
                        final FfQueueItem item = FfQueueItem.fromJson(queue.getJSONObject(i));
                        // The TTL is spent only when sending fails: a new item with TTL 10 is kept
                        // after its first nine failures and dropped on the tenth, when decreaseTtl
                        // returns 0.
                        if (!network.send(item) && item.decreaseTtl() > 0) {
                            remaining.put(item.toJson());
                        }
                    } catch (JSONException e) {
                        // An item that cannot be read or re-serialised is not put in remaining, so
                        // it leaves the queue.
                        Log.err("^ FFQ: dropping unreadable item " + i + ": " + e.getMessage());
                    }
                }
            }

            Log.debug("^ FFQ: queued items after run: " + remaining.length());
            FileIoUtil.writeToFile(queueFile, remaining.toString(), false, false, false);
        } catch (JSONException e) {
            // An unparseable EXTRA_ITEM ends the run here, before the write, so the stored queue
            // stays as it was and nothing is sent.
            Log.err("^ FFQ: onHandleIntent() " + e.getMessage());
        }
    }
}
