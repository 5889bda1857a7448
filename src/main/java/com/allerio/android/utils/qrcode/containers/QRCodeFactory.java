/*
 * Decides what kind of QR code scanned text is and returns the matching container, or null. Text
 * that parses as a JSON object is only considered as a deep-link code; other text is tried in
 * order as URL, vCard or MeCard, then badge code.
 */
package com.allerio.android.utils.qrcode.containers;

import android.content.Context;

import com.allerio.android.utils.genieintent.GenieIntentUtils;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class QRCodeFactory {

    /**
     * @return null if it is an unhandled or unknown type
     */
    public static BaseQRCode getInstance(final Context context, final String content, final AppConfig conf) {

        BaseQRCode code = null;

        if (!StringUtils.has(content)) {
            code = null;
        } else {
            final JSONObject json = parseJSON(content);
            if (json == null) {
                if (isUrl(content)) {
                    // The genie-intent check comes first because such links are also valid URLs
                    // and would otherwise become plain QRCodeUrl.
                    if (GenieIntentUtils.isThisValidGenieIntentUrl(content)) {
                        code = new QRCodeGenieIntent(content);
                    } else {
                        code = new QRCodeUrl(content);
                    }
                } else if (isVCard(content)) {
                    code = new QRCodeVCard(content);
                } else if (isCompuSystems(content)) {
                    final VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();
                    code = new QRCodeCompuSystems(visitor, content);
                } else {
                    code = null;
                }
            } else {
                String codeType    = json.optString(BaseDeeplinkQRCode.QRCODE_GENIE_FIELD_TYPE);
                // optInt yields 0 when version is absent or not numeric, which falls to the
                // default case and gives null.
                int    codeVersion = json.optInt(BaseDeeplinkQRCode.QRCODE_GENIE_FIELD_VERSION);

                if (codeType.equalsIgnoreCase(BaseQRCode.QRCODE_GENIE_TYPE_DEEPLINK)) {
                    switch (codeVersion) {
                        case 1:
                            code = new QRCodeDeepLinkV1(json);
                            break;
                        default:
                            code = null;
                    }
                } else {
                    code = null;
                }
            }
        }

        return code;
    }

    private static boolean isCompuSystems(final String content) {
        // Five split parts are required as well as four pipes because split drops trailing empty
        // strings: csicsi|a|b|c| has four pipes but only four parts, and index 4 would fail in
        // QRCodeCompuSystems.
        return content.trim().startsWith("csicsi") && (StringUtils.countMatches(content, "|") >= 4) && (content.split("\\|").length >= 5);
    }

    private static boolean isUrl(final String content) {
        boolean result = false;
        if (StringUtils.has(content)) {
            try {
                // java.net.URL throws for text without a recognised protocol, so such text is not
                // treated as a URL.
                new URL(content);
                result = true;
            } catch (final MalformedURLException e) {
            }
        }

        return result;
    }

    private static boolean isVCard(final String content) {
        boolean result = false;
        if (StringUtils.has(content)) {
            // Both vCard and MeCard text end up as QRCodeVCard.
            if (content.contains("BEGIN:VCARD")) {
                result = true;
            } else if (content.startsWith("MECARD:")) {
                result = true;
            }
        }

        return result;
    }

    private static JSONObject parseJSON(final String string) {
        JSONObject json = null;

        try {
            // Any parse failure, including text that is a JSON array, yields null so the caller
            // tries the plain-text formats.
            json = new JSONObject(string);
        } catch (final Exception exception) {
        }

        return json;
    }

}
