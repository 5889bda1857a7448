/*
 * Callback invoked on successful registration, after which the request forgets it.
 */
package com.pellebex.appx;

interface AppXRegistrationListner
{
	public void onRegistrationSuccess();
}
