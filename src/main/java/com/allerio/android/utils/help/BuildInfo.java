package com.allerio.android.utils.help;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.allerio.android.R;

/**
 * What kind of build is running: a debuggable build is a dev build, and the proofer comes with the
 * proofer_available resource.
 */
public class BuildInfo {

    private final Context mContext;

    public BuildInfo(final Context context) {
        mContext = context;
    }

    /**
     * 0 when the package manager does not know this package.
     */
    @SuppressWarnings("deprecation")
    public int getVersionCode() {
        try {
            // Flags 0 suffice, since only the version fields are read.
            return mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * Null when the package manager does not know this package.
     */
    public String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isDevModeEnabled() {
        // Follows the debuggable flag of the installed app.
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isProoferAvailable() {
        // Read from a boolean resource, so it can be set per resource set.
        return mContext.getResources().getBoolean(R.bool.proofer_available);
    }
}
