/*
 * Builds and wires the app's settings screen from the preferences XML, then hides or fills entries
 * according to build flags, login support, proofer availability and the loaded config. onCreate
 * runs in a fixed order: dependency injection, event-bus and broadcast registration, locale
 * update, XML inflation, lookup of every preference by key, click listeners, summaries, and
 * finally the build-info and account sections, which rely on the fields set earlier. Clicks start
 * services, change push settings, play feedback or navigate away; onEvent methods receive
 * data-update results from the event bus while the activity is registered. A local hotspot
 * receiver is registered only between onResume and onPause.
 */
package com.allerio.android.activities.others;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.activities.developer.DeveloperOptionsActivity;
import com.allerio.android.eventbus.events.LoginLogoutEvent;
import com.allerio.android.eventbus.events.dataupdate.DataUpToDateEvent;
import com.allerio.android.eventbus.events.dataupdate.DataUpdateAvailableEvent;
import com.allerio.android.eventbus.events.notification.ToastNotificationEvent;
import com.allerio.android.push.UrbanAirshipControl;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.BuildInfo;
import com.allerio.android.utils.help.MultiEventHelper;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.LocaleManager;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.bl.hotspots.HotspotActionBroadcastReceiver;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.providers.DeltaUtils;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.security.CmsLoginManager;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.android.services.ffq.FireAndForgetQueueService;
import com.ixnelio.android.services.ibeacon.BLEScanService;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.urbanairship.UAirship;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Most fields are filled by key lookups in onCreate, so each key must exist in R.xml.preferences;
 * a missing key leaves the field null and the first listener or summary call on it throws.
 */
public class PreferencesActivity extends PreferenceActivity {

    /** Preference to prompt application to check for an update. */
    private Preference mCheckNowPreference;

    /** Preference displaying version and time of last check for data update. */
    private Preference mLastCheckedPreference;

    /** Enabled option for push. */
    private Preference mPushEnabledPreference;

    /** Sound option for push. */
    private Preference mNotificationSoundPreference;

    /** Vibration option for push. */
    private Preference mNotificationVibratePreference;

    /** LED option for push. */
    private Preference mNotificationLedPreference;

    /** Uses this for the checking which version of the app is installed (primary config). */
    private Preference mPrimaryVersionPreference;

    /** Uses this for the checking which version of the app is installed (secondary config). */
    private Preference mSecondaryVersionPreference;

    /**
     * Visitor sign-out entry; doLoginPrefsStuff shows either this or the sign-in entry, never
     * both.
     */
    private Preference mSignOutPreference;

    /**
     * Visitor sign-in entry; removed once a visitor record exists.
     */
    private Preference mSignInPreference;

    /**
     * Sign-out entry for the proofer's CMS login, kept only when a proofer is available.
     */
    private Preference mSignOutProoferPreference;

    /**
     * Shows the leading host label of the current server address, as cut out by
     * extractUsefulServerUrlPart.
     */
    private Preference mCurrentServer;

    /**
     * Opens the Wi-Fi instructions info page; removed when the config gives no page id above zero.
     */
    private Preference mWifiInformation;

    /** Top level version number to determine how many times the user have a click on this option. */
    private Preference mAppVersionPreference;

    /** Preference of the build flags. */
    private Preference mBuildFlagsPreference;

    /** User can select between available languages. */
    private ListPreference mPreferedLanguagePreference;

    /** Displays the locale that is currently active. */
    private Preference mLocaleUsed;

    /** Shows user current alias for UrbanAirship. */
    private Preference mUaAlias;

    /** Start the beacon service over. */
    private Preference mBeaconScanForeverPreference;

    /**
     * Starts FireAndForgetQueueService with its fire action on click.
     */
    private Preference mFireFfqPreference;

    /**
     * Copied from the config in onCreate; with an authenticated visitor it decides whether the
     * visitor sign-in/out entries appear.
     */
    private boolean mIsLoginEnabled;
    /**
     * Taken from the build info; together with the proofer flag it decides whether build flags are
     * shown.
     */
    private boolean mIsDevEnabled;
    /**
     * Taken from the build info; keeps the accounts section and the proofer sign-out entry
     * visible.
     */
    private boolean mIsProoferAvailable;

    /** Amount of click on top level preference. */
    private int mDevOptionsClickCount = 0;

    /** Number of clicks that must be exceeded to open the developer options. */
    private static final int DEV_OPTIONS_CLICK_THRESHOLD = 5;

    // Hotspot action broadcast receiver.
    private HotspotActionBroadcastReceiver mHotspotActionReceiver;

    /**
     * Filled by the generated inject adapter when onCreate calls inject; used for registration,
     * unregistration and toasts, so it must be set before mEventBus.register runs.
     */
    @Inject
    public EventBus mEventBus;

    /**
     * Injected, but onCreate replaces it with the default shared preferences of this activity
     * before any listener reads it.
     */
    @Inject
    @Named("defaultPrefs")
    public SharedPreferences mDefaultPrefs;

    /**
     * Used only for the event name in the up-to-date toast; the rest of the class reads the config
     * through mDataStore.
     */
    @Inject
    public AppConfig mConfig;

    /**
     * Source of the primary, secondary and current config; each call passes false as its second
     * argument.
     */
    @Inject
    public Datastore mDataStore;

    /** Finishes this activity when the finish-home broadcast is received. */
    protected final BroadcastReceiver mReceiverFinishHomeAction = new BroadcastReceiver() {
        // Registered in onCreate for the finish-home action and unregistered in onDestroy.
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     *  Some useful build information is displayed on screen. 
     */
    private void doBuildInfoStuff() {
        // Build flags are shown when either the dev or the proofer flag is set.
        boolean displayAppPrefs = mIsDevEnabled || mIsProoferAvailable;

        if (!displayAppPrefs) {
            // Assumes the build-flags entry sits inside the info_build category; removing it from
            // the screen directly would not find it.
            PreferenceCategory buildInfo = (PreferenceCategory) findPreference("info_build");
            buildInfo.removePreference(mBuildFlagsPreference);

        } else {
            // With proofer on, dev off and gamification on the summary reads "P: true D: false", a
            // line "IFDEFS:", then "Games: true".
            String strPref = "P: " + mIsProoferAvailable;
            String strDev = " D: " + mIsDevEnabled;
            String strGames = "Games: " + IfDefs.isGamificationEnabled();
            mBuildFlagsPreference.setSummary(strPref + strDev + "\nIFDEFS:\n" + strGames);
        }
    }

    /**
     * If we dont support login. Remove sign in/sign out preferences.
     */
    private void doLoginPrefsStuff() {
        // The category is fetched up front because sign-in, sign-out and proofer entries are
        // removed from it rather than from the screen.
        PreferenceCategory accountsCategory = (PreferenceCategory) findPreference("user_accounts");

        Log.info("^ PREFS: L: " + mIsLoginEnabled);
        Log.info("^ PREFS: P: " + mIsProoferAvailable);
        Log.info("^ PREFS: D: " + mIsDevEnabled);

        // If either the event supports or it is forced on by the presence of a user. Ergo - you can log out.
        boolean displayLoginPrefs = (mIsLoginEnabled || VisitorLoginManager.instance().isVisitorAuthenticated());

        // The accounts section stays when at least one of proofer or visitor login applies;
        // otherwise the whole category is dropped in the final else branch.
        if (mIsProoferAvailable || displayLoginPrefs) {            
            if (displayLoginPrefs) {
                // Starts the generic visitor login with this activity; its result returns through
                // onActivityResult, which reloads the screen.
                mSignInPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        // Passing the activity rather than the application context lets the login
                        // flow report back to onActivityResult.
                        VisitorLoginManager.instance().doGenericVisitorLogin(PreferencesActivity.this);

                        return true;
                    }
                });

                // Sign-out only happens after the user confirms in a dialog; the click itself just
                // shows that dialog.
                mSignOutPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        // Getting the actual context is needed, apparently
                        AlertDialog.Builder mSignOutDialog = new AlertDialog.Builder(PreferencesActivity.this);
                        // The dialog is built and shown inside the click handler, so each click
                        // opens a new one.
                        mSignOutDialog.setIcon(R.drawable.ic_launcher)
                        .setTitle(R.string.signout_title)
                        .setMessage(R.string.signout_msg)
                        .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Sign-out is followed by clearing widget caches and rebuilding
                                // the ACL so that content tied to the old user is no longer used.
                                VisitorLoginManager.instance().signOut(PreferencesActivity.this);
                                getConfig().getWidgets().clearCaches();
                                Acl.getInstance().buildAclManager();

                                // The bus is read from the object graph here rather than the
                                // injected field; either way a LoginLogoutEvent tells subscribers
                                // the login state changed.
                                EventBus eventBus = AlleRioApplication.getObjectGraph().get(EventBus.class);
                                eventBus.post(new LoginLogoutEvent());

                                // A secure app sends the user home after sign-out; otherwise guest
                                // mode is turned on and this screen restarts so the sign-in entry
                                // reappears.
                                AppConfig config = mDataStore.getConfig(PreferencesActivity.this, false);
                                if (config.isSecureApp()) {
                                    Navigation.goHome(PreferencesActivity.this);
                                } else {
                                    VisitorLoginManager.instance().setGuestModeEnabled(true);
                                    PreferencesActivity.this.reloadActivity();
                                }
                            }                            
                        })
                        .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond closing the dialog.
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {}
                        }).create().show();

                        return true;
                    }
                });

                // A null visitor record means nobody is signed in, so only sign-in is offered;
                // otherwise sign-out shows the current username.
                if (VisitorLoginManager.instance().getVisitorRecord() == null) {
                    // Display the item which is going to be used.
                    accountsCategory.removePreference(mSignOutPreference);

                } else {
                    accountsCategory.removePreference(mSignInPreference);
                    // Summary is the localized current-user label, a space and the username from
                    // the stored visitor credentials.
                    mSignOutPreference.setSummary(getString(R.string.label_current_user) + " " + VisitorLoginManager.instance().getVisitorCredentials().getUsername());
                }

            } else {
                // Remove the view
                accountsCategory.removePreference(mSignInPreference);
                // Login is not supported here, but the section stays for the proofer entry, so
                // only the two visitor entries go.
                accountsCategory.removePreference(mSignOutPreference);
            }

            // Display valid options.
            if (mIsProoferAvailable) {
                // The manager is captured once as final so the click listener below signs out the
                // same instance.
                final CmsLoginManager cmsLogin = CmsLoginManager.getCurrentCmsLoginManager(this);

                // Signing the proofer out disables the entry and navigates home.
                mSignOutProoferPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        cmsLogin.signOut();
                        mSignOutProoferPreference.setEnabled(false);
                        Navigation.goHome(PreferencesActivity.this);
                        return true;
                    }
                });

                // With no authenticated CMS user the entry stays visible but disabled; otherwise
                // its summary names the user.
                if (!cmsLogin.isCMSUserAuthenticated()) {                    
                    mSignOutProoferPreference.setEnabled(false);

                } else {
                    mSignOutProoferPreference.setSummary(getString(R.string.label_current_user) + " " + cmsLogin.getCMSUserCredentials().getUsername());                    
                }

            } else {
                // Not a proofer build, so only the proofer sign-out entry is removed from the
                // category.
                accountsCategory.removePreference(mSignOutProoferPreference);
            }

        } else {
            // The category is looked up again on the screen itself because it must be removed from
            // the screen, not from its own children.
            Preference preference = getPreferenceScreen().findPreference("user_accounts");
            getPreferenceScreen().removePreference(preference);
            Log.debug("^ PREFS: Hiding login section");
        }
    }

    /**
     * Reads the current config from the datastore on every call rather than keeping a copy.
     */
    private AppConfig getConfig() {
        return mDataStore.getConfig(this, false);
    }

    public LocaleManager getLocaleManager() {
        return AlleRioApplication.getLocaleManager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a login result that the shared handler accepts restarts this screen so the account
        // entries match the new state.
        if (GenieActivityStaticMethods.doLoginActivityResult(this, requestCode, resultCode)) {            
            reloadActivity();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The locale is applied again on each configuration change so a system change does not
        // override the configured locale.
        super.onConfigurationChanged(newConfig);

        getLocaleManager().updateLocale(newConfig, mDataStore.getConfig(this, false),
                getBaseContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before any use of mEventBus, mDataStore or mConfig below.
        super.onCreate(savedInstanceState);
        AlleRioApplication.getObjectGraph().inject(this);

        // Registering makes the onEvent methods receive data-update events until onDestroy
        // unregisters.
        mEventBus.register(this);

        IntentFilter filter = new IntentFilter();
        // The receiver is registered with the context, not the local broadcast manager, and stays
        // for the activity's lifetime.
        filter.addAction("com.allerio.android.FINISH_HOME");

        // Finish this activity when asked to via broadcast.
        registerReceiver(mReceiverFinishHomeAction, filter);

        // Changes for locale support.
        Configuration config = getBaseContext().getResources().getConfiguration();
        // Runs before the preference XML is inflated and before the language list is built.
        getLocaleManager().updateLocale(config, mDataStore.getConfig(this, false),
                getBaseContext());

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences);
        // Title comes from a string resource, so it follows the locale applied above.
        setTitle(R.string.settings_title);

        // Get the settings we interested on.
        this.mIsLoginEnabled = getConfig().isLoginEnabled();
        // Build flags are read once; the later checks use these fields, except the dev-category
        // check, which asks the build info again.
        this.mIsProoferAvailable = AlleRioApplication.getBuildInfo().isProoferAvailable();
        this.mIsDevEnabled = AlleRioApplication.getBuildInfo().isDevModeEnabled();

        // From here on every listener reads the default shared preferences of this activity.
        mDefaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The preference keys double as the stored preference names read by the click listeners
        // below.
        mCheckNowPreference = getPreferenceScreen().findPreference("check_now");
        mLastCheckedPreference = getPreferenceScreen().findPreference("last_checked");
        mPrimaryVersionPreference = getPreferenceScreen().findPreference("current_version");
        mSecondaryVersionPreference = getPreferenceScreen().findPreference("current_version_secondary");
        
        mPushEnabledPreference = getPreferenceScreen().findPreference("allow_push");
        mNotificationSoundPreference = getPreferenceScreen().findPreference("enable_sounds");
        mNotificationVibratePreference = getPreferenceScreen().findPreference("enable_vibration");
        mNotificationLedPreference = getPreferenceScreen().findPreference("enable_leds");
        mSignOutPreference = getPreferenceScreen().findPreference("sign_out");
        mSignInPreference = getPreferenceScreen().findPreference("sign_in");
        mSignOutProoferPreference = getPreferenceScreen().findPreference("sign_out_proofer");
        mAppVersionPreference = getPreferenceScreen().findPreference("version_info");
        mBuildFlagsPreference = getPreferenceScreen().findPreference("build_flags");
        mUaAlias = getPreferenceScreen().findPreference("ua_alias");
        mCurrentServer = getPreferenceScreen().findPreference("current_server");
        
        mFireFfqPreference = getPreferenceScreen().findPreference("fire_ffq");
        // The cast requires the prefered_language entry to be a ListPreference in the XML.
        mPreferedLanguagePreference = ((ListPreference) getPreferenceScreen().findPreference("prefered_language"));
        mLocaleUsed = getPreferenceScreen().findPreference("locale_used");
        mWifiInformation = getPreferenceScreen().findPreference("wifi_info");
        mBeaconScanForeverPreference = getPreferenceScreen().findPreference("beacon_scan_forever");
        
        // Entries must be set before the list is shown, or the list opens with no choices.
        setupPreferedLanguageListPreferenceData(mPreferedLanguagePreference);

        // Configure vibrate settings.
        mNotificationVibratePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // A missing value counts as enabled; the stored value is handed to the push
                // manager and a 300 ms vibration confirms it.
                boolean vibrateEnabled = mDefaultPrefs.getBoolean("enable_vibration", true);
                UAirship.shared().getPushManager().setVibrateEnabled(vibrateEnabled);

                // Check value and provide user feedback.
                if (vibrateEnabled) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300);
                    Log.debug("^ PREFS: Vibrate ENABLED");

                } else {
                    Log.debug("^ PREFS: Vibrate DISABLED");
                }

                // Returning true marks the click as handled.
                return true;
            }
        });

        // Configure the led.
        mNotificationLedPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Reads the LED setting with a default of true and only logs it; nothing else uses
                // the value here.
                boolean vibrateEnabled = mDefaultPrefs.getBoolean("enable_leds", true);

                // Check value and provide user feedback.
                if (vibrateEnabled) {
                    Log.debug("^ PREFS: LED ENABLED");

                } else {
                    Log.debug("^ PREFS: LED DISABLED");
                }

                return true;
            }
        });
        
        // Sends an explicit start request to the queue service with ACTION_FIRE as its action
        // extra.
        mFireFfqPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                Log.debug("^ PREFS: Firing FFQ");

                Intent myIntent = new Intent(PreferencesActivity.this, FireAndForgetQueueService.class);
                myIntent.putExtra("com.allerio.android.EXTRA_ACTION", FireAndForgetQueueService.ACTION_FIRE);
                startService(myIntent);

                return true;
            }

        });
        
        // The counter is never reset, so with a threshold of 5 the sixth click opens developer
        // options and every later click opens them again.
        mAppVersionPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Counts clicks across the lifetime of this activity instance only; a reload
                // starts again at zero.
                mDevOptionsClickCount++;

                if (mDevOptionsClickCount > DEV_OPTIONS_CLICK_THRESHOLD) {
                    Intent devActivity = new Intent(PreferencesActivity.this,
                            DeveloperOptionsActivity.class);

                    // The careful start is used so a failing launch does not break the settings
                    // screen.
                    Navigation.startActivityCarefully(PreferencesActivity.this, devActivity);
                }

                return true;
            }
        });

        // Configure Notification Sound Preference
        mNotificationSoundPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                // When sound is enabled the default notification sound plays once as feedback,
                // unless the notification volume is zero.
                boolean soundEnabled = mDefaultPrefs.getBoolean("enable_sounds", true);
                UAirship.shared().getPushManager().setSoundEnabled(soundEnabled);

                // Check value and provide user feedback.
                if (soundEnabled) {

                    // getDefaultUri can give null on devices without a notification sound, in
                    // which case nothing plays.
                    Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (alarm != null) {
                        // One player is created on each click where sound is enabled, and it is
                        // released once playback completes or when it does not start.
                        MediaPlayer player = new MediaPlayer();
                        // Tracks whether playback began, so the finally block knows who must
                        // release the player.
                        boolean started = false;
                        try {
                            player.setDataSource(getApplicationContext(), alarm);
                            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                            // At zero notification volume the player is never prepared or started,
                            // and the finally block releases it.
                            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {                                
                                player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                                player.setLooping(false);
                                // prepare is synchronous and can throw IOException or
                                // IllegalStateException, both caught below.
                                player.prepare();
                                // Releases the player when the single non-looping playback
                                // finishes, since no other reference to it is kept.
                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                                player.start();
                                started = true;
                            }

                        } catch (IllegalArgumentException e) {
                            // Each failure is only printed; the finally block still frees the
                            // player because started stays false.
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Frees the player on every path where start was not reached,
                            // including the zero-volume path.
                            if (!started) {
                                player.release();
                            }
                        }
                    }

                    Log.debug("^ PREFS: Sound ENABLED");

                } else {
                    Log.debug("^ PREFS: Sound DISABLED");
                }

                return true;
            }
        });

        mPushEnabledPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                // Missing value counts as on; on starts the push service and enables push, off
                // stops the service.
                boolean pushChecked = mDefaultPrefs.getBoolean("allow_push", true);

                if (pushChecked) {
                    UrbanAirshipControl.startUrbanAirship(PreferencesActivity.this);
                    UAirship.shared().getPushManager().setPushEnabled(true);

                } else {
                    UrbanAirshipControl.stopUrbanAirship(PreferencesActivity.this);
                }

                return true;
            }
        });

        mCheckNowPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                // The sync runs only with a connection; its outcome is reported back through the
                // onEvent handlers below.
                if (NetworkUtils.isConnected(PreferencesActivity.this)) {
                    ServiceManager.startDataSyncService(PreferencesActivity.this, DataSyncService.ACTION_CHECK);

                } else {
                    UserNotificationManager.showToastNoNetwork(PreferencesActivity.this);
                }

                return true;
            }
        });

        // Developer builds keep the development category; other builds lose it from the screen.
        if (!AlleRioApplication.getBuildInfo().isDevModeEnabled()) {
            Preference preference = getPreferenceScreen().findPreference("dev_category");
            getPreferenceScreen().removePreference(preference);
            Log.debug("^ PREFS: Development menu unavailable!");
        }

        // Ensure the Change UI Header is visible only for the dev app.
        if (!getAppBinaryInfo().getPackageName().equals("com.allerio.android.devapp")) {
            Preference preference = getPreferenceScreen().findPreference("ui_preferences");
            getPreferenceScreen().removePreference(preference);
        }

        // Debug summary over three lines: current locale, the locale named in the config, and the
        // language file string.
        mLocaleUsed.setSummary("Current Locale: "
                + getLocaleManager().getCurrentLocale()
                + "\nConfig Locale: "
                + mDataStore.getConfig(this, false).getLocale()
                + "\nLanguage File: "
                + getString(R.string.language_file));

        // Falls back to the localized "never" text when no check time has been stored.
        mLastCheckedPreference.setSummary(mDefaultPrefs.getString("last_checked",
                getString(R.string.checked_never)));

        // Shows the alias quoted, "n/a" in quotes when there is none, or a note when the push
        // library is not running.
        if (UAirship.isFlying()) {
            String alias = UrbanAirshipControl.getUrbanAirshipAlias(this);
            mUaAlias.setSummary("'" + (alias != null ? alias : "n/a") + "'");

        } else {
            mUaAlias.setSummary("UA is not flying");
        }

        String server = extractUsefulServerUrlPart(ReachabilityManager.getInstance().getServer(PreferencesActivity.this));
        if (server != null && server.length() > 0) {
            mCurrentServer.setSummary(server);

        } else {
            mCurrentServer.setSummary("No current server!");
        }

        /* Provide a reasonable summary based on the data version
         * and the data they received. */
        String dataVersion = getString(R.string.prefs_current_data_version_title) + " ";
        // Devices that can take updates show the stored version, or the packaged data version if
        // none is stored; otherwise the data is live and manual checks are disabled.
        if (DeltaUtils.canRecieveUpdates(this)) {
            dataVersion += mDefaultPrefs.getString(
                    MultiEventHelper.getCurrentVersionPrefsKey(this),
                    getString(R.string.event_packaged_data_version));

        } else {
            // A manual check has no purpose when updates cannot be received, so the entry is
            // disabled.
            mCheckNowPreference.setEnabled(false);
            dataVersion += "LIVE";
        }
        
        // Summary reads namespace, a comma, then the version title and value, for example "main,
        // <title> 12".
        String text = mDataStore.getPrimaryConfig(this, false).getNamespace() + ", " + dataVersion;
        mPrimaryVersionPreference.setSummary(text);
        
        // The secondary entry gets its own namespace and version only when more than one event is
        // active.
        if (mDataStore.isMultiEventActive()) {
            // We only need to check the second database version.
            dataVersion = getString(R.string.prefs_current_data_version_title) + " ";
            // Uses the same version key as the primary entry, but falls back to "N/A" rather than
            // the packaged version.
            if (DeltaUtils.canRecieveUpdates(this)) {
                dataVersion += mDefaultPrefs.getString(
                        MultiEventHelper.getCurrentVersionPrefsKey(this), "N/A");

            } else {
                dataVersion += "LIVE";
            }

            text = mDataStore.getSecondaryConfig(this, false).getNamespace() + ", " + dataVersion;
            mSecondaryVersionPreference.setSummary(text);

        } else {
            mSecondaryVersionPreference.setSummary("N/A");
        }

        // Summary is the version name, a new line, then package name and version code separated by
        // a comma.
        mAppVersionPreference.setSummary(getAppBinaryInfo().getVersionName() + "\n"
                + getAppBinaryInfo().getPackageName() + ", " + getAppBinaryInfo().getVersionCode());
        
        mPreferedLanguagePreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true stores the new language; going home lets the app restart its
                // screens under it.
                Navigation.goHome(PreferencesActivity.this);
                return true;
            }
        });

        // An id of zero or less means no Wi-Fi page is configured, so the entry is removed.
        final long wifiInfoPageId = getConfig().getSetup().getWifiInstructionsInfopage();
        if (wifiInfoPageId > 0) {
            mWifiInformation.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // The id is captured as a final local so the listener opens the same page
                    // later.
                    NavigationIntent infoPageIntent = GenieIntentFactory.getEntityDetailsIntent(
                            PreferencesActivity.this, GenieEntity.INFOPAGE, wifiInfoPageId, null);
                    Navigation.navigateTo(PreferencesActivity.this, infoPageIntent);
                    return true;
                }
            });

        } else {
            // Remove that entry.
            PreferenceCategory advancedPrefs = (PreferenceCategory) findPreference("advanced_preferences");
            // The entry lives in the advanced_preferences category, so it is removed from there.
            advancedPrefs.removePreference(mWifiInformation);
            Log.debug("^ PREFS: Hiding Wifi info preference. Id = " + wifiInfoPageId);
        }
        
        mBeaconScanForeverPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Any running scan is stopped before the service is started again, which restarts
                // scanning from scratch.
                if (BLEScanService.getInstance() != null) {
                    BLEScanService.getInstance().stopScanning();
                }
                
                BLEScanService.startServiceConditionally(PreferencesActivity.this);
                // Returning false leaves the click open to the preference's own default handling.
                return false;
            }
        });
        
        // These two run last because they depend on the flags and preference fields set above.
        doBuildInfoStuff();
        doLoginPrefsStuff();
    }

    @Override
    protected void onDestroy() {
        // Unregisters both the bus and the finish-home receiver that onCreate registered, keeping
        // the calls paired.
        mEventBus.unregister(this);
        unregisterReceiver(mReceiverFinishHomeAction);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Pause and resume are reported to the application so it can track whether an activity is
        // in the foreground.
        AlleRioApplication.activityPaused();
        // Paired with the registration in onResume; the receiver exists by then because onResume
        // always runs before onPause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHotspotActionReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        AlleRioApplication.activityResumed();

        // Register for any hotspot action events
        IntentFilter syncFilter = new IntentFilter();
        // Only the view-action broadcast is delivered to the hotspot receiver.
        syncFilter.addAction("com.allerio.android.BROADCAST_VIEW_ACTION");        

        // Created once and reused on later resumes, so the same instance is registered and
        // unregistered each time.
        if (mHotspotActionReceiver == null) {
            mHotspotActionReceiver = new HotspotActionBroadcastReceiver(this);
        }
         
        LocalBroadcastManager.getInstance(this).registerReceiver(mHotspotActionReceiver, syncFilter);
    }

    private void reloadActivity() {
        // Restarts the screen with its own intent and closes this instance, so every section is
        // rebuilt from the current login state.
        Navigation.startActivityCarefully(this, this.getIntent());
        finish();
    }

    /**
     * Setup the prefered language preference, this is where we work out what
     * the user can use.
     * @param prefLang
     */
    private void setupPreferedLanguageListPreferenceData(ListPreference prefLang) 
    {
        // Labels and values are fetched separately from the same config; ListPreference pairs them
        // by index.
        CharSequence[] displayNames = getLocaleManager().getAvailableLocaleLabels(getConfig());
        CharSequence[] values = getLocaleManager().getAvailableLocaleValues(getConfig());

        prefLang.setEntries(displayNames);        
        // The default value marks the entry for the default locale when nothing is stored yet.
        prefLang.setDefaultValue("_default_locale_");
        prefLang.setEntryValues(values);
    }

    /**
     * @param serverFullUrl - Provide full server url: e.g. https://foo.server.example
     * @return Useful part of the server name: e.g. foo.
     * An empty string is returned if no url is given.
     */
    private static String extractUsefulServerUrlPart(final String serverFullUrl) {
        // Starts empty, so null or empty input returns an empty string.
        String currentServer = "";
        if(serverFullUrl != null && serverFullUrl.length() >= 1) {
            String[] splitURL = serverFullUrl.split("\\.");
            if(splitURL.length > 0) {
                // Only the https prefix is stripped; an http address keeps its scheme in the
                // result.
                currentServer = splitURL[0].replace("https://", "");
            } else {
                // A string made only of dots splits into an empty array, so the whole input is
                // kept as it is.
                currentServer = serverFullUrl;
                Log.warn("^ PREFS: URL array length: " + splitURL.length);
            }
        }

        return currentServer;
    }

    private static BuildInfo getAppBinaryInfo() {
        // Same build info the rest of the class reads; the static wrapper just shortens the calls.
        return AlleRioApplication.getBuildInfo();
    }

    public void onEvent(DataUpToDateEvent event) {

        Log.debug("^ PREFS: DataUpToDateEvent, data is up to date. displaying toast only.");
        // Sets the displayed check time to now in the device's locale format; the stored
        // last_checked value is not changed here.
        Preference lastCheckedPreference = getPreferenceScreen().findPreference("last_checked");
        Date now = new Date();
        lastCheckedPreference.setSummary(now.toLocaleString());

        // Toast text is the event name from the injected config followed by the up-to-date
        // message, shown as a success toast.
        mEventBus.post(new ToastNotificationEvent(
        		mConfig.getEventName() + " " + getString(R.string.update_msg_up_to_date), UserNotificationManager.ToastType.SUCCESS));
    }

    public void onEvent(DataUpdateAvailableEvent event) {

        Log.debug("^ PREFS: DataUpdateAvailableEvent triggered with the newVersion =  " + event.getNewVersion());
        // Opens the wait screen with the new version passed as a string extra under the version
        // key.
        Intent intent = new Intent(getApplicationContext(), DataUpdateWaitActivity.class);
        Bundle extras = new Bundle();
        extras.putString("com.allerio.android.EXTRA_VERSION", event.getNewVersion());
        intent.putExtras(extras);
        startActivity(intent);
      }
}
