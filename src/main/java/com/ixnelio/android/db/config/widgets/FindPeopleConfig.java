/*
 * Reads the people-search settings from its JSON config: which search fields to offer, whether the
 * visitor's own profile, its editing and recommendations are enabled, and two texts. Values are
 * read once in the constructor, and the getters only return them.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import org.json.JSONObject;

/**
 * FindPeople wrapper for findpeople config: the search fields offered and the visitor's own
 * profile.
 */
public final class FindPeopleConfig extends BaseConfig {

    /**
     * Each flag defaults to false when its key is absent, so a config that omits a search field
     * turns that field off.
     */
    private final boolean mEnableMyProfile;
    private final boolean mEnableMyProfileEditting;
    private final boolean mEnableRecommendations;
    private final boolean mSearchByCompany;
    private final boolean mSearchByInterest;
    private final boolean mSearchByKeyword;
    private final boolean mSearchByLastName;
    private final boolean mSearchByVisitorGroup;
    private final String mFindPeopleDesc;
    private final String mMyProfileDescPlaceholder;

    /**
     * The key enableMyProfileEditting is read exactly as spelled; a config that spells it another
     * way leaves profile editing off.
     */
    protected FindPeopleConfig(final JSONObject confObj) {
        super(GenieWidget.FIND_PEOPLE, confObj);
        mEnableMyProfile = optBoolean(confObj, "enableMyProfile", false);
        mEnableMyProfileEditting = optBoolean(confObj, "enableMyProfileEditting", false);
        mEnableRecommendations = optBoolean(confObj, "enableRecommendations", false);
        mSearchByCompany = optBoolean(confObj, "searchByCompany", false);
        mSearchByInterest = optBoolean(confObj, "searchByInterest", false);
        mSearchByKeyword = optBoolean(confObj, "searchByKeyword", false);
        mSearchByLastName = optBoolean(confObj, "searchByLastName", false);
        mSearchByVisitorGroup = optBoolean(confObj, "searchByVisitorGroup", false);
        // The placeholder below is not read with BaseConfig.optString. JSONObject.isNull is true
        // both for a missing key and for an explicit JSON null, and either case gives null.
        mFindPeopleDesc = optString(confObj, "findPeopleDesc");
        // Null when missing, so the profile screen can hide the placeholder.
        mMyProfileDescPlaceholder = (confObj != null && !confObj.isNull("myProfileDescPlaceholder"))
                ? confObj.optString("myProfileDescPlaceholder") : null;
    }

    public String getFindPeopleDesc() {
        return mFindPeopleDesc;
    }

    public String getMyProfileDescPlaceholder() {
        return mMyProfileDescPlaceholder;
    }

    public boolean isEnableMyProfile() {
        return mEnableMyProfile;
    }

    public boolean isEnableMyProfileEditting() {
        return mEnableMyProfileEditting;
    }

    public boolean isEnableRecommendations() {
        return mEnableRecommendations;
    }

    public boolean isSearchByCompany() {
        return mSearchByCompany;
    }

    public boolean isSearchByInterest() {
        return mSearchByInterest;
    }

    public boolean isSearchByKeyword() {
        return mSearchByKeyword;
    }

    public boolean isSearchByLastName() {
        return mSearchByLastName;
    }

    public boolean isSearchByVisitorGroup() {
        return mSearchByVisitorGroup;
    }
}
