package com.allerio.android.utils.help;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.allerio.android.AlleRioApplication;

/**
 * Collects the device and package details that the developer screens put into their reports.
 */
public class DebugHelper {

    private final Activity mActivity;

    public DebugHelper(final Activity activity) {
        mActivity = activity;
    }

    /**
     * The report goes to whoever the user picks in the mail app; no address is preset.
     */
    public static String[] getEmailAddresses() {
        // Empty array, never null.
        return new String[0];
    }

    public String getDeviceInformation() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Manufacturer: ").append(Build.MANUFACTURER).append('\n');
        sb.append("Model: ").append(Build.MODEL).append('\n');
        sb.append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append(AlleRioApplication.getDeviceInformation()).append('\n');
        return sb.toString();
    }

    /**
     * Lists the installed packages that share this app's package prefix, with their versions.
     */
    public String getPackageInformation() {
        final String ownPackage = AlleRioApplication.getBuildInfo().getPackageName();
        // Cuts after the last dot. For example "a.b.app" gives "a.b.", so sibling packages under
        // "a.b" are listed too, this one included.
        final String prefix = ownPackage.substring(0, ownPackage.lastIndexOf('.') + 1);
        final StringBuilder sb = new StringBuilder();
        for (final PackageInfo info : mActivity.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.startsWith(prefix)) {
                // Each line is the name, the version name and the version code in brackets.
                sb.append(info.packageName).append(": ").append(info.versionName)
                        .append(" (").append(info.versionCode).append(")\n");
            }
        }
        return sb.toString();
    }
}
