/*
 * Represents a deeplink target: an entity name, a numeric entity id, a namespace and an optional
 * action, taken either from a QR code of the genie-deeplink type or from a URI.
 * constructExternalUrl turns it back into a /deeplink/ URL on the server that the reachability
 * manager reports. On unusable input, each constructor leaves a null name, a zero id and a zero
 * namespace instead of throwing. isValid then fails for such a result, and constructExternalUrl
 * returns null whenever isValid fails. All fields are final and are set once in the constructor.
 */
package com.allerio.android.utils.genieintent;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.ValueCheck;
import com.allerio.android.utils.qrcode.containers.BaseDeeplinkQRCode;
import com.allerio.android.utils.qrcode.containers.QRCodeType;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.utils.string.StringUtils;

import java.net.URI;
import java.util.Locale;

import org.json.JSONObject;

final public class Deeplink {
    private final String mEntityName;
    private final long mNamespace;
    private final long mEntityId;
    private final String mAction;

    /**
     * Copies the values only from a GENIE_DEEPLINK code whose genie payload is non-null; a null
     * code, another code type or a null payload yields an invalid deeplink. The payload itself is
     * only null-checked; the values come from the code's own getters.
     */
    public Deeplink(final BaseDeeplinkQRCode code) {
        super();
        if ((code == null) || (code.getQRCodeType() != QRCodeType.GENIE_DEEPLINK)) {
            mEntityName = null;
            mNamespace = 0;
            mEntityId = 0;
            mAction = null;
        } else {
            final JSONObject geniePayload = code.getGeniePayload();
            if (geniePayload == null) {
                mEntityName = null;
                mNamespace = 0;
                mEntityId = 0;
                mAction = null;
            } else {
                mEntityName = code.getGenieEntity();
                mNamespace = code.getGenieNamespace();
                mEntityId = code.getGenieEntityId();
                mAction = code.getGenieAction();
            }
        }
    }

    /**
     * Accepts two shapes. With host 42 and path /session/7, the path splits into "", "session",
     * "7", giving namespace 42, name session and id 7. With host session and path /7, the host
     * does not parse, so the namespace is defaultNamespace; the path splits into "", "7", giving
     * name session and id 7. The action is always null for URIs.
     */
    public Deeplink(final URI uri, final long defaultNamespace) {
        super();
        if (uri == null) {
            mEntityName = null;
            mNamespace = 0;
            mEntityId = 0;
            mAction = null;
        } else {
            final String hostStr = uri.getHost();
            final String pathStr = uri.getPath();
            mAction = null;

            // Check if there is a namespace;
            boolean hasNamespace = false;
            // Long.parseLong also throws NumberFormatException for a null host, so a URI without a
            // host falls back to defaultNamespace as well.
            long namespace = defaultNamespace; // default fall-back
            try {
                namespace = Long.parseLong(hostStr); // NOCHECKSTYLE suppress RedundantAssign: We are writing the parsed
                                                     // value to namespace if possible, otherwise we write it to the
                                                     // default constructor parameter.

                hasNamespace = true;
            } catch (final NumberFormatException e) {
                // there is no namespace, thus we'll use the default namespace
            }
            mNamespace = namespace;
            Log.debug("^ DEEPLINK: Path: " + pathStr);
            // split keeps the empty string before the leading '/' but drops trailing empty
            // strings, so /session/7/ still yields three parts.
            final String[] pathParts = pathStr.split("/");
            if (hasNamespace) {
                // with namespace there's two parts
                if (pathParts.length == 3) {
                    mEntityName = pathParts[1];
                    mEntityId = ValueCheck.tryLong(pathParts[2], 0);
                } else {
                    mEntityName = null;
                    mEntityId = 0;
                }
            } else {
                // without namespace
                if (pathParts.length == 2) {
                    mEntityName = hostStr;
                    mEntityId = ValueCheck.tryLong(pathParts[1], 0);
                } else {
                    mEntityName = null;
                    mEntityId = 0;
                }
            }

            Log.debug("^ DEEPLINK: New deeplink: " + toString());
        }
    }

    /**
     * Builds server + /deeplink/ + namespace + / + optional action and / + lower-cased name + / +
     * id. For example, namespace 42, name Session, id 7 and no action give
     * <server>/deeplink/42/session/7. When isValid fails, the server is never asked and null is
     * returned.
     */
    public String constructExternalUrl(final Context context) {
        String extUrlStr = null;

        if (isValid()) {
            final String domain = ReachabilityManager.getInstance().getServer(context);
            final StringBuilder sb = new StringBuilder();
            sb.append(domain);
            sb.append("/deeplink/");
            sb.append(getNamespace());
            sb.append('/');
            if (StringUtils.has(mAction)) {
                sb.append(mAction);
                sb.append('/');
            }
            sb.append(getEntityName());
            sb.append('/');
            sb.append(getEntityId());
            extUrlStr = sb.toString();
        }

        return extUrlStr;
    }

    public String getAction() {
        return mAction;
    }

    public String getEntityName() {
        return (mEntityName != null ? mEntityName.toLowerCase(Locale.US) : mEntityName);
    }

    /**
     * @return The ID of the target entity
     */
    public long getEntityId() {
        return mEntityId;
    }

    /**
     * @return The namespace for which the entity applies.
     */
    public long getNamespace() {
        return mNamespace;
    }

    public boolean isValid() {
        // No action is required. A URI without a numeric host is valid only if the
        // defaultNamespace passed in was positive.
        return StringUtils.has(mEntityName) && (mEntityId > 0) && (mNamespace > 0);
    }

    @Override
    public String toString() {
        return "Deeplink [" + "mEntityName=" + mEntityName + ", mNamespace=" + mNamespace + ", mId=" + mEntityId + "]";
    }
}
