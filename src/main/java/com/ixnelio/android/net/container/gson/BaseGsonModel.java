/*
 * Gives JSON models a helper that swaps a null string for the literal text "null".
 */
package com.ixnelio.android.net.container.gson;

public abstract class BaseGsonModel {
    protected String returnValue(String value) {
		if (value == null) {
			value = "null";
		}
		return value;
	}
}
