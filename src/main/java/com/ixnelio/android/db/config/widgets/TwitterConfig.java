/*
 * Holds the Twitter widget's account name and its comma-separated include and exclude lists. From
 * these it builds a default tweet text and a search query.
 */
package com.ixnelio.android.db.config.widgets;

import com.allerio.android.utils.help.TwitterHelper;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.utils.string.StringUtils;

import org.json.JSONObject;

public final class TwitterConfig extends BaseConfig {

    /**
     * Separator used in the unofficial includes list.
     */
    private static final String COMMA = ",";

    /**
     * The twitter name of the organisation.
     */
    private final String mUser;

    /**
     * "officialExcludes"
     */
    private final String mOfficialExcludes;

    /**
     * unofficial includes, comma separated
     */
    private final String mUnofficialIncludes;

    protected TwitterConfig(final JSONObject confObj) {
        super(GenieWidget.TWITTER, confObj);
        mUser = optString(confObj, "user");
        mUnofficialIncludes = optString(confObj, "unofficialIncludes");
        mOfficialExcludes = optString(confObj, "officialExcludes");
    }

    public String getOfficialExcludes() {
        return mOfficialExcludes;
    }

    /**
     * Splits the includes on commas and passes the pieces, with the user, to the helper that
     * builds the text.
     */
    public String getDefaultTweetContent() {
        return TwitterHelper.getDefaultTweetContent(mUser, StringUtils.toStringList(mUnofficialIncludes, TwitterConfig.COMMA));
    }

    public String getUnnoficialSearchQuery() {
        // Joins the includes with OR and excludes the account's own posts. For example, user "org"
        // with includes "#a,#b" gives "#a OR #b -from:org". A null list gives " -from:org", with a
        // leading space.
        return ((mUnofficialIncludes != null) ? mUnofficialIncludes.replace(TwitterConfig.COMMA, " OR ") : "") + " -from:" + mUser;
    }

    public String getUnofficialIncludes() {
        return mUnofficialIncludes;
    }

    public String getUser() {
        return mUser;
    }

}
