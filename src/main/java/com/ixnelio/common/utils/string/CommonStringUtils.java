package com.ixnelio.common.utils.string;

public final class CommonStringUtils {

    private CommonStringUtils() {
    }

    /**
     * True when the string is not null and holds at least one non-whitespace character.
     */
    public static boolean has(String value) {
        // trim removes only characters up to U+0020, so " \t" gives false, while other Unicode
        // spaces count as content.
        return value != null && value.trim().length() > 0;
    }
}
