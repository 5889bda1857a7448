/*
 * Parses one widget link from a JSON object into its name, icon, widget type and linked info page
 * id, and keeps the original JSON text for getJSON. Every field is read in the constructor and is
 * final. The type comes from the "type" string through GenieWidget.fromString. The info page comes
 * from the "id" inside the nested "infoPage" object.
 */
package com.ixnelio.android.db.config;

import org.json.JSONObject;

public final class WidgetLink {
    /**
     * Info page value stored when the link has no "infoPage" object.
     */
    public static final long NONE = -1L;

    private static final String ICON = "icon";
    private static final String INFO_PAGE = "infoPage";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String TYPE = "type";

    private final String mJson;
    private final String mIcon;
    private final long mInfoPage;
    private final String mName;
    private final GenieWidget mType;

    public WidgetLink(JSONObject json) {
        mJson = json.toString();
        mName = BaseConfig.optString(json, NAME);
        mIcon = BaseConfig.optString(json, ICON);
        mType = getWidgetType(json);
        // "infoPage" is of type "nested entity id"
        JSONObject id = json.optJSONObject(INFO_PAGE);
        // An "infoPage" object without a numeric "id" gives 0 from optLong, not NONE. For example,
        // {"infoPage":{"id":12}} gives 12, while a link with no infoPage gives -1.
        mInfoPage = (id != null) ? id.optLong(ID) : NONE;
    }

    public String getIcon() {
        return mIcon;
    }

    public long getInfoPage() {
        return mInfoPage;
    }

    public String getJSON() {
        return mJson;
    }

    public String getName() {
        return mName;
    }

    public GenieWidget getType() {
        return mType;
    }

    private static GenieWidget getWidgetType(JSONObject json) {
        String type = BaseConfig.optString(json, TYPE);
        return GenieWidget.fromString(type);
    }

    @Override
    public String toString() {
        return "WidgetLink [mIcon=" + mIcon + ", mInfoPage=" + mInfoPage
                + ", mJson=" + mJson + ", mName=" + mName + ", mType=" + mType
                + "]";
    }
}
