/*
 * Handles version 1 of the JSON deep-link code: a top-level type, version, hash and a payload
 * object holding namespace, entity and id. The constructor copies these into the base class
 * fields, isValidHash recomputes an MD5 over version, namespace and id and compares it with the
 * stored hash, and the static builders produce JSON in the same shape with a freshly computed
 * hash, which QRCodeFactory accepts back as this class.
 */
package com.allerio.android.utils.qrcode.containers;

import com.ixnelio.android.net.JsonPayloadHelper;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.crypt.HashHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * More developed QR code where the information is stored within fields.
 *
 */
public class QRCodeDeepLinkV1 extends BaseDeeplinkQRCode {
    public static final String QRCODE_GENIE_FIELD_ENTITY    = "entity";
    public static final String QRCODE_GENIE_FIELD_ID        = "id";
    public static final String QRCODE_GENIE_FIELD_NAMESPACE = "namespace";

    protected QRCodeDeepLinkV1(final JSONObject codeAsJson) {
        super(codeAsJson);

        // Performing our field-checks here save hassles in the calling code
        // We store the info and revalidate later
        final JSONObject json = codeAsJson;

        // Type and hash are set before the payload is touched, so a missing payload, which makes
        // optJSONObject return null and throws inside the try, still leaves them stored while
        // entity, id and namespace keep their defaults.
        try {
            setGenieType(json.optString(QRCODE_GENIE_FIELD_TYPE));
            setGenieHash(json.optString(QRCODE_GENIE_FIELD_HASH));
            setGenieEntity(json.optJSONObject(QRCODE_GENIE_FIELD_PAYLOAD).optString(QRCODE_GENIE_FIELD_ENTITY));
            setGenieEntityId(json.optJSONObject(QRCODE_GENIE_FIELD_PAYLOAD).optLong(QRCODE_GENIE_FIELD_ID));
            setmGenieNamespace(json.optJSONObject(QRCODE_GENIE_FIELD_PAYLOAD).optLong(QRCODE_GENIE_FIELD_NAMESPACE));
        } catch (final Exception exception) {
            ;
        }
    }

    @Override
    public int getGenieVersion() {
        return 1;
    }

    public QRCodeType getQRCodeType() {
        return QRCodeType.GENIE_DEEPLINK;
    }

    @Override
    public boolean isValidHash() {
        // Passes the whole code JSON, so getHash takes the id from its nested payload.
        return validateGenieCode(getGenieCodeType(),
                getGenieVersion(),
                getGenieNamespace(),
                getCodeAsJson(),
                getGenieHash());
    }

    /**
     * Wraps payload in the outer object with the deep-link type, the version and the hash; on
     * JSONException the partly filled object is still serialized.
     */
    private static String addQrCodePayloadToContainer(final JSONObject   payload,
                                                      final String       type,
                                                      final int          version,
                                                      final long         namespace) {
        final JSONObject outerObject = new JSONObject();
        final String     md5         = getHash(version, namespace, payload);

        try {
            JsonPayloadHelper.add(outerObject, QRCODE_GENIE_FIELD_TYPE,    QRCODE_GENIE_TYPE_DEEPLINK);
            JsonPayloadHelper.add(outerObject, QRCODE_GENIE_FIELD_VERSION, version);
            JsonPayloadHelper.add(outerObject, QRCODE_GENIE_FIELD_HASH,    md5);
            JsonPayloadHelper.add(outerObject, QRCODE_GENIE_FIELD_PAYLOAD, payload);
        } catch (final JSONException exception) { }
        return outerObject.toString();
    }

    public static String getEntityDeeplinkAsJson(final QRCodeDeepLinkV1 code) {
        // Rebuilds the JSON from the parsed fields, so the output carries a hash computed now, not
        // the one scanned.
        return getEntityDeeplinkAsJson(code.getGenieNamespace(), code.getGenieEntity(), code.getGenieEntityId());
    }

    public static String getEntityDeeplinkAsJson(final long   namespace,
                                                 final String entityName,
                                                 final long   id) {

        JSONObject payload = new JSONObject();

        try {
            JsonPayloadHelper.add(payload, QRCODE_GENIE_FIELD_NAMESPACE, namespace);
            JsonPayloadHelper.add(payload, QRCODE_GENIE_FIELD_ENTITY,    entityName);
            JsonPayloadHelper.add(payload, QRCODE_GENIE_FIELD_ID,        id);
        } catch (final JSONException exception) { }

        // Version is fixed at 1, matching the only version QRCodeFactory turns into a deep-link
        // code.
        return addQrCodePayloadToContainer(payload, QRCODE_GENIE_TYPE_DEEPLINK, 1, namespace);
    }

    /**
     * Returns the MD5 hash of a deep-link code built from its version, namespace and entity id.
     * The payload may be either the full code or just its inner payload object.
     */
    private static String getHash(         final int    version,
                                           final long   namespace,
                                           final JSONObject payload) {
        StringBuilder stringBuilder = new StringBuilder();
        final String id;
        // The full code nests id under payload while the builders pass the inner object; both
        // routes must yield the same id for a built code to validate.
        if (payload.has("payload")) {
            id = payload.optJSONObject("payload").optString("id");
        } else {
            id = payload.optString("id");
        }

        // <validate>genie-deep-link_<version>_<namespace>_<id></validate>
        stringBuilder.append("<validate>");
        stringBuilder.append(QRCODE_GENIE_TYPE_DEEPLINK);
        stringBuilder.append('_');
        stringBuilder.append(version);
        stringBuilder.append('_');
        stringBuilder.append(namespace);
        stringBuilder.append('_');
        // optString gives "" for a missing id and text for a numeric one; with version 1,
        // namespace 7 and id 42 the hashed string is <validate>genie-deep-link_1_7_42</validate>.
        // Entity name is not part of the hash.
        stringBuilder.append(id);
        stringBuilder.append("</validate>");

        return HashHelper.md5(stringBuilder.toString());
    }

    private static boolean validateGenieCode(final String     type,
                                             final int        version,
                                             final long       namespace,
                                             final JSONObject payload,
                                             final String     hash) {
        // We're assuming type and version are valid

        if (payload == null) {
            return false;
        }
        if (!StringUtils.has(hash)) {
            return false;
        }

        final String recalculated = getHash(version, namespace, payload);
        // Case is ignored so upper- and lower-case hex digests both match.
        return hash.equalsIgnoreCase(recalculated);
    }
}
