/*
 * Root of the QR code containers: stores the scanned text unchanged and has each subclass name its
 * QRCodeType.
 */
package com.allerio.android.utils.qrcode.containers;

import com.ixnelio.android.utils.string.StringUtils;

public abstract class BaseQRCode {

	private static final String QRCODE_GENIE_PREFIX                  = "genie-";
	/**
	 * Expands to genie-deep-link, the type value deep-link JSON must carry to be recognised.
	 */
	public static final String  QRCODE_GENIE_TYPE_DEEPLINK           = QRCODE_GENIE_PREFIX + "deep-link";
	public static final String  QRCODE_GENIE_TYPE_GENIE_INTENT_VIEW  = QRCODE_GENIE_PREFIX + "genie-intent-view";
	public static final String  QRCODE_GENIE_TYPE_INVALID            = QRCODE_GENIE_PREFIX + "invalid";
	
	public static final String QRCODE_TYPE_CONTACT   = "type_contact_card";
	public static final String QRCODE_TYPE_URL       = "type_url";
	
	/**
	 * Set once in the constructor; subclasses read it through getCodeAsString.
	 */
	private final  String mCodeAsString;
	public abstract QRCodeType getQRCodeType();
	
	protected BaseQRCode(final String codeAsString) {
		mCodeAsString = codeAsString;
	}

	public String getCodeAsString() {
		return mCodeAsString;
	}

	public boolean hasContent() {
		return StringUtils.has(getCodeAsString());
	}
	
	
}
