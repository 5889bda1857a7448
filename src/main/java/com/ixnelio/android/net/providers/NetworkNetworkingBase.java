/*
 * Base for networking classes that need a sender, a downloader and the current visitor. Each
 * instance builds its own NetworkSender and NetworkDownloader from the context, takes its
 * namespace from the sender, and caches the visitor id. Subclasses supply getVersion.
 */
package com.ixnelio.android.net.providers;

import android.content.Context;

import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;

public abstract class NetworkNetworkingBase {

    protected final Context mContext;
    protected final NetworkSender mNetSender;
    protected final NetworkDownloader mNetDownloader;
    
    /**
     * Boxed so that null can mean the id has not been looked up yet.
     */
    private Long mVisitorId;
    
    public abstract int getVersion();

    public NetworkNetworkingBase(Context context) {
        mContext = context;
        mNetSender = new NetworkSender(mContext);
        mNetDownloader = new NetworkDownloader(mContext);
    }

    protected long getNamespace() {
        return mNetSender.getNamespace();
    }

    // cached on first call; 0 when no visitor is logged in
    protected synchronized long getVisitorId() {
        // The method is synchronized, so concurrent first calls look the id up only once, and the
        // cached value then stays fixed even if the login later changes.
        if (mVisitorId == null) {
            VisitorGsonModel visitorRecord = VisitorLoginManager.instance().getVisitorRecord();
            mVisitorId = (visitorRecord == null) ? 0L : visitorRecord.getId();
        }
        return mVisitorId;
    }
}
