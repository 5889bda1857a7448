/*
 * Reads the "setup" child of an app configuration JSON once, in the constructor, into final
 * fields, and the whole configuration is also handed to BaseConfig with the NONE widget type. Each
 * absent key falls back to a default chosen where it is read, so most getters just return a stored
 * value. A few getters derive their answer: the Twitter getters substitute placeholder constants,
 * isSecureApp lets the guest flag win, and hasEventExpired compares the parsed expiry with the
 * current clock. Nested values become helper objects: the Wi-Fi keys build a WifiNetworkSettings
 * and a WiFiAndroidBehaviour, and the "ssoConfig" object builds an SsoConfig.
 */
package com.ixnelio.android.db.config;

import com.ixnelio.android.utils.helper.WifiNetworkSettings;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class SetupConfig extends BaseConfig {
    /**
     * Default for the keys read with org.json optString, so an absent key stores this constant
     * rather than null.
     */
    private static final String UNSET = "";

    /**
     * Returned by getTwitterKey and getTwitterSecret whenever StringUtils.has rejects the
     * configured value, so callers receive these placeholder strings instead.
     */
    private static final String TWITTER_FALLBACK_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String TWITTER_FALLBACK_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    private final String mUrbanAirshipMasterSecret;
    private final String mUrbanAirshipAppSecret;
    private final String mUrbanAirshipKey;
    private final String mTwitterKey;
    private final String mTwitterSecret;
    private final String mEventTimeZone;
    private final Boolean mIsDesignerLayout;
    private final boolean mIsNewTagsForSessions;
    private final boolean mSecureApp;
    private final boolean mSecureFavourites;
    private final String mFeedbackEmail;
    private final boolean mFavouritesEnabled;
    private final boolean mUseEventSelectorAsHomescreen;
    private final boolean mNewSponsorship;
    private final boolean mPleaseRegisterEnabled;
    private final boolean mContinueAsGuestEnabled;
    private final boolean mLoginEnabled;
    private final String mLocale;
    private final String mRegistrationUrl;
    private final boolean mForgottenPasswordEnabled;
    private final boolean mNotesEnabled;
    private final String mAppXClientId;
    private final String mAppXSecretKey;
    private final Date mEventExpiryDate;
    private final String mEventExpiryMessage;
    private final WifiNetworkSettings mWifiSettings;
    /**
     * Built from the integer "wifiAndroidBehaviour" key through WiFiAndroidBehaviour.fromInt, so
     * an unknown number is stored as DO_NOTHING.
     */
    private final WiFiAndroidBehaviour mWifiAndroidBeheviour;
    /**
     * Info page id taken from the nested "wifiInstructionsInfoPage" entity by
     * BaseConfig.optNestedEntityId.
     */
    private final long mWifiInstructionsInfopage;
    private final String mEmspApiDomain;
    private final String mEmspAuthToken;
    private final int mManageTimeFormat;
    private final SsoConfig mSsoConfig;

    /**
     * Every field is assigned here and, being final, never changes afterwards. Each key is read
     * independently, so the order of the reads below carries no meaning.
     */
    public SetupConfig(JSONObject conf) {
        super(GenieWidget.NONE, conf);

        // All settings below come from this child object; the full conf was already passed to
        // BaseConfig by the super call.
        JSONObject setup = conf.optJSONObject("setup");
        mUrbanAirshipMasterSecret = optString(setup, "urbanAirshipMasterSecret");
        mUrbanAirshipAppSecret = optString(setup, "urbanAirshipAppSecret");
        mUrbanAirshipKey = optString(setup, "urbanAirshipKey");
        mTwitterKey = optString(setup, "twitterKey");
        mTwitterSecret = optString(setup, "twitterSecret");
        // An absent "timeZone" key gives "UTC".
        mEventTimeZone = optString(setup, "timeZone", "UTC");
        mIsDesignerLayout = setup.optBoolean("isDesignerLayout", false);
        mIsNewTagsForSessions = setup.optBoolean("isNewTagsForSessions", false);
        mSecureApp = setup.optBoolean("isSecureApp", false);
        mSecureFavourites = setup.optBoolean("isSecureFavourites", false);
        mFeedbackEmail = optString(setup, "feedbackEmail", UNSET);
        // Favourites and the forgotten-password option default to enabled when their keys are
        // absent; every other boolean flag here defaults to disabled.
        mFavouritesEnabled = setup.optBoolean("isFavouritesEnabled", true);
        mUseEventSelectorAsHomescreen = setup.optBoolean("useEventSelectorAsHomescreen", false);
        mNewSponsorship = setup.optBoolean("isNewSponsorship", false);
        mPleaseRegisterEnabled = setup.optBoolean("isPleaseRegisterEnabled", false);
        mContinueAsGuestEnabled = setup.optBoolean("isContinueAsGuestEnabled", false);
        mLoginEnabled = setup.optBoolean("isLoginEnabled", false);
        mLocale = setup.optString("locale", UNSET);
        mRegistrationUrl = setup.optString("registrationUrl", UNSET);
        mForgottenPasswordEnabled = setup.optBoolean("isForgottenPasswordEnabled", true);
        mNotesEnabled = setup.optBoolean("isNotesEnabled", false);
        mAppXClientId = optString(setup, "appXClientId");
        mAppXSecretKey = optString(setup, "appXSecretKey");
        // TimeFormatter parses the expiry string; if it yields null, hasEventExpired reports
        // false.
        mEventExpiryDate = TimeFormatter.convertJsonStringToDate(optString(setup, "eventExpiryDate"));
        mEventExpiryMessage = setup.optString("eventExpiryMessage", UNSET);
        String wifiSsid = setup.optString("wifiSsid", UNSET);
        String wifiPassword = setup.optString("wifiPassword", UNSET);
        // org.json optInt returns 0 for an absent or non-numeric key, so a missing "wifiSecurity"
        // reaches WiFiSecurity.fromInt as 0.
        int wifiSecurity = setup.optInt("wifiSecurity");
        mWifiSettings = new WifiNetworkSettings(wifiSsid, wifiPassword, WifiNetworkSettings.WiFiSecurity.fromInt(wifiSecurity));
        // An absent key gives 0, which fromInt maps to DO_NOTHING.
        int wifiAndroidBehaviour = setup.optInt("wifiAndroidBehaviour");
        mWifiAndroidBeheviour = WiFiAndroidBehaviour.fromInt(wifiAndroidBehaviour);
        mWifiInstructionsInfopage = optNestedEntityId(setup, "wifiInstructionsInfoPage");
        mEmspApiDomain = optString(setup, "emspApiDomain");
        mEmspAuthToken = optString(setup, "emspAuthToken");
        // With no "manageTimeFormat" key the stored format is 0.
        mManageTimeFormat = setup.optInt("manageTimeFormat", 0);
        // optJSONObject returns null when "ssoConfig" is absent. SsoConfig accepts null and falls
        // back to SSO disabled, so this field is never null, which matches the @NotNull getter.
        mSsoConfig = new SsoConfig(setup.optJSONObject("ssoConfig"));
    }

    @NotNull
    public SsoConfig getSsoConfig() {
        return mSsoConfig;
    }

    public String getAppXClientId() {
        return mAppXClientId;
    }

    public String getAppXSecretKey() {
        return mAppXSecretKey;
    }

    public String getEmspApiDomain() {
        return mEmspApiDomain;
    }

    public String getEmspAuthToken() {
        return mEmspAuthToken;
    }

    public Date getEventExpiryDate() {
        return mEventExpiryDate;
    }

    public String getEventExpiryMessage() {
        return mEventExpiryMessage;
    }

    public String getEventTimeZone() {
        return mEventTimeZone;
    }

    public String getFeedbackEmail() {
        return mFeedbackEmail;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getRegistrationUrl() {
        return mRegistrationUrl;
    }

    /**
     * With no usable "twitterKey", this returns TWITTER_FALLBACK_KEY. getTwitterSecret applies the
     * same rule using its own constant.
     */
    public String getTwitterKey() {
        return StringUtils.has(mTwitterKey) ? mTwitterKey : TWITTER_FALLBACK_KEY;
    }

    public String getTwitterSecret() {
        return StringUtils.has(mTwitterSecret) ? mTwitterSecret : TWITTER_FALLBACK_SECRET;
    }

    public int getManageTimeFormat() { return mManageTimeFormat; }

    public String getUrbanAirshipAppSecret() {
        return mUrbanAirshipAppSecret;
    }

    public String getUrbanAirshipKey() {
        return mUrbanAirshipKey;
    }

    public String getUrbanAirshipMasterSecret() {
        return mUrbanAirshipMasterSecret;
    }

    public WiFiAndroidBehaviour getWiFiAndroidBehaviour() {
        return mWifiAndroidBeheviour;
    }

    public long getWifiInstructionsInfopage() {
        return mWifiInstructionsInfopage;
    }

    public WifiNetworkSettings getWifiNetworkSettings() {
        return mWifiSettings;
    }

    /**
     * Uses a strict after(), so at the exact expiry instant the event is not yet expired. With no
     * parsed expiry date the result is always false.
     */
    public boolean hasEventExpired() {
        Date expiry = mEventExpiryDate;
        return expiry != null && new Date().after(expiry);
    }

    public boolean isContinueAsGuestEnabled() {
        return mContinueAsGuestEnabled;
    }

    public boolean isDesignerLayout() {
        return mIsDesignerLayout;
    }

    @Deprecated
    public boolean isFavouritesEnabled() {
        return mFavouritesEnabled;
    }

    public boolean isForgottenPasswordEnabled() {
        return mForgottenPasswordEnabled;
    }

    public boolean isLoginEnabled() {
        return mLoginEnabled;
    }

    public boolean isNewSponsorship() {
        return mNewSponsorship;
    }

    @Deprecated
    public boolean isNotesEnabled() {
        return mNotesEnabled;
    }

    public boolean isPleaseRegisterEnabled() {
        return mPleaseRegisterEnabled;
    }

    /**
     * The result is true only when "isSecureApp" is true and "isContinueAsGuestEnabled" is false.
     * For example, secure=true with guest=true gives false.
     */
    public boolean isSecureApp() {
        // Guest always override secure app
        return (mContinueAsGuestEnabled) ? false : mSecureApp;
    }

    public boolean isSecureFavourites() {
        return mSecureFavourites;
    }

    public boolean isNewTagsForSessions() {
        return mIsNewTagsForSessions;
    }

    public boolean isUseEventSelectorAsHomescreen() {
        return mUseEventSelectorAsHomescreen;
    }

    /**
     * Maps the integer stored under "wifiAndroidBehaviour" to a constant. Each constant carries
     * its config number in the behaviour field.
     */
    public enum WiFiAndroidBehaviour {
        DO_NOTHING(0),
        AUTO_ADD(1),
        REMOVE(2);

        private final int behaviour;

        private WiFiAndroidBehaviour(final int behaviour) {
            this.behaviour = behaviour;
        }

        /**
         * Scans values() linearly and never returns null. For example, fromInt(2) gives REMOVE,
         * while fromInt(5) or a negative number falls through to DO_NOTHING.
         */
        public static WiFiAndroidBehaviour fromInt(final int behaviour) {
            for (WiFiAndroidBehaviour value : values()) {
                if (value.behaviour == behaviour) {
                    return value;
                }
            }
            return DO_NOTHING;
        }
    }
}
