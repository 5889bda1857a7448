/*
 * Fills "##NAME##" placeholders in text with values from a visitor record and Wi-Fi settings,
 * which come either from the logged-in visitor and stored configuration or from the caller.
 * performCommonSubstitutions rewrites the visitor and Wi-Fi tokens in place on a StringBuilder.
 * The two replaceTokens overloads wrap it, and the longer one also fills the entity id and title
 * tokens afterwards. Every substitution goes through the overridable replace method, so a subclass
 * can change how each value is written in.
 */
package com.ixnelio.android.utils.string;

import android.content.Context;

import com.a_vcard.android.text.TextUtils;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.helper.WifiNetworkSettings;

public class GenieMobileTokenReplacer {
	
	// WIFI Tokens
	public static final String REPLACE_TOKEN_WIFI_SSID = "##WIFI_SSID##";
	public static final String REPLACE_TOKEN_WIFI_SECURITY = "##WIFI_SECURITY##";
	public static final String REPLACE_TOKEN_WIFI_PASSWORD = "##WIFI_PASSWORD##";
	
	// Visitor Tokens
	public static final String REPLACE_TOKEN_VISITOR_ID = "##VISITOR_ID##";
	public static final String REPLACE_TOKEN_VISITOR_USERNAME = "##VISITOR_USERNAME##";
	public static final String REPLACE_TOKEN_VISITOR_NAME = "##VISITOR_NAME##";
	public static final String REPLACE_TOKEN_VISITOR_EMAIL = "##VISITOR_EMAIL##";
	public static final String REPLACE_TOKEN_VISITOR_FAX = "##VISITOR_FAX##";
	public static final String REPLACE_TOKEN_VISITOR_LASTNAME = "##VISITOR_LASTNAME##";
	public static final String REPLACE_TOKEN_VISITOR_FIRSTNAME = "##VISITOR_FISRTNAME##";
	public static final String REPLACE_TOKEN_VISITOR_IMPORTKEY = "##VISITOR_IMPORTKEY##";
	public static final String REPLACE_TOKEN_VISITOR_COMPANY = "##VISITOR_COMPANY##";

	// Entity Activity Tokens
	public static final String REPLACE_TOKEN_ENTITY_TITLE = "##ENTITY_TITLE##";
	public static final String REPLACE_TOKEN_ENTITY_ID = "##ENTITY_ID##";
	
	/**
	 * When the visitor is null, every visitor token becomes empty text; likewise the Wi-Fi tokens
	 * when mWifiSettings is null.
	 */
	private final VisitorGsonModel mVisitor;
	private final WifiNetworkSettings mWifiSettings;
	
	/**
	 * Looks up the current visitor from the login manager and the Wi-Fi settings from the stored
	 * setup config, once at construction, so later changes to either are not seen.
	 */
	public GenieMobileTokenReplacer(Context context) {
		mVisitor = VisitorLoginManager.instance().getVisitorRecord();
		
		mWifiSettings =	DataStoreSingleton.getInstance(context).getConfig(context).getSetup().getWifiNetworkSettings();
	}
	
	public GenieMobileTokenReplacer(VisitorGsonModel visitor, WifiNetworkSettings settings){
		mVisitor = visitor;
		mWifiSettings = settings;
	}
	
	/**
	 * Perform the visitor and wifi substitutions shared by all replaceTokens variants
	 */
	private StringBuilder performCommonSubstitutions(StringBuilder tokenizedContent){
		// The "##" delimiters keep tokens from matching inside one another, so "##VISITOR_NAME##"
		// cannot match within "##VISITOR_LASTNAME##" and the order of these calls does not change
		// the result.
		replace(tokenizedContent, REPLACE_TOKEN_VISITOR_EMAIL, mVisitor == null ? "" : mVisitor.getContact().getEmail());
		replace(tokenizedContent, REPLACE_TOKEN_VISITOR_FAX, mVisitor == null ? "" : mVisitor.getContact().getFax());
		replace(tokenizedContent, REPLACE_TOKEN_VISITOR_IMPORTKEY, mVisitor == null ? "" : mVisitor.getImportKey());
		replace(tokenizedContent, REPLACE_TOKEN_VISITOR_NAME, mVisitor == null ? "" : mVisitor.getFullName(false));
		replace(tokenizedContent, REPLACE_TOKEN_VISITOR_USERNAME, mVisitor == null ? "" : mVisitor.getUsername());
		replace(tokenizedContent, REPLACE_TOKEN_VISITOR_ID, mVisitor == null ? "" : String.valueOf(mVisitor.getId()));
		replace(tokenizedContent, REPLACE_TOKEN_VISITOR_LASTNAME, mVisitor == null ? "" : String.valueOf(mVisitor.getLastNames()));
		replace(tokenizedContent, REPLACE_TOKEN_VISITOR_FIRSTNAME, mVisitor == null ? "" : String.valueOf(mVisitor.getFirstNames()));
		replace(tokenizedContent, REPLACE_TOKEN_VISITOR_COMPANY, mVisitor == null ? "" : String.valueOf(mVisitor.getCompanyName()));
		
		replace(tokenizedContent, REPLACE_TOKEN_WIFI_PASSWORD, mWifiSettings == null ? "" : mWifiSettings.getPassword());
		replace(tokenizedContent, REPLACE_TOKEN_WIFI_SECURITY, mWifiSettings == null ? "" : mWifiSettings.getSecurity().getAndroidFriendlyString());
		replace(tokenizedContent, REPLACE_TOKEN_WIFI_SSID, mWifiSettings == null ? "" : mWifiSettings.getSsid());
		
		return tokenizedContent;
	}
	
	/**
	 * A null input returns null and an empty input is returned as is; otherwise the text is copied
	 * into a builder, so the caller's string is untouched. For example "Hi ##VISITOR_NAME##"
	 * becomes "Hi " followed by getFullName(false).
	 */
	public String replaceTokens(String tokenizedContent) {
		String result = null;
		
		if (tokenizedContent == null) {
			result = null;
		} else if (tokenizedContent.length() < 1) {
			result = tokenizedContent; // blank
		} else {
			StringBuilder buff = new StringBuilder(tokenizedContent);
			
			performCommonSubstitutions(buff);
			
			result = buff.toString();
		}
		
		return result;
	}
	
	public String replaceTokens(String tokenizedContent, long entityId, String activityTitle) {
		String result = null;
		
		if (tokenizedContent == null) {
			result = null;
		} else if (tokenizedContent.length() < 1) {
			result = tokenizedContent; // blank
		} else {
			StringBuilder buff = new StringBuilder(tokenizedContent);
			performCommonSubstitutions(buff);
			// Runs after the common pass; an entityId of 42 replaces "##ENTITY_ID##" with "42".
			replace(buff, REPLACE_TOKEN_ENTITY_ID, String.valueOf(entityId));
			// A null activityTitle is turned into empty text by replace.
			replace(buff, REPLACE_TOKEN_ENTITY_TITLE, activityTitle);
			result = buff.toString();
		}
		
		return result;
	}
	
	/**
	 * Skips an empty token, since there is nothing to search for, and inserts empty text for a
	 * null replacement.
	 */
	protected void replace(StringBuilder buff, String string_to_replace, String replacement) {
		if (!TextUtils.isEmpty(string_to_replace)) {
			StringUtils.replaceAll(buff, string_to_replace, replacement == null ? "" : replacement);
		}
	}
	
}
