/*
 * Enumerates the kinds of element a view configuration element can be.
 */
package com.allerio.android.viewconfig.base;

public enum ConfigElementType {
    Info,

    EntityList,
    VerticalContainer,
    Map,
    ActivityStream,
}
