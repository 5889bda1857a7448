/*
 * Reads the "my event" widget's JSON email settings. It also picks, from the widgets this config
 * links to, those whose type is on a fixed list of emailable widget types.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.WidgetLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * MyEvent wrapper for myevent config.
 */
public final class MyEventConfig extends BaseConfig {
    /**
     * Fixed-size list built by Arrays.asList and filled once in the static block.
     * getEmailMyEventWidgets checks membership against it.
     */
    private static final List<GenieWidget> EMAILABLE_WIDGETS;

    static {
        EMAILABLE_WIDGETS = Arrays.asList(
                GenieWidget.MY_EXHIBITORS,
                GenieWidget.MY_PRODUCTS,
                GenieWidget.MY_SPEAKERS,
                GenieWidget.MY_AGENDA,
                GenieWidget.MY_FAVOURITE_SESSIONS,
                GenieWidget.MY_DOWNLOADS,
                GenieWidget.MY_INBOX,
                GenieWidget.MY_POI,
                GenieWidget.MY_VISITORS,
                GenieWidget.MY_NOTES);
    }

    private final String mEmailMeMyEventConfirmation;
    private final String mEmailMeMyEventDesc;
    private final boolean mEnableEmailMeMyEvent;
    private final String mEmailMeMyEventNoFavouritesText;

    protected MyEventConfig(JSONObject widgetConfig) {
        super(GenieWidget.MY_EVENT, widgetConfig);

        mEmailMeMyEventConfirmation = widgetConfig.optString("emailMeMyEventConfirmation");
        mEmailMeMyEventDesc = widgetConfig.optString("emailMeMyEventDesc");
        // Defaults to true when the key is absent, unlike the other flags in this package, which
        // default to false.
        mEnableEmailMeMyEvent = widgetConfig.optBoolean("enableEmailMeMyEvent", true);
        mEmailMeMyEventNoFavouritesText = widgetConfig.optString("emailMeMyEventNoFavouritesText");
    }

    public String getEmailMeMyEventConfirmation() {
        return mEmailMeMyEventConfirmation;
    }

    public String getEmailMeMyEventDesc() {
        return mEmailMeMyEventDesc;
    }

    public String getEmailMeMyEventNoFavouritesText() {
        return mEmailMeMyEventNoFavouritesText;
    }

    /**
     * Keeps the inherited widget links whose type is in EMAILABLE_WIDGETS, in their original
     * order. A new list is returned on each call.
     */
    public List<WidgetLink> getEmailMyEventWidgets() {
        final List<WidgetLink> widgetList = new ArrayList<WidgetLink>();

        for (WidgetLink widgetLink : this.getWidgets()) {
            if (EMAILABLE_WIDGETS.contains(widgetLink.getType())) {
                widgetList.add(widgetLink);
            }
        }
        return widgetList;
    }

    @Deprecated
    public boolean isEmailMeMyEventEnabled() {
        return mEnableEmailMeMyEvent;
    }
}
