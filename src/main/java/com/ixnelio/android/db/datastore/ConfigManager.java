/*
 * Holds two app configs, primary and secondary, in a two-slot array indexed by PRIMARY and
 * SECONDARY. Every accessor is synchronized on this instance. Each setter logs the namespace it
 * stores, or NULL.
 */
package com.ixnelio.android.db.datastore;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.AppConfig;

final class ConfigManager {

    private static final int PRIMARY = 0;
    private static final int SECONDARY = 1;

    /**
     * Both slots start null. Datastore fills them lazily and treats a null secondary as
     * multi-event being inactive.
     */
    private final AppConfig[] mAppConfigArray = new AppConfig[2];

    protected synchronized AppConfig getConfigPrimary() {
        return mAppConfigArray[PRIMARY];
    }

    protected synchronized AppConfig getConfigSecondary() {
        return mAppConfigArray[SECONDARY];
    }

    protected synchronized void setConfigPrimary(final AppConfig cfg) {
        Log.warn("^ CONFIG: Setting PRIMARY config to " + (cfg == null ? "NULL" : cfg.getNamespace()));
        mAppConfigArray[PRIMARY] = cfg;
        getConfigPrimary();
    }

    protected synchronized void setConfigSecondary(final AppConfig cfg) {
        getConfigSecondary();
        Log.warn("^ CONFIG: Setting SECONDARY config to " + (cfg == null ? "NULL" : cfg.getNamespace()));
        mAppConfigArray[SECONDARY] = cfg;
        getConfigSecondary();
    }

}
