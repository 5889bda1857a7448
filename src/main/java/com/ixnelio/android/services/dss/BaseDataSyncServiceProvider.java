/*
 * Base for data-sync providers that fills its injected fields from the application's object graph
 * while it is being constructed. Subclasses then reach the context, config and persister through
 * protected getters. Because injection finishes inside this constructor, code that runs after
 * super() in a subclass constructor can already use getContext().
 */
package com.ixnelio.android.services.dss;

import android.content.Context;

import com.allerio.android.AlleRioApplication;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.net.providers.NetworkPersister;
import com.ixnelio.common.services.dss.DataSyncServiceFields;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Named;

abstract class BaseDataSyncServiceProvider implements DataSyncServiceFields {


    @Inject public AppConfig mConfig;
    @Inject public EventBus mEventBus;
    @Inject public NetworkPersister mNetworkPersister;
    @Inject @Named("appContext") public Context mContext;


    public BaseDataSyncServiceProvider() {
        AlleRioApplication.getObjectGraph().inject(this);
    }

    protected AppConfig getConfig() { return mConfig; };

    protected Context getContext() { return mContext; };

    protected void sendSyncUpdateBroadcast(int syncNumber, int progress, int progressMax, String tag) {

        // Forwards to DataSyncService's static helper, supplying the injected context so
        // subclasses pass only the progress values and tag.
        DataSyncService.sendSyncUpdateBroadcast(mContext, syncNumber, progress, progressMax, tag);
    }

    protected String getString(int id) { return mContext.getString(id); }

    public NetworkPersister getPersister() { return mNetworkPersister; };
}
