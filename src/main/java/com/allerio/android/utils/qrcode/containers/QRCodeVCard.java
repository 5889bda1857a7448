/*
 * Holds scanned vCard or MeCard text unparsed, reporting type VCARD.
 */
package com.allerio.android.utils.qrcode.containers;

public class QRCodeVCard extends BaseQRCode {

	protected QRCodeVCard(String codeAsString) {
		super(codeAsString);
	}

	public QRCodeType getQRCodeType() {
		return QRCodeType.VCARD;
	}

}
