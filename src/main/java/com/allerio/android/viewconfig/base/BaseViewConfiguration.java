/*
 * Abstract base holding the AppConfig given at construction and returning it from getConfig.
 */
package com.allerio.android.viewconfig.base;

import com.ixnelio.android.db.config.AppConfig;

public abstract class BaseViewConfiguration {
	
	private AppConfig mConfig;
	
	public BaseViewConfiguration(AppConfig config) {
		mConfig = config;
	}
	
	public AppConfig getConfig() {
		return mConfig;
	}

}
