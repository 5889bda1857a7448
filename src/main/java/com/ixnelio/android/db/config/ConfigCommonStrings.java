/*
 * Holds the JSON key names shared by the configuration classes, which BaseConfig implements to use
 * them unqualified. NULL is not a key but the text that BaseConfig.optString turns into a Java
 * null.
 */
package com.ixnelio.android.db.config;

public interface ConfigCommonStrings {

    static final String CHILDREN = "children";

    static final String ENABLE_NETWORKING = "enableNetworking";

    static final String ENABLE_SHARING = "enableSharing";

    static final String ICON = "icon";

    static final String ID = "id";

    static final String IS_ENABLED = "isEnabled";

    static final String IS_SECURE = "isSecure";

    static final String NAME = "name";

    static final String NULL = "null";

    static final String PERMISSION_GROUP = "permissionGroup";

    static final String SHOW_FEATURED = "showFeatured";

    static final String TAG = "tag";

    static final String TITLE = "title";

    static final String TYPE = "type";

    static final String URL = "url";

    static final String USER = "user";

    static final String WIDGETS = "widgets";
}
