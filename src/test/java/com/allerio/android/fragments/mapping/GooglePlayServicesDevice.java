/*
 * Installs two packages into Robolectric's package manager. Each is set to the library's own Play
 * services version code, carries one signature and is enabled. The signature bytes are read from
 * the library by reflection: the first element of a static array field, converted through that
 * element's getBytes method.
 */
package com.allerio.android.fragments.mapping;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A device with Google Play services and the Play Store installed, as play-services-base 8.4.0
 * checks for them: both packages at the library's version, signed with the first certificate the
 * library trusts (read from the library itself).
 */
public final class GooglePlayServicesDevice {

    private GooglePlayServicesDevice() {
    }

    public static void install(final Context context) {
        // One Signature instance is shared by both packages.
        final Signature google = new Signature(trustedCertificate());
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            final PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Set to the library's own GOOGLE_PLAY_SERVICES_VERSION_CODE constant, so the
            // installed version equals the one the library is built for.
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
    }

    /**
     * The field is static, so it is read with a null receiver; its first element gives the bytes.
     * Any missing class, field or method becomes an IllegalStateException, so install fails at
     * once.
     */
    private static byte[] trustedCertificate() {
        try {
            final Field known = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
            known.setAccessible(true);
            final Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
            bytes.setAccessible(true);
            return (byte[]) bytes.invoke(((Object[]) known.get(null))[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
