/*
 * Reads a mapping widget's JSON into a set of fields: the venue's name, image, contact details and
 * postal address, two background image URLs for different screen densities, a navigation file id
 * with its hash, and two map availability flags. Nested objects are read only when present.
 * getFormattedAddress joins the address parts into one multi-line string.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import org.json.JSONObject;

/**
 * Mapping wrapper for mapping config.
 */
public final class MappingConfig extends BaseConfig {
    /**
     * Separator placed after each address part except the country.
     */
    private static final String NEW_LINE = "\n";

    private final String mAndroidMappingNavFileId;
    private final String mAndroidMappingNavFileMd5;
    private final boolean mInteractiveMapsAvailable;
    private final boolean mStaticMapsAvailable;

    /**
     * getBackgroundImageUrl chooses between these two according to its density flag.
     */
    private final String mBackgroundImageUrl_medium;
    private final String mBackgroundImageUrl_high;

    /**
     * The venue fields are not final because they are assigned only inside the venue, address and
     * country branches. When those objects are missing, the fields stay null.
     */
    private String mVenueName;
    private String mVenueTelephone;
    private String mVenueTelephone2;
    private String mVenueFax;
    private String mVenueEmail;
    private String mVenueWeb;
    private String mVenueAddress1;
    private String mVenueAddress2;
    private String mVenueAddress3;
    private String mVenueTown;
    private String mVenueCounty;
    private String mVenuePostCode;
    private String mVenueCountry;
    private String mVenueThumbUrl;

    protected MappingConfig(JSONObject obj) {
        super(GenieWidget.MAPPING, obj);

        // Any of these three objects can be null when its key is absent. Only the venue branch
        // guards against that.
        JSONObject venue = obj.optJSONObject("venue");
        JSONObject mainBg = obj.optJSONObject("mainBackground");
        JSONObject mapNavi = obj.optJSONObject("navFile");

        if (venue != null) {
            final JSONObject address = venue.optJSONObject("address");
            final JSONObject contact = venue.optJSONObject("contact");
            mVenueName = optString(venue, "name");
            mVenueThumbUrl = optString(venue, "imageUrl");
            mVenueTelephone = optString(contact, "telephone");
            mVenueTelephone2 = optString(contact, "telephone2");
            mVenueFax = optString(contact, "fax");
            mVenueEmail = optString(contact, "email");
            mVenueWeb = optString(contact, "www");

            if (address != null) {
                JSONObject country = address.optJSONObject("country");
                mVenueAddress1 = optString(address, "address1");
                mVenueAddress2 = optString(address, "address2");
                mVenueAddress3 = optString(address, "address3");
                mVenueTown = optString(address, "town");
                mVenueCounty = optString(address, "county");
                mVenuePostCode = optString(address, "postCode");
                // The country is a nested object, and only its name is kept.
                if (country != null) {
                    mVenueCountry = optString(country, "name");
                }
            }
        }

        // These final fields are assigned outside any null check, so they are set even when
        // mainBackground or navFile is missing.
        mBackgroundImageUrl_high = optString(mainBg, "androidHDPIUrl");
        mBackgroundImageUrl_medium = optString(mainBg, "androidMDPIUrl");
        mAndroidMappingNavFileId = optString(mapNavi, "id");
        mAndroidMappingNavFileMd5 = optString(mapNavi, "md5Hash");

        // Both flags are false when their keys are absent.
        mInteractiveMapsAvailable = optBoolean(obj, "enableInteractiveFloorplans", false);
        mStaticMapsAvailable = optBoolean(obj, "enableStaticMaps", false);
    }

    public String getVenueName() {
        return mVenueName;
    }

    public String getVenueTelephone() {
        return mVenueTelephone;
    }

    public String getVenueTelephone2() {
        return mVenueTelephone2;
    }

    public String getVenueFax() {
        return mVenueFax;
    }

    public String getVenueEmail() {
        return mVenueEmail;
    }

    public String getVenueWeb() {
        return mVenueWeb;
    }

    public String getVenueAddress1() {
        return mVenueAddress1;
    }

    public String getVenueAddress2() {
        return mVenueAddress2;
    }

    public String getVenueAddress3() {
        return mVenueAddress3;
    }

    public String getVenueTown() {
        return mVenueTown;
    }

    public String getVenueCounty() {
        return mVenueCounty;
    }

    public String getVenueCountry() {
        return mVenueCountry;
    }

    public String getVenuePostCode() {
        return mVenuePostCode;
    }

    public String getVenueThumbUrl() {
        return mVenueThumbUrl;
    }

    public String getAndroidMappingNavFileMd5() {
        return mAndroidMappingNavFileMd5;
    }

    public String getAndroidMappingNavFileId() {
        return mAndroidMappingNavFileId;
    }

    public boolean isInteractiveMapsAvailable() {
        return mInteractiveMapsAvailable;
    }

    public boolean isStaticMapsAvailable() {
        return mStaticMapsAvailable;
    }

    /**
     * true selects the high-density (HDPI) URL and false the medium-density (MDPI) one.
     */
    public String getBackgroundImageUrl(boolean isHighDensity) {
        return isHighDensity ? mBackgroundImageUrl_high : mBackgroundImageUrl_medium;
    }

    /**
     * Each non-null part is followed by a newline, and the country comes last without one. For
     * example, address1 "1 High St", town "Leeds" and a null country give "1 High St\nLeeds\n".
     * When every part is null the result is "". A non-null empty part still adds an empty line.
     */
    public String getFormattedAddress() {
        String returnString = "";
        returnString += mVenueAddress1 != null ? mVenueAddress1 + NEW_LINE : "";
        returnString += mVenueAddress2 != null ? mVenueAddress2 + NEW_LINE : "";
        returnString += mVenueAddress3 != null ? mVenueAddress3 + NEW_LINE : "";
        returnString += mVenueTown != null ? mVenueTown + NEW_LINE : "";
        returnString += mVenueCounty != null ? mVenueCounty + NEW_LINE : "";
        returnString += mVenuePostCode != null ? mVenuePostCode + NEW_LINE : "";
        returnString += mVenueCountry != null ? mVenueCountry : "";
        return returnString;
    }
}
