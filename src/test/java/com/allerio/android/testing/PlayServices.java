package com.allerio.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;

/**
 * The device's Google Play services, which the details screens' map tab asks for before it shows
 * the Google Maps stand-in: Play services and the Play Store installed, at the version the client
 * library needs, signed with the certificate that library accepts.
 */
public final class PlayServices {

    private PlayServices() {
    }

    public static void install() {
        final Signature google = new Signature(certificate());
        // Both packages are installed alike, with the same version code and certificate.
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            final PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The library's own required version code, so the version check passes whatever
            // library is on the class path.
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The first of the Google certificates that the client library (8.4) checks signatures against. */
    private static byte[] certificate() {
        try {
            // Reads the first entry of the library's known-certificate array by these field and
            // class names as they stand. A library laid out differently throws
            // IllegalStateException here.
            final Field known = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
            known.setAccessible(true);
            final Object first = ((Object[]) known.get(null))[0];
            final Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
            bytes.setAccessible(true);
            return (byte[]) bytes.invoke(first);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
