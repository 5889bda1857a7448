/*
 * Parses the JSON shared by every widget configuration: child widget links, title, secure flag,
 * permission group id and sponsor settings. Sponsor settings come from both an older sponsor
 * object and a newer sponsorCampaign id. Once the child list grows past the tab limit, it is split
 * into tab widgets and an overflow list, and subclasses may change that limit through setTabLimit.
 * Permission checks look up the group id in the Acl singleton on each call and test it against the
 * current visitor record. Public static opt helpers read values from JSON objects that may be
 * null.
 */
package com.ixnelio.android.db.config;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.widgets.InfoPageConfig;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.db.datastore.acl.AclPermissionGroup;
import com.ixnelio.android.db.datastore.acl.PermissionGroupAction;
import com.ixnelio.android.security.VisitorLoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds configuration info common to all widgets
 */
public class BaseConfig implements ConfigCommonStrings {
    /**
     * Keys inside the older sponsor object; for the newer sponsorCampaign object only its id is
     * read.
     */
    private static final String BANNER_URL = "bannerUrl";
    private static final String EXHIBITOR = "exhibitor";
    private static final String INFO_PAGE = "infoPage";
    private static final String LINK_TYPE = "linkType";
    private static final String SHOW_BANNER = "showBanner";
    private static final String SPONSOR = "sponsor";
    private static final String SPONSOR_CAMPAIGN = "sponsorCampaign";

    /**
     * A missing linkType reads as 0, which equals SPONSOR_LINK_TYPE_NONE.
     */
    public static final int SPONSOR_LINK_TYPE_EXHIBITOR = 2;
    public static final int SPONSOR_LINK_TYPE_INFO = 1;
    public static final int SPONSOR_LINK_TYPE_NONE = 0;
    /**
     * Default tab threshold: with more children than this, the first TAB_LIMIT - 1 become tabs and
     * the rest overflow.
     */
    protected static final int TAB_LIMIT = 4;

    /**
     * Filled once in the constructor in JSON order, then returned directly or as subList views
     * rather than as copies.
     */
    private final List<WidgetLink> mChildWidgets;
    private final boolean mIsSecure;
    private final GenieWidget mType;
    private final String mTitle;
    /**
     * Id from permissionGroup.id, or 0 when the JSON has none.
     */
    private long mPermissionGroup;

    private String mSponsorBannerUrl;
    private long mSponsorCampaignId;
    private long mSponsorExhibitor;
    private long mSponsorInfoPage;
    private int mSponsorLinkType;
    private boolean mShowSponsor;
    private int mTabLimit;

    public BaseConfig(final GenieWidget type, final JSONObject obj) {
        mType = type;
        setTabLimit(TAB_LIMIT);
        mChildWidgets = new ArrayList<WidgetLink>();
        final List<WidgetLink> widgets = new ArrayList<WidgetLink>();
        // A null object leaves no children and no sponsor data, but the helpers below accept null,
        // so the secure flag, title and permission group become false, null and 0.
        if (obj == null) {
            Log.warn("^ BASECONFIG: Object is NULL! - type: " + type);
        } else {
            final JSONArray ws = obj.optJSONArray("widgets");
            if (ws != null) {
                final int max = ws.length();
                for (int i = 0; i < max; i++) {
                    // Array entries that are not objects come back null and are skipped, so there
                    // can be fewer children than array entries.
                    final JSONObject o = ws.optJSONObject(i);
                    if (o != null) {
                        final WidgetLink w = new WidgetLink(o);
                        widgets.add(w);
                    }
                }
            }
            mChildWidgets.addAll(widgets);

            // Sponsor fields - old
            final JSONObject sponsorOld = obj.optJSONObject(SPONSOR);
            if (sponsorOld != null) {
                mSponsorLinkType = sponsorOld.optInt(LINK_TYPE);
                mShowSponsor = sponsorOld.optBoolean(SHOW_BANNER);
                mSponsorBannerUrl = optString(sponsorOld, BANNER_URL);
                final JSONObject infoPage = sponsorOld.optJSONObject(INFO_PAGE);
                if (infoPage != null) {
                    mSponsorInfoPage = infoPage.optLong(ID);
                }
                final JSONObject exhibitor = sponsorOld.optJSONObject(EXHIBITOR);
                if (exhibitor != null) {
                    mSponsorExhibitor = exhibitor.optLong(ID);
                }
            }

            // Sponsor fields - new
            final JSONObject sponsorCampaignObj = obj.optJSONObject(SPONSOR_CAMPAIGN);
            if (sponsorCampaignObj != null) {
                mSponsorCampaignId = sponsorCampaignObj.optLong(ID);
            }
        }
        mIsSecure = optBoolean(obj, IS_SECURE, false);

        mTitle = optString(obj, TITLE);

        // Example: {"permissionGroup":{"id":7}} gives 7.
        mPermissionGroup = optNestedEntityId(obj, PERMISSION_GROUP);
    }

    /**
     * Walks the page and then, depth first, every descendant under children, keyed by page id; a
     * later page with an id already in the map replaces the earlier one, and non-object children
     * arrive as null and are skipped.
     */
    private void addInfoPages(final JSONObject o, final Map<Long, InfoPageConfig> map) {
        if (o != null) {
            final InfoPageConfig cfg = new InfoPageConfig(o);
            map.put(cfg.getId(), cfg);

            final JSONArray children = o.optJSONArray(CHILDREN);
            if (children != null) {
                final int max = children.length();
                for (int i = 0; i < max; i++) {
                    addInfoPages(children.optJSONObject(i), map);
                }
            }
        }
    }

    /**
     * Resolved through the Acl singleton on every call rather than cached.
     */
    public AclPermissionGroup getPermissionGroup() {
        return Acl.getInstance().getPermissionGroup(mPermissionGroup);
    }

    public boolean isVisitorAbleToSeeWidget() {

        // VIEW and OPEN are separate actions, both checked against the same group for whatever
        // visitor record VisitorLoginManager holds at call time.
        return Acl.getInstance().canPerformAction(VisitorLoginManager.instance().getVisitorRecord(), PermissionGroupAction.VIEW,
                getPermissionGroup());
    }

    public boolean isVisitorAbleToOpenWidget() {

        return Acl.getInstance().canPerformAction(VisitorLoginManager.instance().getVisitorRecord(), PermissionGroupAction.OPEN,
                getPermissionGroup());
    }

    public String getSponsorBannerUrl() {
        return mSponsorBannerUrl;
    }

    public long getSponsorCampaignId() {
        return mSponsorCampaignId;
    }

    public long getSponsorExhibitor() {
        return mSponsorExhibitor;
    }

    public long getSponsorInfoPage() {
        return mSponsorInfoPage;
    }

    public int getSponsorLinkType() {
        return mSponsorLinkType;
    }

    public List<WidgetLink> getTabOverflowWidgets() {
        // Returns null when there is no overflow. Example with limit 4 and six children: tabs are
        // indices 0 to 2 and overflow is indices 3 to 5, so together the two lists cover every
        // child once.
        return requiresTabOverflow() ? mChildWidgets.subList(mTabLimit - 1, mChildWidgets.size()) : null;
    }

    public List<WidgetLink> getTabWidgets() {
        // With no overflow the full child list itself is returned, so exactly mTabLimit children
        // all show as tabs.
        return requiresTabOverflow() ? mChildWidgets.subList(0, mTabLimit - 1) : mChildWidgets;
    }

    public String getTitle() {
        return mTitle;
    }

    public GenieWidget getType() {
        return mType;
    }

    /**
     * Builds a new map on each call by reparsing the stored JSON of every INFO child and walking
     * its infoPage tree; a child whose JSON fails to parse prints a stack trace and is skipped,
     * while the others are still added.
     */
    public Map<Long, InfoPageConfig> getWidgetInfoPages() {
        final Map<Long, InfoPageConfig> map = new HashMap<Long, InfoPageConfig>();
        for (final WidgetLink w : mChildWidgets) {
            if (GenieWidget.INFO == w.getType()) {
                try {
                    addInfoPages(new JSONObject(w.getJSON()).optJSONObject(INFO_PAGE), map);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public List<WidgetLink> getWidgets() {
        return mChildWidgets;
    }

    /**
     * Stops at the first child whose enum type is the same constant; a null type gives false.
     */
    public boolean hasWidget(final GenieWidget widgetType) {
        boolean result = false;
        if ((widgetType != null) && (mChildWidgets != null)) {
            for (final WidgetLink widget : mChildWidgets) {
                if (widgetType == widget.getType()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isSecure() {
        // MY_VISITORS is treated as secure whatever its JSON says.
        return (GenieWidget.MY_VISITORS == mType) ? true : mIsSecure;
    }

    public boolean isSponsorDisplayed() {
        // A positive campaign id shows the sponsor banner regardless of the old showBanner
        // flag. Otherwise that flag decides.
        return (mSponsorCampaignId > 0) ? true : mShowSponsor;
    }

    public boolean requiresTabOverflow() {
        return mChildWidgets.size() > mTabLimit;
    }

    /**
     * The tab split is computed on each call, so a new limit applies to every later call.
     */
    protected void setTabLimit(final int tabLimit) {
        mTabLimit = tabLimit;
    }


    public static boolean optBoolean(final JSONObject o, final String key, final boolean fallback) {
        return (o != null) ? o.optBoolean(key, fallback) : fallback;
    }

    public static long optLong(final JSONObject o, final String key) {
        return (o != null) ? o.optLong(key, 0L) : 0L;
    }

    public static long optNestedEntityId(final JSONObject o, final String key) {
        return (o != null && o.optJSONObject(key) != null) ? o.optJSONObject(key).optLong(ID) : 0L;
    }

    /**
     * Turns the text "null", which is also how org.json reads a JSON null, into Java null; a
     * missing key yields org.json's own default, the empty string.
     */
    public static String optString(final JSONObject o, final String key) {
        String s = null;
        if (o != null) {
            s = o.optString(key);
            if (s != null) {
                if (s.equals(NULL)) {
                    s = null;
                }
            }
        }

        return s;
    }

    public static String optString(final JSONObject o, final String key, final String fallback) {
        // The fallback replaces only a null result from the one-argument form, that is a null
        // object or a "null" value.
        String s = fallback;
        if (o != null) {
            final String sOut = optString(o, key);
            if (sOut != null) {
                s = sOut;
            }
        }
        return s;
    }
}
