package com.ixnelio.common.utils;

public final class BitmaskUtils {

    private BitmaskUtils() {
    }

    /**
     * True when every bit of flag is set in value.
     */
    public static boolean isFlagSet(int value, int flag) {
        // A flag of 0 always counts as set. For a multi-bit flag, every one of its bits must be
        // present.
        return (value & flag) == flag;
    }
}
