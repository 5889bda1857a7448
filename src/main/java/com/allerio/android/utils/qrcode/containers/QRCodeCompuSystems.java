/*
 * Reads a pipe-separated badge code into first name, last name and company id, and builds a lead
 * URL from a template whose visitor token is replaced before the company id is appended. getUrl
 * returns that built URL instead of the raw text, while the type reports COMPUSYSTEMS.
 */
package com.allerio.android.utils.qrcode.containers;

import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.utils.string.GenieMobileTokenReplacer;

/*
 * Pipe-separated badge code:
 * preamble|unknown|first name|last name|company id|...
 */
public class QRCodeCompuSystems extends QRCodeUrl {

	public static final int FIELD_PREAMBLE  = 0;
	public static final int FIELD_UNKNOWN_1 = 1;
	public static final int FIELD_FIRST_NAME = 2;
	public static final int FIELD_LAST_NAME  = 3;
	public static final int FIELD_COMPANY_ID = 4;
	
	private final String mFirstName;
	private final String mLastName;
	private final String mCompanyId;
	private final String mUrl;
	
	private final static String COMPUSYSTEMS_TEMPLATE = "https://leads.example/servlet/ar?evt_uid=284&site=TRKR&regid=##VISITOR_IMPORTKEY##&comid=";
	
	protected QRCodeCompuSystems(final VisitorGsonModel visitor, final String codeAsString) {
		super(codeAsString);

		// Note - we do NOT store the visitor in the QR CODE
		// Note - Genie Mobile needs a builtin token - ##VISITOR_IMPORTKEY##
		final String finalContent = new GenieMobileTokenReplacer(visitor, null).replaceTokens(COMPUSYSTEMS_TEMPLATE);
				
		// The pipe is escaped because split takes a regex; indexes up to FIELD_COMPANY_ID need at
		// least five parts, which QRCodeFactory checks before construction. Example: csicsiX|a|
		// Ann |Lee| 42 gives Ann, Lee and 42.
		final String[] array = codeAsString.split("\\|");
		mFirstName = sanitize (array[FIELD_FIRST_NAME]);
		mLastName = sanitize (array[FIELD_LAST_NAME]);
		mCompanyId = sanitize (array[FIELD_COMPANY_ID]);		
		mUrl = finalContent + mCompanyId;
	}

	private static String sanitize(final String string) {
		return string == null ? "" : string.trim();
	}
	
	public String getCompanyId() {
		return mCompanyId;
	}
	
	public String getFirstName() {
		return mFirstName;
	}
		
	public String getLastName() {
		return mLastName;
	}
	
	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public QRCodeType getQRCodeType() {
		return QRCodeType.COMPUSYSTEMS;
	}

}
