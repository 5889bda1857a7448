/*
 * Marks where an intent came from; the resolver picks the favourite permission by this value.
 */
package com.allerio.android.utils.genieintent;

public enum GenieIntentOrigin {
    LINK,
    INTERNAL,
    UNKNOWN,
    ;
}
