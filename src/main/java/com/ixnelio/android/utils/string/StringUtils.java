/*
 * Stateless static helpers for strings; has() is the shared emptiness test behind the TextView
 * overload, pickFirstNonEmpty and toStringList, and the drawable marker pattern is compiled once.
 */
package com.ixnelio.android.utils.string;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    public static final String BULLET_CHARACTER = "\u2022";
    public static final String INFINITY_SYMBOL = "\u221E";

    /**
     * Marks an inline drawable in a text, e.g. "Tap [ic_star] to add" shows R.drawable.ic_star.
     */
    private static final Pattern DRAWABLE_MARKER = Pattern.compile("\\[([a-z0-9_]+)\\]");

    private StringUtils() {
    }

    /**
     * True when the text is not null and holds at least one non-whitespace character.
     */
    public static boolean has(CharSequence value) {
        // trim only strips characters up to U+0020, so a non-breaking space counts as content.
        return value != null && value.toString().trim().length() > 0;
    }

    /**
     * True when the view shows text with content.
     */
    public static boolean has(TextView view) {
        return view != null && has(view.getText());
    }

    /**
     * The first of the values that has content, or null.
     */
    public static String pickFirstNonEmpty(String... values) {
        for (String value : values) {
            if (has(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Replaces every "[drawable_name]" marker whose name is a drawable of the app with that
     * drawable, drawn at the height of the text line.
     */
    public static CharSequence addDrawableSpans(Context context, String text) {
        if (text == null) {
            return null;
        }
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final Matcher matcher = DRAWABLE_MARKER.matcher(text);
        while (matcher.find()) {
            // getIdentifier returns 0 when the app has no drawable of that name; the marker then
            // stays as plain text.
            final int resId = context.getResources().getIdentifier(matcher.group(1), "drawable",
                    context.getPackageName());
            if (resId != 0) {
                final Drawable drawable = context.getResources().getDrawable(resId);
                // 16 sp in pixels, e.g. a scaledDensity of 2.0 gives a 32 by 32 square.
                final int size = (int) (context.getResources().getDisplayMetrics().scaledDensity * 16);
                drawable.setBounds(0, 0, size, size);
                // The span covers the whole marker, brackets included, so the image shows in its
                // place while the text itself is unchanged.
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static String capitalize(String value) {
        if (value == null || value.length() == 0) {
            return value;
        }
        // Only the first character changes, using the default locale; null and "" come back as
        // given.
        return value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1);
    }

    /**
     * Upper-cases the first letter of every word, e.g. "my notes" gives "My Notes".
     */
    public static String titleCase(String value) {
        // A null value throws NullPointerException.
        final StringBuilder sb = new StringBuilder(value.length());
        boolean startOfWord = true;
        for (char c : value.toCharArray()) {
            sb.append(startOfWord ? Character.toUpperCase(c) : c);
            // Only whitespace starts a word and all other characters are kept, e.g. "jean-luc
            // dUPONT" gives "Jean-luc DUPONT".
            startOfWord = Character.isWhitespace(c);
        }
        return sb.toString();
    }

    public static String collectionToCSV(Collection<?> collection, boolean spaceAfterComma) {
        final StringBuilder sb = new StringBuilder();
        if (collection != null) {
            for (Object item : collection) {
                // The test is on what has been built, so an empty first item gets no separator
                // after it: ["", "a"] gives "a"; null items print as "null".
                if (sb.length() > 0) {
                    sb.append(spaceAfterComma ? ", " : ",");
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    public static String collectionToString(int[] values) {
        return Arrays.toString(values);
    }

    /**
     * Splits on the separator and trims the parts, leaving out empty ones; null gives an empty
     * list.
     */
    public static List<String> toStringList(String value, String separator) {
        final List<String> list = new ArrayList<String>();
        if (value != null) {
            // Pattern.quote makes the separator literal, so "." or "|" split as themselves; e.g.
            // "a, ,b" with "," gives [a, b].
            for (String part : value.split(Pattern.quote(separator))) {
                if (has(part)) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    public static int countMatches(String value, String sub) {
        if (value == null || sub == null || sub.length() == 0) {
            return 0;
        }
        int count = 0;
        int index = 0;
        // Counting resumes after each match, so matches do not overlap: "aaaa" holds "aa" twice.
        while ((index = value.indexOf(sub, index)) != -1) {
            count++;
            index += sub.length();
        }
        return count;
    }

    /**
     * Replaces every occurrence of target in the builder.
     */
    public static void replaceAll(StringBuilder builder, String target, String replacement) {
        int index = builder.indexOf(target);
        while (index != -1) {
            builder.replace(index, index + target.length(), replacement);
            // The search resumes after the inserted text, so a replacement containing target is
            // not replaced again: "a" to "aa" in "ab" gives "aab".
            index = builder.indexOf(target, index + replacement.length());
        }
    }

    public static String padRight(String value, int length) {
        final StringBuilder sb = new StringBuilder(value);
        // A value already at or past the length is returned unchanged, not cut.
        while (sb.length() < length) {
            sb.append(' ');
        }
        return sb.toString();
    }

    public static String urlEncode(String value) {
        try {
            // Form encoding, so a space becomes "+"; UTF-8 is always available, so the catch is
            // not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * E.g. 1536 gives "1.5 KiB", or "1.5 kB" with SI units.
     */
    public static String getHumanReadableByteCount(long bytes, boolean si) {
        final int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // The exponent is the floor of the log in the unit: 1536 gives 1 in both bases, so prefix
        // index 0, 'K' plus "i" or 'k', and 1536/1024 = 1.5 or 1536/1000 = 1.536, shown as 1.5.
        final int exp = (int) (Math.log(bytes) / Math.log(unit));
        final String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // Locale.US keeps a dot as the decimal sign in every locale.
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * E.g. 61500 gives "1m 1s 500ms".
     */
    public static String getHumanReadableTime(long millis) {
        final long minutes = millis / 60000;
        // Only the seconds within the current minute, e.g. 61500 gives 61 % 60 = 1.
        final long seconds = (millis / 1000) % 60;
        final long ms = millis % 1000;
        final StringBuilder sb = new StringBuilder();
        if (minutes > 0) {
            sb.append(minutes).append("m ");
        }
        // Seconds show whenever minutes do, even at 0: 60000 gives "1m 0s 0ms", while 500 gives
        // just "500ms".
        if (minutes > 0 || seconds > 0) {
            sb.append(seconds).append("s ");
        }
        sb.append(ms).append("ms");
        return sb.toString();
    }
}
