/*
 * A Hashtable subclass whose only addition is a fixed serialization version.
 */
package com.pellebex.appx;

import java.util.Hashtable;

class AppXRenderRenderParams<T1, T2> extends Hashtable<T1, T2> {
	private static final long serialVersionUID = 8927858242131412775L;
}
