package com.ixnelio.android.security;

import android.content.Context;

import com.ixnelio.android.net.NetworkHelper;
import com.ixnelio.android.net.container.LoginCredentials;
import com.ixnelio.android.utils.crypt.EgCrypt;

/**
 * Holds the context used for local encryption and preference access; subclasses decide where
 * credentials are stored.
 */
public abstract class BaseLoginManager {
    private final Context mContext;

    /**
     * Constructor taking in a context for encryption / decryption and
     * access to the preferences.
     * 
     * @param context
     *            A context object.
     */
    public BaseLoginManager(Context context) {
        mContext = context;
    }

    /**
     * Simple method to decrypt a string. These methods simply wrap the
     * EgCrypt Class for practical reasons.
     * 
     * @param cyphertext
     *            String to be decrypted.
     * @return The resultant plaintext.
     * 
     * 
     * @throws Exception
     */
    protected String decrypt(String cyphertext) throws Exception {
        // Exceptions from EgCrypt propagate; callers treat them as unreadable or unsaveable
        // credentials.
        return EgCrypt.localDecrypt(mContext, cyphertext);
    }

    /**
     * Simple method to encrypt a string. These methods simply wrap the
     * EgCrypt Class for practical reasons.
     * 
     * @param plaintext
     *            Text to be encrypted.
     * @return The resultant ciphertext.
     * @throws Exception
     */
    protected String encrypt(String plaintext) throws Exception {
        return EgCrypt.localEncrypt(mContext, plaintext);
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Builds a basic authentication string from the given credentials via
     * {@link NetworkHelper#generateBasicAuthString(String, String)}.
     * 
     * @param creds
     *            The credentials to use
     * @return The authentication string, or null if creds is null
     */
    protected static synchronized String getAuthString(LoginCredentials creds) {
        // Static synchronized locks on BaseLoginManager.class rather than the instance, so it does
        // not serialize with instance methods. A null creds gives null, which callers read as "not
        // authenticated".
        return (creds != null) ?
                NetworkHelper.generateBasicAuthString(creds.getUsername(), creds.getPassword())
                :
                    null
                ;
    }

}
