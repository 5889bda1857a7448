package com.allerio.android.mapping.navigation;

import android.content.Context;

import com.ixnelio.android.db.config.widgets.MappingConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.utils.string.StringUtils;

/**
 * Tells whether indoor route planning is offered: the mapping config names a navigation (.navi)
 * file.
 */
public class NavigationHelper {

    /**
     * False when the config has no mapping section or when StringUtils.has rejects its navigation
     * file id.
     */
    public static boolean isNavigationAvailable(final Context context) {
        final MappingConfig mapping = DataStoreSingleton.getInstance(context).getConfig(context).getWidgets().getMapping();
        return mapping != null && StringUtils.has(mapping.getAndroidMappingNavFileId());
    }
}
