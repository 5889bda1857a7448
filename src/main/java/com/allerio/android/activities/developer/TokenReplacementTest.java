/*
 * Builds a developer debug screen that shows what the token replacer returns for a set of
 * placeholder strings. On creation it reads the current visitor record, which is null when no one
 * is logged in, and pairs it with fixed sample Wi-Fi settings. It then appends each token next to
 * its replaced form, wrapped in single quotes so the bounds of each result can be seen even when
 * it is empty, and finally writes the collected lines out with writeToTextView.
 */
package com.allerio.android.activities.developer;

import android.os.Bundle;

import com.allerio.android.utils.help.DeviceInfoUtils;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.helper.WifiNetworkSettings;
import com.ixnelio.android.utils.string.GenieMobileTokenReplacer;

public class TokenReplacementTest extends BaseTextOnlyDebugScreen{
	/**
	 * Returned to the base screen as the internal access group needed to open it.
	 */
	private static final DeviceInfoUtils.InternalAccessGroup INTERNAL_ACCESS_GROUP = DeviceInfoUtils.InternalAccessGroup.DEVELOPER;

	@Override
	protected DeviceInfoUtils.InternalAccessGroup getInternalSecurityGroupRequirement() {
		return INTERNAL_ACCESS_GROUP;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionbarCommon().setTitle("Token Replacement");
		populate();
	}

	@Override
	protected int getMinimumLabelCharCount() {
		return 20;
	}

	private void populate(){
		// Passed to the replacer even when null, so the visitor tokens are also exercised in the
		// logged-out case.
		final VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();
		if (visitor == null){
			appendBold("No visitor record! -- Not Logged in!");
		} else {
			appendBold("Visitor record found!");
		}

		// Fixed sample credentials give the WIFI tokens known values to compare the output
		// against.
		final WifiNetworkSettings wifi = new WifiNetworkSettings("Sample SSID", "Sample Password", WifiNetworkSettings.WiFiSecurity.WPA);
		final GenieMobileTokenReplacer rep = new GenieMobileTokenReplacer(visitor, wifi);

		appendSectionLine();

		// The replacer is given only a visitor and Wi-Fi settings, so the ENTITY tokens have no
		// source to be replaced from.
		append("The following should remain unreplaced");
		append("##ENTITY_ID##", rep.replaceTokens(quote("##ENTITY_ID##")));
		append("##ENTITY_TITLE##", rep.replaceTokens(quote("##ENTITY_TITLE##")));

		appendSectionLine();

		append("These should always be replaced");
		append("##VISITOR_EMAIL##", rep.replaceTokens(quote("##VISITOR_EMAIL##")));
		append("##VISITOR_FAX##", rep.replaceTokens(quote("##VISITOR_FAX##")));
		append("##VISITOR_ID##", rep.replaceTokens(quote("##VISITOR_ID##")));
		append("##VISITOR_IMPORTKEY##", rep.replaceTokens(quote("##VISITOR_IMPORTKEY##")));
		append("##VISITOR_NAME##", rep.replaceTokens(quote("##VISITOR_NAME##")));
		append("##VISITOR_USERNAME##", rep.replaceTokens(quote("##VISITOR_USERNAME##")));
		append("##WIFI_SSID##", rep.replaceTokens(quote("##WIFI_SSID##")));
		append("##WIFI_PASSWORD##", rep.replaceTokens(quote("##WIFI_PASSWORD##")));
		append("##WIFI_SECURITY##", rep.replaceTokens(quote("##WIFI_SECURITY##")));
		// Nothing is shown until this call, so every append must come before it.
		writeToTextView();
	}

	/**
	 * Example: "##WIFI_SSID##" becomes "'##WIFI_SSID##'".
	 */
	private static String quote(final String str){
		return "'" + str + "'";
	}
}
