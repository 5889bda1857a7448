/*
 * Supplies BaseUpdater with the mapping widget's navigation file id and md5 and the local path to
 * keep it at; the download, md5 check and bookkeeping all happen in BaseUpdater.doUpdate.
 */
package com.ixnelio.android.net.updaters;

import android.content.Context;

import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.widgets.MappingConfig;

/**
 * Keeps the mapping widget's navigation file ("navFile" in the config).
 */
public class NavigationUpdater extends BaseUpdater {

    public NavigationUpdater(final Context context, final AppConfig config) {
        super(context, config);
    }

    @Override
    protected String getFileId() {
        final MappingConfig mapping = mConfig.getWidgets().getMapping();
        // Null when the config has no mapping widget.
        return mapping == null ? null : mapping.getAndroidMappingNavFileId();
    }

    @Override
    protected String getFileMd5() {
        final MappingConfig mapping = mConfig.getWidgets().getMapping();
        return mapping == null ? null : mapping.getAndroidMappingNavFileMd5();
    }

    /**
     * One file per namespace, e.g. namespace 42 gives <dataDir>/map2D/42.navi; BaseUpdater also
     * keys the stored md5 by this path.
     */
    @Override
    public String getLocalFilePath() {
        // Where Map2dDataParser reads it: <dataDir>/map2D/<namespace>.navi
        return mContext.getApplicationInfo().dataDir + "/map2D/" + mConfig.getNamespace() + ".navi";
    }
}
