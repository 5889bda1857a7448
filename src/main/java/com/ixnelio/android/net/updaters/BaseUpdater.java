package com.ixnelio.android.net.updaters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.net.providers.NetworkPersister;
import com.ixnelio.android.utils.string.StringUtils;

import java.io.File;

/**
 * Keeps a local copy of a data file that the event config names by file id and md5 hash. The
 * file is downloaded again when it is missing or the config's md5 differs from the one of the
 * last download.
 */
public abstract class BaseUpdater {

    /**
     * The md5 is stored under this prefix plus the local path. Two updaters sharing a path would
     * overwrite each other's hash.
     */
    private static final String PREF_MD5_PREFIX = "updater_md5_";

    protected final Context mContext;
    protected final AppConfig mConfig;

    public BaseUpdater(final Context context, final AppConfig config) {
        mContext = context;
        mConfig = config;
    }

    protected abstract String getFileId();

    protected abstract String getFileMd5();

    public abstract String getLocalFilePath();

    /**
     * Called after a new copy has been downloaded.
     */
    protected void onFileDownloaded() {
    }

    protected static String getNamespacedDirectory(final Context context, final String name, final long namespace) {
        // The trailing slash lets subclasses append a file name directly.
        return context.getApplicationInfo().dataDir + "/" + name + "/" + namespace + "/";
    }

    /**
     * Returns true when a new copy was downloaded.
     */
    public boolean doUpdate() {
        final String fileId = getFileId();
        final String md5 = getFileMd5();

        // With no file id in the config, nothing is downloaded and any existing copy stays.
        if (!StringUtils.has(fileId)) {
            return false;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        final String prefKey = PREF_MD5_PREFIX + getLocalFilePath();
        // A null md5 never matches, so it forces a download on every call. A deleted local file is
        // downloaded again even when the md5 is unchanged.
        if (new File(getLocalFilePath()).exists() && md5 != null && md5.equals(prefs.getString(prefKey, null))) {
            Log.debug("^ UPDATER: up to date: " + getLocalFilePath());
            return false;
        }

        final NetworkPersister persister = new NetworkPersister(mContext, mConfig.getNamespace());
        // After a failed download the stored md5 is left as it was, so the next call retries.
        if (!persister.downloadFileByFileId(fileId, getLocalFilePath())) {
            return false;
        }

        // The md5 is stored before onFileDownloaded runs.
        prefs.edit().putString(prefKey, md5).apply();
        onFileDownloaded();
        return true;
    }
}
