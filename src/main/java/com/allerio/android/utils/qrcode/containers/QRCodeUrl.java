/*
 * Plain URL code whose URL is the scanned text; subclasses may override getUrl.
 */
package com.allerio.android.utils.qrcode.containers;

public class QRCodeUrl extends BaseQRCode {

	protected QRCodeUrl(final String codeAsString) {
		super(codeAsString);
	}

	public QRCodeType getQRCodeType() {
		return QRCodeType.URL;
	}

	public String getUrl() {
		return getCodeAsString();
	}

}
