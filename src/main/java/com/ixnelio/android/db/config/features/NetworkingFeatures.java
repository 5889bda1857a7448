/*
 * Reads networking settings once, at construction, into immutable flags. The meeting options (V2
 * flow, ad-hoc meetings, duration) come only from the networking config. The meeting and message
 * switches and the per-field profile visibility come from the networking config when it exists,
 * otherwise from the find people config, otherwise from defaults. The namespace argument affects
 * only the V2 choice. The networking config, possibly null, is passed to BaseFeatures under
 * "features_networking". Callers then read the getters, or call isFieldVisible to test a profile
 * field by name.
 */
package com.ixnelio.android.db.config.features;

import com.allerio.android.R;
import com.allerio.android.utils.Log;

import org.json.JSONObject;

public final class NetworkingFeatures extends BaseFeatures {
    /**
     * Used for mMeetingDuration when a networking config exists but has no "meetingDuration" key;
     * with no networking config at all the duration is -1 instead.
     */
    private static final int DEFAULT_MEETING_DURATION = 30;


    /**
     * Set from "meetingsV2" (default true), but read only inside the constructor, where it picks
     * which key supplies mShowVisitorGroup; isMeetingsV2 does not return it.
     */
    private final boolean mMeetingsV2;
    private final boolean mAllowAdHocMeetings;
    private final int mMeetingDuration;

    /**
     * These three come from whichever object won the fallback in the constructor, so when a
     * networking config is present they ignore findPeopleConfig entirely.
     */
    private final boolean mEnableMeetings;
    private final boolean mEnableMessages;
    private final boolean mReadOnlyMeetingLocation;

    /**
     * Each show flag is true only when its key holds exactly 1 or is absent; 0, 2 or any other
     * number hides the field. For example, "showFax": 2 gives false.
     */
    private final boolean mShowVisitorGroup;
    private final boolean mShowFullDescription;
    private final boolean mShowReasonForAttening;
    private final boolean mShowName;
    private final boolean mShowCompanyName;
    private final boolean mShowDepartment;
    private final boolean mShowJobTitle;
    private final boolean mShowMugShot;
    private final boolean mShowAddress;
    private final boolean mShowTelephone;
    private final boolean mShowTelephone2;
    private final boolean mShowFax;
    private final boolean mShowEmail;
    private final boolean mShowWww;
    private final boolean mShowBlogUrl;
    private final boolean mShowYouTubeUrl;
    private final boolean mShowLinkedIn;
    private final boolean mShowFacebook;
    private final boolean mShowTwitter;
    private final boolean mShowInterests;


    public NetworkingFeatures(final JSONObject configuration,
                              final JSONObject findPeopleConfig,
                              final long namespace) {
        super("features_networking", configuration);

        // Stays null only when there is no networking config, and that null is what triggers the
        // find people fallback below.
        JSONObject configObject = null;

        if (configuration != null) {
            if (namespace == 2412036L) {
                // This namespace is always forced to the older meetings flow
                this.mMeetingsV2 = false;
            } else {
                this.mMeetingsV2 = configuration.optBoolean("meetingsV2", true);
            }
            this.mMeetingDuration = configuration.optInt("meetingDuration", DEFAULT_MEETING_DURATION);
            this.mAllowAdHocMeetings = configuration.optBoolean("allowAdHocMeetings", true);
            configObject = configuration;
        } else {
            this.mMeetingsV2 = false;
            // Using -1 rather than DEFAULT_MEETING_DURATION means getmMeetingDuration returns -1
            // here, but 30 when the config exists and only the key is missing.
            this.mMeetingDuration = -1;
            this.mAllowAdHocMeetings = false;
        }

        // Fall back to the find people config when there is no networking config
        if (configObject == null) {
            if (findPeopleConfig == null) {
                // An empty object makes every optBoolean and optInt below return its default:
                // meetings and messages stay enabled, the location is editable and every field is
                // shown.
                configObject = new JSONObject();
                Log.warn("^ CONFIGNETFEATURES: Find People Config is null!");
            } else {
                configObject = findPeopleConfig;
            }
        }
        this.mEnableMeetings = configObject.optBoolean("enableMeetings", true);
        this.mEnableMessages = configObject.optBoolean("enableMessages", true);
        this.mReadOnlyMeetingLocation = configObject.optBoolean("readOnlyMeetingLocation", false);

        // Without MeetingsV2 the visitor group flag is read from the "showVisitorType" key
        if (!this.mMeetingsV2) {
            // mMeetingsV2 is false whenever configuration was null, so the find people fallback
            // always takes this branch. For example, {"showVisitorType": 0} hides the visitor
            // group here even if "showVisitorGroup" is 1.
            this.mShowVisitorGroup = (configObject.optInt("showVisitorType", 1) == 1);
        } else {
            this.mShowVisitorGroup = (configObject.optInt("showVisitorGroup", 1) == 1);
        }

        this.mShowFullDescription = (configObject.optInt("showFullDescription", 1) == 1);
        this.mShowReasonForAttening = (configObject.optInt("showReasonForAttending", 1) == 1);
        this.mShowName = (configObject.optInt("showName", 1) == 1);
        this.mShowCompanyName = (configObject.optInt("showCompanyName", 1) == 1);
        this.mShowDepartment = (configObject.optInt("showDepartment", 1) == 1);
        this.mShowJobTitle = (configObject.optInt("showJobTitle", 1) == 1);
        this.mShowMugShot = (configObject.optInt("showMugShot", 1) == 1);
        this.mShowAddress = (configObject.optInt("showAddress", 1) == 1);
        this.mShowTelephone = (configObject.optInt("showTelephone", 1) == 1);
        this.mShowTelephone2 = (configObject.optInt("showTelephone2", 1) == 1);
        this.mShowFax = (configObject.optInt("showFax", 1) == 1);
        this.mShowEmail = (configObject.optInt("showEmail", 1) == 1);
        this.mShowWww = (configObject.optInt("showWww", 1) == 1);
        this.mShowBlogUrl = (configObject.optInt("showBlogUrl", 1) == 1);
        this.mShowYouTubeUrl = (configObject.optInt("showYouTubeUrl", 1) == 1);
        this.mShowLinkedIn = (configObject.optInt("showLinkedIn", 1) == 1);
        this.mShowFacebook = (configObject.optInt("showFacebook", 1) == 1);
        this.mShowTwitter = (configObject.optInt("showTwitter", 1) == 1);
        this.mShowInterests = (configObject.optInt("showInterests", 1) == 1);
    }

    /**
     * Returns the configured number, 30 when the key was missing, or -1 when no networking config
     * was given.
     */
    public final int getmMeetingDuration() {
        return this.mMeetingDuration;
    }

    /**
     * Networking entries use the profile placeholder, as speakers do, whereas POIs, products and
     * schedule items use the image placeholder.
     */
    @Override
    public int getPlaceholderAssetId() {
        return R.drawable.profile_placeholder;
    }

    public final boolean isAllowAdHocMeetings() {
        return this.mAllowAdHocMeetings;
    }

    public final boolean isEnableMeetings() {
        return this.mEnableMeetings;
    }

    public final boolean isEnableMessages() {
        return this.mEnableMessages;
    }

    /**
     * Maps profile field names to their show flags by case-insensitive comparison, so "LinkedIn"
     * and "linkedin" both reach isShowLinkedIn. Two names differ from their flags: "visitorType"
     * reads the visitor group flag and "mugShotUrl" reads the mug shot flag.
     */
    public final boolean isFieldVisible(final String fieldName) {
        final boolean result;

        if ("linkedIn".equalsIgnoreCase(fieldName))  { result = this.isShowLinkedIn(); }
        else if ("twitter".equalsIgnoreCase(fieldName))     { result = this.isShowTwitter(); }
        else if ("youtubeUrl".equalsIgnoreCase(fieldName))  { result = this.isShowYouTubeUrl(); }
        else if ("fax".equalsIgnoreCase(fieldName))         { result = this.isShowFax(); }
        else if ("facebook".equalsIgnoreCase(fieldName))    { result = this.isShowFacebook(); }
        else if ("blogUrl".equalsIgnoreCase(fieldName))     { result = this.isShowBlogUrl(); }
        else if ("telephone".equalsIgnoreCase(fieldName))   { result = this.isShowTelephone(); }
        else if ("telephone2".equalsIgnoreCase(fieldName))  { result = this.isShowTelephone2(); }
        else if ("www".equalsIgnoreCase(fieldName))         { result = this.isShowWww(); }
        else if ("email".equalsIgnoreCase(fieldName))       { result = this.isShowEmail(); }
        else if ("reasonForAttending".equalsIgnoreCase(fieldName)) { result = this.isShowReasonForAttening(); }
        else if ("fullDescription".equalsIgnoreCase(fieldName))    { result = this.isShowFullDescription(); }
        else if ("name".equalsIgnoreCase(fieldName))        { result = this.isShowName(); }
        else if ("address".equalsIgnoreCase(fieldName))     { result = this.isShowAddress(); }
        else if ("mugShotUrl".equalsIgnoreCase(fieldName))  { result = this.isShowMugShot(); }
        else if ("department".equalsIgnoreCase(fieldName))  { result = this.isShowDepartment(); }
        else if ("interests".equalsIgnoreCase(fieldName))   { result = this.isShowInterests(); }
        else if ("companyName".equalsIgnoreCase(fieldName)) { result = this.isShowCompanyName(); }
        else if ("jobTitle".equalsIgnoreCase(fieldName))    { result = this.isShowJobTitle(); }
        else if ("visitorType".equalsIgnoreCase(fieldName)) { result = this.isShowVisitorGroup(); }
        else {
            // Unknown names are shown by default and only logged at debug level. A null fieldName
            // also ends here, because equalsIgnoreCase(null) is false for every entry.
            result = true;
            Log.debug("^ CONFIGNETFEATURES: Visibility Request for unknown field " + fieldName);
        }
        return result;
    }

    @Deprecated
    public final boolean isMeetingsV2() {
        // Always true, whatever the constructor stored in mMeetingsV2.
        return true;
    }

    public final boolean isReadOnlyMeetingLocation() {
        return this.mReadOnlyMeetingLocation;
    }

    public final boolean isShowAddress() {
        return this.mShowAddress;
    }

    public final boolean isShowBlogUrl() {
        return this.mShowBlogUrl;
    }

    public final boolean isShowCompanyName() {
        return this.mShowCompanyName;
    }

    public final boolean isShowDepartment() {
        return this.mShowDepartment;
    }

    public final boolean isShowEmail() {
        return this.mShowEmail;
    }

    public final boolean isShowFacebook() {
        return this.mShowFacebook;
    }

    public final boolean isShowFax() {
        return this.mShowFax;
    }

    public final boolean isShowFullDescription() {
        return this.mShowFullDescription;
    }

    public final boolean isShowInterests() {
        return this.mShowInterests;
    }

    public final boolean isShowJobTitle() {
        return this.mShowJobTitle;
    }

    public final boolean isShowLinkedIn() {
        return this.mShowLinkedIn;
    }

    public final boolean isShowMugShot() {
        return this.mShowMugShot;
    }

    public final boolean isShowName() {
        return this.mShowName;
    }

    public final boolean isShowReasonForAttening() {
        return this.mShowReasonForAttening;
    }

    public final boolean isShowTelephone() {
        return this.mShowTelephone;
    }

    public final boolean isShowTelephone2() {
        return this.mShowTelephone2;
    }

    public final boolean isShowTwitter() {
        return this.mShowTwitter;
    }

    public final boolean isShowVisitorGroup() {
        return this.mShowVisitorGroup;
    }

    public final boolean isShowWww() {
        return this.mShowWww;
    }

    public final boolean isShowYouTubeUrl() {
        return this.mShowYouTubeUrl;
    }
}
