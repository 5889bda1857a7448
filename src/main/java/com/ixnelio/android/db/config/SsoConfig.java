/*
 * Holds the single sign-on URL and enabled flag, read from an optional "ssoConfig" JSON object
 * through BaseConfig's optString and optBoolean helpers. A null object leaves SSO disabled with a
 * null URL. The Gson @SerializedName annotations name the same JSON keys, for when Gson maps this
 * class.
 */
package com.ixnelio.android.db.config;

import android.support.annotation.Nullable;

import com.allerio.android.utils.Log;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class SsoConfig {
    @SerializedName("ssoUrl")
    private String mSsoUrl;

    @SerializedName("ssoEnabled")
    private boolean mSsoEnabled;

    public SsoConfig(@Nullable final JSONObject ssoConfig) {
        Log.debug("^ SSOCONFIG: the ssoconfig constructor with: " + ssoConfig);
        if (ssoConfig != null) {
            // The default is null, so a config that has no "ssoUrl" key also yields a null URL.
            mSsoUrl = BaseConfig.optString(ssoConfig, "ssoUrl", null);
            mSsoEnabled = BaseConfig.optBoolean(ssoConfig, "ssoEnabled", false);
        } else {
            mSsoUrl = null;
            mSsoEnabled = false;
        }
    }

    public String getSsoUrl() {
        return mSsoUrl;
    }

    public boolean getSsoEnabled() {
        return mSsoEnabled;
    }

}
