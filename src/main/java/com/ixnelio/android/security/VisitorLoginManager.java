package com.ixnelio.android.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.others.LoginActivity;
import com.allerio.android.push.UrbanAirshipControl;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.features.ActionsAllowed;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.LoginCredentials;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.prefs.NamespacedPreferences;
import com.ixnelio.android.prefs.NamespacedPreferencesEditor;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.utils.crypt.EgCrypt;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * Class that handles visitor credential storage and authentication. It is a Singleton
 * because there is only one logged-in visitor at a time so there is no reason for
 * multiple instances of this class. This class stores the Visitor credentials
 * in both memory and in Shared Preferences. It provides methods to save or
 * obtain visitor credentials and authentication details from either location.
 */
@Singleton
public class VisitorLoginManager extends BaseLoginManager {

    /**
     * Static, so guest mode is shared by every instance, including any not obtained through
     * instance(); being atomic lets isGuestModeEnabled read it without the lock.
     */
    private static final AtomicBoolean GUEST_MODE_ENABLED = new AtomicBoolean(false);

    /**
     * The same context passed to the superclass, kept for the direct EgCrypt and preference calls.
     */
    private Context mContext;
    
    private static VisitorLoginManager cInstance = null;

    /**
     * Supplies the config whose namespace selects which preferences hold the visitor credentials.
     */
    private Datastore mDatastore;
    
    //this isn't namespaced; only one visitor can be logged in at once
    private VisitorGsonModel _loggedInVisitor;

    // Class Constructor
    @Inject
    public VisitorLoginManager(@Named("appContext") Context context, Datastore datastore) {
        super(context);
        mContext = context;
        mDatastore = datastore;
    }

    /*
     * Classical implementation of the Singleton Design Pattern. getInstance()
     * If there is no current instance of the class then create a new instance
     * and assign it to cInstance, in either case return cInstance
     * 
     * @return a referance to VisitorLoginManager
     */
    public static VisitorLoginManager instance() {
        // The first call takes the instance from the application's Dagger object graph, whose
        // binding is marked singleton; later calls return the cached reference.
        if (cInstance == null) {
            //use dagger to get hold of an instance
            cInstance = AlleRioApplication.getObjectGraph().get(VisitorLoginManager.class);
        }
        
        return cInstance;
    }


    /**
     * Method that checks whether favouriting is allowed for the entity and,
     * if favourites are secured, whether a visitor is logged in. Shows an
     * appropriate dialog if favouriting is not possible.
     * 
     * @param activity
     *            Activity used for dialogs and for starting the login screen
     * @param entity
     *            The entity to be favourited
     * @param showLoginDialog
     *            Boolean that defines whether or not to show a dialog to the
     *            user if they are not logged in, but fav sec is enabled.
     * @return true if the entity may be favourited, false otherwise
     */
    public synchronized boolean doCheckFavouriteSecurity(final Activity activity, final GenieEntity entity, boolean showLoginDialog) {
        // Config comes through DataStoreSingleton and the activity, not the injected datastore,
        // and its namespace drives the login check below.
        final Datastore datastoreSingleton = DataStoreSingleton.getInstance(activity);
        final AppConfig cfg = datastoreSingleton.getConfig(activity, false);

        final boolean isFavouritingEnabled = cfg.getFeatureConfig().getMyEventFeatures().getAllowedActions().isActionAllowed(entity,
                ActionsAllowed.Action.FAVOURITE_STAR);
        final boolean isServerSideValidationRequired = cfg.getFeatureConfig().getMyEventFeatures().getAllowedActions()
                .isActionAllowed(entity, ActionsAllowed.Action.FAVOURITE_SERVER_VALIDATED);

        // Disabled favouriting is reported before any login check, so an unauthenticated user sees
        // the disabled message rather than a login prompt.
        if (!isFavouritingEnabled) {
            new AlertDialog.Builder(activity)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle(R.string.favorites_title)
                    .setMessage(cfg.getLabel(Label.FAVOURITES_DISABLED))
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    /* User clicked OK so do nowt */
                                }

                            }).create()
                    .show();
            return false;

        } else if ((cfg.isSecureFavourites() || isServerSideValidationRequired) &&
                !isVisitorAuthenticated(cfg.getNamespace())) {

            // Either secure favourites in config or server-side validation for this entity
            // requires a logged-in visitor. With showLoginDialog false the method still returns
            // false, only without a dialog.
            if (showLoginDialog)
                new AlertDialog.Builder(activity)
                        .setIcon(R.drawable.ic_launcher)
                        .setTitle(R.string.favorites_title)
                        .setMessage(cfg.getLabel(Label.FAVOURITES_SECURED))
                        .setPositiveButton(R.string.favourite_login_title,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        // doGenericVisitorLogin uses the same request code 5002,
                                        // so a caller's result handling treats both login paths
                                        // the same.
                                        activity.startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_FUNCTION);
                                    }

                                }) // EO new DialogInterface.OnClickListener()
                        .setNegativeButton(R.string.alert_dialog_cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        /* User clicked Cancel so do nowt */
                                    }

                                }) // EO new DialogInterface.OnClickListener()
                        .create()
                        .show();

            return false;
        }// EO else if ((cfg.isSecureFavourites() ...

        return true;
    }

    /**
     * Same as {@link #doCheckFavouriteSecurity(Activity, GenieEntity, boolean)}
     * with the login dialog enabled.
     * 
     * @param activity The activity that the dialogs are raised in
     *
     * @return true if the entity may be favourited, false otherwise
     */
    public synchronized boolean doCheckFavouriteSecurity(final Activity activity, final GenieEntity entity) {
        return doCheckFavouriteSecurity(activity, entity, true);
    }

    public synchronized void doGenericVisitorLogin(final Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_FUNCTION);
    }

    private long getNamespace() {
        // Read from the config on every call, so the default namespace follows the current config.
        return mDatastore.getConfig(mContext, false).getNamespace();
    }

    /**
     * Get the authentication string for the logged in visitor.
     * 
     * Note: In building this call to
     * {@link VisitorLoginManager#getVisitorCredentials} it returns null if there
     * are any problems with the saved credentials.
     * 
     * @return The authentication string, or null if there are no valid credentials.
     */
    public String getVisitorAuthString() {
        return getVisitorAuthString(getNamespace());
    }

    /**
     * Get the authentication string for the logged in visitor in the given namespace.
     * 
     * Note: In building this call to
     * {@link VisitorLoginManager#getVisitorCredentials} it returns null if there
     * are any problems with the saved credentials.
     * 
     * @return The authentication string, or null if there are no valid credentials.
     */
    public String getVisitorAuthString(long namespace) {
        return getAuthString(getVisitorCredentials(namespace));
    }

    /**
     * This method collects the visitor login credentials from Shared
     * Preferences, using the in-memory visitor record if already loaded.
     * It returns them in a LoginCredentials object.
     * 
     * If the stored credentials can't be read they are removed from Shared
     * Preferences. This means that the LoginCredential object always has
     * a username, password and visitor present or is completely null.
     * 
     * LoginCredentials also holds the most recent copy of the visitor
     * object as returned from
     * {@link LoginCredentials#getVisitor()}. A changed data set in that object
     * is not automatically updated to Shared Preferences if the visitor remains
     * logged in. Instead a call to
     * {@link VisitorLoginManager#updateVisitorProfile(JSONObject)} must be made for
     * it to be stored.
     * 
     * @return A LoginCredential object loaded from Shared Preferences containing
     *         the username and password previously saved, or null if one of
     *         the items is missing (or corrupted).
     */
    public synchronized LoginCredentials getVisitorCredentials() {
        return getVisitorCredentials(getNamespace());
    }
    
    /**
     * Username and password come from this namespace's preferences, but the visitor object comes
     * from the in-memory field when it is set, whichever namespace it was loaded for.
     */
    public synchronized LoginCredentials getVisitorCredentials(long namespace) {
        final NamespacedPreferences prefs = PreferencesManager.getNamespacedPreferences(mContext, namespace);
        
        String prefs_username = prefs.getVisitorUsername();
        String prefs_password = prefs.getVisitorPassword();
        String prefs_visitorObject = prefs.getVisitorRecord();
        
        Gson gson = new Gson();

        // Assume failure
        LoginCredentials credentials = null;

        try {

            // An empty username, password or visitor record returns null without touching stored
            // values.
            if (prefs_username.length() > 0) {

                prefs_username = EgCrypt.localDecrypt(mContext, prefs_username);


                if (prefs_password.length() > 0) {


                    prefs_password = EgCrypt.localDecrypt(mContext, prefs_password);

                    // -- If the visitors JSON is present -- and a visitor
                    // object has yet to be created
                    if (prefs_visitorObject.length() > 0) {
                        try {
                            // Parsed only once; later calls reuse the in-memory visitor until it
                            // is cleared or replaced.
                            if (this._loggedInVisitor == null) {
                                this._loggedInVisitor = gson.fromJson(EgCrypt.localDecrypt(mContext, prefs_visitorObject),
                                        VisitorGsonModel.class);
                            }
                        } catch (Exception e) {
                            Log.err("^ LOGINMANAGER: Error reading visitor: " + e.getMessage());
                            // A visitor record that fails to decrypt or parse returns null here
                            // and leaves the stored credentials as they are.
                            return null;
                        }

                        // -- Final check to ensure everything is okay
                        boolean isVisitorObjectOk = (this._loggedInVisitor != null);
                        if (prefs_username.equals("") ||
                                prefs_password.equals("") ||
                                !isVisitorObjectOk) {
                            // Reached when the username or password decrypts to an empty string.
                            Log.err("^ LOGINMANAGER: Final check error.");



                        } else {

                            credentials = new LoginCredentials(prefs_username, prefs_password,
                                    this._loggedInVisitor);
                        }
                    }

                }
            }
        } catch (Exception e) {

            Log.err("^ LOGINMANAGER: Exception while reading credentials: " + e.getMessage());
            // A username or password that cannot be decrypted wipes this namespace's stored
            // visitor data and the in-memory visitor, so the next read finds nothing instead of
            // failing again.
            setVisitorCredentials(namespace, null);
            e.printStackTrace();
        }


        return credentials;
    }

    /**
     * Method to load the visitor record from either memory or preferences. If
     * the in-memory instance of the visitor is loaded it is returned,
     * otherwise it is loaded from storage. A null return is issued if no
     * information can be loaded.
     * 
     * After changing any detail of the returned record, it should be updated
     * in the preferences by making a call to
     * {@link VisitorLoginManager#updateVisitorProfile(JSONObject)}
     * 
     * @return the visitor as stored in memory or
     *         Shared Preferences, null if none is loaded
     */
    public synchronized VisitorGsonModel getVisitorRecord() {

        VisitorGsonModel toReturn = null;

        // If we have an in-memory copy of the visitor send that
        if (_loggedInVisitor != null) {
            // Returned without checking preferences, so it reflects the last profile set or
            // updated in memory.
            toReturn = _loggedInVisitor;
        } else {

            // -- Load the logged in visitor -- if existing
            LoginCredentials creds = this.getVisitorCredentials();

            toReturn = (creds == null) ?
                    null
                    :
                        creds.getVisitor();

        }// EO else didn't have a in-memory copy

        return toReturn;
    }

    /**
     * @return true if guest mode is enabled
     */
    public boolean isGuestModeEnabled() {
        // Not synchronized; reads the atomic flag directly.
        return GUEST_MODE_ENABLED.get();
    }

    /**
     * States whether the currently logged in visitor is fully authenticated or
     * not (i.e. does it have a username and password that <i>could</i> work?)
     * Note: Depending on how long it is since the device last contacted the
     * server this <i>could</i> actually be an out of date login.
     * 
     * @return true if yes, false otherwise
     */
    public synchronized boolean isVisitorAuthenticated() {
        return isVisitorAuthenticated(getNamespace());
    }

    /**
     * States whether the currently logged in visitor is fully authenticated or
     * not (i.e. does it have a username and password that <i>could</i> work?)
     * Note: Depending on how long it is since the device last contacted the
     * server this <i>could</i> actually be an out of date login.
     * 
     * @return true if yes, false otherwise
     */
    public synchronized boolean isVisitorAuthenticated(long namespace) {
        String auth_string = this.getVisitorAuthString(namespace);
        return (auth_string != null);
    }

    /**
     * Sets guest mode and clears the in-memory visitor record.
     * 
     * @param guestModeEnabled
     */
    public synchronized void setGuestModeEnabled(boolean guestModeEnabled) {
        GUEST_MODE_ENABLED.set(guestModeEnabled);
        // Dropping the in-memory visitor forces the next read to go back to preferences.
        this._loggedInVisitor = null;
    }
    
    public synchronized void setVisitorCredentials(LoginCredentials cred) {
        setVisitorCredentials(getNamespace(), cred);
    }
    
    /**
     * Takes a LoginCredentials object, encrypts its username, password and
     * visitor and saves them to Shared Preferences. If the passed
     * parameter is null, has no visitor, or encryption fails, all preferences
     * regarding the visitor are instead set to the empty string in Shared
     * Preference. The visitor game score is reset in either case.
     * 
     * If the visitor's data changes later, a call must be made to
     * {@link VisitorLoginManager#updateVisitorProfile(JSONObject)} to ensure
     * changes are reflected in the stored preferences.
     * 
     * @param cred
     *            LoginCredentials object containing username, password and
     *            visitor information
     */
    public synchronized void setVisitorCredentials(long namespace, LoginCredentials cred) {
        
        Gson gson = new Gson();
        
        String enc_uname = null, enc_pass = null, enc_visitor = null;
        final NamespacedPreferencesEditor editor =
            PreferencesManager.getNamespacedPreferences(mContext, namespace).edit();

        // Null credentials, a missing visitor and an encryption failure all end in blanking every
        // field.
        boolean doBlank = (cred == null);

        // -- If the passed object is found to be okay -- encrypt the username,
        // password and visitor JSON
        if (!doBlank)
            try {

                enc_uname = EgCrypt.localEncrypt(mContext, cred.getUsername());

                enc_pass = EgCrypt.localEncrypt(mContext, cred.getPassword());
                
                // Credentials without a visitor are treated as an error, so a username and
                // password are never stored without a visitor record.
                if (cred.getVisitor() == null) {
                    throw new IllegalStateException("Attempting to persist Visitor data by visitor is null!");
                }

                enc_visitor = EgCrypt.localEncrypt(mContext, gson.toJson(cred.getVisitor()));
                
                // Set only after all three values are encrypted; on any failure the in-memory
                // visitor is cleared below instead.
                this._loggedInVisitor = cred.getVisitor();

            } catch (Exception e) {
                
                doBlank = true;
                
                Log.err("^ LOGINMANAGER: Error encypting uname/pass for Visitor: " + e.getMessage());
                e.printStackTrace();
            }

        // -- Set the strings to blank for any prior errors found
        if (doBlank) {
            
            Log.debug("^ LOGINMANAGER: Removing Visitor Credentials");
            enc_pass = enc_uname = enc_visitor = "";
            this._loggedInVisitor = null;

        }
        
        //write to the preferences
        editor.setVisitorGameScore(0L);
        // The game score is reset to 0 on every save, whether credentials are stored or blanked;
        // all four values go out in one apply().
        editor.setVisitorUsername(enc_uname);
        editor.setVisitorPassword(enc_pass);
        editor.setVisitorRecord(enc_visitor);
        editor.apply();
    }

    public synchronized void signOut(Context context) {

        // This also clears the in-memory visitor.
        setGuestModeEnabled(false);

        // Notify the Admin/Analytics system, so we can record the logout.
        Analytics.notifyLoginStateChange(context, false);

        // Reset the session id so that on next login there is a clean state.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();

        // The new session UID goes to the default shared preferences, separate from the namespaced
        // visitor preferences.
        editor.putString("user_session_uid", EgCrypt.createUID());
        editor.apply();

        // Reset the local user store.
        Udm.clearLocalUserStore(context);

        // Applies to the current config namespace only; other namespaces keep their stored visitor
        // data.
        setVisitorCredentials(new LoginCredentials("", ""));

        // Cleared again whichever path setVisitorCredentials took.
        _loggedInVisitor = null;

        UrbanAirshipControl.updateUrbanAirshipAlias(context, "Logout");

        // The CMS sign-out broadcasts the same action.
        Intent intent = new Intent("com.allerio.android.USER_LOGOUT");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Stores the passed visitor profile in memory and, encrypted, in the
     * preferences, so that the newest visitor copy is kept.
     * 
     * @param profile
     *            The new visitor profile to be stored about the visitor
     */
    public synchronized void updateVisitorProfile(JSONObject profile) {
        updateVisitorProfile(getNamespace(), profile);
    }
    
    public synchronized void updateVisitorProfile(long namespace, JSONObject profile) {
        //the JSON response may be wrapped in a data object, we need to unwrap this to get to the actual profile
        final JSONObject profileActual = profile.has("data") ? profile.optJSONObject("data") : profile;

        Gson gson = new Gson();
        if (profileActual != null) {
            // Memory is updated before encryption, so it holds the new profile even if storing
            // fails below.
            _loggedInVisitor = gson.fromJson(profileActual.toString(), VisitorGsonModel.class);
        }

        String enc_visitor;

        try {

            if (profileActual != null) {

                // The profile's own JSON text is stored rather than a Gson re-serialization, so
                // fields Gson would not map into VisitorGsonModel are still kept in storage.
                enc_visitor = EgCrypt.localEncrypt(mContext, profileActual.toString());
                
                final NamespacedPreferencesEditor editor =
                    PreferencesManager.getNamespacedPreferences(mContext, namespace).edit();

                // Only the record is replaced; username, password and game score stay as they
                // were.
                editor.setVisitorRecord(enc_visitor);
                editor.apply();

            } else {
                
                Log.debug("^ LOGINMANAGER: Attempting to persist Visitor profile but visitor is null!");
            }
        } catch (Exception e) {

            Log.err("^ LOGINMANAGER: Error encypting profile: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
