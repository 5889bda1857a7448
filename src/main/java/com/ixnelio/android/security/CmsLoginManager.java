package com.ixnelio.android.security;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.allerio.android.utils.Log;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.container.LoginCredentials;
import com.ixnelio.android.prefs.AdminPreferences;
import com.ixnelio.android.prefs.AdminPreferencesEditor;
import com.ixnelio.android.prefs.PreferencesManager;

/**
 * Class that handles logging into the CMS.
 * 
 * 
 */
public class CmsLoginManager extends BaseLoginManager {
    
    /**
     * Selects which set of admin preferences the CMS credentials are read from and written to;
     * managers for different server sets do not share credentials.
     */
    private final int mSelectedServerSet;

    public CmsLoginManager(Context context, int selectedServerSet) {
        super(context);
        mSelectedServerSet = selectedServerSet;
    }

    /**
     * Get the CMS User authentication string.
     * 
     * Note: to build this a call to
     * {@link CmsLoginManager#getCMSUserCredentials()} is made, so it returns
     * null in the same cases.
     * 
     * @param comment
     *            A comment for the admins (the user will never see this) that will help
     *            identify the context this method is being called from
     * @return The authentication string, or null if there are no valid credentials.
     */
    public synchronized String getCMSUserAuthString(String comment) {
        // The comment is only logged and never changes the result.
        Log.info("^ LOGINMANAGER: Getting CMS User credentials. Comment: " + comment);
        return CmsLoginManager.getAuthString(this.getCMSUserCredentials());
    }

    /**
     * This method collects the CMS User Login credentials from Shared
     * Preferences and returns both items in a LoginCredential object. If one
     * of the two required values isn't found in shared preferences -- or
     * either can't be decrypted -- null is returned. Therefore a returned
     * LoginCredential object has a non-empty username and password.
     * 
     * @return Previously saved LoginCredential, or null if none exists (or the
     *         existing one is damaged)
     */
    public synchronized LoginCredentials getCMSUserCredentials() {
        
        // Stays null unless both values are stored, decrypt without error and are non-empty after
        // decryption.
        LoginCredentials credentials = null;
        
        final AdminPreferences prefs = PreferencesManager.getAdminPreferences(getContext(), mSelectedServerSet);
        
        // Get the values from shared preferences
        String prefs_username = prefs.getCmsUsername();
        String prefs_password = prefs.getCmsPassword();

        try {

            // An empty stored username or password means signed out; decryption is skipped and
            // null returned.
            if (prefs_username.length() > 0) {

                // Decrypt Username from the Preferences
                prefs_username = this.decrypt(prefs_username);

                if (prefs_password.length() > 0) {


                    // -- Decrypt Password from the Preferences
                    prefs_password = this.decrypt(prefs_password);

                    // -- Final check to ensure everything is okay
                    if (prefs_username.equals("") || prefs_password.equals("")) {
                        
                        // Reached when a stored value decrypts to an empty string, as after
                        // signOut() saved empty credentials.
                        Log.err("^ LOGINMANAGER: Final check error.");
                        
                    } else {

                        credentials = new LoginCredentials(prefs_username, prefs_password);

                    }
                }
            }
        } catch (Exception e) {

            // A decryption failure is logged and yields null; the stored values are left in place.
            Log.err("^ LOGINMANAGER: Exception while reading credentials: " + e.getMessage());
            e.printStackTrace();
        }
        
        return credentials;
    }

    /**
     * States whether the currently logged in CMS User is fully authenticated or
     * not (i.e. does it have a username and password that <i>could</i> work?)
     * Note: Depending on how long it is since the device last contacted the CMS
     * this <i>could</i> actually be an out of date login.
     * 
     * @return true if yes, false otherwise
     */
    public synchronized boolean isCMSUserAuthenticated() {
        String auth_string = CmsLoginManager.getAuthString(this.getCMSUserCredentials());
        // Only checks that readable credentials are stored; the CMS is not contacted.
        return (auth_string != null);
    }

    /**
     * Takes a LoginCredentials object, encrypts it and saves it to Shared
     * Preferences. If the passed parameter is null, or encryption fails, all
     * preferences regarding the CMS User are instead set to the empty string
     * in Shared Preference.
     * 
     * @param cred
     *            LoginCredentials object containing username and password from
     *            the CMS User
     */
    public synchronized void setCMSUserCredentials(LoginCredentials cred) {
        
        // A null argument and an encryption failure both end in writing empty strings, which
        // getCMSUserCredentials reads as no credentials.
        boolean doBlank = (cred == null);
        String enc_uname = null, enc_pass = null;
        
        // -- If the passed object is found to be okay -- encrypt the username
        // and password
        if (!doBlank)
            try {
                enc_uname = this.encrypt(cred.getUsername());
                enc_pass = this.encrypt(cred.getPassword());
            } catch (Exception e) {
                
                doBlank = true;
                
                Log.err("^ LOGINMANAGER: Error encypting uname/pass for CMS User: " + e.getMessage());
                e.printStackTrace();
                
            }
        
        // -- Set the remaining values to blank for any prior errors found
        if (doBlank) {
            
            Log.debug("^ LOGINMANAGER: Removing CMS Credentials");
            enc_uname = enc_pass = "";
        }
        
        //write to the shared preferences
        final AdminPreferencesEditor editor =
            PreferencesManager.getAdminPreferences(getContext(), mSelectedServerSet).edit();
        // Both fields go through one editor and a single apply(), so they are stored together
        // rather than one at a time.
        editor.setCmsPassword(enc_pass);
        editor.setCmsUsername(enc_uname);
        editor.apply();
    }

    public synchronized void signOut() {

        // This also clears the visitor manager's in-memory visitor, since setGuestModeEnabled
        // nulls it.
        VisitorLoginManager.instance().setGuestModeEnabled(false);
        // Empty strings are encrypted and stored; they decrypt to empty and fail the final check
        // in getCMSUserCredentials, so the user reads as signed out.
        setCMSUserCredentials(new LoginCredentials("", ""));

        // The visitor sign-out broadcasts the same action, so listeners handle both alike.
        Intent intent = new Intent("com.allerio.android.USER_LOGOUT");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public static CmsLoginManager getCurrentCmsLoginManager(final Context context) {
        // Creates a fresh manager bound to the server set selected at call time; nothing is
        // cached, so stored credentials are re-read on each request.
        return new CmsLoginManager(context, ReachabilityManager.getInstance().getSelectedServerSet());
    }
    
    
}
