/*
 * Declares one callback that receives an AppXLocationFinderDialog.GeoFence.
 */
package com.pellebex.appx;

interface AppXFenceListner{ 
	public void onFenceUpdate(AppXLocationFinderDialog.GeoFence f);
}
