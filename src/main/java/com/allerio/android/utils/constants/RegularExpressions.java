/*
 * Holds shared, precompiled patterns as constants, and the private constructor stops anyone
 * creating an instance.
 */
package com.allerio.android.utils.constants;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Patterns the app checks input against.
 */
public final class RegularExpressions {

    public static final Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;

    public static final Pattern HTTP_URL_PATTERN = Pattern.compile("https?://\\S+", Pattern.CASE_INSENSITIVE);

    private RegularExpressions() {
    }
}
