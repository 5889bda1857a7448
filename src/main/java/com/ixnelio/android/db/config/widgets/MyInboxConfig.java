/*
 * Reads the inbox widget's JSON and exposes whether in-app messaging is enabled.
 */
package com.ixnelio.android.db.config.widgets;

import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import org.json.JSONObject;

/**
 * MyInbox Configuration
 */
public final class MyInboxConfig extends BaseConfig {
    private static final String ENABLE_IN_APP_MESSAGING = "enableInAppMessaging";

    private final boolean mEnableInAppMessaging;

    protected MyInboxConfig(JSONObject widgetConfig) {
        super(GenieWidget.MY_INBOX, widgetConfig);
        // false when the key is absent.
        mEnableInAppMessaging = widgetConfig.optBoolean(ENABLE_IN_APP_MESSAGING);
    }

    public boolean isInAppMessagingEnabled() {
        return mEnableInAppMessaging;
    }
}
