/*
 * Fills the same tokens as its parent, but URL-encodes each value as UTF-8 before inserting it, so
 * "a b&c" is written as "a+b%26c".
 */
package com.ixnelio.android.utils.string;

import android.content.Context;

import com.a_vcard.android.text.TextUtils;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.utils.helper.WifiNetworkSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GenieMobileTokenReplacerUrlSafe extends GenieMobileTokenReplacer {
	
	public GenieMobileTokenReplacerUrlSafe(Context context) {
		super(context);
	}
	
	public GenieMobileTokenReplacerUrlSafe(VisitorGsonModel visitor, WifiNetworkSettings settings){
		super(visitor, settings);
	}
	
	@Override
	protected void replace(StringBuilder buff, String string_to_replace, String replacement){
		
		if (!TextUtils.isEmpty(string_to_replace)){
			try {
				// A null or empty value becomes empty text without encoding. UTF-8 is a charset
				// every Java runtime must support, so the catch is not reached for this name.
				StringUtils.replaceAll(buff, string_to_replace, TextUtils.isEmpty(replacement) ? "" : URLEncoder.encode(replacement, "utf-8") );
			} catch (UnsupportedEncodingException e) {
				// ignore
			}
		}
	}
	
}
