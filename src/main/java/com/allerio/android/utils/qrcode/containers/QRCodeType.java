package com.allerio.android.utils.qrcode.containers;

/**
 * Each container reports one constant; the factory returns null rather than UNKNOWN for
 * unrecognised text.
 */
public enum QRCodeType {
	GENIE_DEEPLINK,
	GENIE_INTENT,
	UNKNOWN,
	URL,
	VCARD,
    
    /**
     * Pipe-separated third-party badge code, see QRCodeCompuSystems
     */
	COMPUSYSTEMS;
}
