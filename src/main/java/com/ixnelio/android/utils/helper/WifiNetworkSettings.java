package com.ixnelio.android.utils.helper;

import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.crypt.HashHelper;

/**
 * A small immutable class to hold the settings of a wifi network.
 */
public class WifiNetworkSettings {

    /**
     * The int codes map external values to security types; unmatched codes or names give UNKNWOWN.
     */
    public enum WiFiSecurity {
        /**
         * MAX_VALUE keeps UNKNWOWN from colliding with a real code.
         */
        OPEN(0), WEP(1), WPA(2), WPA2(3), UNKNWOWN(Integer.MAX_VALUE);

        private final int security;

        private WiFiSecurity(int s) {
            this.security = s;
        }

        public String getAndroidFriendlyString() {
            String result = "Unknown";
            switch (this) {
                case OPEN:
                    result = "None";
                    break;
                case WEP:
                    result = "WEP";
                    break;
                case WPA:
                case WPA2:
                    result = "WPA/WPA2 PSK";
                    break;
                case UNKNWOWN:
                default:
                    result = "Unknown";
                    break;
            }
            return result;
        }

        public static WiFiSecurity fromInt(int value) {
            WiFiSecurity result = UNKNWOWN;
            for (WiFiSecurity sec : WiFiSecurity.values()) {
                if (sec.security == value) {
                    result = sec;
                    break;
                }
            }
            return result;
        }
        
        public static WiFiSecurity fromString(String value) {
            WiFiSecurity result = UNKNWOWN;
            for (WiFiSecurity sec : WiFiSecurity.values()) {
                // Exact, case-sensitive match against the constant name, so "wpa" gives UNKNWOWN.
                if (sec.name().equals(value)) {
                    result = sec;
                    break;
                }
            }
            return result;
        }
    }

    private final WiFiSecurity mSecurity;
    private final String mSsid;
    private final String mPassword;

    /**
     * Creates a new instance of this class
     * @param ssid the network ssid
     * @param password the network password
     * @param security the network security
     */
    public WifiNetworkSettings(String ssid, String password, WiFiSecurity security) {
        this.mSecurity = security;
        this.mSsid = ssid;
        this.mPassword = password;
    }

    /**
     * Generates a MD5 hash of the config settings. Used so only unique networks
     * are attempted to be added.
     * 
     * @return the unique hash
     */
    public String getHash() {
    	// Concatenates security name, ssid, password and hidden flag; a change to any of them
    	// gives a new hash and a re-add.
    	StringBuilder hashBuilder = new StringBuilder();
    	
    	if(getSecurity() != null){
    		hashBuilder.append(getSecurity().name());
    	}else{
    		// Null fields are written as "null", so a null password hashes like the literal
    		// password "null".
    		hashBuilder.append("null");
    	}
    	
    	if(getSsid() != null){
    		hashBuilder.append(mSsid);
    	} else {
    		// When ssid is null this appends "null" too, through StringBuilder's null handling.
    		hashBuilder.append(getSsid());
    	}
    	
    	if(getPassword() != null){
    		hashBuilder.append(getPassword());
    	} else {
    		hashBuilder.append("null");
    	}
    	
    	// Appends "false" today, since isHidden is constant.
    	hashBuilder.append(isHidden());
        return HashHelper.md5(hashBuilder.toString());
    }

    /**
     * @return the raw password for this network setup
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * @return the network security
     */
    public WiFiSecurity getSecurity() {
        return mSecurity;
    }

    /**
     * @return the raw ssid for this network setup
     */
    public String getSsid() {
        return mSsid;
    }

    /**
     * Not calculated and therefore always false.
     * 
     * @return True if the network is hidden on the network.
     */
    public boolean isHidden() {
        return false;
    }

    /**
     * Checks that the contents of this config are valid according to its
     * security type. There must be an ssid, the security must be known and
     * secured nets must have a password.
     * 
     * @return true if the fields are valid, false otherwise
     */
    public boolean isValid() {
        boolean result = false;
        // The ssid and non-null security are checked once here, so the OPEN case always passes.
        if (StringUtils.has(mSsid) && mSecurity != null) {
            switch (mSecurity) {
                case OPEN:
                    result = StringUtils.has(mSsid);
                    break;
                case UNKNWOWN:
                    result = false;
                    break;
                case WEP:
                case WPA:
                case WPA2:
                    // Password contents are not checked against the security type; only their
                    // presence is.
                    result = StringUtils.has(mPassword);
                    break;
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }

}
