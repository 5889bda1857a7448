/*
 * URL code that GenieIntentUtils accepted as a genie intent link; getGenieIntent parses the stored
 * URL again on every call, including from toString.
 */
package com.allerio.android.utils.qrcode.containers;

import com.allerio.android.utils.genieintent.GenieIntent;

public class QRCodeGenieIntent extends QRCodeUrl {

	protected QRCodeGenieIntent(String codeAsString) {
		super(codeAsString);
	}

	public QRCodeType getQRCodeType() {
		return QRCodeType.GENIE_INTENT;
	}

	public GenieIntent getGenieIntent() {
		return GenieIntent.fromUrl(getCodeAsString());
	}

	@Override
	public String toString() {
		return "QRCodeGenieIntent [getGenieIntent()=" + getGenieIntent() + ", getQRCodeType()=" + getQRCodeType() + "]";
	}

}
