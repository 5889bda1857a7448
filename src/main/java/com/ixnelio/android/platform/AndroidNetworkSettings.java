/*
 * Answers the shared code's network settings questions from Android state. The server name comes
 * from ReachabilityManager and the page size from the device's memory class. Request headers are
 * added by a NetworkHeaderUtils built on each call from the visitor auth string and the current
 * config's namespace.
 */
package com.ixnelio.android.platform;

import android.app.ActivityManager;
import android.content.Context;

import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.net.providers.NetworkHeaderUtils;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.common.platform.INetworkSettings;

import java.net.URLConnection;

/**
 * INetworkSettings of the app: the reachable server of the selected server set, the page size for
 * the device's memory class and the standard request headers for the current event.
 */
public class AndroidNetworkSettings implements INetworkSettings {

    private final Context mContext;

    public AndroidNetworkSettings(Context context) {
        mContext = context;
    }

    @Override
    public String getPlatformDescription() {
        return NetworkUtils.getGmPlatform();
    }

    @Override
    public String getServerName() {
        return ReachabilityManager.getInstance().getServer(mContext);
    }

    @Override
    public int getAppropriateRestOffset() {
        final ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // ActivityManager.getMemoryClass gives the app's heap limit in megabytes; NetworkBase maps
        // it to an offset limit.
        return NetworkBase.getAppropriateOffsetLimit(activityManager.getMemoryClass());
    }

    @Override
    public void addRequestHeaders(URLConnection connection, String dataVersion) {
        // The namespace is read from the data store's config on every call, so headers follow an
        // event switch without a new instance.
        final long namespace = DataStoreSingleton.getInstance(mContext).getConfig(mContext, false).getNamespace();
        // A new NetworkHeaderUtils per call picks up the current visitor auth string as well.
        new NetworkHeaderUtils(mContext, NetworkBase.getVisitorAuthString(mContext), namespace)
                .addRequestHeaders(connection, dataVersion);
    }
}
