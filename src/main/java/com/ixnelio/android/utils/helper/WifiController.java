package com.ixnelio.android.utils.helper;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.SetupConfig;
import com.ixnelio.android.prefs.PreferencesManager;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Manages connecting and securing wifi connections via the google wifimanager
 * API.
 */
public class WifiController {

    private static final Pattern HEX_DIGITS = Pattern.compile("[0-9A-Fa-f]+");
    private final Context mContext;
    private final long mNamespace;
    private final boolean mIsWifiPresent;
    private final WifiManager mWifiManager;

    /**
     * Creates a new instance of this controller.
     * @param wifiManager The android system object required to add/remove
     *            network settings.
     */
    public WifiController(Context context, WifiManager wifiManager, long nameSpace) {
        this.mContext = context;
        // Read once at construction; later changes in device information are not seen.
        this.mIsWifiPresent = AlleRioApplication.getDeviceInformation().isWifiPresent();
        this.mWifiManager = wifiManager;
        this.mNamespace = nameSpace;
    }

    /**
     * Add or remove a network as instructed by a {@link SetupConfig}
     * @param setupConfig the config used to decide what action to take
     */
    public void action(SetupConfig setupConfig) {
        // Does nothing when there is no manager or no wifi hardware; other behaviours are ignored.
        if (validateWifi()) {
            switch (setupConfig.getWiFiAndroidBehaviour()) {
                case AUTO_ADD:
                    upsertNetwork(setupConfig.getWifiNetworkSettings());
                    break;
                case REMOVE:
                    removeNetwork(setupConfig.getWifiNetworkSettings());
                    break;
                default:
                    break;
            }
        }
    }

    private void changeNetworkUnEncrypted(WifiManager wifiManager, WifiNetworkSettings mWifiResult) {
    	
        // Skips when these exact settings were already applied in this namespace, even if the user
        // since removed the network.
        if(isNetworkAlreadyAdded(mWifiResult)){
        	Log.debug("^ WIFICONTROL: Wifi network already added!");
        }else{
	        WifiConfiguration config = changeNetworkCommon(mWifiResult);
	        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
	        updateNetwork(wifiManager, config);
	        if (isNetworkEnabled(wifiManager, config.SSID)) {
	        	// Update prefs
	        	PreferencesManager.getNamespacedPreferences(mContext, mNamespace).edit().setWifiMd5(
	                    mWifiResult.getHash()).apply();
	        }
        }
        
    }

    private void changeNetworkWEP(WifiManager wifiManager, WifiNetworkSettings mWifiResult) {
    	
    	if(isNetworkAlreadyAdded(mWifiResult)){
        	Log.debug("^ WIFICONTROL: Wifi network already added!");
        }else{
	        WifiConfiguration config = changeNetworkCommon(mWifiResult);
	
	        // Hex keys of 10, 26 or 58 digits are passed raw; anything else is quoted as an ASCII
	        // key.
	        config.wepKeys[0] = quoteNonHex(mWifiResult.getPassword(), 10, 26, 58);
	        config.wepTxKeyIndex = 0;
	
	        // Several group ciphers are allowed together so the config matches whatever the access
	        // point offers.
	        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
	        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
	        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
	        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
	        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
	        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
	
	        updateNetwork(wifiManager, config);
	        if (isNetworkEnabled(wifiManager, config.SSID)) {
	        	// Update prefs
	        	PreferencesManager.getNamespacedPreferences(mContext, mNamespace).edit().setWifiMd5(
	                    mWifiResult.getHash()).apply();
	        }
        }
    }

    private void changeNetworkWPA(WifiManager wifiManager, WifiNetworkSettings mWifiResult) {
    	
    	if(isNetworkAlreadyAdded(mWifiResult)){
        	Log.debug("^ WIFICONTROL: Wifi network already added!");
        }else{
	        WifiConfiguration config = changeNetworkCommon(mWifiResult);
	        // Hex passwords that are 64 characters long are not to be quoted.
	        config.preSharedKey = quoteNonHex(mWifiResult.getPassword(), 64);
	
	        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
	        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
	        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
	        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
	        // Both PSK and EAP key management are allowed alongside WPA and RSN.
	        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
	        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
	        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
	        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
	        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
	
	        updateNetwork(wifiManager, config);
	        if (isNetworkEnabled(wifiManager, config.SSID)) {
	        	// Update prefs
	        	PreferencesManager.getNamespacedPreferences(mContext, mNamespace).edit().setWifiMd5(
	                    mWifiResult.getHash()).apply();
	        }
        }
    }

    // True if the stored hash matches the hash of these settings.
    private boolean isNetworkAlreadyAdded(WifiNetworkSettings mWifiResult) {
    	String mHash = mWifiResult.getHash();
    	String oldHash = PreferencesManager.getNamespacedPreferences(mContext, mNamespace).getWifiMd5();
    	
    	// A null stored hash compares false, so a network is added the first time.
    	return mHash.equals(oldHash);
    }
    
    /**
     * @param wifiResult result of scanning for a wifi network
     * @return true if already present, false otherwise
     */
    public boolean isNetworkInConfigPresent(WifiNetworkSettings wifiResult) {
        boolean result = false;
        if (this.validateWifi()) {
            
            List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
            String ssid = wifiResult.getSsid();
            if (existingConfigs != null) {
                for (WifiConfiguration existingConfig : existingConfigs) {
                    // The stored system SSID is quoted, so the ssid is quoted the same way as
                    // when it was added.
                    if (existingConfig.SSID.equals(convertToQuotedString(ssid))) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Remove a network from the configured networks list
     * 
     * @param settings created from a {@link SetupConfig}
     */
    public void removeNetwork(WifiNetworkSettings settings) {
        if (validateWifi()) {
            Log.info("^ WIFICONTROL: Removing configuration for network "
                    + settings.getSsid());
            // Looks up by the ssid quoted as when added, with the same quoting rule as the presence check.
            Integer id = findNetworkInExistingConfig(mWifiManager, convertToQuotedString(settings.getSsid()));

            if (id != null) {
                Log.debug("^ WIFICONTROL: Removing network " + id);
                mWifiManager.removeNetwork(id);
                // saveConfiguration persists the removal across restarts.
                mWifiManager.saveConfiguration();
            }
        }
    }

    /**
     * Update a network if present, or add it as a new network to the wifiManager
     * 
     * @param wifiResult holding values to configure the network
     */
    public void upsertNetwork(WifiNetworkSettings wifiResult) {

        // Nothing to log here; validateWifi already warned.
        if (!validateWifi()) {
            
        } else if (!wifiResult.isValid()) {
            Log.warn("^ WIFICONTROL: Network '" + wifiResult.getSsid()
                    + "' has invalid configuration.");
        } else {
            WifiNetworkSettings.WiFiSecurity security = wifiResult.getSecurity();
            switch (security) {
                case OPEN:
                    changeNetworkUnEncrypted(mWifiManager, wifiResult);
                    break;
                case WEP:
                    changeNetworkWEP(mWifiManager, wifiResult);
                    break;
                // WPA and WPA2 share one config, which enables both protocols.
                case WPA2:
                case WPA:
                    changeNetworkWPA(mWifiManager, wifiResult);
                    break;
                case UNKNWOWN:
                    Log.warn("^ WIFICONTROL: Will not add network with unknown security "
                            + wifiResult.getSsid());
                    break;
                default:
                    Log.warn("^ WIFICONTROL: Don't know how to handle "
                            + wifiResult.getSsid());
                    break;
            }
        }
    }

    /**
     * 
     * @return true if wifi is present and the manager is not null.
     */
    private boolean validateWifi() {
    	boolean result = false;
        if (mWifiManager == null) {
            Log.warn("^ WIFICONTROLLER: Wifimanager is null!");
        } else if (!mIsWifiPresent) {
            Log.warn("^ WIFICONTROLLER: Device does not support wifi!");
        } else {
        	result = true;
        }
        return result;
    }

    /**
     * Starts from empty bit sets so only the caller's flags are set.
     */
    private static WifiConfiguration changeNetworkCommon(
            WifiNetworkSettings wifiResult) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // The ssid is a network name, so it is always quoted, also when made only of hex digits.
        config.SSID = convertToQuotedString(wifiResult.getSsid());
        // Broadcast SSID should always be true
        config.hiddenSSID = wifiResult.isHidden();

        return config;
    }

    // Converts the incoming string to a quoted string if it's null or ""
    // returns null. Does not add quote marks if present - does not parse them
    // out either.
    private static String convertToQuotedString(String string) {
        if (string == null || string.length() == 0) {
            return null;
        }

        boolean isQuoted = true;
        // A one-character string of a single quote counts as already quoted, since its first and
        // last character match.
        if (string.charAt(0) != '"' || string.charAt(string.length() - 1) != '"') {
            isQuoted = false;
        }

        if (!isQuoted) {
            string = "\"" + string + "\"";
            return string;
        }
        return string;
    }

    // Given a valid android WIFI service, if the network ssid already exists in
    // the network list, it will return the network id of that ssid. null
    // otherwise.
    private static Integer findNetworkInExistingConfig(WifiManager manager, String ssid) {
        Integer foundNetworkId = null;
        List<WifiConfiguration> existingConfigs = manager.getConfiguredNetworks();
        if (existingConfigs != null) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                // Returns the first match only; duplicate SSIDs leave the rest untouched.
                if (existingConfig.SSID.equals(ssid)) {
                    foundNetworkId = existingConfig.networkId;
                    break;
                }
            }
        }
        return foundNetworkId;
    }

    // True if a configured network with this ssid exists and is not disabled.
    private static boolean isNetworkEnabled(WifiManager manager, String ssid) {
        List<WifiConfiguration> existingConfigs = manager.getConfiguredNetworks();
        if (existingConfigs != null) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                if (existingConfig.SSID.equals(ssid)
                        && existingConfig.status != WifiConfiguration.Status.DISABLED) {
                    return true;
                }
            }
        }
        return false;
    }

    // Returns true if the string has a length equal to one of hexLength and
    // contains nothing but digits and the letters A to F case insensitive.
    // False otherwise. If no hexLength values are sent, the method assumes any
    // length is permissable.
    private static boolean isHexOfLength(CharSequence s, int... hexLength) {
        boolean result = true;
        // An empty string fails the pattern, so it is treated as non-hex and then becomes null.
        if (s == null || !HEX_DIGITS.matcher(s).matches()) {
            result = false;
        } else if (hexLength.length != 0) {
            // Change result to false unless a matching length is found
            result = false;
            for (int i : hexLength) {
                if (s.length() == i) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    // If the incoming string is null or "", it is returned as null, else
    // returns
    // a quoted string unless the string is Hex in which case we leave
    // it alone.
    private static String quoteNonHex(String hexOrQuote, int... hexLength) {

        // For example "abc" becomes "\"abc\"", while a 64-digit hex PSK is returned unchanged.
        return isHexOfLength(hexOrQuote, hexLength) ? hexOrQuote : convertToQuotedString(hexOrQuote);
    }

    // Adds the networkconfiguration file specified to the android system,
    // replacing any previous config files added by the same ssid.
    private static void updateNetwork(WifiManager wifiManager, WifiConfiguration mConfig) {
        // Remove existing NETS if present
        Integer mExistingNetId = findNetworkInExistingConfig(wifiManager, mConfig.SSID);

        if (mExistingNetId != null) {
            Log.info("^ WIFICONTROL: Removing old configuration for network "
                    + mConfig.SSID);
            wifiManager.removeNetwork(mExistingNetId);
            // Saved at once so the old entry stays gone even if the add below fails.
            wifiManager.saveConfiguration();
        }

        // Add the network
        int netId = wifiManager.addNetwork(mConfig);
        // Enable the new network without disabling the others.
        if (netId >= 0) {
            // false keeps other networks enabled rather than forcing this one as the only choice.
            if (wifiManager.enableNetwork(netId, false)) {
                Log.info("^ WIFICONTROL: Added Network " + mConfig.SSID);
                // Saved only after a successful enable; a failed enable leaves the added network
                // unsaved.
                wifiManager.saveConfiguration();
            } else {
                Log.warn("^ WIFICONTROL: Failed to enable network " + mConfig.SSID);
            }
        } else {
            Log.warn("^ WIFICONTROL: Unable to add network " + mConfig.SSID);
        }
    }

}
