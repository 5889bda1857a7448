/*
 * Adds a getTabs hook to the base configuration, which subclasses override to supply their tab
 * elements.
 */
package com.allerio.android.viewconfig.base;

import com.ixnelio.android.db.config.AppConfig;

import java.util.List;

public abstract class TabbedViewConfiguration extends BaseViewConfiguration {

    public TabbedViewConfiguration(AppConfig config) {
        super(config);
    }

    public List<ViewConfigurationElement> getTabs() {
        // The default is null, so callers must handle a null list.
        return null;
    }
}
