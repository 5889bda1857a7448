package com.ixnelio.android.globalreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.ixnelio.android.bl.hotspots.HotspotActionExecutor;

/**
 * Receives a signal that the device's Wi-Fi state has changed<br>
 *
 * Once it has joined a network, runs the in-app actions of that network's hotspot.
 */
public class OnWifiConnectReceiver extends BroadcastReceiver {

    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only broadcasts that carry network info, for a network that is now connected, trigger
        // actions. Anything else is ignored.
        final NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null && info.isConnected()) {
            // WifiInfo puts the SSID of a network named in UTF-8 in quotes.
            final String ssid = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
            // Strips at most one leading and one trailing quote, e.g. "\"Venue\"" becomes "Venue".
            // An unquoted SSID passes through unchanged.
            HotspotActionExecutor.performActionsOnNetworkConnect(ssid.replaceAll("^\"|\"$", ""));
        }
    }
}
