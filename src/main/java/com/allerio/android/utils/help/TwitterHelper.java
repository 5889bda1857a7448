/*
 * Builds the default text for a new tweet: the first tag prefixed with '#' when one is usable,
 * otherwise the user prefixed with '@', otherwise an empty string.
 */
package com.allerio.android.utils.help;

import com.ixnelio.android.utils.string.StringUtils;

import java.util.List;

public class TwitterHelper {
    private static final String AT_SIGN = "@";
    private static final String POUND_SIGN = "#";

    public static String getDefaultTweetContent(final String user, final List<String> listOfTags) {
        // A null or empty tag list falls back to the user.
        boolean setUser = (listOfTags == null || listOfTags.size() < 1);
        String tag = null;

        if (!setUser) 
        {
            tag = listOfTags.get(0);
            
            // Only the first tag is looked at, and if it is blank the user is used even when later
            // tags exist.
            if (StringUtils.has(tag)) 
            {
                tag = tag.trim();
            }
            else
            {
                setUser = true;
            }
        }

        final String methodResult;
        
        if (setUser)
        {
            if (StringUtils.has(user)) 
            {
                // "bob" becomes "@bob" and "@bob" is kept, while unlike the tag the user string is
                // not trimmed.
                if (user.startsWith(AT_SIGN)) 
                {
                    methodResult = user;
                } 
                else 
                {
                    methodResult = AT_SIGN + user;
                }
            } 
            else 
            {
                methodResult = "";
            }
        } 
        else 
        {
            if (StringUtils.has(tag)) 
            {
                if (tag.startsWith(POUND_SIGN)) 
                {
                    methodResult = tag;
                } 
                else 
                {
                    methodResult = POUND_SIGN + tag;
                }
                
            } 
            else 
            {
                methodResult = "";
            }
        }

        // The caller always receives a non-null string.
        return (methodResult != null) ? methodResult : "";
    }
}
