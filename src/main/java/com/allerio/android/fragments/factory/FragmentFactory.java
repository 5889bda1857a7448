/*
 * Base factory returning null for every element; subclasses override getFragmentForElement to
 * supply fragments.
 */
package com.allerio.android.fragments.factory;

import android.support.v4.app.Fragment;

import com.allerio.android.viewconfig.base.ViewConfigurationElement;

public class FragmentFactory {

	public Fragment getFragmentForElement (ViewConfigurationElement element) {
		return null;
	}
}
