/*
 * Reads the QR reader widget's JSON and exposes whether the visitor QR code is disabled.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import org.json.JSONObject;

/**
 * QRReader wrapper for qrreader config.
 */
public class QrReaderConfig extends BaseConfig {

    private final boolean mDisableVisitorQRCode;

    public QrReaderConfig(JSONObject joc) {
        super(GenieWidget.QRREADER, joc);

        // A null config or a missing key both leave the flag false.
        if (joc != null) {
            mDisableVisitorQRCode = joc.optBoolean("disableVisitorQRCode", false);
        } else {
            mDisableVisitorQRCode = false;
        }
    }

    public boolean isDisableVisitorQRCode() {
        return mDisableVisitorQRCode;
    }
}
