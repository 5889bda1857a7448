/*
 * Captures device traits once in the constructor: display size and density, screen layout,
 * hardware features, platform identity flags and whether the com.android.vending package is
 * installed. They are stored in final fields that the getters return unchanged. The constructor
 * also resolves an access group by MD5-hashing the email-shaped com.google account names and
 * looking the digests up in two static sets. That group is cached in the one mutable field. Static
 * helpers check the SDK level before each feature query, and InternalAccessGroup ranks groups
 * numerically so a caller's group can be compared against a required one.
 */
package com.allerio.android.utils.help;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.RegularExpressions;
import com.ixnelio.common.utils.crypt.HashHelper;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class DeviceInfoUtils {
    /**
     * Compared with the ro.com.google.clientidbase value read through System.getProperty with an
     * empty default, so equals never receives null.
     */
    private static final String BLUESTACKS_CLIENT_ID = "android-bluestacks";
    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
    private static final String MANUFACTURER_AMAZON = "Amazon";
    /**
     * Matched case-insensitively against the os.name system property; calling equalsIgnoreCase on
     * the constant keeps a missing property from throwing.
     */
    private static final String OS_BLACKBERRY_10 = "qnx";

    /**
     * Both sets are built once at class load and hold lowercase hex MD5 digests; lookups lowercase
     * each computed digest with Locale.US, so the hash helper's output case does not affect
     * matching.
     */
    private static final Set<String> ACCESS_GROUP_DEVELOPERS = populateAccessGroupDevelopers();
    private static final Set<String> ACCESS_GROUP_SUPPORT = populateAccessGroupSupport();

    private final int mDisplayWidth;
    private final int mDisplayHeight;
    private final int mDisplaySmallestWidth;

    private final float mDisplayDensity;
    private final int mDisplaySmallestWidthInDp;
    private final int mDisplayDensityDpi;

    private final boolean mIsBlackberry;
    private final boolean mIsAmazon;
    private final boolean mIsBlueStacks;

    private final boolean mIsScreenLong;

    private final boolean mIsHardMenuKeyPresent;
    private final boolean mIsBackCameraPresent;
    private final boolean mIsWifiPresent;
    private final boolean mIsGpsPresent;
    private final boolean mIsBluetoothLowEnergyPresent;
    private final boolean mIsGooglePlayInstalled;
    private final boolean mIsNfcPresent;

    /**
     * Left non-final because getInternalAccessGroup fills it lazily under the instance lock; every
     * other field is fixed by the constructor.
     */
    private InternalAccessGroup mInternalAccessGroup;

    public DeviceInfoUtils(Context context) {
        mIsBlackberry = OS_BLACKBERRY_10.equalsIgnoreCase(System.getProperty("os.name"));
        mIsAmazon = MANUFACTURER_AMAZON.equalsIgnoreCase(Build.MANUFACTURER);
        mIsBlueStacks = BLUESTACKS_CLIENT_ID.equals(System.getProperty("ro.com.google.clientidbase", ""));

        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        mDisplayWidth = displayMetrics.widthPixels;
        mDisplayHeight = displayMetrics.heightPixels;
        // The smaller side does not depend on orientation; a 1080x1920 screen gives 1080 in
        // portrait and in landscape.
        mDisplaySmallestWidth = Math.min(mDisplayWidth, mDisplayHeight);

        mDisplayDensity = displayMetrics.density;
        // Pixels divided by the density scale and truncated by the int cast: 1080 / 3.0 gives 360,
        // and 800 / 1.33 (about 601.5) gives 601.
        mDisplaySmallestWidthInDp = (int) (mDisplaySmallestWidth / mDisplayDensity);
        mDisplayDensityDpi = displayMetrics.densityDpi;
        // Keeps only the long-screen bits of screenLayout, so other layout flags such as size do
        // not affect the comparison.
        mIsScreenLong = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK)
                == Configuration.SCREENLAYOUT_LONG_YES;

        // Resolved here with the context because the answer depends on SDK level as well as the
        // device configuration.
        mIsHardMenuKeyPresent = detectPermanentMenuKey(context);

        final PackageManager packageManager = context.getPackageManager();
        mIsBackCameraPresent = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        mIsWifiPresent = packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI);
        mIsGpsPresent = packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        mIsBluetoothLowEnergyPresent = performBluetoothLowEnergyCheck(packageManager);
        // A missing com.android.vending package only produces the warning below; construction
        // continues either way.
        mIsGooglePlayInstalled = performGooglePlayCheck(packageManager);
        mIsNfcPresent = performNfcCheck(packageManager);

        if (!mIsGooglePlayInstalled) {
            Log.warn("^ APP: This device does not have GooglePlay installed - Certain feautures will be disabled.");
        }

        // Called for its side effect so the group is cached before the debug dump; the returned
        // value is ignored.
        getInternalAccessGroup(context);

        Log.debug("^ APP: DeviceInfo: " + this.toString());
    }

    public float getDisplayDensity() {
        return mDisplayDensity;
    }

    public int getDisplayDensityDpi() {
        return mDisplayDensityDpi;
    }

    public int getDisplayHeight() {
        return mDisplayHeight;
    }

    public int getDisplaySmallestWidth() {
        return mDisplaySmallestWidth;
    }

    public int getDisplaySmallestWidthInDp() {
        return mDisplaySmallestWidthInDp;
    }

    public int getDisplayWidth() {
        return mDisplayWidth;
    }

    /**
     * Resolves the group once per instance and then returns the cached value, holding the lock so
     * concurrent callers see a single resolution. Developer digests win over support digests, and
     * anything else, including a failure while reading accounts, ends as USER.
     */
    public synchronized InternalAccessGroup getInternalAccessGroup(Context context) {
        if (mInternalAccessGroup == null) {
            try {
                final Pattern emailPattern = RegularExpressions.EMAIL_ADDRESS_PATTERN;

                final AccountManager accMan = AccountManager.get(context.getApplicationContext());
                final Account[] accounts = accMan.getAccountsByType("com.google");

                // Collecting into sets drops duplicate account names and digests, so each distinct
                // address is hashed and checked once.
                final Set<String> emails = new HashSet<String>();
                final Set<String> md5Set = new HashSet<String>();

                for (final Account account : accounts) {
                    // Account names that do not match the email pattern are skipped and never
                    // hashed.
                    if (emailPattern.matcher(account.name).matches()) {
                        emails.add(account.name);
                    }
                }

                for (final String email : emails) {
                    md5Set.add(HashHelper.md5(email));
                }
                // Check if a developer

                for (final String md5 : md5Set) {

                    // Stops at the first developer match; support is only considered when no
                    // digest hit this set.
                    if (ACCESS_GROUP_DEVELOPERS.contains(md5.toLowerCase(Locale.US))) {
                        mInternalAccessGroup = InternalAccessGroup.DEVELOPER;
                        break;
                    }
                }

                // If not, check if support
                if (mInternalAccessGroup == null) {
                    for (final String md5 : md5Set) {
                        if (ACCESS_GROUP_SUPPORT.contains(md5.toLowerCase(Locale.US))) {
                            mInternalAccessGroup = InternalAccessGroup.SUPPORT;
                            break;
                        }
                    }
                }
                // Set the access group
                if (mInternalAccessGroup == null) {
                    mInternalAccessGroup = InternalAccessGroup.USER;
                }
            } catch (final Exception e) {
            }
        }

        // Reached with null only when the try block threw before assigning, so the method never
        // returns null.
        if (mInternalAccessGroup == null) {
            mInternalAccessGroup = InternalAccessGroup.USER;
        }

        return mInternalAccessGroup;
    }

    public int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public boolean isBackCameraPresent() {
        return mIsBackCameraPresent;
    }

    public boolean isBluetoothLowEnergyPresent() {
        return mIsBluetoothLowEnergyPresent;
    }

    public boolean isGooglePlayInstalled() {
        return mIsGooglePlayInstalled;
    }

    public boolean isGpsPresent() {
        return mIsGpsPresent;
    }

    public boolean isHardMenuButtonPresent() {
        return mIsHardMenuKeyPresent;
    }

    public boolean isNfcPresent() {
        return mIsNfcPresent;
    }

    public boolean isScreenLong() {
        return mIsScreenLong;
    }

    public boolean isThisAmazonHardware() {
        return mIsAmazon;
    }

    public boolean isThisBlackberryHardware() {
        return mIsBlackberry;
    }

    public boolean isThisBluestacksHardware() {
        return mIsBlueStacks;
    }

    public boolean isWifiPresent() {
        return mIsWifiPresent;
    }

    @Override
    public String toString() {
        return "DeviceInfoUtils [mIsGooglePlayInstalled=" + mIsGooglePlayInstalled + ", mIsBackCameraPresent="
                + mIsBackCameraPresent + ", mIsNfcPresent=" + mIsNfcPresent + ", mIsGpsPresent=" + mIsGpsPresent
                + ", mIsBluetoothLowEnergyPresent=" + mIsBluetoothLowEnergyPresent + ", mDisplaySmallestWidthInDp="
                + mDisplaySmallestWidthInDp + ", mDisplayDensityDpi=" + mDisplayDensityDpi + ", mDisplayWidth="
                + mDisplayWidth + ", mDisplayHeight=" + mDisplayHeight + ", mDisplaySmallestWidth="
                + mDisplaySmallestWidth + ", mDisplayDensity=" + mDisplayDensity + ", mIsBlackberry=" + mIsBlackberry
                + ", mIsAmazon=" + mIsAmazon + ", mIsBlueStacks=" + mIsBlueStacks + ", mIsScreenLong=" + mIsScreenLong
                + ", mHasPermanentMenuKey=" + mIsHardMenuKeyPresent + ", mInternalAccessGroup=" + mInternalAccessGroup
                + "]";
    }

    @SuppressLint("NewApi")
    private static boolean detectPermanentMenuKey(Context context) {
        boolean result;
        if (isAtLeastApiLevel(14)) {
            result = ViewConfiguration.get(context).hasPermanentMenuKey();
        } else {
            result = !isAtLeastApiLevel(11);
        }

        return result;
    }

    /**
     * Example: on SDK 18, isAtLeastApiLevel(14) is true and isAtLeastApiLevel(21) is false.
     */
    public static boolean isAtLeastApiLevel(final int targetApiLevel) {
        return Build.VERSION.SDK_INT >= targetApiLevel;
    }

    @TargetApi(18)
    public static boolean performBluetoothLowEnergyCheck(final PackageManager packageManager) {
        boolean methodResult;
        if (Build.VERSION.SDK_INT >= 18) {
            methodResult = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } else {
            methodResult = false;
        }

        return methodResult;
    }

    /**
     * Presence is judged by getPackageInfo succeeding; NameNotFoundException means absent, and the
     * returned info is discarded.
     */
    private static boolean performGooglePlayCheck(final PackageManager packageManager) {
        boolean methodResult = false;
        try {
            packageManager.getPackageInfo(GOOGLE_PLAY_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            methodResult = true;
        } catch (final PackageManager.NameNotFoundException e) {
            // No biggie
        }

        return methodResult;
    }

    private static boolean performNfcCheck(final PackageManager packageManager) {
        boolean methodResult;
        // Below API 9 the NFC feature is reported absent without a query.
        if (Build.VERSION.SDK_INT >= 9) {
            methodResult = packageManager.hasSystemFeature(PackageManager.FEATURE_NFC);
        } else {
            methodResult = false;
        }

        return methodResult;
    }

    /**
     * Digests checked first, so an account matching both sets is classed as a developer.
     */
    private static Set<String> populateAccessGroupDevelopers() {
        final Set<String> result = new HashSet<String>();

        result.add("c12716e843725d569a58c0dc9f28c6e3");
        result.add("d453bc9f251c1c0962c8683b15cdc601");
        result.add("ef09babe58a2cdc5e2e8723e2c19b9d9");
        result.add("13e20a9c7f119bb9f623113fd66d5358");
        result.add("98406e0507d666647f5646f2c63047c3");

        return result;
    }

    private static Set<String> populateAccessGroupSupport() {
        final Set<String> result = new HashSet<String>();

        result.add("56345a8c5adb1be400719bfa6688140f");
        result.add("27a63d3772187bae6b26b8a7cca36d5c");
        result.add("b4aaa2aec60cd9e499da25b109a872fd");

        return result;
    }

    /**
     * Groups are ordered by accessValue: LOCKEDOUT highest, then DEVELOPER, SUPPORT at 1000 and
     * USER at 0.
     */
    public enum InternalAccessGroup {
        LOCKEDOUT(Integer.MAX_VALUE),

        DEVELOPER(Integer.MAX_VALUE - 1),

        SUPPORT(1000),

        USER(0);

        final int accessValue;

        private InternalAccessGroup(int accessValue) {
            this.accessValue = accessValue;
        }

        public int getAccessValue() {
            return accessValue;
        }

        /**
         * True when the first group's value is at least the target's. For example, SUPPORT against
         * USER gives 1000 >= 0, which is true. USER against SUPPORT is false, and DEVELOPER
         * against LOCKEDOUT is false because MAX_VALUE - 1 < MAX_VALUE.
         */
        public static boolean canIAccess(final InternalAccessGroup myGroup, final InternalAccessGroup targetGroup) {
            return myGroup.getAccessValue() >= targetGroup.getAccessValue();
        }
    }
}
