/*
 * Reads one info page from its JSON object: name, type, url, icon, flags for secure and native
 * opening, and the ids of its child pages. Children are held as plain numbers rather than nested
 * configs. All fields are set in the constructor.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.ConfigCommonStrings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One info page of an info widget, as the config describes it; its children are referred to by
 * id.
 */
public final class InfoPageConfig implements ConfigCommonStrings {

    private final long mId;
    private final String mName;
    private final String mType;
    private final String mUrl;
    private final String mIcon;
    private final boolean mIsSecure;
    private final boolean mCanOpenNatively;
    private final String mNativeAppSchemaUri;
    private final long[] mChildren;

    /**
     * o must not be null, since its methods are called directly. A missing id reads as 0.
     */
    public InfoPageConfig(final JSONObject o) {
        mId = o.optLong(ID);
        mName = BaseConfig.optString(o, NAME);
        mType = BaseConfig.optString(o, TYPE);
        mUrl = BaseConfig.optString(o, URL);
        mIcon = BaseConfig.optString(o, ICON);
        mIsSecure = o.optBoolean(IS_SECURE, false);
        // The JSON key openNativeAppSchema is what isCanOpenNatively returns.
        mCanOpenNatively = o.optBoolean("openNativeAppSchema", false);
        mNativeAppSchemaUri = BaseConfig.optString(o, "nativeAppSchemaUri");

        final JSONArray children = o.optJSONArray(CHILDREN);
        // Children keep the array's order. A missing array gives no children, and an entry that is
        // not an object gives id 0.
        mChildren = new long[(children != null) ? children.length() : 0];
        for (int i = 0; i < mChildren.length; i++) {
            final JSONObject child = children.optJSONObject(i);
            mChildren[i] = (child != null) ? child.optLong(ID) : 0L;
        }
    }

    /**
     * Returns the internal array itself, so a caller that writes to it changes this config.
     */
    public long[] getChildren() {
        return mChildren;
    }

    public String getIcon() {
        return mIcon;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getNativeAppSchemaUri() {
        return mNativeAppSchemaUri;
    }

    /**
     * "list", "page", "xmlpayload", or anything else for a web page at getUrl().
     */
    public String getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isCanOpenNatively() {
        return mCanOpenNatively;
    }

    public boolean isSecure() {
        return mIsSecure;
    }
}
