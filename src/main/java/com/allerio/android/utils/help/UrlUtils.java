/*
 * Rewrites the size suffix on image URLs, for example "=s1224" to "=s800", and percent-encodes
 * spaces, commas and pipes.
 */
package com.allerio.android.utils.help;

import com.ixnelio.android.utils.string.StringUtils;

public class UrlUtils {

    /**
     * Works for either known suffix: with 800, "x=s1224" becomes "x=s800", and the second call
     * then sees no "=s612" ending and leaves it alone.
     */
    public static String alterArticleUrl(final String url, int mMinimumScreenSize) {
    // Rescale from either of the two known sizes to the requested size.
        return alterGoogleUrl(alterGoogleUrl(url, 1224, mMinimumScreenSize), 612, mMinimumScreenSize);
    }

    public static String alterGoogleUrl(final String url, final int oldSize, final int newSize) {
        if (oldSize == newSize ||
                !StringUtils.has(url) ||
                !url.endsWith("=s" + oldSize)) {
        // Nothing needed in these cases.
            return url;
        }
        // The check only looks at the ending, but replace rewrites every occurrence of the token
        // in the URL.
        return url.replace("=s" + oldSize, "=s" + newSize);
    }

    /**
     * The URL is trimmed first, and a null or blank URL gives "".
     */
    public static String sanitiseUrl(final String url) {
        if (StringUtils.has(url)) {
            return url.trim()
                    .replace(" ", "%20")
                    .replace(",", "%2C")
                    .replace("|", "%7C");
        }
        return "";
    }

}
