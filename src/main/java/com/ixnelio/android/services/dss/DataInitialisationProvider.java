/*
 * Runs the data initialisation step of a sync by passing the request values, a progress maximum
 * and a private cache directory to an injected DataInitialisationOperation. A local cancel
 * broadcast can mark that operation cancelled. The constructor injects fields through the base
 * class, stores the progress maximum and registers the cancel receiver. That registration lasts
 * until unRegisterReceiver is called.
 */
package com.ixnelio.android.services.dss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.allerio.android.utils.Log;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.services.dss.DataInitialisationOperation;
import com.ixnelio.common.services.dss.StrategyCreationException;

import java.io.File;

import javax.inject.Inject;

public class DataInitialisationProvider extends BaseDataSyncServiceProvider {

    private static final String CACHE_DIR_NAME = "data_init";
    private final int mProgressMax;

    private final BroadcastReceiver mCancelReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // mOperation is set during the super() call, and the receiver is registered only
            // afterwards, so it is available when a broadcast arrives.
            mOperation.setCancelled();

        }

    };

    @Inject public DataInitialisationOperation mOperation;

    public DataInitialisationProvider(int maxProgress) {

        super();

        mProgressMax = maxProgress;

        registerReceiver();

    }

    public int initialiseDatabase(

            final Long namespaceId,
            final GenieEntity[] genieEntities,
            final String dataVersion,
            final boolean isMultievent) {

        final int result;

        try {

            // getDir creates the app-private data_init directory if it is missing and returns it,
            // so later runs reuse the same directory.
            File cacheDir = getContext().getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE);

            result = mOperation.initialiseDatabase(

                    namespaceId,
                    genieEntities,
                    dataVersion,
                    isMultievent,
                    true,
                    mProgressMax,
                    cacheDir

            );

        } catch (StrategyCreationException ex) {

            Log.err("Error creating strategy for data initialisation", ex);

            // A failure to create a strategy is logged and turned into the server-error result
            // code instead of being thrown to the caller.
            return SYNC_RESULT_ERROR_SERVER;

        }

        return result;

    }

    private void registerReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        // Only this action triggers cancellation; the receiver ignores any extras on the intent.
        intentFilter.addAction("com.allerio.android.BROADCAST_DSS_CANCEL");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mCancelReceiver, intentFilter);

    }

    public void unRegisterReceiver() {

        // Uses the same context and receiver instance that registerReceiver registered, so
        // LocalBroadcastManager can find and remove it.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mCancelReceiver);

    }

}
