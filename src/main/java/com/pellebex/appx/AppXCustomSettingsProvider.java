/*
 * Supplies an app-specific view for use as the navigation header.
 */
package com.pellebex.appx;

import android.app.Activity;
import android.view.View;

public interface AppXCustomSettingsProvider {
	View getCustomNavigationHeader(Activity activity);

}
