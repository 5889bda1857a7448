/*
 * Holds the parsed app-level configuration and also supplies the raw JSON text it is built from.
 * The constructor hands one JSON object to initFromJson, which reads the scalar fields and builds
 * the setup, artwork, label/noun, widget and feature sub-configs; most getters just delegate to
 * the setup config. The static side keeps two cached copies of the config text in the default
 * SharedPreferences, one for data-store instance 0 and one for instance 1. getLocalConfigJSON
 * returns the cached copy or seeds it from the bundled raw resource, and updateRemoteConfig
 * overwrites it with a downloaded copy, so a later local read returns the newer text.
 */
package com.ixnelio.android.db.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.db.config.misc.LabelAndNounConfig;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Wrapper object for config data from the 'app' element of the webservice response
 *
 */
public class AppConfig {

    // Config prefs keys
    private static final String CONFIG_PREFS_PRIMARY = "app_config";
    /**
     * Instance 0 stores its JSON under the primary key and instance 1 under this one. Both static
     * loaders map the instance index to a key in the same way, so the two switches must stay in
     * step.
     */
    private static final String CONFIG_PREFS_SECONDARY = "app_config_secondary";

    private ArtworkConfig mArtworkConfig;
    private String mEventName;
    private String mEventNameId;
    private String mEventNameShort;
    private FeatureConfig mFeatureConfig;
    private LabelAndNounConfig mLabelsAndNouns;
    /**
     * Read from the JSON "appId" with optLong, which gives 0 when the key is absent or not
     * numeric.
     */
    private long mNamespace;
    private SetupConfig mSetupConfig;
    private WidgetConfig mWidgetConfig;

    /**
     * Generate from webservice response JSON
     *
     * @param json
     */
    public AppConfig(JSONObject json) {
        initFromJson(json);
    }

    /**
     * Public so an existing object can be refilled; each call replaces all five sub-configs with
     * new objects built from the given JSON. The widget and feature configs are built last and
     * receive this object, so any setup, artwork or label values they read through it already
     * reflect the new JSON.
     */
    public void initFromJson(JSONObject json) {
        mNamespace = json.optLong("appId");
        mEventName = json.optString("title");
        mEventNameShort = BaseConfig.optString(json, "shortName");
        mEventNameId = BaseConfig.optString(json, "name");
        mSetupConfig = new SetupConfig(json);
        mArtworkConfig = new ArtworkConfig(json);
        mLabelsAndNouns = new LabelAndNounConfig(json);
        mWidgetConfig = new WidgetConfig(json, this);
        mFeatureConfig = new FeatureConfig(json, this);
    }

    public SetupConfig getSetup() {
        return mSetupConfig;
    }

    public ArtworkConfig getArtwork() {
        return mArtworkConfig;
    }

    public String getEventExpiryMessage() {
        return mSetupConfig.getEventExpiryMessage();
    }

    public String getEventName() {
        return mEventName;
    }

    public String getEventNameId() {
        return mEventNameId;
    }

    public String getEventNameShort() {
        return mEventNameShort;
    }

    public String getEventTimeZone() {
        return mSetupConfig.getEventTimeZone();
    }

    /**
     * TimeZone.getTimeZone yields GMT rather than failing when the ID is not recognised, so an
     * unknown zone string quietly becomes GMT.
     */
    public TimeZone getTimeZoneOfEvent() {
        return TimeZone.getTimeZone(mSetupConfig.getEventTimeZone());
    }

    public FeatureConfig getFeatureConfig() {
        return mFeatureConfig;
    }

    public String getFeedbackEmail() {
        return mSetupConfig.getFeedbackEmail();
    }

    /**
     * Get a label string from the config
     *
     * @param label
     * @return
     */
    public String getLabel(Label label) {
        return mLabelsAndNouns.getLabel(label);
    }

    public String getLocale() {
        return mSetupConfig.getLocale();
    }

    public long getNamespace() {
        return mNamespace;
    }

    public String getNoun(Noun.NounKey nounKey, Noun.NounType nounType) {
        return mLabelsAndNouns.getNoun(nounKey, nounType);
    }

    public String getNoun(GenieEntity entity, Noun.NounType nounType) {
        return mLabelsAndNouns.getNoun(entity, nounType);
    }

    public String getRegistrationUrl() {
        return mSetupConfig.getRegistrationUrl();
    }

    public String getTwitterKey() {
        return mSetupConfig.getTwitterKey();
    }

    public String getTwitterSecret() {
        return mSetupConfig.getTwitterSecret();
    }

    public String getUrbanAirshipAppSecret() {
        return mSetupConfig.getUrbanAirshipAppSecret();
    }

    public String getUrbanAirshipKey() {
        return mSetupConfig.getUrbanAirshipKey();
    }

    public String getUrbanAirshipMasterSecret() {
        return mSetupConfig.getUrbanAirshipMasterSecret();
    }

    public WidgetConfig getWidgets() {
        return mWidgetConfig;
    }

    public boolean hasEventExpired() {
        return mSetupConfig.hasEventExpired();
    }

    public boolean isContinueAsGuestEnabled() {
        return mSetupConfig.isContinueAsGuestEnabled();
    }

    @Deprecated
    public boolean isFavouritesEnabled() {
        return mSetupConfig.isFavouritesEnabled();
    }

    public boolean isForgottenPasswordEnabled() {
        return mSetupConfig.isForgottenPasswordEnabled();
    }

    public boolean isLoginEnabled() {
        return mSetupConfig.isLoginEnabled();
    }

    public boolean isNewSponsorship() {
        return mSetupConfig.isNewSponsorship();
    }

    @Deprecated
    public boolean isNotesEnabled() {
        return mSetupConfig.isNotesEnabled();
    }

    public boolean isPleaseRegisterEnabled() {
        return mSetupConfig.isPleaseRegisterEnabled();
    }

    public boolean isSecureApp() {
        return mSetupConfig.isSecureApp();
    }

    public boolean isSecureFavourites() {
        return mSetupConfig.isSecureFavourites();
    }

    public boolean isUseEventSelectorAsHomescreen() {
        return mSetupConfig.isUseEventSelectorAsHomescreen();
    }

    /**
     * <p>
     * Get the JSON config config.json file
     *
     * <p>
     * Loads config data from SharedPreferences or from raw file.
     *
     * @param context
     * @param instance
     *            0/1 instance index
     * @return The config JSON
     */
    public static synchronized String getLocalConfigJSON(Context context, int instance) {

        // Both instances seed from this same bundled resource; only the prefs key they cache it
        // under differs.
        int R_raw_configJSON = R.raw.config;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Choose the prefs key and whether to force file read based on instance
        String prefsKey;
        boolean packageWasUpdated;
        String configJSON = null;

        // For instance 0, a true package_was_updated flag makes the cached copy be ignored, and
        // the bundled file is read and written back over it. Instance 1 never forces this. Any
        // other index throws before prefs are read.
        switch (instance) {
        case 0:
            // Defaults to false when the flag was never written.
            packageWasUpdated = prefs.getBoolean("package_was_updated", false);
            prefsKey = CONFIG_PREFS_PRIMARY;
            break;
        case 1:
            packageWasUpdated = false;
            prefsKey = CONFIG_PREFS_SECONDARY;
            break;
        default:
            throw new IllegalStateException("Datastore getDB() requested instance " + instance);
        }

        // Try preference
        if (packageWasUpdated) {
            Log.info("^ CONFIG: Force Reading bundled Config for instance: " + instance);
        } else {
            // getString returns null when nothing has been cached yet under this key, which sends
            // control into the file read below.
            configJSON = prefs.getString(prefsKey, null);
        }

        // Reached when the read is forced or nothing is cached. The bundled file is read and
        // stored so that the next call takes the prefs path. If reading fails, the method shows a
        // failure toast and returns null.
        if (configJSON == null) {
            // Reading it manually

            // Get Resource as a stream.
            InputStream inStream = null;
            try {
                inStream = context.getResources().openRawResource(R_raw_configJSON);

                if (inStream != null) {

                    Writer writer = new StringWriter();
                    // Copies the resource in 1024-char chunks, decoding as UTF-8, until read
                    // returns -1.
                    char[] buffer = new char[1024];
                    try {
                        Reader reader = new BufferedReader(new InputStreamReader(inStream,
                                "UTF-8"));
                        int n;
                        while ((n = reader.read(buffer)) != -1) {
                            writer.write(buffer, 0, n);
                        }
                    } finally {
                        inStream.close();
                    }
                    // Get the read UTF-8 content as a String
                    configJSON = writer.toString();

                    // Save to prefs
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(prefsKey, configJSON);
                    // apply updates the in-memory prefs at once and writes to disk asynchronously,
                    // so a disk write failure is not reported here.
                    editor.apply();
                    Log.info("^ CONFIG: Config from file " + instance);
                } else {
                    UserNotificationManager.showToast(context,
                            "^ CONFIG: Problem opening the file",
                            UserNotificationManager.ToastType.FAILURE);
                }

            } catch (Throwable e) {
                // Any Throwable, including an Error, ends here as a toast, so callers only ever
                // see a null result.
                UserNotificationManager.showToast(context, "^ CONFIG: Exception: " + e.toString(),
                        UserNotificationManager.ToastType.FAILURE);
            } finally {
                // Covers paths where the inner finally did not run; closing an already closed
                // stream is harmless here.
                StreamUtils.close(inStream);
            }

        } else {
            Log.info("^ CONFIG: Config from prefs " + instance);
        }

        // Either the cached text, freshly read file text, or null when the resource could not be
        // read.
        return configJSON;
    }

    /**
     * <p>
     * Get the JSON config config.json file from the remote service for the given data store.
     *
     * <p>
     * Downloads the config and stores in prefs for next load
     *
     * @param context
     * @param instance
     *            0/1 instance index
     * @param versionCode
     *            String version of the app to fetch config for
     * @return Boolean success of whether new config was used
     */
    public static boolean updateRemoteConfig(Context context, int instance, long namespace,
            String versionCode) {

        // Stays false when the download returns null or when the synchronous commit fails.
        boolean success = false;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Log.info(String.format(
                "^ CONFIG: updateRemoteConfig() for instance %s, namespace=%s, version=%s",
                instance, namespace, versionCode));

        // Choose the prefs key based on instance
        String prefsKey;

        switch (instance) {
        case 0:
            prefsKey = CONFIG_PREFS_PRIMARY;
            break;
        case 1:
            prefsKey = CONFIG_PREFS_SECONDARY;
            break;
        default:
            throw new IllegalStateException("AppConfig updateRemoteConfig() requested instance "
                    + instance);
        }

        NetworkDownloader net = new NetworkDownloader(context, "Basic YW5vbnltb3VzOmd1ZXN0");

        // A null result means no config was fetched and leaves the cached copy unchanged.
        String appJson = net.getConfig(namespace, versionCode);

        if (appJson != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(prefsKey, appJson);
            // commit rather than apply, so the return value reports whether the text reached
            // storage; it blocks the calling thread. For instance 0, getLocalConfigJSON still
            // ignores this copy while package_was_updated is true.
            success = editor.commit();
        }

        return success;
    }

    /**
     * <p>
     * Get the JSON config config.json file from the remote service for the active data store.
     *
     * <p>
     * Downloads the config and stores in prefs for next load
     *
     * @param context
     * @param versionCode
     *            String version of the app to fetch config for
     * @return Boolean success of whether new config was used
     */
    public static boolean updateRemoteConfig(Context context, String versionCode, long namespace) {
        // Takes versionCode before namespace, the reverse of the four-argument overload. The
        // instance is whichever data store is active at the time of the call.
        int instance = DataStoreSingleton.getInstance(context).getActiveDataInstance();
        return updateRemoteConfig(context, instance, namespace, versionCode);
    }


    /**
     * Write string to file, do it nicely
     *
     * @param context
     * @param settings
     * @param filename
     */
    public static void writeToFile(Context context, String settings, String filename) {

        try {
            // Writes into the app's private files directory. FileOutputStream without append
            // truncates any existing file of that name.
            String path = context.getFilesDir().getAbsolutePath();

            File file = new File(path + File.separator + filename);
            FileOutputStream fos = new FileOutputStream(file);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fos.write(settings.getBytes());
            fos.close();
            Log.warn("^ File write ok: " + file.getAbsolutePath());
        } catch (IOException e) {
            // IO failures are only logged, so the caller cannot tell success from failure.
            Log.err("^ File write failed: " + e.toString());
        }
    }

    @Override
    public String toString() {
        // Nested configs are rendered through their own toString.
        return "AppConfig [mArtworkConfig=" + mArtworkConfig + ", mFeatureConfig=" + mFeatureConfig
                + ", mLabelsAndNouns=" + mLabelsAndNouns + ", mSetupConfig=" + mSetupConfig
                + ", mEventName=" + mEventName + ", mEventNameId=" + mEventNameId
                + ", mEventNameShort=" + mEventNameShort + ", mWidgetConfig=" + mWidgetConfig
                + ", mNamespace=" + mNamespace + "]";
    }
}
