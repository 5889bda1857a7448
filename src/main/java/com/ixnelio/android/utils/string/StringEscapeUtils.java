/*
 * Decodes in one regex pass, copying the text between matches with appendReplacement and the rest
 * with appendTail, so decoded output is never decoded again: "&amp;lt;" becomes "&lt;".
 */
package com.ixnelio.android.utils.string;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringEscapeUtils {

    /**
     * Group 1 is the entity name; the named ones are case-sensitive, so "&AMP;" is left as it is.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos);");

    private StringEscapeUtils() {
    }

    /**
     * Turns the five XML entities and numeric character references back into characters; other
     * text is left as it is.
     */
    public static String unescapeXml(String value) {
        if (value == null) {
            return null;
        }
        final Matcher matcher = ENTITY.matcher(value);
        final StringBuffer sb = new StringBuffer(value.length());
        while (matcher.find()) {
            final String name = matcher.group(1);
            final String replacement;
            if (name.startsWith("#x") || name.startsWith("#X")) {
                // E.g. "&#x41;" gives "A"; code points above U+FFFF become surrogate pairs, and
                // values out of range throw.
                replacement = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
            } else if (name.startsWith("#")) {
                replacement = new String(Character.toChars(Integer.parseInt(name.substring(1))));
            } else if (name.equals("amp")) {
                replacement = "&";
            } else if (name.equals("lt")) {
                replacement = "<";
            } else if (name.equals("gt")) {
                replacement = ">";
            } else if (name.equals("quot")) {
                replacement = "\"";
            } else {
                replacement = "'";
            }
            // Quoting keeps a decoded "$" or "\" literal instead of being read as a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
