package com.ixnelio.common.net;

import com.ixnelio.common.utils.crypt.HashHelper;

/**
 * <p>
 * CommonNetworkHelper class.
 * </p>
 * 
 * 
 * 
 */
public class CommonNetworkHelper {

    /**
     * <p>
     * generateBasicAuthString.
     * </p>
     * 
     * 
     * @param username
     *            a {@link String} object.
     * @param password
     *            a {@link String} object.
     * @return a {@link String} object.
     */
    public static String generateBasicAuthString(String username, String password) {
        // For example, "user" and "pw" encode "user:pw". The first colon splits the pair, so a
        // username containing ':' cannot be recovered.
        return "BASIC " + HashHelper.base64Encode(username + ":" + password);
    }
}
